/*
 * Drives the profile editor, the certification screen and the picture upload helper through
 * Robolectric against the test server, after logging in one of the seeded accounts. Helpers such
 * as login, waitFor, click, textOf and fetch are inherited from MyTestBase. The editor test fills
 * every row through its dialogs, hands the place picker's result and the avatar gallery and camera
 * results back to the editor by hand, and waits until the cropped avatar is served before saving;
 * the server's userinfo answer is then compared with what was typed. The certification tests go
 * through open, which checks that exactly one of four layouts shows. The test that stops the
 * server starts it again before its assertion, so later tests find it running.
 */
package com.brideria.shortvideo.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;

import com.allen.library.RxHttpUtils;
import com.brideria.shortvideo.R;
import com.brideria.shortvideo.common.Api;
import com.brideria.shortvideo.common.utils.PictureUploadUtils;
import com.brideria.shortvideo.common.widget.AvatarDialog;
import com.brideria.shortvideo.my.activity.CertificationActivity;
import com.brideria.shortvideo.my.activity.EditProfileActivity;
import com.brideria.shortvideo.my.activity.PlaceSelectedActivity;
import com.wildma.idcardcamera.camera.IDCardCamera;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The profile editor and its save; certification; the upload failure paths. */
public class ProfileTest extends MyTestBase {

    @Test
    public void editsEveryRowAndTheServerKeepsThem() throws Exception {
        // The nickname and sex the editor shows first come from this account's data on the server.
        login("13800000004", "654321");
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(22.54);
        here.setLongitude(113.93);
        LocationManager gps = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // The location is simulated before the editor is built, so any lookup finds these
        // coordinates; the saved JSON below expects them back as the strings "22.54" and "113.93".
        shadowOf(gps).simulateLocation(here);

        EditProfileActivity edit = Robolectric.buildActivity(EditProfileActivity.class).setup().get();
        // The profile arrives asynchronously, so typing starts only once the loaded nickname is on
        // screen and can no longer race the typed values.
        waitFor(() -> textOf(edit, R.id.tv_nickname).equals("美食日记"));
        assertEquals("保密", textOf(edit, R.id.tv_sex));
        type(edit, R.id.rl_nickname, "吃货日记");
        type(edit, R.id.rl_wx_id, "chihuo_4");
        type(edit, R.id.rl_sign, "一日三餐，四季三味");
        // The sex row opens a dialog; choosing male is what the saved JSON records as sex 1.
        click(edit.findViewById(R.id.rl_sex));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_male));

        click(edit.findViewById(R.id.rl_location));
        // The editor only asks for the place picker; the test builds that screen itself from the
        // same intent.
        Intent where = shadowOf(edit).getNextStartedActivityForResult().intent;
        PlaceSelectedActivity place = Robolectric.buildActivity(PlaceSelectedActivity.class, where).setup().get();
        ((EditText) place.findViewById(R.id.et_place)).setText("深圳市南山区");
        click(place.findViewById(R.id.tv_confirm));
        // Robolectric does not pass results between activities, so the picker's result code and
        // intent are delivered to the editor under the original request intent.
        shadowOf(edit).receiveResult(where, shadowOf(place).getResultCode(), shadowOf(place).getResultIntent());

        Uri picked = inGallery("avatar-picked");
        // A gallery answer carries the picked Uri as data; the editor then starts a crop whose
        // input Uri must be exactly that one.
        shadowOf(edit).receiveResult(avatar(edit, R.id.album), Activity.RESULT_OK, new Intent().setData(picked));
        assertEquals(picked, shadowOf(edit).getNextStartedActivityForResult().intent.getParcelableExtra(UCrop.EXTRA_INPUT_URI));

        Intent camera = avatar(edit, R.id.camera);
        // The camera request names its output Uri, and the test writes the photo to that file
        // before answering.
        Uri shot = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        picture(fileOf(shot), "avatar-shot");
        shadowOf(edit).receiveResult(camera, Activity.RESULT_OK, new Intent()); // a camera that answers an empty intent
        assertEquals(shot, shadowOf(edit).getNextStartedActivityForResult().intent.getParcelableExtra(UCrop.EXTRA_INPUT_URI));
        // The camera result is delivered again, this time with null data, and the crop that
        // follows must still report the camera's output Uri.
        shadowOf(edit).receiveResult(camera, Activity.RESULT_OK, null);
        assertEquals(shot, crop(edit, "avatar-cropped"));
        // The uploaded avatar is served under files/ plus the sha1 of its content, so its URL is
        // known before the upload finishes and the saved profile must carry exactly it.
        String url = serverUrl() + "files/" + sha1("avatar-cropped");
        // The upload runs in the background; served is polled until the file can be fetched.
        waitFor(() -> served(url));
        // With an avatar set, the detail choice shows an AvatarDialog and starts no activity, so
        // avatar returns null here.
        avatar(edit, R.id.detail);
        assertTrue(ShadowDialog.getLatestDialog() instanceof AvatarDialog);

        click(edit.findViewById(R.id.tv_save));
        waitFor(() -> "保存成功".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        // The whole JSON string is compared, so key order and value types must match: sex is a
        // number, while latitude and longitude are strings.
        assertEquals("{\"avatar\":\"" + url + "\",\"name\":\"吃货日记\",\"wechat_id\":\"chihuo_4\",\"sex\":1,"
                + "\"address\":\"深圳市南山区\",\"address_latitude\":\"22.54\",\"address_longitude\":\"113.93\","
                + "\"address_citycode\":\"\",\"signature\":\"一日三餐，四季三味\"}",
                data(RxHttpUtils.createApi(Api.class).userinfo()).toString());
    }

    @Test
    public void saveWithoutPickingAPlaceKeepsTheLoadedPlace() throws Exception {
        // This account's saved address is in Shanghai.
        login("13800000002", "abcdef");
        EditProfileActivity edit = Robolectric.buildActivity(EditProfileActivity.class).setup().get();
        // Saving starts only after the loaded place has appeared, so the save sends the place the
        // editor loaded rather than one picked in this test.
        waitFor(() -> textOf(edit, R.id.tv_location).startsWith("上海"));
        click(edit.findViewById(R.id.tv_save));
        waitFor(() -> "保存成功".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        // The row only has to start with the city, but the server must keep the full loaded
        // address unchanged.
        assertEquals("上海市浦东新区世纪大道100号",
                data(RxHttpUtils.createApi(Api.class).userinfo()).get("address").getAsString());
    }

    @Test
    public void editorThatCannotLoadTheProfileClosesBeforeASave() throws Exception {
        login("13800000004", "654321");
        stopServer(); // no network
        EditProfileActivity edit = Robolectric.buildActivity(EditProfileActivity.class).setup().get();
        // When the profile cannot load, the editor finishes itself; the server is started again
        // before the toast is checked.
        waitFor(edit::isFinishing);
        startServer();
        assertEquals("网络连接失败，请检查网络", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Opens a row's edit dialog, fills its et_content field and confirms it; the latest dialog is
     * taken to be the one the row just opened.
     */
    private static void type(Activity edit, int row, String text) {
        click(edit.findViewById(row));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_content)).setText(text);
        click(dialog.findViewById(R.id.tv_confirm));
    }

    /** Taps the avatar row, then a choice of the avatar dialog; answers what it started. */
    private static Intent avatar(Activity edit, int choice) {
        // The avatar row opens a dialog whose choices are album, camera and detail.
        click(edit.findViewById(R.id.rl_avatar));
        click(ShadowDialog.getLatestDialog().findViewById(choice));
        ShadowActivity.IntentForResult started = shadowOf(edit).getNextStartedActivityForResult();
        // Null when the choice starts no activity, as detail does once an avatar is shown.
        return started == null ? null : started.intent;
    }

    /**
     * Any exception from fetch, for example while the file is not uploaded yet, reads as not
     * served, which makes this usable as a waitFor condition.
     */
    private static boolean served(String url) {
        try {
            fetch(url);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Builds a fresh certification screen for the logged-in account, waits for the given layout,
     * and then asserts that none of the other three layouts is visible.
     */
    private static CertificationActivity open(int layout) {
        CertificationActivity cert = Robolectric.buildActivity(CertificationActivity.class).setup().get();
        waitFor(() -> cert.findViewById(layout).getVisibility() == View.VISIBLE);
        // The loop also meets the expected layout itself, where equal ids require it to be
        // visible.
        for (int other : new int[]{R.id.layout_submit, R.id.layout_wait, R.id.layout_success, R.id.layout_retry}) {
            assertEquals(other == layout, cert.findViewById(other).getVisibility() == View.VISIBLE);
        }
        return cert;
    }

    @Test
    public void bothPhotosAndBothFieldsEnableSubmitWhichLeavesForWaiting() throws Exception {
        // This account has no certification yet, so the submit form shows.
        login("13800000003", "qwerty");
        CertificationActivity cert = open(R.id.layout_submit);
        View submit = cert.findViewById(R.id.tv_submit);
        EditText name = cert.findViewById(R.id.et_real_name);
        name.setText("林小猫");
        ((EditText) cert.findViewById(R.id.et_id)).setText("51010719920202345X");
        // Name and ID number alone leave submit disabled; both card photos are needed as well.
        assertFalse(submit.isEnabled());
        // img_b asks for the front of the card and img_f for the back; photo checks the request
        // code of each.
        photo(cert, R.id.img_b, IDCardCamera.TYPE_IDCARD_FRONT, "card-front");
        photo(cert, R.id.img_f, IDCardCamera.TYPE_IDCARD_BACK, "card-back");
        // Enabling after the photos is waited for rather than asserted at once.
        waitFor(submit::isEnabled);
        // Clearing the name disables submit at once, and refilling it enables it again with no
        // waiting.
        name.setText("");
        assertFalse(submit.isEnabled());
        name.setText("林小猫");
        assertTrue(submit.isEnabled());

        click(submit);
        waitFor(() -> cert.findViewById(R.id.layout_wait).getVisibility() == View.VISIBLE);
        // Opening the screen again shows the server now holds the submission as waiting.
        open(R.id.layout_wait); // the server keeps it waiting
    }

    /** The camera stand-in is asked for this card type; the test takes the picture it asked for. */
    private static void photo(Activity cert, int button, int type, String content) throws Exception {
        // The request code of the started camera must equal the card type; the photo goes to the
        // file named by EXTRA_OUTPUT, and the answer carries null data, so the screen has to read
        // that file.
        click(cert.findViewById(button));
        ShadowActivity.IntentForResult camera = shadowOf(cert).getNextStartedActivityForResult();
        assertEquals(type, camera.requestCode);
        picture(fileOf(camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)), content);
        shadowOf(cert).receiveResult(camera.intent, Activity.RESULT_OK, null);
    }

    @Test
    public void verifiedShowsNameAndRejectedShowsReasonThenTheForm() throws Exception {
        // One account is verified and the next is rejected; textOf with two ids gives both texts
        // joined by a bar, as the expected value shows.
        login("13800000001", "123456");
        assertEquals("陈小鹿|110105199001011234", textOf(open(R.id.layout_success), R.id.tv_real_name_success, R.id.tv_id_success));
        login("13800000002", "abcdef");
        CertificationActivity rejected = open(R.id.layout_retry);
        assertEquals("小贴士：身份证照片不清晰，请重新拍摄", textOf(rejected, R.id.tv_reason2));
        // Retry swaps the rejection layout for the submit form on the same screen.
        click(rejected.findViewById(R.id.tv_retry));
        assertEquals(View.VISIBLE, rejected.findViewById(R.id.layout_submit).getVisibility());
        assertEquals(View.GONE, rejected.findViewById(R.id.layout_retry).getVisibility());
    }

    @Test
    public void uploadFailuresReachTheListener() throws Exception {
        // Success and failure messages go into one list in arrival order, so the index checks
        // below also fail if an upload unexpectedly succeeds.
        List<String> failures = new ArrayList<>();
        PictureUploadUtils.getInstance().setFfinishedListener(new PictureUploadUtils.fFinished() {
            @Override
            public void success(String hash) {
                failures.add(hash);
            }

            @Override
            public void failed(String msg) {
                failures.add(msg);
            }
        });
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // A null file is refused synchronously, so index 0 is read with no wait.
        PictureUploadUtils.getInstance().PictureFUpload(host, null);
        assertEquals("图片不存在，请重新选择", failures.get(0));
        File card = picture(new File(host.getCacheDir(), "card.jpg"), "card");
        PictureUploadUtils.getInstance().PictureFUpload(host, card); // logged out: no upload token
        waitFor(() -> failures.size() == 2);
        assertEquals("请先登录", failures.get(1));
        login("13800000004", "654321");
        // Logged in now, but this file was never written, so the upload fails asynchronously.
        PictureUploadUtils.getInstance().PictureFUpload(host, new File(host.getCacheDir(), "gone.jpg"));
        waitFor(() -> failures.size() == 3);
        // The failure text is also the assertion message, so a mismatch prints it in full.
        assertTrue(failures.get(2), failures.get(2).contains("zero"));
    }
}
