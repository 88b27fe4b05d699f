/*
 * Robolectric tests that send real app requests through the shared NetworkUtils dispatcher to a
 * local Backend and check what reaches the callback. Each test enqueues a request, and
 * Callback.await drives the main looper until onHttpResponse or onHttpError arrives. The test then
 * inspects the recorded events, the parsed result or error, and the request the Backend saw. The
 * cases cover GET and POST, an error envelope, an unreachable server, an unanswered path and a
 * cached reply served while offline.
 */
package app.net2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.priritor.platform.module.CityListInfo;
import com.veldania.priritor.net.JsonResponse;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.List;

import app.net.CityListRequest;
import app.request.SaveUserInfoRequest;
import app.subscribe.RecommendSubscribeRequest;
import stubs.backend.Backend;

/**
 * The dispatcher against the backend stand-in: requests of the app sent, parsed off the main
 * thread and handed to their callbacks on it.
 */
@RunWith(RobolectricTestRunner.class)
public class NetworkUtilsTest {

    private static final String API_HOST = "api2-test.mobile.example";

    private Backend backend;
    /**
     * JUnit builds a new test instance for each test, so each test gets a fresh Callback and no
     * events carry over.
     */
    private final Callback callback = new Callback();

    @Before
    public void startBackend() throws Exception {
        backend = new Backend(new File("stubs/backend/data")).start();
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    @Test
    public void getIsParsedAndDeliveredOnTheMainThread() {
        backend.answer(API_HOST, "/d3api2/client/getCityList.groovy", "{\"head\":{\"status\":200},\"body\":{"
                + "\"currentCity\":{\"keyword\":\"北京\",\"srpId\":\"11\"},"
                + "\"citys\":[{\"index\":\"B\",\"city\":[{\"keyword\":\"北京\"}]},{\"index\":\"S\",\"city\":[{\"keyword\":\"上海\"},{\"keyword\":\"深圳\"}]}]}}");

        NetworkUtils.getInstance().enqueue(new CityListRequest(0, callback));
        callback.await();

        // Exactly one start and one response, in that order.
        assertEquals("start, response", callback.events);
        assertTrue(callback.onMainThread);
        CityListInfo info = callback.request.getResult();
        assertEquals("北京", info.getCurrentCity().getKeyword());
        assertEquals(2, info.getCitys().size());
        assertEquals("深圳", info.getCitys().get(1).getCity().get(1).getKeyword());
        // The first request the Backend recorded, used to check the method and host the dispatcher
        // used.
        Backend.Request sent = backend.requests().get(0);
        assertEquals("GET", sent.method);
        assertEquals(API_HOST, sent.host);
    }

    @Test
    public void postSendsTheEncodedForm() {
        backend.answer("cloud-test.corp.example", "/ShangmaiApi/saveUserInfo",
                "{\"head\":{\"status\":200},\"body\":{\"state\":1}}");

        SaveUserInfoRequest request = new SaveUserInfoRequest(0, callback);
        // The values include a space, an ampersand and a URL, so the body shows how each of them
        // is encoded.
        request.fillSaveParams("7", "张 三", "1", "duty", "city", "trade", "http://img/a.png", "9", "co&co");
        NetworkUtils.getInstance().enqueue(request);
        callback.await();

        assertEquals("start, response", callback.events);
        JsonResponse response = callback.request.getResult();
        assertEquals(1, response.getBody().get("state").getAsInt());
        Backend.Request sent = backend.requests().get(0);
        assertEquals("POST", sent.method);
        // A POST carries its parameters only in the body, so the query string stays null.
        assertEquals(null, sent.query);
        // In form encoding the space becomes + and the Chinese characters become percent-escaped
        // UTF-8 bytes.
        assertTrue(sent.body, sent.body.contains("name=%E5%BC%A0+%E4%B8%89"));
        // An & inside a value is escaped as %26, so it cannot split the field.
        assertTrue(sent.body, sent.body.contains("companyName=co%26co"));
        assertTrue(sent.body, sent.body.contains("image_url=http%3A%2F%2Fimg%2Fa.png"));
    }

    @Test
    public void errorEnvelopeIsAnErrorOfCodeZero() {
        backend.answer(API_HOST, "/d3api2/client/getCityList.groovy",
                "{\"head\":{\"status\":500,\"message\":\"no such city\"},\"body\":{}}");

        NetworkUtils.getInstance().enqueue(new CityListRequest(0, callback));
        callback.await();

        assertEquals("start, error", callback.events);
        HttpError error = callback.request.getError();
        // A head status other than 200 reaches onHttpError with code 0 and keeps the head's
        // message.
        assertEquals(0, error.getCode());
        assertEquals("no such city", error.getResponse().getMessage());
    }

    @Test
    public void unreachableServerIsANetworkError() throws Exception {
        ServerSocket closed = new ServerSocket(0);
        closed.close();
        // ServerSocket(0) picks a free port, and nothing listens there once the socket is closed.
        // That port is then set as the HTTP proxy port.
        System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));

        NetworkUtils.getInstance().enqueue(new CityListRequest(0, callback));
        callback.await();

        assertEquals("start, error", callback.events);
        assertNotEquals(0, callback.request.getError().getCode());
    }

    @Test
    public void missingAnswerIsANetworkError() {
        NetworkUtils.getInstance().enqueue(new CityListRequest(0, callback));
        callback.await();

        assertEquals("start, error", callback.events);
        // With no answer registered for the path, the Backend replies 404, and the dispatcher
        // reports that as the error code.
        assertEquals(404, callback.request.getError().getCode());
    }

    @Test
    public void cachedReplyIsServedWithoutNetwork() {
        backend.answer(API_HOST, "/d3api2/webdata/recommend.subscribe.groovy",
                "{\"head\":{\"status\":200},\"body\":{\"list\":[1,2]}}");
        RecommendSubscribeRequest first = new RecommendSubscribeRequest(0, callback);
        first.addRecommendParams("1", 0, 0);
        NetworkUtils.getInstance().enqueue(first);
        callback.await();

        Context context = RuntimeEnvironment.getApplication();
        // Clearing the active network makes the device look offline for the second request.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Callback offline = new Callback();
        RecommendSubscribeRequest second = new RecommendSubscribeRequest(0, offline);
        second.addRecommendParams("1", 0, 0);
        NetworkUtils.getInstance().enqueue(second);
        offline.await();

        assertEquals("start, response", offline.events);
        JsonResponse cached = offline.request.getResult();
        assertEquals(2, cached.getBody().getAsJsonArray("list").size());
        // Only the first request reached the Backend; the second reply came from the cache.
        assertEquals(1, backend.requests().size());
    }

    /** Records what the dispatcher hands over, and on which thread. */
    static final class Callback implements ApiCallback {
        String events = "";
        HttpResponse request;
        /**
         * Starts true and is ANDed on each record, so a single callback off the main thread makes
         * it false for good.
         */
        boolean onMainThread = true;
        private boolean done;

        @Override
        public void onHttpStart(HttpResponse request) {
            record("start");
        }

        @Override
        public void onHttpResponse(HttpResponse request) {
            this.request = request;
            record("response");
            done = true;
        }

        @Override
        public void onHttpError(HttpResponse request) {
            this.request = request;
            record("error");
            done = true;
        }

        private void record(String event) {
            onMainThread &= Looper.myLooper() == Looper.getMainLooper();
            // Joins the events with ", ", so a start followed by a response gives "start,
            // response".
            events = events.isEmpty() ? event : events + ", " + event;
        }

        void await() {
            // Gives up after 20 seconds, and the assertion below then fails the test.
            long end = System.currentTimeMillis() + 20000;
            while (!done && System.currentTimeMillis() < end) {
                // The dispatcher delivers on the main looper. Each turn runs its queued tasks for
                // 10 ms of its clock, then a short real sleep lets the worker threads make
                // progress.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
                try {
                    Thread.sleep(5);
                } catch (InterruptedException e) {
                    throw new IllegalStateException(e);
                }
            }
            assertTrue("a reply arrived", done);
        }
    }
}
