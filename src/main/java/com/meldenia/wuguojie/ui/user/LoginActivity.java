/*
 * Signs a user in either with a phone number or email plus a password, or through WeChat
 * authorization, and opens the registration, password-recovery and phone-binding screens.
 * processLogic binds views, registers for EventBus and creates the WeChat API, and onViewClicked
 * then dispatches button taps. Three events end the screen the same way: a successful password
 * login, a WeChat check reporting a linked account, or a child started with request code 300
 * returning 400. Each sets result 400, stores a token, posts a LOGIN event and finishes. The
 * WeChat path is split in two: the click sends an authorization request, and onEvent later
 * receives the code. afterTextChanged keeps the login button enabled only while both fields hold
 * text.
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
import com.meldenia.toolslibrary.event.EventFilterBean;
import com.meldenia.toolslibrary.event.EventUtils;
import com.meldenia.toolslibrary.net.BaseObserver;
import com.meldenia.toolslibrary.net.basbean.BaseResultBean;
import com.meldenia.toolslibrary.utils.RegexUtils;
import com.meldenia.toolslibrary.widget.ClearEditText;
import com.meldenia.wuguojie.R;
import com.meldenia.wuguojie.bean.AboutBean;
import com.meldenia.wuguojie.bean.WeixinCheck;
import com.meldenia.wuguojie.net.RequestClient;
import com.meldenia.wuguojie.utils.Utils;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 登录
 */
public class LoginActivity extends BaseActivity implements TextWatcher {


    @BindView(R.id.backIv)
    ImageView backIv;

    @BindView(R.id.title_text)
    TextView titleText;

    @BindView(R.id.phoneNumberEt)
    ClearEditText phoneNumberEt;  //手机号或邮箱地址

    @BindView(R.id.psdEt)
    ClearEditText psdEt;  //密码


    @BindView(R.id.loginBtn)
    Button loginBtn;  //登录


    @BindView(R.id.forgetPsdTv)
    TextView forgetPsdTv;  //忘记密码

    @BindView(R.id.registerTv)
    TextView registerTv;  //注册

    @BindView(R.id.weixinLogin)
    TextView weixinLogin;  //微信登录

    //微信登录的IWXAPI, Req, scope, state
    private IWXAPI api;
    /**
     * Rebuilt on each WeChat click from the same scope and state, so each request carries the
     * values onEvent later relies on.
     */
    private SendAuth.Req req;
    private final String WEIXIN_SCOPE = "snsapi_userinfo";
    /**
     * Sent in the authorization request and again in the wx_login check, so both requests carry
     * the same state string.
     */
    private final String WEIXIN_STATE = "login_state";


    @Override
    protected int getLayoutId() {
        return R.layout.register_activity_login;
    }

    @Override
    protected void processLogic() {
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.whiteColor));
        // Views are bound before the text watchers are attached below, because the ClearEditText
        // fields stay null until ButterKnife.bind runs.
        ButterKnife.bind(this);
        // Paired with the unregister in onDestroy; onEvent receives WeChat results only between
        // these two calls.
        EventBus.getDefault().register(this);
        getData();

        phoneNumberEt.addTextChangedListener(this);
        psdEt.addTextChangedListener(this);
        String userPhone = Utils.getUserPhone();
       // A phone saved by an earlier login or by a successful registration is handed to the phone
       // field, so a returning user starts with it filled in.
       if(!TextUtils.isEmpty(userPhone)){
           phoneNumberEt.setTextSelection(userPhone);
       }
        // api is created once here and used by the weixinLogin branch of onViewClicked, so it
        // exists before any tap can reach that branch.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WEIXIN_APP_ID", false);
        api.registerApp("YOUR_WEIXIN_APP_ID");
    }

    private void getData() {
        Map<String, String> map = new HashMap<>();
        map.put("act", "get");
        RequestClient.getApiInstance().about(map)
                .compose(bindToLifecycle())
                .compose(RequestClient.<BaseResultBean<AboutBean>>getExceptionScheduler())
                .subscribe(new BaseObserver<BaseResultBean<AboutBean>>() {
                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onResult(BaseResultBean<AboutBean> bean) {

                    }
                });
    }

    /**
     * One handler serves all five clickable views and branches on the view id; only the register
     * and forgot-password branches use the Intent created below.
     */
    @OnClick({R.id.backIv,R.id.loginBtn, R.id.forgetPsdTv, R.id.registerTv, R.id.weixinLogin})
    public void onViewClicked(View view) {
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.loginBtn:
                //登录
                final String phone = phoneNumberEt.getText().toString();
                if(TextUtils.isEmpty(phone)){
                    showToast("请输入手机号或邮箱");
                    return;
                }
                if(!RegexUtils.isEmail(phone) && !RegexUtils.isMobileSimple(phone)){
                    showToast("请输入合法的手机/邮箱号");
                    return;
                }
                final String password = psdEt.getText().toString();
                // Length bounds are inclusive: a 6- or 15-character password is sent, while 5 or
                // 16 characters stop here with a toast.
                if(password.length() <6 || password.length() >15){
                    showToast("密码必须包含6-15个字母");
                    return;
                }
                Map<String ,String> map = new HashMap<>();
                map.put("redirectUrl","");
                map.put("remember","1");
                map.put("password",password);
                map.put("username",phone);
                // bindToLifecycle ties the request to this activity's lifecycle so callbacks stop
                // once it ends; the observer shows a loading dialog while the request runs.
                RequestClient.getApiInstance().login(map)
                        .compose(bindToLifecycle())
                        .compose(RequestClient. <BaseResultBean>getNoDataExceptionScheduler())
                        .subscribe(new BaseObserver<BaseResultBean>(this, BaseObserver.LOADING_TYPE.DIALOG_LOADING) {
                            @Override
                            public void onResult(BaseResultBean bean) {
                                // Result 400 is the success signal the caller reads, and it must
                                // be set before finish so it is delivered.
                                setResult(400);
                                Utils.setToken("dsa");
                                // Storing the phone lets processLogic fill it in the next time
                                // this screen opens.
                                Utils.setUserPhone(phone);
                                // Announces the login through EventUtils to any screen subscribed
                                // to the LOGIN type.
                                EventUtils.postEvent("LOGIN");
                                showToast("登录成功");
                                finish();
                            }
                        });

                break;
            // WeChat sign-in takes two steps: this branch only sends the authorization request,
            // and the reply is handled in onEvent when an EventFilterBean of type WEIXIN_LOGIN
            // arrives.
            case R.id.weixinLogin:
                //微信登录
                req = new SendAuth.Req();
                //授权读取用户信息
                req.scope = WEIXIN_SCOPE;
                //自定义信息
                req.state = WEIXIN_STATE;
//向微信发送请求
                api.sendReq(req);
                break;
            case R.id.registerTv:
                intent.setClass(this,RegisterSetp1Activity.class);
                // Request code 300 is the one onActivityResult treats as a login when the child
                // returns 400, so a successful registration also signs the user in here.
                startActivityForResult(intent,300);
                break;
            case R.id.forgetPsdTv:
                intent.setClass(this,FindPsdActivity.class);
                // Request code 200 has no case in onActivityResult, so returning from password
                // recovery leaves this screen open whatever the result.
                startActivityForResult(intent,200);
                break;
            case R.id.backIv:
                finish();
                break;
        }

    }

    /**
     * ThreadMode.MAIN delivers events on the main thread, so starting an activity and showing
     * toasts below is allowed; events of any other type are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventFilterBean bean) {
        if ("WEIXIN_LOGIN".equals(bean.type)) {
            // The event value is cast to String and sent as the WeChat authorization code,
            // together with the same state used in the request.
            String code = (String) bean.value;
            Map<String ,String > map = new HashMap<>();
            map.put("act","wx_login");
            map.put("code",code);
            map.put("state",WEIXIN_STATE);
            RequestClient.getApiInstance().checkWeixin(map).compose(bindToLifecycle())
                    .compose(RequestClient.getNoDataExceptionScheduler())
                    .subscribe(new BaseObserver<BaseResultBean<WeixinCheck>>(this , BaseObserver.LOADING_TYPE.DIALOG_LOADING) {
                        @Override
                        public void onResult(BaseResultBean<WeixinCheck> resultBean) {
                            // Non-null data with isIs true logs the user in directly; null data or
                            // false opens the phone-binding screen instead.
                            if(resultBean.getData()!=null && resultBean.getData().isIs()){
                                setResult(400);
                                Utils.setToken("dsa");
                                Utils.setUserPhone("");
                                EventUtils.postEvent("LOGIN");
                                showToast("登录成功");
                                finish();
                            }else{
                                //绑定手机号
                                Intent intent = new Intent();
                                intent.setClass(LoginActivity.this,BindPhoneActivity.class);
                                // Request code 300 again, so when BindPhoneActivity returns 400,
                                // onActivityResult completes the login.
                                startActivityForResult(intent,300);
                            }
                        }
                    });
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
        // Both fields share this one watcher, so the button state is recomputed from both fields
        // on every edit rather than from the Editable argument, which cannot say which field
        // changed.
        String phone = phoneNumberEt.getText().toString();
        String password = psdEt.getText().toString();
        if (!TextUtils.isEmpty(phone) && !TextUtils.isEmpty(password)) {
            loginBtn.setEnabled(true);
        } else {
            loginBtn.setEnabled(false);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both RegisterSetp1Activity and BindPhoneActivity are started with 300, and only a 400
        // result from them counts, so backing out of either leaves this screen open.
        if (requestCode == 300 && resultCode == 400) {
            setResult(400);
            Utils.setToken("dsa");
            EventUtils.postEvent("LOGIN");
            showToast("登录成功");
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy stops EventBus from calling onEvent on a destroyed
        // activity and drops its reference to this instance.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
