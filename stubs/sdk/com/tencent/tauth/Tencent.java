/*
 * Stand-in for the QQ SDK. No QQ app is behind it, so every share answers its listener as failed,
 * and no QQ activity result ever comes back to it.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class Tencent {

    private final String appId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        // Always fails at once; the real SDK opens QQ to share.
        listener.onError(new UiError(-1, "QQ is not installed", "app " + appId));
    }

    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }
}
