/*
 * Screen for changing a password given the current one. All three fields report to one text
 * watcher that enables the submit button only when none of them is empty. The click handler checks
 * the new password before sending the old, new and repeated values in one request. When the
 * observer reports a result, the screen shows a toast, sets result code 400 and closes.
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

public class EditPsdActivity extends BaseActivity implements TextWatcher {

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
        return R.layout.editpsd_activity_step;
    }

    @Override
    protected void processLogic() {
        // Binding must run before the listeners below are attached, because the view fields stay
        // null until then.
        ButterKnife.bind(this);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.whiteColor));
        // The activity itself is the watcher for all three fields, so an edit in any of them
        // re-runs afterTextChanged.
        psdNewEt.addTextChangedListener(this);
        psdoldEt.addTextChangedListener(this);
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
                String oldpsd = psdoldEt.getText().toString();
                String repsd = psdReEt.getText().toString();
                // The bound is inclusive: 6 and 15 characters pass, while 5 or 16 show the length
                // toast and stop here.
                if (newpsd.length() < 6 || newpsd.length() > 15) {
                    showToast("密码必须包含6-15个字母");
                    return;
                }
                // This runs only after the length check, so the mismatch toast appears only for a
                // new password of valid length.
                if (!newpsd.equals(repsd)) {
                    showToast("两次密码不一致!");
                    return;
                }

                // Once the checks above pass, repwd always holds the same text as newpwd.
                Map<String, String> map = new HashMap<>();
                map.put("oldpwd", oldpsd);
                map.put("newpwd", newpsd);
                map.put("repwd", repsd);
                // The request goes through the lifecycle binding and the scheduler transformer
                // before subscribing, and only onResult is overridden here.
                RequestClient.getApiInstance().passwd(map).compose(bindToLifecycle()).compose(RequestClient.getNoDataExceptionScheduler()).subscribe(new BaseObserver<BaseResultBean>(this, BaseObserver.LOADING_TYPE.DIALOG_LOADING) {
                    @Override
                    public void onResult(BaseResultBean bean) {
                        showToast("修改成功,请重新登录");
                        // FindPsdActivity.onActivityResult tests for result 400 together with
                        // request code 200, and closes itself when it sees both.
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
        String oldpsd = psdoldEt.getText().toString();
        String repsd = psdReEt.getText().toString();
        // Example: with the old and new fields filled and the repeat empty, the button is
        // disabled. Typing one character into the repeat enables it, and the length and match
        // checks wait for the click.
        if (!TextUtils.isEmpty(newpsd) && !TextUtils.isEmpty(oldpsd) && !TextUtils.isEmpty(repsd)) {
            registerBtn.setEnabled(true);
        } else {
            registerBtn.setEnabled(false);
        }
    }
}
