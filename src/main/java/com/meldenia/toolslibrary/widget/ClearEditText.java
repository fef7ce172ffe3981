/*
 * An edit text whose right compound drawable slot holds a clear icon, and a tap on that area
 * empties the field. Focus changes and text changes both call updateClearIcon, which recomputes
 * whether the icon shows. The touch handler then uses the icon's presence to decide whether a tap
 * clears the text.
 */
package com.meldenia.toolslibrary.widget;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 获得焦点且有内容时右侧显示清除按钮
 */
public class ClearEditText extends AppCompatEditText {
    private Drawable clearDrawable;

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The icon is sized to the text size in pixels so it matches one line of text.
        clearDrawable = ContextCompat.getDrawable(context, android.R.drawable.ic_menu_close_clear_cancel);
        int size = (int) getTextSize();
        clearDrawable.setBounds(0, 0, size, size);
        updateClearIcon();
    }

    public void setTextSelection(String text) {
        setText(text);
        // Puts the cursor after the last character of the new text.
        setSelection(length());
    }

    private void updateClearIcon() {
        Drawable[] drawables = getCompoundDrawables();
        // The null check covers calls made before the constructor assigns clearDrawable, such as
        // text set while the superclass is being built.
        boolean show = clearDrawable != null && hasFocus() && length() > 0;
        // Left, top and bottom drawables set elsewhere are kept; only the right slot changes.
        setCompoundDrawables(drawables[0], drawables[1], show ? clearDrawable : null, drawables[3]);
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        updateClearIcon();
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        updateClearIcon();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Clearing happens only on release, only while the icon shows, and only inside the right
        // padding, which includes the icon; the normal touch handling still runs afterward.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
                && event.getX() >= getWidth() - getTotalPaddingRight()) {
            setText("");
        }
        return super.onTouchEvent(event);
    }
}
