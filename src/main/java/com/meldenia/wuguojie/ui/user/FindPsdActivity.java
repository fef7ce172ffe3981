/*
 * Password recovery keyed by phone number: the user first asks for a verification code, then
 * submits the code with a new password. sendCode checks the number and sends the code request. On
 * a result, it starts a countdown that locks the code button. findPassword checks the phone, the
 * length and the match, then sends phone, code and password in one request. All four inputs feed
 * afterTextChanged, which enables submit only when none is empty. When a screen started with
 * request code 200 returns result 400, this one closes as well.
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
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class FindPsdActivity extends BaseActivity implements TextWatcher {


    @BindView(R.id.backIv)
    ImageView backIv;
    @BindView(R.id.title_text)
    TextView titleText;
    @BindView(R.id.subheading_text)
    TextView subheadingText;
    @BindView(R.id.phoneNumberEt)
    ClearEditText phoneNumberEt;
    @BindView(R.id.psdNewEt)
    ClearEditText psdNewEt;
    @BindView(R.id.psdReEt)
    ClearEditText psdReEt;
    @BindView(R.id.signCodeEt)
    ClearEditText signCodeEt;
    @BindView(R.id.getCodeTv)
    TextView getCodeTv;
    @BindView(R.id.registerBtn)
    Button registerBtn;

    @Override
    protected int getLayoutId() {
        return R.layout.finspsd_activity_step;
    }

    @Override
    protected void processLogic() {
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.whiteColor));
        // The status bar colour does not depend on the bound fields, but the listener calls below
        // do, so binding must precede them.
        ButterKnife.bind(this);

        // All four inputs share this watcher, so editing any one of them re-checks the submit
        // button.
        phoneNumberEt.addTextChangedListener(this);
        psdNewEt.addTextChangedListener(this);
        psdReEt.addTextChangedListener(this);
        signCodeEt.addTextChangedListener(this);
    }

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
                findPassword();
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
        String phone = phoneNumberEt.getText().toString();
        String code = signCodeEt.getText().toString();
        String newpsd = psdNewEt.getText().toString();
        String repsd = psdReEt.getText().toString();

        // Example: phone, code and new password filled with the repeat empty leaves submit
        // disabled. Typing into the repeat enables it, and the format, length and match checks
        // happen only on click.
        if (!TextUtils.isEmpty(phone)
                && !TextUtils.isEmpty(code)
                && !TextUtils.isEmpty(newpsd)
                && !TextUtils.isEmpty(repsd)) {
            registerBtn.setEnabled(true);
        } else {
            registerBtn.setEnabled(false);
        }
    }

    private void sendCode() {
        String phone = phoneNumberEt.getText().toString();
        // The number is checked before any request, so an invalid entry only shows a toast and the
        // countdown never starts.
        if (!RegexUtils.isMobileSimple(phone)) {
            showToast("手机号不合法");
            return;
        }

        Map<String, String> map = new HashMap<>();
        // The code request sends act as find, while the submit request uses find_pwd.
        map.put("act", "find");
        map.put("phone", phone);
        RequestClient.getApiInstance().toemail(map).compose(bindToLifecycle()).compose(RequestClient.getNoDataExceptionScheduler()).subscribe(new BaseObserver<BaseResultBean>(this, BaseObserver.LOADING_TYPE.DIALOG_LOADING) {
            @Override
            public void onResult(BaseResultBean bean) {
                // The countdown starts from the result callback, not when the button is tapped.
                beginTime();
            }
        });

    }

    private void findPassword() {
        String phone = phoneNumberEt.getText().toString();
        // The checks run in order (phone, then length, then match), and the first failure shows
        // its toast and stops.
        if (!RegexUtils.isMobileSimple(phone)) {
            showToast("手机号不合法");
            return;
        }
        String code = signCodeEt.getText().toString();
        String newpsd = psdNewEt.getText().toString();
        String repsd = psdReEt.getText().toString();
        // The bound is inclusive: 6 and 15 characters pass, 5 and 16 fail.
        if (newpsd.length() < 6 || newpsd.length() > 15) {
            showToast("密码必须包含6-15个字母");
            return;
        }
        if (!newpsd.equals(repsd)) {
            showToast("两次密码不一致!");
            return;
        }

        Map<String, String> map = new HashMap<>();
        // The phone number goes out under both the phone and email keys, alongside act, the
        // captcha and the single new password. The repeat is not sent.
        map.put("phone", phone);
        map.put("email", phone);
        map.put("act", "find_pwd");
        map.put("captcha", code);
        map.put("pwd", newpsd);

        RequestClient.getApiInstance().users(map).compose(bindToLifecycle()).compose(RequestClient.getNoDataExceptionScheduler()).subscribe(new BaseObserver<BaseResultBean>(this, BaseObserver.LOADING_TYPE.DIALOG_LOADING) {
            @Override
            public void onResult(BaseResultBean bean) {
                showToast("找回成功");
                // Setting 400 here matches the code this class's own onActivityResult looks for
                // from its children.
                setResult(400);
                finish();
            }
        });
    }


    // 60-second countdown on the resend button after a code has been sent
    private void beginTime() {
        // interval with no initial delay emits 0, 1, 2, … once a second. take(61) stops after 60,
        // and the map turns these into 60 down to 0, so the label runs from (60) to (0) over about
        // 60 seconds before onComplete. bindUntilEvent(DESTROY) ends the stream when the activity
        // is destroyed.
        Observable.interval(0, 1, TimeUnit.SECONDS)
                .take(61)
                .map(new Function<Long, Long>() {
                    @Override
                    public Long apply(Long aLong) throws Exception {
                        return 60 - aLong;
                    }
                }).compose(this.<Long>bindUntilEvent(ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        // doOnSubscribe runs before the first tick, so the button is locked and
                        // shows (60) at once. Turning clickable off is what blocks a second send
                        // during the countdown.
                        showToast("发送成功");
                        getCodeTv.requestFocus();
                        getCodeTv.setClickable(false);
                        getCodeTv.setSelected(true);
                        getCodeTv.setText("(60)重新发送");
                    }
                })
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {

                    }

                    @Override
                    public void onNext(Long seconds) {
                        // Because the first tick arrives immediately with 0, mapped to 60, the
                        // label reads (60) twice before it starts counting down.
                        getCodeTv.setText("(" + seconds + ")重新发送");
                    }

                    @Override
                    public void onError(Throwable throwable) {

                    }

                    @Override
                    public void onComplete() {
                        // The unbinder sets getCodeTv to null, so this check keeps a completion
                        // after unbinding from touching a released view.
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
        // Both password screens and this one set 400 on success, so a child started with request
        // code 200 that succeeds closes this screen too.
        if (requestCode == 200 && resultCode == 400) {
            finish();
        }
    }
}
