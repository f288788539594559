/*
 * Starts WeChat or WeChat Moments authorization through ShareSDK and turns a successful result
 * into a backend login. One MyPlatformActionListener, built in the constructor, is attached by
 * doAuthorize(Platform). When it receives onComplete, it reads the platform's stored profile into
 * the shared map, posts the map to the wechatlogin API, and routes on the "step" value in the
 * response. Step "0" saves the token, uid and name in shared preferences and replaces the hosting
 * activity with MainActivity. Step "1" opens the phone-binding screen. The overloads that take
 * their own listener bypass this login flow.
 */
package com.brideria.shortvideo.common.widget;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.allen.library.RxHttpUtils;
import com.allen.library.interceptor.Transformer;
import com.mob.MobSDK;
import com.brideria.shortvideo.bean.WechatLoginRes;
import com.brideria.shortvideo.bean.loginRes;
import com.brideria.shortvideo.common.Api;
import com.brideria.shortvideo.common.activity.MainActivity;
import com.brideria.shortvideo.common.utils.HTTPUtils;
import com.brideria.shortvideo.common.utils.MyObserver;
import com.brideria.shortvideo.common.utils.SharedPreferencesUtil;
import com.brideria.shortvideo.login.activity.WechatBindTelActivity;

import es.dmoral.toasty.Toasty;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class PlatformAuthorizeUserInfoManager {
    /**
     * Every doAuthorize(Platform) call shares this one listener, so each of those platforms
     * reports into the same activity, platDB and map.
     */
    public PlatformAuthorizeUserInfoManager(AppCompatActivity mActivity) {
        this.activity = mActivity;
        this.myPlatformActionListener = new MyPlatformActionListener();
    }
    private AppCompatActivity activity;
    private MyPlatformActionListener myPlatformActionListener = null;
    /**
     * Overwritten by each successful onComplete with the PlatformDb of the platform that reported.
     */
    private PlatformDb platDB;
    /**
     * Request parameters for the wechatlogin call, with the keys sex, avatar, unionid and
     * nickname.
     */
    private HashMap<String, Object> map = new HashMap<>();
    /**
     * 微信
     */
    public void WeiXinAuthorize() {
        // ShareSDK looks the platform up by name, and doAuthorize does nothing when that lookup
        // yields null.
        doAuthorize(ShareSDK.getPlatform(Wechat.NAME));
    }

   /**
     * 微信朋友圈
     */
    public void whatMomentsAuthorize(){
        doAuthorize(ShareSDK.getPlatform(WechatMoments.NAME));
    }

    /**
     * QQ-分享
     */
    public void qqShareAuthorize() {
    }
    /**
     * 进行第三方授权
     */
    public void doAuthorize(Platform plat) {
        if (plat != null) {
            plat.setPlatformActionListener(myPlatformActionListener);
            // A valid earlier authorisation is cleared first, so authorize() always runs and the
            // login callback follows.
            if (plat.isAuthValid()) {
                plat.removeAccount(true);
            }
            plat.SSOSetting(true);
            // The result arrives asynchronously in MyPlatformActionListener: onComplete on
            // success, otherwise onError or onCancel.
            plat.authorize();
        }
    }
    /**
     * 进行第三方授权
     */
    public void doAuthorize(Platform plat,
                            PlatformActionListener myPlatformActionListener) {
        // This overload removes the account whether or not it is valid and leaves the SSO setting
        // alone. The given listener replaces MyPlatformActionListener, so no backend login
        // follows.
        if (plat != null) {
            plat.setPlatformActionListener(myPlatformActionListener);
            plat.removeAccount(true);
            plat.authorize();
        }
    }
    /**
     * 获取第三方登录的用户信息
     */
    public void doUserInfo(Platform plat) {
        // The result goes to whatever listener the platform already holds. After
        // doAuthorize(Platform) that is MyPlatformActionListener, whose onComplete does not check
        // the action and would run the login request again.
        if (plat != null) {
            plat.showUser(null);
        }
    }
    /**
     * 获取第三方登录的用户信息
     */
    public void doUserInfo(Platform plat,
                           PlatformActionListener myPlatformActionListener) {
        if (plat != null) {
            plat.setPlatformActionListener(myPlatformActionListener);
            plat.showUser(null);
        }
    }
    /**
     * 获取第三方登录的用户信息
     */
    public void doUserInfo(Platform plat, String userId) {
        if (plat != null) {
            plat.showUser(userId);
        }
    }
    /**
     * 获取第三方登录的用户信息
     */
    public void doUserInfo(Platform plat, String userId,
                           PlatformActionListener myPlatformActionListener) {
        if (plat != null) {
            plat.setPlatformActionListener(myPlatformActionListener);
            plat.showUser(userId);
        }
    }
    /**
     * 自定义一个 授权回调类 -- 其他 三方登录授权 保持和下面一样
     *
     */
    class MyPlatformActionListener implements PlatformActionListener {

        /**
         * 授权成功
         */
        @Override
        public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
            // All handling moves to the UI thread because it shows toasts and a LoadingDialog and
            // starts activities.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run(){
                    // Only a platform named "ShortMessage" with a non-null result gets a toast of
                    // the raw result. Every other case, including ShortMessage with a null res,
                    // goes down the login path.
                    if(platform.getName().equals("ShortMessage") && res != null){
                        Toast.makeText(MobSDK.getContext(),"ShoreMessage Login Info:"+res.toString(),Toast.LENGTH_LONG).show();

                    }else{
                        // Profile fields are read from the platform's local store, not from the
                        // res map.
                        platDB = platform.getDb();
                        if (!TextUtils.isEmpty(platDB.getUserGender())) {
                            // Example: "m" gives "1" and "f" gives "0". An empty or missing gender
                            // falls to the else branch and also gives "1".
                            if (platDB.getUserGender().equals("m")) {
                                //男为1，女为0
                                map.put("sex", "1");
                            } else {
                                map.put("sex", "0");
                            }
                        } else {
                            map.put("sex", "1");
                        }
                        if (!TextUtils.isEmpty(platDB.getUserIcon())) {
                            map.put("avatar",platDB.getUserIcon());
                        } else {
                            map.remove("avatar");
                        }
                        // map is a field that is kept across callbacks, so an account without an
                        // icon drops the earlier account's "avatar".
                        map.put("unionid", platDB.get("unionid"));
                        // Every value in the map comes from platDB, and the whole map is sent as
                        // it stands after these puts.
                        map.put("nickname",platDB.getUserName());
                        //网络请求登录
                        RxHttpUtils.createApi(Api.class)
                                .wechatlogin(map)
                                .compose(Transformer.switchSchedulers(new LoadingDialog(activity)))
                                .subscribe(new MyObserver() {

                                    // A network or server failure only shows the message. The user
                                    // stays on the current screen and nothing is retried.
                                    @Override
                                    protected void onError(String msg) {
                                        Toasty.error(activity,msg).show();
                                    }

                                    @Override
                                    protected void onSuccess(String json, String msg) {
                                        try {
                                            // The body is parsed twice: first as raw JSON to read
                                            // data.step, then per step into a Gson bean.
                                            JSONObject jsonObject = new JSONObject(json);
                                            int code = jsonObject.optInt("code");
                                            String data = jsonObject.optString("data");
                                            // If "data" is absent, optString returns "" and this
                                            // constructor throws a JSONException. The catch below
                                            // only prints it, so nothing visible happens.
                                            JSONObject jsonObject1 = new JSONObject(data);
                                            String step = jsonObject1.optString("step");
                                            // A step other than "0" or "1", including an empty
                                            // one, falls through with no action.
                                            switch (step){
                                                case "0":
                                                    loginRes loginRes = HTTPUtils.getGson()
                                                            .fromJson(json,loginRes.class);
                                                    SharedPreferencesUtil.getInstance().setPrefString("usertoken",loginRes.getData().getToken());
                                                    // The uid is stored as text; the +"" turns it into a
                                                    // string.
                                                    SharedPreferencesUtil.getInstance().setPrefString("userid",loginRes.getData().getUid()+"");
                                                    SharedPreferencesUtil.getInstance().setPrefString("user_name",loginRes.getData().getName());
                                                    Intent intent = new Intent(activity,MainActivity.class);
                                                    activity.startActivity(intent);
                                                    // Finishing the host activity means Back from
                                                    // MainActivity does not return to it.
                                                    activity.finish();
                                                    break;
                                                case "1":
                                                    // In this branch the host activity stays open. The
                                                    // extras come from the server response, not from
                                                    // platDB. A null getter value concatenated with ""
                                                    // becomes the text "null".
                                                    WechatLoginRes wechatLoginRes = HTTPUtils.getGson()
                                                            .fromJson(json, WechatLoginRes.class);
                                                    //跳转到绑定手机号页面
                                                    activity.startActivity(new Intent(activity,WechatBindTelActivity.class)
                                                            .putExtra("unionid",wechatLoginRes.getData().getUnionid())
                                                            .putExtra("sex", wechatLoginRes.getData().getSex()+"")
                                                            .putExtra("avatar",wechatLoginRes.getData().getAvatar()+"")
                                                            .putExtra("nickname",wechatLoginRes.getData().getNickname()+"")
                                                    );
                                                    break;
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }

                                });


                    }
                }
            });

        }

        /**
         * 授权错误
         */
        @Override
        public void onError(Platform platform, int action, Throwable t) {
            // The stack trace is printed on the calling thread, and only the toast is posted to
            // the UI thread.
            t.printStackTrace();
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run(){
                    Toast.makeText(MobSDK.getContext(), "授权失败", Toast.LENGTH_SHORT).show();
                }
            });

        }

        /**
         * 授权取消
         */
        @Override
        public void onCancel(Platform platform, int action) {
            // No request is made on cancel, and map keeps whatever values an earlier success left
            // in it.
            Toast.makeText(MobSDK.getContext(), "取消授权", Toast.LENGTH_SHORT).show();
        }
    }


}
