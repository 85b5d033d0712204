package com.mirato.sharevideosstatusdownloader;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.time.Duration;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;
import java.util.function.Function;

/**
 * Runs the app in Robolectric against a content server on this machine: MockWebServers on the
 * app's ports 1452 and 1133 (Maven's surefire points the app's host at 127.0.0.1), answering each
 * path from the routes a test sets.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /**
     * MockWebServer dispatches on its own threads while tests change routes.
     */
    protected final Map<String, Function<RecordedRequest, MockResponse>> routes = new ConcurrentHashMap<>();
    /**
     * Both servers share one dispatcher and these routes, so a path answers the same on either
     * port.
     */
    protected final MockWebServer categoryServer = new MockWebServer();
    protected final MockWebServer contentServer = new MockWebServer();

    @Before
    public void startServers() throws IOException {
        // FileProvider keeps the roots it read for the whole run; each test has its own storage.
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
        Dispatcher dispatcher = new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Routes are keyed by the encoded path alone; query parameters are left to the
                // route.
                Function<RecordedRequest, MockResponse> route = routes.get(request.getRequestUrl().encodedPath());
                // A path with no route gets 404.
                return route != null ? route.apply(request) : new MockResponse().setResponseCode(404);
            }
        };
        categoryServer.setDispatcher(dispatcher);
        contentServer.setDispatcher(dispatcher);
        // The ports are fixed to the app's; start fails if another process holds them.
        categoryServer.start(1452);
        contentServer.start(1133);
    }

    @After
    public void stopServers() throws IOException {
        // Glide keeps a single instance; tearing it down stops one test's instance from carrying
        // into the next.
        Glide.tearDown();
        categoryServer.shutdown();
        contentServer.shutdown();
    }

    protected void serve(String path, String json) {
        routes.put(path, request -> new MockResponse().setBody(json));
    }

    /** Serves /videos a page at a time from the given titles, as the server does (category 0 is all). */
    protected void serveVideos(int pageSize, String... titles) {
        routes.put("/videos", request -> {
            int page = Integer.parseInt(request.getRequestUrl().queryParameter("page"));
            StringBuilder items = new StringBuilder();
            // A page below 1 or past the end serves nothing; with 30 titles at 20 a page, page 2
            // serves indices 20 to 29.
            for (int i = (page - 1) * pageSize; i >= 0 && i < Math.min(titles.length, page * pageSize); i++) {
                items.append(items.length() > 0 ? "," : "").append(String.format(
                        "{\"title\":\"%s\",\"videoUrl\":\"%s\",\"thumbnailUrl\":\"%s\"}", titles[i],
                        contentServer.url("/media/" + i + ".mp4"), contentServer.url("/media/" + i + ".jpg")));
            }
            // Rounds up: 30 titles at 20 a page make 2 pages.
            int pages = (titles.length + pageSize - 1) / pageSize;
            return new MockResponse().setBody("{\"songList\":[" + items + "],\"totalPage\":" + pages + ",\"viewType\":" + pageSize + "}");
        });
    }

    protected static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    private static NetworkInfo network;

    protected static void goOffline() {
        ConnectivityManager manager = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The network is kept in a static field; goOnline without goOffline first sets it to null.
        network = manager.getActiveNetworkInfo();
        shadowOf(manager).setActiveNetworkInfo(null);
    }

    /** Brings back the network that goOffline took away. */
    protected static void goOnline() {
        ConnectivityManager manager = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(network);
    }

    /** Runs the main looper (and gives the network threads real time) until done says so. */
    protected static void runUntil(BooleanSupplier done) {
        // Gives up after 15 s of real time and fails with "timed out".
        long end = System.currentTimeMillis() + 15_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            // Advances the looper's clock by 100 ms; the sleep gives the server and network
            // threads real time.
            idle(100);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /** Runs the main looper for a while of real time, so answers still on the way arrive. */
    protected static void settle() {
        // About 1 s of real time and 1 s of looper time, 20 steps of 50 ms.
        for (int i = 0; i < 20; i++) {
            idle(50);
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** A route that holds the request until the latch opens, then answers as given. */
    protected static Function<RecordedRequest, MockResponse> heldUntil(CountDownLatch latch, MockResponse response) {
        return request -> {
            try {
                // The wait blocks the server's dispatch thread, not the test, so the test goes on
                // and opens the latch later.
                latch.await();
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            // Every request this route holds gets the same response object.
            return response;
        };
    }

    /**
     * Holds the given page of /videos until the latch opens and then drops the connection, so the
     * request fails; the returned latch opens when that page is asked for.
     */
    protected CountDownLatch failPageWhenOpened(String page, CountDownLatch latch) {
        // This wraps the /videos route already set, so serveVideos must come first or other pages
        // fail on a null route.
        Function<RecordedRequest, MockResponse> pages = routes.get("/videos");
        Function<RecordedRequest, MockResponse> failure = heldUntil(latch, new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AFTER_REQUEST));
        CountDownLatch asked = new CountDownLatch(1);
        routes.put("/videos", request -> {
            // The page is compared as raw query text, so only that exact string matches.
            if (page.equals(request.getRequestUrl().queryParameter("page"))) {
                asked.countDown();
                return failure.apply(request);
            }
            return pages.apply(request);
        });
        return asked;
    }

    /** Advances the app's clock by the given time, running what falls due. */
    protected static void idle(long millis) {
        // The main looper is paused; idleFor moves its clock forward and runs the tasks that fall
        // due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    protected static Intent nextStarted(Activity activity) {
        // Takes the next started intent off the queue, so a second call sees the one after it, or
        // null if there is none.
        return shadowOf(activity).getNextStartedActivity();
    }
}
