/*
 * Connects a Unity game to share helpers for WeChat, Weibo and Tencent, and to the device photo
 * library, entirely through static methods and static state. initialize must run first: it stores
 * the activity and context, reads app keys from the activity's meta-data, registers them with each
 * helper, and installs listeners that report share results to the game with
 * UnityPlayer.UnitySendMessage as "PhotoSdkBackMsg|1;TARGET" or "PhotoSdkBackMsg|0;TARGET". Each
 * yc_share_send_* method parses a JSON string, branches on its TARGET field and hands the other
 * fields to the matching helper, returning false for an unrecognised target. Photo-library saves
 * that must wait for the storage permission are queued in imgPathList and completed later in
 * onRequestPermissionsResult.
 */
package com.obvator.androidsupport.share;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.unity3d.player.UnityPlayer;
import com.obvator.mobilesdk.sdk.medialibrary.MediaLibrary;

import java.io.FileNotFoundException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class YCShareConnector {

    /**
     * Annotation type used only as a holder for the request code. SAVE_PHOTO is passed to
     * requestPermissions and compared again in onRequestPermissionsResult, so both places must
     * keep using this same constant.
     */
    public @interface PermissionRequestCode {
        // 请求指定权限 - 存储权限
        int SAVE_PHOTO = 2147483629;
    }

    private static String TAG = "YCShareConnector";
    /**
     * Both fields are null until initialize assigns them, so every other method except
     * onActivityResult, yc_share_setup and onNewIntent depends on initialize having run.
     */
    private static Activity _currentActivity;
    private static Context _currentContext;
    /**
     * Image paths waiting for the storage permission: the dialog's enable handler appends to it,
     * and onRequestPermissionsResult saves every entry and then clears it.
     */
    private static ArrayList<String> imgPathList = new ArrayList<String>();

    /**
     * Only the Tencent and Weibo helpers receive activity results here; the WeChat helper gets
     * none through this method.
     */
    public static void onActivityResult(int requestCode,int resultCode, Intent data){

        ShareToTencent.handleActivityResult(requestCode, resultCode, data);
        ShareToWeibo.handleActivityResult(requestCode, resultCode, data);
    }

    /**
     * getActivityInfo throws NameNotFoundException when the activity's component cannot be
     * resolved, and that exception leaves this method before any helper is registered.
     */
    public static void initialize(Activity activity, Context context) throws PackageManager.NameNotFoundException {
        _currentActivity = activity;
        _currentContext = context;

        PackageManager pm = _currentContext.getPackageManager();
        // GET_META_DATA is required, because without that flag activityInfo.metaData is not filled
        // in and none of the keys below can be read.
        ActivityInfo activityInfo = pm.getActivityInfo(_currentActivity.getComponentName(), PackageManager.GET_META_DATA);

        // 微博的key前面可能加了一个下划线，实际使用时去掉下划线。
        String weiboKey = activityInfo.metaData.getString("WEIBO_APPKEY");
        // Only one leading underscore is removed, so "_abc" becomes "abc" and "__abc" becomes
        // "_abc".
        if (weiboKey.startsWith("_")) {
            weiboKey = weiboKey.substring(1);
        }
        ShareToWeibo.registerAppID(_currentContext, _currentActivity, weiboKey);

        String wechatKey =activityInfo.metaData.getString("WECHAT_APPKEY");
        ShareToWeChat.registerAppID(_currentContext, wechatKey);

        // QQ的key可能以int形式存放在meta-data中，此时转换成String。
        String tencentKey = activityInfo.metaData.getString("TENCENT_APPKEY");
        // Bundle.getString returns null when the value was stored as a number; getInt then reads
        // it instead. If the key is missing altogether, getInt yields 0 and the registered key
        // becomes "0".
        if (tencentKey == null) {
            int i = activityInfo.metaData.getInt("TENCENT_APPKEY");
            tencentKey = Integer.toString(i);
        }
        ShareToTencent.registerAppID(_currentContext, tencentKey);

        // callback将成功或失败状态传递给lua。
        ShareToTencent.setResponseListener(new ShareResponseListener() {
            @Override
            public void shareResponse(boolean isSuccess, Exception e) {
                // Success and failure are both reported to the "CallluaCallBack" method on the
                // "GameWorld" object, with 1 or 0 before the target name; the exception argument
                // is never used.
                if(isSuccess){
                    Log.i("ShareToTencentInit","ShareToTencent.setResponseListener Success!");
                    UnityPlayer.UnitySendMessage("GameWorld", "CallluaCallBack", "PhotoSdkBackMsg|1;TENCENT");
                }else{
                    Log.i("ShareToTencentInit","ShareToTencent.setResponseListener Fail! ");
                    UnityPlayer.UnitySendMessage("GameWorld", "CallluaCallBack", "PhotoSdkBackMsg|0;TENCENT");
                }
            }
        });

        ShareToWeibo.setResponseListener(new ShareResponseListener() {
            @Override
            public void shareResponse(boolean isSuccess, Exception e) {
                // Same reporting scheme as the Tencent listener, using the WEIBO target name.
                if(isSuccess){
                    Log.i("ShareToWeiboInit","ShareToWeibo.setResponseListener Success!");
                    UnityPlayer.UnitySendMessage("GameWorld", "CallluaCallBack", "PhotoSdkBackMsg|1;WEIBO");
                }else{
                    Log.i("ShareToWeiboInit","ShareToWeibo.setResponseListener Fail!");
                    UnityPlayer.UnitySendMessage("GameWorld", "CallluaCallBack", "PhotoSdkBackMsg|0;WEIBO");
                }
            }
        });

        ShareToWeChat.setResponseListener(new ShareResponseListener() {
            @Override
            public void shareResponse(boolean isSuccess, Exception e) {
                // Same reporting scheme again, using the WECHAT target name.
                if(isSuccess){
                    Log.i("ShareToWeChatInit","ShareToWeChat.setResponseListener Success!");
                    UnityPlayer.UnitySendMessage("GameWorld", "CallluaCallBack", "PhotoSdkBackMsg|1;WECHAT");
                }else{
                    Log.i("ShareToWeChatInit","ShareToWeChat.setResponseListener Fail!");
                    UnityPlayer.UnitySendMessage("GameWorld", "CallluaCallBack", "PhotoSdkBackMsg|0;WECHAT");
                }
            }
        });
    }

    /**
     * Ignores its argument and always returns true.
     */
    public static boolean yc_share_setup(String json_param){
        return true;
    }

    public static void yc_share_show_alert(String title, String message){
        // Builds the dialog on _currentActivity, so initialize must run first; the dialog has a
        // title and message but no buttons.
        AlertDialog alertDialog = new AlertDialog.Builder(_currentActivity)
                .setTitle(title)
                .setMessage(message)
                .create();
        alertDialog.show();
    }

    public static boolean yc_share_check_condition(String condition){
        boolean ret = true;
        // Only WECHAT triggers a real check, which asks whether the app is installed. Every other
        // value, null included, returns true without checking anything.
        if("WECHAT".equals(condition)){
            Log.i("YCShareConnector","call ShareToWeChat.isAppInstall");
            ret = ShareToWeChat.isAppInstall(_currentContext);
        } else {
            Log.i("YCShareConnector","return default true target=" + condition);
        }
        return ret;

    }

    public static boolean yc_share_send_photo(String params) throws JSONException, FileNotFoundException {
        // A non-object top-level value such as "[]" makes the cast throw ClassCastException, and
        // malformed or empty text makes nextValue throw JSONException.
        JSONObject myParam = (JSONObject) new JSONTokener(params).nextValue();
        // optString yields "" for a missing key, so a missing TARGET falls through to the final
        // else and returns false.
        String target = myParam.optString("TARGET");

        // Only the two WeChat branches return the helper's own result. TENCENT, WEIBO and
        // PHOTO_LIB return true once the request has been handed on, and their outcome reaches the
        // game later as a message.
        if("WECHAT".equals(target)){

            // 本地文件路径
            String imgPath = myParam.optString("IMG_PATH");
            // The key is read exactly as "PERVIEW_IMG_PATH", so callers must send it with that
            // spelling. A missing or unreadable file makes decodeFile return null, and that null
            // is passed on to the helper.
            String previewImgPath = myParam.optString("PERVIEW_IMG_PATH");
            String desc = myParam.optString("DESCRIPTION");
            String titleStr = myParam.optString("TITLE");
            return ShareToWeChat.shareImageToSession(BitmapFactory.decodeFile(imgPath),BitmapFactory.decodeFile(previewImgPath),desc,titleStr);
        } else if ("WECHAT_TL".equals(target)){

            // 本地文件路径
            String imgPath = myParam.optString("IMG_PATH");
            String previewImgPath = myParam.optString("PERVIEW_IMG_PATH");
            String desc = myParam.optString("DESCRIPTION");
            String titleStr = myParam.optString("TITLE");

            return ShareToWeChat.shareImageToTimeline(BitmapFactory.decodeFile(imgPath),BitmapFactory.decodeFile(previewImgPath),desc,titleStr);
        } else if ("TENCENT".equals(target)){
            // 本地文件路径
            String imgPath = myParam.getString("IMG_PATH");
            String desc = myParam.getString("DESCRIPTION");
            String titleStr = myParam.getString("TITLE");
            // Passes the file path itself rather than a decoded bitmap.
            ShareToTencent.shareImageToQQ(_currentActivity,titleStr,desc,imgPath);
        } else if("WEIBO".equals(target)){
            String imgPath = myParam.optString("IMG_PATH");
            String previewImgPath = myParam.optString("PERVIEW_IMG_PATH");
            String desc = myParam.optString("DESCRIPTION");
            String titleStr = myParam.optString("TITLE");
            ShareToWeibo.shareImage(titleStr, desc, BitmapFactory.decodeFile(imgPath), BitmapFactory.decodeFile(previewImgPath));
        } else if("PHOTO_LIB".equals(target)){

            // Declared final so the enable-button listener below can capture it and queue it
            // later.
            final String imgPath = myParam.optString("IMG_PATH");

            // Read before the version test, though on Android Q and above the result does not
            // affect which branch runs.
            int hasWriteStoragePermission = ContextCompat.checkSelfPermission(_currentContext, Manifest.permission.WRITE_EXTERNAL_STORAGE);

            // From Android Q upward the image is saved without checking WRITE_EXTERNAL_STORAGE.
            // Below Q it is saved only if that permission is already granted; otherwise the user
            // is asked first.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q || hasWriteStoragePermission == PackageManager.PERMISSION_GRANTED){
                // A FileNotFoundException from the save leaves the method, so the success message
                // below is sent only after the save returns normally.
                MediaLibrary.saveImageToPhotoLib(_currentContext, imgPath, "shumen", "");
                UnityPlayer.UnitySendMessage("GameWorld", "CallluaCallBack", "PhotoSdkBackMsg|1;PHOTO_LIB");
            }else{

                // The negative button queues the path and requests the permission; the positive
                // button only closes the dialog and sends no message to the game.
                AlertDialog alertDialog = new AlertDialog.Builder(_currentActivity)
                        .setTitle("权限启用请求")
                        .setMessage("为了能够使用游戏内的照片和录屏等功能，请允许游戏访问您的储存权限")
                        .setNegativeButton("启用权限", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // The path must be queued before the request, so that
                                // onRequestPermissionsResult finds it. Each tap made before the
                                // permission answer arrives queues one more entry.
                                imgPathList.add(imgPath);
                                // Casts _currentContext, not _currentActivity, to Activity, so
                                // this step needs initialize to have received an Activity as its
                                // context argument.
                                ActivityCompat.requestPermissions((Activity)_currentContext, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, PermissionRequestCode.SAVE_PHOTO);
                            }
                        })
                        .setPositiveButton("暂不", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .create();
                alertDialog.show();
            }

        } else {
            return false;
        }

        return true;
    }

    /**
     * Acts only on SAVE_PHOTO results and sends one or more game messages for each entry in
     * permissions. Example: permissions {WRITE_EXTERNAL_STORAGE}, granted, queue ["a.png",
     * "b.png"] gives two saves and two success messages, then the queue is cleared.
     */
    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == PermissionRequestCode.SAVE_PHOTO) {
            try{
                for(int i=0;i<permissions.length;i++){
                    // An empty queue, or any other permission name in the array, sends a failure
                    // message for that entry, so an unrelated permission in the same request still
                    // produces "PhotoSdkBackMsg|0;PHOTO_LIB".
                    if(imgPathList.size() > 0 && permissions[i].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)){
                        if(grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                            // Each queued path is saved on its own and sends its own reply:
                            // "PhotoSdkBackMsg|1;PHOTO_LIB", or "0;PHOTO_LIB" for a path that
                            // can't be saved.
                            for (String p : imgPathList) {
                                try {
                                    // Logged before the save runs, so this line appears even when
                                    // the save then fails.
                                    Log.i(TAG, "Save image Success");
                                    MediaLibrary.saveImageToPhotoLib(activity, p, "shumen", "");
                                    UnityPlayer.UnitySendMessage("GameWorld", "CallluaCallBack", "PhotoSdkBackMsg|1;PHOTO_LIB");
                                } catch (FileNotFoundException e) {
                                    Log.i(TAG, "Save image Error has permission" + e);
                                    UnityPlayer.UnitySendMessage("GameWorld", "CallluaCallBack", "PhotoSdkBackMsg|0;PHOTO_LIB");
                                    e.printStackTrace();
                                }
                            }
                        } else{
                            Log.i(TAG, "Save image NoPermission");
                            UnityPlayer.UnitySendMessage("GameWorld", "CallluaCallBack", "PhotoSdkBackMsg|0;PHOTO_LIB");
                        }
                    } else {
                        Log.i(TAG, "Save image NoPermission");
                        UnityPlayer.UnitySendMessage("GameWorld", "CallluaCallBack", "PhotoSdkBackMsg|0;PHOTO_LIB");
                    }
                }
                Log.i(TAG, "imgPathList.clear");
                // Runs after every entry has been handled, whether or not the permission was
                // granted, so a denied request drops the queued paths instead of keeping them for
                // a later grant.
                imgPathList.clear();
            }catch(Exception e){
                // Any other exception is logged here and swallowed, and no game message is sent
                // for it.
                Log.i(TAG, "Save image Error");
            }
        }

    }
    /**
     * Parsing and return rules follow yc_share_send_photo: only the WeChat branches return the
     * helper's result, and an unknown TARGET returns false.
     */
    public static boolean yc_share_send_webpage(String params) throws JSONException {

        JSONObject myParam = (JSONObject) new JSONTokener(params).nextValue();
        String target = myParam.optString("TARGET");

        if("WECHAT".equals(target)){

            // 本地文件路径
            String previewImgPath = myParam.optString("PERVIEW_IMG_PATH");
            String desc = myParam.optString("DESCRIPTION");
            String titleStr = myParam.optString("TITLE");
            String link = myParam.optString("LINK_URL");
            return ShareToWeChat.shareWebpageToSession(link,titleStr,desc,BitmapFactory.decodeFile(previewImgPath));
        } else if ("WECHAT_TL".equals(target)){

            // 本地文件路径
            String previewImgPath = myParam.optString("PERVIEW_IMG_PATH");
            String desc = myParam.optString("DESCRIPTION");
            String titleStr = myParam.optString("TITLE");
            String link = myParam.optString("LINK_URL");
            return ShareToWeChat.shareWebpageToTimeline(link, titleStr, desc, BitmapFactory.decodeFile(previewImgPath));
        } else if ("TENCENT".equals(target)){

            // 本地文件路径
            String previewImgPath = myParam.optString("PERVIEW_IMG_PATH");
            String desc = myParam.optString("DESCRIPTION");
            String titleStr = myParam.optString("TITLE");
            String link = myParam.optString("LINK_URL");
            // Tencent receives the preview path as a string, while the WeChat and Weibo branches
            // receive the bitmap decoded from it.
            ShareToTencent.shareWeblinkToQQ(_currentActivity,link,titleStr,desc,previewImgPath);

        } else if("WEIBO".equals(target)){

            String previewImgPath = myParam.optString("PERVIEW_IMG_PATH");
            String desc = myParam.optString("DESCRIPTION");
            String titleStr = myParam.optString("TITLE");
            String link = myParam.optString("LINK_URL");
            ShareToWeibo.shareLink(titleStr,desc,link,BitmapFactory.decodeFile(previewImgPath));
        } else{
            return false;
        }

        return true;
    }

    /**
     * Video sharing uses the same TARGET branches as yc_share_send_webpage. LOW_BAND_URL is read
     * only for the two WeChat targets.
     */
    public static boolean yc_share_send_video(String params) throws JSONException {

        JSONObject myParam = (JSONObject) new JSONTokener(params).nextValue();
        String target = myParam.optString("TARGET");

        if("WECHAT".equals(target)){

            // 本地文件路径
            String previewImgPath = myParam.optString("PERVIEW_IMG_PATH");
            String desc = myParam.optString("DESCRIPTION");
            String titleStr = myParam.optString("TITLE");
            String video_url = myParam.optString("VIDEO_URL");
            String low_band_url = myParam.optString("LOW_BAND_URL");
            return ShareToWeChat.shareVideoToSession(video_url,low_band_url,titleStr,desc,BitmapFactory.decodeFile(previewImgPath));
        } else if ("WECHAT_TL".equals(target)){

            // 本地文件路径
            String previewImgPath = myParam.optString("PERVIEW_IMG_PATH");
            String desc = myParam.optString("DESCRIPTION");
            String titleStr = myParam.optString("TITLE");
            String video_url = myParam.optString("VIDEO_URL");
            String low_band_url = myParam.optString("LOW_BAND_URL");
            return ShareToWeChat.shareVideoToTimeline(video_url,low_band_url,titleStr, desc, BitmapFactory.decodeFile(previewImgPath));
        } else if ("TENCENT".equals(target)){

            // 本地文件路径
            String previewImgPath = myParam.optString("PERVIEW_IMG_PATH");
            String desc = myParam.optString("DESCRIPTION");
            String titleStr = myParam.optString("TITLE");
            String video_url = myParam.optString("VIDEO_URL");
            // Tencent has no video-specific call here, so VIDEO_URL is shared as an ordinary web
            // link.
            ShareToTencent.shareWeblinkToQQ(_currentActivity,video_url,titleStr,desc,previewImgPath);

        } else if("WEIBO".equals(target)){

            String previewImgPath = myParam.optString("PERVIEW_IMG_PATH");
            String desc = myParam.optString("DESCRIPTION");
            String titleStr = myParam.optString("TITLE");
            String video_url = myParam.optString("VIDEO_URL");
            // Weibo likewise shares the video URL as a plain link, with the decoded preview image.
            ShareToWeibo.shareLink(titleStr,desc,video_url,BitmapFactory.decodeFile(previewImgPath));
        } else{
            return false;
        }
        return true;
    }

    /**
     * Music sharing follows the same branches. MUSIC_DATA_URL, LOW_BAND_URL and
     * MUSIC_LOW_BAND_DATA_URL reach only the WeChat helpers, and Tencent and Weibo use MUSIC_URL
     * alone.
     */
    public static boolean yc_share_send_music(String params) throws JSONException {

        JSONObject myParam = (JSONObject) new JSONTokener(params).nextValue();
        String target = myParam.optString("TARGET");

        if("WECHAT".equals(target)){

            // 本地文件路径
            String previewImgPath = myParam.optString("PERVIEW_IMG_PATH");
            String desc = myParam.optString("DESCRIPTION");
            String titleStr = myParam.optString("TITLE");
            String music_url = myParam.optString("MUSIC_URL");
            String low_band_url = myParam.optString("LOW_BAND_URL");
            String music_data_url = myParam.optString("MUSIC_DATA_URL");
            String music_low_band_data_url = myParam.optString("MUSIC_LOW_BAND_DATA_URL");
            return ShareToWeChat.shareMusicToSession(music_url,music_data_url,low_band_url,music_low_band_data_url,titleStr,desc,BitmapFactory.decodeFile(previewImgPath));
        } else if ("WECHAT_TL".equals(target)){

            // 本地文件路径
            String previewImgPath = myParam.optString("PERVIEW_IMG_PATH");
            String desc = myParam.optString("DESCRIPTION");
            String titleStr = myParam.optString("TITLE");
            String music_url = myParam.optString("MUSIC_URL");
            String low_band_url = myParam.optString("LOW_BAND_URL");
            String music_data_url = myParam.optString("MUSIC_DATA_URL");
            String music_low_band_data_url = myParam.optString("MUSIC_LOW_BAND_DATA_URL");
            return ShareToWeChat.shareMusicToTimeline(music_url,music_data_url,low_band_url,music_low_band_data_url,titleStr,desc, BitmapFactory.decodeFile(previewImgPath));
        } else if ("TENCENT".equals(target)){

            // 本地文件路径
            String previewImgPath = myParam.optString("PERVIEW_IMG_PATH");
            String desc = myParam.optString("DESCRIPTION");
            String titleStr = myParam.optString("TITLE");
            String link = myParam.optString("MUSIC_URL");
            // MUSIC_URL is passed twice, as the link and as the audio address.
            ShareToTencent.shareAudioToQQ(_currentActivity,link,titleStr,desc,previewImgPath,link);
        } else if("WEIBO".equals(target)){

            String previewImgPath = myParam.optString("PERVIEW_IMG_PATH");
            String desc = myParam.optString("DESCRIPTION");
            String titleStr = myParam.optString("TITLE");
            String link = myParam.optString("MUSIC_URL");
            ShareToWeibo.shareLink(titleStr,desc,link,BitmapFactory.decodeFile(previewImgPath));
        } else{
            return false;
        }
        return true;
    }

    /**
     * Empty body: incoming intents are accepted and ignored.
     */
    public static void onNewIntent(Intent intent) {
    }

}
