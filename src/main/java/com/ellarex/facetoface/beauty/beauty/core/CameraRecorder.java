/*
 * Uses a GLSurfaceView in render-when-dirty mode as the render thread. onSurfaceCreated makes an
 * OES texture and SurfaceTexture, initialises the filter and opens the camera into that texture.
 * Each camera frame calls requestRender, and onDrawFrame latches the frame and draws it with
 * screenMatrix, then, while recording, with recordMatrix onto an EGL window surface over
 * MediaRecorder's input Surface. startRecord and stopRecord are synchronized and run on the
 * caller's thread; they pass EGL surface work to the GL thread through queueEvent, and stopRecord
 * waits up to 500 ms for it. Camera opening, filter swaps and surfaces are handled on the GL
 * thread, which reads the volatile glReady and recording flags.
 */
package com.ellarex.facetoface.beauty.beauty.core;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLExt;
import android.opengl.EGLSurface;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.Matrix;
import android.os.Environment;
import android.util.Log;
import android.view.Surface;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.khronos.opengles.GL10;

/**
 * Camera preview with the beauty filter on a GLSurfaceView, and recording of that filtered image
 * (with the microphone) into an mp4. Each frame is drawn twice on the GL thread: once on screen and,
 * while recording, once more into the input surface of a MediaRecorder.
 */
public class CameraRecorder implements GLSurfaceView.Renderer, SurfaceTexture.OnFrameAvailableListener {

    private static final String TAG = "CameraRecorder";
    private static final int PREVIEW_WIDTH = 1280;
    private static final int PREVIEW_HEIGHT = 720;
    /**
     * 2 × 1024 × 1024 = 2,097,152 bits per second for the encoder.
     */
    private static final int VIDEO_BIT_RATE = 2 * 1024 * 1024;
    private static final int FRAME_RATE = 30;

    private final Context context;
    private final GLSurfaceView glSurfaceView;

    /**
     * Defaults until openCamera reads the chosen camera's CameraInfo.
     */
    private int cameraFacing = Camera.CameraInfo.CAMERA_FACING_FRONT;
    private int cameraOrientation = 270;
    private Camera camera;
    /**
     * The requested size until openCamera picks the nearest supported one.
     */
    private int previewWidth = PREVIEW_WIDTH;
    private int previewHeight = PREVIEW_HEIGHT;

    private SurfaceTexture surfaceTexture;
    private int cameraTextureId;
    /**
     * Identity until the first frame; latchFrame overwrites it with the SurfaceTexture transform
     * every frame.
     */
    private final float[] texMatrix = new float[16];
    /**
     * screenMatrix is the aspect-fill scale times recordMatrix; recordMatrix holds only rotation
     * and mirroring.
     */
    private final float[] screenMatrix = new float[16];
    private final float[] recordMatrix = new float[16];
    private int viewWidth;
    private int viewHeight;
    private BeautyFilter filter;
    /**
     * Handed from the caller's thread to the GL thread under filterLock.
     */
    private BeautyFilter pendingFilter;
    private final Object filterLock = new Object();
    /**
     * True from onSurfaceCreated until releaseGl; resume and switchCamera only open a camera while
     * it is set.
     */
    private volatile boolean glReady = false;

    private MediaRecorder mediaRecorder;
    /**
     * EGL_NO_SURFACE means there is no encoder surface, and onDrawFrame skips the recording pass.
     */
    private EGLSurface recordSurface = EGL14.EGL_NO_SURFACE;
    private int recordWidth;
    private int recordHeight;
    /**
     * Written under this object's monitor on the caller's thread and read without it in
     * onDrawFrame, hence volatile.
     */
    private volatile boolean recording = false;
    private String outputPath;

    public CameraRecorder(Context context, GLSurfaceView glSurfaceView) {
        this.context = context;
        this.glSurfaceView = glSurfaceView;
        Matrix.setIdentityM(texMatrix, 0);
        // A path exists before any clip is recorded; each startRecord makes a new one.
        outputPath = newOutputPath();
        // Starts with beauty off until setFilter supplies another filter.
        filter = new BeautyFilter(context, false);
        glSurfaceView.setEGLContextClientVersion(2);
        glSurfaceView.setRenderer(this);
        // Frames are drawn only on requestRender, which onFrameAvailable calls for each camera
        // frame.
        glSurfaceView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
    }

    /**
     * Replaces the drawing filter; it takes effect on the GL thread.
     */
    public void setFilter(final BeautyFilter newFilter) {
        if (newFilter == null) {
            return;
        }
        synchronized (filterLock) {
            // Only the latest pending filter is kept: after two quick calls the second wins and
            // the first is never initialised.
            pendingFilter = newFilter;
        }
        glSurfaceView.queueEvent(new Runnable() {
            @Override
            public void run() {
                applyPendingFilter();
            }
        });
        // Redraws so the new filter shows without waiting for the next camera frame.
        glSurfaceView.requestRender();
    }

    public void resume() {
        // The queued task opens a camera only when GL is ready and none is open; when the surface
        // is recreated, onSurfaceCreated opens it instead.
        glSurfaceView.onResume();
        glSurfaceView.queueEvent(new Runnable() {
            @Override
            public void run() {
                if (glReady && camera == null) {
                    openCamera();
                }
            }
        });
    }

    public void switchCamera() {
        glSurfaceView.queueEvent(new Runnable() {
            @Override
            public void run() {
                // If no camera has the new facing, openCamera falls back to camera 0 and stores
                // that camera's real facing.
                cameraFacing = cameraFacing == Camera.CameraInfo.CAMERA_FACING_FRONT
                        ? Camera.CameraInfo.CAMERA_FACING_BACK : Camera.CameraInfo.CAMERA_FACING_FRONT;
                closeCamera();
                if (glReady) {
                    openCamera();
                }
            }
        });
    }

    /**
     * Starts a new clip at a new getOutputPath(); does nothing while a clip is being recorded.
     */
    public synchronized void startRecord() {
        if (recording) {
            return;
        }
        outputPath = newOutputPath();
        // Example: orientation 270 with a 1280 by 720 preview is rotated, so the clip is 720 by
        // 1280.
        boolean rotated = cameraOrientation % 180 != 0;
        // Even sizes, as the encoder needs.
        recordWidth = ((rotated ? previewHeight : previewWidth) / 2) * 2;
        recordHeight = ((rotated ? previewWidth : previewHeight) / 2) * 2;
        MediaRecorder recorder = new MediaRecorder();
        try {
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setVideoSource(MediaRecorder.VideoSource.SURFACE);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setOutputFile(outputPath);
            recorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setVideoSize(recordWidth, recordHeight);
            recorder.setVideoFrameRate(FRAME_RATE);
            recorder.setVideoEncodingBitRate(VIDEO_BIT_RATE);
            // MediaRecorder needs this order: sources, then output format, then file, encoders and
            // size, then prepare and start.
            recorder.prepare();
            recorder.start();
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "startRecord failed", e);
            // On failure the recorder is released, recording stays false and no encoder surface is
            // made.
            recorder.release();
            return;
        }
        mediaRecorder = recorder;
        // With a SURFACE video source the input Surface is available after prepare.
        final Surface inputSurface = recorder.getSurface();
        // Set before the task is queued because createRecordSurface does nothing while recording
        // is false.
        recording = true;
        glSurfaceView.queueEvent(new Runnable() {
            @Override
            public void run() {
                // The EGL surface must be made on the GL thread, where the view's context is
                // current.
                createRecordSurface(inputSurface);
            }
        });
    }

    /**
     * Ends the clip and closes the file at getOutputPath(). A clip without any frame is deleted.
     */
    public synchronized void stopRecord() {
        if (!recording) {
            return;
        }
        // Cleared first so onDrawFrame stops drawing into the encoder before its surface goes
        // away.
        recording = false;
        // Waits, up to 500 ms, for the EGL surface on the encoder's input to be destroyed before
        // the encoder is stopped.
        runOnGlThreadAndWait(new Runnable() {
            @Override
            public void run() {
                releaseRecordSurface();
            }
        });
        if (mediaRecorder != null) {
            try {
                // MediaRecorder.stop throws a RuntimeException when nothing valid was recorded,
                // and the file is then removed.
                mediaRecorder.stop();
            } catch (RuntimeException e) {
                Log.e(TAG, "stopRecord: no data recorded", e);
                new File(outputPath).delete();
            }
            // Released whether stop succeeded or not.
            mediaRecorder.release();
            mediaRecorder = null;
        }
    }

    public String getOutputPath() {
        return outputPath;
    }

    public void release() {
        // Recording ends first so the encoder surface is torn down while GL still exists.
        stopRecord();
        // closeCamera is synchronized and does nothing once camera is null, so closing here and
        // again on the GL thread is harmless.
        closeCamera();
        runOnGlThreadAndWait(new Runnable() {
            @Override
            public void run() {
                closeCamera();
                releaseGl();
            }
        });
        // Pauses the GL thread after the teardown task has run or the 500 ms wait has passed.
        glSurfaceView.onPause();
    }

    // ---- GLSurfaceView.Renderer, GL thread ----

    @Override
    public void onSurfaceCreated(GL10 gl, javax.microedition.khronos.egl.EGLConfig config) {
        // A new texture and SurfaceTexture are made every time the surface is created, since the
        // EGL context may be new.
        cameraTextureId = createOesTexture();
        surfaceTexture = new SurfaceTexture(cameraTextureId);
        surfaceTexture.setOnFrameAvailableListener(this);
        // Releasing before init discards any program id from an earlier context and builds one in
        // this context.
        filter.release();
        filter.init();
        // Runs before glReady is set; because surfaceTexture now exists, a pending filter is
        // initialised here rather than only stored.
        applyPendingFilter();
        glReady = true;
        // Any camera left open is closed, then one is opened on the new SurfaceTexture.
        closeCamera();
        openCamera();
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        viewWidth = width;
        viewHeight = height;
        // The screen scale depends on the view's aspect ratio.
        updateMatrices();
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        // Nothing is drawn until GL is ready and a frame has been latched.
        if (!glReady || surfaceTexture == null || !CameraRecorder.latchFrame(surfaceTexture, texMatrix)) {
            return;
        }

        GLES20.glViewport(0, 0, viewWidth, viewHeight);
        GLES20.glClearColor(0f, 0f, 0f, 1f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        // The screen pass draws into the view's own surface, which is current here.
        filter.draw(cameraTextureId, screenMatrix, texMatrix);

        if (recording && recordSurface != EGL14.EGL_NO_SURFACE) {
            // The camera frame's timestamp becomes the encoded frame's time.
            drawToRecorder(surfaceTexture.getTimestamp());
        }
    }

    /** Latches the camera's latest frame into its texture and reads its transform; false when that fails. */
    public static boolean latchFrame(SurfaceTexture surfaceTexture, float[] texMatrix) {
        try {
            // updateTexImage must run on the thread where the texture's context is current; a
            // failure here skips the frame.
            surfaceTexture.updateTexImage();
        } catch (RuntimeException e) {
            Log.e(TAG, "updateTexImage failed", e);
            return false;
        }
        surfaceTexture.getTransformMatrix(texMatrix);
        return true;
    }

    @Override
    public void onFrameAvailable(SurfaceTexture st) {
        // This callback can arrive on another thread; GLSurfaceView.requestRender may be called
        // from any thread.
        glSurfaceView.requestRender();
    }

    // ---- recording surface ----

    private void createRecordSurface(Surface inputSurface) {
        // Skips when recording stopped before this task ran, or when a surface already exists.
        if (!recording || recordSurface != EGL14.EGL_NO_SURFACE) {
            return;
        }
        EGLDisplay display = EGL14.eglGetCurrentDisplay();
        EGLContext eglContext = EGL14.eglGetCurrentContext();
        // Needs the view's display and context to be current, which holds only on the GL thread.
        if (display == EGL14.EGL_NO_DISPLAY || eglContext == EGL14.EGL_NO_CONTEXT) {
            return;
        }
        // The window surface uses the same config as the view's context, so it can be made
        // current with that context.
        int[] configId = new int[1];
        EGL14.eglQueryContext(display, eglContext, EGL14.EGL_CONFIG_ID, configId, 0);
        int[] attribs = {EGL14.EGL_CONFIG_ID, configId[0], EGL14.EGL_NONE};
        EGLConfig[] configs = new EGLConfig[1];
        int[] numConfigs = new int[1];
        // Asks for the one config whose id matches the view's context.
        if (!EGL14.eglChooseConfig(display, attribs, 0, configs, 0, 1, numConfigs, 0) || numConfigs[0] == 0) {
            Log.e(TAG, "no EGL config for recording");
            return;
        }
        recordSurface = EGL14.eglCreateWindowSurface(display, configs[0], inputSurface, new int[]{EGL14.EGL_NONE}, 0);
        // A null result is stored as EGL_NO_SURFACE, so checks elsewhere only compare against that
        // value.
        if (recordSurface == null) {
            recordSurface = EGL14.EGL_NO_SURFACE;
        }
    }

    private void drawToRecorder(long timestampNs) {
        EGLDisplay display = EGL14.eglGetCurrentDisplay();
        EGLContext eglContext = EGL14.eglGetCurrentContext();
        EGLSurface drawSurface = EGL14.eglGetCurrentSurface(EGL14.EGL_DRAW);
        // The view's surfaces are saved here and restored afterwards.
        EGLSurface readSurface = EGL14.eglGetCurrentSurface(EGL14.EGL_READ);
        // If the switch fails, only this frame's recording pass is skipped.
        if (!EGL14.eglMakeCurrent(display, recordSurface, recordSurface, eglContext)) {
            return;
        }
        GLES20.glViewport(0, 0, recordWidth, recordHeight);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        // The clear uses the black clear colour set in onDrawFrame, since clear colour belongs to
        // the shared context.
        filter.draw(cameraTextureId, recordMatrix, texMatrix);
        // Stamps the frame in nanoseconds before the swap hands it to the encoder.
        EGLExt.eglPresentationTimeANDROID(display, recordSurface, timestampNs);
        EGL14.eglSwapBuffers(display, recordSurface);
        // The view's surfaces are made current again before GLSurfaceView swaps the view after
        // onDrawFrame returns.
        EGL14.eglMakeCurrent(display, drawSurface, readSurface, eglContext);
    }

    private void releaseRecordSurface() {
        if (recordSurface != EGL14.EGL_NO_SURFACE) {
            EGLDisplay display = EGL14.eglGetCurrentDisplay();
            if (display != EGL14.EGL_NO_DISPLAY) {
                EGL14.eglDestroySurface(display, recordSurface);
            }
            // Reset even when no display is current, so no later call uses the old handle.
            recordSurface = EGL14.EGL_NO_SURFACE;
        }
    }

    // ---- camera ----

    private synchronized void openCamera() {
        try {
            int cameraId = findCamera(cameraFacing);
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(cameraId, info);
            // Facing and orientation come from the camera actually opened, which differs from the
            // request after a fallback to camera 0.
            cameraFacing = info.facing;
            cameraOrientation = info.orientation;
            camera = Camera.open(cameraId);
            Camera.Parameters parameters = camera.getParameters();
            // The nearest supported size to 1280 by 720; a null result keeps the previous size.
            Camera.Size size = choosePreviewSize(parameters.getSupportedPreviewSizes(), PREVIEW_WIDTH, PREVIEW_HEIGHT);
            if (size != null) {
                previewWidth = size.width;
                previewHeight = size.height;
            }
            parameters.setPreviewSize(previewWidth, previewHeight);
            List<String> focusModes = parameters.getSupportedFocusModes();
            if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
            }
            parameters.setRecordingHint(true);
            camera.setParameters(parameters);
            camera.setPreviewTexture(surfaceTexture);
            camera.startPreview();
            // The filter's sample spacing follows the real preview size.
            filter.setTextureSize(previewWidth, previewHeight);
            // Rotation and mirroring are redone for the camera just opened.
            updateMatrices();
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "openCamera failed", e);
            // After any failure camera is null again, so resume or switchCamera can retry.
            closeCamera();
        }
    }

    private synchronized void closeCamera() {
        if (camera != null) {
            try {
                // A failed stopPreview is ignored so the camera is still released.
                camera.stopPreview();
            } catch (RuntimeException ignored) {
            }
            camera.release();
            camera = null;
        }
    }

    public static int findCamera(int facing) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == facing) {
                return i;
            }
        }
        // With no camera of that facing, camera 0 is used.
        return 0;
    }

    /** The supported preview size nearest to width x height; null when there are none. */
    public static Camera.Size choosePreviewSize(List<Camera.Size> sizes, int width, int height) {
        if (sizes == null || sizes.isEmpty()) {
            return null;
        }
        Camera.Size best = null;
        int bestDiff = Integer.MAX_VALUE;
        for (Camera.Size size : sizes) {
            // Example for 1280 by 720: 1280 by 960 scores 240 and 1920 by 1080 scores 1000. On a
            // tie the earlier size is kept.
            int diff = Math.abs(size.width - width) + Math.abs(size.height - height);
            if (diff < bestDiff) {
                best = size;
                bestDiff = diff;
            }
        }
        return best;
    }

    // ---- GL helpers ----

    private void applyPendingFilter() {
        BeautyFilter next;
        synchronized (filterLock) {
            next = pendingFilter;
            pendingFilter = null;
        }
        // Setting the filter already in use does nothing.
        if (next == null || next == filter) {
            return;
        }
        if (surfaceTexture == null && !glReady) {
            // No GL context yet: onSurfaceCreated initialises it.
            filter = next;
            return;
        }
        // The old program is deleted and the new one built on the GL thread with the current
        // preview size.
        filter.release();
        filter = next;
        filter.init();
        filter.setTextureSize(previewWidth, previewHeight);
    }

    /**
     * The camera image is turned upright for the portrait screen and the front camera mirrored;
     * on screen it is scaled to fill the view, in the recording it fills the frame as it is.
     */
    private void updateMatrices() {
        Matrix.setIdentityM(recordMatrix, 0);
        if (cameraFacing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            // The front camera is mirrored horizontally.
            Matrix.scaleM(recordMatrix, 0, -1f, 1f, 1f);
        }
        // Rotates by minus the sensor orientation around the z axis, for example 270 gives -270
        // degrees.
        Matrix.rotateM(recordMatrix, 0, -cameraOrientation, 0f, 0f, 1f);

        Matrix.setIdentityM(screenMatrix, 0);
        if (viewWidth > 0 && viewHeight > 0) {
            boolean rotated = cameraOrientation % 180 != 0;
            float contentWidth = rotated ? previewHeight : previewWidth;
            float contentHeight = rotated ? previewWidth : previewHeight;
            float contentAspect = contentWidth / contentHeight;
            float viewAspect = (float) viewWidth / viewHeight;
            // Example: content 720 by 1280 (aspect 0.5625) in a 1080 by 2160 view (aspect 0.5)
            // scales x by 1.125, cropping the sides.
            if (contentAspect > viewAspect) {
                Matrix.scaleM(screenMatrix, 0, contentAspect / viewAspect, 1f, 1f);
            } else {
                Matrix.scaleM(screenMatrix, 0, 1f, viewAspect / contentAspect, 1f);
            }
        }
        // Gives screen = scale × record; a copy is used because Matrix.multiplyMM must not write
        // over an input.
        Matrix.multiplyMM(screenMatrix, 0, screenMatrix.clone(), 0, recordMatrix, 0);
    }

    private void releaseGl() {
        // Cleared first so queued resume or switchCamera tasks do not open the camera again.
        glReady = false;
        releaseRecordSurface();
        if (surfaceTexture != null) {
            // Removing the listener stops further render requests from camera frames.
            surfaceTexture.setOnFrameAvailableListener(null);
            surfaceTexture.release();
            surfaceTexture = null;
        }
        if (cameraTextureId != 0) {
            GLES20.glDeleteTextures(1, new int[]{cameraTextureId}, 0);
            cameraTextureId = 0;
        }
        filter.release();
    }

    private void runOnGlThreadAndWait(final Runnable task) {
        final CountDownLatch latch = new CountDownLatch(1);
        glSurfaceView.queueEvent(new Runnable() {
            @Override
            public void run() {
                task.run();
                latch.countDown();
            }
        });
        try {
            // Waits at most 500 ms; if the GL thread has not run the task by then, the caller
            // carries on.
            latch.await(500, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            // Restores the interrupt flag for the caller.
            Thread.currentThread().interrupt();
        }
    }

    private String newOutputPath() {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_MOVIES);
        if (dir == null) {
            // Falls back to internal files when getExternalFilesDir returns null because external
            // storage is unavailable.
            dir = context.getFilesDir();
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new File(dir, "short_video_" + System.currentTimeMillis() + ".mp4").getAbsolutePath();
    }

    private static int createOesTexture() {
        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textures[0]);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        // External OES textures allow only clamp-to-edge wrapping; smoothing samples past the
        // border reuse edge pixels.
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, 0);
        return textures[0];
    }
}
