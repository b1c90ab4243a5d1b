/*
 * Connects a Unity game to Android and SDK services. The game calls the public methods of this
 * activity, and results go back through UnityPlayer.UnitySendMessage to objects such as
 * "GameWorld" and "IPlugin". onCreate sets up device identifiers, native asset access, a battery
 * receiver and one SDKWork instance. Every later lifecycle callback forwards to that SDKWork
 * unless the instance was flagged as a repeat launch and finished early. Login, payment, share,
 * statistics and exit calls are thin forwards to SDKWork, while device queries, brightness,
 * clipboard and log-URL building happen here. The first-permission flow runs through
 * requestFirstPermissions, onRequestPermissionsResult and a timestamp kept in SharedPreferences.
 */
package com.obvator.androidsupport;

import static android.Manifest.permission.READ_PHONE_STATE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.Toast;

import com.gcloudsdk.gcloud.voice.GCloudVoiceEngine;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;
import com.obvator.androidsupport.device_info.DeviceInfo;
import com.obvator.androidsupport.entity.PayInfo;
import com.obvator.androidsupport.library.PermissionUtils;
import com.obvator.androidsupport.oaid.Oaid;
import com.obvator.androidsupport.share.YCShareConnector;

import java.net.URLEncoder;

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
import org.json.JSONObject;

public class SupportActivity extends UnityPlayerActivity {
	/**
	 * Request code for the first permission prompt. When its result arrives, the current time is
	 * saved so later prompts can be throttled.
	 */
	private final int FIRST_REQUEST_CODE_PERMISSIONS = 100;
	/**
	 * Request code used when the prompt is shown again inside the one-day window.
	 * onRequestPermissionsResult maps it back to 100 without saving a new timestamp.
	 */
	private final int FIRST_REQUEST_CODE_PERMISSIONS_NOSAVE = 200;

    /**
     * Created and registered by onPowerStateChange(true), then unregistered and nulled by
     * onPowerStateChange(false). Null means it is not currently registered.
     */
    private PowerStateReceiver powerStateReceiver = null;
	/**
	 * Registered in onCreate and unregistered in onDestroy. It keeps battery up to date for the
	 * whole life of a normal instance.
	 */
	private BatteryReceiver batteryReceiver = null;
	//to access assets
	private static AssetManager sAssetManager;
	/**
	 * m_uid is what getUserAccount returns. m_result becomes the POST body in doAccountActive.
	 */
	public String m_uid ="";
	public String m_sid ="";
	public String m_result ="";
	/**
	 * Passed as the first PayInfo argument each time pay builds mPayInfo.
	 */
	public String result_uid="";
	/**
	 * Whole-number battery percentage written by BatteryReceiver and read by GetBattery. It stays
	 * 0 until the first battery broadcast arrives.
	 */
	private int battery = 0;
	/**
	 * Holds the most recent pay request parsed by pay. orderId keeps that request's cpOrderID.
	 */
	PayInfo mPayInfo = null;
	String orderId = "";
	/**
	 * Assigned at the end of onCreate. The lifecycle forwards depend on it, which is why a repeat
	 * instance returns from each of them before touching it.
	 */
	private SDKWork sdkWork = null;
	private Integer logIndex=0;

	static {
		// A static initializer runs before any instance exists, so the native method
		// nativeSetAssetManager is bound before onCreate calls it.
		System.loadLibrary("tolua");
	}

	public SupportActivity()
    {
        super();
        Log.i("Unity", "SupportActivity Construct");
    }

	/**
	 * Set only for the "ucf" login channel when the activity is relaunched with
	 * FLAG_ACTIVITY_BROUGHT_TO_FRONT. Such an instance never creates sdkWork or registers
	 * batteryReceiver, so every callback checks this flag after calling super.
	 */
	public boolean mRepeatCreate = false;
	@Override public void onCreate(Bundle savedInstanceState)
	{		
		Log.i("Unity",this.hashCode() + ",SupportActivity onCreate1");
		Log.i("Unity","开始 time: " + System.currentTimeMillis());
		// Runs before super.onCreate, so the reflective privacy call happens before any of the
		// parent activity's setup.
		callLebian_setPrivacyChecked();
		super.onCreate(savedInstanceState);
		// The constant is placed first in equals, so a null channel from the manifest metadata
		// does not throw here.
		if ("ucf".equals(getLoginChannel())) {
			if((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT)!=0){
				Log.i("SDKWorkUC init", "onCreate with flag FLAG_ACTIVITY_BROUGHT_TO_FRONT");
				mRepeatCreate = true;
				// super.onCreate has already run, as Android requires, so finishing and returning
				// skips only this class's setup.
				finish();
				return;
			}
		}

        // Each identifier library is initialised in its own try block, so a failure in one does
        // not stop the other or the rest of onCreate.
        try {
        	Oaid.init(this);
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			DeviceInfo.init(SupportActivity.this);
		}catch (Exception e){
			e.printStackTrace();
		}

		Log.i("Unity",this.hashCode() + ",SupportActivity onCreate2");
		Log.i("Unity","父类time: " + System.currentTimeMillis());
		// Kept in a static field as well as passed to native code, so the reference stays
		// reachable for as long as the class is loaded.
		sAssetManager = getAssets();

		nativeSetAssetManager(this,sAssetManager);

		Log.i("Unity","第二time: " + System.currentTimeMillis());
		GCloudVoiceEngine.getInstance().init(getApplicationContext(), this);

		Log.i("Unity","语音time: " + System.currentTimeMillis());
        // ACTION_BATTERY_CHANGED is a sticky broadcast, so the receiver gets the current level
        // soon after it registers, not only on the next change.
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);//电量变化
        batteryReceiver = new BatteryReceiver();
        registerReceiver(batteryReceiver,intentFilter);

		Log.i("Unity","广播time: " + System.currentTimeMillis());

		// Only builds the "st" log URL and hands it to the game side; no HTTP request is made from
		// this class.
		sendHttpLog("http://pss-i2.obvator.com/stat.ashx?cmd=app_","st","");
		Log.i("Unity","日志time: " + System.currentTimeMillis());
		// pullupInfo is an empty string when the key is absent. It is passed unchanged to
		// SDKWork.init.
		SharedPreferences sp = getSharedPreferences("SP", Context.MODE_PRIVATE);
		String pullupInfo=sp.getString("pullupInfo", "");
		Log.i("SDKWorkUC","pullupInfo:"+pullupInfo);
		sdkWork = new SDKWork();
		sdkWork.init(this,pullupInfo);
		Log.i("Unity","渠道time: " + System.currentTimeMillis());
	}


	@Override protected void onStart()
	{
		Log.i("SupportActivity", this.hashCode() + ",onStart Start!");
		// Every lifecycle override follows the same order: super always runs first, then SDKWork
		// is skipped for a repeat instance that was finished in onCreate.
		super.onStart();
		if(mRepeatCreate){
			Log.i("SupportActivity", "onStart is repeat activity!");
			return;
		}
		sdkWork.onStart(this);
		Log.i("SupportActivity", this.hashCode() + ",onStart End!");

	}
	@Override  public void onDestroy()
	{
		Log.i("SupportActivity", this.hashCode() + ",onDestroy Start!");
		super.onDestroy();
		if(mRepeatCreate){
			Log.i("SupportActivity", "onDestroy is repeat activity!");
			return;
		}
		// Only the receiver registered in onCreate is removed here. powerStateReceiver is removed
		// only by onPowerStateChange(false).
		unregisterReceiver(batteryReceiver);
		sdkWork.onDestroy(this);
		Log.i("SupportActivity", this.hashCode() + ",onDestroy End!");
	}
	@Override  protected void onPause()
	{
		Log.i("SupportActivity", this.hashCode() + ",onPause Start!");
		super.onPause();
		if(mRepeatCreate){
			Log.i("SupportActivity", "onPause is repeat activity!");
			return;
		}
		sdkWork.onPause(this);
		Log.i("SupportActivity", this.hashCode() + ",onPause End!");
	}

	@Override
	protected void onResume()
	{
		Log.i("ApplicationLifeCycle", "onResumeSupportActivity " + getIntent().getFlags());
		Log.i("SupportActivity", this.hashCode() + ",onResume Start!");
		super.onResume();
		if(mRepeatCreate){
			Log.i("SupportActivity", "onResume is repeat activity!");
			return;
		}
		sdkWork.onResume(this);
		Log.i("SupportActivity", this.hashCode() + ",onResume End!");
	}
	@Override public void onRestart()
	{
		Log.i("SupportActivity", this.hashCode() + ",onRestart Start!");
		super.onRestart();
		if(mRepeatCreate){
			Log.i("SupportActivity", "onRestart is repeat activity!");
			return;
		}
		sdkWork.onRestart(this);
		Log.i("SupportActivity", this.hashCode() + ",onRestart End!");
	}
	@Override  public void onStop()
	{
		Log.i("SupportActivity", this.hashCode() + ",onStop Start!");
		super.onStop();
		if(mRepeatCreate){
			Log.i("SupportActivity", "onStop is repeat activity!");
			return;
		}
		sdkWork.onStop(this);
		Log.i("SupportActivity", this.hashCode() + ",onStop End!");
	}


	@Override public void onNewIntent(Intent intent)
	{
		Log.i("SupportActivity", this.hashCode() + ",onNewIntent Start!");
		super.onNewIntent(intent);
		if(mRepeatCreate){
			Log.i("SupportActivity", "onNewIntent is repeat activity!");
			return;
		}
		sdkWork.onNewIntent(this,intent);
		Log.i("SupportActivity", this.hashCode() + ",onNewIntent End!");
	}

	@Override 
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		Log.i("SupportActivity", this.hashCode() + ",onActivityResult Start!");
		super.onActivityResult(requestCode, resultCode, data);
		if(mRepeatCreate){
			Log.i("SupportActivity", "onActivityResult is repeat activity!");
			return;
		}
		// All request codes are forwarded, so SDKWork can handle results from the activities it
		// launched.
		sdkWork.onActivityResult(this,requestCode, resultCode, data);
		Log.i("SupportActivity", this.hashCode() + ",onActivityResult End!");
	}



	/**
	 * Looks up a class and its setPrivacyChecked(Application, Context) method by reflection, so
	 * the app needs no compile-time dependency on it. A missing class, a missing method or an
	 * error during invoke is caught, and the outcome is only logged.
	 */
	private void callLebian_setPrivacyChecked() {
		// 利用反射去调用Lebiansdk的相关方法
		boolean isLebiansdkCallSuccess = true;
		try {
			Class lebianSdkClazz = Class.forName("com.excelliance.lbsdk.LebianSdk");
			java.lang.reflect.Method method_setPrivacyChecked = lebianSdkClazz.getDeclaredMethod("setPrivacyChecked", new Class[]{Application.class, Context.class});
			method_setPrivacyChecked.invoke(lebianSdkClazz, getApplication(), getApplicationContext());

		} catch (Exception e) {
			e.printStackTrace();
			isLebiansdkCallSuccess = false;
		}

		if (isLebiansdkCallSuccess) {
			Log.i("SupportActivity", "Lbsdk_callLebian_setPrivacyChecked_success!");

		} else {
			Log.i("SupportActivity", "Lbsdk_callLebian_setPrivacyChecked_error!");
		}

	}










	/**
	 * Makes the SDK step of onFirstPermissionGetSuc run at most once per activity instance, even
	 * if several first-permission results arrive.
	 */
	private boolean mInitAfterGetPermissionSucFinished = false;
	/**
	 * The flag is set before the SDK call, so a call that throws is not retried. The second try
	 * block still lets DeviceInfo finish when SDKWork fails.
	 */
	private void onFirstPermissionGetSuc(int requestCode, String [] permissions, int[] grantResults){
		try {
			if (mInitAfterGetPermissionSucFinished) {
				return;
			}

			mInitAfterGetPermissionSucFinished = true;
			sdkWork.onInitAfterGetPermissionSuc(SupportActivity.this, requestCode, permissions, grantResults);
		} catch (Exception e) {
			Log.e("SupportActivity", "onPermissionGetSuc: sdkWork.initAfterGetPermissionSuc failed. ex=" + e.getMessage());
		}

		try {
			DeviceInfo.onAfterPermissionFinished(SupportActivity.this);
		} catch (Exception e) {
			Log.e("SupportActivity", "onPermissionGetSuc: DeviceInfo.onAfterPermissionFinished failed. ex=" + e.getMessage());
		}
	}

	/**
	 * The work is posted with runOnUiThread, so the game can call this from its own thread.
	 */
	public void requestFirstPermissions() {
		Log.i("SupportActivity", "requestFirstPermissions");
		try {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					String[] permissionOrg = new String[]{"NULL"};
					if (permissionOrg.length == 0) {
						Log.i("SupportActivity", "permissionOrg = null or empty");
						return;
					}

					Log.i("SupportActivity", "call PermissionUtils.checkAndRequestMorePermissions");
					Log.i("SupportActivity", "check count = " + permissionOrg.length);
					for (int k = 0; k < permissionOrg.length; k++) {
						Log.i("SupportActivity", "check " + permissionOrg[k]);
					}
					// Throttle rule: when SDKWork limits the first prompt and a timestamp is
					// stored, a request within 86,400,000 ms switches to code 200. Example: saved
					// at T and asked at T+3,600,000 gives 200; asked at T+90,000,000 keeps 100,
					// and a new timestamp is saved when that result arrives.
					int requestCode = FIRST_REQUEST_CODE_PERMISSIONS;
					if(sdkWork.isFirstPermissionShowLimit()) {
						try {
							// Zero means nothing is stored, because the getter returns 0 both for
							// a missing key and for a failed read.
							if (getFirstStorePermissionTimestamp(SupportActivity.this) != 0) {
								// 确定是否需要再次弹出第一次权限请求
								long lastPermissionTimestamp = getFirstStorePermissionTimestamp(SupportActivity.this);
								long curTimestamp = System.currentTimeMillis();
								if (curTimestamp < (lastPermissionTimestamp + 86400 * 1000)) {
									requestCode = FIRST_REQUEST_CODE_PERMISSIONS_NOSAVE;
									permissionOrg = new String[]{"NULL"};
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					PermissionUtils.requestMorePermissions(SupportActivity.this, permissionOrg, requestCode);
				}
			});
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	@Override public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// SDKWork is synced before the request code is examined or rewritten.
		sdkWork.syncVar();
		// Code 200 is rewritten to 100 so both take the same path below. Only a genuine 100
		// refreshes the timestamp, so the one-day window counts from the last full prompt.
		if (requestCode == FIRST_REQUEST_CODE_PERMISSIONS_NOSAVE) {
			requestCode = FIRST_REQUEST_CODE_PERMISSIONS;
		} else if (requestCode == FIRST_REQUEST_CODE_PERMISSIONS){
			saveFirstStorePermissionTimestamp(this);
		}


		if (requestCode == FIRST_REQUEST_CODE_PERMISSIONS) {
			// The reported arrays are replaced with the live grant state of these two permissions,
			// read from PackageManager, whatever the prompt actually asked for.
			permissions = new String[]{READ_PHONE_STATE, WRITE_EXTERNAL_STORAGE};
			grantResults = new int [permissions.length];
			for (int i = 0; i < permissions.length; i++) {
				grantResults[i] = this.getPackageManager().checkPermission(permissions[i], this.getPackageName());
			}

		}


		Log.i("SupportActivity", "onFirstRequestPermissionsResult " + requestCode + " " + permissions.length);
		// The loop is bounded by both lengths, so arrays of different sizes cannot index past
		// either one.
		for (int k = 0; k < permissions.length && k < grantResults.length; k++) {
			Log.i("SupportActivity", "result[" + permissions[k] + "," + grantResults[k] + "]");
		}
		Log.i("SupportActivity", "call onFirstRequestMorePermissionsResult");
		if (requestCode == FIRST_REQUEST_CODE_PERMISSIONS) {
			Log.i("SupportActivity", "call onFirstRequestMorePermissionsResult");
			onFirstPermissionGetSuc(requestCode, permissions, grantResults);
		}

		// Each result goes to exactly one handler, chosen by request code: the share connector for
		// SAVE_PHOTO, SDKWork for everything else.
		if(requestCode == YCShareConnector.PermissionRequestCode.SAVE_PHOTO){
			YCShareConnector.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
		}else{
			sdkWork.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
		}
	}

	/**
	 * Any exception is swallowed and 0 is returned, which callers treat as "no prompt recorded".
	 */
	private long getFirstStorePermissionTimestamp(Activity act) {
		long lastPermissionTimestamp = 0L;
		try {
			SharedPreferences sp = act.getSharedPreferences("First_Store_Permission_State", Activity.MODE_PRIVATE);
			lastPermissionTimestamp = sp.getLong("first_store_permission_last_timestamp", 0);
		} catch (Exception e) {

		}
		return lastPermissionTimestamp;
	}

	/**
	 * commit writes synchronously and its boolean result is ignored. A failure only prints a stack
	 * trace, so the throttle simply has no timestamp to use.
	 */
	private void saveFirstStorePermissionTimestamp(Activity act) {
		SharedPreferences sp = null;
		try {

			sp = act.getSharedPreferences("First_Store_Permission_State", Activity.MODE_PRIVATE);
			SharedPreferences.Editor editor = sp.edit();
			editor.putLong("first_store_permission_last_timestamp", System.currentTimeMillis());
			editor.commit();
		} catch (Exception e) {
			e.printStackTrace();
		}


	}








	
	/**
	 * Implemented in the native library loaded by the static block above.
	 */
	private static native void nativeSetAssetManager(Context ct,AssetManager asset);
	
	public int GetBattery()
	{
		return battery;
	}
    public String GetReYunSDKID(){
		return sdkWork.GetStatisticsSDKID(this);
    }
	/**
	 * Reads the "channel" metadata as a string. If the value is not a string, getString returns
	 * null and the integer form is used instead. Example: a numeric manifest value 1024 returns
	 * "1024", and a missing key returns "0".
	 */
	public String GetReYunSDKChannel(){
		ApplicationInfo appInfo = null;
		try {
			appInfo = this.getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
		if (appInfo == null) {
			return "";
		}
		String channel = appInfo.metaData.getString("channel");
		if (channel == null) {
			return String.valueOf(appInfo.metaData.getInt("channel"));
		}
		return channel;
	}

	public void RegisterReYunSDK(String rid){
		sdkWork.RegisterStatisticsSDK(rid);
	}

	public void LoginReYunSDK(String rid){
		sdkWork.LoginStatisticsSDK(rid);
	}


	
	
	/**
	 * true registers the receiver, creating it only if none exists yet. false unregisters it and
	 * clears the field, so the next true creates a new one.
	 */
	public void onPowerStateChange(boolean state)
	{
		if(state) {
			// 注册广播
			if (powerStateReceiver == null) {
				powerStateReceiver = new PowerStateReceiver();
			}
			IntentFilter intentFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);//电量变化
			registerReceiver(powerStateReceiver, intentFilter);
		}
		else if (powerStateReceiver != null)
		{
			// 卸载广播
			unregisterReceiver(powerStateReceiver);
			powerStateReceiver = null;
		}
	}
	
	public boolean hasLogout()
	{
		return sdkWork.hasLogout();
	}
	
	public boolean hasChangeAccount()
	{
		return sdkWork.hasChangeAccount();
	}
	
	@Override  
	public boolean onKeyDown(int keyCode, KeyEvent event) { 
		// The back key opens the SDK exit view and still passes the event on to the parent
		// activity.
		if (keyCode == KeyEvent.KEYCODE_BACK) { 
			showExitView();
		} 
		return super.onKeyDown(keyCode, event);  
	}
	
    public void showExitView()
    {
    	Log.i("SupportActivity", "--调用 showExitView--");	
    	sdkWork.showExitView(this);
    }
    
    public void exit() 
    {
    	Log.i("SupportActivity", "--调用 exit--");	
    	sdkWork.exit(this);
    }
    
    public void advanceFeatures(String param)
    {	
    	sdkWork.advanceFeatures(this,param);
    }


	public void showLoginView(){
    	sdkWork.showLoginView(this);
    }
    public void doLogin(String param)
    {
    	Log.i("SupportActivity", "--调用 doLogin--");
    	sdkWork.login(this,param);
    }

	public void ChangeAccount(){
		sdkWork.changeAccount(this);
    }
    
    public void openWebPage(String param)
    {
    	sdkWork.openWebPage(this, param);
    }


	/**
	 * Sets a 15 s connect timeout, a 20 s read timeout and no redirects, then posts from a new
	 * thread so no network work runs on the caller's thread. Each call owns its own client, which
	 * the finally block shuts down.
	 */
	public void doAccountActive(String ycuid){
		HttpClient client = new DefaultHttpClient();

		HttpParams httpParams = client.getParams();
		HttpConnectionParams.setConnectionTimeout(httpParams, 15000);
		HttpConnectionParams.setSoTimeout(httpParams, 20000);
		HttpClientParams.setRedirecting(httpParams, false);

		Thread thread = new Thread()
		{//登录网络请求
			@Override public void run()
			{
				try{

					HttpResponse res;
					String ch=getLoginChannel();

					// ycuid is URL-encoded as UTF-8, while did and ch are added to the query as
					// they are.
					HttpPost post = new HttpPost("https://pss-a.obvator.com/Member.ashx?q=3auth_n" + "&did=" + getDid(SupportActivity.this)+"&ch="+ch+"&code="+URLEncoder.encode(ycuid, "UTF-8"));
					Log("HttpPost url: " + post.getURI());
					post.setHeader("Content-Type", "application/x-www-form-urlencoded");
					post.setHeader("Charset", "UTF-8");
					StringEntity se = new StringEntity(m_result, "UTF-8");
					se.setContentType("application/json");
					post.setEntity(se);
					res = client.execute(post);
					int ret_code = res.getStatusLine().getStatusCode();
					// On HTTP 200, the response body is prefixed with "activeCallBack|" and sent
					// to GameWorld.CallluaCallBack. Any other status only shows a toast.
					if(ret_code == HttpStatus.SC_OK) {//200
						String result = EntityUtils.toString(res.getEntity());
						Log.i("SupportActivity", "-ssss--"+result);
						String msg = "activeCallBack|"+result;
						//===>>传给c#不看返回值了
						UnityPlayer.UnitySendMessage("GameWorld", "CallluaCallBack", msg);

					}else {

						// A Toast must be created on the UI thread, so it is posted from this
						// worker thread.
						runOnUiThread(new Runnable() {
							@Override public void run() {
								Toast.makeText(SupportActivity.this,  "登陆验证失败", Toast.LENGTH_SHORT).show();
							}
						});
					}
					Log.i("SupportActivity", "-ssss-code-"+ret_code);
				}catch(Exception e){
					e.printStackTrace();
				}finally{
					client.getConnectionManager().shutdown();
				}
			}
		}; thread.start();
	}

	public void OnLoginCallBack(String uid, String sid){
		sdkWork.OnLoginCallBack(this,uid,sid);
	}

	public void OnLoginCancelCallBack(){
		sdkWork.onLoginCancelCallBack(this);
	}

    public void PostInfoReYunLogin(String in_info)
    {
    	sdkWork.PostInfoStatisticsLogin(in_info);
    }
    
    public void PostInfoReYunRegister(String in_info){
    	sdkWork.PostInfoStatisticsRegister(in_info);
    }




	private void HttpGetResponse(String in_url)
	{
		logIndex++;
		String url = in_url +"&index="+logIndex;
	}





	/**
	 * getInt with a default of 0 also returns 0 when the "channel" value is stored as a string
	 * rather than an integer.
	 */
	public int getCpsChannel(){
		ApplicationInfo appInfo = null;
		try {
			appInfo = this.getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
		} catch (Exception e) {
			e.printStackTrace();
			return 0;
		}
		if (appInfo == null) {
			return 0;
		}

		return appInfo.metaData.getInt("channel", 0);
	}

	/**
	 * 登入渠道
	 */
	public String getLoginChannel(){
		// "yc" is returned only when the package lookup fails. A missing "loginsdkname" key
		// returns null from getString.
		ApplicationInfo appInfo = null;
		try {
			appInfo = this.getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
		} catch (Exception e) {
			e.printStackTrace();
			return "yc";
		}
		if (appInfo == null) {
			return "yc";
		}
		return appInfo.metaData.getString("loginsdkname");
	}
    
    public String getNetworkType()
	{
		ConnectivityManager conn = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
		if(conn!=null)
		{
			NetworkInfo info = conn.getActiveNetworkInfo();
			if(info!=null)
			{
				// Wi-Fi maps to "Wifi" and every mobile network maps to "3G", whatever its
				// generation. Other network types, or no active network, return "".
				if (info.getType() == ConnectivityManager.TYPE_WIFI)
				{
					return "Wifi";
				}
				if (info.getType() == ConnectivityManager.TYPE_MOBILE)
				{
					return "3G";
				}
			}
		}   	
    	
    	return "";
	}
	
	public String getOS()
	{
		return "Android OS " + Build.VERSION.RELEASE;
	}
	
	public String getDeviceType()
	{
		return Build.MODEL;
	}

	public String getDid(Context context) {

		return DeviceInfoUtil.getDid(context);
	}
	
	/**
	 * Sends the message to GameWorld.PLog instead of logcat.
	 */
	public void Log(String msg) {
		UnityPlayer.UnitySendMessage("GameWorld", "PLog", msg);
	}
   
   /**
    * Returns true only when the mode equals automatic. A missing setting is caught and leaves the
    * result false.
    */
   public boolean isAutoBrightness()
   {   	   
		 boolean autoBrightness = false;
	        try {
	        	autoBrightness = Settings.System.getInt(getContentResolver(),
	                    Settings.System.SCREEN_BRIGHTNESS_MODE) 
	                    == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC;
	        } catch (Settings.SettingNotFoundException e) {
	            e.printStackTrace();
	        }
	        return autoBrightness;   	
   }
	
	public void stopAutoBrightness()
	{		
	        // Writes the device-wide setting, not just this window. Writes to Settings.System need
	        // the WRITE_SETTINGS grant, and any exception reaches the caller.
	        Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE,
	                Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
	}
	
	public void startAutoBrightness()
	{		
	        Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE,
	                Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
	}
	
	public int getScreenBrightness()
	{
		int value = -1;
		try {
			// The window's 0..1 override is scaled to 0..255 and truncated. Example: 0.5 gives
			// 127. With no override, screenBrightness is -1, which gives -255.
			value =  (int)(getWindow().getAttributes().screenBrightness/(1f/255f));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return value;
	}
	
	public void setScreenBrightness(final int brightness)
	{
		try {
			Log("set original brightness :" + brightness);
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					WindowManager.LayoutParams lp = getWindow().getAttributes();
					// Inverse of the getter's scaling. Example: 255 gives 1.0 and 128 gives about
					// 0.502. The change is posted to the UI thread because window attributes are
					// changed there.
					lp.screenBrightness = brightness * (1f/255f);
					getWindow().setAttributes(lp);
				}
			});
			
		} catch (Exception e) {
			e.printStackTrace();
		}	
	}
	
	public String getUserAccount()
	{
		return m_uid;
	}
	
	public String getAppPackageName()
	{
		return this.getPackageName();
	}
	
	public String getDeviceInfo(String type)
	{
		try {			
			// Exact keys are dispatched first. An unknown key, a null type (the NPE is caught) or
			// any failed lookup returns "".
			if(type.equals("name"))
			{
				return getAppPackageName();	
			}
			else
			if(type.equals("model"))
			{
				return DeviceInfoUtil.getModel();	
			}
			else
			if(type.equals("screen"))
			{
				return DeviceInfoUtil.getScreenWidth(this) +"*"+DeviceInfoUtil.getScreenHeight(this);
			}			
			else
			if(type.equals("os"))
			{
				return DeviceInfoUtil.getOSName()+"_"+ DeviceInfoUtil.getOSVersion();	
			}
			else
			if(type.equals("net"))
			{
				return DeviceInfoUtil.GetNetworkType(this);
			}
			else
			if(type.equals("mac"))
			{
				return DeviceInfoUtil.getMac();	
			}
			else
			if(type.equals("op"))
			{
				return DeviceInfoUtil.getOP(this);	
			}
			else
			if(type.equals("did"))
			{
				return DeviceInfoUtil.getDid(this);	
			}
			else
			if(type.equals("imei"))
			{
				return DeviceInfoUtil.getIMEI(this);
			}
			else
			if(type.equals("loc"))
			{
				return DeviceInfoUtil.getLAC(this)+"_"+DeviceInfoUtil.getCID(this);	
			}
			else
			if(type.equals("tdid"))
			{
				return sdkWork.getTdid(this);
			}
			else
			if(type.equals("solarid"))
			{
				return sdkWork.getSolardid(this);
			}
			else
			if(type.equals("SDSize"))
			{
				return DeviceInfoUtil.getSDCardSize()+"";
			}
			else
			if(type.equals("SySize"))
			{
				return DeviceInfoUtil.getSystemSize()+"";
			}
			// indexOf matches "hasSystemFeature;" anywhere in the key, and the 17 skips exactly
			// that prefix. Example: "hasSystemFeature;android.hardware.nfc" checks
			// "android.hardware.nfc" and returns "true" or "false".
			int pos = type.indexOf( "hasSystemFeature;");
			if(pos != -1)
			{
				String sStr = type.substring(pos + 17);
				boolean hasSystemFeature =  this.getPackageManager().hasSystemFeature(sStr);
				return hasSystemFeature+"";
			}
		}
		catch(Exception e) {
			e.printStackTrace();		
		}
		return "";
	}
	
	public void sendHttpLog(String pre,String cmd,String sub)
	{
		try {
			// cmd is appended directly to pre, so pre ending "cmd=app_" with cmd "st" gives
			// "cmd=app_st". Every fixed field is UTF-8 URL-encoded, but sub is appended raw, so
			// the caller must supply its leading '&' and any encoding.
			String http_url = pre + cmd + "&cpsid=" + getCpsChannel() + 
								"&n=" + URLEncoder.encode(getAppPackageName(),"UTF-8")   +
	   							"&m=" + URLEncoder.encode(DeviceInfoUtil.getModel(),"UTF-8")   + 
	   							"&s=" + URLEncoder.encode(DeviceInfoUtil.getScreenWidth(this) +"*"+DeviceInfoUtil.getScreenHeight(this), "UTF-8")   +
	   							"&os=" + URLEncoder.encode( DeviceInfoUtil.getOSName()+"_"+ DeviceInfoUtil.getOSVersion(), "UTF-8")  +
								"&net=" + URLEncoder.encode(DeviceInfoUtil.GetNetworkType(this), "UTF-8")  +
								"&mac=" + URLEncoder.encode(DeviceInfoUtil.getMac(), "UTF-8")   +
								"&op=" + URLEncoder.encode(DeviceInfoUtil.getOP(this), "UTF-8")   +	
								"&did=" + URLEncoder.encode(DeviceInfoUtil.getDid(this),"UTF-8")   +
								"&imei=" + URLEncoder.encode(DeviceInfoUtil.getIMEI(this), "UTF-8")   +
								"&lac=" + URLEncoder.encode(DeviceInfoUtil.getLAC(this)+"_"+DeviceInfoUtil.getCID(this), "UTF-8") +
								"&ch=" + URLEncoder.encode(getLoginChannel(),"UTF-8") +
								sub;
			Log("send http logs :" + http_url);
			// The URL is handed to GameWorld.SendHttpLog to send. Any exception while building it
			// drops the log after printing a stack trace.
			UnityPlayer.UnitySendMessage("GameWorld", "SendHttpLog", http_url);
		} catch (Exception e) {
			e.printStackTrace();
		}	
	}
	/**
	 * 游戏角色信息
	 * @param varArr  数组json信息 {""}
	 * @param isLevelUp  是否是升级信息
	 * 
	 */
	
	public void submitUserInfoData(String varArr, boolean isLevelUp)
	{
		// The role JSON and level-up flag go to SDKWork unchanged.
		sdkWork.submitUserInfoData(this, varArr, isLevelUp);
	}

	// 把电量变化转发给Unity
	private class PowerStateReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Sends the raw level and scale, not a percentage. Example: level 57 with scale 100
			// sends "GetPower,57,100".
			int level = intent.getExtras().getInt("level");
			int scale = intent.getExtras().getInt("scale");
			UnityPlayer.UnitySendMessage("IPlugin", "OnMessage", String.format("GetPower,%s,%s", level, scale));
		}
	}
    
    class BatteryReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (Intent.ACTION_BATTERY_CHANGED.equals(action)) {
				// 取出当前的电量
				int current = intent.getIntExtra("level", 0);
				int total = intent.getIntExtra("scale", 100);
				
				// Multiplying before dividing keeps integer division from truncating to zero.
				// Example: level 3 with scale 4 gives 300/4 = 75. A missing scale defaults to 100.
				battery = (current * 100) / total;
			}
		}

	}
// ============================支付==================================================
	public void pay(String in_payInfo,String in_roleInfo)
    {
		// optInt and optString give 0 and "" for missing keys. If either JSON string fails to
		// parse, mPayInfo and orderId keep their previous values, but SDKWork.pay still receives
		// both raw strings.
		try{
			JSONObject _roleInfo=new JSONObject(in_roleInfo);
			JSONObject _payInfo=new JSONObject(in_payInfo);
			mPayInfo=new PayInfo(result_uid,
					0,
					_payInfo.optInt("count"),
					_payInfo.optString("goodsName"),
					_payInfo.optString("extrasParams"),
					_payInfo.optInt("amount"),
					_roleInfo.optString("serverID"),
					_payInfo.optString("cpOrderID"),
					"");
			orderId = _payInfo.optString("cpOrderID");
		}catch (Exception e){
			e.printStackTrace();
		}
		Log.i("SupportActivity","支付:orderInfoJson:"+in_payInfo+"roleInfoJson:"+in_roleInfo);
		sdkWork.pay(this,in_payInfo,in_roleInfo);
    }

	public void payVerify(){
		sdkWork.payVerify(this);
	}

	public boolean shareCheckCondition(String in_data){
		return sdkWork.shareCheckCondition(this,in_data);
	}

	public boolean shareSetup(String in_data){
		return sdkWork.shareSetup(this,in_data);
	}
	public void shareShowAlert(String in_data,String in_data2){
		sdkWork.shareShowAlert(this,in_data,in_data2);
	}
	public boolean shareSendPhoto(String in_photo){

		return sdkWork.shareSendPhoto(this,in_photo);
	}
	public boolean shareSendWebpage(String in_webpage){
		return sdkWork.shareSendWebpage(this,in_webpage);
	}
	public boolean shareSendVideo(String in_video){
		return sdkWork.shareSendVideo(this,in_video);
	}

	public boolean shareSendMusic(String in_music){
		return sdkWork.shareSendMusic(this,in_music);
	}

	public boolean ReportNotification(String in_notifiId){
		return sdkWork.ReportNotification(this,in_notifiId);
	}

	public int isRoot(){
		// Converts the boolean into 1 or 0 for the caller.
		return YCSDKUtilityConnector.isRoot()?1:0;
	}
	public int isInstalledPackage(String pkgname){
		return YCSDKUtilityConnector.isInstalledPackage(this,pkgname);
	}
	public String showmeyourmoney(){
		return YCSDKUtilityConnector.showmeyourmoney(this);
	}
	public String whoisyourdaddy(){
		return YCSDKUtilityConnector.whoisyourdaddy(this);
	}

	public void copyText2Clipboard(final String in_str){
		// The copy runs later on the UI thread with a null label. Failures are only printed, so
		// the caller gets no result.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					ClipboardManager clipboard = (ClipboardManager)SupportActivity.this.getSystemService(Context.CLIPBOARD_SERVICE);
					ClipData clip = ClipData.newPlainText(null, in_str);
					clipboard.setPrimaryClip(clip);
				}catch (Exception e){
					e.printStackTrace();
				}
			}
		});

	}
	public String getClipboard2Text(){
		String result = "";
		try{
			ClipboardManager clipboard = (ClipboardManager)SupportActivity.this.getSystemService(Context.CLIPBOARD_SERVICE);
			// Only a plain-text primary clip is read, and only its first item. Anything else, or a
			// failure, returns "".
			if (clipboard.hasPrimaryClip() && clipboard.getPrimaryClipDescription().hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN)) {
				ClipData.Item item = clipboard.getPrimaryClip().getItemAt(0);
				if (item.getText() != null) {
					result = item.getText().toString();
				}
			}
		}catch (Exception e){
			e.printStackTrace();
		}

		return result;

	}
		
}
