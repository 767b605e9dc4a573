// Stand-in for the network layer (not the real library): the outcome of one cloud request.
package com.tuya.smart.android.network.http;

public class BusinessResponse {
    private final String errorMsg;

    public BusinessResponse(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
