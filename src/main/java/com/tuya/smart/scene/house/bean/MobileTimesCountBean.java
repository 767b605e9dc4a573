/*
 * Holds a single count, the calls remaining, read and written without checks; it starts at zero.
 */
package com.tuya.smart.scene.house.bean;

/**
 * Phone-notice calls left in the package.
 */
public class MobileTimesCountBean {
    private int remainingTimes;

    public int getRemainingTimes() {
        return remainingTimes;
    }

    public void setRemainingTimes(int remainingTimes) {
        this.remainingTimes = remainingTimes;
    }
}
