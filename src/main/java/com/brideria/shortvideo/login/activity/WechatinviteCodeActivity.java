/*
 * Completes registration for a user who arrives from the phone-binding step. The unionid, profile
 * fields, phone and code come in as intent extras, and the user adds an invite code and a
 * password. Watchers on both inputs and on the agreement checkbox set three flags that checkInput
 * combines to enable submit. ShareInstall install parameters are requested on create and on each
 * new intent, and an invite_code found there is written into the invite field. On submit the
 * password is RSA-encrypted with a bundled public key and sent with the other values through
 * wechatreg; on success the session is stored before MainActivity opens, and server errors appear
 * on the field they name.
 */
package com.brideria.shortvideo.login.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatCheckBox;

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

import java.security.interfaces.RSAPublicKey;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册
 */
public class WechatinviteCodeActivity extends BaseActivity {


    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.tv_login)
    TextView tvLogin;
    @BindView(R.id.tv_welcome_back)
    TextView tvWelcomeBack;
    @BindView(R.id.invite_code_pwd)
    DelEditText inviteCodePwd;
    @BindView(R.id.invite_code_textinput_counter)
    TextInputLayout inviteCodeTextinputCounter;
    @BindView(R.id.et_pwd)
    PwdEditText etPwd;
    @BindView(R.id.pwd_textinput_counter)
    TextInputLayout pwdTextinputCounter;
    @BindView(R.id.checkbox)
    AppCompatCheckBox checkbox;
    @BindView(R.id.tv_rule)
    TextView tvRule;
    @BindView(R.id.button_submit)
    AppCompatButton buttonSubmit;

    /**
     * True while the invite field holds any text.
     */
    private boolean inviteCodeCheck = false;

    /**
     * True once the password has at least 6 characters: 5 characters fail and 6 pass, and no upper
     * limit is applied here.
     */
    private boolean pwdCheck = false;

    /**
     * Starts true, so the agreement counts as accepted until the checkbox reports a change.
     */
    private boolean checkBox = true;
    /**
     * Request body for wechatreg; the same map is reused and each submit overwrites its keys.
     */
    private Map<String, String> map = new HashMap<>();

    /**
     * Copied from the intent in initData; phone and code are the values the bind screen forwarded,
     * not anything typed here.
     */
    private String unionid = "", sex = "", avatar = "", nickname = "", phone = "", code = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wechat_invitecode);
        ButterKnife.bind(this);
        initData();
    }

    private void initData() {
        unionid = getIntent().getStringExtra("unionid");
        sex = getIntent().getStringExtra("sex");
        avatar = getIntent().getStringExtra("avatar");
        nickname = getIntent().getStringExtra("nickname");
        phone = getIntent().getStringExtra("phone");
        code = getIntent().getStringExtra("code");
        checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isCheck) {
                // Stores the new state and recomputes the button, so unchecking disables submit
                // even with valid fields.
                checkBox = isCheck;
                checkInput();
            }
        });

        inviteCodePwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // TextUtils.isEmpty only rejects null or zero length, so a single space " "
                // already passes.
                if (!TextUtils.isEmpty(inviteCodePwd.getText().toString())) {
                    inviteCodeTextinputCounter.setErrorEnabled(false);
                    inviteCodeCheck = true;

                } else {
                    inviteCodeTextinputCounter.setError("请输入邀请码");
                    inviteCodeTextinputCounter.setErrorEnabled(true);
                    inviteCodeCheck = false;
                }
                checkInput();
            }
        });
        etPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Only the minimum length is enforced, so a 30-character password still sets
                // pwdCheck.
                if (etPwd.getText().toString().length() < 6) {
                    pwdTextinputCounter.setError("请输入6-20位密码");
                    pwdTextinputCounter.setErrorEnabled(true);
                    pwdCheck = false;
                } else {
                    pwdTextinputCounter.setErrorEnabled(false);
                    pwdCheck = true;
                }
                checkInput();
            }
        });
        // installListener is a field initializer, so it is already assigned before onCreate runs
        // this call.
        ShareInstall.getInstance().getInstallParams(installListener);
    }

    //安装二次拉起
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Runs again when the activity is relaunched into the existing instance, so fresh install
        // parameters can refill the invite field.
        ShareInstall.getInstance().getInstallParams(installListener);
    }

    private AppGetInstallListener installListener = new AppGetInstallListener() {
        @Override
        public void onGetInstallFinish(String installParams) {
            Log.d("RegisterActivity", installParams);
            try {
                JSONObject jsonObject = new JSONObject(installParams);
                // optString returns "" when the key is absent. The field then keeps what it holds.
                String invite_code = jsonObject.optString("invite_code");
                if (!TextUtils.isEmpty(invite_code)) {
                    // setText fires the invite watcher, which updates inviteCodeCheck and the
                    // submit button just as typing would.
                    inviteCodePwd.setText(invite_code);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                Log.d("RegisterActivity", "e:" + e);
            }
        }
    };

    //监听输入数据
    private void checkInput() {
        // All three conditions must hold: a non-empty invite code, a password of at least 6
        // characters and the checked agreement.
        if (pwdCheck && checkBox && inviteCodeCheck) {
            buttonSubmit.setEnabled(true);
        } else {
            buttonSubmit.setEnabled(false);
        }

    }

    @Override
    protected void onBackKeyDown() {}

    @OnClick({R.id.img_back, R.id.tv_rule,R.id.button_submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.tv_rule:
                // Opens the agreement page, passing its title and the type value "user".
                startActivity(new Intent(WechatinviteCodeActivity.this, WebViewActivity.class).putExtra("title", "注册协议").putExtra("type", "user"));
                break;
            case R.id.button_submit:
                toRegister();
                break;
        }
    }

    private void toRegister() {
        String pwdContent = etPwd.getText().toString();
        String encopwd = "";
        try {
            RSAPublicKey publicKey = Tools.loadPublicKey(TCConstants.publicKey);
            // getBytes with no argument encodes using the platform default charset before RSA
            // encryption.
            byte[] encryption_old = Tools.encrypt(publicKey, pwdContent.getBytes());
            // encryptionPwd1 turns the encrypted bytes into the string sent as the password.
            encopwd = Tools.getInstance().encryptionPwd1(encryption_old);

        } catch (Exception e) {
            e.printStackTrace();
            // Nothing is sent without the encrypted password.
            pwdTextinputCounter.setError("密码加密失败");
            pwdTextinputCounter.setErrorEnabled(true);
            return;
        }
        map.put("unionid", unionid);
        map.put("phone", phone);
        map.put("code", code);
        map.put("password", encopwd);
        // The invite code is read at submit time, so it may be a typed value or one filled in from
        // the install parameters.
        map.put("invite_code", inviteCodePwd.getText().toString());
        map.put("nickname", nickname);
        map.put("avatar", avatar);
        map.put("sex", sex);
        RxHttpUtils.createApi(Api.class)
                .wechatreg(map)
                .compose(Transformer.switchSchedulers(new LoadingDialog(this)))
                .subscribe(new MyObserver() {
                    @Override
                    protected void onSuccess(String result, String successMsg) {
                        // Two toasts appear on success: the observer's success message, then the
                        // message carried in the parsed bean.
                        Toasty.success(WechatinviteCodeActivity.this, successMsg).show();
                        RegisterRes bean = HTTPUtils.getGson().fromJson(result, RegisterRes.class);
                        SharedPreferencesUtil.getInstance().setPrefString("usertoken", bean.getData().getToken());
                        SharedPreferencesUtil.getInstance().setPrefString("userid", bean.getData().getUid());
                        SharedPreferencesUtil.getInstance().setPrefString("user_name", bean.getData().getName());

                        Toasty.success(WechatinviteCodeActivity.this, bean.getMessage()).show();
                        startActivity(new Intent(WechatinviteCodeActivity.this, MainActivity.class));
                        // Finishing removes this screen so back from MainActivity does not return
                        // to registration.
                        finish();
                    }

                    @Override
                    protected void onError(String error) {
                        // The server message is routed by the field it mentions: text with the
                        // word for password marks the password field, text with the word for
                        // invite code marks the invite field, and any other message changes
                        // neither field.
                        if (error.contains("密码")) {
                            pwdTextinputCounter.setError(error);
                            pwdTextinputCounter.setErrorEnabled(true);

                        } else if (error.contains("邀请码")) {
                            inviteCodeTextinputCounter.setError(error);
                            inviteCodeTextinputCounter.setErrorEnabled(true);
                        }
                    }
                });
    }
}
