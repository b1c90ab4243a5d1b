/*
 * Robolectric tests for the game's advanceFeatures entry point, which takes a JSON command with a
 * domain and a feature. Each test sends a command to the game activity provided by Harness. It
 * then checks either the reply sent back to the game or the resulting window and permission state.
 */
package com.obvator.androidsupport;

import android.Manifest;
import android.content.DialogInterface;
import android.graphics.Insets;
import android.graphics.Rect;
import android.view.DisplayCutout;
import android.view.InsetsController;
import android.view.InsetsState;
import android.view.WindowManager;

import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AdvanceFeaturesTest extends Harness {

    /**
     * Prefix of every reply the game receives. After it comes the callback name, then |, then the
     * payload.
     */
    private static final String LUA = "GameWorld.CallluaCallBack: ";

    private static JSONObject notch(SupportActivity activity) throws Exception {
        activity.advanceFeatures("{\"domain\":\"notch\",\"feature\":\"getNotch\"}");
        // await returns the whole reply that starts with the given prefix, and the JSON follows
        // the first |. So "…OnNotchAdapt|{"notchEnable":false}" gives {"notchEnable":false}.
        String message = await(LUA + "OnNotchAdapt|");
        return new JSONObject(message.substring(message.indexOf('|') + 1));
    }

    @Test
    public void getNotchWithoutACutout() throws Exception {
        JSONObject notch = notch(game);
        assertFalse(notch.getBoolean("notchEnable"));
        assertEquals(35, notch.getInt("androidVersion"));
        // With no cutout nothing is flagged, and the top inset stays 0.
        assertEquals(0, notch.getInt("safeInsetTop"));
    }

    @Test
    public void getNotchGivesTheCutoutInsets() throws Exception {
        // The phone reports a cutout at the top of the display to the game's window.
        InsetsController window = game.getWindow().getDecorView().getViewRootImpl().getInsetsController();
        // Copies the current inset state so that only the cutout changes. The cutout is 88 tall at
        // the top, between x 300 and x 500.
        InsetsState state = new InsetsState(window.getState(), true);
        state.setDisplayCutout(new DisplayCutout(Insets.of(0, 88, 0, 0), null, new Rect(300, 0, 500, 88), null, null));
        // Pushing the new state lets the window see the cutout, so the next getNotch reads it.
        window.onStateChanged(state);
        JSONObject notch = notch(game);
        assertTrue(notch.getBoolean("notchEnable"));
        // The top inset matches the 88 given above, and the other edges stay 0.
        assertEquals(88, notch.getInt("safeInsetTop"));
        assertEquals(0, notch.getInt("safeInsetBottom"));
    }

    @Test
    public void enableAppliesTheNotch() {
        // Each call changes the window attributes at once, so they are checked straight after it
        // with no idle.
        game.advanceFeatures("{\"domain\":\"notch\",\"feature\":\"enable\",\"enable\":true}");
        assertEquals(WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES,
                game.getWindow().getAttributes().layoutInDisplayCutoutMode);
        game.advanceFeatures("{\"domain\":\"notch\",\"feature\":\"enable\",\"enable\":false}");
        assertEquals(WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_DEFAULT,
                game.getWindow().getAttributes().layoutInDisplayCutoutMode);
    }

    @Test
    public void syncVarSendsTheAudioGrant() throws Exception {
        game.advanceFeatures("{\"domain\":\"syncvar\"}");
        // The payload is name;value, with 0 before RECORD_AUDIO is granted and 1 after.
        assertEquals(LUA + "OnSyncVar|PERMISSION_GRANTED_AUDIO;0", await(LUA + "OnSyncVar|"));
        shadowOf(game.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        game.advanceFeatures("{\"domain\":\"syncvar\"}");
        assertEquals(LUA + "OnSyncVar|PERMISSION_GRANTED_AUDIO;1", await(LUA + "OnSyncVar|"));
    }

    @Test
    public void audioAsksThroughADialogAndCameraAsksOnce() {
        answerPermissions();
        game.advanceFeatures("{\"domain\":\"permission\",\"feature\":\"audio\"}");
        // The audio request first shows an alert. Pressing its negative button and idling leads to
        // the permission request checked next.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        // Audio and camera requests are told apart by the request codes 12345 and 12346.
        assertEquals(12345, shadowOf(game).getLastRequestedPermission().requestCode);
        answerPermissions();

        game.advanceFeatures("{\"domain\":\"permission\",\"feature\":\"camera\"}");
        assertEquals(12346, shadowOf(game).getLastRequestedPermission().requestCode);
        answerPermissions();
        // A second camera request starts no activity.
        game.advanceFeatures("{\"domain\":\"permission\",\"feature\":\"camera\"}");
        assertNull(shadowOf(game).getNextStartedActivity());
    }

    @Test
    public void badJsonIsOnlyLogged() {
        // Earlier replies are cleared, so an empty list proves that malformed JSON sent nothing
        // back.
        UnityPlayer.messages.clear();
        game.advanceFeatures("{domain");
        idle();
        assertTrue(UnityPlayer.messages.isEmpty());
    }
}
