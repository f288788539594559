/*
 * Drives the sign-up screen. Four text watchers and the agreement checkbox each set a validity
 * flag and call checkInput, which enables submit only when all five flags hold. Requesting a code
 * posts the phone number and, on success, starts a 60-second countdown that blocks further
 * requests. An install-params listener runs from initData and again from onNewIntent, and can
 * prefill the invite code. Submitting encrypts the password, posts the form, and on success stores
 * the session before opening MainActivity; server errors are routed to the field their message
 * mentions.
 */
package com.brideria.shortvideo.login.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatEditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.allen.library.RxHttpUtils;
import com.allen.library.interceptor.Transformer;
import com.google.android.material.textfield.TextInputLayout;
import com.sh.sdk.shareinstall.ShareInstall;
import com.sh.sdk.shareinstall.listener.AppGetInstallListener;
import com.brideria.shortvideo.R;
import com.brideria.shortvideo.bean.RegisterRes;
import com.brideria.shortvideo.common.Api;
import com.brideria.shortvideo.common.activity.BaseActivity;
import com.brideria.shortvideo.common.activity.MainActivity;
import com.brideria.shortvideo.common.activity.WebViewActivity;
import com.brideria.shortvideo.common.utils.HTTPUtils;
import com.brideria.shortvideo.common.utils.MyObserver;
import com.brideria.shortvideo.common.utils.SharedPreferencesUtil;
import com.brideria.shortvideo.common.utils.TCConstants;
import com.brideria.shortvideo.common.utils.Tools;
import com.brideria.shortvideo.common.widget.DelEditText;
import com.brideria.shortvideo.common.widget.LoadingDialog;
import com.brideria.shortvideo.common.widget.PwdEditText;

import es.dmoral.toasty.Toasty;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterActivity extends BaseActivity {

    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.tv_login)
    TextView tvLogin;
    @BindView(R.id.tv_welcome_back)
    TextView tvWelcomeBack;
    @BindView(R.id.et_accounts)
    DelEditText etAccounts;
    @BindView(R.id.accounts_textinput_counter)
    TextInputLayout accountsTextinputCounter;
    @BindView(R.id.code_textinput_counter)
    TextInputLayout codeTextinputCounter;
    @BindView(R.id.tv_getcode)
    TextView tvGetcode;
    @BindView(R.id.et_pwd)
    PwdEditText etPwd;
    @BindView(R.id.pwd_textinput_counter)
    TextInputLayout pwdTextinputCounter;
    @BindView(R.id.button_submit)
    AppCompatButton buttonSubmit;
    @BindView(R.id.et_code)
    AppCompatEditText etCode;
    @BindView(R.id.rl_code)
    RelativeLayout rlCode;
    @BindView(R.id.checkbox)
    AppCompatCheckBox checkbox;
    @BindView(R.id.tv_rule)
    TextView tvRule;

    /**
     * Each flag is written only by its field's watcher and read only by checkInput. They start
     * false, so every one of the four text fields must be edited into a valid state before submit
     * can be enabled.
     */
    private boolean accountsCheck = false;
    private boolean inviteCodeCheck = false;
    private boolean pwdCheck = false;
    private boolean codeCheck = false;
    private boolean checkBox = true;//用户协议是否勾选 默认选中

    private CountDownTimer countDownTimer;
    /**
     * Reused across submits: each call overwrites the same four keys rather than building a fresh
     * map.
     */
    private Map<String, String> map = new HashMap<>();//注册需要提交的参数map
    /**
     * Holds only the phone key, overwritten on every code request.
     */
    private Map<String, String> mapCode = new HashMap<>();//获取验证码需要提交的参数map
    @BindView(R.id.invite_code_pwd)
    DelEditText inviteCodePwd;
    @BindView(R.id.invite_code_textinput_counter)
    TextInputLayout inviteCodeTextinputCounter;

    /**
     * Reads the invite code from the install-params JSON. optString gives "" when "invite_code" is
     * missing, which leaves the field as it is.
     */
    private AppGetInstallListener installListener = new AppGetInstallListener() {
        @Override
        public void onGetInstallFinish(String s) {//s为json字符串，从中读取邀请码
            Log.d("RegisterActivity",s);
            try {
                // A malformed string throws JSONException, which is caught below, and the invite
                // field is left unchanged.
                JSONObject jsonObject = new JSONObject(s);
                String s1 = jsonObject.optString("invite_code");
                if (!TextUtils.isEmpty(s1)) {
                    // setText fires the invite-code watcher, so a prefilled code also sets
                    // inviteCodeCheck and re-runs checkInput.
                    inviteCodePwd.setText(s1);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                Log.d("RegisterActivity","e:"+e);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        // Binding must come before initData, which attaches listeners to the bound fields; they
        // are null until bind runs.
        ButterKnife.bind(this);
        initData();
    }

    private void initData() {
        //是否勾选用户协议
        checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                checkBox = b;
                checkInput();
            }
        });
        //验证码倒计时
        countDownTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division truncates, so 59999 ms shows "59 s" and the label counts down
                // in whole seconds.
                tvGetcode.setText((millisUntilFinished / 1000) + " s");
                // Disabling the label on every tick keeps it unclickable for the whole countdown,
                // which blocks a second request until onFinish.
                tvGetcode.setEnabled(false);
            }

            @Override
            public void onFinish() {
                // Re-enables the label with retry text so that a new code can be requested.
                tvGetcode.setEnabled(true);
                tvGetcode.setText("重新获取");
            }
        };

        //监听邀请码
        inviteCodePwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Any non-empty text passes; the invite code has no length or format rule.
                if (!TextUtils.isEmpty(inviteCodePwd.getText().toString())){
                    inviteCodeTextinputCounter.setErrorEnabled(false);
                    inviteCodeCheck = true;
                }else {
                    inviteCodeTextinputCounter.setError("请输入邀请码");
                    inviteCodeTextinputCounter.setErrorEnabled(true);
                    inviteCodeCheck = false;
                }
                checkInput();
            }
        });

        //监听手机号
        etAccounts.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Accepts exactly 11 characters that start with "1". A "1" followed by ten more
                // characters passes, while ten characters or a leading "2" fails. The other
                // characters are not tested.
                if (etAccounts.getText().toString().startsWith("1") && etAccounts.getText().toString().length() == 11) {
                    accountsTextinputCounter.setErrorEnabled(false);
                    accountsCheck = true;
                } else {
                    accountsTextinputCounter.setError("请输入正确格式的手机号");
                    accountsTextinputCounter.setErrorEnabled(true);
                    accountsCheck = false;
                }
                checkInput();
            }
        });
        //监听密码输入情况
        etPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Both bounds are inclusive: 6 and 20 characters pass, while 5 or 21 fail.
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

        //监听验证码输入
        etCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Exactly six characters are required; the content is not otherwise checked.
                if (etCode.getText().toString().length() != 6){
                    // TextInputLayout turns its error display on when given non-null error text,
                    // so this branch needs no setErrorEnabled(true).
                    codeTextinputCounter.setError("请输入6位验证码");
                    codeCheck = false;
                }else {
                    codeTextinputCounter.setErrorEnabled(false);
                    codeCheck = true;
                }
                checkInput();
            }
        });

        //获取安装参数（邀请码）
        ShareInstall.getInstance().getInstallParams(installListener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops pending ticks so the timer no longer updates tvGetcode after the screen is
        // destroyed.
        countDownTimer.cancel();
    }

    /**
     * 重新获取安装参数（邀请码）
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Uses the same listener as initData, so a non-empty invite code in the new params
        // replaces the field's content.
        ShareInstall.getInstance().getInstallParams(installListener);
    }

    private void checkInput() {
        // All five conditions must hold. For example, an otherwise valid form whose agreement box
        // is unchecked keeps submit disabled.
        if (accountsCheck && pwdCheck && codeCheck && checkBox && inviteCodeCheck) {
            buttonSubmit.setEnabled(true);
        } else {
            buttonSubmit.setEnabled(false);
        }
    }

    @Override
    protected void onBackKeyDown() {

    }

    @OnClick({R.id.img_back, R.id.tv_getcode, R.id.button_submit, R.id.tv_rule})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.tv_getcode://获取验证码
                getCode();
                break;
            case R.id.button_submit://注册
                toRegister();
                break;
            case R.id.tv_rule://注册用户协议
                // Passes a title and a type of "user" to WebViewActivity for the agreement page.
                startActivity(new Intent(this, WebViewActivity.class).putExtra("title", "注册协议").putExtra("type", "user"));
                break;
        }
    }

    /**
     * 获取验证码
     */
    private void getCode() {
        String phone = etAccounts.getText().toString();
        // Only emptiness is checked here. The 11-character rule from the phone watcher is not
        // applied, so any non-empty text is sent.
        if (TextUtils.isEmpty(phone)) {
            Toasty.error(this, "请输入手机号").show();
            return;
        }
        mapCode.put("phone", phone);
        RxHttpUtils.createApi(Api.class)
                .getcode(mapCode)
                .compose(Transformer.switchSchedulers(new LoadingDialog(this)))
                .subscribe(new MyObserver() {
                    @Override
                    protected void onSuccess(String result, String message) {
                        // The countdown starts only on success, so after a failed request the
                        // label stays enabled for an immediate retry.
                        countDownTimer.start();//验证码计时器 开始
                        Toasty.success(RegisterActivity.this, "获取成功").show();
                    }

                    @Override
                    protected void onError(String e) {
                    }
                });
    }


    /**
     * 注册账号
     */
    private void toRegister() {
        String phone = etAccounts.getText().toString();
        String pwd = etPwd.getText().toString();
        String enpwd = "";
        try {
            // The password's bytes are encrypted with the public key loaded from
            // TCConstants.publicKey and then passed through encryptionPwd1. An exception from any
            // of these steps lands in the catch below.
            enpwd = Tools.getInstance().encryptionPwd1(Tools.encrypt(Tools.loadPublicKey(TCConstants.publicKey), pwd.getBytes()));
        } catch (Exception e) {
            e.printStackTrace();
            // Nothing is sent without the encrypted password.
            pwdTextinputCounter.setError("密码加密失败");
            pwdTextinputCounter.setErrorEnabled(true);
            return;
        }
        String code = etCode.getText().toString();

        // These keys overwrite the previous submit's values. The invite code is sent as currently
        // shown, whether prefilled or typed.
        map.put("phone", phone);
        map.put("password", enpwd);
        map.put("code", code);
        map.put("invite_code",inviteCodePwd.getText().toString());

        RxHttpUtils.createApi(Api.class)
                .register(map)
                .compose(Transformer.switchSchedulers(new LoadingDialog(this)))
                .subscribe(new MyObserver() {
                    @Override
                    protected void onError(String e) {
                        // The first matching word wins, checked in the order password, phone
                        // number, verification code, invite code. A message naming none of them is
                        // shown on no field.
                        if (e.contains("密码")){
                            pwdTextinputCounter.setError(e);
                            pwdTextinputCounter.setErrorEnabled(true);
                        }else if(e.contains("手机号")){
                            accountsTextinputCounter.setError(e);
                            accountsTextinputCounter.setErrorEnabled(true);
                        }else if(e.contains("验证码")){
                            codeTextinputCounter.setError(e);
                            codeTextinputCounter.setErrorEnabled(true);
                        }else if(e.contains("邀请码")){
                            inviteCodeTextinputCounter.setError(e);
                            inviteCodeTextinputCounter.setErrorEnabled(true);
                        }
                    }

                    @Override
                    protected void onSuccess(String result, String message) {
                        Toasty.success(RegisterActivity.this, message).show();
                        // The body is parsed into RegisterRes, whose data supplies the token, uid
                        // and name saved next.
                        RegisterRes res = HTTPUtils.getGson().fromJson(result, RegisterRes.class);
                        // The session values are written before MainActivity is started and this
                        // screen finishes.
                        SharedPreferencesUtil.getInstance().setPrefString("usertoken",res.getData().getToken());
                        SharedPreferencesUtil.getInstance().setPrefString("userid",res.getData().getUid());
                        SharedPreferencesUtil.getInstance().setPrefString("user_name", res.getData().getName());
                        // This second toast uses the parsed body's message, in addition to the one
                        // from the callback's message argument.
                        Toasty.success(RegisterActivity.this,res.getMessage()).show();

                        startActivity(new Intent(RegisterActivity.this, MainActivity.class));
                        finish();
                    }
                });

    }
}
