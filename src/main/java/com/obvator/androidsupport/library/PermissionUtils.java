/*
 * Wraps runtime permission requests. Both methods return at once, and the answer arrives later in
 * the activity's onRequestPermissionsResult with the given request code.
 */
package com.obvator.androidsupport.library;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * 动态权限申请
 */
public class PermissionUtils {

    /**
     * 申请多个权限中尚未授予的那些，结果回到 Activity#onRequestPermissionsResult
     */
    public static void requestMorePermissions(Context context, String[] permissions, int requestCode) {
        // Only permissions not yet granted are asked for: given ["A","B"] with A already granted,
        // only B is requested.
        List<String> denied = new ArrayList<String>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        // If every permission is already granted, no request is made, so no result callback
        // arrives.
        if (!denied.isEmpty()) {
            // context must be an Activity, or this cast throws.
            ActivityCompat.requestPermissions((Activity) context, denied.toArray(new String[0]), requestCode);
        }
    }

    public static void requestPermission(Activity activity, String permission, int requestCode) {
        // Asks for the permission even if it is already granted.
        ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
    }
}
