/*
 * Provides the shared screen-cutout flow that vendor-specific subclasses build on. applyNotch
 * picks applyNotch_P or applyNotch_O by SDK level, and both are empty here for subclasses to
 * override. obtainNotch creates a fresh NotchProperty stamped with the manufacturer, then defers
 * obtainNotchArgs by posting it to the decor view, because root window insets are null until that
 * view is attached. obtainNotchArgs fills in the SDK version, the notch flag and four safe insets,
 * using DisplayCutout on API 28 and above and the subclass's abstract _O methods below it, then
 * hands the property to the callback.
 */
package com.obvator.notchtool.core;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.WindowInsets;

import com.obvator.notchtool.args.NotchProperty;
import com.obvator.notchtool.utils.LogUtils;

import java.util.List;

/**
 * 功能描述：通用异形屏抽象类
 **/
public abstract class AbstractNotch implements INotch {

    /**
     * 厂商配置参数
     */
    protected NotchProperty notchProperty;

    /**
     * 0->UpInset
     * 1->BottomInset
     * 2->LeftInset
     * 3->RightInset
     */
    protected int[] notchSize = {0, 0, 0, 0};

    /**
     * 应用安卓挖孔屏
     *
     * @param activity
     * @param full     : app是否全屏显示
     */
    @Override
    public void applyNotch(Activity activity, boolean full) {

        LogUtils.d("is Android P:" + (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P));
        // VERSION_CODES.P is API 28, the first level with DisplayCutout, so only the _P path
        // touches that class.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            applyNotch_P(activity, full);
        } else {
            applyNotch_O(activity, full);
        }
    }

    @Override
    public void obtainNotch(final Activity activity, final OnCallBack onNotchCallBack) {

        // Each call replaces the property, so an object handed to an earlier callback is no longer
        // updated by this instance.
        if (notchProperty != null) {
            notchProperty = null;
        }

        notchProperty = new NotchProperty();

        notchProperty.setManufacturer(Build.MANUFACTURER);

        // The lookup runs later on the view's message queue, so the callback is never invoked
        // synchronously from obtainNotch.
        activity.getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                obtainNotchArgs(activity, onNotchCallBack);
            }
        });

    }

    private void obtainNotchArgs(Activity activity, OnCallBack onNotchCallBack) {

        notchProperty.setAndroidVersion(Build.VERSION.SDK_INT);

        // Stays null when no notch is reported; it is only read again under the same notch-enabled
        // condition.
        int[] params = null;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            notchProperty.setNotchEnable(isNotchEnable_P(activity));

            if (notchProperty.isNotchEnable()) {
                params = getNotchSize_P(activity);
            }

        } else {
            notchProperty.setNotchEnable(isNotchEnable_O(activity));

            LogUtils.i(notchProperty.getManufacturer() + " O notch enable: " + notchProperty.isNotchEnable());

            if (notchProperty.isNotchEnable()) {
                params = getNotchSize_O(activity);
                if (params != null && params.length > 1) {
                    LogUtils.i(notchProperty.getManufacturer() + " O SafeInset: SafeInsetTop=> " + params[0] + " SafeInsetBottom=>"
                            + params[1] + " SafeInsetLeft=>" + params[2] + " SafeInsetRight=>" + params[3]);
                }
            }
        }

        // A device reported as notched must yield exactly four values, ordered top, bottom, left,
        // right; otherwise the exception is thrown from the posted runnable.
        if (notchProperty.isNotchEnable()) {
            if (params == null || params.length != 4) {
                throw new RuntimeException(notchProperty.getManufacturer() + " notch args get error");
            }

            // Indices follow the notchSize layout, e.g. {80, 0, 0, 0} gives a top inset of 80 and
            // zero for the other sides.
            notchProperty.setSafeInsetTop(params[0]);
            notchProperty.setSafeInsetBottom(params[1]);
            notchProperty.setSafeInsetLeft(params[2]);
            notchProperty.setSafeInsetRight(params[3]);
        }

        // The callback is optional; when no notch is found it still receives the property, with
        // only manufacturer, version and the false flag set here.
        if (onNotchCallBack != null) {
            onNotchCallBack.onGetProperty(notchProperty);
        }

    }

    /**
     * 安卓Android P是否是挖孔屏
     *
     * @param activity
     * @return
     */
    protected boolean isNotchEnable_P(Activity activity) {

        WindowInsets windowInsets = activity.getWindow().getDecorView().getRootWindowInsets();
        // Returns false without logging when the decor view is not yet attached.
        if (windowInsets == null) {
            return false;
        }
        DisplayCutout displayCutout = windowInsets.getDisplayCutout();
        if (displayCutout == null) {
            LogUtils.i(notchProperty.getManufacturer() + " P notch enable: " + false);
            return false;
        }

        // A cutout counts as a notch only if it reports at least one bounding rectangle.
        List<Rect> rects = displayCutout.getBoundingRects();
        if (rects == null || rects.size() == 0) {
            LogUtils.i(notchProperty.getManufacturer() + " P notch enable: " + false);
            return false;
        } else {
            //不为Null,说明是刘海屏.
            LogUtils.i(notchProperty.getManufacturer() + " P notch enable: " + true);
            return true;
        }

    }

    /**
     * 获取安卓Android P安全区域
     *
     * @param activity
     * @return
     */
    protected int[] getNotchSize_P(Activity activity) {

        DisplayCutout displayCutout = activity.getWindow().getDecorView().getRootWindowInsets().getDisplayCutout();

        List<Rect> rects = null;

        if (displayCutout != null) {
            rects = displayCutout.getBoundingRects();
        }

        // Returns the shared field array itself, so values written by an earlier call remain when
        // this call finds no rectangles.
        if (rects == null || rects.size() == 0) {
            return notchSize;
        } else {
            // Overwrites the shared array in place; callers that kept an earlier reference see the
            // new values.
            notchSize[0] = displayCutout.getSafeInsetTop();
            notchSize[1] = displayCutout.getSafeInsetBottom();
            notchSize[2] = displayCutout.getSafeInsetLeft();
            notchSize[3] = displayCutout.getSafeInsetRight();

            LogUtils.i(notchProperty.getManufacturer() + " P SafeInset: SafeInsetTop=> " + notchSize[0] + " SafeInsetBottom=>"
                    + notchSize[1] + " SafeInsetLeft=>" + notchSize[2] + " SafeInsetRight=>" + notchSize[3]);
        }

        return notchSize;

    }

    /**
     * 异形应用 P
     *
     * @param activity
     */
    protected void applyNotch_P(Activity activity, boolean full) {

    }

    /**
     * 是否是异形屏
     *
     * @param activity
     * @return
     */
    protected abstract boolean isNotchEnable_O(Activity activity);

    /**
     * 获取安全区域
     *
     * @param activity
     * @return
     */
    protected abstract int[] getNotchSize_O(Activity activity);

    /**
     * 异形应用 O
     *
     * @param activity
     * @param full     : app是否全屏显示
     */
    protected void applyNotch_O(Activity activity, boolean full){

    }

}
