/*
 * Holds the access key pair and region handed to a client upload SDK. The fields carry no JSON
 * annotations, so the serialized keys are the bean names accessKeyId, accessKeySecret and region.
 * Setters return this for chaining.
 */
package xin.dayukeji.common.sdk.ali.api.vod;

import xin.dayukeji.common.entity.DayuBean;

/**
 * 交给客户端上传 SDK 的点播配置：访问密钥与地域
 */
public class VodResponse extends DayuBean {
    private String accessKeyId;
    private String accessKeySecret;
    private String region;

    public String getAccessKeyId() {
        return accessKeyId;
    }

    public VodResponse setAccessKeyId(String accessKeyId) {
        this.accessKeyId = accessKeyId;
        return this;
    }

    public String getAccessKeySecret() {
        return accessKeySecret;
    }

    public VodResponse setAccessKeySecret(String accessKeySecret) {
        this.accessKeySecret = accessKeySecret;
        return this;
    }

    public String getRegion() {
        return region;
    }

    public VodResponse setRegion(String region) {
        this.region = region;
        return this;
    }
}
