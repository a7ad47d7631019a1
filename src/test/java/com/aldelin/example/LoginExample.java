/*
 * Shows how a game wires itself to the SDK, then runs one sign-in and logout and prints what the
 * notifiers heard; UserAdapterTest reuses its helpers. GameActivity forwards results so the
 * sign-in answer reaches the adapter, and PrintingNotifier records each callback as text.
 * idleUntil pumps the main looper while the server round trip runs on its own thread, and signIn
 * plays the sign-in screen's part. Unlike UserAdapterTest, run starts no server, so aldelin.server
 * must be given on the command line.
 */
package com.aldelin.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.aldelin.Platform;
import com.aldelin.apiadapter.huawei.ActivityAdapter;
import com.aldelin.apiadapter.huawei.UserAdapter;
import com.aldelin.entity.GameRoleInfo;
import com.aldelin.entity.UserInfo;
import com.aldelin.notifier.ExitNotifier;
import com.aldelin.notifier.LogoutNotifier;
import com.aldelin.notifier.SwitchAccountNotifier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * A game's part, run under Robolectric after starting the login server stand-in:
 * mvn -B -q test -Dtest=LoginExample -Daldelin.server=http://localhost:8090
 */
@RunWith(RobolectricTestRunner.class)
public class LoginExample {
    /** The game's Activity hands its results to the adapter. */
    public static class GameActivity extends Activity {
        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            // Without this forwarding, the sign-in result never reaches UserAdapter and the login
            // never completes.
            ActivityAdapter.getInstance().onActivityResult(this, requestCode, resultCode, data);
        }
    }

    /** Prints what it is told and keeps the last of it. */
    public static class PrintingNotifier implements SwitchAccountNotifier, LogoutNotifier, ExitNotifier {
        private final String name;
        /**
         * volatile, so a write from whichever thread calls the notifier is seen by idleUntil's
         * polling loop.
         */
        public volatile String heard;

        public PrintingNotifier(String name) {
            this.name = name;
        }

        private void hear(String what) {
            // Each call overwrites heard, so only the last callback is kept, for example "login
            // onCancel".
            heard = name + " " + what;
            System.out.println("notifier: " + heard);
        }

        @Override
        public void onSuccess(UserInfo userInfo) {
            // Login and account-switch successes both land here, because SwitchAccountNotifier
            // extends LoginNotifier.
            hear("onSuccess " + userInfo.getUID() + " " + userInfo.getUserName());
        }

        @Override
        public void onSuccess() {
            hear("onSuccess");
        }

        @Override
        public void onCancel() {
            hear("onCancel");
        }

        @Override
        public void onFailed(String message, String trace) {
            // trace is dropped; only the message is kept.
            hear("onFailed " + message);
        }
    }

    /** Runs the main looper until the notifier has heard something, for at most ten seconds. */
    public static void idleUntil(PrintingNotifier notifier) throws InterruptedException {
        // Each round, idle() runs posted UI-thread work such as Connect's notifier call, and the
        // sleep gives the background login thread time. On timeout it returns quietly with heard
        // still null, which the caller's assertion then catches.
        for (int i = 0; i < 1000 && notifier.heard == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** Answers Huawei's sign-in screen that login opened with the account in answer. */
    public static void signIn(Activity activity, Intent answer) {
        // login starts the sign-in Activity for a result; Robolectric records the Intent instead
        // of opening anything.
        UserAdapter.getInstance().login(activity);
        // receiveResult hands that recorded Intent back with RESULT_OK and the answer, which
        // drives GameActivity.onActivityResult with the request code login used.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK, answer);
    }

    @Test
    public void run() throws InterruptedException {
        // Sends Robolectric's captured log lines to the console, so the adapter's logs appear
        // beside the notifier output.
        ShadowLog.stream = System.out;
        PrintingNotifier login = new PrintingNotifier("login");
        PrintingNotifier logout = new PrintingNotifier("logout");
        Platform.getInstance().setLoginNotifier(login);
        Platform.getInstance().setLogoutNotifier(logout);
        Platform.getInstance().setExitNotifier(new PrintingNotifier("exit"));
        Activity activity = Robolectric.buildActivity(GameActivity.class).setup().get();

        // No isAdult extra, so the account reads as adult, and 30 minutes starts no play-time
        // dialog.
        signIn(activity, new Intent().putExtra("openId", "hw-5521").putExtra("displayName", "Mei")
                .putExtra("playerSign", "sign-8c1f").putExtra("playerDuration", 30));
        idleUntil(login);
        UserAdapter.getInstance().setGameRoleInfo(activity, new GameRoleInfo(), true);
        UserAdapter.getInstance().logout(activity);
        // Lets logout's posted callbacks run before the result is printed.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("login notifier got: " + login.heard + "; logout notifier got: " + logout.heard);
    }
}
