package com.tuya.smart.scene.house.bean;

/**
 * A user the phone notice calls.
 */
public class VoiceUser {
    private String mobile;

    public VoiceUser(String mobile) {
        this.mobile = mobile;
    }

    public String getMobile() {
        return mobile;
    }
}
