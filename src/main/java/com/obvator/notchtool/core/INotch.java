/*
 * Contract for a notch handler: apply a cutout mode, and report the notch details through a
 * callback.
 */
package com.obvator.notchtool.core;

import android.app.Activity;

/**
 * 功能描述：异形屏适配接口
 **/
public interface INotch {

    void applyNotch(Activity activity, boolean full);

    void obtainNotch(Activity activity, OnCallBack onNotchCallBack);
}
