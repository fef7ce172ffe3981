/*
 * Base screen whose onCreate runs a fixed order: the pre-layout hook, inflating the subclass
 * layout, wiring an optional back view to finish, and then the subclass logic. Subclasses supply
 * only the layout id and processLogic. setTopTitle and showToast are helpers that work once the
 * layout is set.
 */
package com.meldenia.toolslibrary.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.meldenia.toolslibrary.utils.ToastUtils;
import com.meldenia.wuguojie.R;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

public abstract class BaseActivity extends RxAppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // addActivity runs before setContentView, so any window settings made there are in place
        // before the layout is inflated.
        addActivity();
        setContentView(getLayoutId());
        View back = findViewById(R.id.tools_title_back);
        // Layouts without the back view skip this handler.
        if (back != null) {
            back.setOnClickListener(v -> finish());
        }
        // processLogic runs last, so subclasses can already look up views from their layout.
        processLogic();
    }

    /**
     * 布局加载之前调用，子类可在此设置窗口（如状态栏颜色）
     */
    protected void addActivity() {
    }

    protected abstract int getLayoutId();

    protected abstract void processLogic();

    public void setTopTitle(String title) {
        ((TextView) findViewById(R.id.tools_title_text)).setText(title);
    }

    public void showToast(String msg) {
        ToastUtils.showShort(msg);
    }
}
