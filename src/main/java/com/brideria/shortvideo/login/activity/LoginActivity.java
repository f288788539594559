/*
 * Phone-number and password login screen. Text watchers on both fields set two validity flags, and
 * checkInput enables the submit button only when both flags hold. Submit encrypts the password
 * with a public key and posts the phone number and encrypted password to the login API. On success
 * it stores the returned token, user id, name and vip value in shared preferences, then opens
 * MainActivity and closes this screen. Server errors are routed to the account field or the
 * password field by keyword, and the other links open registration, password reset or WeChat
 * authorization.
 */
package com.brideria.shortvideo.login.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.allen.library.RxHttpUtils;
import com.allen.library.interceptor.Transformer;
import com.google.android.material.textfield.TextInputLayout;
import com.brideria.shortvideo.R;
import com.brideria.shortvideo.bean.loginRes;
import com.brideria.shortvideo.common.Api;
import com.brideria.shortvideo.common.AppManager;
import com.brideria.shortvideo.common.activity.BaseActivity;
import com.brideria.shortvideo.common.activity.MainActivity;
import com.brideria.shortvideo.common.utils.HTTPUtils;
import com.brideria.shortvideo.common.utils.MyObserver;
import com.brideria.shortvideo.common.utils.SharedPreferencesUtil;
import com.brideria.shortvideo.common.utils.TCConstants;
import com.brideria.shortvideo.common.utils.Tools;
import com.brideria.shortvideo.common.widget.DelEditText;
import com.brideria.shortvideo.common.widget.LoadingDialog;
import com.brideria.shortvideo.common.widget.PlatformAuthorizeUserInfoManager;
import com.brideria.shortvideo.common.widget.PwdEditText;
import com.brideria.shortvideo.home.HomeFragment;

import java.util.HashMap;
import java.util.Map;

public class LoginActivity extends BaseActivity {

    @BindView(R.id.tv_login)
    TextView tvLogin;
    @BindView(R.id.tv_welcome_back)
    TextView tvWelcomeBack;
    @BindView(R.id.accounts_textinput_counter)
    TextInputLayout accountsTextinputCounter;
    @BindView(R.id.pwd_textinput_counter)
    TextInputLayout pwdTextinputCounter;
    @BindView(R.id.tv_register)
    TextView tvRegister;
    @BindView(R.id.tv_reset)
    TextView tvReset;
    @BindView(R.id.button_submit)
    AppCompatButton buttonSubmit;
    @BindView(R.id.et_accounts)
    DelEditText etAccounts;
    @BindView(R.id.et_pwd)
    PwdEditText etPwd;
    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.tv_wechat_login)
    TextView tvWechatLogin;

    /**
     * Both flags start false. The text watchers in initData set them and checkInput reads them.
     */
    private boolean accountsCheck = false;          //用户名是否合格
    private boolean pwdCheck = false;               //密码是否合格

    /**
     * The request body for login. It is kept across attempts, and each call to toLogin overwrites
     * its phone and password entries.
     */
    private Map<String,String> map=new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getAppManager().addActivity(this);
        setContentView(R.layout.activity_login);
        // Binding must follow setContentView so the annotated fields can find their views.
        // initData must follow binding because it attaches watchers to those fields.
        ButterKnife.bind(this);

        initData();
    }

    @Override
    protected void onBackKeyDown() {

    }

    private void initData() {
        etAccounts.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // A valid account is exactly 11 characters long and starts with "1". A
                // 10-character entry, or one starting with "2", shows the phone-format error and
                // clears the flag.
                if (etAccounts.getText().toString().startsWith("1") && etAccounts.getText().toString().length() == 11) {
                    accountsTextinputCounter.setErrorEnabled(false);
                    accountsCheck = true;
                } else {
                    accountsTextinputCounter.setError("请输入正确格式的手机号");
                    accountsTextinputCounter.setErrorEnabled(true);
                    accountsCheck = false;
                }
                // Runs on every edit so the button follows the latest state of both fields.
                checkInput();
            }
        });

        etPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Lengths 6 to 20 inclusive pass: 5 characters fails, 6 and 20 pass, and 21 fails.
                if (etPwd.getText().toString().length() >= 6 && etPwd.getText().toString().length() <= 20) {
                    pwdTextinputCounter.setErrorEnabled(false);
                    pwdCheck = true;
                } else {
                    pwdTextinputCounter.setError("请输入6-20位密码");
                    pwdTextinputCounter.setErrorEnabled(true);
                    pwdCheck = false;
                }
                checkInput();
            }
        });
    }

    private void checkInput() {
        if (accountsCheck && pwdCheck) {
            buttonSubmit.setEnabled(true);
        } else {
            buttonSubmit.setEnabled(false);
        }
    }

    @OnClick({R.id.img_back, R.id.tv_register, R.id.tv_reset, R.id.button_submit,R.id.tv_wechat_login})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.tv_register:
                startActivity(new Intent(LoginActivity.this,RegisterActivity.class));
                break;
            case R.id.tv_reset:
                startActivity(new Intent(LoginActivity.this,ResetPWDToastActivity.class));
                break;
            case R.id.button_submit:
                toLogin();
                break;
            case R.id.tv_wechat_login:
                WechatLogin();
                break;
        }
    }

    private void toLogin(){
        String accounts = etAccounts.getText().toString();
        String pwd = etPwd.getText().toString();
        // Stays empty only if encryption throws, and in that case the method returns before the
        // request is built.
        String realPwd="";

        try {
            // The raw password bytes are encrypted with the public key from TCConstants, and the
            // result goes through encryptionPwd1 to produce the string sent as the password.
            realPwd = Tools.getInstance().encryptionPwd1(Tools.encrypt(Tools.loadPublicKey(TCConstants.publicKey), pwd.getBytes()));
        }catch (Exception e){
            e.printStackTrace();
            // Nothing is sent without the encrypted password.
            pwdTextinputCounter.setError("密码加密失败");
            pwdTextinputCounter.setErrorEnabled(true);
            return;
        }

        map.put("phone",accounts);
        map.put("password",realPwd);

        RxHttpUtils.createApi(Api.class)
                .login(map)
                .compose(Transformer.switchSchedulers(new LoadingDialog(this)))
                .subscribe(new MyObserver() {
                    @Override
                    protected void onError(String errorMsg) {
                        // Errors are matched by substring. A message containing the word for
                        // password goes under the password field, one containing the word for
                        // account goes under the account field, and a message containing neither
                        // is not shown by this handler.
                        if(errorMsg.contains("密码")){
                            pwdTextinputCounter.setError(errorMsg);
                            pwdTextinputCounter.setErrorEnabled(true);
                        }else if(errorMsg.contains("帐号")){
                            accountsTextinputCounter.setError(errorMsg);
                            accountsTextinputCounter.setErrorEnabled(true);
                        }
                    }

                    @Override
                    protected void onSuccess(String data,String msg) {
                        // The data string is parsed with the shared Gson into loginRes. getData()
                        // must return non-null or the lines below throw.
                        loginRes res = HTTPUtils.getGson().fromJson(data, loginRes.class);
                        //缓存用户Token
                        SharedPreferencesUtil.getInstance().setPrefString("usertoken", res.getData().getToken());
                        // The numeric uid becomes a string by concatenation, because every value
                        // here is stored with setPrefString.
                        SharedPreferencesUtil.getInstance().setPrefString("userid", res.getData().getUid()+"");
                        SharedPreferencesUtil.getInstance().setPrefString("user_name", res.getData().getName());
                        SharedPreferencesUtil.getInstance().setPrefString("vip", res.getData().getVip());

                        // The preferences are already written when MainActivity is started. The
                        // isFristIn flag is set for HomeFragment, and this screen finishes so it
                        // is not left on the back stack.
                        startActivity(new Intent(LoginActivity.this, MainActivity.class));
                        HomeFragment.isFristIn = true;
                        finish();
                    }
                });
    }

    /**
     * 微信授权登录
     */
    private void WechatLogin() {
        // A new manager is created on each tap and asked to authorize the WeChat platform obtained
        // from ShareSDK.
        PlatformAuthorizeUserInfoManager platformAuthorizeManager = new PlatformAuthorizeUserInfoManager(LoginActivity.this);
        platformAuthorizeManager.doAuthorize(ShareSDK.getPlatform(Wechat.NAME));
    }

}
