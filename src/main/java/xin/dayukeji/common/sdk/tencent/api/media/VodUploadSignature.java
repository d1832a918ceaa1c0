/*
 * Holds the four values of a VOD client upload signature and joins them into one query-style
 * string in toString(). Callers fill the fields through chained setters, each returning this, and
 * then call toString().
 */
package xin.dayukeji.common.sdk.tencent.api.media;

import java.io.Serializable;

/**
 * 点播客户端上传签名的原文；toString() 即被签名的字符串
 */
public class VodUploadSignature implements Serializable {
    private String secretId;
    /**
     * Held as Integer, so a timestamp in seconds fits but one in milliseconds would overflow the
     * type.
     */
    private Integer currentTimeStamp;
    private Integer expireTime;
    private Integer random;

    public String getSecretId() {
        return secretId;
    }

    public VodUploadSignature setSecretId(String secretId) {
        this.secretId = secretId;
        return this;
    }

    public Integer getCurrentTimeStamp() {
        return currentTimeStamp;
    }

    public VodUploadSignature setCurrentTimeStamp(Integer currentTimeStamp) {
        this.currentTimeStamp = currentTimeStamp;
        return this;
    }

    public Integer getExpireTime() {
        return expireTime;
    }

    public VodUploadSignature setExpireTime(Integer expireTime) {
        this.expireTime = expireTime;
        return this;
    }

    public Integer getRandom() {
        return random;
    }

    public VodUploadSignature setRandom(Integer random) {
        this.random = random;
        return this;
    }

    @Override
    public String toString() {
        // The pair order is fixed and unset fields print as the text null, e.g. with only
        // secretId=a set the result is
        // secretId=a&currentTimeStamp=null&expireTime=null&random=null.
        return "secretId=" + secretId + "&currentTimeStamp=" + currentTimeStamp
                + "&expireTime=" + expireTime + "&random=" + random;
    }
}
