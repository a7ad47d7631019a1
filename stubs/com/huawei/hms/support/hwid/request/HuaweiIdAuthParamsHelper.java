// Stand-in for Huawei's SDK (account sign-in).
package com.huawei.hms.support.hwid.request;

public class HuaweiIdAuthParamsHelper {
    private final HuaweiIdAuthParams params;

    public HuaweiIdAuthParamsHelper(HuaweiIdAuthParams params) {
        this.params = params;
    }

    /**
     * Returns the given params unchanged; Huawei's builds new ones.
     */
    public HuaweiIdAuthParams createParams() {
        return params;
    }
}
