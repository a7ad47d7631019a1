// Stand-in for Huawei's SDK (hms common): a failure with Huawei's status code.
package com.huawei.hms.common;

/**
 * Built from a bare code here; Huawei's takes a Status.
 */
public class ApiException extends Exception {
    private final int statusCode;

    public ApiException(int statusCode) {
        super("statusCode " + statusCode);
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
