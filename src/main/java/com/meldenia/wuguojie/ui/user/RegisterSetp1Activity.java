/*
 * Registers a new account from a phone number, SMS code, nickname and password, and shows the user
 * agreement. processLogic fetches the about data whose protocol link the agreement button opens,
 * binds views, and attaches one text watcher to all four inputs, so the register button is enabled
 * only while each one is filled. The send-code tap checks the phone and asks the server to send a
 * code; on success, a 60-second countdown blocks resending. register checks the phone, nickname
 * and password length before posting the form. On success it stores the phone and returns result
 * 400, which LoginActivity treats as a finished login when it started this screen with request
 * code 300.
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

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.githang.statusbar.StatusBarCompat;
import com.meldenia.toolslibrary.base.BaseActivity;
import com.meldenia.toolslibrary.net.BaseObserver;
import com.meldenia.toolslibrary.net.basbean.BaseResultBean;
import com.meldenia.toolslibrary.utils.RegexUtils;
import com.meldenia.toolslibrary.widget.ClearEditText;
import com.meldenia.wuguojie.R;
import com.meldenia.wuguojie.bean.AboutBean;
import com.meldenia.wuguojie.net.RequestClient;
import com.meldenia.wuguojie.ui.base.MineWebActivity;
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
import java.util.Random;
import java.util.concurrent.TimeUnit;

/**
 * 用户注册
 */
public class RegisterSetp1Activity extends BaseActivity implements TextWatcher {


    /**
     * Null until the about request succeeds; the agreement branch of onViewClicked checks it and
     * fetches again while it is still missing.
     */
    AboutBean aboutBean;

    @BindView(R.id.backIv)
    ImageView backIv;

    @BindView(R.id.title_text)
    TextView titleText;

    @BindView(R.id.subheading_text)
    TextView subheadingText;

    @BindView(R.id.phoneNumberEt)
    ClearEditText phoneNumberEt;  //手机号

    @BindView(R.id.signIv)
    ImageView signIv;  //验证码图片

    @BindView(R.id.signCodeEt)
    ClearEditText signCodeEt;  //验证码

    @BindView(R.id.getCodeTv)
     TextView getCodeTv;  //发送验证码

    @BindView(R.id.nickNameEt)
     ClearEditText nickNameEt;  //昵称

    @BindView(R.id.psdEt)
     ClearEditText psdEt;  //密码

    @BindView(R.id.registerBtn)
    Button registerBtn;  //注册


    @Override
    protected int getLayoutId() {
        return R.layout.register_activity_step1;
    }

    @Override
    protected void processLogic() {
        // getData can run before ButterKnife.bind because its callback only stores aboutBean and
        // touches no view.
        getData();
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.whiteColor));
        ButterKnife.bind(this);

        phoneNumberEt.addTextChangedListener(this);
        signCodeEt.addTextChangedListener(this);
        nickNameEt.addTextChangedListener(this);
        psdEt.addTextChangedListener(this);
        signIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    private void getData() {
        Map<String, String> map = new HashMap<>();
        map.put("act", "get");
        RequestClient.getApiInstance().about(map)
                .compose(bindToLifecycle())
                .compose(RequestClient.<BaseResultBean<AboutBean>>getExceptionScheduler())
                .subscribe(new BaseObserver<BaseResultBean<AboutBean>>() {
                    @Override
                    public void onResult(BaseResultBean<AboutBean> bean) {
                        // Replaced on every successful fetch, so a retry from the agreement button
                        // refreshes it.
                        aboutBean = bean.getData();

                    }

                    @Override
                    public void onError(Throwable e) {

                    }
                });
    }

    @OnClick({R.id.backIv, R.id.getCodeTv, R.id.registerBtn, R.id.registerTv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.getCodeTv:
                //发送验证吗
                sendCode();
                break;
            case R.id.registerBtn:
                //注册
                register();
                break;
            case R.id.backIv:
                finish();
                break;
            case R.id.registerTv:
                if (aboutBean != null) {
                    // Opens the protocol address from the about data under the title 用户协议.
                    MineWebActivity.show(this, "用户协议", aboutBean.getProtocol(), 1);
                } else {
                    // Without data, the tap only starts another fetch; the user must tap again
                    // once it has loaded.
                    showToast("未获取到信息,请重试");
                    getData();
                }
                break;
        }
    }


    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        String phone = phoneNumberEt.getText().toString();
        String signCode = signCodeEt.getText().toString();
        String nickName = nickNameEt.getText().toString();
        String psd = psdEt.getText().toString();
        // Enabling checks only that each field is non-empty; format rules are applied later in
        // register, so a 3-character password still enables the button but is rejected on tap.
        if (!TextUtils.isEmpty(phone) && !TextUtils.isEmpty(signCode) && !TextUtils.isEmpty(nickName) && !TextUtils.isEmpty(psd)) {
            registerBtn.setEnabled(true);
        } else {
            registerBtn.setEnabled(false);
        }
    }

    private void refeshImageSign() {
        int random = new Random().nextInt(1000000);
        String session = Utils.getPhpSession();
        GlideUrl glideUrl = new GlideUrl("https://app.example/captcha.php?act=reg&random=" + random, new LazyHeaders.Builder()
                .addHeader("Cookie", "PHPSESSID=" + session)
                .build());
        Glide.with(this).load(glideUrl).into(signIv);
    }


    private void sendCode() {
        final String phone = phoneNumberEt.getText().toString();
        // Only the simple mobile pattern is accepted here, unlike login, which also accepts an
        // email address.
        if (!RegexUtils.isMobileSimple(phone)) {
            showToast("手机号不合法");
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("act", "reg");
        map.put("phone", phone);
        // Posts act=reg with the phone; the countdown starts only in onResult, so a failed request
        // leaves the button usable for another try.
        RequestClient.getApiInstance().toemail(map)
                .compose(bindToLifecycle())
                .compose(RequestClient.<BaseResultBean>getNoDataExceptionScheduler())
                .subscribe(new BaseObserver<BaseResultBean>(this, BaseObserver.LOADING_TYPE.DIALOG_LOADING) {
                    @Override
                    public void onResult(BaseResultBean bean) {
                        beginTime();

                    }
                });
    }

    private void register() {

        final String phone = phoneNumberEt.getText().toString();
        // Checks run in the order phone, nickname, then password length; the first failure shows
        // its toast and stops, and the SMS code is sent with no check beyond the button's
        // non-empty rule.
        if (!RegexUtils.isMobileSimple(phone)) {
            showToast("手机号不合法");
            return;
        }

        final String code = signCodeEt.getText().toString();
        final String nickName = nickNameEt.getText().toString();
        final String psd = psdEt.getText().toString();

        if (!RegexUtils.isUsername(nickName)) {
            showToast("昵称不合法!");
            return;
        }
        // Same inclusive 6 to 15 range as LoginActivity: a 15-character password is accepted, a
        // 16-character one is rejected.
        if (psd.length() < 6 || psd.length() > 15) {
            showToast("密码必须包含6-15个字母");
            return;
        }

        Map<String, String> map = new HashMap<>();
        map.put("phone", phone);
        map.put("sms_captcha", code);
        map.put("password", psd);
        map.put("nickname", nickName);
        RequestClient.getApiInstance().register(map)
                .compose(bindToLifecycle())
                .compose(RequestClient.<BaseResultBean>getNoDataExceptionScheduler())
                .subscribe(new BaseObserver<BaseResultBean>(this, BaseObserver.LOADING_TYPE.DIALOG_LOADING) {
                    @Override
                    public void onResult(BaseResultBean bean) {
                        showToast("注册成功");
                        // Saving the phone lets LoginActivity fill it in the next time it opens.
                        Utils.setUserPhone(phone);
                        // Result 400 is what LoginActivity's onActivityResult checks for request
                        // 300, so a new account is signed in there too.
                        setResult(400);
                        finish();
                    }
                });

    }


    private void beginTime() {
        // interval emits 0, 1, 2 and so on, starting at once and one second apart; take(61) keeps
        // 0 through 60, and the map turns these into 60 down to 0. The label shows (60) at once
        // and (0) after sixty seconds, then the stream completes. bindUntilEvent ends the stream
        // at DESTROY, and observeOn moves each value to the main thread, because interval emits
        // off it and onNext writes to a TextView.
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
                        // Clickable false together with selected true blocks another send and
                        // switches the button to its selected look for the whole countdown;
                        // onComplete reverses both.
                        getCodeTv.setClickable(false);
                        getCodeTv.setSelected(true);
                        getCodeTv.setText("(60)重新发送");
                    }
                })
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable disposable) {

                    }

                    @Override
                    public void onNext(@NonNull Long seconds) {
                        // Receives the mapped remaining seconds, so a value of 45 shows (45)重新发送.
                        getCodeTv.setText("(" + seconds + ")重新发送");
                    }

                    @Override
                    public void onError(@NonNull Throwable throwable) {

                    }

                    @Override
                    public void onComplete() {
                        // The stream completes after its 61 values and also when bindUntilEvent
                        // cuts it at DESTROY; the null check covers the case where the view field
                        // has already been cleared.
                        if (getCodeTv != null) {
                            getCodeTv.setSelected(false);
                            getCodeTv.setClickable(true);
                            getCodeTv.setText("重新发送");
                        }
                    }
                });
    }

}
