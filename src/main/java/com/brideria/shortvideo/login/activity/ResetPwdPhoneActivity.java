/*
 * Resets a password by phone number: the user asks for an SMS code, then submits the phone, the
 * code and a new password. getCode and resetPwd both check the phone first. A successful getcode
 * request starts a 60-second countdown that keeps the code button disabled until it ends. resetPwd
 * checks the code and password lengths and encrypts the password with the public key from
 * TCConstants. It then posts all three values to resetpwd and closes the screen on success; the
 * timer is cancelled in onDestroy.
 */
package com.brideria.shortvideo.login.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.allen.library.RxHttpUtils;
import com.allen.library.interceptor.Transformer;
import com.brideria.shortvideo.R;
import com.brideria.shortvideo.common.Api;
import com.brideria.shortvideo.common.activity.BaseActivity;
import com.brideria.shortvideo.common.utils.MyObserver;
import com.brideria.shortvideo.common.utils.TCConstants;
import com.brideria.shortvideo.common.utils.Tools;
import com.brideria.shortvideo.common.widget.LoadingDialog;

import es.dmoral.toasty.Toasty;

import java.util.HashMap;

/**
 * 手机号找回密码：手机号、短信验证码、新密码（与注册相同的校验和加密）
 */
public class ResetPwdPhoneActivity extends BaseActivity {

    private EditText etPhone, etCode, etPwd;
    private TextView tvGetcode;
    /**
     * Created once in onCreate and reused, so every successful code request restarts the same
     * countdown.
     */
    private CountDownTimer countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_resetpwd_phone);
        etPhone = findViewById(R.id.et_phone);
        etCode = findViewById(R.id.et_code);
        etPwd = findViewById(R.id.et_pwd);
        tvGetcode = findViewById(R.id.tv_getcode);
        // Runs 60000 ms in total and ticks every 1000 ms; the label shows whole seconds left, e.g.
        // 45600 ms / 1000 gives "45 s".
        countDownTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                tvGetcode.setText((millisUntilFinished / 1000) + " s");
                // Android's CountDownTimer calls onTick right after start, so the button is
                // disabled from the start of the countdown until onFinish.
                tvGetcode.setEnabled(false);
            }

            @Override
            public void onFinish() {
                tvGetcode.setEnabled(true);
                tvGetcode.setText("重新获取");
            }
        };
        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvGetcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getCode();
            }
        });
        findViewById(R.id.button_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetPwd();
            }
        });
    }

    /**
     * Passes only when the text starts with "1" and is exactly 11 characters long, e.g.
     * "1234567890" fails at 10 characters; on failure it shows the toast itself, so callers only
     * need to return.
     */
    private boolean checkPhone(String phone) {
        if (phone.startsWith("1") && phone.length() == 11) return true;
        Toasty.error(this, "请输入正确格式的手机号").show();
        return false;
    }

    private void getCode() {
        // Not trimmed, so spaces count toward the 11 characters.
        String phone = etPhone.getText().toString();
        if (!checkPhone(phone)) return;
        HashMap<String, String> map = new HashMap<>();
        map.put("phone", phone);
        RxHttpUtils.createApi(Api.class)
                .getcode(map)
                .compose(Transformer.switchSchedulers(new LoadingDialog(this)))
                .subscribe(new MyObserver() {
                    @Override
                    protected void onSuccess(String result, String message) {
                        // The countdown starts only on success, so after a failed request the
                        // button stays enabled for another try.
                        countDownTimer.start();
                        Toasty.success(ResetPwdPhoneActivity.this, "获取成功").show();
                    }

                    @Override
                    protected void onError(String e) {
                    }
                });
    }

    private void resetPwd() {
        String phone = etPhone.getText().toString();
        String code = etCode.getText().toString();
        String pwd = etPwd.getText().toString();
        if (!checkPhone(phone)) return;
        // The code must be exactly 6 characters long.
        if (code.length() != 6) {
            Toasty.error(this, "请输入6位验证码").show();
            return;
        }
        // Accepts lengths from 6 to 20 inclusive: 6 and 20 pass, while 5 and 21 fail.
        if (pwd.length() < 6 || pwd.length() > 20) {
            Toasty.error(this, "请输入6-20位密码").show();
            return;
        }
        String enpwd = "";
        try {
            // Loads the public key from TCConstants, encrypts the password bytes (platform default
            // charset) with it, then turns the result into the string that is sent by using
            // encryptionPwd1.
            enpwd = Tools.getInstance().encryptionPwd1(Tools.encrypt(Tools.loadPublicKey(TCConstants.publicKey), pwd.getBytes()));
        } catch (Exception e) {
            e.printStackTrace();
            // Nothing is sent without the encrypted password.
            Toasty.error(this, "密码加密失败").show();
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("phone", phone);
        map.put("code", code);
        map.put("password", enpwd);
        RxHttpUtils.createApi(Api.class)
                .resetpwd(map)
                .compose(Transformer.switchSchedulers(new LoadingDialog(this)))
                .subscribe(new MyObserver() {
                    @Override
                    protected void onSuccess(String result, String message) {
                        Toasty.success(ResetPwdPhoneActivity.this, "密码重置成功").show();
                        // Closes only on success; on error the form stays filled in so the user
                        // can correct it.
                        finish();
                    }

                    @Override
                    protected void onError(String e) {
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the timer so no later tick writes to tvGetcode after the screen is gone.
        countDownTimer.cancel();
    }

    @Override
    protected void onBackKeyDown() {

    }
}
