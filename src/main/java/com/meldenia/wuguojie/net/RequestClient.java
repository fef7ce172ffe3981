/*
 * Builds the shared Retrofit Api on first use and keeps HTTP cookies in a SharedPreferences file
 * so they last across app restarts. The cookie jar stores each received cookie under a
 * domain|path|name key. For every request it reparses all stored cookies and sends the ones that
 * match the URL. The two transformers move a call onto an IO thread, reject results whose code
 * isn't 200, and deliver on the main thread. They differ only in whether null data also counts as
 * a failure.
 */
package com.meldenia.wuguojie.net;

import android.content.Context;
import android.content.SharedPreferences;

import com.meldenia.toolslibrary.utils.ContextUtils;
import com.meldenia.toolslibrary.net.ExceptionHandle;
import com.meldenia.toolslibrary.net.basbean.BaseResultBean;
import com.meldenia.wuguojie.R;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RequestClient {
    /**
     * Created lazily by getApiInstance and then shared; no code in this class resets it.
     */
    private static Api api;

    private static final CookieJar COOKIE_JAR = new CookieJar() {
        @Override
        public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
            SharedPreferences.Editor editor = cookiePrefs().edit();
            for (Cookie cookie : cookies) {
                // One key per domain, path and name, so a newer cookie with the same three, such
                // as host|/|sid, replaces the stored one.
                String key = cookie.domain() + "|" + cookie.path() + "|" + cookie.name();
                // A cookie whose expiry has already passed is how a server deletes one, so the
                // stored copy is removed instead of saved.
                if (cookie.expiresAt() < System.currentTimeMillis()) {
                    editor.remove(key);
                } else {
                    editor.putString(key, cookie.toString());
                }
            }
            // commit writes to disk before returning, so the cookies are stored before the
            // response is handled further.
            editor.commit();
        }

        @Override
        public List<Cookie> loadForRequest(HttpUrl url) {
            // Each request rereads and reparses the whole preference file, and only cookies whose
            // domain, path and secure rules match the URL are sent.
            List<Cookie> list = new ArrayList<>();
            for (Cookie cookie : getCookies()) {
                if (cookie.matches(url)) {
                    list.add(cookie);
                }
            }
            return list;
        }
    };

    /**
     * Synchronized so that concurrent first calls build only one instance.
     */
    public static synchronized Api getApiInstance() {
        if (api == null) {
            OkHttpClient client = new OkHttpClient.Builder().cookieJar(COOKIE_JAR).build();
            api = new Retrofit.Builder()
                    .baseUrl(ContextUtils.getContext().getString(R.string.api_base_url))
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build()
                    .create(Api.class);
        }
        return api;
    }

    public static <T> ObservableTransformer<T, T> getExceptionScheduler() {
        return scheduler(true);
    }

    public static <T> ObservableTransformer<T, T> getNoDataExceptionScheduler() {
        return scheduler(false);
    }

    private static <T> ObservableTransformer<T, T> scheduler(boolean needData) {
        // Because subscribeOn covers the whole upstream, check also runs on the IO thread, and any
        // ServerException it throws reaches the observer's onError on the main thread.
        return upstream -> upstream.map(t -> check(t, needData))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    private static <T> T check(T t, boolean needData) {
        // Values that are not a BaseResultBean pass through unchecked.
        if (t instanceof BaseResultBean) {
            BaseResultBean bean = (BaseResultBean) t;
            // Any code other than 200 fails: code 401 with message m becomes ServerException(401,
            // m).
            if (bean.getCode() != 200) {
                throw new ExceptionHandle.ServerException(bean.getCode(), bean.getMsg());
            }
            // With needData set, a result with code 200 but null data also fails, keeping code 200
            // and a fixed message.
            if (needData && bean.getData() == null) {
                throw new ExceptionHandle.ServerException(bean.getCode(), "数据为空");
            }
        }
        return t;
    }

    private static SharedPreferences cookiePrefs() {
        return ContextUtils.getContext().getSharedPreferences("cookies", Context.MODE_PRIVATE);
    }

    private static List<Cookie> getCookies() {
        List<Cookie> list = new ArrayList<>();
        for (java.util.Map.Entry<String, ?> entry : cookiePrefs().getAll().entrySet()) {
            // The domain is the key text before the first '|', so host|/|sid gives host.
            String domain = entry.getKey().substring(0, entry.getKey().indexOf('|'));
            // Cookie.parse needs a URL to resolve its defaults, so one is rebuilt from the domain
            // with an http scheme. A secure attribute in the stored text is still kept.
            Cookie cookie = Cookie.parse(new HttpUrl.Builder().scheme("http").host(domain).build(), (String) entry.getValue());
            // Null or expired entries are skipped here but not deleted from the file by this
            // method.
            if (cookie != null && cookie.expiresAt() > System.currentTimeMillis()) {
                list.add(cookie);
            }
        }
        return list;
    }

    /**
     * Returns the value of a stored cookie with that name from any domain, whichever the
     * preference map yields first, or an empty string when none matches.
     */
    public static String getCookie(String name) {
        for (Cookie cookie : getCookies()) {
            if (cookie.name().equals(name)) {
                return cookie.value();
            }
        }
        return "";
    }

    public static void clearCookies() {
        // Drops every stored cookie synchronously; App.loginOut relies on this to end the session.
        cookiePrefs().edit().clear().commit();
    }
}
