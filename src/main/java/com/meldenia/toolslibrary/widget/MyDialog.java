/*
 * A titleless confirmation dialog built from a layout, with the message text set by the caller.
 */
package com.meldenia.toolslibrary.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.TextView;

import com.meldenia.wuguojie.R;

/**
 * 确认对话框：取消 / 确定，确定调用 onRight()
 */
public class MyDialog extends Dialog {

    public MyDialog(Context context, String message) {
        super(context);
        // The no-title feature has to be requested before setContentView, or Dialog throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.tools_dialog);
        ((TextView) findViewById(R.id.tools_dialog_message)).setText(message);
        findViewById(R.id.tools_dialog_cancel).setOnClickListener(v -> dismiss());
        // Subclasses override onRight to act on confirm; an override that doesn't call super or
        // dismiss leaves the dialog open.
        findViewById(R.id.tools_dialog_ok).setOnClickListener(v -> onRight());
    }

    public void onRight() {
        dismiss();
    }
}
