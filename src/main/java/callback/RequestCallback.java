package callback;

/**
 * Told the result of a piece of work that a screen handed on (a refresh, a role change).
 */
public interface RequestCallback {

    /**
     * What result holds depends on the work reporting it.
     */
    void onResult(Object result);
}
