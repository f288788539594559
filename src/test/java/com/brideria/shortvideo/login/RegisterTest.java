/*
 * Drives RegisterActivity against the stub server, from the SMS code request to account creation
 * and a later login. ShareInstall install parameters are set at the start of a test and reset to
 * "{}" after every test, so an invite code cannot carry into another test. assertError taps submit
 * and waits for one message on one TextInputLayout, which lets the second test walk the server's
 * checks one field at a time.
 */
package com.brideria.shortvideo.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.brideria.shortvideo.AppTestBase;
import com.brideria.shortvideo.R;
import com.brideria.shortvideo.common.activity.MainActivity;
import com.brideria.shortvideo.login.activity.LoginActivity;
import com.brideria.shortvideo.login.activity.RegisterActivity;
import com.google.android.material.textfield.TextInputLayout;
import com.sh.sdk.shareinstall.ShareInstall;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Register with an SMS code and an invite code. */
public class RegisterTest extends AppTestBase {

    @After
    public void resetInstallParams() {
        ShareInstall.setInstallParams("{}");
    }

    @Test
    public void registerWithSmsCodeAndInstallInviteCode() {
        // The invite code is placed in the install parameters before any screen is built.
        ShareInstall.setInstallParams("{\"invite_code\":\"AB12CD\"}");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login.findViewById(R.id.tv_register));
        RegisterActivity reg = start(shadowOf(login).getNextStartedActivity(), RegisterActivity.class);
        // The invite field is filled by queued main-looper work, so the looper is idled before
        // reading it.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("AB12CD", textOf(reg, R.id.invite_code_pwd));

        TextView getcode = reg.findViewById(R.id.tv_getcode);
        text(reg, R.id.et_accounts, "13900000001");
        click(getcode);
        // The code button turns disabled once the code request is accepted.
        waitFor(() -> !getcode.isEnabled());
        text(reg, R.id.et_code, server.smsCode("13900000001"));
        text(reg, R.id.et_pwd, "hello123");
        click(reg.findViewById(R.id.button_submit));
        waitFor(reg::isFinishing);
        // The new account becomes user 5 with a default name, and MainActivity is started.
        assertEquals("5", pref("userid"));
        assertEquals("用户0001", pref("user_name"));
        assertEquals(MainActivity.class.getName(), shadowOf(reg).getNextStartedActivity().getComponent().getClassName());

        // The same phone and password then log in through the login form.
        waitFor(loginOnScreen("13900000001", "hello123")::isFinishing);
    }

    @Test
    public void serverChecksPhoneCodeAndInviteCode() {
        RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        TextView getcode = reg.findViewById(R.id.tv_getcode);
        TextView submit = reg.findViewById(R.id.button_submit);
        // Five digits are refused by a toast, and the code button stays enabled.
        text(reg, R.id.et_accounts, "12345");
        click(getcode);
        waitFor(() -> "请输入正确的11位手机号".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(getcode.isEnabled());

        text(reg, R.id.et_accounts, "13800000002");
        text(reg, R.id.et_code, "123456");
        text(reg, R.id.et_pwd, "hello123");
        text(reg, R.id.invite_code_pwd, "AB12CD");
        // Submit is enabled locally, yet the server rejects the already registered number.
        assertTrue(submit.isEnabled());
        assertError(reg, R.id.accounts_textinput_counter, "该手机号已注册");

        text(reg, R.id.et_accounts, "13900000002");
        click(getcode);
        waitFor(() -> !getcode.isEnabled());
        String code = server.smsCode("13900000002");
        // Only the last digit is changed, to 1 if it was 0 and otherwise to 0, so the code is
        // always wrong; for example, 482730 becomes 482731.
        text(reg, R.id.et_code, code.substring(0, 5) + (code.charAt(5) == '0' ? '1' : '0'));
        assertError(reg, R.id.code_textinput_counter, "验证码错误");

        text(reg, R.id.et_code, code);
        text(reg, R.id.invite_code_pwd, "ZZZZZZ");
        // With the right code, an unknown invite code is the next field the server rejects.
        assertError(reg, R.id.invite_code_textinput_counter, "邀请码不存在");
        assertFalse(reg.isFinishing());

        // Toggling the checkbox off disables submit.
        click(reg.findViewById(R.id.checkbox));
        assertFalse(submit.isEnabled());
    }

    /**
     * Taps submit, then waits until the given layout shows exactly message; an error with other
     * text does not end the wait.
     */
    private static void assertError(RegisterActivity reg, int layout, String message) {
        TextInputLayout field = reg.findViewById(layout);
        click(reg.findViewById(R.id.button_submit));
        waitFor(() -> field.getError() != null && message.equals(field.getError().toString()));
    }
}
