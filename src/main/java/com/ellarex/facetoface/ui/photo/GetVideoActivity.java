/*
 * Gets one video, recorded by ShortRecordActivity or picked from the gallery. It passes the video
 * path, its duration in whole seconds as a string, and a cover path to a static callback. launch
 * stores the callback, and onCreate shows a two-item chooser that reuses
 * GetPhotoActivity.openAlbum for video types. onActivityResult reads the recorder's extras, or
 * copies the picked uri into the "video" cache subdirectory through GetPhotoActivity.copyUri.
 * deliver and finishWithoutResult both clear the callback before finishing.
 */
package com.ellarex.facetoface.ui.photo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.ellarex.library.util.ToastUtils;

import java.io.File;

/**
 * 取一段视频：用 ShortRecordActivity 录制，或从相册选择，把视频文件路径、时长（秒）和封面路径交给回调。
 * 相册中选的视频没有封面，封面路径为空字符串，由调用者从视频截取。没有界面；用户取消时不回调。
 */
public class GetVideoActivity extends FragmentActivity {

    /**
     * seconds is a whole-second count such as "12"; thumb is "" when there is no cover.
     */
    public interface VideoCallback {
        void onVideoSelected(String videoPath, String seconds, String thumb);
    }

    private static final int REQUEST_RECORD = 201;
    private static final int REQUEST_ALBUM = 202;

    /**
     * Set by launch and cleared when the screen ends; a new launch replaces a pending one.
     */
    private static VideoCallback videoCallback;

    public static void launch(Context context, VideoCallback callback) {
        videoCallback = callback;
        Intent intent = new Intent(context, GetVideoActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A recreated instance does not show the chooser again; it only waits for the result of
        // the request already started.
        if (savedInstanceState != null) {
            return;
        }
        new AlertDialog.Builder(this)
                .setItems(new String[]{"录制视频", "从相册选择"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 0) {
                            // The recorder's reply is read in onActivityResult under
                            // REQUEST_RECORD.
                            startActivityForResult(new Intent(GetVideoActivity.this, ShortRecordActivity.class), REQUEST_RECORD);
                        } else if (!GetPhotoActivity.openAlbum(GetVideoActivity.this,
                                MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "video/*", REQUEST_ALBUM)) {
                            finishWithoutResult();
                        }
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        finishWithoutResult();
                    }
                })
                .show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelling, or a reply without an intent, ends without a callback.
        if (resultCode != RESULT_OK || data == null) {
            finishWithoutResult();
            return;
        }
        if (requestCode == REQUEST_RECORD) {
            // ShortRecordActivity 的结果：封面、时长（整秒）、视频路径
            String videoPath = data.getStringExtra("videoFilePath");
            String duration = data.getStringExtra("duration");
            String thumb = data.getStringExtra("bitmapFilePath");
            // Without a video path there is nothing to deliver.
            if (TextUtils.isEmpty(videoPath)) {
                finishWithoutResult();
                return;
            }
            // A missing duration is read from the file itself, and a null cover becomes "".
            deliver(videoPath, TextUtils.isEmpty(duration) ? readSeconds(videoPath) : duration,
                    thumb == null ? "" : thumb);
        } else if (requestCode == REQUEST_ALBUM) {
            File file = GetPhotoActivity.copyUri(this, data.getData(),
                    GetPhotoActivity.newCacheFile(this, "video", "VID_" + System.currentTimeMillis() + ".mp4"));
            if (file == null) {
                ToastUtils.showToast(this, "获取视频失败");
                finishWithoutResult();
                return;
            }
            // Picked videos carry no cover, so the cover path is always "" here.
            deliver(file.getAbsolutePath(), readSeconds(file.getAbsolutePath()), "");
        } else {
            // An unknown request code ends without a callback.
            finishWithoutResult();
        }
    }

    private void deliver(String videoPath, String seconds, String thumb) {
        // The callback is read and cleared before finishing and calling it, so a callback that
        // launches again keeps its new callback.
        VideoCallback callback = videoCallback;
        videoCallback = null;
        finish();
        if (callback != null) {
            callback.onVideoSelected(videoPath, seconds, thumb);
        }
    }

    private void finishWithoutResult() {
        videoCallback = null;
        finish();
    }

    /**
     * 视频时长，整秒；读不出时为 "0"。
     */
    private static String readSeconds(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        // A bad path or unreadable file throws from setDataSource. A non-numeric duration throws
        // NumberFormatException from parseLong. Both are RuntimeExceptions, so both end in "0".
        try {
            retriever.setDataSource(path);
            String millis = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            if (!TextUtils.isEmpty(millis)) {
                // Milliseconds round to the nearest second, e.g. "2600" gives 2.6, which becomes
                // "3", and "2400" becomes "2".
                return String.valueOf(Math.round(Long.parseLong(millis) / 1000f));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        } finally {
            try {
                // The retriever is released on every path, and errors from release are ignored.
                retriever.release();
            } catch (Exception ignored) {
            }
        }
        return "0";
    }
}
