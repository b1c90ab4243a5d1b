/*
 * Contract for one statistics plugin. It covers start-up hooks, account, role, level, payment and
 * custom events, lifecycle and permission reports, and a device id query.
 */
package com.obvator.sdkhelper.support.datacollect;

import android.app.Activity;
import android.app.Application;

/**
 * 功能描述：统计插件接口，每个统计插件实现一份，由 DataCollectManager 统一调用
 **/
public interface IDataCollectManager {

    void applicationInitSdk(Application application);

    void initDataSDK(Activity activity);

    void registerAccount(String loginName);

    void loginAccount(String loginName);

    void createRole(String roleId, String roleName, String zoneName);

    void updateLevel(String levelId);

    void payReport(String jinE);

    void onExitApp();

    void customEvent(String messge);

    void onPause();

    void onResume();

    void onRequestSdkPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    /**
     * Each plugin returns its own device id.
     */
    String getDeviceId();
}
