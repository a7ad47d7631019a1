/*
 * Reports an error by logging it under the SDK tag with its node's name and stack trace.
 */
package com.aldelin.ex;

import android.util.Log;

import com.aldelin.apiadapter.huawei.ActivityAdapter;

public class ExCollector {
    public static void reportError(Throwable error, ExNode node) {
        Log.e(ActivityAdapter.TAG, "error at " + node, error);
    }
}
