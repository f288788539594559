/*
 * Loads the user's profile from the userinfo call and lets it be edited and sent back through
 * setuserinfo. The text views are the working copy of nickname, WeChat id, sex and signature.
 * Dialogs write into them and setInfo reads them back. The place and coordinates live in string
 * fields, filled first by getInfo and then by the place-picker result. A new avatar goes through
 * permissions, album or camera, UCrop cropping, Luban compression and upload, and the upload
 * listener stores the returned URL in avatar. A save sends that URL only once an upload has
 * succeeded.
 */
package com.brideria.shortvideo.my.activity;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.allen.library.RxHttpUtils;
import com.allen.library.interceptor.Transformer;
import com.bumptech.glide.Glide;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;
import com.brideria.shortvideo.R;
import com.brideria.shortvideo.bean.GetUserInfoRes;
import com.brideria.shortvideo.bean.LocationsBean;
import com.brideria.shortvideo.common.Api;
import com.brideria.shortvideo.common.activity.BaseActivity;
import com.brideria.shortvideo.common.utils.GlideUtils;
import com.brideria.shortvideo.common.utils.HTTPUtils;
import com.brideria.shortvideo.common.utils.MyObserver;
import com.brideria.shortvideo.common.utils.PictureUploadUtils;
import com.brideria.shortvideo.common.utils.PicturesUtils;
import com.brideria.shortvideo.common.widget.AvatarDialog;
import com.brideria.shortvideo.common.widget.LoadingDialog;
import com.brideria.shortvideo.common.widget.MyAvatarDialog;
import com.brideria.shortvideo.common.widget.MyCoverDialog;
import com.brideria.shortvideo.common.widget.MyEditInputDialog;
import com.brideria.shortvideo.common.widget.MyEditSignDialog;
import com.brideria.shortvideo.common.widget.MySexDialog;
import com.brideria.shortvideo.common.widget.NiceImageView;
import com.brideria.shortvideo.my.MyFragment;

import es.dmoral.toasty.Toasty;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/*
- 功能：个人信息页面的添加与编辑
*/
public class EditProfileActivity extends BaseActivity implements MyCoverDialog.OnCenterItemClickListener {

    /**
     * The type passed to MyEditInputDialog and switched on in its listener: EDIT_NAME edits the
     * nickname, EDIT_WX the WeChat id.
     */
    private static final int EDIT_NAME = 0x01;
    private static final int EDIT_WX = 0x02;
    /**
     * Request code for PlaceSelectedActivity. It must differ from CHOOSE_PICTURE,
     * REQUEST_TAKE_PHOTO_CODE and UCrop.REQUEST_CROP, because all four results arrive in the same
     * onActivityResult and are told apart only by this code.
     */
    private static final int SELECTED_PLACE = 0x04;
    /**
     * Filled by ButterKnife.bind in onCreate, which must run before initData because getInfo's
     * callback and the click handlers write into these views.
     */
    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.tv_save)
    TextView tvSave;
    @BindView(R.id.img_header)
    NiceImageView imgHeader;
    @BindView(R.id.img_right1)
    ImageView imgRight1;
    @BindView(R.id.tv_nickname)
    TextView tvNickname;
    @BindView(R.id.rl_nickname)
    RelativeLayout rlNickname;
    @BindView(R.id.img_right2)
    ImageView imgRight2;
    @BindView(R.id.tv_wx_id)
    TextView tvWxId;
    @BindView(R.id.rl_wx_id)
    RelativeLayout rlWxId;
    @BindView(R.id.img_right3)
    ImageView imgRight3;
    @BindView(R.id.tv_sex)
    TextView tvSex;
    @BindView(R.id.rl_sex)
    RelativeLayout rlSex;
    @BindView(R.id.img_right4)
    ImageView imgRight4;
    @BindView(R.id.tv_location)
    TextView tvLocation;
    @BindView(R.id.rl_location)
    RelativeLayout rlLocation;
    @BindView(R.id.img_right6)
    ImageView imgRight6;
    @BindView(R.id.tv_sign)
    TextView tvSign;
    @BindView(R.id.rl_sign)
    RelativeLayout rlSign;
    @BindView(R.id.rl_avatar)
    RelativeLayout rlAvatar;
    /**
     * The nickname, WeChat and signature dialogs are built anew on each tap, so each one opens
     * with the current text of its row.
     */
    private MyEditInputDialog nickDialog;
    private MyEditInputDialog wxDialog;
    private MyEditInputDialog taobaoDialog;
    private MyEditSignDialog signDialog;
    private AvatarDialog avatarShowDialog;
    /**
     * Built once in initData and reused. Its listener copies the chosen label straight into tvSex,
     * and setInfo later maps that label back to a code.
     */
    private MySexDialog sexDialog;
    /**
     * Chooser for album, camera or viewing the current avatar. It is built once in initData and
     * shown only after the three permissions are granted.
     */
    private MyAvatarDialog avatoarDialog;
    /**
     * Last picture source: the album URI, the camera target or the URI the camera returned. It is
     * fed to initUCrop and, when set, is shown by the view-avatar option instead of header.
     */
    private Uri mUri;
    /**
     * Request codes for album and camera; onActivityResult tells the two results apart by these
     * values.
     */
    private static final int CHOOSE_PICTURE = 98;
    private static final int REQUEST_TAKE_PHOTO_CODE = 99;
    private PicturesUtils picturesUtils = new PicturesUtils();
    /**
     * Output of the crop step, read from UCrop in onActivityResult and handed to toLuban.
     */
    private Uri resultUri;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Bind only after setContentView, since binding looks the views up in the inflated layout.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_profile);
        ButterKnife.bind(this);
        initData();
    }

    /**
     * Request body for setuserinfo. It is a field and is never cleared, so keys put by one save
     * stay for the next; once avatar has been put, it is sent again on later saves.
     */
    private HashMap<String, Object> mapsetInfo = new HashMap();

    /**
     * Registers the callbacks before anything can fire them, then starts the profile load. The
     * upload listener is set on the PictureUploadUtils instance, so the URL from a later upload
     * lands in avatar.
     */
    private void initData() {
        PictureUploadUtils.getInstance().setfinishedListner(new PictureUploadUtils.finished() {
            @Override
            public void success(String url) {
                // This assignment is the only thing that makes setInfo include an avatar. A save
                // made before the upload succeeds keeps the server's current avatar.
                avatar = url;
            }

            @Override
            public void failed(String msg) {
                Toasty.error(EditProfileActivity.this, msg).show();
            }
        });
        sexDialog = new MySexDialog(this);
        sexDialog.setOnCenterItemClickListener(new MySexDialog.OnCenterItemClickListener() {
            @Override
            public void OnItemClick(View view, int position, String s) {
                // s is the label shown to the user, and setInfo maps it to 1, 0 or 2. A label it
                // does not match leaves sex at its previous value.
                tvSex.setText(s);
            }
        });
        avatoarDialog = new MyAvatarDialog(this);
        avatoarDialog.setOnCenterItemClickListener(new MyAvatarDialog.OnCenterItemClickListener() {
            @Override
            public void OnItemClick(View view, int position) {
                // 1 opens the album, 2 the camera and 3 previews the current avatar; the results
                // of 1 and 2 return in onActivityResult.
                switch (position) {
                    case 1:
                        picturesUtils.openAlbum(EditProfileActivity.this, CHOOSE_PICTURE);
                        break;
                    case 2:
                        // The camera target URI is kept so onActivityResult can crop it when the
                        // camera returns no URI. Option 3 also shows it in preference to the
                        // server avatar.
                        mUri = picturesUtils.openCamera(EditProfileActivity.this, REQUEST_TAKE_PHOTO_CODE);
                        break;
                    case 3:
                        //查看头像
                        if (mUri != null) {
                            avatarShowDialog = new AvatarDialog(EditProfileActivity.this, mUri);
                        } else {
                            // header is the avatar URL from getInfo and stays empty until that
                            // call succeeds.
                            avatarShowDialog = new AvatarDialog(EditProfileActivity.this, header);
                        }

                        avatarShowDialog.show();
                        break;
                }
            }
        });
        // Started last, so the dialogs and the upload listener already exist when the profile
        // arrives.
        getInfo();
    }


    /**
     * 获取用户信息
     */
    private void getInfo() {
        RxHttpUtils.createApi(Api.class)
                .userinfo()
                .compose(Transformer.switchSchedulers(new LoadingDialog(this)))
                .subscribe(new MyObserver() {
                    @Override
                    protected void onSuccess(String result, String msg) {
                        // Parses result with the shared Gson into GetUserInfoRes and fills each
                        // row from its data.
                        GetUserInfoRes getUserInfoRes = HTTPUtils.getGson().fromJson(result, GetUserInfoRes.class);
                        // Kept for the view-avatar option when no new picture has been picked.
                        header = getUserInfoRes.getData().getAvatar();
                        GlideUtils.loadImageView(EditProfileActivity.this, getUserInfoRes.getData().getAvatar(), imgHeader);
                        tvNickname.setText(getUserInfoRes.getData().getName());
                        tvWxId.setText(getUserInfoRes.getData().getWechat_id());
                        // Server codes map to labels: 1 to 男, 0 to 女 and 2 to 保密. Any other code
                        // leaves tvSex unchanged. For example, sex 0 shows 女, and a later save
                        // sends "0" again.
                        switch (getUserInfoRes.getData().getSex()) {
                            case 1:
                                tvSex.setText("男");
                                break;
                            case 0:
                                tvSex.setText("女");
                                break;
                            case 2:
                                tvSex.setText("保密");
                                break;
                        }
                        tvLocation.setText(getUserInfoRes.getData().getAddress());
                        // The place, coordinates and city code are kept as strings, so a save
                        // without picking a new place sends the values loaded from the server.
                        address = getUserInfoRes.getData().getAddress();
                        address_latitude = getUserInfoRes.getData().getAddress_latitude();
                        address_longitude = getUserInfoRes.getData().getAddress_longitude();
                        address_citycode = getUserInfoRes.getData().getAddress_citycode();
                        tvSign.setText(getUserInfoRes.getData().getSignature());
                    }

                    @Override
                    protected void onError(String msg) {
                        // Without the loaded values a save would overwrite the profile with blanks.
                        Toasty.error(EditProfileActivity.this, msg).show();
                        finish();
                    }
                });
    }


    /**
     * URL from the last successful upload; empty means there is no new avatar to send.
     */
    private String avatar = "";
    private String header = "";
    /**
     * Snapshot fields written by setInfo just before the request. The text views, not these
     * fields, hold the edits.
     */
    private String nickName;
    private String wxId;
    private String sex;
    private String sign;
    /**
     * Whatever getInfo or the place picker last stored; setInfo sends these as they are.
     */
    private String address;
    private String address_latitude;
    private String address_longitude;
    private String address_citycode;

    /**
     * 保存个人信息并提交到后台
     */
    private void setInfo() {
        // Reads every row back from its text view, so what the screen shows is what gets saved.
        nickName = tvNickname.getText().toString();
        wxId = tvWxId.getText().toString();
        // Reverse of the mapping in getInfo: 男 gives "1", 女 gives "0" and 保密 gives "2". Any other
        // text keeps sex as it was, which is null before the first match.
        switch (tvSex.getText().toString()) {
            case "男":
                sex = "1";
                break;
            case "女":
                sex = "0";
                break;
            case "保密":
                sex = "2";
                break;
        }
        sign = tvSign.getText().toString();
        // Only an uploaded avatar URL is put, so the server avatar is left alone when the picture
        // was not changed.
        if (!TextUtils.isEmpty(avatar)) {
            mapsetInfo.put("avatar", avatar);
        }
        // The other keys are put on every save, even when they are unchanged.
        mapsetInfo.put("nickname", nickName);
        mapsetInfo.put("wechat_id", wxId);
        mapsetInfo.put("sex", sex);
        mapsetInfo.put("address", address);
        mapsetInfo.put("signature", sign);
        mapsetInfo.put("address_citycode", address_citycode);
        mapsetInfo.put("address_longitude", address_longitude);
        mapsetInfo.put("address_latitude", address_latitude);

        // On success a toast is shown and the screen stays open; nothing is reloaded from the
        // server.
        RxHttpUtils.createApi(Api.class)
                .setuserinfo(mapsetInfo)
                .compose(Transformer.switchSchedulers(new LoadingDialog(this)))
                .subscribe(new MyObserver() {
                    @Override
                    protected void onError(String msg) {
                        Toasty.error(EditProfileActivity.this, msg).show();
                    }

                    @Override
                    protected void onSuccess(String result, String msg) {
                        Toasty.success(EditProfileActivity.this, "保存成功").show();
                    }
                });
    }

    /**
     * A single handler for the eight clickable views, wired through the view binding.
     */
    @OnClick({R.id.img_back, R.id.rl_nickname, R.id.rl_wx_id, R.id.rl_sex, R.id.rl_location, R.id.rl_sign, R.id.rl_avatar, R.id.tv_save})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.tv_save:
                setInfo();
                break;
            case R.id.rl_nickname:
                //修改昵称
                nickDialog = new MyEditInputDialog(this, "修改昵称", tvNickname.getText().toString(), EDIT_NAME);
                nickDialog.show();
                nickDialog.setOnCenterItemClickListener(new MyEditInputDialog.OnCenterItemClickListener() {
                    @Override
                    public void OnCenterItemClick(View view, String name, int type) {
                        // Both the nickname and the WeChat listeners switch on type, so the text
                        // view updated depends on the type the dialog reports, not on which row
                        // opened it.
                        switch (type) {
                            case EDIT_NAME:
                                tvNickname.setText(name);
                                break;
                            case EDIT_WX:
                                tvWxId.setText(name);
                                break;
                        }

                    }
                });
                break;
            case R.id.rl_wx_id:
                //微信号
                wxDialog = new MyEditInputDialog(this, "修改微信号", tvWxId.getText().toString(), EDIT_WX);
                wxDialog.show();
                wxDialog.setOnCenterItemClickListener(new MyEditInputDialog.OnCenterItemClickListener() {
                    @Override
                    public void OnCenterItemClick(View view, String name, int type) {
                        switch (type) {
                            case EDIT_NAME:
                                tvNickname.setText(name);
                                break;
                            case EDIT_WX:
                                tvWxId.setText(name);
                                break;
                        }

                    }
                });
                break;
            case R.id.rl_sex:
                //性别
                sexDialog.show();
                break;
            case R.id.rl_location:
                //所在地
                Intent intent = new Intent(this, PlaceSelectedActivity.class);
                // The result comes back in onActivityResult under SELECTED_PLACE as a
                // LocationsBean extra.
                startActivityForResult(intent, SELECTED_PLACE);
                break;
            case R.id.rl_sign:
                //签名
                signDialog = new MyEditSignDialog(this, "修改签名", tvSign.getText().toString());
                // The listener is set before show(), unlike with the nickname and WeChat dialogs.
                signDialog.setOnCenterItemClickListener(new MyEditSignDialog.OnCenterItemClickListener() {
                    @Override
                    public void OnCenterItemClick(View view, String name) {
                        tvSign.setText(name);
                    }
                });
                signDialog.show();
                break;
            case R.id.rl_avatar:
                //头像
                RxPermissions rxPermissions = new RxPermissions(this);
                rxPermissions.setLogging(true);
                // request emits a single Boolean that is true only when all three permissions are
                // granted. Any denial shows a toast instead of the chooser.
                rxPermissions
                        .request(Manifest.permission.READ_EXTERNAL_STORAGE
                                , Manifest.permission.WRITE_EXTERNAL_STORAGE
                                , Manifest.permission.CAMERA)
                        .subscribe(new Consumer<Boolean>() {
                            @Override
                            public void accept(Boolean aBoolean) throws Exception {
                                if (aBoolean) {
                                    avatoarDialog.show();
                                } else {
                                    Toasty.error(EditProfileActivity.this, "选择头像需要相关权限").show();
                                }
                            }
                        });
                break;
        }
    }


    /**
     * Empty override of the base hook: no extra action on the back key here.
     */
    @Override
    protected void onBackKeyDown() {

    }

    /**
     * Required by MyCoverDialog.OnCenterItemClickListener. No MyCoverDialog is created in this
     * class, so the body is empty.
     */
    @Override
    public void OnCenterItemClick(MyCoverDialog dialog, View view) {
    }

    /**
     * Branches are tried in order on requestCode and resultCode. Album and camera results go to
     * initUCrop, the crop result goes to toLuban, and the place result goes into the address
     * fields. The last branch matches UCrop.RESULT_ERROR from any request. A cancelled result
     * matches none of the branches and is ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // data is required here because the picked URI comes only from it.
        if (requestCode == CHOOSE_PICTURE && resultCode == RESULT_OK && data != null) {
            //选择照片并裁剪
            mUri = data.getData();
            initUCrop(mUri);
        } else if (requestCode == REQUEST_TAKE_PHOTO_CODE && resultCode == RESULT_OK) {
            //拍照相
            // The photo is in mUri, where the camera was asked to write it, unless the camera
            // answers with the URI of where it saved it.
            if (data != null && data.getData() != null) {
                mUri = data.getData();
            }
            initUCrop(mUri);
        } else if (resultCode == RESULT_OK && requestCode == UCrop.REQUEST_CROP) {
            // UCrop.getOutput gives the URI of the cropped file, which is the mDestinationUri
            // built in initUCrop.
            resultUri = UCrop.getOutput(data);
            toLuban();
        } else if (resultCode == RESULT_OK && requestCode == SELECTED_PLACE) {
            // The picker returns a LocationsBean under EXTRA_DATA. Lat and lon are turned into
            // strings with + "" to match the string fields that getInfo fills.
            LocationsBean location = (LocationsBean) data.getSerializableExtra("EXTRA_DATA");
            address_latitude = location.getLat() + "";
            address_longitude = location.getLon() + "";
            address_citycode = location.getCityCode();
            address = location.getContent();
            // The text view only displays the place; the four fields are what setInfo sends.
            tvLocation.setText(address);
        } else if (resultCode == UCrop.RESULT_ERROR) {
            // UCrop's error comes back in data; getError gives the Throwable whose message is
            // shown.
            Toasty.error(this, UCrop.getError(data).getMessage()).show();
        }
    }

    /**
     * Starts UCrop on uri with a square crop written to a new JPEG in the app cache. The result
     * returns under UCrop.REQUEST_CROP.
     */
    private void initUCrop(Uri uri) {
        // The file name has one-second resolution (yyyyMMdd_HHmmss), so two crops started within
        // the same second write to the same file.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA).format(new Date(System.currentTimeMillis()));
        //拍照相、相册选择之后，再初始化UCrop
        Uri mDestinationUri = Uri.fromFile(new File(getCacheDir(), timeStamp + ".jpg"));
        UCrop.Options options = new UCrop.Options();
        options.setAllowedGestures(UCropActivity.SCALE, UCropActivity.ROTATE, UCropActivity.ALL);// 设置裁剪图片可操作的手势
        options.setToolbarColor(ActivityCompat.getColor(this, R.color.white));
        options.setStatusBarColor(ActivityCompat.getColor(this, R.color.colorPrimary));
        // Lets the user zoom up to five times; 666 ms is the length of the animation that brings
        // the image back inside the crop bounds.
        options.setMaxScaleMultiplier(5);
        options.setImageToCropBoundsAnimDuration(666);
        // Uses a 1:1 ratio with a 1000x1000 cap. A 3000x2000 crop area, for example, is squared
        // and then scaled down to at most 1000x1000.
        UCrop.of(uri, mDestinationUri)
                .withAspectRatio(1, 1)
                .withMaxResultSize(1000, 1000)
                .withOptions(options)
                .start(this, UCrop.REQUEST_CROP);
    }

    /**
     * 压缩
     */
    private void toLuban() {
        // Compresses the cropped file into getPath(). onSuccess shows the result and uploads it,
        // and the upload listener from initData then sets avatar.
        Luban.with(this)
                .load(MyFragment.uriToFile(resultUri, this))
                .ignoreBy(1024)
                .setTargetDir(getPath())
                .filter(new CompressionPredicate() {
                    @Override
                    public boolean apply(String path) {
                        // Returns false for empty paths and for .gif files, in any letter case, so
                        // Luban leaves them uncompressed.
                        return !(TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif"));
                    }
                })
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {
                        Toasty.info(EditProfileActivity.this, "图片压缩中，请稍后").show();
                    }

                    @Override
                    public void onSuccess(File file) {
                        // The local file is shown at once, but its server URL reaches avatar only
                        // when the upload succeeds.
                        Glide.with(EditProfileActivity.this).load(file).into(imgHeader);
                        PictureUploadUtils.getInstance().PictureSingleUpload(EditProfileActivity.this, file);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Toasty.error(EditProfileActivity.this, e.getMessage()).show();
                    }
                }).launch();
    }

    /**
     * 压缩文件路径
     */
    private String getPath() {
        // Directory on external storage, with a trailing slash. mkdirs returns false when the
        // directory already exists, and that result is not used, so the path is returned either
        // way.
        String path = Environment.getExternalStorageDirectory() + "/YGSHORTVIDEO/";
        File file = new File(path);
        if (file.mkdirs()) {
        }
        return path;
    }

    /**
     * 检查是否存在SDCard
     */
    public static boolean hasSdcard() {
        // True only when the external storage state is exactly MEDIA_MOUNTED; a read-only mount
        // gives false.
        return Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
    }

}
