/*
 * Robolectric tests of the login screen's entry paths against the local server: password login,
 * third-party sign-in, registration by SMS code, and password reset. Each test fills the two
 * fields and triggers a button or menu item. It then builds any started activity itself and feeds
 * that activity's result back into the login screen. Finally it waits until the login screen
 * finishes with RESULT_OK and EveApi reports a login.
 */
package com.velvano.eve.activity;

import android.content.Intent;
import android.os.Looper;

import com.velvano.eve.Backend;
import com.velvano.eve.R;
import com.velvano.eve.api.EveApi;
import com.velvano.eve.signin.SignInActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static android.app.Activity.RESULT_CANCELED;
import static android.app.Activity.RESULT_OK;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    @Before
    public void setUp() throws Exception {
        Backend.start();
    }

    /**
     * Views are reached through fields of the generated subclass, which is why it, and not
     * LoginActivity, is built here.
     */
    private static LoginActivity_ loginScreen(String name, String password) {
        LoginActivity_ login = Robolectric.setupActivity(LoginActivity_.class);
        login.usernameEditText.setText(name);
        login.passwordEditText.setText(password);
        return login;
    }

    /**
     * Success means the screen is finishing, returned RESULT_OK and left EveApi logged in. The
     * wait covers the asynchronous login answer.
     */
    private static void assertFinishedOk(LoginActivity_ login) throws Exception {
        Backend.waitUntil(login::isFinishing);
        assertEquals(RESULT_OK, shadowOf(login).getResultCode());
        assertTrue(new EveApi(login).isLoggedIn());
    }

    @Test
    public void logInRefusesAnEmptyFieldAndAWrongPassword() throws Exception {
        LoginActivity_ login = loginScreen("alice", "");
        login.loginButton.performClick();
        // An empty password is refused with a field error that is already set when performClick
        // returns, so no wait is needed.
        assertEquals("Required", login.passwordEditText.getError().toString());
        login.passwordEditText.setText("wrong");
        login.loginButton.performClick();
        // The wrong-password answer arrives asynchronously, so the test waits for the toast before
        // checking its text and that the screen stayed open.
        Backend.waitUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Wrong user name or password", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        login.passwordEditText.setText("secret");
        login.loginButton.performClick();
        assertFinishedOk(login);
    }

    @Test
    public void qqSignInLogsInAtTheBackendAndCancelSaysSo() throws Exception {
        LoginActivity_ login = loginScreen("", "");
        login.qqLoginButton.performClick();
        Intent started = shadowOf(login).getNextStartedActivityForResult().intent;
        assertEquals("qq", started.getStringExtra(SignInActivity.PLATFORM));
        // A cancelled result only shows a toast; the same started intent is then run for real.
        shadowOf(login).receiveResult(started, RESULT_CANCELED, null);
        assertEquals("Sign-in cancelled", ShadowToast.getTextOfLatestToast());
        SignInActivity signIn = Robolectric.buildActivity(SignInActivity.class, started).setup().get();
        // The sign-in screen's own result code and intent are forwarded, so the login screen
        // completes its login with what sign-in returned.
        shadowOf(login).receiveResult(started, shadowOf(signIn).getResultCode(), shadowOf(signIn).getResultIntent());
        assertFinishedOk(login);
    }

    @Test
    public void registerTakesTheCodeFromTheInboxAndRefusesAWrongOne() throws Exception {
        // A fresh mobile number per run keeps registration from clashing with earlier runs; for
        // example, nanoTime 123456789012 gives 56789012 and the number 13956789012.
        String mobile = "139" + System.nanoTime() % 100000000;
        LoginActivity_ login = loginScreen(mobile, "pass1");
        shadowOf(login).clickMenuItem(R.id.register);
        Intent started = shadowOf(login).getNextStartedActivityForResult().intent;
        RegisterCodeActivity_ code = Robolectric.buildActivity(RegisterCodeActivity_.class, started).setup().get();
        // The code screen requests a code on start; the wait ends once the server's inbox holds
        // one for this number.
        Backend.waitUntil(() -> Backend.inbox(mobile) != null);
        assertEquals("Resend in 60 s", code.countText.getText().toString());
        // Advancing the looper clock 61 seconds runs the 60-second countdown out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals("Resend", code.countText.getText().toString());
        code.countText.performClick();
        Backend.waitUntil(() -> code.countText.getText().toString().equals("Resend in 60 s"));
        code.nextButton.performClick();
        assertEquals("Required", code.codeEdit.getError().toString());
        String sent = Backend.inbox(mobile);
        // Changes only the first digit, 1 to 2 and anything else to 1, so the code is wrong but
        // keeps its length; for example, 483920 becomes 183920.
        code.codeEdit.setText(sent.charAt(0) == '1' ? "2" + sent.substring(1) : "1" + sent.substring(1));
        code.nextButton.performClick();
        Backend.waitUntil(() -> "Wrong code".equals(ShadowToast.getTextOfLatestToast()));
        code.codeEdit.setText(sent);
        code.nextButton.performClick();
        Backend.waitUntil(code::isFinishing);
        assertEquals(RESULT_OK, shadowOf(code).getResultCode());
        // The code screen's success is forwarded by hand into the login screen's result handling.
        shadowOf(login).receiveResult(started, RESULT_OK, null);
        assertFinishedOk(login);
    }

    @Test
    public void findPasswordSetsANewPasswordThatLogsIn() throws Exception {
        LoginActivity_ login = loginScreen("13800000002", "newpass ");
        login.findPasswordButton.performClick();
        Intent started = shadowOf(login).getNextStartedActivityForResult().intent;
        assertNull(started.getStringExtra(RegisterCodeActivity_.USERNAME_EXTRA));
        RegisterCodeActivity_ code = Robolectric.buildActivity(RegisterCodeActivity_.class, started).setup().get();
        // Waits until the countdown text is set before the inbox is read.
        Backend.waitUntil(() -> code.countText.getText().length() > 0);
        code.codeEdit.setText(Backend.inbox("13800000002"));
        code.nextButton.performClick();
        Backend.waitUntil(code::isFinishing);
        shadowOf(login).receiveResult(started, shadowOf(code).getResultCode(), null);
        // After the reset the login screen shows a toast and stays open, and the text still in the
        // password field then logs in.
        assertEquals("Password reset, please log in", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        login.loginButton.performClick();
        assertFinishedOk(login);
    }
}
