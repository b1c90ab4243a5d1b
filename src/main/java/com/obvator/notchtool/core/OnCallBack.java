/*
 * Receives the notch details once a handler has gathered them.
 */
package com.obvator.notchtool.core;

import com.obvator.notchtool.args.NotchProperty;

/**
 * 功能描述：异形屏参数回调
 **/
public interface OnCallBack {

    void onGetProperty(NotchProperty notchProperty);
}
