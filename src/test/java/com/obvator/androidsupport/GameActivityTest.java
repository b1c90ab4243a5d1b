/*
 * Calls the launched activity's public methods one at a time and checks what each one answers or
 * sends to the game. Shadows set the phone's state before the call under test, because the
 * activity reads that state when it is called. That state includes the IMEI, operator, cell,
 * network, signatures and features. Game messages are read with await and log lines with logged.
 * Every test starts from a fresh activity whose launch permission request is still unanswered.
 */
package com.obvator.androidsupport;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.telephony.TelephonyManager;
import android.webkit.WebView;

import com.obvator.androidsupport.device_info.DeviceInfo;
import com.obvator.androidsupport.oaid.Oaid;
import com.unity3d.player.UnityPlayer;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.gsm.GsmCellLocation;
import android.util.DisplayMetrics;
import android.view.ViewGroup;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowTelephonyManager;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class GameActivityTest extends Harness {

    @Test
    public void startLogsOaidAndAsksFirstPermissions() throws Exception {
        assertTrue(await("GameWorld.SendHttpLog: ").contains("cmd=app_st&cpsid=1&n=com.obvator.smsy.aligames"));
        assertFalse(Oaid.Get().isEmpty());

        ShadowActivity.PermissionsRequest request = shadowOf(game).getLastRequestedPermission();
        // The launch asks for permissions with request code 100, the same code that the Tracker
        // line checks after the answer.
        assertEquals(100, request.requestCode);
        assertArrayEquals(new String[]{"NULL"}, request.requestedPermissions);

        ShadowTelephonyManager phone = shadowOf((TelephonyManager) game.getSystemService(Context.TELEPHONY_SERVICE));
        phone.setImei("860000000000001");
        // The IMEI and read-phone-state access are set before the answer and before the bind call
        // below, which puts this IMEI into the log.
        phone.setReadPhoneStatePermission(true);
        answerPermissions();
        assertTrue(logged("Tracker").contains("permissions: 100"));
        // Clearing the queue means the await below can only match the log sent by this explicit
        // sendDidBindInfo call.
        UnityPlayer.messages.clear();
        DeviceInfo.sendDidBindInfo(game);
        // The expected text takes the did and the oaid from the activity itself, so only the IMEI
        // is fixed by the test.
        assertEquals("GameWorld.SendHttpLog: http://pss-i2.obvator.com/stat.ashx?cmd=app_didbind&n=com.obvator.smsy.aligames&did="
                + game.getDid(game) + "&imei=860000000000001&oaid=" + Oaid.Get(), await("GameWorld.SendHttpLog: "));
    }

    @Test
    public void deviceInfoAnswersEachType() {
        ShadowTelephonyManager phone = shadowOf((TelephonyManager) game.getSystemService(Context.TELEPHONY_SERVICE));
        phone.setNetworkOperatorName("CMCC");
        GsmCellLocation cell = new GsmCellLocation();
        // The "loc" key joins LAC and CID with an underscore, so 4101 and 20483 come back as
        // "4101_20483".
        cell.setLacAndCid(4101, 20483);
        phone.setCellLocation(cell);
        shadowOf(game.getPackageManager()).setSystemFeature("android.hardware.camera", true);
        ConnectivityManager conn = (ConnectivityManager) game.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(conn).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        DisplayMetrics metrics = game.getResources().getDisplayMetrics();

        assertEquals("com.obvator.smsy.aligames", game.getDeviceInfo("name"));
        assertEquals(Build.MODEL, game.getDeviceInfo("model"));
        assertEquals(metrics.widthPixels + "*" + metrics.heightPixels, game.getDeviceInfo("screen"));
        assertEquals("Android_" + Build.VERSION.RELEASE, game.getDeviceInfo("os"));
        assertEquals("CMCC", game.getDeviceInfo("op"));
        assertEquals(game.getDid(game), game.getDeviceInfo("did"));
        // No IMEI is set and the permission request is unanswered in this test, so the "imei" key
        // gives the empty string, not null.
        assertEquals("", game.getDeviceInfo("imei"));
        assertEquals("4101_20483", game.getDeviceInfo("loc"));
        assertEquals("unknown", game.getDeviceInfo("tdid"));
        assertTrue(game.getDeviceInfo("mac").matches("([0-9a-f]{2}:){5}[0-9a-f]{2}"));
        assertTrue(game.getDeviceInfo("SDSize").matches("\\d+") && game.getDeviceInfo("SySize").matches("\\d+"));
        // Keys of the form "hasSystemFeature;name" check the feature named after the semicolon and
        // answer "true" or "false" as text.
        assertEquals("true", game.getDeviceInfo("hasSystemFeature;android.hardware.camera"));
        assertEquals("false", game.getDeviceInfo("hasSystemFeature;android.hardware.nfc"));
        assertEquals("", game.getDeviceInfo("battery"));

        assertEquals("Wifi", game.getNetworkType());
        assertEquals("Android OS " + Build.VERSION.RELEASE, game.getOS());
        assertEquals(Build.MODEL, game.getDeviceType());
        assertEquals(1, game.getCpsChannel());
        assertEquals("1", game.GetReYunSDKChannel());
        assertEquals("ucf", game.getLoginChannel());
        assertEquals("com.obvator.smsy.aligames", game.getAppPackageName());
    }

    @Test
    public void batteryAndPowerStateChanges() throws Exception {
        // Level 30 of scale 60 is 30 * 100 / 60 = 50, the percentage that GetBattery must answer.
        Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 30).putExtra("scale", 60);
        game.sendBroadcast(battery);
        // The broadcast is delivered on the main looper, so the looper must be idled before the
        // battery is read.
        idle();
        assertEquals(50, game.GetBattery());

        // While power-state reporting is on, each battery broadcast also sends GetPower with the
        // raw level and scale.
        game.onPowerStateChange(true);
        game.sendBroadcast(battery);
        assertEquals("IPlugin.OnMessage: GetPower,30,60", await("IPlugin.OnMessage: "));

        game.onPowerStateChange(false);
        game.sendBroadcast(battery);
        idle();
        assertFalse(UnityPlayer.messages.toString().contains("GetPower"));
    }

    @Test
    public void brightnessAndClipboard() {
        game.stopAutoBrightness();
        assertFalse(game.isAutoBrightness());
        game.startAutoBrightness();
        assertTrue(game.isAutoBrightness());
        game.setScreenBrightness(102);
        // The delta of 1 lets the brightness read back differ by one step from the value set.
        assertEquals(102, game.getScreenBrightness(), 1);

        game.copyText2Clipboard("邀请码 A1B2");
        assertEquals("邀请码 A1B2", game.getClipboard2Text());
    }

    @Test
    public void rootPackagesAndClientValues() {
        assertEquals(0, game.isRoot());
        assertEquals(1, game.isInstalledPackage("com.obvator.smsy.aligames"));
        assertEquals(0, game.isInstalledPackage("com.tencent.mobileqq"));
        assertEquals("com.obvator.smsy.aligames", game.showmeyourmoney());
        assertEquals("", game.whoisyourdaddy());
        // The mutable package info is what the activity reads on its next call, so the signature
        // set here changes the answer.
        PackageInfo info = shadowOf(game.getPackageManager()).getInternalMutablePackageInfo(game.getPackageName());
        info.signatures = new Signature[]{new Signature("3082")};
        // With no signatures, whoisyourdaddy answers the empty string; with one, it answers an
        // uppercase hex string that depends on the signature bytes.
        assertEquals("569493294998A3A5F470F112FC44D3BA4C1E62CB", game.whoisyourdaddy());
    }

    @Test
    public void notificationsAreCleanedAtStartAndShownByNumber() {
        NotificationManager manager = (NotificationManager) game.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNotNull(manager.getNotificationChannel("game"));
        // The channel exists and no notification is left right after launch, which shows that the
        // start clears them.
        assertEquals(0, shadowOf(manager).size());
        assertTrue(game.ReportNotification("7"));
        assertNotNull(shadowOf(manager).getNotification(7));
        // ReportNotification takes the notification id as decimal text; text that isn't a number
        // answers false.
        assertFalse(game.ReportNotification("seven"));
    }

    @Test
    public void openWebPageShowsThePage() {
        game.openWebPage("http://pss-a.obvator.com/notice.html");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        WebView page = (WebView) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("http://pss-a.obvator.com/notice.html", shadowOf(page).getLastLoadedUrl());
    }
}
