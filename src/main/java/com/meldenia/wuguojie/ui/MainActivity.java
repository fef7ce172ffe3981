/*
 * Maps the checked radio button's position in its group to a fragment index, creates each tab
 * fragment the first time it is shown under the tag "tab" plus that index, and tracks the visible
 * index in current. The order of the buttons in the layout must match newTab: 0 home, 1 find, 2
 * message, and any other index mine.
 */
package com.meldenia.wuguojie.ui;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.WindowManager;
import android.widget.RadioGroup;

import com.meldenia.toolslibrary.base.BaseActivity;
import com.meldenia.wuguojie.R;
import com.meldenia.wuguojie.ui.find.FindTabFragment;
import com.meldenia.wuguojie.ui.home.HomeTabFragment;
import com.meldenia.wuguojie.ui.message.MessageTabFragment;
import com.meldenia.wuguojie.ui.mine.MineTabFragment;

/**
 * 主页：首页、发现、消息、我的 四个标签，切换时只显示/隐藏，不重建。
 */
public class MainActivity extends BaseActivity {
    /**
     * -1 means no tab is shown yet, so the initial check of the home tab is not skipped.
     */
    private int current = -1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void processLogic() {
        // 各标签页自行把顶部控件下移一个状态栏高度
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        RadioGroup tabs = findViewById(R.id.main_tabs);
        // The index is the button's child position in the group, so any extra children placed
        // before the buttons would shift it.
        tabs.setOnCheckedChangeListener((group, checkedId) -> showTab(group.indexOfChild(group.findViewById(checkedId))));
        // Checking the home button fires the listener, which adds or shows the first tab, and also
        // after the activity is recreated.
        tabs.check(R.id.tab_home);
    }

    private void showTab(int index) {
        // RadioGroup.check 会回调两次
        if (index == current) {
            return;
        }
        // 重建后由 FragmentManager 恢复的标签页按 tag 找回
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        // Only tags tab0 to tab3 are looked up, so only these four fragments are ever shown or
        // hidden here.
        for (int i = 0; i < 4; i++) {
            Fragment fragment = manager.findFragmentByTag("tab" + i);
            // Missing and selected: create and add it. Present and selected: show it. Present and
            // not selected: hide it. Missing and not selected: do nothing.
            if (fragment == null && i == index) {
                transaction.add(R.id.main_content, newTab(i), "tab" + i);
            } else if (fragment != null && i == index) {
                transaction.show(fragment);
            } else if (fragment != null) {
                transaction.hide(fragment);
            }
        }
        // commit schedules the transaction instead of running it at once.
        transaction.commit();
        current = index;
    }

    private static Fragment newTab(int index) {
        switch (index) {
            case 0:
                return new HomeTabFragment();
            case 1:
                return new FindTabFragment();
            case 2:
                return new MessageTabFragment();
            // Covers index 3 and any other value.
            default:
                return new MineTabFragment();
        }
    }
}
