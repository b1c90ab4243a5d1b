/*
 * Checks the share calls, which take one JSON text naming a TARGET with image, link and text
 * fields and hand it to the matching app or to the photo library. Results come back through the
 * PhotoSdkBackMsg game callback as a number and the target, joined by a semicolon. A real PNG is
 * written before each test, so calls that read IMG_PATH find a file unless a test appends
 * ".missing". Unknown targets and text that isn't JSON answer false.
 */
package com.obvator.androidsupport;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;

import com.obvator.smsy.aligames.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ShareTest extends Harness {

    private static final String BACK = "GameWorld.CallluaCallBack: PhotoSdkBackMsg|";
    private String image;

    @Before
    public void makeImage() throws Exception {
        File file = new File(game.getFilesDir(), "shot.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        image = file.getPath();
    }

    /**
     * The JSON is built by concatenation without escaping, so target and path must hold no quotes
     * or backslashes. The preview path is always the real image, so only IMG_PATH decides the
     * missing-file cases.
     */
    private String share(String target, String path) {
        return "{\"TARGET\":\"" + target + "\",\"IMG_PATH\":\"" + path + "\",\"PERVIEW_IMG_PATH\":\"" + image
                + "\",\"TITLE\":\"t\",\"DESCRIPTION\":\"d\",\"LINK_URL\":\"http://x.example/a\",\"VIDEO_URL\":\"http://x.example/v\","
                + "\"MUSIC_URL\":\"http://x.example/m\"}";
    }

    @Test
    public void checkConditionSetupAndAlert() {
        assertFalse(game.shareCheckCondition("WECHAT"));
        assertTrue(game.shareCheckCondition("WEIBO"));
        assertTrue(game.shareSetup("{}"));
        game.shareShowAlert("分享", "截图已保存");
        ShadowAlertDialog alert = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("分享", alert.getTitle());
        assertEquals("截图已保存", alert.getMessage());
    }

    @Test
    public void photoToEachTarget() throws Exception {
        assertTrue(game.shareSendPhoto(share("WECHAT", image)));
        // Sharing to WECHAT starts an activity whose extras carry the title and description under
        // the SDK's bundle keys.
        Bundle wechat = shadowOf(game).getNextStartedActivity().getExtras();
        assertEquals("t", wechat.getString("_wxobject_title"));
        assertEquals("d", wechat.getString("_wxobject_description"));
        assertTrue(game.shareSendPhoto(share("TENCENT", image)));
        assertEquals(BACK + "0;TENCENT", await(BACK));
        assertTrue(game.shareSendPhoto(share("WEIBO", image)));
        // The WEIBO result arrives through onActivityResult with request code 1; an error code of
        // 1 in the extras is reported as 0.
        game.onActivityResult(1, Activity.RESULT_OK, new Intent().putExtra("_weibo_resp_errcode", 1));
        assertEquals(BACK + "0;WEIBO", await(BACK));
        assertFalse(game.shareSendPhoto(share("LINE", image)));
        assertFalse(game.shareSendPhoto("not json"));
    }

    @Test
    public void webpageVideoAndMusicToEachTarget() throws Exception {
        for (String kind : new String[]{"Webpage", "Video", "Music"}) {
            // The three senders are looked up by name so that one loop runs the same target
            // checks; getMethod finds only public methods.
            java.lang.reflect.Method send = SupportActivity.class.getMethod("shareSend" + kind, String.class);
            assertTrue(kind, (Boolean) send.invoke(game, share("WECHAT", image)));
            assertTrue(kind, (Boolean) send.invoke(game, share("TENCENT", image)));
            // Awaiting inside the loop consumes each TENCENT result before the next kind sends its
            // own.
            assertEquals(BACK + "0;TENCENT", await(BACK));
            assertTrue(kind, (Boolean) send.invoke(game, share("WEIBO", image)));
            assertFalse(kind, (Boolean) send.invoke(game, share("LINE", image)));
        }
    }

    @Test
    public void photoLibrarySavesTheImage() throws Exception {
        // At the test's default SDK level, PHOTO_LIB saves at once without a dialog, inserts the
        // image into the external images table and reports 1.
        assertTrue(game.shareSendPhoto(share("PHOTO_LIB", image)));
        assertEquals(BACK + "1;PHOTO_LIB", await(BACK));
        ShadowContentResolver.InsertStatement saved = shadowOf(game.getContentResolver()).getInsertStatements().get(0);
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, saved.getUri());
        assertEquals("shumen", saved.getContentValues().getAsString(MediaStore.Images.Media.TITLE));
        assertFalse(game.shareSendPhoto(share("PHOTO_LIB", image + ".missing")));
    }

    /** On Android P (below Q) without the storage permission: the dialog, whose button asks for it. */
    private void saveBelowAndroidQ(String path) {
        int sdk = Build.VERSION.SDK_INT;
        // SDK_INT is lowered to P and restored in finally, so later calls and tests see the real
        // level even when an assertion fails.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.P);
        try {
            assertTrue(game.shareSendPhoto(share("PHOTO_LIB", path)));
            // The negative button of the latest dialog is the one that asks for the storage
            // permission.
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            idle();
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
        assertEquals(2147483629, shadowOf(game).getLastRequestedPermission().requestCode);
    }

    @Test
    public void photoLibraryBelowAndroidQAsksForStorageFirst() throws Exception {
        // The launch request is answered first, so each later answerPermissions takes the storage
        // request started from the dialog.
        answerPermissions();
        String storage = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        shadowOf(game.getApplication()).denyPermissions(storage);
        saveBelowAndroidQ(image);
        // Granting before the answer lets the save go ahead and report 1.
        shadowOf(game.getApplication()).grantPermissions(storage);
        answerPermissions();
        assertEquals(BACK + "1;PHOTO_LIB", await(BACK));

        shadowOf(game.getApplication()).denyPermissions(storage);
        saveBelowAndroidQ(image);
        // Answering while storage is still denied reports 0.
        answerPermissions();
        assertEquals(BACK + "0;PHOTO_LIB", await(BACK));

        saveBelowAndroidQ(image + ".missing");
        shadowOf(game.getApplication()).grantPermissions(storage);
        answerPermissions();
        // Even with the permission granted, a missing image reports 0.
        assertEquals(BACK + "0;PHOTO_LIB", await(BACK));
    }

    @Test
    public void wechatAnswerReachesTheGame() throws Exception {
        SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
        resp.errCode = 0;
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        String content = "weixin://sendresp?appid=wx0000000000000000";
        // The intent is built the way the WeChat app answers: the response bundle plus the message
        // extras, with a checksum from the SDK's own routine over the content, the SDK version and
        // the package.
        Intent intent = new Intent(game, WXEntryActivity.class).putExtras(bundle)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_content", content)
                .putExtra("_mmessage_sdkVersion", 0)
                .putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.b.a(content, 0, "com.tencent.mm"));
        // WXEntryActivity handles the answer in onCreate and finishes; errCode 0 reaches the game
        // as 1;WECHAT.
        assertTrue(Robolectric.buildActivity(WXEntryActivity.class, intent).create().get().isFinishing());
        assertEquals(BACK + "1;WECHAT", await(BACK));
    }
}
