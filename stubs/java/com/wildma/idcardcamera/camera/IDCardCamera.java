// Stand-in for IDCardCamera (com.wildma.idcardcamera.camera): opens the system camera instead of a card-frame camera; the card type is the request code.
package com.wildma.idcardcamera.camera;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

public class IDCardCamera {
    public static final int TYPE_IDCARD_FRONT = 1;
    public static final int TYPE_IDCARD_BACK = 2;
    /** The system camera answers RESULT_OK. */
    public static final int RESULT_CODE = Activity.RESULT_OK;
    /** The camera returns no path (it writes to EXTRA_OUTPUT), so the last photo's path is kept here. */
    private static String imagePath;
    private final Activity activity;

    private IDCardCamera(Activity activity) {
        this.activity = activity;
    }

    public static IDCardCamera create(Activity activity) {
        return new IDCardCamera(activity);
    }

    public void openCamera(int type) {
        File dir = activity.getExternalCacheDir() != null ? activity.getExternalCacheDir() : activity.getCacheDir();
        File out = new File(dir, "idcard_" + type + "_" + System.currentTimeMillis() + ".jpg");
        imagePath = out.getAbsolutePath();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                .putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(out));
        activity.startActivityForResult(intent, type);
    }

    /** The path of the photo the camera wrote, or null if it wrote none. */
    public static String getImagePath(Intent data) {
        return imagePath != null && new File(imagePath).length() > 0 ? imagePath : null;
    }
}
