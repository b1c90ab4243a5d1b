/*
 * Checks the device-id and tracking calls through the lines the tracking plugin logs under
 * "Tracker". Only the newest entries are compared, since launch logs some first.
 */
package com.obvator.androidsupport;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class StatisticsTest extends Harness {

    @Test
    public void deviceIdsComeFromTheirPlugins() {
        String id = game.GetReYunSDKID();
        // The id must be a real value, neither empty nor the "unknown" that the tdid key answers.
        assertFalse(id.isEmpty() || id.equals("unknown"));
        assertEquals(id, game.getDeviceInfo("solarid"));
        assertEquals("unknown", game.getDeviceInfo("tdid"));
    }

    @Test
    public void accountsReachTheTrackingSdk() {
        game.RegisterReYunSDK("u1");
        game.LoginReYunSDK("u1");
        game.PostInfoReYunRegister("u2");
        game.PostInfoReYunLogin("u2");
        List<String> events = logged("Tracker");
        assertEquals(Arrays.asList("register: u1", "login: u1", "register: u2", "login: u2"),
                events.subList(events.size() - 4, events.size()));
    }

    @Test
    public void pauseResumeAndDestroyReachThePlugin() {
        // Pause and resume each reach the plugin with an empty argument.
        controller.pause().resume();
        List<String> events = logged("Tracker");
        assertEquals(Arrays.asList("pause: ", "resume: "), events.subList(events.size() - 2, events.size()));
        // The activity is destroyed here, so Harness.close skips its own teardown.
        controller.pause().stop().destroy();
        assertTrue(logged("Tracker").contains("exit: "));
    }
}
