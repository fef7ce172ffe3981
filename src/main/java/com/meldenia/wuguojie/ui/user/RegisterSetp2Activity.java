/*
 * Second registration screen: it shows the phone number passed in the launching intent and closes
 * when the back icon is tapped. getLayoutId supplies the layout, and processLogic binds the views
 * before writing to phoneNumberTv. Clicks on three views arrive at onViewClicked, but only backIv
 * has any effect. The TextWatcher callbacks are empty.
 */
package com.meldenia.wuguojie.ui.user;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.meldenia.toolslibrary.base.BaseActivity;
import com.meldenia.toolslibrary.widget.ClearEditText;
import com.meldenia.wuguojie.R;

public class RegisterSetp2Activity extends BaseActivity implements TextWatcher{
    @BindView(R.id.backIv)
    ImageView backIv;
    @BindView(R.id.title_text)
    TextView titleText;
    @BindView(R.id.phoneNumberTv)
    TextView phoneNumberTv;
    @BindView(R.id.signEt)
    ClearEditText signEt;
    @BindView(R.id.getCodeTv)
    TextView getCodeTv;
    @BindView(R.id.nickNameEt)
    ClearEditText nickNameEt;
    @BindView(R.id.psdEt)
    ClearEditText psdEt;
    @BindView(R.id.registerBtn)
    Button registerBtn;
    private String phone;
    private String imageCode;

    @Override
    protected int getLayoutId() {
        return R.layout.register_activity_step2;
    }

    @Override
    protected void processLogic() {
        // Binding must come first: the fields stay null until ButterKnife.bind fills them, and the
        // setText below would fail on a null phoneNumberTv.
        ButterKnife.bind(this);
        // If the intent has no "phone" extra, phone is null and the label reads "手机号:null".
        phone = getIntent().getStringExtra("phone");
        phoneNumberTv.setText("手机号:"+phone);
    }

    @OnClick({R.id.backIv, R.id.getCodeTv, R.id.registerBtn})
    public void onViewClicked(View view) {
        // Only backIv is handled; clicks on getCodeTv and registerBtn match no case and do
        // nothing.
        switch (view.getId()) {
            case R.id.backIv:
                finish();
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

    }
}
