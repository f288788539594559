/*
 * Base for tests of the logged-in My screens. Before each test it marks the service agreement as
 * accepted, grants storage and camera permissions, mounts external storage and registers Gallery
 * as the media store provider. Gallery, inGallery and fileOf share the static paths list, where a
 * picture's _id is its 1-based index. That way a URI made by one can be read back by the others.
 * Other helpers parse Api answers, write picture files, answer uCrop's request and scroll a
 * SmartScrollView to trigger paging.
 */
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
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;

import com.brideria.shortvideo.AppTestBase;
import com.brideria.shortvideo.common.Api;
import com.brideria.shortvideo.common.utils.SharedPreferencesHelper;
import com.brideria.shortvideo.common.widget.SmartScrollView;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

import io.reactivex.Observable;

import java.io.File;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

/** Logged-in screens of the My area: agreement accepted, storage/camera granted, a device gallery. */
abstract class MyTestBase extends AppTestBase {

    @Before
    public void device() {
        new SharedPreferencesHelper(RuntimeEnvironment.getApplication(), "service_agreement").put("agreed", true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // paths is static, so it is cleared before each test and ids start again at 1.
        Gallery.paths.clear();
        Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
    }

    /** Sends a request of the app's Api and answers its data. */
    static JsonObject data(Observable<String> request) {
        // blockingFirst waits for the first answer and throws if the request fails. Only the
        // body's data object is returned.
        return JsonParser.parseString(request.blockingFirst()).getAsJsonObject().getAsJsonObject("data");
    }

    /** A picture file with these bytes. */
    static File picture(File file, String content) throws IOException {
        // Parent folders are created first so the write cannot fail on a missing directory. Any
        // existing content is replaced.
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), content.getBytes());
        return file;
    }

    /** A picture in the device's gallery: its content URI, as the album answers a pick. */
    static Uri inGallery(String content) throws IOException {
        File file = picture(new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), content + ".jpg"), content);
        Gallery.paths.add(file.getAbsolutePath());
        // The id is the list size after adding, so the first picture gets id 1, matching
        // Gallery.query's i + 1.
        return ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, Gallery.paths.size());
    }

    /** The file behind a camera's output URI (the media store's content URI). */
    static File fileOf(Uri uri) {
        // The inverse of inGallery: id 1 maps to paths[0]. An id of 0 or past the end throws.
        return new File(Gallery.paths.get((int) ContentUris.parseId(uri) - 1));
    }

    static String sha1(String content) throws Exception {
        // Signum 1 reads the 20-byte digest as unsigned, and %040x pads to 40 hex digits so
        // leading zeros stay.
        return String.format("%040x", new BigInteger(1, MessageDigest.getInstance("SHA-1").digest(content.getBytes())));
    }

    /** Plays uCrop, whose cropping is native: writes the crop where asked, answers as UCropActivity does. */
    static Uri crop(Activity host, String content) throws IOException {
        Intent crop = shadowOf(host).getNextStartedActivityForResult().intent;
        assertEquals(UCropActivity.class.getName(), crop.getComponent().getClassName());
        Uri out = crop.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        // Writes the bytes at the output URI's path, where the app expects the cropped picture.
        picture(new File(out.getPath()), content);
        shadowOf(host).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, out));
        // Returns the input URI so callers can check which picture was sent to crop.
        return crop.getParcelableExtra(UCrop.EXTRA_INPUT_URI);
    }

    /** Top, then bottom: SmartScrollView reports each arrival once. */
    static void toBottom(SmartScrollView scroll) {
        // Going to the top first makes the move to the bottom a fresh arrival, even if the view
        // was already at the bottom.
        scroll.scrollTo(0, 0);
        // The child's height lies past the scroll range, so the position clamps to the bottom.
        scroll.scrollTo(0, scroll.getChildAt(0).getHeight());
        // Idling runs the work the bottom arrival posted before the caller checks the grid.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The device's media store: pictures by _id and _data. */
    public static class Gallery extends ContentProvider {
        /**
         * Index i holds the path of the picture whose _id is i + 1.
         */
        static final List<String> paths = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA});
            for (int i = 0; i < paths.size(); i++) {
                // The last path segment must equal the 1-based id: .../media/2 matches paths[1]. A
                // segment that is not such a number matches no id.
                boolean byId = uri.getLastPathSegment().equals(i + 1 + "");
                // Only the first selection argument is compared with the stored path.
                if (byId || (args != null && paths.get(i).equals(args[0]))) {
                    cursor.addRow(new Object[]{i + 1, paths.get(i)});
                }
            }
            return cursor;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            paths.add(values.getAsString(MediaStore.Images.Media.DATA));
            // Appends the new 1-based id to the given URI.
            return ContentUris.withAppendedId(uri, paths.size());
        }

        /** scan_file (Intent asks it for a camera's file:// output): indexes the file, answers its content URI. */
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            // The method name is not checked, so every call indexes arg as a new picture.
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, arg);
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values));
            return out;
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            throw new UnsupportedOperationException();
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            throw new UnsupportedOperationException();
        }
    }
}
