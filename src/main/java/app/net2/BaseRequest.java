/*
 * Base class for HTTP API requests. A subclass supplies its path through getUrl and adds query
 * parameters with addParam, and getFullUrl joins them into one cached query URL. parseResponse
 * turns the raw text into a JsonResponse, and deliverResponse and deliverError store the outcome
 * for getResult and getError before notifying the listener. Every URL helper reads the same
 * integer resource setting and picks a base address with a switch, so that resource must hold a
 * parseable integer or Integer.parseInt throws NumberFormatException.
 */
package app.net2;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zaipingshan.R;
import com.veldania.priritor.module.listmodule.BaseListData;
import com.veldania.priritor.module.listmodule.BaseListDataAdapter;
import com.veldania.priritor.net.JsonResponse;

import java.util.HashMap;
import java.util.Map;

import app.res.ResUtils;
import app.util.AppUtils;

/**
 * Implements both the outgoing request side (ApiRequest2) and the response side (HttpResponse), so
 * one object carries its parameters out and its result or error back to the callback.
 */
public abstract class BaseRequest implements ApiRequest2, HttpResponse {

    /**
     * Field initializers run before the constructor body, so baseUrl is set from the environment
     * and AppUtils.isPriritor as soon as the object exists. Subclass initializers such as `baseUrl
     * + "subscribe/rss.list.groovy"` run after this and see the filled value.
     */
    public String baseUrl = getApiUrl();
    public String fallbackUrl = getYdyUrl();
    /**
     * parseResponse calls intercept on this without a null check, so it must be assigned before a
     * response is parsed.
     */
    public ResponseInterceptor interceptor;
    /**
     * Set only in the constructor: environments 0 and 3 give the test portal, and every other
     * value gives the production portal.
     */
    public String host;

    /**
     * Query parameters that getFullUrl joins. Because this is a HashMap, pairs appear in hash
     * order, not insertion order.
     */
    protected HashMap<String, String> params;
    protected Gson gson;
    /**
     * A Gson that has BaseListDataAdapter registered for BaseListData, so those fields are read by
     * the custom adapter instead of by reflection.
     */
    protected Gson gsonWithAdapters;
    /**
     * Memo of getFullUrl. Once it is built, later addParam calls no longer change the returned
     * URL.
     */
    private String cachedUrl;
    private String tagClassName;
    private int requestId;
    /**
     * Objects attached by putExtra. They are kept apart from params and never go into the URL.
     */
    private HashMap<String, Object> extras;
    private ApiCallback listener;
    private HttpError error;
    private Object responseBody;
    /**
     * Bit set read and written by setFlag and getFlag, one boolean per bit index.
     */
    private int flags;

    /**
     * requestId is stored as given, and listener may be null, in which case deliverResponse and
     * deliverError notify nobody.
     */
    public BaseRequest(int requestId, ApiCallback listener) {
        // host depends on the configured interface environment
        switch (Integer.parseInt(ResUtils.getString(R.string.priritor_interface_env))) {
            case 0:
                this.host = "http://portal-test.corp.example/";
                break;
            case 1:
                this.host = "http://portal.corp.example/";
                break;
            case 2:
                this.host = "http://portal.corp.example/";
                break;
            case 3:
                this.host = "http://portal-test.corp.example/";
                break;
            case 4:
                this.host = "http://portal.corp.example/";
                break;
            default:
                this.host = "http://portal.corp.example/";
                break;
        }
        this.params = new HashMap<>();
        this.gson = new Gson();

        this.gsonWithAdapters = null;
        this.extras = new HashMap<>();
        // flag bits 0 and 1 are set by default
        this.flags = 3;
        this.requestId = requestId;
        // The tag defaults to the listener's class name. With a null listener it stays null until
        // setTag is called.
        if (listener != null) {
            tagClassName = listener.getClass().getName();
        }
        this.params = new HashMap<>();
        this.listener = listener;
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.registerTypeAdapter(BaseListData.class, new BaseListDataAdapter());
        this.gsonWithAdapters = gsonBuilder.create();
    }

    /**
     * Static, so it needs no instance. Environments 2, 4 and any unknown value give the same
     * production cloud host, 0 and 1 give the test hosts, and 3 gives a direct address on port
     * 8888.
     */
    public static String getYdyUrl() {
        String url = null;
        switch (Integer.parseInt(ResUtils.getString(R.string.priritor_interface_env))) {
            case 0:
                url = "http://cloud-test.corp.example/";
                break;
            case 1:
                url = "http://cloud-oltest.corp.example/";
                break;
            case 2:
                url = "http://cloud.corp.example/";
                break;
            case 3:
                url = "http://203.0.113.10:8888/";
                break;
            case 4:
                url = "http://cloud.corp.example/";
                break;
            default:
                url = "http://cloud.corp.example/";
                break;
        }
        return url;
    }

    /**
     * Only 0, 1 and 2 have cases, so 3, 4 and any other value fall to the test worker host.
     * getYdyUrl's default, by contrast, is production.
     */
    public static String getAntUrl() {
        String url = null;
        switch (Integer.parseInt(ResUtils.getString(R.string.priritor_interface_env))) {
            case 0:
                url = "http://worker-test.corp.example/";
                break;
            case 1:
                url = "http://worker.corp.example/";
                break;
            case 2:
                url = "http://worker.corp.example/";
                break;
            default:
                url = "http://worker-test.corp.example/";
        }
        return url;
    }

    /**
     * Environment 1 maps to a pre host. Every value other than 0, 1 and 2 falls to the test shop
     * host.
     */
    public static String getShopUrl() {
        String url = null;
        switch (Integer.parseInt(ResUtils.getString(R.string.priritor_interface_env))) {
            case 0:
                url = "http://shop-test.corp.example/";
                break;
            case 1:
                url = "http://shop-pre.corp.example/";
                break;
            case 2:
                url = "http://shop.corp.example/";
                break;
            default:
                url = "http://shop-test.corp.example/";
        }
        return url;
    }

    /**
     * Unlike getShopUrl, unknown environments here fall to the production car host.
     */
    public static String getBcarUrl() {
        String url = null;
        switch (Integer.parseInt(ResUtils.getString(R.string.priritor_interface_env))) {
            case 0:
                url = "http://car-test.corp.example/";
                break;
            case 1:
                url = "http://car-oltest.corp.example/";
                break;
            case 2:
                url = "http://car.corp.example/";
                break;
            default:
                url = "http://car.corp.example/";
        }
        return url;
    }

    /**
     * Environment 3 repeats environment 0 and environment 4 repeats environment 1. Anything else
     * beyond 2 gives production.
     */
    public static String getGdsjUrl() {
        String url = null;
        switch (Integer.parseInt(ResUtils.getString(R.string.priritor_interface_env))) {
            case 0:
                url = "http://data-test.corp.example/";
                break;
            case 1:
                url = "http://data-oltest.corp.example/";
                break;
            case 2:
                url = "http://data.corp.example/";
                break;
            case 3:
                url = "http://data-test.corp.example/";
                break;
            case 4:
                url = "http://data-oltest.corp.example/";
                break;
            default:
                url = "http://data.corp.example/";
        }
        return url;
    }

    /**
     * Same host table as getYdyUrl, but with the https scheme on every entry.
     */
    public static String getSecureYdyUrl() {
        String url = null;
        switch (Integer.parseInt(ResUtils.getString(R.string.priritor_interface_env))) {
            case 0:
                url = "https://cloud-test.corp.example/";
                break;
            case 1:
                url = "https://cloud-oltest.corp.example/";
                break;
            case 2:
                url = "https://cloud.corp.example/";
                break;
            case 3:
                url = "https://203.0.113.10:8888/";
                break;
            case 4:
                url = "https://cloud.corp.example/";
                break;
            default:
                url = "https://cloud.corp.example/";
        }
        return url;
    }

    /**
     * Every branch returns the same care-test host. Only the scheme varies: http for 0 and 1,
     * https for everything else.
     */
    public static String getHuiaiUrl() {
        String url = null;
        switch (Integer.parseInt(ResUtils.getString(R.string.priritor_interface_env))) {
            case 0:
                url = "http://care-test.corp.example/";
                break;
            case 1:
                url = "http://care-test.corp.example/";
                break;
            case 2:
                url = "https://care-test.corp.example/";
                break;
            case 3:
                url = "https://care-test.corp.example/";
                break;
            case 4:
                url = "https://care-test.corp.example/";
                break;
            default:
                url = "https://care-test.corp.example/";
        }
        return url;
    }

    /**
     * The Priritor branch matches getApi2PriritorUrl. The other branch has no case 3, so for
     * example environment 3 outside Priritor falls to the default api3 host.
     */
    public static String getApi2Url() {
        int env = Integer.parseInt(ResUtils.getString(R.string.priritor_interface_env));
        String url;
        if (AppUtils.isPriritor()) {
            switch (env) {
                case 0:
                    url = "http://api2-test.mobile.example/d3api2/";
                    break;
                case 1:
                    url = "http://api2-pre.mobile.example/d3api2/";
                    break;
                case 2:
                    url = "http://api2.mobile.example/d3api2/";
                    break;
                case 3:
                    url = "http://203.0.113.20:8888/d3api2/";
                    break;
                case 4:
                    url = "http://203.0.113.30:8111/d3api2/";
                    break;
                default:
                    url = "http://api2.mobile.example/d3api2/";
                    break;
            }

        } else {
            switch (env) {
                case 0:
                    url = "http://api2-test.mobile.example/d3api2/";
                    break;
                case 1:
                    url = "http://api3-pre.corp.example/d3api2/";
                    break;
                case 2:
                    url = "http://api3.corp.example/d3api2/";
                    break;
                case 4:
                    url = "http://203.0.113.30:8111/d3api2/";
                    break;
                default:
                    url = "http://api3.corp.example/d3api2/";
                    break;
            }
        }
        return url;

    }

    /**
     * Same table as the non-Priritor branch of getApi2Url except environment 0, which here points
     * at the api3 test host.
     */
    public static String getApi3Url() {
        int env = Integer.parseInt(ResUtils.getString(R.string.priritor_interface_env));
        String url;
        switch (env) {
            case 0:
                url = "http://api3-test.corp.example/d3api2/";
                break;
            case 1:
                url = "http://api3-pre.corp.example/d3api2/";
                break;
            case 2:
                url = "http://api3.corp.example/d3api2/";
                break;
            case 4:
                url = "http://203.0.113.30:8111/d3api2/";
                break;
            default:
                url = "http://api3.corp.example/d3api2/";
                break;
        }
        return url;
    }

    public static String getYuntongUrl() {
        String url = null;
        switch (Integer.parseInt(ResUtils.getString(R.string.priritor_interface_env))) {
            case 0:
                url = "http://sync-test.corp.example/";
                break;
            case 1:
                url = "http://sync.corp.example/";
                break;
            case 2:
                url = "http://sync.corp.example/";
                break;
            default:
                url = "http://sync.corp.example/";
        }
        return url;
    }

    @Override
    public final int getRequestId() {
        return requestId;
    }

    /**
     * Returns method code 0 by default. SubscribeModifyRequest overrides it to return 1.
     */
    public int getMethod() {
        return 0;
    }

    /**
     * Only the path part. getFullUrl appends the separator and the encoded parameters to it.
     */
    public abstract String getUrl();

    /**
     * Not static and overridable, and it is called from the baseUrl initializer, so an override
     * would run while the subclass's own fields are still unset. Outside Priritor, environment 2
     * and the default use https.
     */
    public String getApiUrl() {
        String url = null;
        int env = Integer.parseInt(ResUtils.getString(R.string.priritor_interface_env));
        if (AppUtils.isPriritor()) {
            switch (env) {
                case 0:
                    url = "http://api2-test.mobile.example/d3api2/";
                    break;
                case 1:
                    url = "http://api2-pre.mobile.example/d3api2/";
                    break;
                case 2:
                    url = "http://api2.mobile.example/d3api2/";
                    break;
                case 3:
                    url = "http://203.0.113.20:8888/d3api2/";
                    break;
                case 4:
                    url = "http://203.0.113.30:8111/d3api2/";
                    break;
                default:
                    url = "http://api2.mobile.example/d3api2/";
                    break;
            }
        } else {
            switch (env) {
                case 0:
                    url = "http://api2-test.corp.example/d3api2/";
                    break;
                case 1:
                    url = "http://api2-pre.corp.example/d3api2/";
                    break;
                case 2:
                    url = "https://api2.corp.example/d3api2/";
                    break;
                case 3:
                    url = "http://203.0.113.10:8899/d3api2/";
                    break;
                case 4:
                    url = "http://203.0.113.30:8111/d3api2/";
                    break;
                default:
                    url = "https://api2.corp.example/d3api2/";
                    break;
            }
        }

        return url;
    }

    /**
     * Environments 0 and 1 use the corp-mobile hosts, while 2 and unknown values use the https
     * corp host.
     */
    public static String getApi2MobiUrl() {
        String url = null;
        int env = Integer.parseInt(ResUtils.getString(R.string.priritor_interface_env));
        switch (env) {
            case 0:
                url = "http://api2-test.corp-mobile.example/d3api2/";
                break;
            case 1:
                url = "http://api2-pre.corp-mobile.example/d3api2/";
                break;
            case 2:
                url = "https://api2.corp.example/d3api2/";
                break;
            case 3:
                url = "http://203.0.113.20:8888/d3api2/";
                break;
            case 4:
                url = "http://203.0.113.30:8111/d3api2/";
                break;
            default:
                url = "https://api2.corp.example/d3api2/";
                break;
        }

        return url;
    }

    /**
     * Same table as the non-Priritor branch of getApiUrl, but usable without an instance.
     */
    public static String getApi2VeldaniaUrl() {
        String url = null;
        int env = Integer.parseInt(ResUtils.getString(R.string.priritor_interface_env));
        switch (env) {
            case 0:
                url = "http://api2-test.corp.example/d3api2/";
                break;
            case 1:
                url = "http://api2-pre.corp.example/d3api2/";
                break;
            case 2:
                url = "https://api2.corp.example/d3api2/";
                break;
            case 3:
                url = "http://203.0.113.10:8899/d3api2/";
                break;
            case 4:
                url = "http://203.0.113.30:8111/d3api2/";
                break;
            default:
                url = "https://api2.corp.example/d3api2/";
                break;
        }

        return url;
    }

    /**
     * In Priritor it delegates entirely to getApi2PriritorUrl. Otherwise environments 0 and 1 map
     * to fixed addresses, and 2 and unknown values map to the mobile api2 host. The initial empty
     * string is overwritten on every path.
     */
    public static String getApiFallbackUrl() {
        String url = "";
        if (AppUtils.isPriritor()) {
            url = getApi2PriritorUrl();
        } else {
            int env = Integer.parseInt(ResUtils.getString(R.string.priritor_interface_env));
            switch (env) {
                case 0:
                    url = "http://203.0.113.40/d3api2/";
                    break;
                case 1:
                    url = "http://203.0.113.41/d3api2/";
                    break;
                case 2:
                    url = "http://api2.mobile.example/d3api2/";
                    break;
                case 3:
                    url = "http://203.0.113.20:8888/d3api2/";
                    break;
                case 4:
                    url = "http://203.0.113.30:8111/d3api2/";
                    break;
                default:
                    url = "http://api2.mobile.example/d3api2/";
                    break;
            }
        }
        return url;
    }

    public static String getApi2PriritorUrl() {
        String url;
        int env = Integer.parseInt(ResUtils.getString(R.string.priritor_interface_env));
        switch (env) {
            case 0:
                url = "http://api2-test.mobile.example/d3api2/";
                break;
            case 1:
                url = "http://api2-pre.mobile.example/d3api2/";
                break;
            case 2:
                url = "http://api2.mobile.example/d3api2/";
                break;
            case 3:
                url = "http://203.0.113.20:8888/d3api2/";
                break;
            case 4:
                url = "http://203.0.113.30:8111/d3api2/";
                break;
            default:
                url = "http://api2.mobile.example/d3api2/";
                break;
        }
        return url;
    }

    public final String getTagClassName() {
        return tagClassName;
    }

    /**
     * Stores only the class name of tag, so a null tag throws NullPointerException.
     */
    public final void setTag(Object tag) {
        tagClassName = tag.getClass().getName();
    }

    public final void putExtra(String key, Object value) {
        extras.put(key, value);
    }

    /**
     * Reads from extras, the map filled by putExtra, not from the query parameters.
     */
    public final Object getParam(String key) {
        return extras.get(key);
    }

    /**
     * Returns the removed value, or null if the key was absent.
     */
    @Override
    public final Object removeExtra(String key) {
        return extras.remove(key);
    }

    /**
     * A null or empty key throws IllegalStateException. A repeated key replaces the earlier value,
     * and the value itself is not checked.
     */
    protected void addParam(String key, String value) {
        if (key == null || key.equals("")) {
            throw new IllegalStateException("params is null ");
        }
        params.put(key, value);
    }

    /**
     * Returns the field itself, not a copy, so a caller's edits change the URL built by a later
     * first call to getFullUrl.
     */
    public final Map<String, String> getParams() {
        return params;
    }

    /**
     * No extra headers by default. Subclasses may override this to return their own.
     */
    public Map<String, String> getHeaders() {
        return null;
    }

    /**
     * Built once and then served from cachedUrl, so parameters must all be added before the first
     * call.
     */
    @Override
    public String getFullUrl() {
        if (cachedUrl != null) {
            return cachedUrl;
        }
        StringBuilder sb = new StringBuilder();
        String url = getUrl();
        sb.append(url);
        // For example, "a/b" gains "?", "a/b?x=1" gains "&", and "a/b?" gains nothing. With no
        // parameters the result therefore ends in "?" or "&".
        if (!url.endsWith("?") && url.contains("?")) {
            sb.append("&");
        } else if (!url.endsWith("?")) {
            sb.append("?");
        }
        int len = params.size();
        int i = 0;
        // Adds "&" after every pair except the last, with the counter i tracking position. Keys go
        // in raw and only values pass through NetworkUtils.encode, so {k=v} yields "k=" followed
        // by the encoded v.
        for (Map.Entry<String, String> entry : params.entrySet()) {
            sb.append(entry.getKey()).append("=").append(NetworkUtils.encode(entry.getValue()));
            if (i != len - 1) {
                sb.append("&");
            }
            i++;
        }
        cachedUrl = sb.toString();
        return cachedUrl;
    }

    /**
     * Default consulted by PayRequest when no explicit caching choice was given.
     */
    public boolean isCacheByDefault() {
        return false;
    }

    public boolean shouldCache() {
        return false;
    }

    /**
     * A null reply throws at once. The parsed root is cast to JsonObject, so a top-level array or
     * primitive fails with ClassCastException. The interceptor sees the response before the error
     * check, and a ResponseException is thrown only when hasError reports an error. Otherwise the
     * JsonResponse is returned, which subclasses such as GroupListRequest cast back.
     */
    @Override
    public Object parseResponse(ApiRequest requet, String res) throws Exception {
        if (res == null) {
            throw new Exception("response is null");
        }
        JsonParser parser = new JsonParser();
        JsonResponse r = new JsonResponse((JsonObject) parser.parse(res), res);
        interceptor.intercept(r);
        ResponseException error = new ResponseException(r);
        if (error.hasError()) {
            throw error;
        }
        return r;
    }

    public int getRetryCount() {
        return 1;
    }

    /**
     * The body is stored before the listener runs, so the listener can read it through getResult
     * on the request it receives.
     */
    public final void deliverResponse(Object response) {
        this.responseBody = response;
        if (listener != null) {
            listener.onHttpResponse(this);
        }
    }

    /**
     * The error is stored before the callback, so onHttpError can call getError on the request.
     */
    public final void deliverError(HttpError error) {
        this.error = error;
        if (listener != null) {
            listener.onHttpError(this);
        }
    }

    public final ApiCallback getListener() {
        return listener;
    }

    /**
     * The cast is unchecked here. A mismatched T surfaces as ClassCastException where the caller
     * assigns the result.
     */
    @Override
    @SuppressWarnings("unchecked")
    public final <T> T getResult() {
        return (T) responseBody;
    }

    @Override
    public final HttpError getError() {
        return error;
    }

    /**
     * Shifts an int, so Java uses only the low five bits of index, and index 32 acts like 0.
     * Example: flags 3 with setFlag(0, false) becomes 2.
     */
    protected final void setFlag(int index, boolean flag) {
        if (flag) {
            flags |= (1 << index);
        } else {
            flags &= ~(1 << index);
        }
    }

    /**
     * True when bit index is set. With the constructor's value 3, bits 0 and 1 read true and every
     * other bit reads false.
     */
    public final boolean getFlag(int index) {
        return (flags & (1 << index)) != 0;
    }

    /**
     * Same table as getYdyUrl except environment 3, which uses a different direct address.
     */
    public static String getYdyLegacyUrl() {
        String url = null;
        switch (Integer.parseInt(ResUtils.getString(R.string.priritor_interface_env))) {
            case 0:
                url = "http://cloud-test.corp.example/";
                break;
            case 1:
                url = "http://cloud-oltest.corp.example/";
                break;
            case 2:
                url = "http://cloud.corp.example/";
                break;
            case 3:
                url = "http://203.0.113.50:8888/";
                break;
            case 4:
                url = "http://cloud.corp.example/";
                break;
            default:
                url = "http://cloud.corp.example/";
        }
        return url;
    }

    /**
     * Environments 2, 4 and unknown values give the production license host, 0 and 1 give the test
     * hosts, and 3 gives a direct address.
     */
    public static String getRalvitoUrl() {
        String url = null;
        switch (Integer.parseInt(ResUtils.getString(R.string.priritor_interface_env))) {
            case 0:
                url = "http://license-test.corp.example/";
                break;
            case 1:
                url = "http://license-oltest.corp.example/";
                break;
            case 2:
                url = "http://license.corp.example/";
                break;
            case 3:
                url = "http://203.0.113.50:8888/";
                break;
            case 4:
                url = "http://license.corp.example/";
                break;
            default:
                url = "http://license.corp.example/";
        }
        return url;
    }
}
