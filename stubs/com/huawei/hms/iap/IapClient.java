// Stand-in for Huawei's SDK (in-app purchases): billing answers unpaid, so nothing is owned.
package com.huawei.hms.iap;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.iap.entity.OwnedPurchasesReq;
import com.huawei.hms.iap.entity.OwnedPurchasesResult;

import java.util.ArrayList;

public class IapClient {
    public Task<OwnedPurchasesResult> obtainOwnedPurchases(OwnedPurchasesReq req) {
        // Empty at once; Huawei's queries the store.
        return new Task<>(new OwnedPurchasesResult(new ArrayList<String>()), null);
    }
}
