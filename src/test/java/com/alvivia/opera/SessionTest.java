/*
 * Runs real screens against the seeded local server that StandInTest starts, checking three
 * things: the message for an unknown token, the no-network panel when the server can't be reached,
 * and recovery from that panel. To cut the server off, a test points the DataServer.KEY_SERVER
 * property at a port with nothing listening, then points it back at server.url(). Replies are
 * handled off the main thread, so every check waits with waitUntil.
 */
package com.alvivia.opera;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.alvivia.opera.activity.HomeActivity;
import com.alvivia.opera.activity.MeActivity;
import com.soldaren.NAccountManager;
import com.soldaren.commons.data.DataServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;

public class SessionTest extends StandInTest {

    @Test
    public void unknownTokenShowsTokenInvalidText() {
        // The server only knows tokens its own login issued, so this token is rejected, and the
        // rejection's message is what the toast must show.
        NAccountManager.setLoginToken("token-the-server-never-gave");
        Robolectric.buildActivity(MeActivity.class).setup();
        // The toast appears only after the reply is handled on the main looper, so the assertion
        // has to wait for it.
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals("登录已失效，请重新登录", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void unreachableServerShowsNoNetPanelUntilAGoodReply() throws Exception {
        signIn();
        // Any request to this port fails to connect, which should bring up the no-network panel.
        System.setProperty(DataServer.KEY_SERVER, "http://127.0.0.1:" + closedPort());
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = controller.get();
        View noNet = home.findViewById(R.id.nonet);
        View content = home.findViewById(R.id.content_lay);
        waitUntil(() -> noNet.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, content.getVisibility());

        // Coming back to the screen reloads it, now from a server that answers.
        System.setProperty(DataServer.KEY_SERVER, server.url());
        // The full pause, stop, restart, start and resume cycle is what the screen is expected to
        // react to by loading again.
        controller.pause().stop().restart().start().resume();
        waitUntil(() -> content.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, noNet.getVisibility());
    }

    @Test
    public void reloadButtonSendsTheScreensRequestAgain() throws Exception {
        signIn();
        System.setProperty(DataServer.KEY_SERVER, "http://127.0.0.1:" + closedPort());
        MeActivity me = Robolectric.buildActivity(MeActivity.class).setup().get();
        View noNet = me.findViewById(R.id.nonet);
        waitUntil(() -> noNet.getVisibility() == View.VISIBLE);

        // The property is switched back before the click, so the request the button sends again
        // reaches the answering server.
        System.setProperty(DataServer.KEY_SERVER, server.url());
        me.findViewById(R.id.nonet_button).performClick();
        TextView name = me.findViewById(R.id.username);
        waitUntil(() -> noNet.getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, me.findViewById(R.id.content_lay).getVisibility());
        // The expected name is the one the server returns for the engineer that signIn logged in
        // as.
        assertEquals("张伟", name.getText().toString());
    }

    /**
     * Binding to port 0 lets the system choose a free port. The socket closes when the try block
     * ends, so nothing is listening on the returned port.
     */
    private static int closedPort() throws Exception {
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }
}
