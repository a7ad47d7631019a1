package com.aldelin.apiadapter.huawei;

import static com.aldelin.example.LoginExample.idleUntil;
import static com.aldelin.example.LoginExample.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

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
    private Activity activity;

    @BeforeClass
    public static void startLoginServer() throws IOException {
        System.setProperty("aldelin.server", "http://localhost:" + LoginServer.start(0).getAddress().getPort());
    }

    @Before
    public void setUp() {
        Platform.getInstance().setLoginNotifier(login);
        activity = Robolectric.buildActivity(GameActivity.class).setup().get();
    }

    @After
    public void cancelCheck() {
        adapter.cancelCheck();
    }

    private static Intent account(String openId, String playerSign) {
        return new Intent().putExtra("openId", openId).putExtra("displayName", "Mei").putExtra("playerSign", playerSign);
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
        boolean purchasesAsked = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(ActivityAdapter.TAG)) {
            purchasesAsked |= item.msg.equals("owned purchases: 0");
        }
        assertTrue(purchasesAsked);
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
}
