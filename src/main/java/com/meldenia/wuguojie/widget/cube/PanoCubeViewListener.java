package com.meldenia.wuguojie.widget.cube;

import android.view.MotionEvent;

/**
 * Callbacks from the cube view for a double tap, a loaded preview, a finished load and a failure
 * with its message.
 */
public interface PanoCubeViewListener {
    void onDoubleTap(MotionEvent e);

    void onPreviewSuccess();

    void onSuccess();

    void onFailure(String msg);
}
