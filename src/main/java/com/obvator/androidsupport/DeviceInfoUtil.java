/*
 * Reads device, network, telephony and storage details for the SDK, each method working on its own
 * with no shared state except the stored did. Most values that need a permission, a network or a
 * SIM fall back to an empty string, -1 or a fixed string when they cannot be read, instead of
 * throwing.
 */
package com.obvator.androidsupport;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.telephony.CellLocation;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;

import java.net.NetworkInterface;
import java.util.UUID;

/**
 * 设备信息，读不到时（无权限、无 SIM 卡）给出空值
 */
public class DeviceInfoUtil {

    /**
     * 设备号：首次读取时生成，本次安装内不变
     */
    public static String getDid(Context context) {
        // The did lives in the private preferences file "SP", so clearing app data removes it and
        // the next call makes a new UUID.
        SharedPreferences sp = context.getSharedPreferences("SP", Context.MODE_PRIVATE);
        String did = sp.getString("did", "");
        if (did.isEmpty()) {
            did = UUID.randomUUID().toString();
            // commit() writes to disk before returning; its boolean result is ignored, and the
            // value returned is the new UUID either way.
            sp.edit().putString("did", did).commit();
        }
        return did;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static String getOSName() {
        return "Android";
    }

    public static String getOSVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String GetNetworkType(Context context) {
        ConnectivityManager conn = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Either the service or an active network can be missing, for example with no connection;
        // both lead to an empty string rather than null.
        NetworkInfo info = conn == null ? null : conn.getActiveNetworkInfo();
        String name = info == null ? null : info.getTypeName();
        return name == null ? "" : name;
    }

    public static String getMac() {
        try {
            // Only the interface named wlan0 is read. A device without it, or one that withholds
            // the hardware address, ends at the fixed fallback below.
            NetworkInterface wlan = NetworkInterface.getByName("wlan0");
            byte[] mac = wlan == null ? null : wlan.getHardwareAddress();
            if (mac != null) {
                StringBuilder sb = new StringBuilder();
                for (byte b : mac) {
                    // Each byte becomes two lowercase hex digits joined by colons, so bytes {0x0A,
                    // -1} give "0a:ff". Six bytes give 17 characters.
                    sb.append(sb.length() == 0 ? "" : ":").append(String.format("%02x", b));
                }
                return sb.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "02:00:00:00:00:00";
    }

    public static String getOP(Context context) {
        String op = telephony(context).getNetworkOperatorName();
        return op == null ? "" : op;
    }

    public static String getIMEI(Context context) {
        try {
            // Reading the IMEI without phone-state permission throws. The catch turns that, and
            // any other failure, into an empty string.
            String imei = telephony(context).getImei();
            return imei == null ? "" : imei;
        } catch (Exception e) {
            return "";
        }
    }

    public static int getLAC(Context context) {
        GsmCellLocation location = gsmCellLocation(context);
        // -1 means there is no GSM cell. That covers a missing permission, a missing SIM and any
        // non-GSM location, because gsmCellLocation returns null for all of them.
        return location == null ? -1 : location.getLac();
    }

    public static int getCID(Context context) {
        GsmCellLocation location = gsmCellLocation(context);
        return location == null ? -1 : location.getCid();
    }

    public static long getSDCardSize() {
        // Both sizes are the total capacity in bytes of the volume holding that directory, not its
        // free space.
        return new StatFs(Environment.getExternalStorageDirectory().getPath()).getTotalBytes();
    }

    public static long getSystemSize() {
        return new StatFs(Environment.getDataDirectory().getPath()).getTotalBytes();
    }

    private static TelephonyManager telephony(Context context) {
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    private static GsmCellLocation gsmCellLocation(Context context) {
        try {
            CellLocation location = telephony(context).getCellLocation();
            // Only GSM locations are kept. Any other CellLocation subtype, or an exception while
            // reading, becomes null, which the callers map to -1.
            return location instanceof GsmCellLocation ? (GsmCellLocation) location : null;
        } catch (Exception e) {
            return null;
        }
    }
}
