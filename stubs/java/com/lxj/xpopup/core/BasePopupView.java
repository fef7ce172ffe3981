// Stand-in for XPopup 1.8.x (com.lxj.xpopup), which no registry here serves: only the members this app calls.
// A full-screen dim layer added to the activity's content view, with the popup's layout at its bottom.
package com.lxj.xpopup.core;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;

public abstract class BasePopupView extends FrameLayout {
    /** Set by XPopup.Builder. */
    public boolean moveUpToKeyboard = true;
    public boolean autoOpenSoftInput;
    private View impl;
    private int fixedHeight;

    public BasePopupView(@NonNull Context context) {
        super(context);
        // A fixed half-black dim layer; XPopup fades its shadow in and out.
        setBackgroundColor(0x80000000);
        setFocusableInTouchMode(true);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Adds the popup to the content view at once, with no show animation, where XPopup animates it
     * in.
     */
    public void show() {
        if (isShow()) {
            return;
        }
        Context c = getContext();
        while (!(c instanceof Activity)) {
            c = ((ContextWrapper) c).getBaseContext();
        }
        ViewGroup root = ((Activity) c).getWindow().getDecorView().findViewById(android.R.id.content);
        boolean first = impl == null;
        if (first) {
            impl = LayoutInflater.from(getContext()).inflate(getImplLayoutId(), this, false);
            ((LayoutParams) impl.getLayoutParams()).gravity = Gravity.BOTTOM;
            // Taps on the content must not reach the dim layer behind it.
            impl.setClickable(true);
            addView(impl);
        }
        fixedHeight = 0;
        root.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        requestFocus();
        if (first) {
            onCreate();
        }
        onShow();
        final EditText editText = autoOpenSoftInput ? firstEditText(impl) : null;
        if (editText != null) {
            editText.requestFocus();
            post(new Runnable() {
                @Override
                public void run() {
                    inputMethodManager().showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
                }
            });
        }
    }

    /**
     * Removes the popup and calls onDismiss immediately; XPopup plays a dismiss animation first
     * and calls onDismiss after it ends.
     */
    public void dismiss() {
        if (!isShow()) {
            return;
        }
        inputMethodManager().hideSoftInputFromWindow(getWindowToken(), 0);
        ((ViewGroup) getParent()).removeView(this);
        onDismiss();
    }

    public boolean isShow() {
        return getParent() != null;
    }

    protected void onCreate() {
    }

    protected void onShow() {
    }

    protected void onDismiss() {
    }

    protected abstract int getImplLayoutId();

    /** Caps the content's height when > 0. */
    protected int getMaxHeight() {
        return 0;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (!moveUpToKeyboard) {
            // Keep the height the popup opened with, so a window shrunk by the soft input doesn't lift the content.
            if (fixedHeight == 0) {
                fixedHeight = MeasureSpec.getSize(heightMeasureSpec);
            }
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(fixedHeight, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int max = getMaxHeight();
        if (impl != null && max > 0 && impl.getMeasuredHeight() > max) {
            impl.measure(MeasureSpec.makeMeasureSpec(impl.getMeasuredWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(max, MeasureSpec.EXACTLY));
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                dismiss();
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    private InputMethodManager inputMethodManager() {
        return (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    private static EditText firstEditText(View v) {
        if (v instanceof EditText) {
            return (EditText) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                EditText e = firstEditText(((ViewGroup) v).getChildAt(i));
                if (e != null) {
                    return e;
                }
            }
        }
        return null;
    }
}
