/*
 * Retrofit service interface in which each method posts to one path under api/. The map is sent as
 * form fields, and the reply body is emitted as a single String on an RxJava Observable, so
 * parsing it into the bean classes is left to the caller. The base URL and the token header come
 * from the client set up in MyApplication. Endpoints that take no input drop both the form
 * annotation and the map.
 */
package com.brideria.shortvideo.common;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.Observable;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * 接口定义：每个方法 POST 到 api/方法名，表单参数，返回整段 JSON 文本。
 */
public interface Api {

    @FormUrlEncoded
    @POST("api/login")
    Observable<String> login(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/register")
    Observable<String> register(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/getcode")
    Observable<String> getcode(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/resetpwd")
    Observable<String> resetpwd(@FieldMap Map<String, String> map);

    /**
     * Object values are sent in their toString form, so numbers and strings can share one map.
     */
    @FormUrlEncoded
    @POST("api/wechatlogin")
    Observable<String> wechatlogin(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("api/wechatphone")
    Observable<String> wechatphone(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("api/wechatreg")
    Observable<String> wechatreg(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/helpagreement")
    Observable<String> helpagreement(@FieldMap Map<String, Object> map);

    // 调用方分别传 HashMap<String, String> 和 HashMap<String, Object>；Retrofit 不接受通配符类型，
    // 故每种各一个重载
    @FormUrlEncoded
    @POST("api/getvideoclass")
    Observable<String> getvideoclass(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/getvideoclass")
    Observable<String> getvideoclass(@FieldMap HashMap<String, Object> map);

    @FormUrlEncoded
    @POST("api/videoindex")
    Observable<String> videoindex(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("api/videoredpack")
    Observable<String> videoredpack(@FieldMap Map<String, Object> map);

    @POST("api/getvideosign")
    Observable<String> getvideosign();

    @FormUrlEncoded
    @POST("api/publishvideo")
    Observable<String> publishvideo(@FieldMap Map<String, Object> map);

    @POST("api/qiniutoken")
    Observable<String> qiniutoken();

    @FormUrlEncoded
    @POST("api/sharewechat")
    Observable<String> sharewechat(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("api/cashout")
    Observable<String> cashout(@FieldMap Map<String, Object> map);

    @POST("api/useridentity")
    Observable<String> useridentity();

    @FormUrlEncoded
    @POST("api/useridentitymod")
    Observable<String> useridentitymod(@FieldMap Map<String, Object> map);

    @POST("api/userinfo")
    Observable<String> userinfo();

    /**
     * Keys missing from the map are simply absent from the form; nothing here fills in defaults.
     */
    @FormUrlEncoded
    @POST("api/setuserinfo")
    Observable<String> setuserinfo(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("api/userindex")
    Observable<String> userindex(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("api/userworks")
    Observable<String> userworks(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("api/videodel")
    Observable<String> videodel(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("api/inviteqrcode")
    Observable<String> inviteqrcode(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("api/videosearch")
    Observable<String> videosearch(@FieldMap Map<String, Object> map);

    @POST("api/wallet")
    Observable<String> wallet();

    @FormUrlEncoded
    @POST("api/lightdetails")
    Observable<String> lightdetails(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("api/moneydetails")
    Observable<String> moneydetails(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("api/accountcattlelog")
    Observable<String> accountcattlelog(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("api/ranklight")
    Observable<String> ranklight(@FieldMap Map<String, Object> map);

    @POST("api/viplist")
    Observable<String> viplist();
}
