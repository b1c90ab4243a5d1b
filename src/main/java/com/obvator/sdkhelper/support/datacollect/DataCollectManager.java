/*
 * Forwards analytics and lifecycle events to every collector plugin held in a name-keyed map.
 * initPlugins must run first: until then the map is empty and each forwarding call loops over
 * nothing. Each forwarding method walks the map's values and skips null entries. initDataSDK also
 * stores the activity that onRequestSdkPermissionsResult later reuses to re-run initialisation,
 * and getDeviceId queries a single plugin by its key.
 */
package com.obvator.sdkhelper.support.datacollect;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.obvator.plugin_data.reyunsolar.IDataCollectManagerImpl;

import java.util.HashMap;

/**
 * 功能描述：统计数据的管理类，统一管理接入的统计插件
 * <p>
 * 1） 接入注册账号接口
 * 2） 接入登录接口
 * 3） 接入创建角色接口
 * 4） 接入升级接口
 * 5） 接入支付接口
 * 6） 接入自定义事件接口（如：点击购买、主播如约、宣传分享等等）
 **/
public class DataCollectManager {

    private final String TAG = "DataCollectManager";

    // 各统计插件对应实现类
    private HashMap<String, IDataCollectManager> mIDataCollectManagerPlugins = new HashMap<String, IDataCollectManager>();

    /**
     * Created lazily by getInstance and kept for the process lifetime.
     */
    private static DataCollectManager mDataManager;

    /**
     * Null until initDataSDK runs; afterwards it holds the activity from the most recent call.
     */
    private Activity mActivity;

    /**
     * Being public, it allows instances apart from the shared one, each starting with its own
     * empty plugin map.
     */
    public DataCollectManager() {

    }

    /**
     * Synchronising on the class keeps two threads from each creating a separate instance on first
     * use.
     */
    public synchronized static DataCollectManager getInstance() {
        if (mDataManager == null) {
            mDataManager = new DataCollectManager();
        }

        return mDataManager;
    }

    // 这里添加各统计插件的实现类。
    public void initPlugins(Context context) {
        // The key is what getDeviceId must be given; calling this again replaces the entry under
        // the same key, so the map still holds one plugin.
        mIDataCollectManagerPlugins.put("reyunsolar", new IDataCollectManagerImpl());
    }

    /**
     * 在Application#onCreate() 初始化统计SDK
     */
    final public void applicationInitSdk(Application application) {
        // HashMap iteration order is unspecified, so plugins are notified in no fixed order.
        for (IDataCollectManager manager : mIDataCollectManagerPlugins.values()) {
            if (manager != null) {
                manager.applicationInitSdk(application);
            }
        }
    }

    /**
     * 在Activity#onCreate() 初始化统计SDK
     */

    final public void initDataSDK(Activity activity) {
        // Stored before forwarding so later permission results can repeat initialisation with the
        // same activity.
        this.mActivity = activity;

        for (IDataCollectManager manager : mIDataCollectManagerPlugins.values()) {
            if (manager != null) {
                manager.initDataSDK(activity);
            }
        }
    }

    /**
     * 当用户注册账号时，调用此方法，需要提供用户名。
     */
    final public void registerAccount(String loginName) {
        for (IDataCollectManager manager : mIDataCollectManagerPlugins.values()) {
            if (manager != null) {
                manager.registerAccount(loginName);
            }
        }
    }


    /**
     * 当用户使用已有的帐号登录时，调用此方法。
     */
    final public void loginAccount(String loginName) {
        for (IDataCollectManager manager : mIDataCollectManagerPlugins.values()) {
            if (manager != null) {
                manager.loginAccount(loginName);
            }
        }
    }

    /**
     * 当当前角色创建成功时，调用此方法。
     * 说明：游戏中创建第一个角色成功的时候需要调用该函数
     *
     * @param roleId
     * @param roleName
     * @param zoneName
     */
    final public void createRole(String roleId, String roleName, String zoneName) {
        for (IDataCollectManager manager : mIDataCollectManagerPlugins.values()) {
            if (manager != null) {
                manager.createRole(roleId, roleName, zoneName);
            }
        }
    }

    /**
     * 当角色升级时，调用此方法。
     *
     * @param levelId
     */
    final public void updateLevel(String levelId) {
        for (IDataCollectManager manager : mIDataCollectManagerPlugins.values()) {
            if (manager != null) {
                manager.updateLevel(levelId);
            }
        }
    }

    /**
     * 在游戏进行充值的时候，调用此方法。
     *
     * @param jinE 充值金额
     */
    final public void payReport(String jinE) {
        // The amount string is passed unchanged; no parsing or validation happens here.
        for (IDataCollectManager manager : mIDataCollectManagerPlugins.values()) {
            if (manager != null) {
                manager.payReport(jinE);
            }
        }
    }

    /**
     * 当离开app时调用，此接口用于保存用户的游戏时长及其它信息。
     * 在游戏包实现多个activity时，所有activity都要调用onPause()与onResume方法
     */
    final public void onExitApp() {
        for (IDataCollectManager manager : mIDataCollectManagerPlugins.values()) {
            if (manager != null) {
                manager.onExitApp();
            }
        }
    }

    /**
     * 当玩家在游戏中完成自定义事件（例如分享、点击购买、通关等）时，调用此方法
     *
     * @param message 事件名称
     */
    final public void customEvent(String message) {
        for (IDataCollectManager manager : mIDataCollectManagerPlugins.values()) {
            if (manager != null) {
                manager.customEvent(message);
            }
        }
    }

    /**
     * Pairs with onResume, which forwards to the plugins in the same way.
     */
    final public void onPause() {
        for (IDataCollectManager manager : mIDataCollectManagerPlugins.values()) {
            if (manager != null) {
                manager.onPause();
            }
        }
    }

    final public void onResume() {
        for (IDataCollectManager manager : mIDataCollectManagerPlugins.values()) {
            if (manager != null) {
                manager.onResume();
            }
        }
    }

    final public void onRequestSdkPermissionsResult(int requestCode, String[] permissions,
                                                    int[] grantResults) {
        for (IDataCollectManager manager : mIDataCollectManagerPlugins.values()) {
            if (manager != null) {
                manager.onRequestSdkPermissionsResult(requestCode, permissions, grantResults);
                // Runs inside the loop, so after each plugin handles the result, every plugin is
                // initialised again with the activity saved by the last initDataSDK call.
                initDataSDK(mActivity);
            }
        }
    }


    // 获取各渠道统计插件的设备码
    public String getDeviceId(String channelName) {
        // Only registered names reach the plugin; for example, "reyunsolar" matches after
        // initPlugins has run.
        if (mIDataCollectManagerPlugins.containsKey(channelName)) {
            return mIDataCollectManagerPlugins.get(channelName).getDeviceId();
        }

        // Returned for unregistered names, including any call made before initPlugins.
        return "unknown";
    }

}
