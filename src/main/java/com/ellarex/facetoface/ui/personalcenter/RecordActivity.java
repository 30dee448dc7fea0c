/*
 * Records a short video from the device camera to the file path given in the "URL" intent extra.
 * It returns that path, plus a random code of four spaced digits, to the caller. initData prepares
 * the output folder and sets up the surface callback, countdown timer and orientation listener.
 * The surface callbacks open and release the camera. The start button runs prepareRecorder, which
 * reopens the camera in recording mode and starts MediaRecorder on it. Recording ends in
 * stopRecording, which sets result code 2001 and closes the activity. stopRecording is reached
 * from the 11-second timer, key presses, onPause or loss of the surface.
 */
package com.ellarex.facetoface.ui.personalcenter;

import android.Manifest;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Parcelable;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.OrientationEventListener;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.ellarex.facetoface.R;
import com.ellarex.facetoface.base.BaseFragmentActivity;
import com.ellarex.library.net.NetUtil;
import com.ellarex.library.util.CacheUtils;
import com.ellarex.library.util.UiUtils;

import java.io.File;
import java.io.IOException;

public class RecordActivity extends BaseFragmentActivity implements SurfaceHolder.Callback, View.OnClickListener {

    @BindView(R.id.activity_record_camera_show_view)
    SurfaceView cameraShowView;

    @BindView(R.id.activity_record_video_flash_light)
    ImageView videoFlashLight;

    @BindView(R.id.activity_record_video_time)
    Chronometer videoTime;

    @BindView(R.id.activity_record_swicth_camera)
    ImageView swicthCamera;

    @BindView(R.id.activity_record_iv_start)
    ImageView recordButton;

    @BindView(R.id.activity_record_iv_finish)
    ImageView iv_finish;

    @BindView(R.id.activity_record_tv_second_button)
    TextView tv_second_button;

    @BindView(R.id.activity_record_tv_random)
    TextView tv_random;

    String videoPath;

    private String randomCode;
    /**
     * While not recording, these follow the device orientation. currentRotation is the icon angle
     * (0, 90 or 270). previousRotation is the paired value (90, 0 or 180) that prepareRecorder
     * uses to pick the orientation hint below SDK 24.
     */
    int previousRotation   = 90;
    int currentRotation    = 90;
    /**
     * Preview orientation in degrees, written by computeCameraRotation.
     */
    int displayRotation;
    /**
     * Stays null when no path was given; prepareRecorder then never starts the recorder.
     */
    File videoFile;
    /**
     * Index of the camera to open. It starts at 1 and is replaced by the index that switchCamera
     * picks.
     */
    int cameraId      = 1;
    /**
     * 1 shows the flash button and 0 hides it. switchCamera sets it to 1 for a back-facing camera
     * and 0 for a front-facing one, and reads it to decide which facing to look for next.
     */
    int flashAvailable = 0;
    boolean isRecording;
    Camera         camera;
    SurfaceHolder  surfaceHolder;
    MediaRecorder  mediaRecorder;
    /**
     * 0 means flash off and any other value means torch. applyFlashMode stores it.
     */
    int            flashMode;
    OrientationEventListener orientationListener;
    CountDownTimer countDownTimer;
    /**
     * Sensor orientation read in computeCameraRotation, used for the recorder's orientation hint.
     */
    int cameraOrientation;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_record;
    }

    @Override
    protected boolean needsStatusBar() {
        return false;
    }

    @Override
    protected boolean isEventBusEnabled() {
        return false;
    }

    @Override
    protected void handleParams(Parcelable parcelableExtra) {

    }

    @Override
    protected View getStateTargetView() {
        return null;
    }

    @Override
    protected void initData() {

        // The path comes from the intent, not from handleParams. Only its parent folders are
        // created here; the file itself is written by MediaRecorder.
        videoPath=getIntent().getStringExtra("URL");
        if(!TextUtils.isEmpty(videoPath)) {
            videoFile=new File(videoPath);
            try {
                // For a bare file name getParentFile returns null, and the resulting exception is
                // only logged.
                if (!videoFile.exists() && !videoFile.isDirectory()) {
                    videoFile.getParentFile().mkdirs();
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        // Registers the surface callback, so the camera is actually opened later in
        // surfaceCreated.
        initCamera();
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initListeners() {
        videoFlashLight.setOnClickListener(this);
        swicthCamera.setOnClickListener(this);
        recordButton.setOnClickListener(this);
        iv_finish.setOnClickListener(this);

    }

    @Override
    protected void onNetworkChanged(NetUtil.NetType netType) {

    }

    @Override
    protected void onNetworkRestored() {

    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            if (isRecording) {
                stopRecording();
                // The torch is switched off only for camera index 0. Passing isRecording true
                // makes applyFlashMode write the parameters, and lock/unlock surround that change.
                if (camera != null && cameraId == 0) {
                    camera.lock();
                    applyFlashMode(camera.getParameters(), 0, true);
                    camera.unlock();
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        if (orientationListener != null) {
            orientationListener.disable();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // While recording, back stops the recording through onPause, which returns the result and
        // closes; otherwise default back handling runs.
        if(isRecording){
            onPause();
        }else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_record_video_flash_light:
                toggleFlash();
                break;
            case R.id.activity_record_swicth_camera:
                switchCamera();
                break;
            case R.id.activity_record_iv_start:
                // The start button hides itself and shows the countdown label before recording is
                // attempted. If prepareRecorder fails, the label stays and the other controls
                // remain visible.
                recordButton.setVisibility(View.GONE);
                tv_second_button.setVisibility(View.VISIBLE);
                toggleRecording();
                break;
            case R.id.activity_record_iv_finish:
                finish();
                break;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceHolder = holder;
        // The preview opens with the current camera index and recording mode off, so the torch is
        // not applied yet.
        openCamera(cameraId, false);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        surfaceHolder = holder;
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Losing the surface ends any recording, which also returns the result, and frees the
        // camera.
        stopRecording();
        releaseCamera();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The controls come back whenever another activity returns a result here.
        showControls();
    }

    private void initCamera(){
        randomCode=generateRandomCode();
        tv_random.setText(randomCode);

        // Runs 11000 ms with 1000 ms ticks. Each tick shows the whole seconds left, e.g. 10999 ms
        // shows "10" and 1500 ms shows "1". On finish, a recording still running is stopped, which
        // caps its length at about 11 seconds.
        countDownTimer=new CountDownTimer(11000,1000){
            @Override
            public void onTick(long millisUntilFinished) {
                tv_second_button.setText(""+millisUntilFinished/1000);
            }

            @Override
            public void onFinish() {
                if(isRecording) {
                    stopRecording();
                }
            }
        };

        adjustPreviewSize();
        SurfaceHolder surfaceHolder = cameraShowView.getHolder();
        surfaceHolder.addCallback(this);
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        initOrientationListener();
    }

    /**
     * Four independent digits 0–9, each from Math.random scaled by 10 and truncated, joined by
     * single spaces, e.g. "3 0 7 1". The code is shown on screen and returned with the video.
     */
    public String generateRandomCode() {
        int a = (int) (Math.random() * 10);
        int b = (int) (Math.random() * 10);
        int c = (int) (Math.random() * 10);
        int d = (int) (Math.random() * 10);
        return String.valueOf(a) + " " + String.valueOf(b) + " " + String.valueOf(c) + " " + String.valueOf(d);
    }

    private void hideControls() {
        swicthCamera.setVisibility(View.GONE);
        videoFlashLight.setVisibility(View.GONE);
        iv_finish.setVisibility(View.GONE);
        recordButton.setVisibility(View.GONE);
        tv_second_button.setVisibility(View.VISIBLE);
    }

    /**
     * Also resets the start button's image, undoing the recording layout set by hideControls.
     */
    private void showControls() {
        swicthCamera.setVisibility(View.VISIBLE);
        videoFlashLight.setVisibility(View.VISIBLE);
        iv_finish.setVisibility(View.VISIBLE);
        recordButton.setVisibility(View.VISIBLE);
        tv_second_button.setVisibility(View.GONE);
        recordButton.setImageResource(R.drawable.record);
    }

    private void toggleRecording() {
        // Controls hide and the countdown starts only when prepareRecorder reports success; a call
        // while recording stops it instead.
        if (isRecording == false) {
            if (prepareRecorder()) {
                hideControls();
                countDownTimer.start();
            }
        } else {
            stopRecording();
        }
    }

    private void initOrientationListener() {
        orientationListener = new OrientationEventListener(this) {
            @Override
            public void onOrientationChanged(int orientation) {
                // Changes are ignored during recording; prepareRecorder disables the listener and
                // stopRecording enables it again.
                if (isRecording) {
                    return;
                }
                // Angles 0–30 or 330 and above map to 0, 230–310 to 90, and 31–94 to 270. Other
                // angles, including -1 for a flat device, keep the current values. Example: 45
                // with currentRotation 90 animates to 270 and sets previousRotation to 180.
                if (((orientation >= 0) && (orientation <= 30)) || (orientation >= 330)) {
                    if (currentRotation != 0) {
                        animateRotation(currentRotation, 0);
                        previousRotation = 90;
                        currentRotation = 0;
                    }
                } else if ((orientation >= 230) && (orientation <= 310)) {
                    if (currentRotation != 90) {
                        animateRotation(currentRotation, 90);
                        previousRotation = 0;
                        currentRotation = 90;
                    }
                } else if ((orientation > 30) && (orientation < 95)) {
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

    private void animateRotation(int startAngle, int endAngle) {
        // Turns both icons between the two angles over 300 ms. A change from 270 to 0 runs
        // backwards through 180 rather than the short way.
        ValueAnimator animator = ValueAnimator.ofInt(startAngle, endAngle);
        animator.setDuration(300L);

        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (Integer) animation.getAnimatedValue();
                videoFlashLight.setRotation(value);
                swicthCamera.setRotation(value);
            }
        });
        animator.start();
    }

    private void adjustPreviewSize() {
        int width = UiUtils.getScreenWidth(this);
        int height = UiUtils.getScreenHeight(this);

        // The view's width becomes screen width × 640 / 480 and its height the screen height. For
        // example, a 1080 px wide screen gives a 1440 px wide view.
        int finalHeight = width * 640 / 480;

        setViewSize(cameraShowView, finalHeight, height);
    }

    public static void setViewSize(View v, int width, int height) {
        ViewGroup.LayoutParams params = v.getLayoutParams();
        // Nothing changes if the view has no layout parameters yet.
        if (params != null) {
            params.width = width;
            params.height = height;
            v.setLayoutParams(params);
        }
    }

    private void openCamera(int cameraId, boolean isRecording) {
        // Any open camera is released first, so the same device is not opened twice.
        if (camera != null) {
            releaseCamera();
        }

        try {
            camera = Camera.open(cameraId);
            if (camera != null) {
                camera.lock();

                Camera.Parameters parameters = camera.getParameters();
                // Preview size and continuous focus are set only for camera index 0.
                if (cameraId == 0) {
                    parameters.setPreviewSize(640, 480);
                    parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                    camera.cancelAutoFocus();
                }

                camera.setParameters(parameters);

                // Parameters are read again after setParameters, and the stored flash mode is
                // applied on top. The torch only reaches the hardware when isRecording is true.
                applyFlashMode(camera.getParameters(), flashMode, isRecording);

                // This checks the field, not the cameraId argument. Index 1 uses the computed
                // rotation; other indexes use a fixed 270 above SDK 24, or 90 otherwise.
                if (this.cameraId == 1) {
                    computeCameraRotation();
                    camera.setDisplayOrientation(displayRotation);
                } else {
                    if (Build.VERSION.SDK_INT > 24) {
                        camera.setDisplayOrientation(270);
                    } else {
                        camera.setDisplayOrientation(90);
                    }
                }

                camera.setPreviewDisplay(surfaceHolder);
                camera.startPreview();

                // Unlocking after the preview starts lets MediaRecorder take the camera in
                // prepareRecorder.
                camera.unlock();
            }
        } catch (Exception e) {
            e.printStackTrace();
            releaseCamera();
        }
    }

    private boolean prepareRecorder() {
        // 180 stays as the hint when previousRotation is 180.
        int rotation = 180;

        boolean isSuccess=false;
        // Reopening with isRecording true puts the stored flash mode on the camera, as torch or
        // off, before recording.
        openCamera(cameraId, true);

        if (mediaRecorder == null) {
            mediaRecorder = new MediaRecorder();
        }

        // Without CAMERA permission or an open camera, the method reports failure and drops both
        // references.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED && camera != null && mediaRecorder != null) {
            try {
                // MediaRecorder needs its sources set before the output format, and the format
                // before size and encoders. Reordering these calls makes it throw.
                this.mediaRecorder.setCamera(camera);
                this.mediaRecorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
                this.mediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
                this.mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
                this.mediaRecorder.setVideoSize(640, 480);
                this.mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
                this.mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
                // 3 × 640 × 480 = 921600 bits per second.
                this.mediaRecorder.setVideoEncodingBitRate(3 * 640 * 480);

                // Examples below SDK 24: previousRotation 0 with cameraOrientation 270 gives 0.
                // previousRotation 90 gives cameraOrientation itself.
                if (previousRotation != 180) {
                    if (previousRotation == 0) {
                        rotation = 270 - cameraOrientation;
                    } else {
                        rotation = cameraOrientation;
                    }
                }

                // From SDK 24 the hint is 270 for either camera. Below that, index 1 uses the
                // computed rotation and other indexes use previousRotation directly.
                if (Build.VERSION.SDK_INT >= 24) {
                    this.mediaRecorder.setOrientationHint((cameraId != 1) ? 270 : 270);
                } else {
                    this.mediaRecorder.setOrientationHint((cameraId != 1) ? previousRotation : rotation);
                }

                this.mediaRecorder.setPreviewDisplay(surfaceHolder.getSurface());

                // isRecording becomes true only once the recorder has started. With no file,
                // nothing starts, yet the method still returns true.
                if (videoFile != null) {
                    this.mediaRecorder.setOutputFile(videoFile.getPath());
                    this.mediaRecorder.prepare();
                    this.mediaRecorder.start();
                    orientationListener.disable();
                    this.isRecording = true;
                }
                isSuccess=true;
            } catch (Exception e) {
                e.printStackTrace();
                // On failure the recorder is reset, released and dropped, and the output file is
                // deleted.
                mediaRecorder.reset();
                mediaRecorder.release();
                mediaRecorder = null;
                CacheUtils.deleteFile(videoFile.getPath());
                isSuccess=false;
            }
        } else {
            camera = null;
            mediaRecorder = null;
            isSuccess=false;
        }
        return isSuccess;
    }

    private void stopRecording() {
        if (isRecording) {
            // The flag is cleared first, so later calls from the timer, onPause or
            // surfaceDestroyed do nothing.
            isRecording = false;
            try {
                if (mediaRecorder != null) {
                    mediaRecorder.stop();
                    mediaRecorder.reset();
                    mediaRecorder.release();
                    orientationListener.enable();
                    mediaRecorder = null;
                }
            }catch (Exception e){
                e.printStackTrace();
            }

            // Result code 2001 carries the absolute file path under "URL" and the code under
            // "videoNumber". Finishing here is why every stop also closes the activity.
            Intent resultIntent=new Intent(this,AuthenticationActivity.class);
            resultIntent.putExtra("URL",videoFile.getAbsolutePath());
            resultIntent.putExtra("videoNumber",randomCode);
            setResult(2001,resultIntent);
            finish();
        }
    }

    public void toggleFlash() {
        // Only the icon and stored mode change here, because applyFlashMode gets isRecording
        // false. The torch reaches the hardware when prepareRecorder reopens the camera.
        if (camera != null) {
            camera.lock();
            Camera.Parameters parameters = camera.getParameters();
            if (flashMode == 0) {
                applyFlashMode(parameters, 1, false);
            } else {
                applyFlashMode(parameters, 0, false);
            }
            camera.unlock();
        }
    }

    private void releaseCamera() {
        try {
            if (camera != null) {
                camera.setPreviewCallback(null);
                camera.stopPreview();
                // The camera is locked back to this process before release, since openCamera and
                // switchCameraTo leave it unlocked.
                camera.lock();
                camera.release();
                camera = null;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void applyFlashMode(Camera.Parameters parameters, int flashMode, boolean isRecording) {
        this.flashMode = flashMode;
        // The hardware flash is written only when isRecording is true. The icon always follows the
        // mode, and the button's visibility follows flashAvailable.
        if (flashMode == 0) {
            if (isRecording) {
                parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                camera.setParameters(parameters);
            }
            videoFlashLight.setImageResource(R.drawable.flash_off);
        } else {
            if (isRecording) {
                parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                camera.setParameters(parameters);
            }
            videoFlashLight.setImageResource(R.drawable.flash_on);
        }

        if (flashAvailable == 0) {
            videoFlashLight.setVisibility(View.GONE);
        } else {
            videoFlashLight.setVisibility(View.VISIBLE);
        }
    }


    public void switchCamera() {

        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        int numberOfCameras = Camera.getNumberOfCameras();
        try {
            // Takes the first camera of the wanted facing: front when flashAvailable is 1, back
            // otherwise. Example: the starting value 0 looks for the back camera and sets
            // flashAvailable to 1, so the next tap looks for the front one.
            for (int i = 0; i < numberOfCameras; i++) {
                Camera.getCameraInfo(i, cameraInfo);
                if (flashAvailable == 1) {
                    if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                        computeCameraRotation();
                        switchCameraTo(i, 0, displayRotation);
                        break;
                    }
                } else if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                    if (Build.VERSION.SDK_INT > 24) {
                        switchCameraTo(i, 1, 270);
                    } else {
                        switchCameraTo(i, 1, 90);
                    }
                    break;
                }
            }
        }catch (Exception e){
            // A failing Camera.open in switchCameraTo also lands here and is only logged.
            e.printStackTrace();
        }
    }

    private void switchCameraTo(int cameraId, int flashAvailable, int displayRotation) {
        if (camera != null) {
            // The old camera is locked so it can be released. Switching then restores the controls
            // and turns the flash icon off.
            camera.lock();
        }
        showControls();
        releaseCamera();

        camera = Camera.open(cameraId);
        try {
            camera.setDisplayOrientation(displayRotation);
            camera.setPreviewDisplay(surfaceHolder);
        } catch (IOException exception) {
            exception.printStackTrace();
        }
        this.flashAvailable = flashAvailable;
        applyFlashMode(camera.getParameters(), 0, false);
        camera.startPreview();

        this.cameraId = cameraId;

        // Unlocked at the end, as in openCamera, so the recorder can take the camera.
        camera.unlock();
    }

    private void computeCameraRotation() {
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        // Reads the info of the camera at index CAMERA_FACING_FRONT, so the facing check below
        // depends on what that index holds.
        Camera.getCameraInfo(Camera.CameraInfo.CAMERA_FACING_FRONT, cameraInfo);

        int rotation = getDisplayRotation(this);
        Log.e("AAAAAAA", "frontCameraRotate: " + rotation);

        int result;

        // Front example: sensor 270 with display rotation 0 gives 270, mirrored to 90. Back
        // example: sensor 90 with rotation 90 gives 0.
        if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            result = (cameraInfo.orientation + rotation) % 360;
            result = (360 - result) % 360; // compensate the mirror
        } else { // back-facing
            result = (cameraInfo.orientation - rotation + 360) % 360;
        }

        cameraOrientation = cameraInfo.orientation;
        displayRotation = result;
    }

    private int getDisplayRotation(Activity activity) {

        int rotation = 0;
        // Maps the display rotation constants 0–3 to 0, 90, 180 or 270 degrees; any other value
        // gives 0.
        switch (activity.getWindowManager().getDefaultDisplay().getRotation()) {
            case 0:
                rotation = 0;
                break;
            case 1:
                rotation = 90;
                break;
            case 2:
                rotation = 180;
                break;
            case 3:
                rotation = 270;
                break;
        }

        return rotation;

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Any key, not only back, ends a recording with a result or else closes the activity.
        // Default key handling still runs afterwards.
        if (isRecording) {
            stopRecording();
        } else {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }
}
