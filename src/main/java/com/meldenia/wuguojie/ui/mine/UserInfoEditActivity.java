/*
 * Edits the user's profile. The four fields are filled from the UserInfoBean in the intent. The
 * save button posts their trimmed text to the users API with act=up_info. Only onResult shows the
 * success toast and closes the screen.
 */
package com.meldenia.wuguojie.ui.mine;

import android.widget.EditText;

import com.githang.statusbar.StatusBarCompat;
import com.meldenia.toolslibrary.base.BaseActivity;
import com.meldenia.toolslibrary.net.BaseObserver;
import com.meldenia.toolslibrary.net.basbean.BaseResultBean;
import com.meldenia.wuguojie.R;
import com.meldenia.wuguojie.bean.UserInfoBean;
import com.meldenia.wuguojie.net.RequestClient;

import java.util.HashMap;
import java.util.Map;

/**
 * 编辑资料
 */
public class UserInfoEditActivity extends BaseActivity {
    private EditText nicknameEt;
    private EditText region1Et;
    private EditText region2Et;
    private EditText introEt;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_info_edit;
    }

    @Override
    protected void processLogic() {
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.whiteColor));
        setTopTitle("编辑资料");
        nicknameEt = findViewById(R.id.nickname_et);
        region1Et = findViewById(R.id.region1_et);
        region2Et = findViewById(R.id.region2_et);
        introEt = findViewById(R.id.intro_et);
        // getSerializableExtra returns null when the extra is absent, and the getters below would
        // then throw.
        UserInfoBean bean = (UserInfoBean) getIntent().getSerializableExtra("bean");
        nicknameEt.setText(bean.getNickname());
        region1Et.setText(bean.getRegion_1());
        region2Et.setText(bean.getRegion_2());
        introEt.setText(bean.getIntro());
        findViewById(R.id.save_btn).setOnClickListener(v -> save());
    }

    private void save() {
        // All four keys are sent on every save, with an empty string for a field the user cleared.
        Map<String, String> params = new HashMap<>();
        params.put("act", "up_info");
        params.put("nickname", nicknameEt.getText().toString().trim());
        params.put("region_1", region1Et.getText().toString().trim());
        params.put("region_2", region2Et.getText().toString().trim());
        params.put("intro", introEt.getText().toString().trim());
        RequestClient.getApiInstance().users(params)
                .compose(bindToLifecycle())
                .compose(RequestClient.getNoDataExceptionScheduler())
                .subscribe(new BaseObserver<BaseResultBean>(this, BaseObserver.LOADING_TYPE.DIALOG_LOADING) {
                    @Override
                    public void onResult(BaseResultBean resultBean) {
                        showToast("保存成功");
                        finish();
                    }
                });
    }
}
