/*
 * Opens the system gallery picker or the camera for a result; the caller gets the chosen or
 * captured image later in its own onActivityResult, under the request code it passed in. For the
 * camera, a target file named after the current time is set up on external storage. Its Uri is
 * returned so the caller can read the photo once the result arrives. The last Uri is kept in mUri
 * and returned again whenever a call cannot make a new one.
 */
package com.brideria.shortvideo.common.utils;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import es.dmoral.toasty.Toasty;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 打开相册
 */
public class PicturesUtils {

    private static final int CHOOSE_PICTURE = 98;
    /**
     * Null until the first time a camera target is created.
     */
    private Uri mUri;

    /**
     * Lets the user pick from images on external storage; the result arrives in mContext's
     * onActivityResult with the given code.
     */
    public void openAlbum(final FragmentActivity mContext, final int code) {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        mContext.startActivityForResult(intent, code);
    }

    /**
     * 拍照功能
     */
    public Uri openCamera(final FragmentActivity activity, final int code) {
        return checkPermissionRequestC(activity, code);
    }

    private Uri checkPermissionRequestC(final FragmentActivity activity, final int code) {
        return openC(activity, code);

    }

    public Uri openC(Activity mContext, final int code) {
        int currVersion = Build.VERSION.SDK_INT;
        Intent mIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (hasSdcard()) {
            SimpleDateFormat timeStampFormat = new SimpleDateFormat(
                    "yyyy_MM_dd_HH_mm_ss");
            // The timestamp goes down to the second, so two captures within the same second map to
            // the same file name.
            String filename = timeStampFormat.format(new Date());
            File out = new File(Environment.getExternalStorageDirectory(), filename + ".jpg");
            if (currVersion < Build.VERSION_CODES.N) {
                mUri = Uri.fromFile(out);
                mIntent.putExtra(MediaStore.EXTRA_OUTPUT, mUri);
            } else {
                ContentValues contentValues = new ContentValues(1);
                contentValues.put(MediaStore.Images.Media.DATA, out.getAbsolutePath());
                // Without the write permission only a toast is shown: no insert, no camera, and
                // the previous mUri is returned.
                if (ContextCompat.checkSelfPermission(mContext,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    Toasty.error(mContext,"请开启存储权限").show();
                    return mUri;
                }
                // insert can return null, and then the camera gets no usable output target.
                mUri = mContext.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                mIntent.putExtra(MediaStore.EXTRA_OUTPUT, mUri);
            }
        }
        // With no mounted storage the camera still starts but has no output target, and the
        // previous mUri is returned.
        mContext.startActivityForResult(mIntent, code);
        return mUri;
    }


    /**
     * True only when the state is exactly MEDIA_MOUNTED, so storage mounted read-only counts as
     * absent.
     */
    public static boolean hasSdcard() {
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            return true;
        } else {

            return false;
        }
    }
}
