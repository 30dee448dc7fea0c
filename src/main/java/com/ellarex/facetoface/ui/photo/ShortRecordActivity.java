/*
 * Records a short clip from a beauty-filtered camera preview, shows elapsed seconds on screen, and
 * returns the video path, a saved thumbnail and the duration to the caller. A tap on
 * iv_record_start starts CameraRecorder and a one-second loop: timerTask posts messages to
 * timerHandler, which either counts a second or runs finishRecording. finishRecording runs after
 * about ten counted seconds or on a tap on iv_record_complete. That path stops the recorder and
 * has the media scanner index the file, then saves a thumbnail off the UI thread and finishes with
 * RESULT_OK. The shared recording flag gates back presses, icon rotation and the pause/resume
 * hooks.
 */
package com.ellarex.facetoface.ui.photo;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.util.Log;
import android.view.OrientationEventListener;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.ellarex.facetoface.R;
import com.ellarex.facetoface.base.BaseFragmentActivity;
import com.ellarex.facetoface.beauty.beauty.core.BeautyFilter;
import com.ellarex.facetoface.beauty.beauty.core.CameraRecorder;
import com.ellarex.facetoface.beauty.beauty.utils.FilterFactory;
import com.ellarex.facetoface.beauty.config.BeautyConfig;
import com.ellarex.facetoface.beauty.encoder.BeautyManager;
import com.ellarex.facetoface.common.BitmapFileUtils;
import com.ellarex.library.net.NetUtil;

import java.io.File;

public class ShortRecordActivity extends BaseFragmentActivity implements View.OnClickListener {

    @BindView(R.id.surfaceview)
    GLSurfaceView surfaceview;
    @BindView(R.id.iv_finish)
    ImageView iv_finish;
    @BindView(R.id.iv_swicth_camera)
    ImageView iv_swicth_camera;
    @BindView(R.id.tv_record_time)
    TextView tv_record_time;
    @BindView(R.id.iv_record_complete)
    ImageView iv_record_complete;
    @BindView(R.id.iv_record_start)
    ImageView iv_record_start;
    /**
     * Created in initData; onResume and releaseResources check it for null, while the click,
     * filter and finish paths use it directly.
     */
    private CameraRecorder camera;
    int previousRotation = 90; //上一次的方向
    int currentRotation = 90;  //当前方向
    boolean recording = false;  //视频录制状态
    // Set when message 1 first finishes the clip, so a second stop request returns nothing more.
    private boolean finished = false;
    /**
     * Incremented only by timer ticks and never reset here; its value at stop time is sent back as
     * the duration extra.
     */
    private int recordSeconds = 0;

    @Override
    protected void handleParams(Parcelable savedInstanceState) {

    }

    @Override
    protected View getStateTargetView() {
        return null;
    }

    @Override
    protected boolean isEventBusEnabled() {
        return false;
    }

    @Override
    protected boolean needsStatusBar() {
        return false;
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initData() {
        camera = new CameraRecorder(this, this.surfaceview);
        //延时加载美颜
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                initBeautyFilter();
            }
        }, 1000);
        // The saved beauty level is pushed into the BeautyManager singleton, which
        // releaseResources releases when the activity is destroyed.
        BeautyManager.getInstance().setBeautyLevel(BeautyConfig.getBeautyLevel(this));
        setupOrientation();
    }

    protected void initBeautyFilter() {
        BeautyFilter filter = FilterFactory.getFilter(1, this);
        camera.setFilter(filter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (recording) {
            camera.startRecord();
        }
        if (camera != null) {
            camera.resume();
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving mid-clip stops the recorder, and clearing the flag lets back presses and icon
        // rotation work again.
        if (recording) {
            camera.stopRecord();
            recording = false;
        }

    }

    @Override
    protected void onDestroy() {
        // Pending ticks and the queued timerTask are dropped before release, so no timer message
        // reaches views or the recorder afterwards.
        timerHandler.removeCallbacksAndMessages(null);
        if (orientationListener != null) {
            orientationListener.disable();
        }
        releaseResources();
        recording = false;
        super.onDestroy();
    }

    private void releaseResources() {
        BeautyManager.getInstance().release();
        if (camera != null) {
            camera.release();
        }
    }

    private void setupOrientation() {
        startOrientationListener();
    }

    /**
     * Created by a field initializer while the activity is constructed on the main thread, so
     * handleMessage runs there and may update tv_record_time; message 1 ends recording and any
     * other value counts one second.
     */
    Handler timerHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // This cancels the timerTask repost already queued, which ends the one-second
                    // loop whether the stop came from the timer or from iv_record_complete.
                    timerHandler.removeCallbacks(timerTask);
                    if (!finished) {
                        finished = true;
                        finishRecording();
                    }
                    break;
                case 0:
                default:
                    // Example: the first tick sees recordSeconds 0 and sends 0, and this makes it
                    // 1, shown as 00:01.
                    recordSeconds++;
                    tv_record_time.setText(formatTime(recordSeconds));
                    break;
            }


            super.handleMessage(msg);
        }
    };
    Runnable timerTask = new Runnable() {
        @Override
        public void run() {
            // The check comes before counting: ticks at about 1 to 10 s raise recordSeconds to 10,
            // so the tick at about 11 s is the one that sends message 1.
            if (recordSeconds >= 10) {
                Message message = new Message();
                message.what = 1;
                timerHandler.sendMessage(message);
            } else {
                Message message = new Message();
                message.what = 0;
                timerHandler.sendMessage(message);
            }
            // The task reposts itself on every run, including the run that sent message 1; only
            // the removeCallbacks in handleMessage breaks the chain.
            timerHandler.postDelayed(timerTask, 1000);
        }
    };

    /**
     * Pads only below one minute: 7 gives 00:07, 42 gives 00:42, and 60 or more falls through to
     * the initial 00:00.
     */
    private String formatTime(int sec) {
        String null_time = "00:00";
        if (sec < 10) {
            null_time = "00:0" + sec;
        } else if (sec < 60) {
            null_time = "00:" + sec;
        }
        return null_time;
    }

    @Override
    protected void initListeners() {
        iv_swicth_camera.setOnClickListener(this);
        iv_finish.setOnClickListener(this);
        iv_record_start.setOnClickListener(this);
        iv_record_complete.setOnClickListener(this);

    }

    /**
     * Reached only through message 1 behind the finished flag, so the recorder is stopped once.
     * The scan callback, not this method, continues on to openVideoResult with the scanned path.
     */
    private void finishRecording() {
        recording = false;
        camera.stopRecord();
        MediaScannerConnection.scanFile(ShortRecordActivity.this,
                new String[]{camera.getOutputPath()}, null,
                new MediaScannerConnection.OnScanCompletedListener() {
                    @Override
                    public void onScanCompleted(final String path,
                                                Uri uri) {
                        Log.e("ssss", path);
                        openVideoResult(path);
                    }
                });

    }

    private void openVideoResult(final String path) {
        File file = new File(path);
        // The frame is decoded here, on the thread that delivered the scan callback, and captured
        // by the AsyncTask; createVideoThumbnail returns null if no frame can be extracted.
        final Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(path, MediaStore.Video.Thumbnails.MINI_KIND);
        Log.e("bitmap", bitmap == null ? "null" : bitmap.getHeight() + "");
        // The bitmap is written to a file in doInBackground; onPostExecute then builds the result
        // on the main thread and finishes the activity.
        new AsyncTask<Void, Void, File>() {


            @Override
            protected File doInBackground(Void... voids) {
                return saveThumbnail(voids);
            }

            @Override
            protected void onPostExecute(File file) {
                onThumbnailSaved(file);
            }

            protected File saveThumbnail(final Void... params) {
                return BitmapFileUtils.saveBitmap(ShortRecordActivity.this, bitmap);
            }

            protected void onThumbnailSaved(File file) {
                Intent intent = new Intent(ShortRecordActivity.this, GetVideoActivity.class);
                // A failed save still returns RESULT_OK, with bitmapFilePath set to an empty
                // string.
                if (file == null) {
                    intent.putExtra("bitmapFilePath", "");
                } else {
                    intent.putExtra("bitmapFilePath", file.getAbsolutePath());
                }
                // Sent as a decimal string, for example "10" for a clip stopped by the timer.
                intent.putExtra("duration", recordSeconds + "");
                intent.putExtra("videoFilePath", path);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        }.execute();

    }


    @Override
    protected int getLayoutResId() {
        return R.layout.activity_short_record;
    }

    @Override
    protected void onNetworkChanged(NetUtil.NetType type) {

    }

    @Override
    protected void onNetworkRestored() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_finish:
                finish();
                break;
            case R.id.iv_swicth_camera:
                camera.switchCamera();
                break;
            case R.id.iv_record_start:
                showCompleteButtons();
                recording = true;
                camera.startRecord();
                // The first tick is a full second away, so tv_record_time first changes one second
                // after recording starts.
                timerHandler.postDelayed(timerTask, 1000);
                break;
            case R.id.iv_record_complete:
                // A manual stop reuses message 1, so manual and timed stops share the finished
                // guard and the same result path.
                timerHandler.sendEmptyMessage(1);
                break;
            default:
                break;
        }
    }

    /**
     * Once recording starts, only the complete button stays visible; nothing here shows the others
     * again, because the finish path ends the activity.
     */
    private void showCompleteButtons() {
        iv_swicth_camera.setVisibility(View.GONE);
        iv_finish.setVisibility(View.GONE);
        iv_record_complete.setVisibility(View.VISIBLE);
        iv_record_start.setVisibility(View.GONE);


    }

    @Override
    public void onBackPressed() {
        // Back presses are ignored while recording, so back cannot abandon a clip in progress.
        if (recording) return;
        super.onBackPressed();
    }

    OrientationEventListener orientationListener;

    private void startOrientationListener() {
        orientationListener = new OrientationEventListener(this) {
            @Override
            public void onOrientationChanged(int rotation) {
                // Readings are ignored while recording. Angles 0–30 or 330 and up set the icon to
                // 0, 230–310 to 90, and 31–94 to 270. Other angles, and -1 when the device lies
                // flat, leave the icon unchanged.
                if (recording) return;
                // 设置翻转的图标
                if ((rotation >= 0 && rotation <= 30) || rotation >= 330) {

                    // The icon animates only when the band changes, so repeated readings in one
                    // band do not restart the animation.
                    if (currentRotation != 0) {
                        animateRotation(currentRotation, 0);
                        previousRotation = 90;
                        currentRotation = 0;
                    }
                } else if (rotation >= 230 && rotation <= 310) {
                    if (currentRotation != 90) {
                        animateRotation(currentRotation, 90);
                        previousRotation = 0;
                        currentRotation = 90;
                    }
                } else if (rotation > 30 && rotation < 95) {
                    if (currentRotation != 270) {
                        animateRotation(currentRotation, 270);
                        previousRotation = 180;
                        currentRotation = 270;
                    }
                }
            }
        };
        orientationListener.enable();
    }

    private void animateRotation(int from, int to) {
        // Animates the int angle from its current value to the target over 300 ms. From 0 to 270
        // it turns forward through 90 and 180 rather than 90 degrees backwards.
        ValueAnimator animator = ValueAnimator.ofInt(from, to);
        animator.setDuration(300);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                iv_swicth_camera.setRotation((int) animation.getAnimatedValue());
            }
        });
        animator.start();
    }


}
