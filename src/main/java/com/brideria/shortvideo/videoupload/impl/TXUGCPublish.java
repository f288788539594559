/*
 * Uploads a video and its cover as one multipart form POST with OkHttp and reports back through
 * the listener. publishVideo builds the body, wraps it in CountingBody so each chunk written to
 * the network posts a progress update, and enqueues the call. complete turns the response or
 * failure into a TXPublishResult. Progress and completion are both posted to a main-looper
 * Handler, so the listener runs on the main thread and is read when each post is delivered.
 */
package com.brideria.shortvideo.videoupload.impl;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.brideria.shortvideo.R;
import com.brideria.shortvideo.videoupload.TXUGCPublishTypeDef;

import org.json.JSONObject;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

/**
 * 视频上传：把视频、封面和签名以 multipart 表单提交到服务器的 api/videoupload，进度和结果在主线程回调。
 */
public class TXUGCPublish {
    private final Context mContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private TXUGCPublishTypeDef.ITXVideoPublishListener mListener;

    public TXUGCPublish(Context context, String customID) {
        // Only the application context is kept, so a pending upload does not hold the screen that
        // started it.
        mContext = context.getApplicationContext();
    }

    public void setListener(TXUGCPublishTypeDef.ITXVideoPublishListener listener) {
        mListener = listener;
    }

    /**
     * 开始上传；读不到文件时经 onPublishComplete 报告失败。
     */
    public void publishVideo(TXUGCPublishTypeDef.TXPublishParam param) {
        // Both paths must be non-null, since new File(null) throws; the files are read only when
        // the body is written, so a missing file ends in onFailure and not here.
        File video = new File(param.videoPath);
        File cover = new File(param.coverPath);
        RequestBody body = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("signature", param.signature == null ? "" : param.signature)
                .addFormDataPart("video", video.getName(), RequestBody.create(video, MediaType.parse("video/mp4")))
                .addFormDataPart("cover", cover.getName(), RequestBody.create(cover, MediaType.parse("image/jpeg")))
                .build();
        Request request = new Request.Builder()
                .url(mContext.getString(R.string.server_url) + "api/videoupload")
                .post(new CountingBody(body))
                .build();
        new OkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                complete(-1, e.getMessage(), null);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String text = response.body().string();
                try {
                    JSONObject json = new JSONObject(text);
                    // A missing code reads as 0 here, so such a body takes the else branch, where
                    // optInt with a default gives retCode -1.
                    if (json.optInt("code") == 200) {
                        complete(0, json.optString("message"), json.getJSONObject("data"));
                    } else {
                        complete(json.optInt("code", -1), json.optString("message"), null);
                    }
                } catch (Exception e) {
                    // Reached for bodies that are not JSON, or for code 200 without a data object;
                    // the raw body becomes the message. Example: an HTTP 502 HTML page gives
                    // retCode 502, while an HTTP 200 that is not JSON gives -1.
                    complete(response.isSuccessful() ? -1 : response.code(), text, null);
                }
            }
        });
    }

    private void complete(int retCode, String descMsg, JSONObject data) {
        final TXUGCPublishTypeDef.TXPublishResult result = new TXUGCPublishTypeDef.TXPublishResult();
        result.retCode = retCode;
        result.descMsg = descMsg;
        if (data != null) {
            // optString gives an empty string for a key that is absent.
            result.videoId = data.optString("videoId");
            result.videoURL = data.optString("videoURL");
            result.coverURL = data.optString("coverURL");
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onPublishComplete(result);
                }
            }
        });
    }

    /**
     * 包装 multipart 请求体，每写出一段就回调一次上传进度。
     */
    private class CountingBody extends RequestBody {
        private final RequestBody delegate;

        CountingBody(RequestBody delegate) {
            this.delegate = delegate;
        }

        @Override
        public MediaType contentType() {
            return delegate.contentType();
        }

        @Override
        public long contentLength() throws IOException {
            return delegate.contentLength();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            // Read once per writeTo, so every progress call reports the same total; it is -1 if
            // the length is unknown.
            final long total = contentLength();
            BufferedSink counting = Okio.buffer(new ForwardingSink(sink) {
                private long written;

                @Override
                public void write(Buffer source, long byteCount) throws IOException {
                    super.write(source, byteCount);
                    written += byteCount;
                    // Copies the running count, because written keeps growing before the posted
                    // Runnable runs.
                    final long uploaded = written;
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mListener != null) {
                                mListener.onPublishProgress(uploaded, total);
                            }
                        }
                    });
                }
            });
            delegate.writeTo(counting);
            // Without this flush, the buffered tail would stay in the wrapper and never reach the
            // real sink or the counter.
            counting.flush();
        }
    }
}
