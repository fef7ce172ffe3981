/*
 * Lets a user replace the account phone number by entering a new phone and a verification code.
 * processLogic binds the views and registers the activity as a TextWatcher on both inputs, so the
 * submit button is enabled only while both are non-empty. sendCode and changePhone both check the
 * phone with RegexUtils.isMobileSimple before calling RequestClient; a successful code request
 * starts the 60-second countdown on getCodeTv, and a successful change stores the phone, sets
 * result 400 and finishes. onActivityResult also closes this screen when an activity started with
 * request code 200 returns 400.
 */
package com.meldenia.wuguojie.ui.user;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.githang.statusbar.StatusBarCompat;
import com.meldenia.toolslibrary.base.BaseActivity;
import com.meldenia.toolslibrary.net.BaseObserver;
import com.meldenia.toolslibrary.net.basbean.BaseResultBean;
import com.meldenia.toolslibrary.utils.RegexUtils;
import com.meldenia.toolslibrary.widget.ClearEditText;
import com.meldenia.wuguojie.R;
import com.meldenia.wuguojie.net.RequestClient;
import com.meldenia.wuguojie.utils.Utils;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * 1.修改手机号第一步
 *
 */
public class EditPhoneActivity extends BaseActivity implements TextWatcher {


    @BindView(R.id.backIv)
    ImageView backIv;
    @BindView(R.id.title_text)
    TextView titleText;
    @BindView(R.id.subheading_text)
    TextView subheadingText;
    @BindView(R.id.phoneNumberEt)
    ClearEditText phoneNumberEt;
    @BindView(R.id.signCodeEt)
    ClearEditText signCodeEt;
    @BindView(R.id.getCodeTv)
    TextView getCodeTv;
    @BindView(R.id.registerBtn)
    Button registerBtn;

    @Override
    protected int getLayoutId() {
        return R.layout.editphone_activity_step1;
    }

    @Override
    protected void processLogic() {
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.whiteColor));
        // ButterKnife.bind must run before the listener registration, because it assigns
        // phoneNumberEt and signCodeEt.
        ButterKnife.bind(this);
        // One watcher is shared by both fields, so editing either one re-checks both.
        phoneNumberEt.addTextChangedListener(this);
        signCodeEt.addTextChangedListener(this);
    }

    /**
     * The click listeners that call this are installed by EditPhoneActivity_ViewBinding; each id
     * maps to one action.
     */
    @OnClick({R.id.backIv, R.id.getCodeTv, R.id.registerBtn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.backIv:
                finish();
                break;
            case R.id.getCodeTv:
                sendCode();
                break;
            case R.id.registerBtn:
                changePhone();
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Example: after a phone is typed and the code is then deleted, signCode is empty and
     * registerBtn is disabled again.
     */
    @Override
    public void afterTextChanged(Editable s) {
        String phone = phoneNumberEt.getText().toString();
        String signCode = signCodeEt.getText().toString();
        if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(signCode)) {
            registerBtn.setEnabled(false);
        } else {
            registerBtn.setEnabled(true);
        }
    }

    /**
     * Uses act "up_phone", the same value changePhone sends. The countdown begins only after the
     * server reports success.
     */
    private void sendCode() {
        String phone = phoneNumberEt.getText().toString();
        // An invalid number only shows a toast, so no request is sent and the countdown does not
        // start.
        if (!RegexUtils.isMobileSimple(phone)) {
            showToast("手机号不合法");
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("act", "up_phone");
        params.put("phone", phone);
        RequestClient.getApiInstance().toemail(params)
                .compose(bindToLifecycle())
                .compose(RequestClient.getNoDataExceptionScheduler())
                .subscribe(new BaseObserver<BaseResultBean>(this, BaseObserver.LOADING_TYPE.DIALOG_LOADING) {
                    @Override
                    public void onResult(BaseResultBean resultBean) {
                        beginTime();
                    }
                });
    }


    //修改手机号
    private void changePhone() {
        // Unlike the bind flow, no password is sent; the code is not checked locally, and
        // afterTextChanged disables registerBtn while it is empty.
        String phone = phoneNumberEt.getText().toString();
        if (!RegexUtils.isMobileSimple(phone)) {
            showToast("手机号不合法");
            return;
        }
        String signCode = signCodeEt.getText().toString();
        Map<String, String> params = new HashMap<>();
        params.put("act", "up_phone");
        params.put("phone", phone);
        params.put("captcha", signCode);
        // Sends phone and captcha to the users endpoint.
        RequestClient.getApiInstance().users(params)
                .compose(bindToLifecycle())
                .compose(RequestClient.getNoDataExceptionScheduler())
                .subscribe(new BaseObserver<BaseResultBean>(this, BaseObserver.LOADING_TYPE.DIALOG_LOADING) {
                    @Override
                    public void onResult(BaseResultBean resultBean) {
                        showToast("修改成功");
                        // The new phone is recorded locally only from onResult, after the request
                        // has been answered.
                        Utils.setUserPhone(phone);
                        // Result code 400 lets the caller detect the change, just as this class's
                        // own onActivityResult does for request code 200.
                        setResult(400);
                        finish();
                    }
                });
    }

    /**
     * Counts down the same way as in BindPhoneActivity: emissions 0 to 60 become the labels (60)
     * down to (0), then the link is restored.
     */
    private void beginTime() {
        Observable.interval(0, 1, TimeUnit.SECONDS)
                .take(61)
                .map(new Function<Long, Long>() {
                    @Override
                    public Long apply(@NonNull Long aLong) throws Exception {
                        return 60 - aLong;
                    }
                })
                .compose(this.<Long>bindUntilEvent(ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(@NonNull Disposable disposable) throws Exception {
                        showToast("发送成功");
                        getCodeTv.requestFocus();
                        getCodeTv.setClickable(false);
                        getCodeTv.setSelected(true);
                        getCodeTv.setText("(60)重新发送");
                    }
                })
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull Long seconds) {
                        getCodeTv.setText("(" + seconds + ")重新发送");
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {

                    }

                    @Override
                    public void onComplete() {
                        // The null check is needed because the binding's unbind sets getCodeTv to
                        // null.
                        if (getCodeTv != null) {
                            getCodeTv.setSelected(false);
                            getCodeTv.setClickable(true);
                            getCodeTv.setText("重新发送");

                        }
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both codes must match: 200 identifies the request, and 400 is the code that the bind and
        // change flows in this package pass to setResult on success.
        if (requestCode == 200 && resultCode == 400) {
            finish();
        }
    }
}
