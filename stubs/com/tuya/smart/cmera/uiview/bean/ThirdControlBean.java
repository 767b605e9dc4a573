// Stand-in for the camera UI kit's control bean (not the real library): a child entry of a group item.
package com.tuya.smart.cmera.uiview.bean;

public class ThirdControlBean {
}
