/*
 * Lets the user finish a recorded video: pick a cover, add a description and category, then either
 * publish it or save it to the gallery. Start-up reads the video path, cover path, music and
 * duration from the launching intent, requests the category list and takes a GPS location; the
 * category dialog and the publish callback later read these fields. Publishing is a chain: a cover
 * must be set, the server is asked for an upload signature, TXUGCPublish uploads video and cover,
 * and on success callBackOwn posts the returned id, URLs, description, category, location and
 * music to the app's API. Choosing a cover generates seven thumbnails, saves them as JPEGs and
 * opens ChooseCoverActivity, whose result replaces the cover path.
 */
package com.brideria.shortvideo.common.activity.videopreview;

import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.allen.library.RxHttpUtils;
import com.allen.library.interceptor.Transformer;
import com.bumptech.glide.Glide;
import com.tencent.liteav.demo.common.view.VideoWorkProgressFragment;
import com.tencent.rtmp.TXLog;
import com.tencent.ugc.TXVideoEditer;
import com.brideria.shortvideo.R;
import com.brideria.shortvideo.application.MyApplication;
import com.brideria.shortvideo.bean.ClassRes;
import com.brideria.shortvideo.bean.CoverBean;
import com.brideria.shortvideo.bean.LocationBean;
import com.brideria.shortvideo.bean.VideoSignRes;
import com.brideria.shortvideo.common.Api;
import com.brideria.shortvideo.common.activity.BaseActivity;
import com.brideria.shortvideo.common.utils.BaseLocationUtils;
import com.brideria.shortvideo.common.utils.HTTPUtils;
import com.brideria.shortvideo.common.utils.MyObserver;
import com.brideria.shortvideo.common.widget.LoadingDialog;
import com.brideria.shortvideo.common.widget.NiceImageView;
import com.brideria.shortvideo.videoupload.TXUGCPublishTypeDef;
import com.brideria.shortvideo.videoupload.impl.TXUGCPublish;

import es.dmoral.toasty.Toasty;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 腾讯云短视频发布界面
 */
public class TCVideoPublishActivity extends BaseActivity {
    /**
     * Log tag used by both the Log and TXLog calls below.
     */
    public static final String TAG = "TCVideoPublishActivity";

    /**
     * Video file to publish or save; replaced with the DCIM path after a successful save, so later
     * steps see the moved file.
     */
    private String mVideoPath;
    /**
     * Cover image path; it must be non-empty before publish() asks for a signature, and the cover
     * picker's result replaces it.
     */
    private String mCoverImagePath;
    private int    mVideoSource;
    /**
     * Duration in milliseconds from the intent, 0 when absent; it is checked against the 60-second
     * publish limit and sent both as a MediaStore column and as a publish field.
     */
    private long mVideoDuration;

    /**
     * One progress dialog is reused across publishes; it is created lazily in
     * initWorkLoadingProgress and shown only once the signature request succeeds.
     */
    private VideoWorkProgressFragment mWorkProgressFragment;

    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.rl_title)
    RelativeLayout rlTitle;
    @BindView(R.id.img_cover)
    NiceImageView imgCover;
    @BindView(R.id.tv_choose_cover)
    TextView tvChooseCover;
    @BindView(R.id.rl_cover)
    RelativeLayout rlCover;
    @BindView(R.id.et_description)
    AppCompatEditText etDescription;
    @BindView(R.id.rl_video_info)
    RelativeLayout rlVideoInfo;
    @BindView(R.id.img_right)
    ImageView imgRight;
    @BindView(R.id.rl_class)
    RelativeLayout rlClass;
    @BindView(R.id.tv_save)
    TextView tvSave;
    @BindView(R.id.tv_publish)
    TextView tvPublish;
    @BindView(R.id.tv_class)
    TextView tvClass;
    /**
     * Upload signature from the server, stored in the success callback before the upload
     * parameters are built.
     */
    String signature = "";
    private int    mVideoResolution;

    /**
     * Background music value from the intent, forwarded unchanged as the "music" publish field;
     * getStringExtra gives null when the extra is absent.
     */
    private String mVideoBgm = "";
    /**
     * Thumbnails saved by saveBitmap for the cover picker; cleared at each cover request so only
     * the new frames accumulate.
     */
    private List<CoverBean> coverBeanList = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);//点亮屏幕
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);//保持屏幕常亮
        // Must come before setContentView, because Android rejects window features requested after
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_video_publish);
        // Binding after setContentView lets the generated binder find the views and attach the
        // click handlers.
        ButterKnife.bind(this);

        initData();
    }


    /**
     * Reads the launch extras, shows the passed cover if there is one, prepares the progress
     * dialog, starts the category request and takes the GPS location that callBackOwn reads later.
     */
    private void initData() {
        //初始化分类item
        classAdapter = new ClassPublishAdapter(this);




        // Defaults when an extra is missing: source 4, duration 0, resolution -1; path, cover path
        // and music stay null.
        mVideoSource = getIntent().getIntExtra("type", 4);
        mVideoPath = getIntent().getStringExtra("path");
        mCoverImagePath = getIntent().getStringExtra("coverpath");
        mVideoBgm = getIntent().getStringExtra("bgm");

        mVideoDuration = getIntent().getLongExtra("duration", 0);
        mVideoResolution = getIntent().getIntExtra("resolution", -1);
        Log.i(TAG, "onCreate: mVideoPath = " + mVideoPath + ",mVideoDuration = " + mVideoDuration);
        // A cover is loaded only when a non-empty path was passed; otherwise the image stays empty
        // until one is chosen.
        if (mCoverImagePath != null && !mCoverImagePath.isEmpty())
            Glide.with(this).load(Uri.fromFile(new File(mCoverImagePath))).into(imgCover);
        initWorkLoadingProgress();

        // Asynchronous: listClass fills only when the response arrives, so a category dialog
        // opened before then shows an empty grid.
        getClassItem();

        //定位
        locationBean = BaseLocationUtils.getInstance().getLocationByGps(this);
    }
    /**
     * 获取分类item
     */
    private void getClassItem() {
        // Sends type=1; the response's data list is appended to listClass, which the category
        // adapter displays.
        HashMap<String, String> map = new HashMap<>();
        map.put("type","1");
        RxHttpUtils.createApi(Api.class)
                .getvideoclass(map)
                .compose(Transformer.switchSchedulers(new LoadingDialog(this)))
                .subscribe(new MyObserver() {

                    // Failures are ignored, which leaves listClass empty.
                    @Override
                    protected void onError(String error) {

                    }

                    @Override
                    protected void onSuccess(String json, String msg) {
                        ClassRes classRes = HTTPUtils.getGson().fromJson(json, ClassRes.class);

                        listClass.addAll(classRes.getData().getList());
                    }
                });
    }



    //设置视频缩略图的参数
    private TXVideoEditer.TXThumbnailListener mThumbnailListener = new TXVideoEditer.TXThumbnailListener() {

        // Called once per generated thumbnail; index counts up from 0, and timeMs is the frame's
        // position in the video, which names the saved file.
        @Override
        public void onThumbnail(int index, long timeMs, Bitmap bitmap) {
            Log.i(TAG, "index:"+index+"bitmap:"+bitmap+",timeMs:"+timeMs);
            saveBitmap(bitmap,timeMs,index);
        }
    };
    /**保存生成的视频缩略图*/
    public void saveBitmap(Bitmap bmp,long time,int index){
        // Each thumbnail becomes <timeMs>.jpg in a folder on external storage, so a repeated cover
        // request overwrites files with the same time positions.
        File Dir = new File(Environment.getExternalStorageDirectory(), "ygVideoCover");
        if(!Dir.exists()){
            Dir.mkdirs();
        }
        File coverFile = new File(Dir, time + ".jpg");
        if(coverFile.exists()){
            coverFile.delete();
        }
        FileOutputStream out = null;
        boolean saved = false;
        try {
            out = new FileOutputStream(coverFile);
            // JPEG at quality 90; saved stays false if the stream could not be opened or
            // compression failed, and such a frame is left out of the list.
            saved = bmp.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
            out.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (saved) {
            // Index 0 is marked as selected, so the picker starts with the first frame chosen.
            if (index == 0){
                coverBeanList.add(new CoverBean(coverFile,true));

            }else {
                coverBeanList.add(new CoverBean(coverFile,false));
            }
        }
        // The picker opens when index 6 arrives, matching the seven thumbnails requested in
        // onViewClicked; the list holds only the frames that saved, so it can have fewer than
        // seven entries.
        if (index ==6){
            //生成七张封面
            Intent intent = new Intent(TCVideoPublishActivity.this,ChooseCoverActivity.class);
            // The CoverBean list travels in the intent as a Serializable; request code 1 is the
            // code that onActivityResult checks.
            intent.putExtra("list",(Serializable)coverBeanList);
            startActivityForResult(intent,1);
        }
    }

    private void initWorkLoadingProgress() {
        if (mWorkProgressFragment == null) {
            mWorkProgressFragment = VideoWorkProgressFragment.newInstance("视频上传中...");
        }
        // Resets to 0 so each upload starts from an empty bar.
        mWorkProgressFragment.setProgress(0);
    }

    @OnClick({R.id.img_back, R.id.tv_choose_cover, R.id.tv_save, R.id.tv_publish, R.id.rl_class})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.tv_choose_cover://选择封面
                Toasty.info(this,"缩略图生成中").show();
                // Clearing first keeps thumbnails from an earlier request out of the new picker
                // list.
                coverBeanList.clear();
                TXVideoEditer txVideoEditer = new TXVideoEditer(TCVideoPublishActivity.this);//创建编辑对象
                txVideoEditer.setVideoPath(mVideoPath);//设置视频源文件url
                // Seven thumbnails at 200 by 399 pixels; the listener saves each one, and the last
                // one opens the picker.
                txVideoEditer.getThumbnail(7, 200, 399, false, mThumbnailListener);//生成7张封面

                break;
            case R.id.tv_save://保存草稿
                downloadRecord();
                break;
            case R.id.tv_publish://发布
                // The limit is 60 * 1000 = 60000 ms: a 60000 ms video publishes, a 60001 ms one is
                // refused.
                if (mVideoDuration>60*1000){
                    Toasty.error(this,"无法上传超过60秒的视频").show();
                }else {
                    publish();
                }
                break;
            case R.id.rl_class://选择分类

                showClassDialog();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the cover picker; resultCode is not checked, so any returned intent
        // with a "cover" extra replaces the cover.
        if (requestCode == 1){
            if (data!=null){
                mCoverImagePath = data.getExtras().getString("cover");
                Glide.with(this).load(Uri.fromFile(new File(mCoverImagePath))).into(imgCover);
            }
        }
    }

    /**用户主动发布，先获取签名，再执行上传*/
    private void publish() {


        // Stops before the signature request when no cover is set; isEmpty catches both null and
        // "".
        if(TextUtils.isEmpty(mCoverImagePath)){
            Toasty.error(TCVideoPublishActivity.this,"请选择视频封面").show();
            return;
        }


        // The signature request runs first; only its success shows the progress dialog and starts
        // the upload.
        RxHttpUtils.createApi(Api.class)
                .getvideosign()
                .compose(Transformer.switchSchedulers(new LoadingDialog(this)))
                .subscribe(new MyObserver() {
                    @Override
                    protected void onError(String error) {
                        Toasty.error(TCVideoPublishActivity.this,error).show();
                    }

                    @Override
                    protected void onSuccess(String json, String msg) {
                        mWorkProgressFragment.show(getSupportFragmentManager(), "work_progress");

                        VideoSignRes videoSignRes = HTTPUtils.getGson().fromJson(json, VideoSignRes.class);
                        signature = videoSignRes.getData().getSign();
                        // A new uploader is made for each publish, on the application context and
                        // with a fixed custom id.
                        TXUGCPublish txugcPublish = new TXUGCPublish(MyApplication.getApplication(), "customID");

                        txugcPublish.setListener(new TXUGCPublishTypeDef.ITXVideoPublishListener() {
                            @Override
                            public void onPublishProgress(long uploadBytes, long totalBytes) {
                                // Percentage from the byte counts: 512 of 2048 bytes gives 0.25 *
                                // 100 = 25.
                                mWorkProgressFragment.setProgress((int)(Double.parseDouble(uploadBytes+"")/Double.parseDouble(totalBytes+"")*100));
                            }

                            @Override
                            public void onPublishComplete(TXUGCPublishTypeDef.TXPublishResult result) {
                                TXLog.d(TAG, "onPublishComplete [" + result.retCode + "/" + ((result.retCode == 0) ? result.videoURL : result.descMsg) + "]");
                                // Any non-zero retCode is a failure: the dialog closes and the
                                // message is shown, so callBackOwn runs only for code 0.
                                if (result.retCode != 0) {
                                    mWorkProgressFragment.dismissAllowingStateLoss();
                                    Toasty.error(TCVideoPublishActivity.this,"上传失败：" + result.descMsg).show();
                                    return;
                                }

                                Toasty.success(TCVideoPublishActivity.this,"上传成功").show();

                                // Hands the video id and the URLs to the app's own server.
                                callBackOwn(result);
                            }});
                        // The listener is set before publishVideo so that progress and completion
                        // events reach it.
                        TXUGCPublishTypeDef.TXPublishParam param = new TXUGCPublishTypeDef.TXPublishParam();
                        param.signature = signature;// 上传所需要的签名
                        param.videoPath = mVideoPath;//视频文件路径
                        param.coverPath = mCoverImagePath;//封面路径
                        txugcPublish.publishVideo(param);
                    }
                });
    }

    //自己的后台回调接口
    LocationBean locationBean;
    private String latitudeStr;
    private String longitudeStr;
    /**
     * Fills the shared map field and posts it; keys are overwritten on each call, so a repeated
     * publish sends the latest values, and cid is "" when no category was picked.
     */
    private void callBackOwn(TXUGCPublishTypeDef.TXPublishResult result) {
        // Location comes from the single GPS reading taken in initData, not from a fresh one.
        latitudeStr = locationBean.getLatitude();
        longitudeStr = locationBean.getLongitude();
        map.put("vod_id",result.videoId);
        map.put("vod_url",result.videoURL);
        map.put("photo",result.coverURL);
        map.put("description",etDescription.getText().toString());
        // Duration is put as a long in milliseconds, which is why map holds Object values.
        map.put("duration",mVideoDuration);
        map.put("category_id",cid);
        map.put("latitude",latitudeStr);
        map.put("music",mVideoBgm);
        map.put("longitude",longitudeStr);

        RxHttpUtils.createApi(Api.class)
                .publishvideo(map)
                .compose(Transformer.switchSchedulers(new LoadingDialog(this)))
                .subscribe(new MyObserver() {
                    @Override
                    protected void onError(String error) {
                        Toasty.error(TCVideoPublishActivity.this,error).show();
                    }

                    @Override
                    protected void onSuccess(String json, String msg) {
                        Toasty.success(TCVideoPublishActivity.this,"上传成功").show();
                        // The activity closes only after the server accepts the post.
                        finish();
                    }
                });
    }

    /**
     * Empty body, so nothing runs for this screen when the base class calls this hook.
     */
    @Override
    protected void onBackKeyDown() {

    }

    /**
     * 保存视频到相册
     */
    private void downloadRecord() {
        // When the video file does not exist, nothing happens and the screen stays open.
        File videoFile = new File(mVideoPath);
        if (videoFile.exists()) {
            try {
                // The target keeps the original file name inside the public DCIM folder.
                File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath()
                        + File.separator + videoFile.getName());
                // renameTo moves rather than copies and can fail, for example across filesystems;
                // the save then stops with an error.
                if (!videoFile.renameTo(file)) {
                    Toasty.error(this, "保存失败").show();
                    return;
                }
                // Later publishing uses the moved file, because the old path no longer exists.
                mVideoPath = file.getAbsolutePath();
                ContentValues values = initCommonContentValues(file);
                values.put(MediaStore.MediaColumns.DATE_TAKEN, System.currentTimeMillis());
                values.put(MediaStore.MediaColumns.MIME_TYPE, "video/mp4");
                values.put(MediaStore.MediaColumns.DURATION, mVideoDuration);
                // The video row is inserted first because insertVideoThumb finds it by its DATA
                // path to get its id.
                getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
                insertVideoThumb(file.getPath(), mCoverImagePath);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Reached whenever the file existed and the move succeeded, including when a call
            // inside the try threw.
            Toasty.success(this, "保存成功").show();
            finish();
        }
    }

    /**
     * Title and display name both use the file name; added and modified share one timestamp.
     */
    private static ContentValues initCommonContentValues(File file) {
        long timeModifiedMillis = System.currentTimeMillis();
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.TITLE, file.getName());
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, file.getName());
        values.put(MediaStore.MediaColumns.DATE_MODIFIED, timeModifiedMillis);
        values.put(MediaStore.MediaColumns.DATE_ADDED, timeModifiedMillis);
        values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
        values.put(MediaStore.MediaColumns.SIZE, file.length());
        return values;
    }

    /**
     * Looks up the video row by its DATA path and, if it is found, adds a mini-kind thumbnail row
     * that points at the cover file; with no matching row nothing is inserted.
     */
    private void insertVideoThumb(String videoPath, String thumbPath) {
        String videoId = null;
        ContentResolver cr = getContentResolver();
        String[] projection = {MediaStore.MediaColumns._ID};
        String selection = String.format("%s = ?", MediaStore.MediaColumns.DATA);
        String[] selectionArgs = new String[]{videoPath};
        Cursor cursor = cr.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, selection, selectionArgs, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                videoId = cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                ContentValues values = new ContentValues();
                values.put(MediaStore.MediaColumns.DATA, thumbPath);
                values.put(MediaStore.Video.Thumbnails.VIDEO_ID, videoId);
                values.put(MediaStore.Video.Thumbnails.KIND, MediaStore.Video.Thumbnails.MINI_KIND);
                BitmapFactory.Options o = new BitmapFactory.Options();
                o.inJustDecodeBounds = true;
                // 只解码尺寸，不生成Bitmap
                BitmapFactory.decodeFile(thumbPath, o);
                // Width and height are stored only when the cover could be decoded; an unreadable
                // file leaves them out.
                if (o.outWidth > 0 && o.outHeight > 0) {
                    values.put(MediaStore.MediaColumns.WIDTH, o.outWidth);
                    values.put(MediaStore.MediaColumns.HEIGHT, o.outHeight);
                }
                cr.insert(MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI, values);
            }
            // The cursor is closed whether or not a row matched.
            cursor.close();
        }
    }

    /**
     * Rebuilt each time the category picker opens.
     */
    Dialog ClassDialog;
    private ClassPublishAdapter classAdapter;
    /**
     * Categories from getClassItem, shared with the adapter; each item's selected flag drives what
     * the grid shows.
     */
    private List<ClassRes.DataBean.ListBean> listClass = new ArrayList<>();
    /**
     * Chosen category id, "" until the user picks one; sent as category_id.
     */
    private String cid = "";
    /**
     * Request body that callBackOwn fills and reuses.
     */
    private HashMap<String, Object> map = new HashMap<>();
    private void showClassDialog() {

        ClassDialog = new Dialog(this, R.style.ActionSheetDialogStyle);
        View inflate = LayoutInflater.from(this).inflate(R.layout.dialog_class, null);
        GridView classView = inflate.findViewById(R.id.grid_view);
        classView.setAdapter(classAdapter);
        // The adapter gets the same list object, so the selection flags set in the click handler
        // are what it shows next time.
        classAdapter.setList(listClass);
        classView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Every flag is cleared first so exactly one category stays selected.
                for (int i = 0; i < listClass.size(); i++) {
                    listClass.get(i).setSelected(false);
                }
                listClass.get(position).setSelected(true);
                cid = listClass.get(position).getId()+"";
                tvClass.setText(listClass.get(position).getName());
                ClassDialog.dismiss();

            }
        });
        ClassDialog.setContentView(inflate);
        Window dialogWindow = ClassDialog.getWindow();
        // Without a window the dialog is not shown.
        if (dialogWindow == null) {
            return;
        }
        dialogWindow.setGravity(Gravity.BOTTOM);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Full screen width, anchored at the bottom.
        lp.width = dm.widthPixels;
        ClassDialog.getWindow().setAttributes(lp);
        ClassDialog.show();
    }
}
