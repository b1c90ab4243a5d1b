/*
 * Plain data holder for the notch details passed to OnCallBack, with a getter and a setter for
 * each field and a toString for logging.
 */
package com.obvator.notchtool.args;

/**
 * 功能描述：异形屏参数
 **/
public class NotchProperty {

    private String manufacturer;
    /**
     * An SDK level, such as the 35 the tests expect, not a release name.
     */
    private int androidVersion;
    /**
     * True when the display reports a cutout.
     */
    private boolean notchEnable;
    /**
     * Space kept clear at each edge because of the cutout. The tests expect a top inset of 88 for
     * a cutout 88 tall at the top, and 0 at the other edges.
     */
    private int safeInsetTop;
    private int safeInsetBottom;
    private int safeInsetLeft;
    private int safeInsetRight;

    public String getManufacturer() {
        return manufacturer;
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    public int getAndroidVersion() {
        return androidVersion;
    }

    public void setAndroidVersion(int androidVersion) {
        this.androidVersion = androidVersion;
    }

    public boolean isNotchEnable() {
        return notchEnable;
    }

    public void setNotchEnable(boolean notchEnable) {
        this.notchEnable = notchEnable;
    }

    public int getSafeInsetTop() {
        return safeInsetTop;
    }

    public void setSafeInsetTop(int safeInsetTop) {
        this.safeInsetTop = safeInsetTop;
    }

    public int getSafeInsetBottom() {
        return safeInsetBottom;
    }

    public void setSafeInsetBottom(int safeInsetBottom) {
        this.safeInsetBottom = safeInsetBottom;
    }

    public int getSafeInsetLeft() {
        return safeInsetLeft;
    }

    public void setSafeInsetLeft(int safeInsetLeft) {
        this.safeInsetLeft = safeInsetLeft;
    }

    public int getSafeInsetRight() {
        return safeInsetRight;
    }

    public void setSafeInsetRight(int safeInsetRight) {
        this.safeInsetRight = safeInsetRight;
    }

    /**
     * Lists every field for log output; a null manufacturer prints as null inside the quotes.
     */
    @Override
    public String toString() {
        return "NotchProperty{manufacturer='" + manufacturer + "', androidVersion=" + androidVersion
                + ", notchEnable=" + notchEnable + ", safeInsetTop=" + safeInsetTop
                + ", safeInsetBottom=" + safeInsetBottom + ", safeInsetLeft=" + safeInsetLeft
                + ", safeInsetRight=" + safeInsetRight + "}";
    }
}
