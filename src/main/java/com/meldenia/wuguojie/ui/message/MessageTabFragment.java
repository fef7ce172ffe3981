/*
 * Entry tab of the message section. Once the root view exists it binds its views with ButterKnife
 * and pushes the title below the status bar. Taps on the likes, comments and system rows go to the
 * matching list activity. Every route first calls Utils.checkLogin, and when that returns false no
 * activity starts.
 */
package com.meldenia.wuguojie.ui.message;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.meldenia.toolslibrary.base.BaseFmt;
import com.meldenia.toolslibrary.utils.StatusBarUtils;
import com.meldenia.wuguojie.R;
import com.meldenia.wuguojie.utils.Utils;

public class MessageTabFragment extends BaseFmt {

    @BindView(R.id.like_message_layout)
    RelativeLayout likeMessageLayout;
    /**
     * Set in processLogic and released in onDestroyView, so processLogic must have run before the
     * view is destroyed.
     */
    Unbinder unbinder;

    @Override
    protected int getLayoutId() {
        return R.layout.message_fragment_tab;
    }

    @Override
    protected void processLogic() {
        unbinder = ButterKnife.bind(this, rootView);
        // Adds a top margin equal to the status bar height so the title is not drawn under the
        // bar.
        StatusBarUtils.addMarginTopEqualStatusBarHeight(rootView.findViewById(R.id.title_tv));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }


    @OnClick({R.id.like_message_layout, R.id.comment_rl, R.id.system_rl})
    public void onViewClicked(View view) {
        // One Intent serves whichever row was tapped; each case sets only its target class.
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.like_message_layout:
                //是否已登陆
                if (Utils.checkLogin(context)) {
                    intent.setClass(context, MessagePraiseActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.comment_rl:
                //是否已登陆
                if (Utils.checkLogin(context)) {
                    intent.setClass(context, MessageCommentActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.system_rl:
                //是否已登陆
                if (Utils.checkLogin(context)) {
                    intent.setClass(context, MessageSystemActivity.class);
                    startActivity(intent);
                }
                break;
        }
    }
}
