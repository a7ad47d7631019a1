/*
 * Asks Huawei's in-app purchase client which purchases the user already owns, and only logs them:
 * first the count, then each entry. The answer arrives later through the success listener, so
 * getOwnedPurchases returns before anything is logged. A failed query has no listener and leaves
 * no log line. UserAdapterTest expects the count line, "owned purchases: 0" for an empty list,
 * after a sign-in.
 */
package com.aldelin.apiadapter.huawei;

import android.app.Activity;
import android.util.Log;

import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hms.iap.Iap;
import com.huawei.hms.iap.entity.OwnedPurchasesReq;
import com.huawei.hms.iap.entity.OwnedPurchasesResult;

public class PayAdapter {
    private static class AdapterHolder {
        static PayAdapter instance = new PayAdapter();
    }
    public static PayAdapter getInstance() {
        return AdapterHolder.instance;
    }

    //查询已购商品
    public void getOwnedPurchases(Activity activity) {
        Iap.getIapClient(activity).obtainOwnedPurchases(new OwnedPurchasesReq())
                .addOnSuccessListener(new OnSuccessListener<OwnedPurchasesResult>() {
                    @Override
                    public void onSuccess(OwnedPurchasesResult result) {
                        Log.d(ActivityAdapter.TAG, "owned purchases: " + result.getInAppPurchaseDataList().size());
                        for (String purchase : result.getInAppPurchaseDataList()) {
                            Log.d(ActivityAdapter.TAG, "owned purchase: " + purchase);
                        }
                    }
                });
    }
}
