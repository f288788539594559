/*
 * Covers the invite screen reached from the My tab's more menu, and the VIP plan list. The invite
 * test logs in and waits until the profile answer has stored the invite code. It then opens the
 * menu's first row and checks the share dialog. It decodes the poster's QR bitmap with ZXing,
 * compares it pixel by pixel with ZXing's own encoding, and saves the poster to public Pictures.
 * The VIP test opens the second row, checks a plan row's texts, and checks that only the last
 * tapped plan shows the selected background.
 */
package com.brideria.shortvideo.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.brideria.shortvideo.R;
import com.brideria.shortvideo.common.activity.MainActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.EncodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.google.zxing.qrcode.QRCodeWriter;

import java.io.File;
import java.util.Collections;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Invite friends and poster; VIP plans. */
public class InviteVipTest extends MyTestBase {

    @Test
    public void inviteShowsCodeSharesAndSavesPoster() throws Exception {
        login("13800000001", "123456");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main.findViewById(R.id.ll_main_btn_tab5));
        // The code reaches prefs only after tab 5's profile request answers, so the menu is opened
        // after that.
        waitFor(() -> "AB12CD".equals(pref("invitecode")));
        click(main.findViewById(R.id.img_more));
        ListView menu = next(main).findViewById(R.id.listview);
        // Row 0 of the more menu starts the invite screen. next returns the activity that the
        // menu's own activity started.
        menu.performItemClick(null, 0, 0);
        Activity invite = next((Activity) menu.getContext());
        assertEquals("AB12CD", textOf(invite, R.id.tv_invite_code));

        click(invite.findViewById(R.id.tv_share));
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("来一起看短视频领红包", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());

        click(invite.findViewById(R.id.tv_poster));
        Activity shot = next(invite);
        ImageView qr = shot.findViewById(R.id.img_qrcode);
        waitFor(() -> qr.getDrawable() != null);
        assertEquals("邀请码：AB12CD", textOf(shot, R.id.tv_invite_code));
        Bitmap bmp = ((BitmapDrawable) qr.getDrawable()).getBitmap();
        int[] pixels = new int[bmp.getWidth() * bmp.getHeight()];
        bmp.getPixels(pixels, 0, bmp.getWidth(), 0, 0, bmp.getWidth(), bmp.getHeight());
        // Reads the drawn bitmap back with ZXing. The raw ARGB pixels go through a luminance
        // source and a hybrid binarizer before decoding.
        String url = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bmp.getWidth(), bmp.getHeight(), pixels)))).getText();
        assertTrue(url, url.endsWith("/invite/AB12CD"));
        // Pixel for pixel the code ZXing makes, not its mirror image (which the reader also accepts).
        BitMatrix code = new QRCodeWriter().encode(url, BarcodeFormat.QR_CODE, bmp.getWidth(), bmp.getHeight(),
                Collections.singletonMap(EncodeHintType.CHARACTER_SET, "utf-8"));
        for (int i = 0; i < pixels.length; i++) {
            // Pixel i sits at column i % width and row i / width. With width 300, pixel 301 is (1,
            // 1). Each black pixel must be a set module, and every other pixel an unset one.
            assertEquals(code.get(i % bmp.getWidth(), i / bmp.getWidth()), pixels[i] == Color.BLACK);
        }

        click(shot.findViewById(R.id.ll_download));
        // The download must leave exactly one non-empty file in public Pictures.
        File[] saved = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].length() > 0);
        assertEquals("保存成功!\n请前往手机相册或手机存储根目录查看", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void vipPlansFromServerOneSelected() {
        Activity vip = openFromMenu(1);
        RecyclerView plans = vip.findViewById(R.id.recycler_view);
        // The server sends three plans. Idling lets the RecyclerView lay out its rows so their
        // view holders exist.
        waitFor(() -> plans.getAdapter().getItemCount() == 3);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        View plan = plans.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("季度会员", textOf(plan, R.id.tv_time));
        assertEquals("￥78.00", textOf(plan, R.id.tv_price));
        assertEquals("有效期90天，每日红包翻倍，赠送300火值", textOf(plan, R.id.tv_content));
        click(plan);
        // Tapping plan 1 and then plan 2 checks that selection is single: only row 2 keeps
        // bg_vip_selected.
        click(plans.findViewHolderForAdapterPosition(2).itemView);
        for (int i = 0; i < 3; i++) {
            View rl = plans.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.rl);
            assertEquals(i == 2 ? R.mipmap.bg_vip_selected : R.mipmap.bg_vip_normal, shadowOf(rl.getBackground()).getCreatedFromResId());
        }
    }
}
