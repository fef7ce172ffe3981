/*
 * Screen that sends a new password and its repeat to the find-password request. A text watcher on
 * the new and repeated fields enables the submit button once both are non-empty. The click handler
 * checks length and equality before sending. When the observer reports a result, it toasts, sets
 * result code 400 and finishes.
 */
package com.meldenia.wuguojie.ui.user;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.githang.statusbar.StatusBarCompat;
import com.meldenia.toolslibrary.base.BaseActivity;
import com.meldenia.toolslibrary.net.BaseObserver;
import com.meldenia.toolslibrary.net.basbean.BaseResultBean;
import com.meldenia.toolslibrary.widget.ClearEditText;
import com.meldenia.wuguojie.R;
import com.meldenia.wuguojie.net.RequestClient;

import java.util.HashMap;
import java.util.Map;

public class FindPsd1Activity extends BaseActivity implements TextWatcher {

    @BindView(R.id.psdoldEt)
    ClearEditText psdoldEt;
    @BindView(R.id.psdNewEt)
    ClearEditText psdNewEt;
    @BindView(R.id.psdReEt)
    ClearEditText psdReEt;
    @BindView(R.id.registerBtn)
    Button registerBtn;
    @Override
    protected int getLayoutId() {
        return R.layout.editpsd_activity_step1;
    }

    @Override
    protected void processLogic() {
        // Binding must come before the listeners are attached, because the fields are null until
        // then.
        ButterKnife.bind(this);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.whiteColor));
        // Only the new and repeated fields are watched, so edits in other views do not change the
        // button state.
        psdNewEt.addTextChangedListener(this);
        psdReEt.addTextChangedListener(this);
    }

    @OnClick({R.id.backIv, R.id.registerBtn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.backIv:
                finish();
                break;
            case R.id.registerBtn:
                String newpsd = psdNewEt.getText().toString();
                String repsd = psdReEt.getText().toString();
                // The bound is inclusive: a 6- or 15-character password passes, while 5 or 16
                // characters show the toast and return.
                if (newpsd.length() < 6 || newpsd.length() > 15) {
                    showToast("密码必须包含6-15个字母");
                    return;
                }
                if (!newpsd.equals(repsd)) {
                    showToast("两次密码不一致!");
                    return;
                }

                // The map holds only pwd and repwd, which are equal by this point.
                Map<String, String> map = new HashMap<>();
                map.put("pwd", newpsd);
                map.put("repwd", repsd);
                RequestClient.getApiInstance().findpwd(map).compose(bindToLifecycle()).compose(RequestClient.getNoDataExceptionScheduler()).subscribe(new BaseObserver<BaseResultBean>(this, BaseObserver.LOADING_TYPE.DIALOG_LOADING) {
                    @Override
                    public void onResult(BaseResultBean bean) {
                        showToast("找回成功");
                        // This is the same 400 code the change-password screen sets, and
                        // FindPsdActivity.onActivityResult tests for it together with request code
                        // 200.
                        setResult(400);
                        finish();
                    }
                });
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        String newpsd = psdNewEt.getText().toString();
        String repsd = psdReEt.getText().toString();
        // Example: a filled new field with an empty repeat keeps the button disabled, and one
        // character in the repeat enables it. Length and match are checked only on click.
        if (!TextUtils.isEmpty(newpsd) && !TextUtils.isEmpty(repsd)) {
            registerBtn.setEnabled(true);
        } else {
            registerBtn.setEnabled(false);
        }
    }
}
