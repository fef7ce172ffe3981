/*
 * Runs the settings screen. On start it binds views, shows the cache size and app version, and
 * fetches the about info whose phone number and protocol feed the contact and agreement rows. A
 * single click handler routes every row: it clears caches on a background thread behind a confirm
 * dialog, opens web pages, starts the account screen for a result, checks the server version,
 * dials, and logs out. aboutBean is state shared between getData and the agreement and phone rows,
 * which request it again when it is still null. A result code of 400 from any started activity
 * logs the user out and closes the screen.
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

import com.bumptech.glide.Glide;
import com.githang.statusbar.StatusBarCompat;
import com.meldenia.toolslibrary.base.BaseActivity;
import com.meldenia.toolslibrary.library.update.ApkUpdate;
import com.meldenia.toolslibrary.library.update.UpdateActivity;
import com.meldenia.toolslibrary.net.BaseObserver;
import com.meldenia.toolslibrary.net.basbean.BaseResultBean;
import com.meldenia.toolslibrary.utils.DataCleanManage;
import com.meldenia.toolslibrary.utils.IntentUtils;
import com.meldenia.toolslibrary.utils.PhoneUtils;
import com.meldenia.toolslibrary.widget.MyDialog;
import com.meldenia.wuguojie.App;
import com.meldenia.wuguojie.R;
import com.meldenia.wuguojie.bean.AboutBean;
import com.meldenia.wuguojie.bean.UpdateBean;
import com.meldenia.wuguojie.net.RequestClient;
import com.meldenia.wuguojie.ui.base.MineWebActivity;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

/**
 * 设置
 */
public class MineSettingActivity extends BaseActivity {
    @BindView(R.id.cache_tv)
    TextView cacheTv;
    @BindView(R.id.cache_ll)
    LinearLayout cacheLl;
    @BindView(R.id.version_tv)
    TextView versionTv;
    @BindView(R.id.version_ll)
    LinearLayout versionLl;
    @BindView(R.id.notice_ll)
    LinearLayout noticeLl;
    @BindView(R.id.contact_ll)
    LinearLayout contactLl;
    @BindView(R.id.deal_ll)
    LinearLayout dealLl;
    @BindView(R.id.phone_tv)
    TextView phoneTv;
    @BindView(R.id.phone_ll)
    LinearLayout phoneLl;
    @BindView(R.id.logout_ll)
    LinearLayout logoutLl;

    @BindView(R.id.setting_ll)
    LinearLayout settingLl;
    /**
     * This stays null until getData's response arrives, and the rows that depend on it show a
     * toast and re-request in the meantime.
     */
    AboutBean aboutBean;
    /**
     * The dialog is kept as a field so the background subscription's callback can dismiss the same
     * dialog it was opened from.
     */
    private MyDialog dialog;


    @Override
    protected void processLogic() {
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.whiteColor));
        // Binding must come before setCatcheDate and the version text, because both write to bound
        // views that are null until then.
        ButterKnife.bind(this);
        setTopTitle("设置");
        setCatcheDate();
        // The version name gets a "v" prefix, so "1.2.0" shows as "v1.2.0".
        versionTv.setText("v" + PhoneUtils.getAppVersionName());
        getData();
    }

    @OnClick({R.id.cache_ll, R.id.deal_ll, R.id.contact_ll, R.id.setting_ll, R.id.version_ll, R.id.notice_ll, R.id.phone_ll, R.id.logout_ll})
    public void onViewClicked(View view) {
        // Only the account-settings branch uses this intent.
        Intent intent = new Intent();

        switch (view.getId()) {
            //清除缓存
            case R.id.cache_ll:
                dialog = new MyDialog(MineSettingActivity.this, "确认清除缓存?") {
                    @Override
                    public void onRight() {
                        // Glide's disk cache clear must not run on the main thread. The work is
                        // therefore subscribed on the io scheduler and observed on the main
                        // thread, where the size label and toast are updated.
                        Observable.create(new ObservableOnSubscribe<String>() {
                            @Override
                            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                                Glide.get(MineSettingActivity.this).clearDiskCache();
                                DataCleanManage.cleanApplicationData(MineSettingActivity.this);
                                // The emitted value only signals completion, and its content is
                                // never read.
                                emitter.onNext("s");
                            }
                        }).subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Consumer<String>() {
                                    @Override
                                    public void accept(String s) throws Exception {
                                        setCatcheDate();
                                        showToast("已清除缓存");
                                        if (dialog != null) {
                                            dialog.dismiss();
                                        }
                                    }
                                });
                        // This is called right after subscribing, so the base handling runs before
                        // the clearing finishes. The dialog field is dismissed later, from the
                        // callback.
                        super.onRight();
                    }
                };
                dialog.show();
                break;

            //协议
            case R.id.deal_ll:
                // The protocol content is used once the about info has loaded. Otherwise the user
                // is asked to retry and the info is requested again.
                if (aboutBean != null) {
                    MineWebActivity.show(MineSettingActivity.this, "用户协议", aboutBean.getProtocol(), 1);
                } else {
                    showToast("未获取到信息,请重试");
                    getData();
                }
                break;

            //商务合作
            case R.id.contact_ll:
                MineWebActivity.show(MineSettingActivity.this, "商务合作", "https://app.example/app/cooperation");
                break;

            //账号设置
            case R.id.setting_ll:
                intent.setClass(MineSettingActivity.this, MineAccountSetActivity.class);
                // The request code is 200, but onActivityResult checks only the result code.
                startActivityForResult(intent, 200);
                break;

            //版本更新
            case R.id.version_ll:
                update();
                break;

            //我的推送
            case R.id.notice_ll:
                break;

            //联系我们
            case R.id.phone_ll:
                if (aboutBean != null) {
                    // The dial intent is built from the fetched phone number, with the same retry
                    // path as the agreement row.
                    startActivity(IntentUtils.getDialIntent(aboutBean.getPhone()));
                } else {
                    showToast("未获取到信息,请重试");
                    getData();
                }
                break;

            //退出登陆
            case R.id.logout_ll:
                MyDialog logoutDialog = new MyDialog(MineSettingActivity.this, "是否退出当前账号?") {
                    @Override
                    public void onRight() {
                        // Once the user confirms, this logs out and closes the settings screen
                        // before the base dialog handling runs.
                        App.loginOut(false);
                        finish();
                        super.onRight();
                    }
                };
                logoutDialog.show();
                break;
        }
    }

    private void setCatcheDate() {
        try {
            // getTotalCacheSize may throw, so failures are printed and the label keeps its
            // previous text.
            cacheTv.setText(DataCleanManage.getTotalCacheSize(MineSettingActivity.this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void getData() {
        Map<String, String> map = new HashMap<>();
        map.put("act", "get");
        // bindToLifecycle disposes the request at the matching lifecycle event of this activity,
        // so the callback does not run after it.
        RequestClient.getApiInstance().about(map)
                .compose(this.<BaseResultBean<AboutBean>>bindToLifecycle())
                .compose(RequestClient.<BaseResultBean<AboutBean>>getExceptionScheduler())
                .subscribe(new BaseObserver<BaseResultBean<AboutBean>>() {
                    @Override
                    public void onResult(BaseResultBean<AboutBean> bean) {
                        // The response is stored for the agreement and phone rows, and the phone
                        // number is shown right away.
                        aboutBean = bean.getData();
                        phoneTv.setText(aboutBean.getPhone());
                    }
                });
    }

    /**
     * 检查并安装更新
     */
    private void update() {
        RequestClient.getApiInstance().version()
                .compose(this.<BaseResultBean<UpdateBean>>bindToLifecycle())
                .compose(RequestClient.<BaseResultBean<UpdateBean>>getExceptionScheduler())
                .subscribe(new BaseObserver<BaseResultBean<UpdateBean>>(MineSettingActivity.this) {
                    @Override
                    public void onResult(BaseResultBean<UpdateBean> bean) {
                        UpdateBean updateBean = bean.getData();
                        // Both codes are parsed as integers and compared numerically. Installed 5
                        // against server "7" opens UpdateActivity, while 7 against "7" shows the
                        // up-to-date toast.
                        int currentCode = Integer.parseInt(PhoneUtils.getAppVersionCode());
                        int serviceCode = Integer.parseInt(updateBean.getLevel());
                        if (currentCode < serviceCode) {
                            //需要更新
                            ApkUpdate apkUpdate = new ApkUpdate();
                            apkUpdate.setApk(updateBean.getUrl());
                            // The update is offered as optional, and the server's text and version
                            // name travel in the apkUpdate extra.
                            apkUpdate.setForceUpdate(false);
                            apkUpdate.setRemark(updateBean.getText());
                            apkUpdate.setVersionNo(updateBean.getVersion());
                            Intent intent = new Intent(MineSettingActivity.this, UpdateActivity.class);
                            intent.putExtra("apkUpdate", apkUpdate);
                            startActivity(intent);
                        } else {
                            //暂无更新
                            showToast("已经是最新版本");
                        }
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Any request code is accepted here, and 400 triggers the same logout and finish as the
        // logout row.
        if (resultCode == 400) {
            App.loginOut(false);
            finish();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.mine_activity_setting;
    }
}
