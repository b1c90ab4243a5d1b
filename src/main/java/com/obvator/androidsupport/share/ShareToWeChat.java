/*
 * Static wrapper over the WeChat OpenSDK that shares text, images, music, video and web pages to
 * either the chat session scene or the timeline scene. registerAppID must be called first: it
 * creates the IWXAPI in _api, which every share method uses without a null check. Each public pair
 * of methods picks the scene and delegates to one private builder. The builder fills a
 * WXMediaMessage, wraps it in a SendMessageToWX.Req with a timestamped transaction, and returns
 * what sendReq returns. Replies come through handleIntent with the caller's own
 * IWXAPIEventHandler, which can read the stored listener through getShareResponseListener.
 */
package com.obvator.androidsupport.share;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.util.Log;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMusicObject;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXVideoObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;

public class ShareToWeChat {
    private static IWXAPI _api;
    private static ShareToWeChat _eventHandle;

    /**
     * Each call builds a new api object that replaces the previous one, and returns the result of
     * registerApp.
     */
    public static boolean registerAppID(Context context, String appId) {
        _eventHandle = new ShareToWeChat();
        _api = WXAPIFactory.createWXAPI(context, appId, false);
        // 将该app注册到微信
        return _api.registerApp(appId);
    }

    public static boolean isAppInstall(Context context) {
        // The answer comes from _api, so registerAppID must have run first.
        return _api.isWXAppInstalled();
    }


    public static boolean shareImageToSession(Bitmap bitmapImage, Bitmap thumbImage, String description, String title) {
        return shareImage(bitmapImage, thumbImage, description, title, SendMessageToWX.Req.WXSceneSession);
    }

    public static boolean shareImageToTimeline(Bitmap bitmapImage, Bitmap thumbImage, String description, String title) {
        return shareImage(bitmapImage, thumbImage, description, title, SendMessageToWX.Req.WXSceneTimeline);
    }

    //等比例缩放图片
    private static int[] containScaleSize(int iWidth, int iHeight, int dstMaxWidth, int dstMaxHeight, boolean isContainScale) {
        // Computes a size that fits inside dstMaxWidth by dstMaxHeight and never enlarges. A limit
        // of zero or less is ignored, and a side already within its limit keeps a ratio of -1,
        // meaning no scaling. Input sizes of zero or less are returned unchanged.
        int[] dstSize = new int[]{iWidth, iHeight};
        if (iWidth <= 0) {
            return dstSize;
        }

        if (iHeight <= 0) {
            return dstSize;
        }
        try {

            float widthRatio = -1f;
            float heightRatio = -1f;
            if (dstMaxWidth > 0 && iWidth > dstMaxWidth) {
                widthRatio = dstMaxWidth / (float) iWidth;
                Log.i("ShareToWeChat", "ratioWidth1 " + widthRatio);

            }
            if (dstMaxHeight > 0 && iHeight > dstMaxHeight) {
                heightRatio = dstMaxHeight / (float) iHeight;
                Log.i("ShareToWeChat", "ratioHeight1 " + heightRatio);
            }

            // Neither side is over its limit, so the original size is kept.
            if (widthRatio < 0 && heightRatio < 0) {
                return dstSize;
            }

            // When proportions are kept, the smaller ratio is applied to both sides so both fit.
            // For example, 1024x768 into 512x512 gives ratios of 0.5 and about 0.667; both become
            // 0.5, and the result is 512x384.
            if (isContainScale) {
                //如果是等比例，选择最小的分数
                if (widthRatio < 0) {
                    widthRatio = heightRatio;
                    Log.i("ShareToWeChat", "ratioWidth2 " + widthRatio);

                } else if (heightRatio < 0) {
                    heightRatio = widthRatio;
                    Log.i("ShareToWeChat", "ratioHeight2 " + heightRatio);

                } else {//都存在
                    if (widthRatio < heightRatio) {
                        heightRatio = widthRatio;
                        Log.i("ShareToWeChat", "ratioHeight3 " + heightRatio);
                    } else {
                        widthRatio = heightRatio;
                        Log.i("ShareToWeChat", "ratioWidth3 " + widthRatio);
                    }
                }
            }
            // Without proportional scaling each side is capped on its own, so 1024x300 into
            // 512x512 becomes 512x300. The int cast truncates, so 333 times 0.5 gives 166.
            if (widthRatio > 0) {
                dstSize[0] = (int) (iWidth * widthRatio);
            }
            if (heightRatio > 0) {
                dstSize[1] = (int) (iHeight * heightRatio);
            }
        } catch (Exception e) {
            Log.i("ShareToWeChat", "containScaleSize error " + e.getMessage());
        }
        return dstSize;
    }

    /**
     * Returns false when any step throws, for example when either bitmap is null, so no exception
     * reaches the caller.
     */
    private static boolean shareImage(Bitmap bitmapImage, Bitmap thumbImage, String description, String title, int scene) {
        try {
            WXMediaMessage msg = new WXMediaMessage();

            //等比例缩放图片
            int[] dstSize = containScaleSize(bitmapImage.getWidth(), bitmapImage.getHeight(), 512, 512, true);
            // The main image is limited to 512 pixels per side and the thumbnail below to 80.
            // createScaledBitmap can return the source itself when the size is unchanged, which is
            // why the recycle steps compare references.
            Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmapImage, dstSize[0], dstSize[1], true);
            Log.i("ShareToWeChat", "image is createScaledBitmap");
            WXImageObject imgObj = new WXImageObject(scaledBitmap);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                Log.i("ShareToWeChat", "origin_image " + scaledBitmap.getAllocationByteCount());
            }

            // Only a bitmap created here is recycled; the caller's bitmapImage is left untouched.
            if (scaledBitmap != bitmapImage) {
                //拷贝了图像，所以要recycle掉
                scaledBitmap.recycle();
                Log.i("ShareToWeChat", "origin_image is recycle");
            }

            msg.title = title;
            msg.description = description;

            //等比例缩放图片
            int[] thumbSize = containScaleSize(thumbImage.getWidth(), thumbImage.getHeight(), 80, 80, true);
            Bitmap thumbScaledBitmap = Bitmap.createScaledBitmap(thumbImage, thumbSize[0], thumbSize[1], true);
            Log.i("ShareToWeChat", "thumbImage is createScaledBitmap");

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                Log.i("ShareToWeChat", "thumbBmp " + thumbScaledBitmap.getAllocationByteCount());
            }

            //setThumbImage 内部会压缩
            msg.setThumbImage(thumbScaledBitmap);
            // The thumbnail is recycled only after setThumbImage has been given it, and again only
            // when it is a new object.
            if (thumbScaledBitmap != thumbImage) {
                thumbScaledBitmap.recycle();
                Log.i("ShareToWeChat", "thumbBmp is recycle");

            }

            msg.mediaObject = imgObj;

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            // The transaction is the type prefix followed by the current time in milliseconds,
            // such as img followed by that count.
            req.transaction = buildTransaction("img");
            req.message = msg;
            req.scene = scene;
            return _api.sendReq(req);
        } catch (Exception e) {
            Log.i("ShareToWeChat", "shareImage error " + e.getMessage());
            return false;
        }
    }


    public static boolean shareTextToSession(String text) {
        return shareText(text, SendMessageToWX.Req.WXSceneSession);
    }

    public static boolean shareTextToTimeline(String text) {
        return shareText(text, SendMessageToWX.Req.WXSceneTimeline);
    }

    /**
     * Text goes into both the text object and the message description. This builder and the ones
     * below have no try/catch, so a null _api throws to the caller.
     */
    private static boolean shareText(String text, int scene) {
        WXTextObject textObj = new WXTextObject();
        textObj.text = text;

        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = textObj;
        msg.description = text;

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("text");
        req.message = msg;
        req.scene = scene;
        return _api.sendReq(req);
    }

    public static boolean shareMusicToSession(String url, String dataUrl, String lowUrl, String lowDataUrl, String title, String description, Bitmap thumb) {
        return shareMusic(url, dataUrl, lowUrl, lowDataUrl, title, description, thumb, SendMessageToWX.Req.WXSceneSession);
    }

    public static boolean shareMusicToTimeline(String url, String dataUrl, String lowUrl, String lowDataUrl, String title, String description, Bitmap thumb) {
        return shareMusic(url, dataUrl, lowUrl, lowDataUrl, title, description, thumb, SendMessageToWX.Req.WXSceneTimeline);
    }

    /**
     * The four URLs fill the normal and low-bandwidth page and data fields. The thumbnail bitmap
     * goes to setThumbImage unscaled and is not recycled.
     */
    private static boolean shareMusic(String url, String dataUrl, String lowUrl, String lowDataUrl, String title, String description, Bitmap thumb, int scene) {
        WXMusicObject music = new WXMusicObject();
        music.musicUrl = url;
        music.musicDataUrl = dataUrl;
        music.musicLowBandDataUrl = lowDataUrl;
        music.musicLowBandUrl = lowUrl;


        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = music;
        msg.title = title;
        msg.description = description;
        msg.setThumbImage(thumb);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("music");
        req.message = msg;
        req.scene = scene;
        return _api.sendReq(req);
    }

    public static boolean shareVideoToSession(String url, String lowUrl, String title, String description, Bitmap thumb) {
        return shareVideo(url, lowUrl, title, description, thumb, SendMessageToWX.Req.WXSceneSession);
    }

    public static boolean shareVideoToTimeline(String url, String lowUrl, String title, String description, Bitmap thumb) {
        return shareVideo(url, lowUrl, title, description, thumb, SendMessageToWX.Req.WXSceneTimeline);
    }

    /**
     * Same shape as shareMusic, with a video URL and its low-bandwidth variant.
     */
    private static boolean shareVideo(String url, String lowUrl, String title, String description, Bitmap thumb, int scene) {
        WXVideoObject video = new WXVideoObject();
        video.videoUrl = url;
        video.videoLowBandUrl = lowUrl;


        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = video;
        msg.title = title;
        msg.description = description;
        msg.setThumbImage(thumb);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("video");
        req.message = msg;
        req.scene = scene;
        return _api.sendReq(req);
    }


    public static boolean shareWebpageToSession(String url, String title, String description, Bitmap thumb) {
        return shareWeb(url, title, description, thumb, SendMessageToWX.Req.WXSceneSession);
    }

    public static boolean shareWebpageToTimeline(String url, String title, String description, Bitmap thumb) {
        return shareWeb(url, title, description, thumb, SendMessageToWX.Req.WXSceneTimeline);
    }

    private static boolean shareWeb(String url, String title, String description, Bitmap thumb, int scene) {
        // Only the page URL is set on the web object; title, description and thumbnail go on the
        // message.
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;


        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = webpage;
        msg.title = title;
        msg.description = description;
        msg.setThumbImage(thumb);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        req.scene = scene;
        return _api.sendReq(req);
    }

    private static ShareResponseListener _listener;

    public static void setResponseListener(ShareResponseListener l) {
        _listener = l;
    }

    public static ShareResponseListener getShareResponseListener() {
        return _listener;
    }

    public static void handleIntent(Intent data, IWXAPIEventHandler eventHandler) {
        // If registerAppID has not run, the intent is only logged, and the given handler receives
        // nothing.
        if (_api == null) {
            Log.i("ShareToWeChat", "handleIntent: _api is null !");
            return;
        }
        _api.handleIntent(data, eventHandler);
    }

    private static String buildTransaction(final String type) {
        // A null type gives just the millisecond timestamp. Two calls with the same type in the
        // same millisecond produce the same string.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    //位图压缩为PNG字节数组
    private static byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {

        // Compresses to PNG at quality 100 and optionally recycles the source. The bytes are
        // copied out before the stream is closed.
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);//png才是无损的
        if (needRecycle) {
            bmp.recycle();
        }

        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }
}
