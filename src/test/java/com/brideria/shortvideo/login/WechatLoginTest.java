/*
 * Drives the WeChat login flow through Robolectric activities by following the intents each screen
 * starts. Each test sets the profile ShareSDK hands back, taps the WeChat button on LoginActivity
 * and reads the started intent. An unknown unionid leads to WechatBindTelActivity. There the phone
 * step either logs into the account that already has that phone, or moves on to
 * WechatinviteCodeActivity to register. Outcomes are checked through started intents and the
 * stored prefs userid and user_name.
 */
package com.brideria.shortvideo.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import cn.sharesdk.framework.ShareSDK;

import com.brideria.shortvideo.AppTestBase;
import com.brideria.shortvideo.R;
import com.brideria.shortvideo.common.activity.MainActivity;
import com.brideria.shortvideo.login.activity.LoginActivity;
import com.brideria.shortvideo.login.activity.WechatBindTelActivity;
import com.brideria.shortvideo.login.activity.WechatinviteCodeActivity;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** WeChat login: known unionid, bind a phone, or register with an invite code. */
public class WechatLoginTest extends AppTestBase {

    @Test
    public void newWechatUserBindsNewPhoneAndRegisters() {
        // The server does not know this unionid, so the bind screen opens and the unionid and
        // nickname travel on as extras.
        Intent bindIntent = wechatLogin("wx_new_1", "微信新人");
        assertEquals("wx_new_1", bindIntent.getStringExtra("unionid"));
        assertEquals("微信新人", bindIntent.getStringExtra("nickname"));
        WechatBindTelActivity bind = start(bindIntent, WechatBindTelActivity.class);
        Intent next = bindPhone(bind, "13900000003");
        assertEquals("13900000003", next.getStringExtra("phone"));
        WechatinviteCodeActivity invite = start(next, WechatinviteCodeActivity.class);
        // Idles the main looper so the invite screen finishes its setup before its fields are
        // filled.
        shadowOf(Looper.getMainLooper()).idle();
        text(invite, R.id.invite_code_pwd, "JK56LM");
        text(invite, R.id.et_pwd, "wxpass1");
        click(invite.findViewById(R.id.button_submit));
        waitFor(invite::isFinishing);
        // Registration gives the new account userid 5, and the WeChat nickname becomes its user
        // name.
        assertEquals("5", pref("userid"));
        assertEquals("微信新人", pref("user_name"));
        assertEquals(MainActivity.class.getName(), shadowOf(invite).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void knownUnionidLogsInAndExistingPhoneBinds() {
        // wx_union_0001 is already linked to user 1, so login goes straight to MainActivity with
        // no bind step.
        assertEquals(MainActivity.class.getName(), wechatLogin("wx_union_0001", "小鹿").getComponent().getClassName());
        assertEquals("1", pref("userid"));

        WechatBindTelActivity bind = start(wechatLogin("wx_new_2", "猫"), WechatBindTelActivity.class);
        View submit = bind.findViewById(R.id.button_submit);
        // A phone alone leaves submit disabled, because a code is needed too.
        text(bind, R.id.et_accounts, "13800000003");
        assertFalse(submit.isEnabled());
        // 13800000003 already belongs to user 3, so binding logs in and opens MainActivity instead
        // of the invite screen, and the bind screen finishes.
        Intent main = bindPhone(bind, "13800000003");
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(bind.isFinishing());
        assertEquals("3", pref("userid"));
    }

    /** Taps the WeChat button with the stand-in holding this profile; answers the screen that opens. */
    private static Intent wechatLogin(String unionid, String nickname) {
        // Every profile in these tests uses sex 2.
        setProfile(unionid, nickname, 2);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login.findViewById(R.id.tv_wechat_login));
        return opened(login);
    }

    private static void setProfile(String unionid, String nickname, int sex) {
        Map<String, Object> profile = new HashMap<>();
        profile.put("unionid", unionid);
        profile.put("nickname", nickname);
        profile.put("headimgurl", "");
        profile.put("sex", sex);
        // The profile is set before LoginActivity is built, so the WeChat tap reads it.
        ShareSDK.setProfile(profile);
    }

    private static Intent bindPhone(WechatBindTelActivity bind, String phone) {
        text(bind, R.id.et_accounts, phone);
        click(bind.findViewById(R.id.tv_getcode));
        // The code is typed only after the toast 获取成功 reports the send. server.smsCode then reads
        // the code issued for that phone.
        waitFor(() -> "获取成功".equals(ShadowToast.getTextOfLatestToast()));
        text(bind, R.id.et_code, server.smsCode(phone));
        click(bind.findViewById(R.id.button_submit));
        return opened(bind);
    }

    private static Intent opened(Activity activity) {
        // peek leaves the intent queued and get then removes it, so a later call sees only newer
        // starts.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }
}
