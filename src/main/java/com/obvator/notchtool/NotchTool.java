/*
 * Static entry point for notch handling. Both methods go through one lazily created INotch, which
 * is always a DefaultNotch.
 */
package com.obvator.notchtool;

import android.app.Activity;

import com.obvator.notchtool.core.DefaultNotch;
import com.obvator.notchtool.core.INotch;
import com.obvator.notchtool.core.OnCallBack;

/**
 * 功能描述：异形屏适配入口
 **/
public class NotchTool {

    private static INotch notch;

    // 按机型选择适配类，目前只有通用适配
    private static INotch getNotch() {
        if (notch == null) {
            notch = new DefaultNotch();
        }
        return notch;
    }

    /**
     * Reads the notch details and passes them to onCallBack.
     */
    public static void adapt(Activity activity, OnCallBack onCallBack) {
        getNotch().obtainNotch(activity, onCallBack);
    }

    /**
     * full true lets the window use the cutout area; false keeps the default behaviour.
     */
    public static void applyNotch(Activity activity, boolean full) {
        getNotch().applyNotch(activity, full);
    }
}
