/*
 * Groups the plain data an upload uses: the signature and file paths going in, the result whose
 * retCode 0 means success, and the listener that gets byte progress reports and then a completion
 * call.
 */
package com.brideria.shortvideo.videoupload;

/**
 * 短视频发布的参数、结果与回调
 */
public class TXUGCPublishTypeDef {

    public static class TXPublishParam {
        public String signature;    // 上传签名 (getvideosign)
        public String videoPath;    // 视频文件路径
        public String coverPath;    // 封面文件路径
    }

    public static class TXPublishResult {
        public int retCode;         // 0 成功
        public String descMsg;      // 失败原因
        public String videoId;
        public String videoURL;
        public String coverURL;
    }

    public interface ITXVideoPublishListener {
        void onPublishProgress(long uploadBytes, long totalBytes);

        void onPublishComplete(TXPublishResult result);
    }
}
