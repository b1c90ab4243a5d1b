/*
 * Copies an image file into the shared media store. A new row is inserted with the title,
 * description, file name and a MIME type guessed from the extension, and then the file's bytes are
 * streamed into that row.
 */
package com.obvator.mobilesdk.sdk.medialibrary;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLConnection;

/**
 * 系统相册
 */
public class MediaLibrary {

    /**
     * 把图片文件存入系统相册，文件不存在时抛出 FileNotFoundException
     */
    public static void saveImageToPhotoLib(Context context, String imagePath, String title, String description)
            throws FileNotFoundException {
        // The file is opened first, so a missing file throws before any media store row is
        // created.
        InputStream in = new FileInputStream(imagePath);
        String name = new File(imagePath).getName();
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.TITLE, title);
        values.put(MediaStore.Images.Media.DESCRIPTION, description);
        values.put(MediaStore.Images.Media.DISPLAY_NAME, name);
        // The type is guessed only from the name: "a.png" gives image/png, and an unknown
        // extension gives null.
        values.put(MediaStore.Images.Media.MIME_TYPE, URLConnection.guessContentTypeFromName(name));
        ContentResolver resolver = context.getContentResolver();
        Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        // Both streams are closed on every path through the copy.
        try (InputStream input = in; OutputStream out = resolver.openOutputStream(uri)) {
            byte[] buffer = new byte[8192];
            // read returns -1 at the end of the file and, with a non-empty buffer, never returns
            // 0, so this loop copies the whole file.
            for (int n; (n = input.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            // If the copy fails, the half-written row is deleted so no broken image stays behind.
            // The error is then rethrown as the declared exception type, carrying the path and the
            // cause's message.
            resolver.delete(uri, null, null);
            throw new FileNotFoundException("saving " + imagePath + " failed: " + e.getMessage());
        }
    }
}
