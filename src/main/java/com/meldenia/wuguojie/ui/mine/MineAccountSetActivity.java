/*
 * Account settings screen that shows the stored phone number and opens EditPhoneActivity or
 * EditPsdActivity for a result. The phone text is refreshed in processLogic, in onResume and after
 * a phone result. A result of 400 from the activity started with request code 200 makes this
 * screen return 400 to its own caller and close.
 */
package com.meldenia.wuguojie.ui.mine;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.githang.statusbar.StatusBarCompat;
import com.meldenia.toolslibrary.base.BaseActivity;
import com.meldenia.wuguojie.R;
import com.meldenia.wuguojie.ui.user.EditPhoneActivity;
import com.meldenia.wuguojie.ui.user.EditPsdActivity;
import com.meldenia.wuguojie.utils.Utils;

public class MineAccountSetActivity extends BaseActivity {

    @BindView(R.id.phone_tv)
    TextView phoneTv;
    @BindView(R.id.phone_ll)
    LinearLayout phoneLl;
    @BindView(R.id.cache_tv)
    TextView cacheTv;
    @BindView(R.id.cache_ll)
    LinearLayout cacheLl;

    @Override
    protected int getLayoutId() {
        return R.layout.mine_account_setting;
    }

    @Override
    protected void processLogic() {
        // Must bind before phoneTv is used a few lines below.
        ButterKnife.bind(this);
        setTopTitle("账号设置");
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.whiteColor));//设置状态栏颜色
        phoneTv.setText(Utils.getUserPhoneNumber());

    }

    @OnClick({R.id.phone_ll, R.id.cache_ll})
    public void onViewClicked(View view) {
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.phone_ll:
                intent.setClass(this, EditPhoneActivity.class);
                // Request code 300 marks the phone editor; onActivityResult checks only for 200,
                // so any other code with result 400 refreshes the phone text.
                startActivityForResult(intent, 300);
                break;
            case R.id.cache_ll:
                intent.setClass(this, EditPsdActivity.class);
                // Request code 200 is the one that onActivityResult forwards upward and finishes
                // on.
                startActivityForResult(intent, 200);

                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        phoneTv.setText(Utils.getUserPhoneNumber());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Any result other than 400, including a cancelled one, is ignored.
        if (resultCode == 400) {
            if (requestCode == 200) {
                setResult(400);
                finish();
            } else {
                phoneTv.setText(Utils.getUserPhoneNumber());
            }

        }
    }
}
