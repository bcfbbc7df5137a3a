/*
 * Stand-in for the renderer of the Eapil fisheye SDK (a vendor AAR no registry serves). Its GL
 * dewarping can't be had: it takes the settings and draws nothing.
 */
package com.eapil.lib;

import android.content.Context;
import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.opengles.GL10;

public class EapilRender {
    public EapilRender(Context context) {
    }

    public void initRender() {
    }

    public void setVideoType(String fileName, String lensParams) {
    }

    public void renderSetSingleFishFixType(int fixType) {
    }

    public void renderSetSingleFishPlayerType(EapilSingleFishPlayerType playerType) {
    }

    public class EapilGLContextFactory implements GLSurfaceView.EGLContextFactory {
        private static final int EGL_CONTEXT_CLIENT_VERSION = 0x3098;

        @Override
        public EGLContext createContext(EGL10 egl, EGLDisplay display, EGLConfig config) {
            return egl.eglCreateContext(display, config, EGL10.EGL_NO_CONTEXT, new int[]{EGL_CONTEXT_CLIENT_VERSION, 2, EGL10.EGL_NONE});
        }

        @Override
        public void destroyContext(EGL10 egl, EGLDisplay display, EGLContext context) {
            egl.eglDestroyContext(display, context);
        }
    }

    public class EapilGLSurfaceRender implements GLSurfaceView.Renderer {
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
}
