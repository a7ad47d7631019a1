/*
 * Stores one callback of each kind (login, logout, account switch and exit) for the life of the
 * process. Setting one again replaces the last. Each stays null until the game sets it, so callers
 * such as SdkAdapter.exitSuccessed check for null before calling one.
 */
package com.aldelin;

import com.aldelin.notifier.ExitNotifier;
import com.aldelin.notifier.LoginNotifier;
import com.aldelin.notifier.LogoutNotifier;
import com.aldelin.notifier.SwitchAccountNotifier;

/**
 * Process-wide singleton that holds the notifiers a game registers; the adapters tell the game
 * what happened through them.
 */
public class Platform {
    /**
     * The holder class is initialized only on the first getInstance call, so the instance is made
     * then, exactly once, under the JVM's class-initialization locking.
     */
    private static class PlatformHolder {
        static Platform instance = new Platform();
    }
    public static Platform getInstance() {
        return PlatformHolder.instance;
    }
    private LoginNotifier loginNotifier;
    private LogoutNotifier logoutNotifier;
    private SwitchAccountNotifier switchAccountNotifier;
    private ExitNotifier exitNotifier;

    public LoginNotifier getLoginNotifier() {
        return loginNotifier;
    }

    public void setLoginNotifier(LoginNotifier loginNotifier) {
        this.loginNotifier = loginNotifier;
    }

    public LogoutNotifier getLogoutNotifier() {
        return logoutNotifier;
    }

    public void setLogoutNotifier(LogoutNotifier logoutNotifier) {
        this.logoutNotifier = logoutNotifier;
    }

    public SwitchAccountNotifier getSwitchAccountNotifier() {
        return switchAccountNotifier;
    }

    public void setSwitchAccountNotifier(SwitchAccountNotifier switchAccountNotifier) {
        this.switchAccountNotifier = switchAccountNotifier;
    }

    public ExitNotifier getExitNotifier() {
        return exitNotifier;
    }

    public void setExitNotifier(ExitNotifier exitNotifier) {
        this.exitNotifier = exitNotifier;
    }
}
