/*
 * Binds a phone number to the account identified by the incoming unionid. The user types an
 * 11-character number and a 6-digit code, can request the code through getcode, and submits both
 * with the profile extras through wechatphone. Two TextWatchers set accountsCheck and codeCheck,
 * and checkInput enables submit only while both are true. The reply's data.step picks the next
 * screen: "0" stores the session in preferences and opens MainActivity, and "2" forwards the
 * returned profile, phone and code to WechatinviteCodeActivity. A 60-second timer, started after a
 * successful code request, keeps the resend control disabled and is cancelled in onDestroy.
 */
package com.brideria.shortvideo.login.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.allen.library.RxHttpUtils;
import com.allen.library.interceptor.Transformer;
import com.google.android.material.textfield.TextInputLayout;
import com.brideria.shortvideo.R;
import com.brideria.shortvideo.bean.WechatLoginRes;
import com.brideria.shortvideo.bean.loginRes;
import com.brideria.shortvideo.common.Api;
import com.brideria.shortvideo.common.AppManager;
import com.brideria.shortvideo.common.activity.BaseActivity;
import com.brideria.shortvideo.common.activity.MainActivity;
import com.brideria.shortvideo.common.utils.HTTPUtils;
import com.brideria.shortvideo.common.utils.MyObserver;
import com.brideria.shortvideo.common.utils.SharedPreferencesUtil;
import com.brideria.shortvideo.common.widget.DelEditText;
import com.brideria.shortvideo.common.widget.LoadingDialog;

import es.dmoral.toasty.Toasty;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 微信登录绑定手机号
 */
public class WechatBindTelActivity extends BaseActivity {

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
    @BindView(R.id.et_code)
    AppCompatEditText etCode;
    @BindView(R.id.code_textinput_counter)
    TextInputLayout codeTextinputCounter;
    @BindView(R.id.tv_getcode)
    TextView tvGetcode;
    @BindView(R.id.rl_code)
    RelativeLayout rlCode;
    @BindView(R.id.button_submit)
    AppCompatButton buttonSubmit;

    /**
     * Set only by the phone watcher: true when the text starts with "1" and is exactly 11
     * characters, so "13800000000" passes while "1380000000" (10 characters) and "23800000000"
     * fail.
     */
    private boolean accountsCheck = false;

    /**
     * Created in initData, so onDestroy relies on onCreate having reached initData before it calls
     * cancel.
     */
    private CountDownTimer countDownTimer;

    /**
     * Request body for getcode; it only ever holds "phone", overwritten on each request.
     */
    private Map<String, String> mapCode = new HashMap<>();

    /**
     * Set only by the code watcher: true only for exactly 6 characters.
     */
    private boolean codeCheck = false;
    /**
     * Request body for wechatphone; the same map is reused, so each submit overwrites the six keys
     * in place.
     */
    private HashMap<String, Object> map = new HashMap<>();

    /**
     * Filled from the intent in initData and sent unchanged with every submit.
     */
    private String unionid = "", sex = "", avatar = "", nickname = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getAppManager().addActivity(this);
        setContentView(R.layout.activity_bind);
        // Must follow setContentView so the bound ids exist, and precede initData, which uses the
        // bound views.
        ButterKnife.bind(this);
        initData();
    }

    private void initData() {
        // getStringExtra returns null for an absent extra, so these fields may end up null instead
        // of their empty defaults.
        unionid = getIntent().getStringExtra("unionid");
        sex = getIntent().getStringExtra("sex");
        avatar = getIntent().getStringExtra("avatar");
        nickname = getIntent().getStringExtra("nickname");

        // A 60000 ms run with 1000 ms ticks; onTick gets the remaining milliseconds and integer
        // division truncates, so 59800 shows "59 s".
        countDownTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long l) {
                String time = (l / 1000) + " s";
                tvGetcode.setText(time);
                // Disabling on every tick keeps the resend control locked for the whole countdown.
                tvGetcode.setEnabled(false);
            }

            @Override
            public void onFinish() {
                // At the end the control is usable again and shows the retry text.
                tvGetcode.setEnabled(true);
                tvGetcode.setText("重新获取");
            }
        };

        etAccounts.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only the prefix and the length are checked, not whether every character is a
                // digit.
                if (etAccounts.getText().toString().startsWith("1") && etAccounts.getText().toString().length() == 11) {
                    accountsTextinputCounter.setErrorEnabled(false);
                    accountsCheck = true;
                } else {
                    accountsTextinputCounter.setError("请输入正确格式的手机号");
                    accountsTextinputCounter.setErrorEnabled(true);
                    accountsCheck = false;
                }
                // Each edit recomputes the submit button from both flags.
                checkInput();
            }
        });
        etCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Both shorter and longer input fail, so "12345" and "1234567" leave codeCheck
                // false.
                if (etCode.getText().toString().length() != 6) {
                    codeTextinputCounter.setError("请输入6位验证码");
                    codeCheck = false;
                } else {
                    codeTextinputCounter.setErrorEnabled(false);
                    codeCheck = true;
                }
                checkInput();
            }
        });
    }

    //监听输入数据
    private void checkInput() {
        // Submit is enabled only while both watchers last reported valid input.
        if (accountsCheck && codeCheck) {
            buttonSubmit.setEnabled(true);
        } else {
            buttonSubmit.setEnabled(false);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown so no tick or finish callback touches views after the screen is
        // destroyed.
        countDownTimer.cancel();
    }

    @Override
    protected void onBackKeyDown() {

    }

    /**
     * tv_login and et_accounts are bound here but have no case below, so clicks on them take no
     * action.
     */
    @OnClick({R.id.img_back, R.id.tv_login, R.id.et_accounts, R.id.tv_getcode,
            R.id.button_submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.button_submit:
                toContinue();
                break;
            case R.id.tv_getcode:
                getCode();
                break;
        }
    }
    //登录请求

    private void toContinue() {
        map.put("unionid", unionid);
        map.put("phone", etAccounts.getText().toString());
        map.put("code", etCode.getText().toString());
        map.put("nickname", nickname);
        map.put("sex", sex);
        map.put("avatar", avatar);
        RxHttpUtils.createApi(Api.class)
                .wechatphone(map)
                .compose(Transformer.switchSchedulers(new LoadingDialog(this)))
                .subscribe(new MyObserver() {
                    @Override
                    protected void onSuccess(String result, String successMsg) {
                        try {
                            // The reply is read twice: once as raw JSON to find data.step, then by
                            // Gson into the bean that matches that step.
                            JSONObject jsonObject = new JSONObject(result);
                            int code = jsonObject.optInt("code");
                            String data = jsonObject.optString("data");
                            // data is itself an object; if it is absent, optString yields an empty
                            // string, this constructor throws, and the catch below shows the
                            // error.
                            JSONObject jsonObject1 = new JSONObject(data);
                            String step = jsonObject1.optString("step");
                            // optString also turns a numeric step into text, so
                            // {"data":{"step":0}} reaches case "0"; any other step value leaves
                            // this screen unchanged.
                            switch (step) {
                                case "0":
                                    loginRes bean = HTTPUtils.getGson().fromJson(result, loginRes.class);
                                    // The token, the uid (turned into text by the + "") and the
                                    // name are stored in preferences.
                                    SharedPreferencesUtil.getInstance().setPrefString("usertoken", bean.getData().getToken());
                                    SharedPreferencesUtil.getInstance().setPrefString("userid",  bean.getData().getUid() + "");
                                    SharedPreferencesUtil.getInstance().setPrefString("user_name", bean.getData().getName());
                                    startActivity(new Intent(WechatBindTelActivity.this, MainActivity.class));
                                    // Finishing removes this screen, so back from MainActivity
                                    // does not return to the bind form.
                                    finish();
                                    break;
                                case "2":
                                    WechatLoginRes registerRes = HTTPUtils.getGson().fromJson(result, WechatLoginRes.class);
                                    // This screen is not finished here, so it stays beneath the
                                    // registration screen, which receives the values the server
                                    // returned.
                                    startActivity(new Intent(WechatBindTelActivity.this, WechatinviteCodeActivity.class).
                                            putExtra("unionid", registerRes.getData().getUnionid()).putExtra("sex", registerRes.getData().getSex() + "").
                                            putExtra("avatar", registerRes.getData().getAvatar()+"").putExtra("nickname", registerRes.getData().getNickname()+"").
                                            putExtra("phone", registerRes.getData().getPhone()+"").putExtra("code", registerRes.getData().getCode()+""));
                                    break;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // A parse failure is reported to the user with the exception message.
                            Toasty.error(WechatBindTelActivity.this, e.getMessage()).show();
                        }
                    }

                    @Override
                    protected void onError(String error) {

                    }
                });
    }

    //获取验证码
    private void getCode() {
        String phone = etAccounts.getText().toString();
        // Any non-empty text is sent, even one the phone watcher has marked invalid; empty text
        // gives a toast and no request.
        if (!TextUtils.isEmpty(phone)) {
            mapCode.put("phone", phone);
            RxHttpUtils.createApi(Api.class)
                    .getcode(mapCode)
                    .compose(Transformer.switchSchedulers(new LoadingDialog(this)))
                    .subscribe(new MyObserver() {
                        @Override
                        protected void onSuccess(String result, String successMsg) {
                            // The countdown starts only after the server accepts the request, so a
                            // failed request leaves the control enabled.
                            countDownTimer.start();
                            Toasty.success(WechatBindTelActivity.this, "获取成功").show();
                        }

                        @Override
                        protected void onError(String error) {

                        }
                    });
        } else {
            Toasty.error(WechatBindTelActivity.this, "请输入手机号").show();
        }

    }
}
