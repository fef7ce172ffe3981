/*
 * RxJava Observer for requests. It shows a loading indicator on subscribe and passes each value to
 * onResult. On error it maps the throwable through ExceptionHandle and the optional global
 * errorMsgConverter, then shows it as a toast or as a fragment error page. The loading and error
 * types choose the UI, and the host supplies the activity or BaseFmt they act on. Loading is
 * hidden on complete or error.
 */
package com.meldenia.toolslibrary.net;

import android.app.Activity;
import android.app.ProgressDialog;
import android.support.v4.app.Fragment;

import com.meldenia.toolslibrary.base.BaseFmt;
import com.meldenia.toolslibrary.utils.ToastUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * host 为 BaseActivity、BaseFmt 或 null
 */
public abstract class BaseObserver<T> implements Observer<T> {
    public enum LOADING_TYPE { NO_LOADING, DIALOG_LOADING, VIEW_LOADING }

    public enum ERROR_TYPE { TOAST_ERROR, VIEW_ERROR }

    /**
     * Shared by every observer. When null, every error becomes a non-special bean with
     * ExceptionHandle's code and text.
     */
    public static ErrorMsgConverter errorMsgConverter;

    private final Object host;
    private final LOADING_TYPE loadingType;
    private final ERROR_TYPE errorType;
    private ProgressDialog dialog;

    public BaseObserver() {
        this(null);
    }

    public BaseObserver(Object host) {
        this(host, LOADING_TYPE.NO_LOADING);
    }

    public BaseObserver(Object host, LOADING_TYPE loadingType) {
        this(host, loadingType, ERROR_TYPE.TOAST_ERROR);
    }

    public BaseObserver(Object host, LOADING_TYPE loadingType, ERROR_TYPE errorType) {
        this.host = host;
        this.loadingType = loadingType;
        this.errorType = errorType;
    }

    public abstract void onResult(T t);

    @Override
    public void onSubscribe(Disposable d) {
        if (loadingType == LOADING_TYPE.DIALOG_LOADING) {
            // A fragment host uses its activity. A detached fragment or a null host gives null,
            // and no dialog is shown.
            Activity activity = host instanceof Fragment ? ((Fragment) host).getActivity() : (Activity) host;
            if (activity != null) {
                dialog = ProgressDialog.show(activity, null, "加载中...");
            }
        } else if (loadingType == LOADING_TYPE.VIEW_LOADING && host instanceof BaseFmt) {
            ((BaseFmt) host).showLoadingView();
        }
    }

    @Override
    public void onNext(T t) {
        // onResult does not hide loading; that waits for onComplete.
        onResult(t);
    }

    @Override
    public void onError(Throwable e) {
        hideLoading();
        ErrorMsgBean bean = toErrorMsg(ExceptionHandle.handleException(e), e);
        // Errors the converter marks as special are not shown.
        if (!bean.isSpecial()) {
            onErrorShow(bean);
        }
    }

    /**
     * 经 errorMsgConverter 转换的错误信息，未设置转换器时为普通错误
     */
    protected static ErrorMsgBean toErrorMsg(ExceptionHandle.ResponeThrowable ex, Throwable e) {
        ErrorMsgBean bean = null;
        if (errorMsgConverter != null) {
            // The server flag is true only for ExceptionHandle.ServerException.
            bean = errorMsgConverter.converterError(ex.code, ex.message, e instanceof ExceptionHandle.ServerException);
        }
        // A converter that returns null falls back to the plain bean.
        return bean != null ? bean : new ErrorMsgBean(ex.code, ex.message, false);
    }

    @Override
    public void onComplete() {
        hideLoading();
    }

    public void onErrorShow(ErrorMsgBean errorMsgBean) {
        // VIEW_ERROR takes effect only with a BaseFmt host; anything else falls back to a toast.
        if (errorType == ERROR_TYPE.VIEW_ERROR && host instanceof BaseFmt) {
            ((BaseFmt) host).showErrorView(errorMsgBean.getMessage());
        } else {
            ToastUtils.showShort(errorMsgBean.getMessage());
        }
    }

    private void hideLoading() {
        // dialog is null when no dialog was shown.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        if (loadingType == LOADING_TYPE.VIEW_LOADING && host instanceof BaseFmt) {
            ((BaseFmt) host).hideLoadingView();
        }
    }
}
