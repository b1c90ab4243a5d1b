/*
 * Stand-in for the MSA identifier SDK (a device service). The device's OAID is made from its
 * build fingerprint, so it stays the same on one device; like the real service it answers
 * through the listener afterwards, on the main thread, and InitSdk returns 0 (accepted).
 */
package com.bun.miitmdid.core;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

import java.util.UUID;

public class MdidSdkHelper {

    public static int InitSdk(Context context, boolean isLogOn, final IIdentifierListener listener) {
        final String oaid = UUID.nameUUIDFromBytes(("oaid:" + Build.FINGERPRINT).getBytes()).toString();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.OnSupport(true, new IdSupplier() {
                    @Override
                    public String getOAID() {
                        return oaid;
                    }
                });
            }
        });
        // Always 0, even where the real SDK returns an error code for a device it does not
        // support.
        return 0;
    }
}
