/*
 * Holds an upload-credential reply for a video: the request and video IDs, plus two nested
 * objects, one naming where to upload and one granting temporary rights to do so. All three types
 * are plain fastjson beans with chained setters, and none of them parses, decodes or validates its
 * values.
 */
package xin.dayukeji.common.services.vod.api;

import com.alibaba.fastjson.annotation.JSONField;

import xin.dayukeji.common.entity.DayuBean;

/**
 * 视频上传凭证：请求 ID、视频 ID，及解码后的上传地址与上传授权
 */
public class VodByOssResponse extends DayuBean {
    private String requestId;
    private String videoId;
    /**
     * Stays null until set; the nested objects are filled independently of the IDs above.
     */
    private UploadAddress uploadAddress;
    /**
     * Holds the credential that goes with uploadAddress; the two objects are not cross-checked.
     */
    private UploadAuth uploadAuth;

    public String getRequestId() {
        return requestId;
    }

    public VodByOssResponse setRequestId(String requestId) {
        this.requestId = requestId;
        return this;
    }

    public String getVideoId() {
        return videoId;
    }

    public VodByOssResponse setVideoId(String videoId) {
        this.videoId = videoId;
        return this;
    }

    public UploadAddress getUploadAddress() {
        return uploadAddress;
    }

    public VodByOssResponse setUploadAddress(UploadAddress uploadAddress) {
        this.uploadAddress = uploadAddress;
        return this;
    }

    public UploadAuth getUploadAuth() {
        return uploadAuth;
    }

    public VodByOssResponse setUploadAuth(UploadAuth uploadAuth) {
        this.uploadAuth = uploadAuth;
        return this;
    }

    /**
     * 上传地址（UploadAddress 经 Base64 解码的 JSON）
     */
    public static class UploadAddress extends DayuBean {
        /**
         * Endpoint, Bucket and FileName together name the storage target. The capitalized names
         * must match the keys of the decoded JSON exactly, or these fields stay null after
         * parsing.
         */
        @JSONField(name = "Endpoint")
        private String endpoint;
        @JSONField(name = "Bucket")
        private String bucket;
        @JSONField(name = "FileName")
        private String fileName;

        public String getEndpoint() {
            return endpoint;
        }

        public UploadAddress setEndpoint(String endpoint) {
            this.endpoint = endpoint;
            return this;
        }

        public String getBucket() {
            return bucket;
        }

        public UploadAddress setBucket(String bucket) {
            this.bucket = bucket;
            return this;
        }

        public String getFileName() {
            return fileName;
        }

        public UploadAddress setFileName(String fileName) {
            this.fileName = fileName;
            return this;
        }
    }

    /**
     * 上传授权（UploadAuth 经 Base64 解码的 JSON）：STS 临时密钥
     */
    public static class UploadAuth extends DayuBean {
        /**
         * AccessKeyId, AccessKeySecret and SecurityToken form one STS temporary credential, and a
         * request signed with the key pair also needs the token.
         */
        @JSONField(name = "AccessKeyId")
        private String accessKeyId;
        @JSONField(name = "AccessKeySecret")
        private String accessKeySecret;
        @JSONField(name = "SecurityToken")
        private String securityToken;
        /**
         * Expiration and ExpireUTCTime are kept as raw strings, so comparing them with the clock
         * requires parsing them first.
         */
        @JSONField(name = "Expiration")
        private String expiration;
        @JSONField(name = "ExpireUTCTime")
        private String expireUTCTime;
        /**
         * Region is kept as received and is not checked against Endpoint.
         */
        @JSONField(name = "Region")
        private String region;

        public String getAccessKeyId() {
            return accessKeyId;
        }

        public UploadAuth setAccessKeyId(String accessKeyId) {
            this.accessKeyId = accessKeyId;
            return this;
        }

        public String getAccessKeySecret() {
            return accessKeySecret;
        }

        public UploadAuth setAccessKeySecret(String accessKeySecret) {
            this.accessKeySecret = accessKeySecret;
            return this;
        }

        public String getSecurityToken() {
            return securityToken;
        }

        public UploadAuth setSecurityToken(String securityToken) {
            this.securityToken = securityToken;
            return this;
        }

        public String getExpiration() {
            return expiration;
        }

        public UploadAuth setExpiration(String expiration) {
            this.expiration = expiration;
            return this;
        }

        public String getExpireUTCTime() {
            return expireUTCTime;
        }

        public UploadAuth setExpireUTCTime(String expireUTCTime) {
            this.expireUTCTime = expireUTCTime;
            return this;
        }

        public String getRegion() {
            return region;
        }

        public UploadAuth setRegion(String region) {
            this.region = region;
            return this;
        }
    }
}
