/*
 * Each show method passes a current value with its bounds to the view. Each get method returns
 * what the user picked.
 */
package com.tuya.smart.scene.house.view;

/**
 * The light screen: colour, temperature and brightness bars.
 */
public interface ILIghtView {
    void setTitleString(String title);

    void showColor(float[] hsv, int[] maxArray, int[] minArray);

    void showTemp(int temp, int max, int min);

    void showBrightness(int value, int brightMax, int brightMin);

    int getBrightness();

    int getTemp();

    float[] getPointHSV();

    int[] getValueHSV();
}
