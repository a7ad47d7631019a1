// Stand-in for Huawei's SDK (in-app purchases): a request for the owned purchases.
package com.huawei.hms.iap.entity;

/**
 * No price type here; Huawei's request requires one.
 */
public class OwnedPurchasesReq {
}
