/*
 * Base class for channel integration: the game calls these hooks, and a channel subclass overrides
 * the account, payment and exit ones, which do nothing here. The channel-independent parts are
 * wired in here. init starts the statistics plugins, then sharing, then push, in that order.
 * Lifecycle and activity-result callbacks are forwarded to statistics and sharing, and the
 * statistics, share and notification methods are thin wrappers over those modules. Work that
 * builds UI is posted to the UI thread so it runs there whatever thread the caller is on.
 */
package com.obvator.androidsupport;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.obvator.androidsupport.notification.NotificationConnector;
import com.obvator.androidsupport.share.YCShareConnector;
import com.obvator.sdkhelper.support.datacollect.DataCollectManager;

/**
 * 渠道 SDK 接入的基类：渠道类（SDKWork）覆盖登录、支付、退出等渠道相关的方法；
 * 统计、分享、推送等与渠道无关的功能在这里交给对应的模块。
 */
public class SDKWorkBase {

    /**
     * Key passed to the statistics manager to choose the plugin whose device id GetStatisticsSDKID
     * returns.
     */
    private static final String STATISTICS_PLUGIN = "reyunsolar";

    public void init(Activity act, String param) {
        // Statistics start-up runs in three steps in this order: plugins first, then
        // application-level init, then activity-level init.
        DataCollectManager dataCollect = DataCollectManager.getInstance();
        dataCollect.initPlugins(act);
        dataCollect.applicationInitSdk(act.getApplication());
        dataCollect.initDataSDK(act);
        // A failure in share setup is only printed, so push setup below still runs.
        try {
            YCShareConnector.initialize(act, act);
        } catch (Exception e) {
            e.printStackTrace();
        }
        initPush(act);
    }

    /**
     * Empty hook for push, called at the end of init.
     */
    public void initPush(Activity act) {
    }

    // ============================账号==================================================
    public void login(Activity act, String param) {
    }

    /**
     * There is no separate login view here, so showing it just starts login with an empty
     * parameter.
     */
    public void showLoginView(Activity act) {
        login(act, "");
    }

    /**
     * Empty hook; a channel overrides it to handle its login result.
     */
    public void OnLoginCallBack(Activity act, String uid, String sid) {
    }

    /**
     * A cancelled login starts login again at once, so a player cannot leave the login flow by
     * cancelling unless a subclass overrides this.
     */
    public void onLoginCancelCallBack(Activity act) {
        login(act, "");
    }

    /**
     * An empty string means there is no channel account id. The false results of hasLogout and
     * hasChangeAccount tell the caller that the channel offers neither action.
     */
    public String requestAccountId() {
        return "";
    }

    public boolean hasLogout() {
        return false;
    }

    public void logout(Activity act) {
    }

    public boolean hasChangeAccount() {
        return false;
    }

    public void changeAccount(Activity act) {
    }

    public void submitUserInfoData(Activity act, String roleInfo, boolean isLevelUp) {
    }

    // ============================支付==================================================
    public void pay(Activity act, String order, String userInfo) {
    }

    // 支付结果由渠道服务端通知游戏服务器，客户端没有要校验的
    public void payVerify(Activity act) {
    }

    // ============================退出==================================================
    public void showExitView(Activity act) {
    }

    public void exit(Activity act) {
    }

    // ============================权限==================================================
    // 首次申请的权限有了结果：统计 SDK 按授权结果重新初始化
    public void onInitAfterGetPermissionSuc(Activity act, int requestCode, String[] permissions, int[] grantResults) {
        // Only the statistics manager receives these results; act is not used.
        DataCollectManager.getInstance().onRequestSdkPermissionsResult(requestCode, permissions, grantResults);
    }

    // 首次权限的结果已交给 onInitAfterGetPermissionSuc，其余权限由申请它的功能自己读取
    public void onRequestPermissionsResult(Activity act, int requestCode, String[] permissions, int[] grantResults) {
    }

    // 首次权限申请不限制弹出次数
    public boolean isFirstPermissionShowLimit() {
        return false;
    }

    public String[] getRequestPermissions() {
        // By default no extra permissions are requested: the result is an empty array, never null.
        return new String[0];
    }

    public void syncVar() {
    }

    public void advanceFeatures(Activity act, String param) {
    }

    // ============================生命周期==================================================
    public void onStart(Activity act) {
    }

    /**
     * Resume, pause and destroy are forwarded to statistics, and destroy is reported there as an
     * app exit.
     */
    public void onResume(Activity act) {
        DataCollectManager.getInstance().onResume();
    }

    public void onPause(Activity act) {
        DataCollectManager.getInstance().onPause();
    }

    public void onDestroy(Activity act) {
        DataCollectManager.getInstance().onExitApp();
    }

    public void onRestart(Activity act) {
    }

    public void onStop(Activity act) {
    }

    /**
     * New intents and activity results go to the share module, which may be waiting on them for a
     * share result.
     */
    public void onNewIntent(Activity act, Intent intent) {
        YCShareConnector.onNewIntent(intent);
    }

    public void onActivityResult(Activity act, int requestCode, int resultCode, Intent data) {
        YCShareConnector.onActivityResult(requestCode, resultCode, data);
    }

    // ============================统计==================================================
    public String GetStatisticsSDKID(Activity act) {
        // Returns the device id of the plugin chosen by STATISTICS_PLUGIN; getSolardid is only an
        // alias for this.
        return DataCollectManager.getInstance().getDeviceId(STATISTICS_PLUGIN);
    }

    public String getSolardid(Activity act) {
        return GetStatisticsSDKID(act);
    }

    public String getTdid(Activity act) {
        // Asks the manager for the id under the key "tdid". What comes back for a key with no
        // matching plugin is decided by DataCollectManager.
        return DataCollectManager.getInstance().getDeviceId("tdid");
    }

    public void RegisterStatisticsSDK(String account) {
        DataCollectManager.getInstance().registerAccount(account);
    }

    public void LoginStatisticsSDK(String account) {
        DataCollectManager.getInstance().loginAccount(account);
    }

    /**
     * This is the same call as RegisterStatisticsSDK: the info string is sent as the account name.
     * PostInfoStatisticsLogin likewise matches LoginStatisticsSDK.
     */
    public void PostInfoStatisticsRegister(String info) {
        DataCollectManager.getInstance().registerAccount(info);
    }

    public void PostInfoStatisticsLogin(String info) {
        DataCollectManager.getInstance().loginAccount(info);
    }

    // ============================分享==================================================
    public boolean shareCheckCondition(Activity act, String condition) {
        return YCShareConnector.yc_share_check_condition(condition);
    }

    public boolean shareSetup(Activity act, String param) {
        return YCShareConnector.yc_share_setup(param);
    }

    public void shareShowAlert(Activity act, final String title, final String message) {
        // The alert creates UI, so it is shown on the UI thread.
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                YCShareConnector.yc_share_show_alert(title, message);
            }
        });
    }

    public boolean shareSendPhoto(Activity act, String param) {
        try {
            // Any exception from the share module becomes false, so a failed share and a thrown
            // error look the same to the caller. The webpage, video and music variants behave the
            // same way.
            return YCShareConnector.yc_share_send_photo(param);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public boolean shareSendWebpage(Activity act, String param) {
        try {
            return YCShareConnector.yc_share_send_webpage(param);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public boolean shareSendVideo(Activity act, String param) {
        try {
            return YCShareConnector.yc_share_send_video(param);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public boolean shareSendMusic(Activity act, String param) {
        try {
            return YCShareConnector.yc_share_send_music(param);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    // ============================其他==================================================
    public boolean ReportNotification(Activity act, String notifyId) {
        try {
            // notifyId must be a decimal integer string: "7" posts notification 7 and returns
            // true, while "abc" returns false. Other exceptions from posting are not caught.
            NotificationConnector.init(act, Integer.parseInt(notifyId));
            return true;
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return false;
        }
    }

    public void openWebPage(final Activity act, final String url) {
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // WebView and Dialog are created on the UI thread. A fresh dialog is built on each
                // call, and its plain WebViewClient makes links load inside the WebView instead of
                // a browser.
                WebView webView = new WebView(act);
                webView.setWebViewClient(new WebViewClient());
                webView.loadUrl(url);
                Dialog dialog = new Dialog(act);
                dialog.setContentView(webView);
                dialog.show();
            }
        });
    }
}
