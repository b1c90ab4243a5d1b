/*
 * Statistics plugin that turns each IDataCollectManager call into one Tracker.track event. Each
 * event is a fixed name plus a single string payload, which is empty for lifecycle events.
 * Start-up runs Tracker.init with the application, and the device id comes straight from the
 * Tracker.
 */
package com.obvator.plugin_data.reyunsolar;

import android.app.Activity;
import android.app.Application;

import com.obvator.sdkhelper.support.datacollect.IDataCollectManager;
import com.reyun.solar.Tracker;

/**
 * 功能描述：热云统计插件，把各统计事件交给统计 SDK
 **/
public class IDataCollectManagerImpl implements IDataCollectManager {

    @Override
    public void applicationInitSdk(Application application) {
        Tracker.init(application);
    }

    @Override
    public void initDataSDK(Activity activity) {
        // A null activity is reported with an empty payload instead of throwing.
        Tracker.track("start", activity == null ? "" : activity.getLocalClassName());
    }

    @Override
    public void registerAccount(String loginName) {
        Tracker.track("register", loginName);
    }

    @Override
    public void loginAccount(String loginName) {
        Tracker.track("login", loginName);
    }

    @Override
    public void createRole(String roleId, String roleName, String zoneName) {
        // The three values are joined with commas, so "r1", "hero" and "s1" give "r1,hero,s1".
        Tracker.track("createRole", roleId + "," + roleName + "," + zoneName);
    }

    @Override
    public void updateLevel(String levelId) {
        Tracker.track("updateLevel", levelId);
    }

    @Override
    public void payReport(String jinE) {
        Tracker.track("pay", jinE);
    }

    @Override
    public void onExitApp() {
        Tracker.track("exit", "");
    }

    @Override
    public void customEvent(String messge) {
        Tracker.track("custom", messge);
    }

    @Override
    public void onPause() {
        Tracker.track("pause", "");
    }

    @Override
    public void onResume() {
        Tracker.track("resume", "");
    }

    @Override
    public void onRequestSdkPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the request code is sent; the permission names and grant results are not reported.
        Tracker.track("permissions", String.valueOf(requestCode));
    }

    @Override
    public String getDeviceId() {
        // Whatever the Tracker returns is passed on unchanged.
        return Tracker.getDeviceId();
    }
}
