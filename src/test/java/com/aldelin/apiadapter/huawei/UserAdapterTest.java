package com.aldelin.apiadapter.huawei;

import static com.aldelin.example.LoginExample.idleUntil;
import static com.aldelin.example.LoginExample.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.aldelin.Platform;
import com.aldelin.example.LoginExample.GameActivity;
import com.aldelin.example.LoginExample.PrintingNotifier;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.IOException;

import server.LoginServer;

@RunWith(RobolectricTestRunner.class)
public class UserAdapterTest {
    private final UserAdapter adapter = UserAdapter.getInstance();
    private final PrintingNotifier login = new PrintingNotifier("login");
    private final PrintingNotifier logout = new PrintingNotifier("logout");
    private Activity activity;

    @BeforeClass
    public static void startLoginServer() throws IOException {
        System.setProperty("aldelin.server", "http://localhost:" + LoginServer.start(0).getAddress().getPort());
    }

    @Before
    public void setUp() {
        Platform.getInstance().setLoginNotifier(login);
        Platform.getInstance().setLogoutNotifier(logout);
        activity = Robolectric.buildActivity(GameActivity.class).setup().get();
    }

    @After
    public void cancelCheck() {
        adapter.cancelCheck();
    }

    private static Intent account(String openId, String playerSign) {
        return new Intent().putExtra("openId", openId).putExtra("displayName", "Mei").putExtra("playerSign", playerSign);
    }

    private static boolean logged(String message) {
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.msg.equals(message)) {
                return true;
            }
        }
        return false;
    }

    private void signInAndWait(Intent answer) throws InterruptedException {
        login.heard = null;
        signIn(activity, answer);
        idleUntil(login);
    }

    @Test
    public void loginSignsInAndLogsInOnServer() throws InterruptedException {
        adapter.sessionId = null;
        signInAndWait(account("hw-1001", "sign-1001"));
        assertEquals("login onSuccess hw-1001 Mei", login.heard);
        assertEquals("sign-1001", adapter.getUserInfo(activity).getToken());
        assertNotNull("GAMEBEGIN's transactionId", adapter.sessionId);
        assertTrue(logged("owned purchases: 0"));
    }

    @Test
    public void loginFailuresAndCancelReachLoginNotifier() throws InterruptedException {
        adapter.handleSignInResult(activity, null);
        assertEquals("login onFailed signIn inetnt is null", login.heard);
        signInAndWait(new Intent().putExtra("statusCode", 2012));
        assertEquals("login onFailed statusCode 2012", login.heard);
        signInAndWait(account("hw-1002", ""));
        assertEquals("login onFailed token is empty", login.heard);
        adapter.loginCanceled();
        assertEquals("login onCancel", login.heard);
    }

    @Test
    public void logoutEndsSessionClearsUserAndTellsNotifier() throws InterruptedException {
        signInAndWait(account("hw-2001", "sign-2001"));
        String transactionId = adapter.sessionId;
        adapter.logout(activity);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("logout onSuccess", logout.heard);
        assertNull(adapter.getUserInfo(activity));
        assertTrue(logged("submitPlayerEvent GAMEEND " + transactionId));
        assertEquals("GAMEEND's answer has no transactionId: the stored one stays", transactionId, adapter.sessionId);
    }

    @Test
    public void submitFailureWithEndCodeEndsSessionWithoutTransactionId() throws InterruptedException {
        adapter.sessionId = null;
        adapter.sessionEnded = false;
        signInAndWait(account("hw-2002", "sign-2002").putExtra("statusCode", 4005));
        assertTrue(adapter.sessionEnded);
        assertNull(adapter.sessionId);
    }
}
