/*
 * Draws an external OES camera texture as a full-screen quad and can smooth skin while doing so.
 * init compiles and links the shader program and looks up its attribute and uniform locations.
 * draw binds the texture and uploads the caller's two matrices, a sample step taken from
 * setTextureSize, and a strength. The strength is BeautyManager's current level when beauty is
 * enabled and 0 otherwise, and at 0 the shader passes the colour through. A non-zero programId
 * marks the filter as ready: draw does nothing before init, after release or after a failed
 * compile or link.
 */
package com.ellarex.facetoface.beauty.beauty.core;

import android.content.Context;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.util.Log;

import com.ellarex.facetoface.beauty.encoder.BeautyManager;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * Draws the camera (OES) texture as a full-screen quad. With beauty on it smooths skin: each pixel
 * is mixed with the average of its neighbours that have a similar colour (edges keep their
 * detail), by the strength BeautyManager holds. Everything runs on the GL thread: init() first,
 * then draw() per frame, release() at the end.
 */
public class BeautyFilter {

    private static final String TAG = "BeautyFilter";

    /**
     * Positions go through uMVPMatrix; texture coordinates go through uTexMatrix, the texture
     * transform the caller supplies with each draw.
     */
    public static final String VERTEX_SHADER =
            "uniform mat4 uMVPMatrix;\n" +
            "uniform mat4 uTexMatrix;\n" +
            "attribute vec4 aPosition;\n" +
            "attribute vec4 aTextureCoord;\n" +
            "varying vec2 vTextureCoord;\n" +
            "void main() {\n" +
            "    gl_Position = uMVPMatrix * aPosition;\n" +
            "    vTextureCoord = (uTexMatrix * aTextureCoord).xy;\n" +
            "}\n";

    /**
     * For a level above zero it reads a 5 by 5 grid spaced two texels apart, reaching 4 texels
     * each way. Each neighbour's weight is 1 minus three times its colour distance, clamped, so
     * neighbours at a distance of 1/3 or more count for nothing. The centre counts twice: once
     * from the initial sum and once from the zero offset. The result is mixed in by level and
     * lifted toward white by 0.08 times the level; for example, at level 0.5 a channel of 0.5
     * becomes 0.5 + 0.5 × 0.04 = 0.52.
     */
    private static final String FRAGMENT_SHADER =
            "#extension GL_OES_EGL_image_external : require\n" +
            "precision mediump float;\n" +
            "varying vec2 vTextureCoord;\n" +
            "uniform samplerExternalOES sTexture;\n" +
            "uniform vec2 uStep;\n" +
            "uniform float uLevel;\n" +
            "void main() {\n" +
            "    vec4 color = texture2D(sTexture, vTextureCoord);\n" +
            "    if (uLevel <= 0.0) {\n" +
            "        gl_FragColor = color;\n" +
            "        return;\n" +
            "    }\n" +
            "    vec3 sum = color.rgb;\n" +
            "    float weightSum = 1.0;\n" +
            "    for (int x = -2; x <= 2; x++) {\n" +
            "        for (int y = -2; y <= 2; y++) {\n" +
            "            vec2 offset = vec2(float(x), float(y)) * uStep * 2.0;\n" +
            "            vec3 sample = texture2D(sTexture, vTextureCoord + offset).rgb;\n" +
            "            float weight = 1.0 - clamp(distance(sample, color.rgb) * 3.0, 0.0, 1.0);\n" +
            "            sum += sample * weight;\n" +
            "            weightSum += weight;\n" +
            "        }\n" +
            "    }\n" +
            "    vec3 smoothed = sum / weightSum;\n" +
            "    vec3 result = mix(color.rgb, smoothed, uLevel);\n" +
            "    result = result + (vec3(1.0) - result) * 0.08 * uLevel;\n" +
            "    gl_FragColor = vec4(result, color.a);\n" +
            "}\n";

    /**
     * Corners in strip order: bottom-left, bottom-right, top-left, top-right, covering clip space
     * from -1 to 1. TEX_COORDS maps the same corners to 0 to 1.
     */
    public static final float[] VERTICES = {-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f};
    public static final float[] TEX_COORDS = {0f, 0f, 1f, 0f, 0f, 1f, 1f, 1f};

    private final Context context;
    private final boolean beautyEnabled;
    private final FloatBuffer vertexBuffer;
    private final FloatBuffer texBuffer;
    private int programId;
    private int aPosition;
    private int aTextureCoord;
    private int uMvpMatrix;
    private int uTexMatrix;
    private int uStep;
    private int uLevel;
    /**
     * Used until setTextureSize gives the real image size; with these defaults the horizontal step
     * is 1/640.
     */
    private int textureWidth = 640;
    private int textureHeight = 480;

    public BeautyFilter(Context context, boolean beautyEnabled) {
        this.context = context;
        this.beautyEnabled = beautyEnabled;
        vertexBuffer = floatBuffer(VERTICES);
        texBuffer = floatBuffer(TEX_COORDS);
    }

    public boolean isInitialized() {
        return programId != 0;
    }

    public void init() {
        // Repeated init calls are ignored while a program exists.
        if (programId != 0) {
            return;
        }
        // On a failed compile or link this is 0, so isInitialized reports false and draw keeps
        // skipping.
        programId = createProgram(VERTEX_SHADER, FRAGMENT_SHADER);
        aPosition = GLES20.glGetAttribLocation(programId, "aPosition");
        aTextureCoord = GLES20.glGetAttribLocation(programId, "aTextureCoord");
        uMvpMatrix = GLES20.glGetUniformLocation(programId, "uMVPMatrix");
        uTexMatrix = GLES20.glGetUniformLocation(programId, "uTexMatrix");
        uStep = GLES20.glGetUniformLocation(programId, "uStep");
        uLevel = GLES20.glGetUniformLocation(programId, "uLevel");
    }

    /**
     * Size of the camera image, which sets how far apart the smoothing samples are.
     */
    public void setTextureSize(int width, int height) {
        // Zero or negative sizes are ignored and the previous size is kept.
        if (width > 0 && height > 0) {
            textureWidth = width;
            textureHeight = height;
        }
    }

    public void draw(int textureId, float[] mvpMatrix, float[] texMatrix) {
        if (programId == 0) {
            return;
        }
        GLES20.glUseProgram(programId);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureId);
        GLES20.glUniformMatrix4fv(uMvpMatrix, 1, false, mvpMatrix, 0);
        GLES20.glUniformMatrix4fv(uTexMatrix, 1, false, texMatrix, 0);
        // For a 1280 by 720 image the step is (1/1280, 1/720), one texel; the shader doubles it
        // for its sample spacing.
        GLES20.glUniform2f(uStep, 1f / textureWidth, 1f / textureHeight);
        // A level of 0 takes the shader's early pass-through branch.
        GLES20.glUniform1f(uLevel, beautyEnabled ? BeautyManager.getInstance().getBeautyLevel() : 0f);
        GLES20.glEnableVertexAttribArray(aPosition);
        // Two floats per vertex, so the stride is 2 × 4 = 8 bytes.
        GLES20.glVertexAttribPointer(aPosition, 2, GLES20.GL_FLOAT, false, 8, vertexBuffer);
        GLES20.glEnableVertexAttribArray(aTextureCoord);
        GLES20.glVertexAttribPointer(aTextureCoord, 2, GLES20.GL_FLOAT, false, 8, texBuffer);
        // Four vertices as a triangle strip make the two triangles of the quad.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(aPosition);
        GLES20.glDisableVertexAttribArray(aTextureCoord);
        // The texture and program are unbound so later GL code on this thread starts from a clean
        // binding.
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, 0);
        GLES20.glUseProgram(0);
    }

    public void release() {
        if (programId != 0) {
            GLES20.glDeleteProgram(programId);
            // Resetting to 0 lets a later init build the program again, for example on a new GL
            // context.
            programId = 0;
        }
    }

    public static FloatBuffer floatBuffer(float[] values) {
        // GL reads directly from native memory, so the buffer is direct and in native byte order
        // at 4 bytes per float; the position is rewound so reads start at the first value.
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(values).position(0);
        return buffer;
    }

    public static int createProgram(String vertexSource, String fragmentSource) {
        int vertexShader = loadShader(GLES20.GL_VERTEX_SHADER, vertexSource);
        int fragmentShader = loadShader(GLES20.GL_FRAGMENT_SHADER, fragmentSource);
        // If either shader fails to compile, no program is created and 0 is returned.
        if (vertexShader == 0 || fragmentShader == 0) {
            return 0;
        }
        int program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, vertexShader);
        GLES20.glAttachShader(program, fragmentShader);
        GLES20.glLinkProgram(program);
        int[] status = new int[1];
        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, status, 0);
        // Deleting attached shaders only marks them; GL frees them once the program is deleted.
        GLES20.glDeleteShader(vertexShader);
        GLES20.glDeleteShader(fragmentShader);
        if (status[0] != GLES20.GL_TRUE) {
            Log.e(TAG, "link failed: " + GLES20.glGetProgramInfoLog(program));
            GLES20.glDeleteProgram(program);
            return 0;
        }
        return program;
    }

    private static int loadShader(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        int[] status = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, status, 0);
        // A status of 0 is GL_FALSE, a failed compile.
        if (status[0] == 0) {
            Log.e(TAG, "compile failed: " + GLES20.glGetShaderInfoLog(shader));
            GLES20.glDeleteShader(shader);
            return 0;
        }
        return shader;
    }
}
