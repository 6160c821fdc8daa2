package com.alvivia.opera;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AbsListView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.soldaren.NAccountManager;
import com.soldaren.commons.data.DataServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import stubs.OpsServer;

/**
 * Each test gets a fresh stand-in server on a free loopback port, seeded from stubs/seed.json,
 * with the app pointed at it and no one signed in.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class StandInTest {
    protected OpsServer server;

    @Before
    public void startStandIn() throws Exception {
        server = new OpsServer(0, Paths.get("stubs/seed.json"));
        System.setProperty(DataServer.KEY_SERVER, server.url());
        NAccountManager.setLoginToken("");
    }

    @After
    public void stopStandIn() {
        System.clearProperty(DataServer.KEY_SERVER);
        server.stop();
    }

    /** Runs the main looper until the condition holds, as replies arrive from other threads. */
    protected static void waitUntil(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                fail("timed out waiting for the app");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** What a finished pull on the refresh layout does: its listener's onRefresh. */
    protected static void pull(SwipeRefreshLayout layout) throws Exception {
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }

    /** Scrolls the list to its last row and lets it come to rest there. */
    protected static void scrollToEnd(AbsListView list) throws Exception {
        list.setSelection(list.getCount() - 1);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        Field listener = AbsListView.class.getDeclaredField("mOnScrollListener");
        listener.setAccessible(true);
        ((AbsListView.OnScrollListener) listener.get(list)).onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    /** Signs the seed's engineer in with the stand-in and stores the token as the app would. */
    protected void signIn() throws Exception {
        JsonObject reply = call("personLogin", "username=zhangwei&password=123456");
        NAccountManager.setLoginToken(reply.getAsJsonObject("data").get("token").getAsString());
    }

    /** Asks the stand-in directly, with the stored token, to read its state. */
    protected JsonObject call(String path, String form) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(server.url() + "/" + path).openConnection();
        conn.setRequestProperty("loginToken", NAccountManager.getLoginToken());
        if (form != null) {
            conn.setDoOutput(true);
            try (OutputStream out = conn.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
        }
        return JsonParser.parseString(new String(conn.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
    }
}
