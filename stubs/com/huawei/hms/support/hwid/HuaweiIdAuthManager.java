// Stand-in for Huawei's SDK (account sign-in).
package com.huawei.hms.support.hwid;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.hwid.request.HuaweiIdAuthParams;
import com.huawei.hms.support.hwid.result.AuthHuaweiId;
import com.huawei.hms.support.hwid.service.HuaweiIdAuthService;

public class HuaweiIdAuthManager {
    /**
     * Both arguments are ignored in this stub, so every call gives the same plain service, unlike
     * Huawei's, which builds the service from the given params.
     */
    public static HuaweiIdAuthService getService(Activity activity, HuaweiIdAuthParams params) {
        return new HuaweiIdAuthService();
    }

    /** The sign-in screen's answer; without an openId the sign-in failed with its statusCode. */
    public static Task<AuthHuaweiId> parseAuthResultFromIntent(Intent data) {
        Bundle account = data.getExtras() == null ? new Bundle() : data.getExtras();
        if (account.getString("openId") == null) {
            return new Task<>(null, new ApiException(account.getInt("statusCode")));
        }
        return new Task<>(new AuthHuaweiId(account), null);
    }
}
