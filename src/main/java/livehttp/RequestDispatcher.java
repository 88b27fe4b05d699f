/*
 * Runs each LiveHttpResponse off the main thread. dispatch queues it, perform fetches the body and
 * checks the envelope, and the outcome is posted back to the main looper. fetch builds the
 * connection from the request's method, url and params, and encode turns the params into a form
 * string. All requests go through one shared instance and its two-thread pool.
 */
package livehttp;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.veldania.priritor.live.net.BaseResponse;
import com.veldania.priritor.live.net.LiveHttpResponse;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Sends live requests (LiveHttpResponse) on a background thread: GET of the full url with the
 * params in the query, or a form POST for method 1. A reply whose head status is 200 is parsed
 * there by the request and handed to its callback on the main thread; any other status, an HTTP
 * error or no connection reaches onHttpError with the envelope (getResponse().getHeadStatus()).
 */
public final class RequestDispatcher {

    private static RequestDispatcher instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * At most two requests run at once, and further ones wait in the pool's queue.
     */
    private final ExecutorService executor = Executors.newFixedThreadPool(2);

    public static synchronized RequestDispatcher getInstance() {
        if (instance == null) {
            instance = new RequestDispatcher();
        }
        return instance;
    }

    public void dispatch(Context context, final LiveHttpResponse request) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                perform(request);
            }
        });
    }

    private void perform(final LiveHttpResponse request) {
        BaseResponse result;
        boolean ok = false;
        try {
            String body = fetch(request);
            result = BaseResponse.fromJson(body);
            // A parsed envelope whose head status is not OK stays as the result and goes to
            // deliverError.
            if (result.getHeadStatus() == BaseResponse.STATUS_OK) {
                result = request.parseResponse(body);
                ok = true;
            }
        } catch (HttpStatusException e) {
            result = BaseResponse.failure(e.status);
        } catch (Exception e) {
            // Parse failures and connection errors all report -1.
            result = BaseResponse.failure(-1);
        }
        // Final copies let the main-thread Runnable read the outcome.
        final BaseResponse delivered = result;
        final boolean success = ok;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (success) {
                    request.deliverResponse(delivered);
                } else {
                    request.deliverError(delivered);
                }
            }
        });
    }

    private static String fetch(LiveHttpResponse request) throws IOException {
        String form = encode(request.getParams());
        boolean post = request.getMethod() == 1;
        String url = request.getFullUrl();
        if (!post && form.length() > 0) {
            // Params join an existing query with &, otherwise they start one with ?. For example,
            // a url ending in ?a=1 plus param b=2 ends in ?a=1&b=2.
            url += (url.contains("?") ? "&" : "?") + form;
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(15000);
            if (post) {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                OutputStream out = connection.getOutputStream();
                out.write(form.getBytes("UTF-8"));
                out.close();
            }
            int status = connection.getResponseCode();
            // Any status outside 200 to 299 is thrown so that perform can report it.
            if (status < 200 || status >= 300) {
                throw new HttpStatusException(status);
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, n);
            }
            in.close();
            // The body is decoded as UTF-8 only after it has all been read, so a multi-byte
            // character split across chunks stays intact.
            return bytes.toString("UTF-8");
        } finally {
            // The connection is released whether reading succeeds or throws.
            connection.disconnect();
        }
    }

    private static String encode(Map<String, String> params) throws IOException {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            // Keys and values are URL-encoded in UTF-8, and a null value is sent as the text null
            // via String.valueOf.
            sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
        }
        // An empty map gives an empty string, which leaves a GET url unchanged and a POST body
        // empty.
        return sb.toString();
    }

    private static final class HttpStatusException extends IOException {
        final int status;

        HttpStatusException(int status) {
            super("HTTP " + status);
            this.status = status;
        }
    }
}
