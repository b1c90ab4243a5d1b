/*
 * Stand-in for the engine's ToLua native library ("tolua"), which reads the game's Lua scripts
 * through the AssetManager that SupportActivity hands it. It keeps a global reference to that
 * AssetManager, replacing the one handed before.
 */
#include <jni.h>

static jobject assetManager = NULL;

JNIEXPORT void JNICALL
Java_com_obvator_androidsupport_SupportActivity_nativeSetAssetManager(JNIEnv *env, jclass clazz,
                                                                      jobject context, jobject assets) {
    if (assetManager != NULL) {
        (*env)->DeleteGlobalRef(env, assetManager);
    }
    assetManager = assets != NULL ? (*env)->NewGlobalRef(env, assets) : NULL;
}
