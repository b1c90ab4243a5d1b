/*
 * Stand-in for the GCloud voice engine (no voice service here). Plain: init answers success (0).
 */
package com.gcloudsdk.gcloud.voice;

import android.app.Activity;
import android.content.Context;

public class GCloudVoiceEngine {

    private static final GCloudVoiceEngine instance = new GCloudVoiceEngine();

    public static GCloudVoiceEngine getInstance() {
        return instance;
    }

    public int init(Context context, Activity activity) {
        // Always 0, and no engine is started, unlike GCloud's init.
        return 0;
    }
}
