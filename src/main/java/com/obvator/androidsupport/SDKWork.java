/*
 * Connects a Unity game to the UC game SDK and reports every outcome to the Unity object
 * "GameWorld" through CallluaCallBack, using messages shaped like "name|args". init shows a
 * blocking progress dialog, registers the event receiver and starts SDK initialization; after that
 * the receiver's annotated handlers drive the flow. A successful SDK login posts the sid to a
 * verification server on a background thread, and a good reply stores result_uid on the activity.
 * pay reads that value through requestAccountId and fetches a signature before calling the SDK.
 * All methods share the static act, which is cast to SupportActivity, so init must run first and
 * must be given a SupportActivity.
 */
package com.obvator.androidsupport;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.widget.Toast;

import cn.gundam.sdk.shell.even.SDKEventReceiver;
import cn.gundam.sdk.shell.even.Subscribe;
import cn.gundam.sdk.shell.exception.AliLackActivityException;
import cn.gundam.sdk.shell.exception.AliNotInitException;
import cn.gundam.sdk.shell.open.OrderInfo;
import cn.gundam.sdk.shell.open.ParamInfo;
import cn.gundam.sdk.shell.open.UCOrientation;
import cn.gundam.sdk.shell.param.SDKParams;
import cn.uc.gamesdk.UCGameSdk;

import com.unity3d.player.UnityPlayer;
import com.obvator.androidsupport.library.PermissionUtils;
import com.obvator.androidsupport.notification.NotificationConnector;
import com.obvator.notchtool.NotchTool;
import com.obvator.notchtool.args.NotchProperty;
import com.obvator.notchtool.core.OnCallBack;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class SDKWork extends SDKWorkBase {


    /**
     * Created in init and dismissed by both init handlers, so the SDK's init events rely on init
     * having set it.
     */
    private ProgressDialog dialog;
    /**
     * Set on the first camera request in advanceFeatures and never reset, so the camera permission
     * is asked for at most once per instance, even if it was denied.
     */
    private boolean permission_requested_camera = false;
    private String TAG = "SDKWorkUC";
    /**
     * Static so the receiver handlers, requestAccountId, sign and syncVar can reach the activity
     * that init was given; each of them casts it to SupportActivity.
     */
    public static Activity act;
    /**
     * Holds the init parameter so onInitFailed can retry with the same pullup_info.
     */
    private String pullupInfo;


    /**
     * 广播接收器，对应sdk文档中的广播内容
     */
    private SDKEventReceiver receiver = new SDKEventReceiver() {

        // Event 1 is init success: it closes the blocking dialog and asks the activity for its
        // first permissions; a failed cast or request is only logged.
        @Subscribe(event = 1)
        private void onInitSucc() {
            Log.i(TAG, "init succ");  //初始化成功
            dialog.dismiss();
            try {
                ((SupportActivity)act).requestFirstPermissions();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Each init failure starts another attempt at once with the stored pullupInfo, and no
        // count of attempts is kept; the dialog is not shown again for the retry.
        @Subscribe(event = 2)
        private void onInitFailed(String msg) {
            Log.i(TAG, "init failed");  //初始化失败
            dialog.dismiss();
            ucSdkInit(pullupInfo);
        }

        // Builds {"sid": sid} (sid "abc" gives {"sid":"abc"}), clears m_uid, stores the sid and
        // that JSON on the activity, then sends the same JSON as the request body for server
        // verification, tagged with the activity's login channel.
        @Subscribe(event = 4)
        private void onLoginSucc(String sid) {
            Log.i(TAG, "login succ,sid=" + sid);//登陆成功
            JSONObject jo = new JSONObject();
            try {
                jo.put("sid", sid);
                ((SupportActivity)act).m_uid = "";
                ((SupportActivity)act).m_sid = sid;
                ((SupportActivity)act).m_result = jo.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            OnLoginCallBack(act,((SupportActivity)act).getLoginChannel(), jo.toString());
        }

        // A failed login reopens the SDK login at once, so the player stays on the login screen
        // until it succeeds.
        @Subscribe(event = 5)
        private void onLoginFailed(String msg) {
            Log.i(TAG, "login fail:"+msg);  //登陆失败
            login(act,"");
        }

        // Order creation is only logged as "amount,orderId,payWay"; Unity gets no message, because
        // the payment result is settled on the server side.
        @Subscribe(event = 7)
        private void onCreateOrderSucc(OrderInfo orderInfo) {
            if (orderInfo != null) {//订单已经成功生成
                String s = orderInfo.getOrderAmount() + "," + orderInfo.getOrderId() + "," + orderInfo.getPayWay();
                Log.i(TAG, "订单已生成，获取支付结果请留意服务端回调" + s);
            }
            Log.i(TAG, "pay create succ");

        }

        // Closing the pay screen is logged but not reported to Unity.
        @Subscribe(event = 8)
        private void onPayUserExit(OrderInfo orderInfo) {
            if (orderInfo != null) {
                String s = orderInfo.getOrderAmount() + "," + orderInfo.getOrderId() + "," + orderInfo.getPayWay();
                Log.i(TAG, "支付界面关闭" + s);
            }
            Log.i(TAG, "pay exit");

        }

        // Tells Unity to return to its login view; the handler for event 23 also ends here,
        // because it calls logout.
        @Subscribe(event = 13)
        private void onLogoutSucc() {
//			login 注销成功，游戏方需要在此事件中做角色数据的清理工作，同时需要返回游戏的登陆界面

            Log.i(TAG, "logout succ");
            UnityPlayer.UnitySendMessage("GameWorld", "CallluaCallBack", "toLoginView|1");
        }

        @Subscribe(event = 14)
        private void onLogoutFailed() {
//			login 注销失败
            Log.i(TAG, "logout failed");

        }

        // Confirmed exit: the activity finishes first and then the process kills itself, so no SDK
        // or Unity thread keeps running.
        @Subscribe(event = 15)
        private void onExit(String msg) {
//			系统退出事件，游戏方需要在此时间中退出SDK相关框架
            Log.i(TAG, msg);

            act.finish();
            android.os.Process.killProcess(android.os.Process.myPid());    //结束当前进程
        }

        @Subscribe(event = 16)
        private void onExitCanceled(String msg) {
//			系统取消退出，不需要做任何操作
            Log.i(TAG, msg);

        }

        // The SDK asks for an account switch: this calls logout, and the logout-success event then
        // sends Unity back to its login view.
        @Subscribe(event = 23)
        private void onAccountSwitchRequest(String msg) {
//			系统请求切换其他账号，游戏方需要在此事件中做角色数据的清理工作，同时需要返回游戏的登陆界面

            Log.i(TAG, "AccountSwitch succ,sid=" + msg);
            logout(act);
        }
    };

    /**
     * The order of steps matters: act and pullupInfo are stored before any handler can read them,
     * and the receiver is registered before initSdk so the init success or failure event is not
     * missed. The dialog cannot be cancelled, so the player waits until event 1 or 2 closes it.
     */
    @Override
    public void init(final Activity act, String param) {
        super.init(act, param);
        SDKWork.act = act;
        this.pullupInfo = param;
        dialog = ProgressDialog.show(act, "", "正在初始化", true);
        dialog.setCancelable(false);
        UCGameSdk.defaultSdk().registerSDKEventReceiver(receiver);
        ucSdkInit(param);
    }

    /**
     * Builds landscape ParamInfo with the fixed game id and account changes allowed, and wraps it
     * together with pullup_info in SDKParams. It uses the static act rather than a parameter. It
     * is called from init, from onInitFailed and, with a null pullup_info, from onActivityResult.
     */
    private void ucSdkInit(String param){
        ParamInfo paramInfo = new ParamInfo();
        paramInfo.setGameId(744760);
        paramInfo.setOrientation(UCOrientation.LANDSCAPE);
        //从UC官网上申请并填写相关数据，后会给予开发者相关ID，请UC游戏管理员配给或者申请
        paramInfo.setEnableUserChange(true);  //当值为TRUE时允许更换账号；当值为FALSE时切换账号请直接调用login接口
        SDKParams sdkParams = new SDKParams();
        sdkParams.put("gameParams", paramInfo);
        sdkParams.put("pullup_info",param);
        try {
            UCGameSdk.defaultSdk().initSdk(act, sdkParams);  //调用初始化接口
        } catch (AliLackActivityException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initPush(final Activity act) {
        try{
            NotificationConnector.init(act, 1);
            NotificationConnector.clean(act);
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void login(final Activity act,String param){
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    UCGameSdk.defaultSdk().login(act, null);
                } catch (AliLackActivityException e) {// 请检查调用SDK登录接口的Activity或Service等是否传入
                    e.printStackTrace();
                } catch (AliNotInitException e) {// 请检查调用SDK登录接口之前是否调用了初始化接口
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 登陆回调
     *
     * @param act
     * @param ch
     * @param result
     */
        @Override
        public void OnLoginCallBack(final Activity act,final String ch,final String result) {
            // The client is set up on the calling thread with a 15 s connect timeout, a 20 s read
            // timeout and redirects off. The request runs on a new thread so the network wait does
            // not block the UI, and the finally block shuts the client down on every path.
            HttpClient httpClient = new DefaultHttpClient();
            final HttpParams httpParameters = httpClient.getParams();
            HttpConnectionParams.setConnectionTimeout(httpParameters, 15000);
            HttpConnectionParams.setSoTimeout(httpParameters, 20000);
            HttpClientParams.setRedirecting(httpParameters, false);
            new Thread() {
                @Override
                public void run() {

                    try {
                        // The query string joins the device id, channel, cps id and the two client
                        // values unencoded; the request body is the sid JSON from onLoginSucc.
                        int cpsid = ((SupportActivity)act).getCpsChannel();
                        String clientId = YCSDKUtilityConnector.showmeyourmoney(act);
                        String clientHash = YCSDKUtilityConnector.whoisyourdaddy(act);
                        String verifurl = "https://member.vendor.example/Member.ashx?q=3auth&did=" + ((SupportActivity)act).getDid(act) + "&ch="+ ch +"&cpsid=" + cpsid + "&client_id=" + clientId + "&client_h="+ clientHash ;


                        HttpPost post = new HttpPost(verifurl);
                        Log.i(TAG, "CpsChannel: " + cpsid + "url: " + post.getURI());
                        post.setHeader("Content-Type",
                                "application/x-www-form-urlencoded");
                        post.setHeader("Charset", "UTF-8");
                        StringEntity entity = new StringEntity(result,
                                "UTF-8");
                        entity.setContentType("application/json");
                        post.setEntity(entity);

                        HttpResponse response = httpClient.execute(post);
                        int code = response.getStatusLine().getStatusCode();
                        // On HTTP 200 the raw reply is passed to Unity as "loginCallBack|" + body
                        // before it is parsed, so Unity sees it whatever "ok" holds.
                        if (code == HttpStatus.SC_OK) {
                            String message = EntityUtils.toString(response
                                    .getEntity());
                            Log.i(TAG, "-ssss--" + message);
                            UnityPlayer.UnitySendMessage("GameWorld", "CallluaCallBack", "loginCallBack|" + message);
                            try {
                                JSONObject jsonObject = new JSONObject(message);
                                // optInt returns 0 when "ok" is missing or not numeric, so such a
                                // reply takes the success branch and stores an empty uid.
                                int statusCode = jsonObject.optInt("ok");
                                if (statusCode == 0) {
                                    Log.i(TAG, "Login successfully!");
                                    // The uid has "ucfU" removed before it is stored: "ucfU123"
                                    // becomes "123", and that value is the accountId later sent by
                                    // pay.
                                    String uid = jsonObject
                                            .optString("uid");
                                    ((SupportActivity)act).result_uid = uid.replace("ucfU", "");
                                }
                                else if (statusCode == 5){
                                    //合法用户

                                }else {//登录失败
                                    // Any "ok" value other than 0 or 5 tells Unity
                                    // "reloginCallBack|loginFailed;".
                                    UnityPlayer.UnitySendMessage("GameWorld", "CallluaCallBack",
                                            "reloginCallBack|" + "loginFailed" + ";");
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        } else {
                            // 回调游戏方登陆失败

                            act.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(act, "登陆验证失败", Toast.LENGTH_SHORT)
                                            .show();
                                }
                            });
                            UnityPlayer.UnitySendMessage("GameWorld", "CallluaCallBack",
                                "reloginCallBack|" + "loginFailed" + ";");
                        }
                        Log.i(TAG, "-ssss-code-" + code);
                    } catch (Exception e) {

                        // A network, parse or cast error restarts the SDK login; this works from
                        // the background thread because login posts its call to the UI thread.
                        login(act,"");
                        e.printStackTrace();
                    } finally {
                        httpClient.getConnectionManager().shutdown();
                    }
                }
            }.start();

        }

        @Override
        public void pay(Activity act, String order,String userInfo) {
            // Builds the SDK pay parameters and a JSON copy of the same fields; the copy is sent
            // to sign, and the returned signature is attached to the SDK parameters, so both sets
            // must hold identical values.
            try {
                JSONObject jsonOrder = new JSONObject(order);
                JSONObject jsonuserinfo = new JSONObject(userInfo);
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("callbackInfo", jsonuserinfo.optString("serverID"));
                map.put("notifyUrl", "http://pay.vendor.example/ucf/notify_url.php");
                // The order amount is in hundredths and becomes a decimal string: 600 gives 6.0,
                // which is sent as "6.0".
                double jsonOrderAmount = jsonOrder.optInt("amount")/100.0;
                map.put("amount", jsonOrderAmount + "");
                map.put("cpOrderId", jsonOrder.optString("cpOrderID"));
                // accountId is the result_uid stored by login verification, so payment relies on
                // an earlier successful verification.
                map.put("accountId", this.requestAccountId());
                map.put("signType", "MD5");

                SDKParams sdkParams = new SDKParams();
                sdkParams.putAll(map);

                JSONObject jsonpost = new JSONObject();
                jsonpost.put("callbackInfo", jsonuserinfo.optString("serverID"));
                jsonpost.put("notifyUrl", "http://pay.vendor.example/ucf/notify_url.php");
                jsonpost.put("amount", "" + jsonOrder.optInt("amount")/100.0);
                jsonpost.put("cpOrderId", jsonOrder.optString("cpOrderID"));
                jsonpost.put("accountId", this.requestAccountId());
                jsonpost.put("signType", "MD5");


                // sign makes a network call on the calling thread, and pay waits for it. An empty
                // or null signature throws, so the outer catch reports
                // "OnPurchaseFail|1;<orderId>;9990"; if sign itself failed with an exception,
                // Unity has already received code 9989 as well.
                final String resultSign = sign(jsonpost);
                if(resultSign == null || resultSign.isEmpty())
                {
                    throw new Exception("data sign fail");
                }
                sdkParams.put("sign", resultSign);

                try {
                    Log.i(TAG, "sdkParams:" + sdkParams.toString());
                    // Any exception from the SDK pay call is reported to Unity with the same 9990
                    // code and the activity's orderId.
                    UCGameSdk.defaultSdk().pay(act, sdkParams);

                } catch (Exception e) {
                    Log.e(TAG, "charge failed - Exception:支付失败" + e.toString());
                    UnityPlayer.UnitySendMessage("GameWorld", "CallluaCallBack",
                            "OnPurchaseFail|" + "1;" + ((SupportActivity)act).orderId + ";9990");
                    e.printStackTrace();
                }

            } catch (Exception e) {
                Log.e(TAG, "charge failed - Exception:支付失败" + e.toString());
                UnityPlayer.UnitySendMessage("GameWorld", "CallluaCallBack",
                        "OnPurchaseFail|" + "1;" + ((SupportActivity)act).orderId + ";9990");

                e.printStackTrace();
            }
        }


    @Override
    public String requestAccountId(){
        // Returns whatever OnLoginCallBack last stored after a response with ok equal to 0.
        return ((SupportActivity)act).result_uid;
    }





    /**
     * Posts the payment fields as JSON to the signing endpoint and returns the reply's "sign"
     * field. A non-200 status gives an empty string, and a missing field also gives an empty
     * string through optString. An exception reports code 9989 to Unity through the static act and
     * also returns an empty string.
     */
    private static String sign(JSONObject jsonpost) {

        String resultSign = "";

        HttpClient httpClient = new DefaultHttpClient();
        final HttpParams httpParameters = httpClient.getParams();
        HttpConnectionParams.setConnectionTimeout(httpParameters, 15000);
        HttpConnectionParams.setSoTimeout(httpParameters, 20000);
        HttpClientParams.setRedirecting(httpParameters, false);
        try {
            HttpPost post = new HttpPost("http://pay.vendor.example/ucf/sign_rsa.php");
            Log.i("SDKWorkUC", "reqMap: "  + jsonpost);
            post.setHeader("Content-Type","application/x-www-form-urlencoded");
            post.setHeader("Charset", "UTF-8");
            StringEntity entity = new StringEntity(jsonpost.toString(),"UTF-8");
            entity.setContentType("application/json");
            post.setEntity(entity);
            // Reading the request entity for the log does not use it up, because a StringEntity
            // can be read again, so it is still sent in full.
            Log.i("SDKWorkUC", "支付sign: " + "url: " + post.getURI()  + EntityUtils.toString(post.getEntity()));
            HttpResponse response = httpClient.execute(post);
            int code = response.getStatusLine().getStatusCode();
            if (code == HttpStatus.SC_OK) {
                String result_sign = EntityUtils.toString(response
                        .getEntity());
                JSONObject jsonresult = new JSONObject(result_sign);
                resultSign = jsonresult.optString("sign");
                Log.i("SDKWorkUC", "支付 获取 sign:succ");
            } else {
                Log.i("SDKWorkUC", "支付 获取 sign:fail");
            }
            Log.i("SDKWorkUC", "支付sign:statusCode:" + code + "signresult:"+resultSign);
        } catch (Exception e) {
            UnityPlayer.UnitySendMessage("GameWorld", "CallluaCallBack",
                "OnPurchaseFail|" + "1;" + ((SupportActivity)act).orderId + ";9989");
            e.printStackTrace();
        } finally {
            httpClient.getConnectionManager().shutdown();
        }
        return resultSign;
    }

    @Override
    public boolean hasChangeAccount(){
        return true;
    }

    @Override
    public void changeAccount(Activity act){
        login(act,"");
    }
    @Override
    public void showExitView(Activity act){
        // Opens the SDK exit dialog; the player's choice comes back as event 15 (exit) or event 16
        // (cancelled).
        try {
            UCGameSdk.defaultSdk().exit(act, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    public void exit(final Activity act){
    }
    @Override
    public void submitUserInfoData(Activity act,String roleInfo,final boolean isLevelUp)
    {
        // Level and creation time go through Long.parseLong, so a missing or non-numeric value
        // throws NumberFormatException; the outer catch logs it and no role data is submitted.
        try{
            JSONObject jsonRoleInfo = new JSONObject(roleInfo);
            SDKParams sdkParams = new SDKParams();
            sdkParams.put("roleId", jsonRoleInfo.optString("gameRoleID"));
            sdkParams.put("roleName",jsonRoleInfo.optString("gameRoleName"));
            sdkParams.put("roleLevel", Long.parseLong(jsonRoleInfo.optString("gameRoleLevel")));
            sdkParams.put("roleCTime",Long.parseLong(jsonRoleInfo.optString("roleCreateTime")));
            sdkParams.put("zoneId", jsonRoleInfo.optString("serverID"));
            sdkParams.put("zoneName",jsonRoleInfo.optString("serverName"));
            try {
                UCGameSdk.defaultSdk().submitRoleData(act, sdkParams);  //提交数据
                Log.i(TAG, "数据已提交，查看数据是否正确，请到开放平台接入联调工具查看");
            } catch (AliNotInitException e) {// 请检查调用SDK接口之前是否调用了初始化接口
                e.printStackTrace();
            } catch (AliLackActivityException e) {// 请检查调用SDK接口的Activity或Service等是否传入
                e.printStackTrace();
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }
    @Override
    public void logout(Activity act){
        try {
            // Success and failure arrive as events 13 and 14; failures inside this call are only
            // logged.
            UCGameSdk.defaultSdk().logout(act, null);
        } catch (AliLackActivityException e) {
            e.printStackTrace();
        } catch (AliNotInitException e) {
            e.printStackTrace();
        }
    }
    @Override
    public void onStart(Activity act){
        super.onStart(act);
    }
    @Override
    public void onResume(Activity act){
        super.onResume(act);
    }
    @Override
    public void onPause(Activity act){
        super.onPause(act);
    }
    @Override
    public void onDestroy(Activity act){
        Log.d("GameActivity", "----------onDestroy---------");
        super.onDestroy(act);
        // Unregistering stops the SDK from calling handlers that would touch the destroyed
        // activity.
        UCGameSdk.defaultSdk().unregisterSDKEventReceiver(receiver);
        receiver = null;
    }
    @Override
    public void onRestart(Activity act){
        super.onRestart(act);
    }
    @Override
    public void onStop(Activity act){
        super.onStop(act);
    }
    @Override
    public void onNewIntent(Activity act,Intent intent){
        super.onNewIntent(act,intent);
    }
    @Override
    public void onActivityResult(Activity act, int requestCode, int resultCode, Intent data){
        super.onActivityResult(act,requestCode,resultCode,data);
        // Every activity result, whatever its request code, runs SDK init again, this time with a
        // null pullup_info.
        ucSdkInit(null);
    }

    public void NotchAdapt(final Activity activity) {

        Log.i(TAG, "do NotchAdapt");

        // NotchTool.adapt is called on the UI thread. Its callback packs the notch flag, the
        // Android version and the four safe insets into JSON and sends it to Unity as
        // "OnNotchAdapt|" + json.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                NotchTool.adapt(activity, new OnCallBack() {
                    @Override
                    public void onGetProperty(NotchProperty notchProperty) {
                        Log.d(TAG, "NotchAdapt.onGetProperty: notchProperty=>" + notchProperty.toString());
                        JSONObject json = new JSONObject();
                        try {
                            json.put("notchEnable", notchProperty.isNotchEnable());
                            json.put("androidVersion", notchProperty.getAndroidVersion());
                            json.put("safeInsetTop", notchProperty.getSafeInsetTop());
                            json.put("safeInsetBottom", notchProperty.getSafeInsetBottom());
                            json.put("safeInsetLeft", notchProperty.getSafeInsetLeft());
                            json.put("safeInsetRight", notchProperty.getSafeInsetRight());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        Log.d(TAG, "NotchAdapt.onGetProperty: jsonObject=>" + json.toString());
                        UnityPlayer.UnitySendMessage("GameWorld", "CallluaCallBack", "OnNotchAdapt|" + json.toString());
                    }
                });
            }
        });
    }


    @Override
    public void syncVar()
    {
        int granted = 0;
        try {
            // Sends "OnSyncVar|PERMISSION_GRANTED_AUDIO;1" if microphone access is granted and
            // ";0" otherwise; it reads the static act, so it needs init to have run.
            granted = ContextCompat.checkSelfPermission(act, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED ? 1 : 0;
            Log.i(TAG, "send : PERMISSION_GRANTED_AUDIO");
            UnityPlayer.UnitySendMessage("GameWorld", "CallluaCallBack",
                    "OnSyncVar|" + "PERMISSION_GRANTED_AUDIO" + ";" + granted);
        } catch (Exception e) {
            Log.e(TAG, "send : PERMISSION_GRANTED_AUDIO failed");
            e.printStackTrace();
        }

        Log.i(TAG, "send : end");
    }

    @Override
    public void advanceFeatures(final Activity act,String sjsonExt){
        Log.i(TAG, "advanceFeatures:" + sjsonExt);
        try
        {
            JSONObject jsonExt = new JSONObject(sjsonExt);
            String domain = jsonExt.optString("domain");

            if("notch".equals(domain))
            {
                String feature = jsonExt.optString("feature");
                if("getNotch".equals(feature))
                {
                    NotchAdapt(act);
                }
                else if("enable".equals(feature))
                {
                    Log.d(TAG, "enable: "+jsonExt.optBoolean("enable"));
                    // optBoolean returns false when "enable" is missing, so such a request turns
                    // notch use off.
                    NotchTool.applyNotch(act, jsonExt.optBoolean("enable"));
                }
                else
                {
                    Log.d(TAG, "unknown");
                }
            }
            else if("webpage".equals(domain))
            {

            }
            else if("syncvar".equals(domain))
            {
                Log.i(TAG, "enter domain=" + domain);
                syncVar();
            }
            else if("permission".equals(domain))
            {
                String feature = jsonExt.optString("feature");
                if("audio".equals(feature))
                {
                    if(ContextCompat.checkSelfPermission(act, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED)
                    {

                        // An explanation is shown before the system prompt. Only "启用权限", which is
                        // set as the negative button, requests the permission with code 12345;
                        // "暂不" only closes the dialog.
                        new AlertDialog.Builder(act).setTitle("权限启用请求")
                                .setMessage("为了你在游戏内可以使用语音功能，请允许游戏访问您的麦克风权限")
                                .setNegativeButton("启用权限", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        PermissionUtils.requestPermission(act, Manifest.permission.RECORD_AUDIO, 12345);
                                        Log.i(TAG, "permission(audio) : requested");
                                    }
                                }).setPositiveButton("暂不", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                dialog.dismiss();

                            }
                        }).create().show();

                    }
                    else
                    {
                        Log.i(TAG, "permission(audio) : is already ok");
                    }
                }
                else if("camera".equals(feature))
                {
                    Log.i(TAG, "permission(camera) : "+ permission_requested_camera);

                    if(!permission_requested_camera)
                    {
                        // The flag is set before the permission check, so a second "camera"
                        // request does nothing, even when the permission was already granted on
                        // the first call.
                        permission_requested_camera = true;
                        if(ContextCompat.checkSelfPermission(act, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED)
                        {
                            // Request code 12346 tells the camera result apart from the audio
                            // request (12345) when the result arrives.
                            PermissionUtils.requestPermission(act, Manifest.permission.CAMERA, 12346);
                            Log.i(TAG, "permission(camera) : requested");
                        }
                        else
                        {
                            Log.i(TAG, "permission(camera) : is already ok");
                        }
                    }
                }
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }
    @Override
    public String[] getRequestPermissions() {
        Log.i("ui/SDKWork", "getRequestPermissions be called");
        // Returns a new array on each call; these are the permissions declared for this channel.
        return new String[]{
                Manifest.permission.BLUETOOTH,
                Manifest.permission.BLUETOOTH_ADMIN,
                Manifest.permission.INTERNET,
                Manifest.permission.ACCESS_NETWORK_STATE,
                Manifest.permission.ACCESS_WIFI_STATE,
                Manifest.permission.CHANGE_WIFI_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.MODIFY_AUDIO_SETTINGS,
                Manifest.permission.VIBRATE,
                "com.android.launcher.permission.INSTALL_SHORTCUT",
                Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS,
                Manifest.permission.WAKE_LOCK
        };
    }

}
