package urls;

/**
 * Prefixes of the app's own web pages (the cloud hosts of BaseRequest), which
 * AppUtils.isSpecialUrl recognises.
 */
public final class UrlPrefixes {
    /**
     * Each host comes with both http and https; add both when adding a host.
     */
    public static final String PRIMARY_PREFIX = "http://cloud.corp.example/";
    public static final String SECONDARY_PREFIX = "http://cloud-test.corp.example/";
    public static final String TERTIARY_PREFIX = "https://cloud.corp.example/";
    public static final String QUATERNARY_PREFIX = "https://cloud-test.corp.example/";
}
