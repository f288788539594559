/*
 * Drives LoginActivity and the password reset screens against the stub server. Fields are filled
 * with text(), taps go through click(), and waitFor polls for network answers. Success is checked
 * through stored preferences and the MainActivity intent, and failures through TextInputLayout
 * errors and toasts. loginOnScreen fills and submits the login form and returns the activity, so
 * waiting for it to finish marks a successful login.
 */
package com.brideria.shortvideo.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.brideria.shortvideo.AppTestBase;
import com.brideria.shortvideo.R;
import com.brideria.shortvideo.common.activity.MainActivity;
import com.brideria.shortvideo.login.activity.LoginActivity;
import com.brideria.shortvideo.login.activity.ResetPWDToastActivity;
import com.brideria.shortvideo.login.activity.ResetPwdPhoneActivity;
import com.google.android.material.textfield.TextInputLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Phone login and password reset, against the stub server. */
public class LoginTest extends AppTestBase {

    @Test
    public void loginStoresSessionAndOpensMain() {
        LoginActivity login = loginOnScreen("13800000001", "123456");
        waitFor(login::isFinishing);
        // The session is read back from preferences: user id, name, vip flag and a non-empty
        // token.
        assertEquals("1", pref("userid"));
        assertEquals("小鹿", pref("user_name"));
        assertEquals("1", pref("vip"));
        assertFalse(pref("usertoken").isEmpty());
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void fieldChecksEnableSubmit() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        TextView submit = login.findViewById(R.id.button_submit);
        TextInputLayout accounts = login.findViewById(R.id.accounts_textinput_counter);
        text(login, R.id.et_pwd, "123456");
        // A ten-digit number is too short, so submit stays disabled.
        text(login, R.id.et_accounts, "1380000000");
        assertFalse(submit.isEnabled());
        // Eleven digits starting with 2 are refused with the phone format error on the account
        // layout.
        text(login, R.id.et_accounts, "23800000001");
        assertFalse(submit.isEnabled());
        assertEquals("请输入正确格式的手机号", accounts.getError().toString());
        // A valid number clears the error, and with a six-character password submit becomes
        // enabled.
        text(login, R.id.et_accounts, "13800000001");
        assertTrue(submit.isEnabled());
        assertNull(accounts.getError());
        // Five password characters disable submit again, so at least six are needed.
        text(login, R.id.et_pwd, "12345");
        assertFalse(submit.isEnabled());
    }

    @Test
    public void serverErrorsLandOnTheNamedField() {
        // A wrong password puts the server's message on the password layout only.
        LoginActivity login = loginOnScreen("13800000001", "1234567");
        TextInputLayout accounts = login.findViewById(R.id.accounts_textinput_counter);
        TextInputLayout pwd = login.findViewById(R.id.pwd_textinput_counter);
        waitFor(() -> pwd.getError() != null);
        assertEquals("密码错误", pwd.getError().toString());
        assertNull(accounts.getError());

        // An unknown account puts the error on the account layout; the screen stays open and no
        // token is stored.
        text(login, R.id.et_accounts, "13999999999");
        click(login.findViewById(R.id.button_submit));
        waitFor(() -> accounts.getError() != null);
        assertTrue(accounts.getError().toString().contains("帐号不存在"));
        assertFalse(login.isFinishing());
        assertEquals("", pref("usertoken"));
    }

    @Test
    public void clearAndShowPasswordButtons() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        EditText accounts = text(login, R.id.et_accounts, "138");
        EditText pwd = text(login, R.id.et_pwd, "secret");
        // The right-edge tap is sent while the account field holds focus.
        accounts.requestFocus();
        // A tap inside the right padding clears the field's text.
        tapRightEdge(accounts);
        assertEquals("", accounts.getText().toString());

        assertTrue(pwd.getTransformationMethod() instanceof PasswordTransformationMethod);
        // Each tap on the password's right edge switches between hidden and plain text.
        tapRightEdge(pwd);
        assertTrue(pwd.getTransformationMethod() instanceof HideReturnsTransformationMethod);
        tapRightEdge(pwd);
        assertTrue(pwd.getTransformationMethod() instanceof PasswordTransformationMethod);
    }

    @Test
    public void resetPasswordThenNewPasswordLogsIn() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login.findViewById(R.id.tv_reset));
        // The reset link goes through ResetPWDToastActivity before reaching ResetPwdPhoneActivity.
        Activity toast = start(shadowOf(login).getNextStartedActivity(), ResetPWDToastActivity.class);
        click(toast.findViewById(R.id.ll_found_pwd));
        Activity reset = start(shadowOf(toast).getNextStartedActivity(), ResetPwdPhoneActivity.class);
        text(reset, R.id.et_phone, "13800000004");
        click(reset.findViewById(R.id.tv_getcode));
        waitFor(() -> "获取成功".equals(ShadowToast.getTextOfLatestToast()));
        // The code is read from the stub server for that number.
        text(reset, R.id.et_code, server.smsCode("13800000004"));
        text(reset, R.id.et_pwd, "newpass");
        click(reset.findViewById(R.id.button_submit));
        waitFor(reset::isFinishing);

        // The new password logs user 4 in.
        waitFor(loginOnScreen("13800000004", "newpass")::isFinishing);
        assertEquals("4", pref("userid"));
    }

    @Test
    public void resetChecksFieldsBeforeSending() {
        Activity reset = Robolectric.buildActivity(ResetPwdPhoneActivity.class).setup().get();
        text(reset, R.id.et_phone, "13800000002");
        text(reset, R.id.et_code, "123456");
        text(reset, R.id.et_pwd, "12345");
        // A five-character password is refused by a toast on the screen itself.
        click(reset.findViewById(R.id.button_submit));
        assertEquals("请输入6-20位密码", ShadowToast.getTextOfLatestToast());

        text(reset, R.id.et_phone, "13812345678");
        text(reset, R.id.et_pwd, "123456");
        // With a valid form but an unregistered number, the server's refusal is shown as a toast
        // and the screen stays open.
        click(reset.findViewById(R.id.button_submit));
        waitFor(() -> "该手机号未注册".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(reset.isFinishing());
    }

    /**
     * Sends only an ACTION_UP at x = width minus right padding minus 1, the last pixel inside the
     * padding, and y = 5. The field must already be laid out, which the width check asserts. The
     * event is recycled once handled.
     */
    private static void tapRightEdge(EditText edit) {
        assertTrue(edit.getWidth() > 0);
        MotionEvent up = MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, edit.getWidth() - edit.getPaddingRight() - 1, 5, 0);
        edit.onTouchEvent(up);
        up.recycle();
    }
}
