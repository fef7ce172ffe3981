/*
 * Shows a bottom popup where the user writes a comment on the item with the given id and posts it.
 * onCreate finds the text field and the send button and makes the button's background follow
 * whether the field is empty. onShow attaches the send action, which posts the text. On success it
 * dismisses the popup and calls the RefreshListener set through setListener.
 */
package com.meldenia.wuguojie.ui.home;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.lxj.xpopup.core.BottomPopupView;
import com.meldenia.toolslibrary.net.BaseObserver;
import com.meldenia.toolslibrary.net.basbean.BaseResultBean;
import com.meldenia.toolslibrary.utils.ToastUtils;
import com.meldenia.wuguojie.R;
import com.meldenia.wuguojie.net.RequestClient;

import java.util.HashMap;
import java.util.Map;

public class CommentEidtPop extends BottomPopupView {
    private EditText commentEt;
    private Button sendBtn;
    /**
     * Id of the item the comment belongs to; it is sent as the "id" parameter.
     */
    private String id;

    public CommentEidtPop(@NonNull Context context, String id) {
        super(context);
        this.id = id;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        commentEt = findViewById(R.id.comment_et);
        sendBtn = findViewById(R.id.send_btn);
        commentEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only the background changes here; the click handler still checks for empty text
                // on its own.
                if (TextUtils.isEmpty(s.toString())) {
                    sendBtn.setBackgroundResource(R.drawable.send_comment_btn_bg);
                } else {
                    sendBtn.setBackgroundResource(R.drawable.send_comment_btn_bg_sel);
                }
            }
        });
    }

    @Override
    protected void onShow() {
        super.onShow();
        // The listener is set again on every show, replacing the previous one, and it reads the
        // field's text at tap time.
        sendBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String s = commentEt.getText().toString();
                // Empty text stops here with a toast, and no request is sent.
                if (TextUtils.isEmpty(s)) {
                    ToastUtils.showShort("请输入评论内容");
                    return;
                }
                Map<String, String> maps = new HashMap<>();
                // The request carries act=add, the item id and the text, for example act=add,
                // id=42, content=hello.
                maps.put("act", "add");
                maps.put("id", id);
                maps.put("content", s);
                // The button is off while the comment is posted, so a second tap sends nothing. A
                // failure goes to BaseObserver's own onError and turns the button on again.
                sendBtn.setEnabled(false);
                RequestClient.getApiInstance().comment(maps)
                        .compose(RequestClient.<BaseResultBean>getNoDataExceptionScheduler())
                        .subscribe(new BaseObserver<BaseResultBean>() {
                            @Override
                            public void onResult(BaseResultBean bean) {
                                // The popup closes before the listener runs, so the caller
                                // refreshes after this popup is gone.
                                dismiss();
                                if (listener != null) {
                                    listener.onRefreshListener();
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                super.onError(e);
                                sendBtn.setEnabled(true);
                            }
                        });
            }
        });
    }

    private RefreshListener listener;

    /**
     * Returns this so that the call can be chained.
     */
    public CommentEidtPop setListener(RefreshListener listener) {
        this.listener = listener;
        return this;
    }

    public interface RefreshListener {
        void onRefreshListener();
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.home_comment_edit_layout;
    }

    @Override
    protected void onDismiss() {

    }
}
