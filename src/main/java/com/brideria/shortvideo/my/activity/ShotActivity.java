/*
 * Shows the user's invite card. On creation it asks the server for invite data for the stored user
 * id, then fills in the invite code, background and avatar images. It renders the invite URL as a
 * QR bitmap on a worker thread and posts the bitmap to a main-looper handler that sizes and shows
 * it. The download button requests storage permissions and, once they are granted, takes a
 * screenshot of the screen through ScreenShotUtils. onDestroy drops queued handler messages.
 */
package com.brideria.shortvideo.my.activity;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.allen.library.RxHttpUtils;
import com.allen.library.interceptor.Transformer;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.tencent.liteav.demo.common.utils.DensityUtil;
import com.brideria.shortvideo.R;
import com.brideria.shortvideo.bean.QrCodeRes;
import com.brideria.shortvideo.common.Api;
import com.brideria.shortvideo.common.activity.BaseActivity;
import com.brideria.shortvideo.common.utils.GlideUtils;
import com.brideria.shortvideo.common.utils.HTTPUtils;
import com.brideria.shortvideo.common.utils.MyObserver;
import com.brideria.shortvideo.common.utils.ScreenShotUtils;
import com.brideria.shortvideo.common.utils.SharedPreferencesUtil;
import com.brideria.shortvideo.common.widget.LoadingDialog;

import es.dmoral.toasty.Toasty;

import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.Map;

public class ShotActivity extends BaseActivity {

    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.img_qrcode_bg)
    ImageView imgQrcodeBg;
    @BindView(R.id.img_qrcode)
    ImageView imgQrcode;
    @BindView(R.id.tv_invite_code)
    TextView tvInviteCode;
    @BindView(R.id.ll_download)
    LinearLayout llDownload;
    @BindView(R.id.img_header)
    ImageView imgHeader;

    /**
     * Request parameters for the invite call; getInfo puts the uid entry before sending.
     */
    private HashMap<String,Object> map = new HashMap<>();
    /**
     * Side length in pixels of the QR bitmap, taken from 200 dp. Both the encoder and the pixel
     * buffer use it, so it must be set before the request can succeed.
     */
    private int size = 0;
    @Override
   protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shot);
        ButterKnife.bind(this);
        // Must run before initData, because the QR thread started from the response reads size.
        size = DensityUtil.dip2px(this,200);
        Log.d("ShotActivity","size:"+size);
        initData();
    }

    private void initData() {
        getInfo();
        // Registers a listener that shows a saved toast on success; the failure callback does
        // nothing.
        new ScreenShotUtils()
                .setfinishedListner(new ScreenShotUtils.finished() {
                    @Override
                    public void success(String path) {
                        Toasty.success(ShotActivity.this,"保存成功!\n请前往手机相册或手机存储根目录查看").show();
                    }

                    @Override
                    public void failed(String path) {

                    }
                });
    }

    private void getInfo() {
        // Reads the stored user id from shared preferences as the uid request parameter.
        map.put("uid",SharedPreferencesUtil.getInstance().getPrefString("userid",""));
        RxHttpUtils
                .createApi(Api.class)
                .inviteqrcode(map)
                .compose(Transformer.switchSchedulers(new LoadingDialog(ShotActivity.this)))
                .subscribe(new MyObserver() {
                    @Override
                    protected void onError(String errorMsg) {
                       // Any request error closes the screen, since there is no invite data to
                       // show.
                       finish();
                    }

                    @Override
                    protected void onSuccess(String result, String msg) {

                        // Parses the raw result into QrCodeRes. Every following line reads
                        // getData() without a null check.
                        QrCodeRes res = HTTPUtils.getGson().fromJson(result,QrCodeRes.class);
                        tvInviteCode.setText("邀请码："+res.getData().getInvite_code());
                        GlideUtils.loadImageView(ShotActivity.this,res.getData().getQrcode_bg(),imgQrcodeBg);
                        GlideUtils.loadImageView(ShotActivity.this,res.getData().getAvatar(),imgHeader);

                        // 在子线程生成二维码图片，交给主线程显示
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                QRCodeWriter mWriter = new QRCodeWriter();
                                BitMatrix m = null;
                                Map<EncodeHintType, Object> hints = new HashMap<>();
                                // Sets UTF-8 as the character set, so non-ASCII characters in the
                                // URL are encoded as UTF-8 bytes.
                                hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
                                try {
                                    // Trims the URL so surrounding whitespace is not encoded into
                                    // the code, and requests a square matrix of size by size
                                    // modules.
                                    m = mWriter.encode(res.getData().getInvite_url().trim(), BarcodeFormat.QR_CODE, size, size, hints);
                                } catch (WriterException e) {
                                    e.printStackTrace();
                                }
                                // Row-major buffer: the pixel at (x, y) lives at y * size + x. If
                                // size were 600, the buffer would hold 360,000 ints and (2, 1)
                                // would sit at index 602.
                                int[] pixels = new int[size * size];
                                for (int y = 0; y < size; y++) {
                                    for (int x = 0; x < size; x++) {
                                        if (m.get(x, y)) {
                                            pixels[y * size + x] = Color.BLACK;
                                        } else {
                                            pixels[y * size + x] = Color.WHITE;
                                        }
                                    }
                                }
                                // RGB_565 has no alpha channel, which is enough for a pure black
                                // and white image.
                                Bitmap bitmap = Bitmap.createBitmap(pixels, size, size,
                                        Bitmap.Config.RGB_565);
                                // obtainMessage takes a pooled Message already targeted at this
                                // handler; the bitmap travels in obj.
                                Message message = handler.obtainMessage();
                                message.obj = bitmap;
                                handler.sendMessage(message);
                            }
                        }).start();
                    }
                });

    }


    /**
     * Bound to the main looper, so handleMessage runs on the UI thread whichever thread sent the
     * message.
     */
    Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            Bitmap bmp = (Bitmap) msg.obj;
            // The cast requires the QR image's parent to be a LinearLayout; any other parent
            // throws ClassCastException here.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) imgQrcode.getLayoutParams();
            // Shown at 300 dp while the bitmap was rendered at 200 dp, so the ImageView scales it
            // up.
            layoutParams.width = DensityUtil.dip2px(ShotActivity.this, 300);
            layoutParams.height = DensityUtil.dip2px(ShotActivity.this, 300);
            imgQrcode.setLayoutParams(layoutParams);
            imgQrcode.setImageBitmap(bmp);
        }
    };

    /**
     * One handler serves both bound views and branches on the clicked view's id.
     */
    @OnClick({R.id.img_back, R.id.ll_download})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.ll_download:
                // Permissions are requested on every tap. The subscriber receives true only when
                // both storage permissions are granted.
                RxPermissions rxPermission = new RxPermissions(ShotActivity.this);
                rxPermission.setLogging(true);
                rxPermission.request(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE)
                        .subscribe(new Consumer<Boolean>() {
                            @Override
                            public void accept(Boolean aBoolean) throws Exception {
                                if (aBoolean) {
                                    // Captures this activity's screen; the result is reported
                                    // through ScreenShotUtils.
                                    ScreenShotUtils.takeScreenShot(ShotActivity.this);
                                } else {
                                    Toasty.warning(ShotActivity.this, "未授权保存图片相关权限，无法保存！").show();
                                }
                            }
                        });
                break;
        }
    }

    @Override
    protected void onBackKeyDown() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        /*
         * 资源销毁
         */
        handler.removeCallbacksAndMessages(null);
    }
}
