/*
 * Plain holder for a list of VoiceUser entries and a voicePackageUser string, with getters and
 * setters and no logic.
 */
package com.tuya.smart.scene.house.bean;

import java.util.List;

public class VoiceUserBean {
    private List<VoiceUser> userList;
    private String voicePackageUser;

    public List<VoiceUser> getUserList() {
        return userList;
    }

    public void setUserList(List<VoiceUser> userList) {
        this.userList = userList;
    }

    public String getVoicePackageUser() {
        return voicePackageUser;
    }

    public void setVoicePackageUser(String voicePackageUser) {
        this.voicePackageUser = voicePackageUser;
    }
}
