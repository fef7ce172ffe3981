/*
 * Stacks a CubeGlSurfaceView under a LoadingView, and the cube view reports back through
 * PanoCubeViewListener. loadPano shows the loading overlay and starts the load. Preview or full
 * success hides the overlay, and a failure shows it again with the message. The host must forward
 * onResume, onPause and onDestroy, which pass straight to the cube view.
 */
package com.meldenia.wuguojie.widget.cube;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.meldenia.wuguojie.ui.ar.view.LoadingView;

/**
 * Public face of the package-private CubeGlSurfaceView, with a LoadingView on top of it.
 */
public class PanoCubeView extends FrameLayout implements PanoCubeViewListener {
    private CubeGlSurfaceView cubeView;
    private LoadingView loadingView;

    public PanoCubeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        cubeView = new CubeGlSurfaceView(context);
        cubeView.setPanoCubeViewListener(this);
        addView(cubeView);
        loadingView = new LoadingView(context);
        // Stays hidden until loadPano.
        loadingView.dismiss();
        // Added second, so the overlay draws above the GL view.
        addView(loadingView);
    }

    public void loadPano(String previewUrl, String facePattern) {
        loadingView.setMsg("加载中...");
        loadingView.show();
        cubeView.loadPano(previewUrl, facePattern);
    }

    public void onResume() {
        cubeView.onResume();
    }

    public void onPause() {
        cubeView.onPause();
    }

    public void onDestroy() {
        cubeView.onDestroy();
    }

    /**
     * Double taps are ignored.
     */
    @Override
    public void onDoubleTap(MotionEvent e) {
    }

    @Override
    public void onPreviewSuccess() {
        loadingView.dismiss();
    }

    @Override
    public void onSuccess() {
        loadingView.dismiss();
    }

    @Override
    public void onFailure(String msg) {
        loadingView.setMsg(msg);
        loadingView.show();
    }
}
