/*
 * Generic notch handling built on AbstractNotch. From Android P it switches the window's cutout
 * mode. Below P it reports no notch and returns the size array inherited from AbstractNotch
 * unchanged.
 */
package com.obvator.notchtool.core;

import android.app.Activity;
import android.view.WindowManager;

/**
 * 功能描述：通用异形屏，Android P 及以上走系统刘海屏接口，P 以下的未知机型按无刘海处理
 **/
public class DefaultNotch extends AbstractNotch {

    @Override
    protected void applyNotch_P(Activity activity, boolean full) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        // SHORT_EDGES lets content extend into the cutout along the short edges, while DEFAULT
        // leaves the system's normal handling.
        lp.layoutInDisplayCutoutMode = full ? WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
                : WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_DEFAULT;
        // getAttributes only returns the current params; setAttributes is the call that applies
        // the change to the window.
        activity.getWindow().setAttributes(lp);
    }

    @Override
    protected boolean isNotchEnable_O(Activity activity) {
        return false;
    }

    @Override
    protected int[] getNotchSize_O(Activity activity) {
        return notchSize;
    }
}
