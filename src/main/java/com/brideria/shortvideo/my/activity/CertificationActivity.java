/*
 * Runs the identity verification screen. On start it asks the server for the user's verification
 * status and shows one of four layouts: the submit form, pending, verified or rejected. In the
 * form, each card photo comes from the card camera. It is then compressed with Luban, previewed
 * with Glide and uploaded through PictureUploadUtils, whose callbacks store the returned server
 * address. The text watchers and the upload callbacks all call checkInput, which enables submit
 * only once both text fields and both addresses are set. Submitting posts the four values and
 * switches to the pending layout.
 */
package com.brideria.shortvideo.my.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.allen.library.RxHttpUtils;
import com.allen.library.interceptor.Transformer;
import com.bumptech.glide.Glide;
import com.wildma.idcardcamera.camera.IDCardCamera;
import com.brideria.shortvideo.R;
import com.brideria.shortvideo.bean.CertificationRes;
import com.brideria.shortvideo.common.Api;
import com.brideria.shortvideo.common.activity.BaseActivity;
import com.brideria.shortvideo.common.utils.HTTPUtils;
import com.brideria.shortvideo.common.utils.MyObserver;
import com.brideria.shortvideo.common.utils.PictureUploadUtils;
import com.brideria.shortvideo.common.widget.LoadingDialog;

import es.dmoral.toasty.Toasty;

import java.io.File;
import java.util.HashMap;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class CertificationActivity extends BaseActivity {

    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.et_real_name)
    EditText etRealName;
    @BindView(R.id.ll_name)
    LinearLayout llName;
    @BindView(R.id.et_id)
    EditText etId;
    @BindView(R.id.ll_id)
    LinearLayout llId;
    @BindView(R.id.img_b)
    ImageView imgB;
    @BindView(R.id.img_f)
    ImageView imgF;
    @BindView(R.id.tv_tip)
    TextView tvTip;
    @BindView(R.id.tv_submit)
    Button tvSubmit;
    @BindView(R.id.layout_submit)
    ConstraintLayout layoutSubmit;
    @BindView(R.id.img_success)
    ImageView imgSuccess;
    @BindView(R.id.tv_tip_success)
    TextView tvTipSuccess;
    @BindView(R.id.tv_real_name_success)
    TextView tvRealNameSuccess;
    @BindView(R.id.ll_name_success)
    LinearLayout llNameSuccess;
    @BindView(R.id.tv_id_success)
    TextView tvIdSuccess;
    @BindView(R.id.ll_id_success)
    LinearLayout llIdSuccess;
    @BindView(R.id.layout_success)
    ConstraintLayout layoutSuccess;
    @BindView(R.id.img_retry)
    ImageView imgRetry;
    @BindView(R.id.tv_reason)
    TextView tvReason;
    @BindView(R.id.tv_retry)
    TextView tvRetry;
    @BindView(R.id.layout_retry)
    ConstraintLayout layoutRetry;
    @BindView(R.id.img_wait)
    ImageView imgWait;
    @BindView(R.id.tv_tip1)
    TextView tvTip1;
    @BindView(R.id.tv_tip2)
    TextView tvTip2;
    @BindView(R.id.tv_tip3)
    TextView tvTip3;
    @BindView(R.id.layout_wait)
    ConstraintLayout layoutWait;
    @BindView(R.id.tv_reason2)
    TextView tvReason2;

    /**
     * Server addresses of the uploaded card photos. Each stays empty until its upload reports
     * success, and is emptied by a failed upload of a new photo. While either is empty the submit
     * button stays disabled.
     */
    private String idCardF = "";
    private String idCardB = "";

    /**
     * The last text read from the name and number fields by checkInput. toCertification sends
     * these stored values rather than reading the fields again; this is safe because every edit
     * re-runs checkInput.
     */
    private String nameStr = "";
    private String idStr = "";

    /**
     * The request body is reused across submits, and each submit overwrites the same four keys.
     */
    private HashMap<String, Object> map = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_certification);
        ButterKnife.bind(this);

        initData();
    }

    /**
     * Starts the status request first, then registers the upload callbacks and text watchers. The
     * watchers make every edit re-run checkInput, so the button's enabled state tracks the fields.
     */
    private void initData() {
        checkIdentity();

        // The B callback receives the front photo's upload result, because toLuban routes the
        // front type to PictureBUpload. The listener is set on the shared instance returned by
        // getInstance().
        PictureUploadUtils.getInstance().setBfinishedListener(new PictureUploadUtils.bFinished() {
            @Override
            public void success(String serverAddress) {
                idCardB = serverAddress;
                checkInput();
            }

            @Override
            public void failed(String msg) {
                // Clearing the address on failure disables submit again, even if an earlier upload
                // of this side had succeeded.
                idCardB = "";
                checkInput();
                Toasty.error(CertificationActivity.this, msg).show();
            }
        });

        // Receives the back photo's result, as toLuban sends every non-front type to
        // PictureFUpload.
        PictureUploadUtils.getInstance().setFfinishedListener(new PictureUploadUtils.fFinished() {
            @Override
            public void success(String serverAddress) {
                idCardF = serverAddress;
                checkInput();
            }

            @Override
            public void failed(String msg) {
                idCardF = "";
                checkInput();
                Toasty.error(CertificationActivity.this, msg).show();
            }
        });

        etId.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                checkInput();
            }
        });

        etRealName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                checkInput();
            }
        });
    }

    /**
     * Enables submit only when all four values are non-empty. For example, with name "A", number
     * "1" and only the front uploaded, idCardF is still empty, so the button stays disabled.
     */
    private void checkInput() {
        nameStr = etRealName.getText().toString();
        idStr = etId.getText().toString();
        if (TextUtils.isEmpty(idCardB) || TextUtils.isEmpty(idCardF) || TextUtils.isEmpty(nameStr) || TextUtils.isEmpty(idStr)) {
            tvSubmit.setEnabled(false);
        } else {
            tvSubmit.setEnabled(true);
        }
    }

    /**
     * Fetches the verification status behind a LoadingDialog and picks which layout is visible.
     * Each handled branch sets all four layouts, so exactly one of them shows.
     */
    private void checkIdentity() {
        RxHttpUtils
                .createApi(Api.class)
                .useridentity()
                .compose(Transformer.switchSchedulers(new LoadingDialog(this)))
                .subscribe(new MyObserver() {

                    @Override
                    protected void onError(String msg) {
                        // Without the status no layout can be chosen.
                        Toasty.error(CertificationActivity.this, msg).show();
                        finish();
                    }

                    @Override
                    protected void onSuccess(String data, String resultMsg) {
                        CertificationRes certificationRes = HTTPUtils.getGson().fromJson(data, CertificationRes.class);
                        // A null status means nothing has been submitted yet, so the form is
                        // shown. A status other than "0", "1" or "2" matches no case and leaves
                        // the layouts untouched.
                        if (certificationRes.getData().getStatus() != null) {
                            switch (certificationRes.getData().getStatus()) {
                                case "0"://待审核
                                    layoutSubmit.setVisibility(View.GONE);
                                    layoutRetry.setVisibility(View.GONE);
                                    layoutSuccess.setVisibility(View.GONE);
                                    layoutWait.setVisibility(View.VISIBLE);
                                    break;

                                case "1"://成功
                                    layoutSubmit.setVisibility(View.GONE);
                                    layoutRetry.setVisibility(View.GONE);
                                    layoutSuccess.setVisibility(View.VISIBLE);
                                    layoutWait.setVisibility(View.GONE);

                                    // The verified layout shows the name and number returned by
                                    // the server.
                                    tvRealNameSuccess.setText(certificationRes.getData().getRealname());
                                    tvIdSuccess.setText(certificationRes.getData().getCard_no());
                                    break;

                                case "2"://失败
                                    layoutSubmit.setVisibility(View.GONE);
                                    layoutRetry.setVisibility(View.VISIBLE);
                                    layoutSuccess.setVisibility(View.GONE);
                                    layoutWait.setVisibility(View.GONE);

                                    // The rejection reason from the server is shown after a fixed
                                    // prefix.
                                    tvReason2.setText("小贴士：" + certificationRes.getData().getReason());

                                    // The string has nine characters, so the span from 5 to 9
                                    // colours its last four characters #5c34f7.
                                    Spannable s = new SpannableStringBuilder("你可以进行重新申请");
                                    s.setSpan(new ForegroundColorSpan(Color.parseColor("#5c34f7")), 5, 9, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                                    tvRetry.setText(s);
                                    break;

                            }
                        } else {
                            layoutSubmit.setVisibility(View.VISIBLE);
                            layoutRetry.setVisibility(View.GONE);
                            layoutSuccess.setVisibility(View.GONE);
                            layoutWait.setVisibility(View.GONE);
                        }
                    }

                });
    }

    /**
     * img_b opens the camera for the card front and img_f for the back. The chosen type comes back
     * as the request code in onActivityResult.
     */
    @OnClick({R.id.img_b, R.id.img_f, R.id.img_back, R.id.tv_retry, R.id.tv_submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_b:
                IDCardCamera.create(this).openCamera(IDCardCamera.TYPE_IDCARD_FRONT);
                break;

            case R.id.img_f:
                IDCardCamera.create(this).openCamera(IDCardCamera.TYPE_IDCARD_BACK);
                break;

            case R.id.img_back:
                finish();
                break;

            // Reapplying only shows the form again. The stored addresses and field text are kept,
            // so submit may already be enabled.
            case R.id.tv_retry:
                layoutSubmit.setVisibility(View.VISIBLE);
                layoutRetry.setVisibility(View.GONE);
                layoutSuccess.setVisibility(View.GONE);
                layoutWait.setVisibility(View.GONE);
                break;

            case R.id.tv_submit:
                toCertification();
                break;
        }
    }

    /**
     * Sends the name, the number and both photo addresses. The back photo's address goes as
     * card_emblem and the front's as card_avatar. The method is reached only through the submit
     * button, which checkInput enables.
     */
    private void toCertification() {
        map.put("realname", nameStr);
        map.put("card_no", idStr);
        map.put("card_emblem", idCardF);
        map.put("card_avatar", idCardB);
        RxHttpUtils
                .createApi(Api.class)
                .useridentitymod(map)
                .compose(Transformer.switchSchedulers(new LoadingDialog(this)))
                .subscribe(new MyObserver() {
                    @Override
                    protected void onError(String msg) {
                        Toasty.error(CertificationActivity.this, msg).show();
                    }

                    @Override
                    protected void onSuccess(String data, String resultMsg) {
                        // On success the pending layout is shown, the same one that status "0"
                        // selects on a later visit.
                        layoutSubmit.setVisibility(View.GONE);
                        layoutRetry.setVisibility(View.GONE);
                        layoutSuccess.setVisibility(View.GONE);
                        layoutWait.setVisibility(View.VISIBLE);
                        Toasty.success(CertificationActivity.this,"提交成功，请等待审核").show();
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other result codes and empty paths are ignored. The request code is the card type passed
        // to openCamera.
        if (resultCode == IDCardCamera.RESULT_CODE) {
            String imagePath = IDCardCamera.getImagePath(data);
            if (!TextUtils.isEmpty(imagePath)) {
                if (requestCode == IDCardCamera.TYPE_IDCARD_FRONT) {//正面照
                    toLuban(IDCardCamera.TYPE_IDCARD_FRONT, imagePath);
                } else if (requestCode == IDCardCamera.TYPE_IDCARD_BACK) {//反面照
                    toLuban(IDCardCamera.TYPE_IDCARD_BACK, imagePath);
                }
            }
        }
    }

    /**
     * Compresses the photo into getPath(), then shows it and uploads it. The front goes to imgB and
     * the B upload; any other type goes to imgF and the F upload.
     */
    private void toLuban(int type, String imagePath) {
        // ignoreBy(1024) leaves files of up to 1024 KB uncompressed. The filter below skips
        // compression for empty paths and for paths ending in .gif, in any letter case.
        Luban
                .with(this)
                .load(imagePath)
                .ignoreBy(1024)
                .setTargetDir(getPath())
                .filter(new CompressionPredicate() {
                    @Override
                    public boolean apply(String path) {
                        return !(TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif"));
                    }
                })
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {
                        // Only a notice is shown here; the preview and upload wait for onSuccess.
                        Toasty.info(CertificationActivity.this, "图片压缩中，请稍后").show();
                    }

                    @Override
                    public void onSuccess(File file) {
                        // type decides which preview and which upload the compressed file goes to.
                        if (type == IDCardCamera.TYPE_IDCARD_FRONT) {
                            Glide
                                    .with(CertificationActivity.this)
                                    .load(file)
                                    .into(imgB);
                            PictureUploadUtils.getInstance().PictureBUpload(CertificationActivity.this, file);
                        } else {
                            Glide
                                    .with(CertificationActivity.this)
                                    .load(file)
                                    .into(imgF);
                            PictureUploadUtils.getInstance().PictureFUpload(CertificationActivity.this, file);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A compression error leaves the stored address for that side unchanged,
                        // so the submit state does not move.
                        Toasty.error(CertificationActivity.this, e.getMessage()).show();
                    }
                }).launch();
    }

    /**
     * Builds the YGSHORTVIDEO folder path under the external storage root and creates the folder
     * if it is missing. The path, with its trailing slash, is returned whether or not mkdirs
     * succeeds; mkdirs also returns false when the folder already exists.
     */
    private String getPath() {
        String path = Environment.getExternalStorageDirectory() + "/YGSHORTVIDEO/";
        File file = new File(path);
        if (file.mkdirs()) {

        }
        return path;
    }

    /**
     * An empty override of BaseActivity's back-key hook, so nothing runs here when it is called.
     */
    @Override
    protected void onBackKeyDown() {

    }
}
