/*
 * Keeps the did and IMEI in static fields. init reads both, and onAfterPermissionFinished rereads
 * the IMEI once the permission answer is in. sendDidBindInfo builds a query from them plus the
 * OAID and hands it to the GameWorld object's SendHttpLog to send. Calls made before init report
 * an empty did and IMEI.
 */
package com.obvator.androidsupport.device_info;

import android.app.Activity;
import android.content.Context;

import com.unity3d.player.UnityPlayer;
import com.obvator.androidsupport.DeviceInfoUtil;
import com.obvator.androidsupport.oaid.Oaid;

import java.net.URLEncoder;

/**
 * 启动时读取设备号，首次权限结果后重读需要权限的信息，拿到 OAID 后把设备号与 OAID 的绑定日志交给游戏上报
 */
public class DeviceInfo {

    private static String did = "";
    private static String imei = "";

    public static void init(Context context) {
        did = DeviceInfoUtil.getDid(context);
        imei = DeviceInfoUtil.getIMEI(context);
    }

    public static void onAfterPermissionFinished(Activity activity) {
        // The first read may have failed for lack of permission and left an empty string; reading
        // again picks up the IMEI if access was granted.
        imei = DeviceInfoUtil.getIMEI(activity);
    }

    public static void sendDidBindInfo(Context context) {
        try {
            // Each value is URL-encoded as UTF-8 so characters such as & or spaces cannot break
            // the query. Any failure is only printed, and then nothing is sent.
            String http_url = "http://pss-i2.obvator.com/stat.ashx?cmd=app_didbind"
                    + "&n=" + URLEncoder.encode(context.getPackageName(), "UTF-8")
                    + "&did=" + URLEncoder.encode(did, "UTF-8")
                    + "&imei=" + URLEncoder.encode(imei, "UTF-8")
                    + "&oaid=" + URLEncoder.encode(Oaid.Get(), "UTF-8");
            UnityPlayer.UnitySendMessage("GameWorld", "SendHttpLog", http_url);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
