package com.obvator.mobilesdk.sdk.medialibrary;

import android.content.Context;
import android.provider.MediaStore;

import java.io.FileNotFoundException;

/**
 * 系统相册
 */
public class MediaLibrary {

    /**
     * 把图片文件存入系统相册，文件不存在时抛出 FileNotFoundException
     */
    public static void saveImageToPhotoLib(Context context, String imagePath, String title, String description)
            throws FileNotFoundException {
        MediaStore.Images.Media.insertImage(context.getContentResolver(), imagePath, title, description);
    }
}
