/*
 * Retrofit service interface. Each method maps to one path relative to the base URL set in
 * RequestClient and returns an RxJava Observable that performs the call when subscribed. All but
 * the last two are form-encoded POSTs whose fields come from the caller's map, so parameter names
 * are chosen at the call sites and not here. Typed results wrap their data in BaseResultBean,
 * whose code is checked by RequestClient's transformers. Methods returning a raw BaseResultBean
 * carry no typed data.
 */
package com.meldenia.wuguojie.net;

import com.meldenia.toolslibrary.net.basbean.BaseResultBean;
import com.meldenia.wuguojie.bean.AboutBean;
import com.meldenia.wuguojie.bean.CommentBean;
import com.meldenia.wuguojie.bean.MyProductBean;
import com.meldenia.wuguojie.bean.PanoListBean;
import com.meldenia.wuguojie.bean.SystemMessageBean;
import com.meldenia.wuguojie.bean.UpdateBean;
import com.meldenia.wuguojie.bean.UserInfoBean;
import com.meldenia.wuguojie.bean.WeixinCheck;

import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import okhttp3.ResponseBody;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface Api {

    @FormUrlEncoded
    @POST("pictures")
    Observable<BaseResultBean<List<PanoListBean>>> pictures(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("add_praise")
    Observable<BaseResultBean> add_praise(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("collect")
    Observable<BaseResultBean> collect(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("commentList")
    Observable<BaseResultBean<List<CommentBean>>> commentList(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("comment")
    Observable<BaseResultBean> comment(@FieldMap Map<String, String> map);

    /**
     * Reuses CommentBean for its entries, as commentList does.
     */
    @FormUrlEncoded
    @POST("praiseList")
    Observable<BaseResultBean<List<CommentBean>>> praiseList(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("message")
    Observable<BaseResultBean<List<SystemMessageBean>>> message(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("collectList")
    Observable<BaseResultBean<List<MyProductBean>>> collectList(@FieldMap Map<String, String> map);

    /**
     * Shares MyProductBean with collectList, so both lists can use the same item layout code.
     */
    @FormUrlEncoded
    @POST("usersProducts")
    Observable<BaseResultBean<List<MyProductBean>>> usersProducts(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("about")
    Observable<BaseResultBean<AboutBean>> about(@FieldMap Map<String, String> map);

    /**
     * Returns one UserInfoBean rather than a list; with the data-checking transformer, null data
     * becomes an error.
     */
    @FormUrlEncoded
    @POST("users1")
    Observable<BaseResultBean<UserInfoBean>> users1(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("toemail")
    Observable<BaseResultBean> toemail(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("users")
    Observable<BaseResultBean> users(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("passwd")
    Observable<BaseResultBean> passwd(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("findpwd")
    Observable<BaseResultBean> findpwd(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("login")
    Observable<BaseResultBean> login(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("checkWeixin")
    Observable<BaseResultBean<WeixinCheck>> checkWeixin(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("register")
    Observable<BaseResultBean> register(@FieldMap Map<String, String> map);

    /**
     * The only call without parameters, sent as a plain GET to the version path.
     */
    @GET("version")
    Observable<BaseResultBean<UpdateBean>> version();

    @Streaming
    @GET
    Observable<ResponseBody> downloadFile(@Url String url);
}
