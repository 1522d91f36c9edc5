/*
 * Keeps the latest frame in three direct buffers and draws it as a full-screen quad. writeSample,
 * called from any thread, splits a frame into planes under the renderer's lock and asks the view
 * to redraw; onDrawFrame, on the GL thread, uploads the planes to three textures under the same
 * lock and draws them. onSurfaceCreated must run before drawing to build the program and textures.
 */
package com.prirolia.config.wsdk;

import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Draws the camera's YUV420P frames (Y plane, then U, then V) on a GLSurfaceView: the three planes
 * are uploaded as luminance textures and converted to RGB in the fragment shader.
 */
public class MyRender implements GLSurfaceView.Renderer {
    private static final String VERTEX_SHADER =
            "attribute vec4 aPosition;\n"
                    + "attribute vec2 aTexCoord;\n"
                    + "varying vec2 vTexCoord;\n"
                    + "void main() {\n"
                    + "  gl_Position = aPosition;\n"
                    + "  vTexCoord = aTexCoord;\n"
                    + "}\n";
    /**
     * Chroma is centred by subtracting 0.5; the factors are the full-range BT.601 YUV to RGB
     * coefficients.
     */
    private static final String FRAGMENT_SHADER =
            "precision mediump float;\n"
                    + "varying vec2 vTexCoord;\n"
                    + "uniform sampler2D tY;\n"
                    + "uniform sampler2D tU;\n"
                    + "uniform sampler2D tV;\n"
                    + "void main() {\n"
                    + "  float y = texture2D(tY, vTexCoord).r;\n"
                    + "  float u = texture2D(tU, vTexCoord).r - 0.5;\n"
                    + "  float v = texture2D(tV, vTexCoord).r - 0.5;\n"
                    + "  gl_FragColor = vec4(y + 1.402 * v, y - 0.344 * u - 0.714 * v, y + 1.772 * u, 1.0);\n"
                    + "}\n";
    /**
     * Two triangles as a strip covering clip space: bottom-left, bottom-right, top-left,
     * top-right.
     */
    private static final float[] VERTICES = {-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f};
    /**
     * Texture v is flipped against the vertices, v 1 at the bottom, so row 0 of the frame is drawn
     * at the top of the screen.
     */
    private static final float[] TEX_COORDS = {0f, 1f, 1f, 1f, 0f, 0f, 1f, 0f};

    private final GLSurfaceView view;
    private final FloatBuffer vertexBuffer = floatBuffer(VERTICES);
    private final FloatBuffer texBuffer = floatBuffer(TEX_COORDS);
    private final int[] textures = new int[3];
    private int program;
    private ByteBuffer y;
    private ByteBuffer u;
    private ByteBuffer v;
    private int width;
    private int height;

    public MyRender(GLSurfaceView view) {
        this.view = view;
    }

    private static FloatBuffer floatBuffer(float[] values) {
        // Direct buffer in native byte order, 4 bytes per float, as GL reads vertex data straight
        // from native memory.
        FloatBuffer b = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        b.put(values).position(0);
        return b;
    }

    /** A new frame to draw: width x height luma bytes followed by the two quarter-size chroma planes. */
    public void writeSample(byte[] data, int width, int height) {
        // Example: 640x480 gives ySize 307200 and cSize 76800, so data needs at least 460800
        // bytes.
        int ySize = width * height;
        int cSize = ySize / 4;
        // Invalid or short frames are dropped before the lock is taken, keeping the previous frame
        // on screen.
        if (data == null || width <= 0 || height <= 0 || data.length < ySize + 2 * cSize) {
            return;
        }
        synchronized (this) {
            // Planes are reallocated only on the first frame or when the size changes; otherwise
            // the same buffers are refilled.
            if (this.width != width || this.height != height || y == null) {
                this.width = width;
                this.height = height;
                y = ByteBuffer.allocateDirect(ySize);
                u = ByteBuffer.allocateDirect(cSize);
                v = ByteBuffer.allocateDirect(cSize);
            }
            y.clear();
            // position(0) rewinds after put so glTexImage2D reads each plane from its start.
            y.put(data, 0, ySize).position(0);
            u.clear();
            u.put(data, ySize, cSize).position(0);
            v.clear();
            v.put(data, ySize + cSize, cSize).position(0);
        }
        // Called outside the lock; it only asks the view to schedule onDrawFrame on the GL thread.
        view.requestRender();
    }

    private static int loadShader(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        return shader;
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, loadShader(GLES20.GL_VERTEX_SHADER, VERTEX_SHADER));
        GLES20.glAttachShader(program, loadShader(GLES20.GL_FRAGMENT_SHADER, FRAGMENT_SHADER));
        GLES20.glLinkProgram(program);
        GLES20.glGenTextures(3, textures, 0);
        for (int t : textures) {
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, t);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        }
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int w, int h) {
        GLES20.glViewport(0, 0, w, h);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        GLES20.glClearColor(0f, 0f, 0f, 1f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        synchronized (this) {
            // Nothing is drawn until the first frame arrives, so the screen stays cleared to
            // black.
            if (y == null) {
                return;
            }
            GLES20.glUseProgram(program);
            // Uploads run under the lock so writeSample cannot refill a plane while it is being
            // copied.
            upload(0, textures[0], y, width, height, "tY");
            // Chroma planes are half width and half height: a 640x480 frame uploads 320x240 U and
            // V textures.
            upload(1, textures[1], u, width / 2, height / 2, "tU");
            upload(2, textures[2], v, width / 2, height / 2, "tV");
        }
        int position = GLES20.glGetAttribLocation(program, "aPosition");
        int texCoord = GLES20.glGetAttribLocation(program, "aTexCoord");
        // Stride 8 bytes: two floats per vertex.
        GLES20.glVertexAttribPointer(position, 2, GLES20.GL_FLOAT, false, 8, vertexBuffer);
        GLES20.glEnableVertexAttribArray(position);
        GLES20.glVertexAttribPointer(texCoord, 2, GLES20.GL_FLOAT, false, 8, texBuffer);
        GLES20.glEnableVertexAttribArray(texCoord);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
    }

    private void upload(int unit, int texture, ByteBuffer plane, int w, int h, String sampler) {
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + unit);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
        // Alignment 1 because plane rows are tightly packed; with the default of 4, a width not
        // divisible by 4 would misread rows.
        GLES20.glPixelStorei(GLES20.GL_UNPACK_ALIGNMENT, 1);
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_LUMINANCE, w, h, 0, GLES20.GL_LUMINANCE,
                GLES20.GL_UNSIGNED_BYTE, plane);
        // Points each sampler uniform at the texture unit its plane was loaded into.
        GLES20.glUniform1i(GLES20.glGetUniformLocation(program, sampler), unit);
    }
}
