// Stand-in for the SDK's user bean (not the real library): the signed-in user's mobile number.
package com.tuya.smart.android.user.bean;

public class User {
    private String mobile;

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
