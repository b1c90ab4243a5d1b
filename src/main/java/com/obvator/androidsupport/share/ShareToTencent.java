/*
 * Static bridge that sends QQ share requests through the Tencent SDK and reports each outcome to
 * one response listener. registerAppID must run first. It creates the Tencent instance and the
 * single IUiListener object that every share call and handleActivityResult pass to the SDK. The
 * host activity forwards its results to handleActivityResult, so the SDK can deliver them to that
 * object. Its callbacks report true only on completion and false on error, cancel or warning,
 * always with null as the second argument.
 */
package com.obvator.androidsupport.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

public class ShareToTencent implements IUiListener {
    private static ShareToTencent _eventHandle;
    private static Tencent _tencent;

    public static void registerAppID(Context context, String appId) {
        _eventHandle = new ShareToTencent();
        _tencent = Tencent.createInstance(appId, context);
    }

    public static void handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Before registerAppID the instance is null, and results are dropped without any report.
        if (_tencent != null) {
            Tencent.onActivityResultData(requestCode, resultCode, data, _eventHandle);
        }
    }

    private static ShareResponseListener _listener;

    public static void setResponseListener(ShareResponseListener l) {
        _listener = l;
    }

    public static void shareWeblinkToQQ(Activity act, String urlTarget, String title, String summary, String urlImage) {
        Bundle bundle = new Bundle();
        // req_type chooses the kind of share. Each method here sends its own value together with
        // its own set of bundle keys.
        bundle.putInt("req_type", 1);
        bundle.putString("imageUrl", urlImage);
        bundle.putString("title", title);
        bundle.putString("summary", summary);
        bundle.putString("targetUrl", urlTarget);
        // _tencent is not checked for null here, so every share method needs registerAppID to have
        // run first.
        _tencent.shareToQQ(act, bundle, _eventHandle);
    }

    public static void shareImageToQQ(Activity act, String title, String details, String localFile) {
        Bundle bundle = new Bundle();
        bundle.putString("imageLocalUrl", localFile);
        bundle.putString("title", title);
        bundle.putString("summary", details);
        bundle.putInt("req_type", 5);
        _tencent.shareToQQ(act, bundle, _eventHandle);
    }

    public static void shareAudioToQQ(Activity act, String urlTarget, String title, String summary, String urlImage, String urlAudio) {
        Bundle bundle = new Bundle();
        bundle.putInt("req_type", 2);
        bundle.putString("title", title);
        bundle.putString("summary", summary);
        bundle.putString("targetUrl", urlTarget);
        bundle.putString("imageUrl", urlImage);
        bundle.putString("audio_url", urlAudio);
        _tencent.shareToQQ(act, bundle, _eventHandle);
    }

    @Override
    public void onComplete(Object o) {
        if (_listener != null) {
            _listener.shareResponse(true, null);
        }
    }

    @Override
    public void onError(UiError uiError) {
        if (_listener != null) {
            _listener.shareResponse(false, null);
        }
    }

    @Override
    public void onCancel() {
        if (_listener != null) {
            _listener.shareResponse(false, null);
        }
    }

    @Override
    public void onWarning(int i) {
        if (_listener != null) {
            _listener.shareResponse(false, null);
        }
    }
}
