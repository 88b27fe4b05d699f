package app.net2;

import com.veldania.priritor.net.JsonResponse;

/**
 * Sees every parsed envelope before the request checks it for an error.
 */
public interface ResponseInterceptor {

    /**
     * Called with the envelope whether or not its head reports a failure.
     */
    void intercept(JsonResponse response);
}
