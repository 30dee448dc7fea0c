package com.ellarex.facetoface.common;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;

/**
 * Bitmap-to-file saving for the recording screens; the file work is ImageFileUtils'.
 */
public class BitmapFileUtils {

    private BitmapFileUtils() {
    }

    /**
     * Saves the bitmap as a JPEG and returns the file, or null (null bitmap, failed write).
     */
    public static File saveBitmap(Context context, Bitmap bitmap) {
        // Null handling and the write itself are all ImageFileUtils'; nothing is checked here.
        return ImageFileUtils.saveBitmapToFile(context, bitmap);
    }
}
