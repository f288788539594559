package com.brideria.shortvideo.my;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.allen.library.RxHttpUtils;
import com.brideria.shortvideo.AppTestBase;
import com.brideria.shortvideo.common.Api;
import com.brideria.shortvideo.common.utils.SharedPreferencesHelper;
import com.brideria.shortvideo.common.utils.SharedPreferencesUtil;
import com.brideria.shortvideo.common.utils.TCConstants;
import com.brideria.shortvideo.common.utils.Tools;
import com.brideria.shortvideo.common.widget.SmartScrollView;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

import io.reactivex.Observable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Logged-in screens of the My area: agreement accepted, storage/camera granted, a device gallery. */
abstract class MyTestBase extends AppTestBase {

    @Before
    public void device() {
        new SharedPreferencesHelper(RuntimeEnvironment.getApplication(), "service_agreement").put("agreed", true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        Gallery.paths.clear();
        Robolectric.setupContentProvider(Gallery.class, "media");
    }

    /** Logs in with the app's own login request and keeps what LoginActivity keeps. */
    static void login(String phone, String pwd) throws Exception {
        Map<String, String> map = new HashMap<>();
        map.put("phone", phone);
        map.put("password", Tools.getInstance().encryptionPwd1(Tools.encrypt(Tools.loadPublicKey(TCConstants.publicKey), pwd.getBytes())));
        JsonObject data = data(RxHttpUtils.createApi(Api.class).login(map));
        SharedPreferencesUtil.getInstance().setPrefString("usertoken", data.get("token").getAsString());
        SharedPreferencesUtil.getInstance().setPrefString("userid", data.get("uid").getAsString());
    }

    /** Sends a request of the app's Api and answers its data. */
    static JsonObject data(Observable<String> request) {
        return JsonParser.parseString(request.blockingFirst()).getAsJsonObject().getAsJsonObject("data");
    }

    /** A picture file with these bytes, and its hash as the upload server names it. */
    static File picture(File file, String content) throws IOException {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(content.getBytes());
        }
        return file;
    }

    /** Puts a picture into the device's gallery and answers its content URI, as the album answers a pick. */
    static Uri inGallery(String content) throws IOException {
        File file = picture(new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), content + ".jpg"), content);
        Gallery.paths.add(file.getAbsolutePath());
        return ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, Gallery.paths.size());
    }

    static String sha1(String content) throws Exception {
        return String.format("%040x", new BigInteger(1, MessageDigest.getInstance("SHA-1").digest(content.getBytes())));
    }

    /** Plays uCrop (its cropping is native): writes the crop where it was asked and answers as UCropActivity does. */
    static Uri crop(Activity host, String content) throws IOException {
        Intent crop = shadowOf(host).getNextStartedActivityForResult().intent;
        assertEquals(UCropActivity.class.getName(), crop.getComponent().getClassName());
        Uri out = crop.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        picture(new File(out.getPath()), content);
        shadowOf(host).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, out));
        return crop.getParcelableExtra(UCrop.EXTRA_INPUT_URI);
    }

    static String textOf(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Scrolls to the top, then to the bottom, so SmartScrollView reports the bottom once. */
    static void toBottom(SmartScrollView scroll) {
        scroll.scrollTo(0, 0);
        scroll.scrollTo(0, scroll.getChildAt(0).getHeight());
        shadowOf(Looper.getMainLooper()).idle();
    }

    static TextView text(View root, String text) {
        if (root instanceof TextView && ((TextView) root).getText().toString().equals(text)) {
            return (TextView) root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            TextView found = text(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The device's media store: the gallery's pictures and the camera's inserts, by _id and _data. */
    public static class Gallery extends ContentProvider {
        static final List<String> paths = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA});
            for (int i = 0; i < paths.size(); i++) {
                boolean byId = uri.getLastPathSegment().equals(i + 1 + "");
                if (byId || (args != null && paths.get(i).equals(args[0]))) {
                    cursor.addRow(new Object[]{i + 1, paths.get(i)});
                }
            }
            return cursor;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            paths.add(values.getAsString(MediaStore.Images.Media.DATA));
            return ContentUris.withAppendedId(uri, paths.size());
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
