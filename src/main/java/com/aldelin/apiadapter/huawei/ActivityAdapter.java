/*
 * Sits between the game's Activity and the Huawei user adapter: results of any other request are
 * dropped, and the sign-in result is passed on for parsing even when its Intent is null.
 */
package com.aldelin.apiadapter.huawei;

import android.app.Activity;
import android.content.Intent;

/** Takes the game Activity's results; the game calls onActivityResult from its own. */
public class ActivityAdapter {
    /**
     * The one log tag that PayAdapter, SdkAdapter, ExCollector and Connect all write under.
     */
    public static final String TAG = "aldelin.huawei";

    private static class AdapterHolder {
        static ActivityAdapter instance = new ActivityAdapter();
    }
    public static ActivityAdapter getInstance() {
        return AdapterHolder.instance;
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // 12288 is the request of the sign-in screen that UserAdapter.login starts.
        if (requestCode == 12288) {
            UserAdapter.getInstance().handleSignInResult(activity, data);
        }
    }
}
