/*
 * Connect.login calls onSuccess or onFailed on the Activity's UI thread.
 */
package com.aldelin.notifier;

import com.aldelin.entity.UserInfo;

public interface LoginNotifier {
    void onSuccess(UserInfo userInfo);

    void onCancel();

    void onFailed(String message, String trace);
}
