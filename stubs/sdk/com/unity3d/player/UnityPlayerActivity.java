/*
 * Stand-in for the Unity engine's UnityPlayerActivity, the activity that hosts the game.
 * Plain: the engine's view is not part of this project.
 */
package com.unity3d.player;

import android.app.Activity;

/**
 * Empty, unlike Unity's, which creates the player view and runs the game.
 */
public class UnityPlayerActivity extends Activity {
}
