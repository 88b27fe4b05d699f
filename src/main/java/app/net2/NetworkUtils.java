/*
 * Moves each request through four stages. enqueue posts the start notice and hands the request to
 * the worker pool. perform reads the cache or the network, retrying connection failures. The
 * request's own parser then builds the result, and deliver posts the result or error back to the
 * main thread. The dispatcher is one shared instance.
 */
package app.net2;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import com.veldania.priritor.MainApplication;
import com.veldania.priritor.net.JsonResponse;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import app.util.AppUtils;

/**
 * The request dispatcher. Each request is sent on a background thread (GET of getFullUrl() for
 * method 0, a form POST of getParams() to getUrl() for method 1), parsed there by its own
 * parseResponse, and handed to its listener on the main thread, then to the registered observers.
 * A reply of a request that shouldCache() is kept on disk; it is served instead of the network
 * when the request isCacheByDefault(), carries the extra "forceCache" or when there is no network.
 */
public final class NetworkUtils {

    /** Error code of a request that got no usable reply (no connection, bad body). */
    public static final int ERROR_NETWORK = -1;

    /**
     * In milliseconds and applied to each attempt: 10 s to connect and 15 s between reads.
     */
    private static final int CONNECT_TIMEOUT = 10000;
    private static final int READ_TIMEOUT = 15000;

    private static NetworkUtils instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * A copy-on-write list, so register may add from any thread while deliver iterates on the main
     * thread.
     */
    private final List<ApiCallback> observers = new CopyOnWriteArrayList<>();
    private final ResponseInterceptor interceptor = new ResponseInterceptor() {
        @Override
        public void intercept(JsonResponse response) {
            // every envelope passes here before its request checks it; nothing is hooked yet
        }
    };
    /**
     * At most four requests run at once; the daemon threads do not hold up the VM's exit.
     */
    private final ExecutorService executor = Executors.newFixedThreadPool(4, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "network");
            thread.setDaemon(true);
            return thread;
        }
    });

    public static synchronized NetworkUtils getInstance() {
        if (instance == null) {
            instance = new NetworkUtils();
        }
        return instance;
    }

    /** Makes sure the dispatcher exists before a screen checks the network and sends. */
    public static NetworkUtils init() {
        return getInstance();
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** isNetworkAvailable asks the connectivity service each time: there is no kept state to refresh. */
    public static void refreshState() {
    }

    /**
     * An observer hears every request's reply or error after the request's own listener.
     */
    public void register(ApiCallback observer) {
        // An observer registered twice is kept once, so it hears each result once.
        if (!observers.contains(observer)) {
            observers.add(observer);
        }
    }

    public void enqueue(final BaseRequest request) {
        // Every request gets the shared interceptor before it reaches a worker thread.
        request.interceptor = interceptor;
        // The start notice is queued on the main thread before the work begins, so it reaches the
        // listener ahead of the result, which is queued behind it.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (request.getListener() != null) {
                    request.getListener().onHttpStart(request);
                }
            }
        });
        executor.execute(new Runnable() {
            @Override
            public void run() {
                perform(request);
            }
        });
    }

    private void perform(BaseRequest request) {
        Context context = MainApplication.getInstance();
        File cache = cacheFile(context, request);
        // The cache is used only when a file exists and the request is cached by default, asks for
        // the cache with forceCache, or the device is offline. When offline with no file, the
        // network is still tried.
        boolean fromCache = cache != null && cache.exists()
                && (request.isCacheByDefault() || Boolean.TRUE.equals(request.getParam("forceCache"))
                || !isNetworkAvailable(context));
        String body;
        try {
            // A cache file that cannot be read is reported as an error; the network is not tried
            // instead.
            body = fromCache ? readFile(cache) : fetch(request);
        } catch (HttpError e) {
            deliver(request, null, e);
            return;
        }
        Object result;
        try {
            // Parsing runs on the worker thread. An HttpError from the parser is passed on
            // unchanged, and any other exception becomes ERROR_NETWORK.
            result = request.parseResponse(request, body);
        } catch (HttpError e) {
            deliver(request, null, e);
            return;
        } catch (Exception e) {
            deliver(request, null, new HttpError(ERROR_NETWORK, e));
            return;
        }
        // Only a body that parsed is stored, and a body read from the cache is not written back.
        if (!fromCache && cache != null && request.shouldCache()) {
            write(cache, body);
        }
        deliver(request, result, null);
    }

    private String fetch(BaseRequest request) throws HttpError {
        HttpError failure = null;
        // Makes getRetryCount() plus one attempts, so a count of 2 gives 3 tries. Only IOException
        // is retried; an HttpError for a bad status leaves at once.
        for (int attempt = 0; attempt <= request.getRetryCount(); attempt++) {
            try {
                return open(request);
            } catch (IOException e) {
                failure = new HttpError(ERROR_NETWORK, e);
            }
        }
        throw failure;
    }

    private String open(BaseRequest request) throws IOException, HttpError {
        boolean post = request.getMethod() == 1;
        // POST sends its parameters in the body, so it uses the bare url; GET uses the full url.
        URL url = new URL(post ? request.getUrl() : request.getFullUrl());
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        try {
            connection.setConnectTimeout(CONNECT_TIMEOUT);
            connection.setReadTimeout(READ_TIMEOUT);
            Map<String, String> headers = request.getHeaders();
            if (headers != null) {
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            if (post) {
                byte[] form = formBody(request.getParams()).getBytes("UTF-8");
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                OutputStream out = connection.getOutputStream();
                out.write(form);
                out.close();
            }
            int status = connection.getResponseCode();
            // A non-2xx status becomes an HttpError whose code is the status itself, e.g. 404, not
            // ERROR_NETWORK.
            if (status < 200 || status >= 300) {
                throw new HttpError(status, "HTTP " + status, null);
            }
            return read(connection.getInputStream());
        } finally {
            // Runs on every path, including a thrown HttpError.
            connection.disconnect();
        }
    }

    static String formBody(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            // Keys and values are URL-encoded and joined by &, in the map's order: {a=1, b=x y}
            // gives a=1&b=x+y, and an empty map gives an empty body.
            sb.append(encode(entry.getKey())).append('=').append(encode(entry.getValue()));
        }
        return sb.toString();
    }

    static String encode(String value) {
        try {
            // A null value is sent as the text null, which is what String.valueOf returns.
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private void deliver(final BaseRequest request, final Object result, final HttpError error) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // The request's own delivery comes first, then each observer.
                if (error == null) {
                    request.deliverResponse(result);
                } else {
                    request.deliverError(error);
                }
                for (ApiCallback observer : observers) {
                    if (observer == request.getListener()) {
                        // A listener that is also registered as an observer is skipped, so it is
                        // not told twice.
                        continue;
                    }
                    if (error == null) {
                        observer.onHttpResponse(request);
                    } else {
                        observer.onHttpError(request);
                    }
                }
            }
        });
    }

    private static File cacheFile(Context context, BaseRequest request) {
        if (context == null) {
            // Without an application context there is no cache, so reads and writes are both
            // skipped.
            return null;
        }
        // POST parameters are part of the key, so one url with different forms gets separate
        // files. Each file is named by AppUtils.md5 of the key under the http cache folder.
        String key = request.getMethod() == 1 ? request.getUrl() + "?" + formBody(request.getParams()) : request.getFullUrl();
        return new File(new File(context.getCacheDir(), "http"), AppUtils.md5(key));
    }

    private static String readFile(File file) throws HttpError {
        try {
            return read(new FileInputStream(file));
        } catch (IOException e) {
            throw new HttpError(ERROR_NETWORK, e);
        }
    }

    private static String read(InputStream in) throws HttpError {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            // Bytes are decoded as UTF-8 whatever charset the server names.
            return out.toString("UTF-8");
        } catch (IOException e) {
            throw new HttpError(ERROR_NETWORK, e);
        } finally {
            try {
                // The stream is closed on every path, so readFile need not close its own.
                in.close();
            } catch (IOException ignored) {
            }
        }
    }

    private static void write(File file, String body) {
        try {
            // Creates the http folder on the first write.
            file.getParentFile().mkdirs();
            FileOutputStream out = new FileOutputStream(file);
            out.write(body.getBytes("UTF-8"));
            out.close();
        } catch (IOException e) {
            // A failed write removes the file, so a partial body is not served later.
            file.delete();
        }
    }
}
