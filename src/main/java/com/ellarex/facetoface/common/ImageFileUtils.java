package com.ellarex.facetoface.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Writes bitmaps (video thumbnails) to JPEG files the app can upload or show. Called from
 * background tasks: the write blocks.
 */
public class ImageFileUtils {

    private static final String TAG = ImageFileUtils.class.getSimpleName();
    private static final int JPEG_QUALITY = 90;

    private ImageFileUtils() {
    }

    /**
     * Same as {@link #saveBitmapToFile(Context, Bitmap)}.
     */
    public static File saveBitmap(Context context, Bitmap bitmap) {
        return saveBitmapToFile(context, bitmap);
    }

    /**
     * Saves the bitmap as a new JPEG in the app's external pictures folder (the internal cache
     * folder when there is no external storage). Returns the file, or null for a null bitmap or a
     * failed write.
     */
    public static File saveBitmapToFile(Context context, Bitmap bitmap) {
        if (context == null || bitmap == null) {
            return null;
        }
        // An unreachable folder gives a null dir here, so the cache folder is tried next.
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = context.getCacheDir();
        }
        // A folder that neither exists nor can be made gives null before any file is created.
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        File file = null;
        FileOutputStream out = null;
        try {
            // A unique name, so two thumbnails saved in the same moment do not overwrite each other.
            file = File.createTempFile("IMG_" + System.currentTimeMillis() + "_", ".jpg", dir);
            out = new FileOutputStream(file);
            // A false from compress can leave a partial file, so it is closed and deleted and no
            // broken JPEG stays behind.
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, out)) {
                out.close();
                out = null;
                file.delete();
                return null;
            }
            out.flush();
            // The finally block closes the stream before the caller gets the file, so the file is
            // complete on return.
            return file;
        } catch (IOException e) {
            Log.e(TAG, "cannot save bitmap", e);
            // file is still null when createTempFile itself failed.
            if (file != null) {
                file.delete();
            }
            return null;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    Log.e(TAG, "close", e);
                }
            }
        }
    }
}
