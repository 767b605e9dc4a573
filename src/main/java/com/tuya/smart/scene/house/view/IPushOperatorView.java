package com.tuya.smart.scene.house.view;

import com.tuya.smart.scene.house.bean.MobileTimesCountBean;
import com.tuya.smart.scene.house.bean.VoiceUserBean;
import com.tuyasmart.stencil.bean.OperateBean;

import java.util.List;

/**
 * The notice choice screen: the choices, the calls left and the voice users.
 */
public interface IPushOperatorView {
    void showChooseList(List<OperateBean> list);

    void showTimesCountData(MobileTimesCountBean timesCountBean);

    void showVoiceUser(VoiceUserBean voiceUserBean);
}
