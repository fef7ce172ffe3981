/*
 * Renders the inside of a textured cube with the eye at its center, using one GL texture per face.
 * Whenever reload is set, faces are copied from CubeImageBean into textures on the GL thread.
 * requestTextureReload sets it after the bean's bitmaps change, and so does a new surface. rotate
 * and setAutoRotate may be called from another thread, so yaw and pitch are shared under this
 * object's lock and onDrawFrame snapshots them each frame. setImageBean must be called before the
 * first frame, since onDrawFrame locks on the bean.
 */
package com.meldenia.wuguojie.widget.cube;

import android.graphics.Bitmap;
import android.opengl.GLSurfaceView;
import android.opengl.GLUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Draws a cube around the eye with GLES 1.x (CubeGlSurfaceView sets no client version). Angles
 * are in radians; yaw turns about the vertical axis, pitch is held within ±90°.
 */
class CubeRenderer implements GLSurfaceView.Renderer {
    private static final float HALF_PI = (float) (Math.PI / 2);
    // Per face (l,f,r,b,u,d) as seen from inside: top-left, bottom-left, top-right, bottom-right.
    private static final float[] CUBE = {
            -1, 1, 1, -1, -1, 1, -1, 1, -1, -1, -1, -1,
            -1, 1, -1, -1, -1, -1, 1, 1, -1, 1, -1, -1,
            1, 1, -1, 1, -1, -1, 1, 1, 1, 1, -1, 1,
            1, 1, 1, 1, -1, 1, -1, 1, 1, -1, -1, 1,
            -1, 1, 1, -1, 1, -1, 1, 1, 1, 1, 1, -1,
            -1, -1, -1, -1, -1, 1, 1, -1, -1, 1, -1, 1};
    /**
     * Direct buffers in native byte order, as the GL vertex and texture-coordinate pointers
     * require.
     */
    private final FloatBuffer vertices = buffer(CUBE);
    private final FloatBuffer texCoords;
    private final int[] textures = new int[6];
    /**
     * Marks which faces have a texture; a face is drawn only after its first upload.
     */
    private final boolean[] uploaded = new boolean[6];
    private CubeImageBean bean;
    /**
     * volatile because it is written by callers on other threads and read and cleared on the GL
     * thread.
     */
    private volatile boolean reload = true;
    private volatile boolean autoRotate;
    private float yaw, pitch;

    CubeRenderer() {
        float[] t = new float[48];
        for (int i = 0; i < 6; i++) {
            // Each face maps (0,0), (0,1), (1,0) and (1,1) to its top-left, bottom-left, top-right
            // and bottom-right corners, matching CUBE's vertex order. Bitmap row 0 lands at t = 0,
            // the top.
            System.arraycopy(new float[]{0, 0, 0, 1, 1, 0, 1, 1}, 0, t, i * 8, 8);
        }
        texCoords = buffer(t);
    }

    private static FloatBuffer buffer(float[] a) {
        // Four bytes per float.
        FloatBuffer b = ByteBuffer.allocateDirect(a.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        // Rewinds so GL reads from the first float.
        b.put(a).position(0);
        return b;
    }

    void setImageBean(CubeImageBean bean) {
        this.bean = bean;
    }

    void requestTextureReload() {
        reload = true;
    }

    synchronized void rotate(float dx, float dy) {
        yaw += dx;
        // Pitch is clamped, so 1.5 + 0.2 gives π/2 ≈ 1.571, while yaw grows without bound.
        pitch = Math.max(-HALF_PI, Math.min(HALF_PI, pitch + dy));
    }

    void setAutoRotate(boolean autoRotate) {
        this.autoRotate = autoRotate;
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        gl.glClearColor(0f, 0f, 0f, 1f);
        // Seen from the center the faces never overlap, so no depth buffer is needed.
        gl.glDisable(GL10.GL_DEPTH_TEST);
        gl.glEnable(GL10.GL_TEXTURE_2D);
        gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
        gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
        gl.glGenTextures(6, textures, 0);
        for (int i = 0; i < 6; i++) {
            gl.glBindTexture(GL10.GL_TEXTURE_2D, textures[i]);
            gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
            gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
            // Clamping keeps linear filtering from sampling the opposite edge, which would show
            // seams where faces meet.
            gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, GL10.GL_CLAMP_TO_EDGE);
            gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, GL10.GL_CLAMP_TO_EDGE);
            // A new surface brings a new context with empty textures, so every face must be
            // uploaded again.
            uploaded[i] = false;
        }
        reload = true;
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        gl.glViewport(0, 0, width, height);
        // Half-width of the near plane: a 1080×1920 view gives r = 0.05625. Math.max avoids
        // division by zero when height is 0.
        float r = 0.1f * width / Math.max(height, 1);
        // Near plane 0.1 and far plane 10 enclose the whole cube, whose faces lie at distance 1
        // and whose corners lie at √3 ≈ 1.73.
        gl.glMatrixMode(GL10.GL_PROJECTION);
        gl.glLoadIdentity();
        // 90° vertical field of view.
        gl.glFrustumf(-r, r, -0.1f, 0.1f, 0.1f, 10f);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        if (reload) {
            // Cleared before uploading, so a request arriving during the upload triggers another
            // pass on the next frame.
            reload = false;
            synchronized (bean) {
                for (int i = 0; i < 6; i++) {
                    Bitmap b = bean.getImage(i);
                    // A missing or recycled bitmap is skipped, and that face keeps whatever
                    // texture it last received.
                    if (b != null && !b.isRecycled()) {
                        gl.glBindTexture(GL10.GL_TEXTURE_2D, textures[i]);
                        GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, b, 0);
                        uploaded[i] = true;
                    }
                }
            }
        }
        float y, p;
        synchronized (this) {
            if (autoRotate) {
                // 0.003 rad per frame, so at 60 frames per second a full turn takes about 35 s.
                yaw += 0.003f;
            }
            y = yaw;
            p = pitch;
        }
        gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
        gl.glMatrixMode(GL10.GL_MODELVIEW);
        gl.glLoadIdentity();
        // Vertices are turned by yaw about the vertical axis first, then tilted by pitch; there is
        // no translation, so the eye stays at the cube's center.
        gl.glRotatef((float) Math.toDegrees(-p), 1f, 0f, 0f);
        gl.glRotatef((float) Math.toDegrees(y), 0f, 1f, 0f);
        gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertices);
        gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, texCoords);
        for (int i = 0; i < 6; i++) {
            if (uploaded[i]) {
                gl.glBindTexture(GL10.GL_TEXTURE_2D, textures[i]);
                // Each face is four vertices, so face i starts at vertex i*4 and is drawn as two
                // triangles.
                gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, i * 4, 4);
            }
        }
    }
}
