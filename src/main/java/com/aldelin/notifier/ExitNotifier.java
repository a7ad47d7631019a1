/*
 * Called by SdkAdapter.exitSuccessed through Platform when one is set.
 */
package com.aldelin.notifier;

public interface ExitNotifier {
    void onSuccess();
}
