/*
 * Logs under the shared tag. exitSuccessed tells the game's ExitNotifier, if one is registered
 * with Platform, that the exit went through; with none registered it only logs.
 */
package com.aldelin.apiadapter.huawei;

import android.util.Log;

import com.aldelin.Platform;

public class SdkAdapter {
    private static class AdapterHolder {
        static SdkAdapter instance = new SdkAdapter();
    }
    public static SdkAdapter getInstance() {
        return AdapterHolder.instance;
    }

    public static void printThrowableInfo(Throwable error) {
        Log.e(ActivityAdapter.TAG, Log.getStackTraceString(error));
    }

    public void exitSuccessed() {
        Log.d(ActivityAdapter.TAG, "exit successed");
        if (Platform.getInstance().getExitNotifier() != null) {
            Platform.getInstance().getExitNotifier().onSuccess();
        }
    }
}
