/*
 * Holds one fixed output path for screen recordings, videorecord/recording.mp4 under the external
 * storage root, built once when the nested class first loads.
 */
package com.ellarex.facetoface;

import android.os.Environment;

import java.io.File;

public final class VideoPaths
{
    public static final class RecordPaths
    {
        //录屏文件名称

        public static final String path = Environment.getExternalStorageDirectory()
                .getAbsolutePath() + File.separator
                + "videorecord"
                + File.separator
                + "recording.mp4";
    }


}
