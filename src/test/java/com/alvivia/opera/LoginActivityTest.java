/*
 * Tests the login screen, where typeAndLogin fills both fields and presses the login button, and
 * each test then waits for the asynchronous result. A correct pair must finish the screen, store
 * the login and start MainActivity. A wrong pair must leave the user logged out on the same screen
 * with the server's message as a toast. A third test checks that each clear button empties only
 * its own field.
 */
package com.alvivia.opera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.alvivia.opera.activity.LoginActivity;
import com.alvivia.opera.activity.MainActivity;
import com.soldaren.NAccountManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class LoginActivityTest extends StandInTest {

    /**
     * Builds a new activity on every call, so each test starts from empty fields; the click only
     * starts the request, and the caller must wait for its outcome.
     */
    private LoginActivity typeAndLogin(String username, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.username)).setText(username);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        login.findViewById(R.id.login).performClick();
        return login;
    }

    @Test
    public void goodPairStoresTokenAndOpensMain() {
        LoginActivity login = typeAndLogin("zhangwei", "123456");
        // The screen finishing marks the end of the login round trip, after which hasLogin and the
        // started activity are checked.
        waitUntil(login::isFinishing);

        assertTrue(NAccountManager.hasLogin());
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void wrongPairShowsServerMessage() {
        LoginActivity login = typeAndLogin("zhangwei", "wrong");
        // Waits for any toast to appear, then checks its exact text against the message returned
        // for the rejected pair.
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(NAccountManager.hasLogin());
        // A screen that is not finishing and has started nothing shows the failed login kept the
        // user where they were.
        assertFalse(login.isFinishing());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void clearButtonsEmptyTheirFields() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        EditText username = login.findViewById(R.id.username);
        EditText password = login.findViewById(R.id.password);
        username.setText("zhangwei");
        password.setText("123456");

        // Clearing the username must leave the password as typed, so each clear button is shown to
        // act on its own field.
        login.findViewById(R.id.usernameClear).performClick();
        assertEquals("", username.getText().toString());
        assertEquals("123456", password.getText().toString());
        login.findViewById(R.id.passwordClear).performClick();
        assertEquals("", password.getText().toString());
    }
}
