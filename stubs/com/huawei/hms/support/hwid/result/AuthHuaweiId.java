// Stand-in for Huawei's SDK (account sign-in): the signed-in account, as the sign-in screen gave it:
// extras openId, displayName, playerSign, isAdult, playerDuration (minutes), statusCode.
package com.huawei.hms.support.hwid.result;

import android.os.Bundle;

public class AuthHuaweiId {
    private final Bundle account;

    public AuthHuaweiId(Bundle account) {
        this.account = account;
    }

    public Bundle getAccount() {
        return account;
    }
}
