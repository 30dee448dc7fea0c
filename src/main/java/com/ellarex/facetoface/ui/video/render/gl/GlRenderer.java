/*
 * Shows the local camera through OpenGL ES 2.0: the camera streams into an external (OES) texture
 * and, through rotating callback buffers, into NV21 byte copies that each draw hands to the
 * listener. start and pause set the volatile started flag, and they and switchCamera queue camera
 * and GL work onto the GL thread, where the GLSurfaceView callbacks also run. A camera opens only
 * after onSurfaceCreated has made the SurfaceTexture. pause tears the camera and GL objects down
 * on the GL thread before the view drops its context. updateMvp folds preview size, sensor
 * orientation, facing and view size into the matrix every draw uses.
 */
package com.ellarex.facetoface.ui.video.render.gl;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.Matrix;
import android.util.Log;

import com.ellarex.facetoface.beauty.beauty.core.BeautyFilter;
import com.ellarex.facetoface.beauty.beauty.core.CameraRecorder;

import java.io.IOException;
import java.nio.FloatBuffer;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Local camera of the call screen. It opens the camera into an OES texture, keeps the latest NV21
 * preview frame, and on every frame hands both to the listener (the beauty engine, which also
 * passes the frame on to the Agora video source), then draws the texture the listener returns
 * (or the camera texture) on the GLSurfaceView. The view renders when dirty: each camera frame
 * asks for one draw.
 */
public class GlRenderer implements GLSurfaceView.Renderer, Camera.PreviewCallback, SurfaceTexture.OnFrameAvailableListener {

    private static final String TAG = "GlRenderer";

    /**
     * The wanted preview size, the 640x480 that VideoActivity gives its video source.
     */
    private static final int PREVIEW_WIDTH = 640;
    private static final int PREVIEW_HEIGHT = 480;

    /**
     * Every callback runs on the GL thread. onPreviewSizeChanged comes from openCamera each time a
     * camera opens, which can be before onSurfaceChanged. onSurfaceDestroy comes from the teardown
     * that pause queues.
     */
    public interface GlRendererListener {
        void onSurfaceCreated(GL10 gl, EGLConfig config);

        void onSurfaceChanged(GL10 gl, int width, int height);

        /**
         * Called on the GL thread for each camera frame; returns the texture to draw.
         */
        int onDrawFrame(byte[] frame, int texId, int width, int height, float[] matrix, long timeStamp);

        void onSurfaceDestroy();

        void onPreviewSizeChanged(int width, int height);
    }

    private final Context context;
    private final GLSurfaceView glSurfaceView;
    /**
     * Not final because release sets it to null; each call into it checks for null first, so
     * callbacks still queued after release skip it.
     */
    private GlRendererListener listener;

    /**
     * Defaults used until openCamera reads the real facing and sensor orientation; updateMvp
     * already applies them if the surface size arrives before any camera has opened.
     */
    private int cameraFacing = Camera.CameraInfo.CAMERA_FACING_FRONT;
    private int cameraOrientation = 270;
    private Camera camera;
    /**
     * Starts at the wanted size and becomes the size the camera accepted; it is what the listener
     * receives with each frame and what updateMvp uses for the aspect ratio.
     */
    private int previewWidth = PREVIEW_WIDTH;
    private int previewHeight = PREVIEW_HEIGHT;
    /**
     * Guards latestFrame, which the camera's preview callback writes and the GL thread copies;
     * drawFrame is touched only on the GL thread.
     */
    private final Object frameLock = new Object();
    private byte[] latestFrame;
    private byte[] drawFrame;

    private SurfaceTexture surfaceTexture;
    private int cameraTextureId;
    /**
     * Texture transform passed to CameraRecorder.latchFrame each frame, then to the listener and
     * both shader programs; identity until the first latch.
     */
    private final float[] texMatrix = new float[16];
    private final float[] mvpMatrix = new float[16];
    private int viewWidth;
    private int viewHeight;
    private Program oesProgram;
    private Program texture2dProgram;

    /**
     * started is written by the main thread and read on the GL thread, hence volatile; released is
     * used only by the main-thread lifecycle methods.
     */
    private volatile boolean started = false;
    private volatile boolean glReady = false;
    private boolean released = false;

    public GlRenderer(Context context, GLSurfaceView glSurfaceView, GlRendererListener listener) {
        this.context = context;
        this.glSurfaceView = glSurfaceView;
        this.listener = listener;
        Matrix.setIdentityM(texMatrix, 0);
        Matrix.setIdentityM(mvpMatrix, 0);
    }

    // ---- lifecycle, main thread ----

    public void resume() {
        // Once released, resume and start are no-ops.
        if (released) {
            return;
        }
        glSurfaceView.onResume();
    }

    /**
     * Opens the camera once the GL surface exists (at once if it already does).
     */
    public void start() {
        if (released) {
            return;
        }
        // Set before queuing so that, if the surface is not ready yet, onSurfaceCreated sees it
        // and opens the camera itself.
        started = true;
        glSurfaceView.queueEvent(new Runnable() {
            @Override
            public void run() {
                // Checked again on the GL thread because a pause may have run in between, and
                // camera == null keeps a second start from opening twice.
                if (started && glReady && camera == null) {
                    openCamera();
                }
            }
        });
    }

    /**
     * Closes the camera and frees the GL side before the view pauses (which drops its EGL context).
     */
    public void pause() {
        // Cleared first so a start runnable still in the GL queue finds it false and does not
        // reopen the camera.
        started = false;
        // Closes the camera on the calling thread at once; closeCamera is synchronized, so the
        // second call on the GL thread just finds camera null and clears the frame.
        closeCamera();
        final CountDownLatch latch = new CountDownLatch(1);
        // GL objects can only be deleted on the GL thread while its context is current, hence the
        // queued runnable.
        glSurfaceView.queueEvent(new Runnable() {
            @Override
            public void run() {
                closeCamera();
                releaseGl();
                latch.countDown();
            }
        });
        try {
            // Waits at most 500 ms; on timeout onPause still runs without waiting further.
            latch.await(500, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        glSurfaceView.onPause();
    }

    public void release() {
        if (released) {
            return;
        }
        // Pauses only when the camera was started or is open, so that the GL thread frees the
        // texture and programs before released is set.
        if (started || camera != null) {
            pause();
        }
        released = true;
        listener = null;
    }

    public void switchCamera() {
        glSurfaceView.queueEvent(new Runnable() {
            @Override
            public void run() {
                // Flips the wanted facing; openCamera then stores the facing of the camera it
                // actually found, which may differ.
                cameraFacing = cameraFacing == Camera.CameraInfo.CAMERA_FACING_FRONT
                        ? Camera.CameraInfo.CAMERA_FACING_BACK : Camera.CameraInfo.CAMERA_FACING_FRONT;
                // The old camera is released before another is opened; if not started or the
                // surface is gone, the new facing waits for the next open.
                closeCamera();
                if (started && glReady) {
                    openCamera();
                }
            }
        });
    }

    /**
     * Degrees the open camera's frames are turned from upright (its sensor orientation).
     */
    public int getCameraOrientation() {
        return cameraOrientation;
    }

    // ---- GLSurfaceView.Renderer, GL thread ----

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        // Runs on each new EGL context: the OES texture, its SurfaceTexture and both programs are
        // created fresh for it.
        cameraTextureId = createOesTexture();
        surfaceTexture = new SurfaceTexture(cameraTextureId);
        surfaceTexture.setOnFrameAvailableListener(this);
        oesProgram = new Program(true);
        texture2dProgram = new Program(false);
        glReady = true;
        if (listener != null) {
            listener.onSurfaceCreated(gl, config);
        }
        // Covers a start that came before the surface existed.
        if (started && camera == null) {
            openCamera();
        }
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        viewWidth = width;
        viewHeight = height;
        GLES20.glViewport(0, 0, width, height);
        // The view size changes the crop scale in the MVP matrix.
        updateMvp();
        if (listener != null) {
            listener.onSurfaceChanged(gl, width, height);
        }
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        // Draws nothing when the GL side is torn down or latchFrame reports no new camera image.
        if (!glReady || surfaceTexture == null || !CameraRecorder.latchFrame(surfaceTexture, texMatrix)) {
            return;
        }
        long timeStamp = surfaceTexture.getTimestamp();

        byte[] frame = null;
        // Copies the newest NV21 frame into drawFrame under the lock, so the camera callback can
        // overwrite latestFrame while the listener works on the copy; drawFrame is reallocated
        // only when the frame size changes.
        synchronized (frameLock) {
            if (latestFrame != null) {
                if (drawFrame == null || drawFrame.length != latestFrame.length) {
                    drawFrame = new byte[latestFrame.length];
                }
                System.arraycopy(latestFrame, 0, drawFrame, 0, latestFrame.length);
                frame = drawFrame;
            }
        }

        int textureToDraw = cameraTextureId;
        // Without a preview frame yet, such as just after a camera opens, the listener is skipped
        // and the raw camera texture is shown.
        if (frame != null && listener != null) {
            int result = listener.onDrawFrame(frame, cameraTextureId, previewWidth, previewHeight, texMatrix, timeStamp);
            // A positive id is the listener's output texture; 0 or a negative value falls back to
            // the camera texture.
            if (result > 0) {
                textureToDraw = result;
            }
        }

        // The viewport is set again each frame so the screen draw covers the whole view after the
        // listener has rendered.
        GLES20.glViewport(0, 0, viewWidth, viewHeight);
        GLES20.glClearColor(0f, 0f, 0f, 1f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        // The camera texture needs the samplerExternalOES program; any other id is drawn as
        // GL_TEXTURE_2D.
        if (textureToDraw == cameraTextureId) {
            oesProgram.draw(textureToDraw, mvpMatrix, texMatrix);
        } else {
            // The beauty engine hands back a plain 2D texture of the same frame.
            texture2dProgram.draw(textureToDraw, mvpMatrix, texMatrix);
        }
    }

    // ---- camera ----

    @Override
    public void onFrameAvailable(SurfaceTexture st) {
        // Only requests a draw; the image is latched later on the GL thread in onDrawFrame.
        glSurfaceView.requestRender();
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera cam) {
        if (data == null) {
            return;
        }
        // Copies the buffer under the lock, reusing latestFrame unless the size changed; the
        // buffer is then queued back so the camera has one to fill next.
        synchronized (frameLock) {
            if (latestFrame == null || latestFrame.length != data.length) {
                latestFrame = new byte[data.length];
            }
            System.arraycopy(data, 0, latestFrame, 0, data.length);
        }
        // The buffer goes back to the camera for the next frame.
        cam.addCallbackBuffer(data);
    }

    private void openCamera() {
        try {
            // findCamera may return a camera of another facing, so facing and orientation are
            // taken from that camera's info.
            int cameraId = CameraRecorder.findCamera(cameraFacing);
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(cameraId, info);
            cameraFacing = info.facing;
            cameraOrientation = info.orientation;
            camera = Camera.open(cameraId);

            Camera.Parameters parameters = camera.getParameters();
            // When choosePreviewSize returns null, the previous preview size, at first 640x480, is
            // requested instead.
            Camera.Size size = CameraRecorder.choosePreviewSize(parameters.getSupportedPreviewSizes(), PREVIEW_WIDTH, PREVIEW_HEIGHT);
            if (size != null) {
                previewWidth = size.width;
                previewHeight = size.height;
            }
            parameters.setPreviewSize(previewWidth, previewHeight);
            List<String> focusModes = parameters.getSupportedFocusModes();
            // Continuous video focus is set only when listed, because setParameters rejects
            // unsupported values.
            if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
            }
            camera.setParameters(parameters);

            // NV21: 12 bits per pixel.
            int bufferSize = previewWidth * previewHeight * 3 / 2;
            // Three buffers rotate between the camera and onPreviewFrame; at 640x480 each is
            // 640*480*3/2 = 460800 bytes. With none queued, the camera skips frames.
            for (int i = 0; i < 3; i++) {
                camera.addCallbackBuffer(new byte[bufferSize]);
            }
            camera.setPreviewCallbackWithBuffer(this);
            // The preview streams into the SurfaceTexture made in onSurfaceCreated, so openCamera
            // needs the surface first.
            camera.setPreviewTexture(surfaceTexture);
            camera.startPreview();

            // Size and orientation may have changed, so the matrix is rebuilt.
            updateMvp();
            if (listener != null) {
                listener.onPreviewSizeChanged(previewWidth, previewHeight);
            }
        } catch (IOException | RuntimeException e) {
            // Any failure, such as Camera.open on a busy camera, is logged and whatever was opened
            // is released, leaving camera null so a later start can retry.
            Log.e(TAG, "openCamera failed", e);
            closeCamera();
        }
    }

    /**
     * Synchronized because pause calls it on the main thread and again on the GL thread.
     */
    private synchronized void closeCamera() {
        if (camera != null) {
            try {
                // The callback is detached before stopping; errors from stopping are ignored so
                // release still runs.
                camera.setPreviewCallbackWithBuffer(null);
                camera.stopPreview();
            } catch (RuntimeException ignored) {
            }
            camera.release();
            camera = null;
        }
        // Clearing the frame keeps the next draws from pairing an old camera's bytes, maybe of
        // another size, with the new texture.
        synchronized (frameLock) {
            latestFrame = null;
        }
    }

    /**
     * Turns the landscape camera image upright for a portrait screen, mirrors the front camera,
     * and scales it to fill the view (the overflow is cropped).
     */
    private void updateMvp() {
        // With a 640x480 preview and orientation 270, the content is 480x640 (aspect 0.75). In a
        // 1080x1920 view (aspect 0.5625), x is scaled by 0.75/0.5625 ≈ 1.33, so the height fits
        // and the sides are cropped. Matrix calls post-multiply, so vertices are rotated by
        // -orientation first, then mirrored for the front camera, then scaled.
        Matrix.setIdentityM(mvpMatrix, 0);
        if (viewWidth > 0 && viewHeight > 0) {
            // An orientation of 90 or 270 swaps the width and height of what ends up on screen.
            boolean rotated = cameraOrientation % 180 != 0;
            float contentWidth = rotated ? previewHeight : previewWidth;
            float contentHeight = rotated ? previewWidth : previewHeight;
            float contentAspect = contentWidth / contentHeight;
            float viewAspect = (float) viewWidth / viewHeight;
            if (contentAspect > viewAspect) {
                Matrix.scaleM(mvpMatrix, 0, contentAspect / viewAspect, 1f, 1f);
            } else {
                Matrix.scaleM(mvpMatrix, 0, 1f, viewAspect / contentAspect, 1f);
            }
        }
        if (cameraFacing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            Matrix.scaleM(mvpMatrix, 0, -1f, 1f, 1f);
        }
        Matrix.rotateM(mvpMatrix, 0, -cameraOrientation, 0f, 0f, 1f);
    }

    private void releaseGl() {
        // Runs at most once per surface; glReady goes false first so onDrawFrame stops touching
        // the objects freed below.
        if (!glReady) {
            return;
        }
        glReady = false;
        // The listener is told before the camera texture it was given is deleted.
        if (listener != null) {
            listener.onSurfaceDestroy();
        }
        if (surfaceTexture != null) {
            // Detaching first keeps late frame notifications from requesting renders.
            surfaceTexture.setOnFrameAvailableListener(null);
            surfaceTexture.release();
            surfaceTexture = null;
        }
        if (cameraTextureId != 0) {
            GLES20.glDeleteTextures(1, new int[]{cameraTextureId}, 0);
            cameraTextureId = 0;
        }
        if (oesProgram != null) {
            oesProgram.release();
            oesProgram = null;
        }
        if (texture2dProgram != null) {
            texture2dProgram.release();
            texture2dProgram = null;
        }
    }

    private static int createOesTexture() {
        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        // External textures allow only CLAMP_TO_EDGE wrapping and no mipmaps, hence linear
        // filtering and clamping; the target is unbound afterwards.
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textures[0]);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, 0);
        return textures[0];
    }

    /**
     * Draws a full-screen quad from a camera (OES) texture or a plain 2D texture.
     */
    private static class Program {
        /**
         * The two fragment shaders differ only in the sampler type and the extension that
         * samplerExternalOES requires.
         */
        private static final String FRAGMENT_OES =
                "#extension GL_OES_EGL_image_external : require\n" +
                "precision mediump float;\n" +
                "varying vec2 vTextureCoord;\n" +
                "uniform samplerExternalOES sTexture;\n" +
                "void main() {\n" +
                "    gl_FragColor = texture2D(sTexture, vTextureCoord);\n" +
                "}\n";
        private static final String FRAGMENT_2D =
                "precision mediump float;\n" +
                "varying vec2 vTextureCoord;\n" +
                "uniform sampler2D sTexture;\n" +
                "void main() {\n" +
                "    gl_FragColor = texture2D(sTexture, vTextureCoord);\n" +
                "}\n";
        private final int target;
        private int programId;
        private final int aPosition;
        private final int aTextureCoord;
        private final int uMvpMatrix;
        private final int uTexMatrix;
        /**
         * Quad positions and texture coordinates from BeautyFilter, read as two floats per vertex.
         */
        private final FloatBuffer vertexBuffer = BeautyFilter.floatBuffer(BeautyFilter.VERTICES);
        private final FloatBuffer texBuffer = BeautyFilter.floatBuffer(BeautyFilter.TEX_COORDS);

        Program(boolean oes) {
            // The bind target must match the sampler type of the chosen shader.
            target = oes ? GLES11Ext.GL_TEXTURE_EXTERNAL_OES : GLES20.GL_TEXTURE_2D;
            programId = BeautyFilter.createProgram(BeautyFilter.VERTEX_SHADER, oes ? FRAGMENT_OES : FRAGMENT_2D);
            // Attribute and uniform names must match BeautyFilter.VERTEX_SHADER; the locations are
            // looked up once here.
            aPosition = GLES20.glGetAttribLocation(programId, "aPosition");
            aTextureCoord = GLES20.glGetAttribLocation(programId, "aTextureCoord");
            uMvpMatrix = GLES20.glGetUniformLocation(programId, "uMVPMatrix");
            uTexMatrix = GLES20.glGetUniformLocation(programId, "uTexMatrix");
        }

        void draw(int textureId, float[] mvp, float[] tex) {
            // A released program (id 0) draws nothing.
            if (programId == 0) {
                return;
            }
            GLES20.glUseProgram(programId);
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            GLES20.glBindTexture(target, textureId);
            GLES20.glUniformMatrix4fv(uMvpMatrix, 1, false, mvp, 0);
            GLES20.glUniformMatrix4fv(uTexMatrix, 1, false, tex, 0);
            GLES20.glEnableVertexAttribArray(aPosition);
            // Stride 8 is two 4-byte floats per vertex.
            GLES20.glVertexAttribPointer(aPosition, 2, GLES20.GL_FLOAT, false, 8, vertexBuffer);
            GLES20.glEnableVertexAttribArray(aTextureCoord);
            GLES20.glVertexAttribPointer(aTextureCoord, 2, GLES20.GL_FLOAT, false, 8, texBuffer);
            // Four vertices as a triangle strip make the full quad.
            GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
            GLES20.glDisableVertexAttribArray(aPosition);
            GLES20.glDisableVertexAttribArray(aTextureCoord);
            // Texture and program are unbound so later GL calls start with nothing bound.
            GLES20.glBindTexture(target, 0);
            GLES20.glUseProgram(0);
        }

        void release() {
            if (programId != 0) {
                GLES20.glDeleteProgram(programId);
                programId = 0;
            }
        }
    }
}
