/*
 * Static, stateless checks on the device and on this app. They cover a root test that probes fixed
 * su locations, a test for whether a package is installed, and the package name and
 * signing-certificate hash used as client_id and client_h.
 */
package com.obvator.androidsupport;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.io.File;
import java.security.MessageDigest;

/**
 * 设备与应用自身的检查：root、已安装应用、登录验证带上的应用标识
 */
public class YCSDKUtilityConnector {

    private static final String[] SU_PATHS = {"/system/bin/su", "/system/xbin/su", "/sbin/su",
            "/system/sbin/su", "/vendor/bin/su", "/su/bin/su"};

    public static boolean isRoot() {
        // Returns true as soon as any listed path exists; a device with su somewhere else reports
        // false.
        for (String path : SU_PATHS) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }

    public static int isInstalledPackage(Context context, String packageName) {
        try {
            // Reports 1 or 0 rather than a boolean; flags 0 means only the package's existence is
            // checked.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return 1;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /**
     * client_id：应用包名
     */
    public static String showmeyourmoney(Context context) {
        return context.getPackageName();
    }

    /**
     * client_h：应用签名证书的 SHA-1，没有签名时为空
     */
    public static String whoisyourdaddy(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            StringBuilder sb = new StringBuilder();
            if (info.signatures != null && info.signatures.length > 0) {
                // Only the first signature is hashed. Each byte becomes two uppercase hex digits,
                // so -1 gives "FF", and the whole SHA-1 gives 40 characters with no separators.
                for (byte b : MessageDigest.getInstance("SHA-1").digest(info.signatures[0].toByteArray())) {
                    sb.append(String.format("%02X", b));
                }
            }
            return sb.toString();
        } catch (Exception e) {
            // Any failure, including a missing algorithm, gives an empty string, the same result
            // as an unsigned package.
            e.printStackTrace();
            return "";
        }
    }
}
