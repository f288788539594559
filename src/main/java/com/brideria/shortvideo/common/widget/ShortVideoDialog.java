/*
 * A bottom dialog fragment that offers two sources for a video: the system camera, capped at 60
 * seconds, or the gallery picker. Both results come back to onActivityResult, which closes the
 * dialog and resolves the returned Uri to a file path. It reads the duration and first frame with
 * MediaMetadataRetriever, saves that frame as a JPEG cover in app storage, and starts
 * TCVideoPublishActivity with the path, cover, duration and request code. Metadata failures are
 * logged, and the publish page still opens with duration 0 and an empty cover path.
 */
package com.brideria.shortvideo.common.widget;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.brideria.shortvideo.R;
import com.brideria.shortvideo.common.activity.videopreview.TCVideoPublishActivity;

import es.dmoral.toasty.Toasty;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 发布视频的选择框：用系统相机拍摄，或从相册选一个视频；拿到视频后读出时长，
 * 截第一帧作封面，打开发布页。
 */
public class ShortVideoDialog extends DialogFragment {

    /** 请求码：1 拍摄，2 相册 */
    private static final int REQUEST_RECORD = 1;
    private static final int REQUEST_PICK = 2;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.widget_short_video_dialog, container, false);
        view.findViewById(R.id.widget_tv_record).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 发布页不接受超过 60 秒的视频
                Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE).putExtra(MediaStore.EXTRA_DURATION_LIMIT, 60);
                // The limit value is given in seconds.
                startActivityForResult(intent, REQUEST_RECORD);
            }
        });
        view.findViewById(R.id.widget_tv_pick).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_PICK);
                // Data and type are set together because setData alone clears the type and setType
                // alone clears the data.
                intent.setDataAndType(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "video/*");
                startActivityForResult(intent, REQUEST_PICK);
            }
        });
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Window layout is applied in onStart because the dialog's window exists only once the
        // dialog has been created.
        getDialog().getWindow().setGravity(Gravity.BOTTOM);
        getDialog().getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    /**
     * 对话框保持添加到这里，结果才能回到本 fragment；无论选中还是取消都会关闭。
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Activity activity = getActivity();
        // Closing happens before any check, so a cancel, a missing Uri or a null activity all
        // leave the dialog dismissed. The state-loss variant avoids a crash when results arrive
        // after state was saved.
        dismissAllowingStateLoss();
        if (activity == null || resultCode != Activity.RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        String path = getVideoPath(activity, data.getData());
        if (TextUtils.isEmpty(path)) {
            Toasty.error(activity, "无法读取该视频").show();
            return;
        }
        long duration = 0;
        String coverPath = "";
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String durationStr = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            if (durationStr != null) {
                duration = Long.parseLong(durationStr);
            }
            // The time is in microseconds, so 0 asks for a frame at or near the start.
            Bitmap frame = retriever.getFrameAtTime(0);
            if (frame != null) {
                coverPath = saveCover(activity, frame);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                retriever.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // type carries the request code, 1 for the camera and 2 for the gallery. duration is in
        // milliseconds, as the retriever reports it, and bgm is always empty here.
        activity.startActivity(new Intent(activity, TCVideoPublishActivity.class)
                .putExtra("type", requestCode)
                .putExtra("path", path)
                .putExtra("coverpath", coverPath)
                .putExtra("duration", duration)
                .putExtra("bgm", ""));
    }

    private static String getVideoPath(Context context, Uri uri) {
        // file Uris already carry the path. Anything else is looked up in the media store's DATA
        // column, and the method returns null when the query fails or finds no row.
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Video.Media.DATA}, null, null, null);
        if (cursor == null) {
            return null;
        }
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }

    private static String saveCover(Context context, Bitmap frame) throws Exception {
        // Writes to app-specific external storage, so the cover needs no storage permission and is
        // removed along with the app.
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        File cover = new File(dir, "cover_" + System.currentTimeMillis() + ".jpg");
        FileOutputStream out = new FileOutputStream(cover);
        try {
            frame.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } finally {
            out.close();
        }
        return cover.getAbsolutePath();
    }
}
