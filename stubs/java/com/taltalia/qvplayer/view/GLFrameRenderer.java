/*
 * Stand-in for the vendor's YUV frame renderer that the native player feeds; the native library
 * can't be had and its stand-in decodes no video, so nothing is drawn.
 */
package com.taltalia.qvplayer.view;

import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class GLFrameRenderer implements GLSurfaceView.Renderer {

    public GLFrameRenderer(GLSurfaceView surfaceView) {
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
    }

    @Override
    public void onDrawFrame(GL10 gl) {
    }
}
