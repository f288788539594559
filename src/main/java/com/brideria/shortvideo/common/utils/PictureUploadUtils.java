/*
 * Uploads a local image file to Qiniu storage in two steps: it fetches an upload token from the
 * app's API through MyObserver, then hands the file and the token to a Qiniu UploadManager. The
 * one shared instance holds three listener slots, finished, fFinished and bFinished, one for each
 * upload method. Each method reports the resulting hash, or a failure text, only to its own slot.
 * Callers must set the matching listener before calling a method, since every outcome calls that
 * listener directly. The last token fetched is kept in one field shared by all three methods.
 */
package com.brideria.shortvideo.common.utils;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.allen.library.RxHttpUtils;
import com.allen.library.interceptor.Transformer;
import com.qiniu.android.common.FixedZone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.brideria.shortvideo.R;
import com.brideria.shortvideo.bean.QiNiutTokenRes;
import com.brideria.shortvideo.bean.QiniuRes;
import com.brideria.shortvideo.common.Api;

import java.io.File;

import org.json.JSONObject;

public class PictureUploadUtils {

    /**
     * Created lazily by getInstance, so listeners set on it stay in place across calls and across
     * callers.
     */
    private static PictureUploadUtils pictureUploadUtils;

    /**
     * Overwritten by each token response, whichever upload method asked for it.
     */
    private String QiniuToken = "";

    /**
     * Each slot holds one listener, so setting it again replaces the old one, and only the most
     * recent caller hears about uploads that are still running.
     */
    private finished setfinishedListner;
    private fFinished setFfinishedListener;
    private bFinished setBfinishedListener;

    /**
     * success receives the hash read from the upload response, and failed receives a readable
     * reason.
     */
    public interface finished {
        void success(String hash);

        void failed(String msg);
    }

    /**
     * Same contract as finished, used only by PictureFUpload.
     */
    public interface fFinished {
        void success(String hash);

        void failed(String msg);
    }

    /**
     * Same contract as finished, used only by PictureBUpload.
     */
    public interface bFinished {
        void success(String hash);

        void failed(String msg);
    }

    public void setfinishedListner(finished setfinishedListner) {
        this.setfinishedListner = setfinishedListner;
    }

    public void setFfinishedListener(fFinished setFfinishedListener) {
        this.setFfinishedListener = setFfinishedListener;
    }

    public void setBfinishedListener(bFinished setBfinishedListener) {
        this.setBfinishedListener = setBfinishedListener;
    }

    /**
     * Private, so getInstance is the only way to get an instance.
     */
    private PictureUploadUtils() {

    }

    /**
     * Synchronized, so two threads calling this at the same time on first use cannot create two
     * instances.
     */
    public static synchronized PictureUploadUtils getInstance() {
        if (pictureUploadUtils == null) {
            pictureUploadUtils = new PictureUploadUtils();
        }
        return pictureUploadUtils;
    }

    /**
     * Uploads go to the host that the upload_host setting names (res/values/config.xml).
     */
    private static Configuration uploadConfig(Activity activity) {
        // FixedZone with a single host sends every upload to that host, and useHttps(false) makes
        // the transfer use HTTP.
        return new Configuration.Builder()
                .zone(new FixedZone(new String[]{activity.getString(R.string.upload_host)}))
                .useHttps(false)
                .build();
    }

    /**
     * Reports only through the finished listener; a null file fails at once, before any request is
     * made.
     */
    public void PictureSingleUpload(Activity activity, File file) {
        if (file != null) {
            RxHttpUtils.createApi(Api.class)
                    .qiniutoken()
                    .compose(Transformer.switchSchedulers())
                    .subscribe(new MyObserver() {

                        @Override
                        protected void onSuccess(String json, String msg) {
                            // Expects a 200 response that carries a data object holding the token.
                            QiNiutTokenRes qiNiutTokenRes = HTTPUtils.getGson().fromJson(json, QiNiutTokenRes.class);
                            QiniuToken = qiNiutTokenRes.getData().getToken();
                            // An empty or missing token ends the flow as a failure, and no upload
                            // is tried.
                            if (TextUtils.isEmpty(QiniuToken)) {
                                setfinishedListner.failed("token获取失败");
                            } else {
                                // A new UploadManager is built for each upload, using the fixed
                                // host configuration.
                                final UploadManager uploadManager = new UploadManager(uploadConfig(activity));
                                // A null key leaves the stored name to the server and the token's
                                // policy, and the final null keeps the default upload options.
                                uploadManager.put(file, null, QiniuToken, new UpCompletionHandler() {
                                    @Override
                                    public void complete(String key, ResponseInfo info, JSONObject response) {
                                        // On success the response JSON is turned back into a
                                        // string and mapped to QiniuRes to get the hash for the
                                        // listener.
                                        if (info.isOK()) {
                                            //上传成功
                                            QiniuRes qiniuRes = HTTPUtils.getGson().fromJson(response.toString(), QiniuRes.class);
                                            setfinishedListner.success(qiniuRes.getHash());
                                            Log.d("FileUploadUtils", "hash:" + qiniuRes.getHash());
                                            Log.i("qiniu", "Upload Success");

                                        } else {
                                            //上传失败
                                            Log.i("qiniu", "Upload Fail");
                                            // The whole ResponseInfo, turned into a string,
                                            // becomes the failure message.
                                            setfinishedListner.failed(info.toString());
                                        }
                                        // Logged after every outcome, success or failure.
                                        Log.i("qiniu", key + ",\r\n " + info + ",\r\n " + response);
                                    }

                                }, null);
                            }

                        }

                        @Override
                        protected void onError(String msg) {
                            // Covers both server error codes and request errors forwarded by
                            // MyObserver.
                            setfinishedListner.failed(msg);
                        }
                    });

        } else {
            // Reached only for a null file, so no token is requested.
            setfinishedListner.failed("图片不存在，请重新选择");
        }
    }

    /**
     * Same flow as PictureSingleUpload, but every outcome goes to the fFinished listener.
     */
    public void PictureFUpload(Activity activity, File file) {
        if (file != null) {
            RxHttpUtils.createApi(Api.class)
                    .qiniutoken()
                    .compose(Transformer.switchSchedulers())
                    .subscribe(new MyObserver() {

                        @Override
                        protected void onSuccess(String json, String msg) {
                            // Expects a 200 response that carries a data object holding the token.
                            QiNiutTokenRes qiNiutTokenRes = HTTPUtils.getGson().fromJson(json, QiNiutTokenRes.class);
                            QiniuToken = qiNiutTokenRes.getData().getToken();
                            if (TextUtils.isEmpty(QiniuToken)) {
                                setFfinishedListener.failed("token获取失败");
                            } else {
                                final UploadManager uploadManager = new UploadManager(uploadConfig(activity));
                                uploadManager.put(file, null, QiniuToken, new UpCompletionHandler() {
                                    @Override
                                    public void complete(String key, ResponseInfo info, JSONObject response) {
                                        if (info.isOK()) {
                                            //上传成功
                                            QiniuRes qiniuRes = HTTPUtils.getGson().fromJson(response.toString(), QiniuRes.class);
                                            // The hash goes only to fFinished; the other two slots
                                            // are never touched here.
                                            setFfinishedListener.success(qiniuRes.getHash());
                                            Log.d("FileUploadUtils", "hash:" + qiniuRes.getHash());
                                            Log.i("qiniu", "Upload Success");

                                        } else {
                                            //上传失败
                                            Log.i("qiniu", "Upload Fail");
                                            setFfinishedListener.failed(info.toString());
                                        }
                                        Log.i("qiniu", key + ",\r\n " + info + ",\r\n " + response);
                                    }

                                }, null);
                            }

                        }

                        @Override
                        protected void onError(String msg) {
                            // Covers both server error codes and request errors forwarded by
                            // MyObserver.
                            setFfinishedListener.failed(msg);
                        }
                    });

        } else {
            setFfinishedListener.failed("图片不存在，请重新选择");
        }
    }


    /**
     * Same flow again, with every outcome going to the bFinished listener.
     */
    public void PictureBUpload(Activity activity, File file) {
        if (file != null) {
            RxHttpUtils.createApi(Api.class)
                    .qiniutoken()
                    .compose(Transformer.switchSchedulers())
                    .subscribe(new MyObserver() {

                        @Override
                        protected void onSuccess(String json, String msg) {
                            QiNiutTokenRes qiNiutTokenRes = HTTPUtils.getGson().fromJson(json, QiNiutTokenRes.class);
                            QiniuToken = qiNiutTokenRes.getData().getToken();
                            if (TextUtils.isEmpty(QiniuToken)) {
                                setBfinishedListener.failed("token获取失败");
                            } else {
                                final UploadManager uploadManager = new UploadManager(uploadConfig(activity));
                                uploadManager.put(file, null, QiniuToken, new UpCompletionHandler() {
                                    @Override
                                    public void complete(String key, ResponseInfo info, JSONObject response) {
                                        if (info.isOK()) {
                                            //上传成功
                                            QiniuRes qiniuRes = HTTPUtils.getGson().fromJson(response.toString(), QiniuRes.class);
                                            // The hash goes only to bFinished.
                                            setBfinishedListener.success(qiniuRes.getHash());
                                            Log.d("FileUploadUtils", "hash:" + qiniuRes.getHash());
                                            Log.i("qiniu", "Upload Success");

                                        } else {
                                            //上传失败
                                            Log.i("qiniu", "Upload Fail");
                                            setBfinishedListener.failed(info.toString());
                                        }
                                        Log.i("qiniu", key + ",\r\n " + info + ",\r\n " + response);
                                    }

                                }, null);
                            }

                        }

                        @Override
                        protected void onError(String msg) {
                            // Covers both server error codes and request errors forwarded by
                            // MyObserver.
                            setBfinishedListener.failed(msg);
                        }
                    });

        } else {
            setBfinishedListener.failed("图片不存在，请重新选择");
        }
    }


}
