/*
 * Lets a user attach a phone number and a password to their account: the user types a phone, a
 * verification code and a password, asks for a code, then submits all three. processLogic binds
 * the views through ButterKnife and registers the activity as a TextWatcher on all three inputs,
 * so afterTextChanged keeps the submit button enabled only while none of them is empty. sendCode
 * and bindPhone both check the phone with RegexUtils.isMobileSimple before calling RequestClient,
 * and both requests are tied to the activity lifecycle. A successful code request starts
 * beginTime's countdown on getCodeTv; a successful bind stores the phone, sets result code 400 and
 * finishes.
 */
package com.meldenia.wuguojie.ui.user;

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
import com.meldenia.wuguojie.bean.AboutBean;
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
 * 1.绑定第一步
 *
 */
public class BindPhoneActivity extends BaseActivity implements TextWatcher {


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
    @BindView(R.id.psdEt)
    ClearEditText psdEt;
    @BindView(R.id.registerBtn)
    Button registerBtn;
    /**
     * Set from the about response in getData.
     */
    AboutBean aboutBean;

    @Override
    protected int getLayoutId() {
        return R.layout.bind_activity_step1;
    }

    @Override
    protected void processLogic() {
        getData();
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.whiteColor));
        // ButterKnife.bind assigns the @BindView fields, and the addTextChangedListener calls
        // below dereference those fields, so they must come after it.
        ButterKnife.bind(this);
        // The same watcher is shared by all three fields, so a change in any one of them re-checks
        // all of them.
        phoneNumberEt.addTextChangedListener(this);
        signCodeEt.addTextChangedListener(this);
        psdEt.addTextChangedListener(this);
    }

    /**
     * Requests the about data with act "get"; onError is overridden with an empty body, so a
     * failed request leaves aboutBean unchanged (null on a fresh activity).
     */
    private void getData() {
        Map<String, String> params = new HashMap<>();
        params.put("act", "get");
        RequestClient.getApiInstance().about(params)
                .compose(bindToLifecycle())
                .compose(RequestClient.getExceptionScheduler())
                .subscribe(new BaseObserver<BaseResultBean<AboutBean>>() {
                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onResult(BaseResultBean<AboutBean> resultBean) {
                        aboutBean = resultBean.getData();

                    }
                });
    }

    /**
     * Receives clicks for the back icon, the code link and the submit button; the listeners that
     * call it are installed by BindPhoneActivity_ViewBinding.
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
                bindPhone();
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
     * Ignores which field changed and reads all three: for example, a phone and a password filled
     * in with the code still empty leaves the button disabled until the code is typed.
     */
    @Override
    public void afterTextChanged(Editable s) {
        String phone = phoneNumberEt.getText().toString();
        String signCode = signCodeEt.getText().toString();
        String psd = psdEt.getText().toString();
        if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(signCode) || TextUtils.isEmpty(psd)) {
            registerBtn.setEnabled(false);
        } else {
            registerBtn.setEnabled(true);
        }
    }

    /**
     * Sends act "bind" with the phone to the toemail endpoint; the countdown is started only from
     * onResult, so a request that never reaches onResult leaves getCodeTv clickable for another
     * try.
     */
    private void sendCode() {
        String phone = phoneNumberEt.getText().toString();
        if (!RegexUtils.isMobileSimple(phone)) {
            showToast("手机号不合法");
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("act", "bind");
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


    //绑定手机号
    private void bindPhone() {
        String phone = phoneNumberEt.getText().toString();
        if (!RegexUtils.isMobileSimple(phone)) {
            showToast("手机号不合法");
            return;
        }
        // signCode is not checked here; afterTextChanged disables registerBtn whenever it is
        // empty.
        String signCode = signCodeEt.getText().toString();
        String psd = psdEt.getText().toString();
        // The range is inclusive at both ends: a 5-character password is rejected, lengths 6
        // through 15 pass, and 16 is rejected.
        if (psd.length() < 6 || psd.length() > 15) {
            showToast("密码必须包含6-15个字母");
            return;
        }

        Map<String, String> params = new HashMap<>();
        params.put("act", "bind_phone");
        params.put("phone", phone);
        params.put("captcha", signCode);
        params.put("pwd", psd);
        // Sends phone, captcha and pwd with act "bind_phone" to the users endpoint.
        RequestClient.getApiInstance().users(params)
                .compose(bindToLifecycle())
                .compose(RequestClient.getNoDataExceptionScheduler())
                .subscribe(new BaseObserver<BaseResultBean>(this, BaseObserver.LOADING_TYPE.DIALOG_LOADING) {
                    @Override
                    public void onResult(BaseResultBean resultBean) {
                        showToast("绑定成功");
                        // The anonymous observer can capture phone because the local is never
                        // reassigned.
                        Utils.setUserPhone(phone);
                        // Result code 400 is what EditPhoneActivity.onActivityResult tests for,
                        // together with request code 200, before finishing itself.
                        setResult(400);
                        finish();
                    }
                });
    }

    /**
     * Counts down from 60 to 0 on getCodeTv, one step per second, then turns the link back into a
     * resend link.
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
                        // getCodeTv can already be null here if
                        // BindPhoneActivity_ViewBinding.unbind has cleared the field.
                        if (getCodeTv != null) {
                            getCodeTv.setSelected(false);
                            getCodeTv.setClickable(true);
                            getCodeTv.setText("重新发送");

                        }
                    }
                });
    }

}
