/*
 * Stand-in for the Unity engine's UnityPlayer (the engine is not part of this project).
 * UnitySendMessage hands a message to the game: this prints it as OBJECT.METHOD: MESSAGE and
 * queues it for the game's stand-in (the start and the tests) to read.
 */
package com.unity3d.player;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class UnityPlayer {

    public static final BlockingQueue<String> messages = new LinkedBlockingQueue<String>();

    public static void UnitySendMessage(String gameObject, String method, String message) {
        // Unity calls the named GameObject's method; this only prints and queues.
        String line = gameObject + "." + method + ": " + message;
        System.out.println(line);
        messages.add(line);
    }
}
