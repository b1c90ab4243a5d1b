/*
 * Each test gets a freshly set-up activity and an empty game-message queue. One server set is
 * shared by all tests through the static servers field and is started only once. A test that stops
 * the servers must start them again and store the new set in servers. Because await consumes the
 * messages it skips, tests must await the game's messages in the order they are sent.
 */
package com.obvator.androidsupport;

import android.os.Looper;

import com.unity3d.player.UnityPlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import host.GameServers;
import host.Start;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Launches the game activity with the game's servers running, and reads what the game hears. */
@RunWith(RobolectricTestRunner.class)
public abstract class Harness {

    static GameServers servers;
    ActivityController<SupportActivity> controller;
    SupportActivity game;

    @Before
    public void launch() throws Exception {
        // If tests run in parallel, the lock keeps the servers from being started twice.
        synchronized (Harness.class) {
            if (servers == null) {
                servers = GameServers.start();
            }
        }
        // Clearing before setup keeps messages from an earlier test out of this test's awaits.
        UnityPlayer.messages.clear();
        controller = Robolectric.buildActivity(SupportActivity.class).setup();
        game = controller.get();
        idle();
    }

    @After
    public void close() {
        // A test may already have destroyed the activity itself, and then the teardown is skipped.
        if (!game.isDestroyed()) {
            controller.pause().stop().destroy();
        }
    }

    /** The phone answers the game activity's next permission request with what it has granted. */
    void answerPermissions() {
        assertTrue(Start.answer(game, shadowOf(game).getNextStartedActivity()));
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The first message to the game that starts with prefix, waiting up to ten seconds. */
    static String await(String prefix) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            idle();
            // The short poll lets background threads deliver while the main looper is idled each
            // round; a message without the prefix is dropped for good.
            String message = UnityPlayer.messages.poll(20, TimeUnit.MILLISECONDS);
            if (message != null && message.startsWith(prefix)) {
                return message;
            }
        }
        fail("the game heard no " + prefix);
        return null;
    }

    /** The messages logged under tag so far. */
    static List<String> logged(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }
}
