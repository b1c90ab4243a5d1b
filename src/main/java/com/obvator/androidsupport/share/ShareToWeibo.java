/*
 * Static bridge that shares text, images and web links through the Weibo SDK and reports outcomes
 * to one response listener. registerAppID must run first: it stores the activity, creates the
 * IWBAPI for it and registers the app, logging whether SDK init succeeded. Every share method uses
 * that api and activity without a null check. Results come back when the host forwards its
 * activity results to handleActivityResult, which passes the intent to the SDK with the single
 * callback object. That object reports true on completion and false on error or cancel, always
 * with null as the second argument.
 */
package com.obvator.androidsupport.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Log;

import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.common.UiError;
import com.sina.weibo.sdk.openapi.IWBAPI;
import com.sina.weibo.sdk.openapi.SdkListener;
import com.sina.weibo.sdk.openapi.WBAPIFactory;
import com.sina.weibo.sdk.share.WbShareCallback;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.UUID;

public class ShareToWeibo implements WbShareCallback {

  private static String TAG = "ShareToWeibo";
  private static ShareToWeibo _eventHandler;
  private static Activity act;
  private static IWBAPI mWBAPI;

  public static void registerAppID(Context context, Activity activity, String appId) {
    // Each call replaces the stored activity, api and callback object. The final success log is
    // written whatever the init outcome, which is reported only to the SdkListener.
    _eventHandler = new ShareToWeibo();
    act = activity;

    mWBAPI = WBAPIFactory.createWBAPI(act);
    AuthInfo authInfo = new AuthInfo(act, appId, "https://app.example", "direct_messages_write");
    mWBAPI.registerApp(act, authInfo, new SdkListener() {
      @Override
      public void onInitSuccess() {
        Log.i(TAG, "init success");
      }

      @Override
      public void onInitFailure(Exception e) {
        Log.i(TAG, "init fail");
      }
    });
    Log.i(TAG, "registerAppID success");
  }

  public static void handleActivityResult(int requestCode, int resultCode, Intent data) {
    // Any exception from the SDK is printed and swallowed. Before registration mWBAPI is null, and
    // only the request and result codes are logged.
    try{
      if (mWBAPI != null) {
        mWBAPI.doResultIntent(data, _eventHandler);
      }
      Log.i(TAG, "handleActivityResult: requestCode:"+requestCode+",resultCode:"+resultCode);
    }
    catch (Exception e){
      e.printStackTrace();
    }

  }

  private static ShareResponseListener _listener;

  public static void setResponseListener(ShareResponseListener l) {
    _listener = l;
  }


  public static void shareText(String text) {
    WeiboMultiMessage wbMessage = new WeiboMultiMessage();
    TextObject textObj = new TextObject();
    textObj.text = text;
    wbMessage.textObject = textObj;
    mWBAPI.shareMessage(act, wbMessage, false);
    Log.i(TAG,"enter shareText");
  }

  public static void shareImage(String title, String description, Bitmap bitmapImage,Bitmap thumbImage) {
    WeiboMultiMessage wbMessage = new WeiboMultiMessage();

    ImageObject imageObject = new ImageObject();
    imageObject.title = title;
    imageObject.description = description;
    imageObject.setImageData(bitmapImage);

    wbMessage.imageObject = imageObject;
    mWBAPI.shareMessage(act, wbMessage, false);
    Log.i(TAG,"enter shareImage");
  }

  public static void shareLink(String title, String description, String url,
                               Bitmap bitmapImage) {

    WeiboMultiMessage wbMessage = new WeiboMultiMessage();
    WebpageObject webpageObj = new WebpageObject();
    // Each shared link gets a new random identify value, so repeated shares of the same URL carry
    // different identifiers.
    webpageObj.identify = UUID.randomUUID().toString();

    webpageObj.title = title;
    webpageObj.description = description;
    ByteArrayOutputStream bos = null;
    try {
      bos = new ByteArrayOutputStream();
      // The thumbnail is encoded as JPEG at quality 85. If compression throws, the exception is
      // printed, thumbData stays unset, and the link is still shared.
      bitmapImage.compress(Bitmap.CompressFormat.JPEG, 85, bos);
      byte[] bitmapByte = bos.toByteArray();
      webpageObj.thumbData = bitmapByte;
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      try {
        if (bos != null) {
          bos.close();
        }
      } catch (IOException e) {
        e.printStackTrace();
      }
    }

    webpageObj.actionUrl = url;
    wbMessage.mediaObject = webpageObj;
    mWBAPI.shareMessage(act, wbMessage, false);
    Log.i(TAG,"enter shareLink");
  }

  @Override
  public void onComplete() {
    if (_listener != null) {
      _listener.shareResponse(true, null);
    }
    Log.i(TAG, "share success");
  }

  @Override
  public void onError(UiError uiError) {
    if (_listener != null) {
      _listener.shareResponse(false, null);
    }
    Log.i(TAG, "share fail");
  }

  @Override
  public void onCancel() {
    if (_listener != null) {
      _listener.shareResponse(false, null);
    }
    Log.i(TAG, "share cancel");
  }
}
