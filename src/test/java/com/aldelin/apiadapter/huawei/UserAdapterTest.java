/*
 * Drives the Huawei user adapter end to end under Robolectric. Each test answers the sign-in
 * screen with an Intent whose extras the Huawei sign-in classes used here read as the account. It
 * then checks what the registered notifiers heard, what was logged and the adapter's fields. One
 * local login server is started on a free port for all tests, and every test registers fresh
 * notifiers with Platform and builds a new GameActivity. The adapter is a shared singleton, so
 * tests that depend on sessionId, eventSubmitted or timer reset them first, and cancelCheck runs
 * after each test.
 */
package com.aldelin.apiadapter.huawei;

import static com.aldelin.example.LoginExample.idleUntil;
import static com.aldelin.example.LoginExample.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.aldelin.Platform;
import com.aldelin.entity.GameRoleInfo;
import com.aldelin.example.LoginExample.GameActivity;
import com.aldelin.example.LoginExample.PrintingNotifier;
import com.huawei.hms.support.hwid.result.AuthHuaweiId;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.IOException;
import java.util.TimerTask;

import server.LoginServer;

@RunWith(RobolectricTestRunner.class)
public class UserAdapterTest {
    private final UserAdapter adapter = UserAdapter.getInstance();
    private final PrintingNotifier login = new PrintingNotifier("login");
    private final PrintingNotifier logout = new PrintingNotifier("logout");
    private final PrintingNotifier exit = new PrintingNotifier("exit");
    private final PrintingNotifier switched = new PrintingNotifier("switch");
    private Activity activity;

    @BeforeClass
    public static void startLoginServer() throws IOException {
        // Port 0 lets the server pick a free port, whose real number goes into aldelin.server
        // before any test logs in.
        System.setProperty("aldelin.server", "http://localhost:" + LoginServer.start(0).getAddress().getPort());
    }

    @Before
    public void setUp() {
        Platform.getInstance().setLoginNotifier(login);
        Platform.getInstance().setLogoutNotifier(logout);
        Platform.getInstance().setExitNotifier(exit);
        Platform.getInstance().setSwitchAccountNotifier(switched);
        // setup() takes the Activity through create, start and resume, so it can start the sign-in
        // screen and receive its result.
        activity = Robolectric.buildActivity(GameActivity.class).setup().get();
    }

    @After
    public void cancelCheck() {
        // Runs after every test, because the adapter and any timer it started outlive the test.
        adapter.cancelCheck();
    }

    /**
     * openId, displayName and playerSign become the user's UID, user name and token; loginSignsIn
     * asserts that the token equals playerSign.
     */
    private static Intent account(String openId, String playerSign) {
        return new Intent().putExtra("openId", openId).putExtra("displayName", "Mei").putExtra("playerSign", playerSign);
    }

    /**
     * An account with isAdult false and the given play time in minutes; tests chain further extras
     * on it, such as statusCode.
     */
    private static Intent underage(String openId, int minutes) {
        return account(openId, "sign").putExtra("isAdult", false).putExtra("playerDuration", minutes);
    }

    /**
     * Looks for an exact match of the whole message across Robolectric's captured log entries; a
     * substring does not count.
     */
    private static boolean logged(String message) {
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.msg.equals(message)) {
                return true;
            }
        }
        return false;
    }

    private void signInAndWait(Intent answer) throws InterruptedException {
        // Clearing heard first makes idleUntil wait for this sign-in's answer instead of returning
        // at once on an earlier one.
        login.heard = null;
        signIn(activity, answer);
        idleUntil(login);
    }

    @Test
    public void loginSignsInAndLogsInOnServer() throws InterruptedException {
        // Cleared so that the assertion below proves this sign-in stored a transactionId.
        adapter.sessionId = null;
        signInAndWait(account("hw-1001", "sign-1001"));
        assertEquals("login onSuccess hw-1001 Mei", login.heard);
        assertEquals("sign-1001", adapter.getUserInfo(activity).getToken());
        assertNotNull("GAMEBEGIN's transactionId", adapter.sessionId);
        // The owned-purchase query runs as part of login; an empty purchase list logs a count of
        // 0.
        assertTrue(logged("owned purchases: 0"));
    }

    @Test
    public void loginFailuresAndCancelReachLoginNotifier() throws InterruptedException {
        // A null Intent fails synchronously, so heard is checked without idling the looper.
        adapter.handleSignInResult(activity, null);
        assertEquals("login onFailed signIn inetnt is null", login.heard);
        // An answer with no openId fails the sign-in, and its statusCode, here 2012, appears in
        // the failure message.
        signInAndWait(new Intent().putExtra("statusCode", 2012));
        assertEquals("login onFailed statusCode 2012", login.heard);
        // An empty playerSign gives an empty token; the expected text "token is empty" matches
        // what the login server sends for an empty token.
        signInAndWait(account("hw-1002", ""));
        assertEquals("login onFailed token is empty", login.heard);
        // loginCanceled reaches the notifier synchronously, with no idling needed.
        adapter.loginCanceled();
        assertEquals("login onCancel", login.heard);
    }

    @Test
    public void logoutEndsSessionClearsUserAndTellsNotifier() throws InterruptedException {
        signInAndWait(account("hw-2001", "sign-2001"));
        // Kept to check that logout submits GAMEEND with the session that GAMEBEGIN opened.
        String transactionId = adapter.sessionId;
        adapter.logout(activity);
        // Idling the main looper runs the Task listeners posted there before the logout notifier
        // is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("logout onSuccess", logout.heard);
        assertNull(adapter.getUserInfo(activity));
        assertTrue(logged("submitPlayerEvent GAMEEND " + transactionId));
        assertEquals("GAMEEND's answer has no transactionId: the stored one stays", transactionId, adapter.sessionId);
    }

    @Test
    public void submitFailureWith4005CountsAsSubmittedWithoutTransactionId() throws InterruptedException {
        // Reset because the adapter is shared, so the assertions reflect this sign-in alone.
        adapter.sessionId = null;
        adapter.eventSubmitted = false;
        // With statusCode 4005 on the account, submitPlayerEvent fails; the test expects that code
        // still to count as submitted while no transactionId is stored.
        signInAndWait(account("hw-2002", "sign-2002").putExtra("statusCode", 4005));
        assertTrue(adapter.eventSubmitted);
        assertNull(adapter.sessionId);
    }

    @Test
    public void underageAtLimitGetsDialogWhoseButtonExits() throws InterruptedException {
        // At 90 minutes, the test expects the dialog to be shown at once after sign-in.
        signInAndWait(underage("hw-3001", 90));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // Not cancelable, so the back button does not dismiss it; the negative button is the way
        // out.
        assertFalse(shadowOf(dialog).isCancelable());
        // The message must carry the play time, here the account's playerDuration of 90.
        assertTrue(shadowOf(dialog).getMessage().toString().contains("90"));
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // The button's work reaches the exit notifier only after the main looper runs.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("exit onSuccess", exit.heard);
    }

    @Test
    public void playTimeCheckRunsUnderLimitOnlyAndStopsOn7002() throws InterruptedException {
        // Reset so the first assertion shows whether this adult sign-in started a timer.
        adapter.timer = null;
        signInAndWait(account("hw-3002", "sign"));
        // account() sets no isAdult, and the extra-info answer then reads as adult.
        assertNull("an adult gets no check", adapter.timer);
        signInAndWait(underage("hw-3003", 60));
        assertNotNull("under 90 starts the check", adapter.timer);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // Swaps in an account at 95 minutes without signing in, then runs one check by hand;
        // crossing the limit mid-session must show the dialog with the new minutes.
        adapter.setAuthHuaweiId(new AuthHuaweiId(underage("hw-3004", 95).getExtras()));
        adapter.checkPlayTime();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("95"));
        // A 7002 status on an underage account at 60 minutes must cancel the check's timer.
        signInAndWait(underage("hw-3005", 60).putExtra("statusCode", 7002));
        // java.util.Timer throws IllegalStateException from schedule once it is cancelled, which
        // is how the test detects that the check stopped.
        try {
            adapter.timer.schedule(new TimerTask() {
                @Override
                public void run() {
                }
            }, 1000);
            fail("a 7002 answer cancels the check");
        } catch (IllegalStateException cancelled) {
        }
    }

    @Test
    public void switchAccountLogsInAndTellsSwitchNotifier() throws InterruptedException {
        // Calls straight into the adapter with id, name and token, skipping the sign-in screen;
        // the server login still runs on its own thread, so the test waits on the switch notifier.
        adapter.switchAccountSuccessed(activity, "hw-4001", "Lin", "sign-4001");
        idleUntil(switched);
        assertEquals("switch onSuccess hw-4001 Lin", switched.heard);
        assertEquals("hw-4001", adapter.getUserInfo(activity).getUID());
    }

    @Test
    public void switchAccountFailedWithNullAndCanceledReachSwitchNotifier() {
        // The test expects a null reason to reach onFailed as an empty message, not the text null,
        // leaving a trailing space in heard.
        adapter.switchAccountFailed(null);
        assertEquals("switch onFailed ", switched.heard);
        adapter.switchAccountCanceled();
        assertEquals("switch onCancel", switched.heard);
    }

    @Test
    public void setGameRoleInfoKeepsIt() {
        GameRoleInfo role = new GameRoleInfo();
        // assertSame checks that the same object is kept, not an equal copy.
        adapter.setGameRoleInfo(activity, role, true);
        assertSame(role, CheckGameRoleInfo.getGameRoleInfo());
    }
}
