/*
 * A FrameLayout that inflates a loading layout into itself and provides a message text and
 * show/dismiss methods that toggle its visibility. The layout is inflated only when the view's
 * context is an Activity. Otherwise the view stays empty and both message setters do nothing.
 */
package com.meldenia.wuguojie.ui.ar.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.meldenia.wuguojie.R;

public class LoadingView extends FrameLayout {
    /**
     * Null unless init inflated the layout, so each setMsg overload checks it before setting text.
     */
    private TextView mMsg;

    public LoadingView(Context context) {
        super(context);
        init();
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        Context context = getContext();
        // Only an Activity context gets its layout inflater used here, so a view built with any
        // other context never gets the message view.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            activity.getLayoutInflater().inflate(R.layout.view_loading, this, true);
            mMsg = findViewById(R.id.tv_loading_message);
        }
    }

    public void setMsg(int resId) {
        if (mMsg != null) {
            mMsg.setText(resId);
        }
    }

    public void setMsg(String message) {
        if (mMsg != null) {
            mMsg.setText(message);
        }
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void dismiss() {
        // GONE rather than INVISIBLE, so the dismissed view takes no space in its parent's layout.
        setVisibility(GONE);
    }
}
