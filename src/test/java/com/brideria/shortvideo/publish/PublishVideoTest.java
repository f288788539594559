/*
 * Publishes videos from the main screen's centre button. choose taps the positive button of
 * agreementDialog, grants the permissions, taps the centre button, picks gallery or record in the
 * choice dialog, answers that request with a file Uri, and builds the publish screen from the
 * intent the main screen then started. video writes a small file and registers its duration, and a
 * first frame when asked, with ShadowMediaMetadataRetriever, so no real decoding happens. The main
 * test goes on through category, cover and upload, then checks the Home category tab and the
 * author's works against the bytes that were uploaded. The other tests cover refused permissions
 * and lengths, a failed upload, saving to the gallery and a direct TXUGCPublish call with a
 * signature the service refuses.
 */
package com.brideria.shortvideo.publish;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.GridView;

import androidx.recyclerview.widget.RecyclerView;

import com.brideria.shortvideo.AppTestBase;
import com.brideria.shortvideo.R;
import com.brideria.shortvideo.application.MyApplication;
import com.brideria.shortvideo.bean.CoverBean;
import com.brideria.shortvideo.bean.UserWorksRes;
import com.brideria.shortvideo.common.activity.MainActivity;
import com.brideria.shortvideo.common.activity.videopreview.ChooseCoverActivity;
import com.brideria.shortvideo.common.activity.videopreview.TCVideoPublishActivity;
import com.brideria.shortvideo.common.widget.ShortVideoDialog;
import com.brideria.shortvideo.videoupload.TXUGCPublishTypeDef;
import com.brideria.shortvideo.videoupload.impl.TXUGCPublish;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

/** Publish a video from the centre button to the author's works and the Home feed. */
public class PublishVideoTest extends AppTestBase {

    @Test
    public void pickCoverCategoryUploadAndPublish() throws Exception {
        // This account has three works before publishing and four after.
        login("13800000004", "654321");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        File video = video("clip.mp4", 15000, true);
        LocationManager places = (LocationManager) main.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(places).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true); // no GPS fix: the network is asked
        TCVideoPublishActivity publish = choose(main, R.id.widget_tv_pick, video, Intent.ACTION_PICK);
        // The duration registered for the file reaches the publish screen as the duration extra.
        assertEquals(15000, publish.getIntent().getLongExtra("duration", 0));
        // The simulated location carries no coordinates; only its arrival matters here.
        shadowOf(places).simulateLocation(LocationManager.NETWORK_PROVIDER, new Location(LocationManager.NETWORK_PROVIDER));
        assertTrue(shadowOf(places).getLocationUpdateListeners().isEmpty()); // one network fix asked, then none

        click(publish.findViewById(R.id.rl_class));
        // Among the shown dialogs, the last one holding a grid is the category list.
        GridView classes = lastDialog(d -> d.findViewById(R.id.grid_view) != null).findViewById(R.id.grid_view);
        assertEquals(5, classes.getCount());
        // Position 2 is the travel category.
        classes.performItemClick(null, 2, 2);
        assertEquals("旅行", textOf(publish, R.id.tv_class));

        Intent covers = null;
        for (int round = 0; round < 2; round++) { // asked again, the thumbnails are new, not added
            click(publish.findViewById(R.id.tv_choose_cover));
            waitFor(() -> ChooseCoverActivity.class.getName().equals( // the last start logged is this screen's own until then
                    shadowOf(publish).peekNextStartedActivityForResult().intent.getComponent().getClassName()));
            // Taking the recorded start clears it, so the next round's peek only sees a new one.
            covers = shadowOf(publish).getNextStartedActivityForResult().intent;
        }
        ChooseCoverActivity choose = Robolectric.buildActivity(ChooseCoverActivity.class, covers).setup().get();
        GridView grid = choose.findViewById(R.id.grid_view);
        // The same count after two requests shows that the second request replaced the thumbnails
        // rather than adding to them.
        assertEquals(7, grid.getCount());
        grid.performItemClick(null, 3, 3);
        click(choose.findViewById(R.id.tv_confirm));
        Intent chosen = shadowOf(choose).getResultIntent();
        // The chosen cover comes back as a file path under the cover extra.
        assertEquals(((CoverBean) grid.getItemAtPosition(3)).getFile().getPath(), chosen.getStringExtra("cover"));
        // The result is handed back under the original request intent.
        shadowOf(publish).receiveResult(covers, Activity.RESULT_OK, chosen);

        ((EditText) publish.findViewById(R.id.et_description)).setText("新发布的旅行视频");
        click(publish.findViewById(R.id.tv_publish));
        // The screen finishes only once the upload and the publish call have both completed.
        waitFor(publish::isFinishing);

        // Home: the category 旅行 starts with it.
        RecyclerView tabs = main.findViewById(R.id.classification_recyclerview);
        // The RecyclerView only binds visible holders, so the tab is scrolled into view before it
        // is tapped.
        tabs.scrollToPosition(3);
        waitFor(() -> tabs.findViewHolderForAdapterPosition(3) != null);
        click(tabs.findViewHolderForAdapterPosition(3).itemView);
        // The category's first video must be the new one.
        waitFor(() -> main.findViewById(R.id.tv_title) != null && "新发布的旅行视频".equals(textOf(main, R.id.tv_title)));

        // The author's works, newest first, serve the uploaded video and the chosen cover.
        click(main.findViewById(R.id.ll_main_btn_tab5));
        GridView works = main.findViewById(R.id.grid_view);
        waitFor(() -> works.getCount() == 4);
        UserWorksRes.DataBean.ListBean work = (UserWorksRes.DataBean.ListBean) works.getAdapter().getItem(0);
        assertEquals("新发布的旅行视频", work.getDescription());
        // Fetching the video and cover URLs returns the local file's bytes, so both were stored on
        // upload.
        assertArrayEquals(Files.readAllBytes(video.toPath()), fetch(work.getVod_url()));
        assertArrayEquals(Files.readAllBytes(new File(chosen.getStringExtra("cover")).toPath()), fetch(work.getPhoto()));
    }

    @Test
    public void deniedPermissionsLongVideoAndMissingCoverAreRefused() throws Exception {
        login("13800000003", "qwerty");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main.findViewById(R.id.iv_main_img_tab3));
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        assertTrue(Arrays.asList(asked.requestedPermissions).contains(Manifest.permission.CAMERA));
        // Denies every permission that was asked for, with one result per requested name.
        int[] denied = new int[asked.requestedPermissions.length];
        Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, denied);
        // Runs the posted work so the refusal toast is shown.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("为授权上传视频的重要权限将无法使用！", ShadowToast.getTextOfLatestToast());
        // No choice dialog has been added after the refusal.
        assertNull(main.getFragmentManager().findFragmentByTag(""));

        // 60001 ms is one millisecond over the 60 s limit.
        File longVideo = video("long.mp4", 60001, true);
        click(choose(main, R.id.widget_tv_record, longVideo, MediaStore.ACTION_VIDEO_CAPTURE).findViewById(R.id.tv_publish));
        assertEquals("无法上传超过60秒的视频", ShadowToast.getTextOfLatestToast());

        // No first frame can be read: no cover, even for a video of exactly 60 s.
        File noFrame = video("noframe.mp4", 60000, false);
        // 60000 ms passes the length check, so the missing cover is what refuses it.
        TCVideoPublishActivity publish = pick(noFrame);
        click(publish.findViewById(R.id.tv_publish));
        assertEquals("请选择视频封面", ShadowToast.getTextOfLatestToast());
        assertFalse(publish.isFinishing());
    }

    @Test
    public void failedUploadIsReportedAndNothingPublished() throws Exception {
        login("13800000003", "qwerty");
        File video = video("gone.mp4", 5000, true);
        TCVideoPublishActivity publish = pick(video);
        video.delete(); // gone from the device before the upload reads it
        click(publish.findViewById(R.id.tv_publish));
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("上传失败"));
        // No upload progress fragment is left behind, and the screen stays open for another try.
        assertNull(publish.getSupportFragmentManager().findFragmentByTag("work_progress"));
        assertFalse(publish.isFinishing());
    }

    @Test
    public void saveMovesVideoToGalleryAndRegistersIt() throws Exception {
        login("13800000003", "qwerty");
        File video = video("keep.mp4", 8000, true);
        TCVideoPublishActivity publish = pick(video);
        click(publish.findViewById(R.id.tv_save));
        // Saving moves the file to DCIM under the same name and removes the original.
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "keep.mp4");
        assertTrue(saved.isFile());
        assertFalse(video.exists());
        // The first MediaStore insert records the saved path and the video/mp4 type.
        ContentValues values = shadowOf(publish.getContentResolver()).getInsertStatements().get(0).getContentValues();
        assertEquals(saved.getAbsolutePath(), values.getAsString(MediaStore.MediaColumns.DATA));
        assertEquals("video/mp4", values.getAsString(MediaStore.MediaColumns.MIME_TYPE));
        assertTrue(publish.isFinishing());
    }

    @Test
    public void refusedUploadReportsAnErrorWithoutVideo() throws Exception {
        List<TXUGCPublishTypeDef.TXPublishResult> results = new ArrayList<>();
        // The listener below records each completion; progress is ignored.
        TXUGCPublish upload = new TXUGCPublish(MyApplication.getApplication(), "customID");
        upload.setListener(new TXUGCPublishTypeDef.ITXVideoPublishListener() {
            @Override
            public void onPublishProgress(long uploadBytes, long totalBytes) {
            }

            @Override
            public void onPublishComplete(TXUGCPublishTypeDef.TXPublishResult result) {
                results.add(result);
            }
        });
        TXUGCPublishTypeDef.TXPublishParam param = new TXUGCPublishTypeDef.TXPublishParam();
        param.signature = "not-a-signature";
        param.videoPath = video("a.mp4", 5000, true).getPath();
        // The cover path is the video file, only to fill the parameter.
        param.coverPath = param.videoPath;
        upload.publishVideo(param);
        waitFor(() -> results.size() == 1);
        // Exactly one completion arrives, with a non-zero code and no video id.
        assertNotEquals(0, results.get(0).retCode);
        assertNull(results.get(0).videoId);
    }

    /** Picks this video from the gallery on a new Home screen. */
    private TCVideoPublishActivity pick(File video) {
        // A new main screen for each call.
        return choose(Robolectric.buildActivity(MainActivity.class).setup().get(), R.id.widget_tv_pick, video, Intent.ACTION_PICK);
    }

    /** Centre button, permissions, the dialog's choice answered with this file: the publish screen it opens. */
    private TCVideoPublishActivity choose(MainActivity main, int choice, File video, String action) {
        agreementDialog().findViewById(R.id.positive).performClick();
        // Granting everything before the tap keeps the permission request out of the way.
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.INTERNET, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION);
        click(main.findViewById(R.id.iv_main_img_tab3));
        // The choice dialog fragment the centre button added.
        ShortVideoDialog dialog = (ShortVideoDialog) main.getFragmentManager().findFragmentByTag("");
        click(dialog.getDialog().findViewById(choice));
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        // The gallery choice asks with ACTION_PICK and the record choice with
        // ACTION_VIDEO_CAPTURE.
        assertEquals(action, request.intent.getAction());
        // The answer carries the file's Uri as data.
        shadowOf(main).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(video)));
        TCVideoPublishActivity publish = Robolectric.buildActivity(TCVideoPublishActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing()); // categories loaded
        return publish;
    }

    /** A video file the device's decoder reports with this duration, and with a first frame if asked. */
    private static File video(String name, long durationMs, boolean firstFrame) throws Exception {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES);
        // The public Movies directory may not exist yet in the test sandbox.
        dir.mkdirs();
        File file = new File(dir, name);
        // The content is just the name; later tests compare these bytes with what the server
        // serves.
        Files.write(file.toPath(), ("mp4 " + name).getBytes());
        // The duration is registered as a string, the form the retriever returns it in.
        ShadowMediaMetadataRetriever.addMetadata(file.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, durationMs + "");
        if (firstFrame) {
            // A 72 by 128 bitmap at time 0 serves as the first frame for the cover list.
            ShadowMediaMetadataRetriever.addFrame(file.getPath(), 0, Bitmap.createBitmap(72, 128, Bitmap.Config.ARGB_8888));
        }
        return file;
    }
}
