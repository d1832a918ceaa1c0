/*
 * Supplies the common parameters and chaining setters for Tencent Cloud v2 request bodies through
 * a self-referencing type parameter. A subclass declares itself as T and passes its Action to the
 * constructor. Each setter then returns the concrete request type, so common and request-specific
 * fields can be set in one chain.
 */
package xin.dayukeji.common.sdk.tencent.api.media;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.concurrent.ThreadLocalRandom;

import xin.dayukeji.common.util.http2.HttpRequest;
import xin.dayukeji.common.util.http2.Param;

/**
 * 腾讯云 API（v2）请求的公共参数：Action、Region、Timestamp、Nonce、SecretId、Signature。
 * Timestamp 与 Nonce 在创建请求体时生成；Signature 最后由 TencentUtil.mediaSignByObject 算出后填入。
 */
public class CloudRequest<T extends CloudRequest<T>> extends Param<T> implements Serializable {
    // ---------------------公共参数开始---------------------
    @JSONField(name = "Action")
    private Action Action;
    /**
     * The field named Region hides the enum type inside this initializer. The default therefore
     * uses the fully qualified name, because a bare Region.gz would resolve to this field.
     */
    @JSONField(name = "Region")
    private Region Region = xin.dayukeji.common.sdk.tencent.api.media.Region.gz;
    /**
     * This is in seconds: integer division drops the remainder, so 1234567 ms becomes 1234. The
     * clock is read at construction, so a body built well before sending keeps that earlier time
     * unless setTimestamp replaces it.
     */
    @JSONField(name = "Timestamp")
    private Long Timestamp = System.currentTimeMillis() / 1000;
    /**
     * nextInt(1, Integer.MAX_VALUE) returns 1 up to Integer.MAX_VALUE - 1, so Nonce is never zero
     * or negative.
     */
    @JSONField(name = "Nonce")
    private Integer Nonce = ThreadLocalRandom.current().nextInt(1, Integer.MAX_VALUE);
    @JSONField(name = "SecretId")
    private String SecretId;
    @JSONField(name = "Signature")
    private String Signature;
    // ---------------------公共参数结束---------------------

    public CloudRequest(HttpRequest<T> httpRequest, Action action) {
        // Action is set after Param's constructor. Each subclass fixes its own, e.g.
        // LiveRecordRequest passes CreateLiveRecord.
        super(httpRequest);
        this.Action = action;
    }

    /**
     * The unchecked cast holds when a subclass names itself as T, as in LiveRecordRequest extends
     * CloudRequest<LiveRecordRequest>, which lets setRegion(...).setStartTime(...) compile. A
     * subclass that names another type as T would get a ClassCastException where the result is
     * used.
     */
    @SuppressWarnings("unchecked")
    private T self() {
        return (T) this;
    }

    @JSONField(name = "Action")
    public Action getAction() {
        return Action;
    }

    @JSONField(name = "Action")
    public T setAction(Action action) {
        Action = action;
        return self();
    }

    @JSONField(name = "Region")
    public Region getRegion() {
        return Region;
    }

    @JSONField(name = "Region")
    public T setRegion(Region region) {
        Region = region;
        return self();
    }

    @JSONField(name = "Timestamp")
    public Long getTimestamp() {
        return Timestamp;
    }

    @JSONField(name = "Timestamp")
    public T setTimestamp(Long timestamp) {
        Timestamp = timestamp;
        return self();
    }

    @JSONField(name = "Nonce")
    public Integer getNonce() {
        return Nonce;
    }

    @JSONField(name = "Nonce")
    public T setNonce(Integer nonce) {
        Nonce = nonce;
        return self();
    }

    @JSONField(name = "SecretId")
    public String getSecretId() {
        return SecretId;
    }

    @JSONField(name = "SecretId")
    public T setSecretId(String secretId) {
        SecretId = secretId;
        return self();
    }

    @JSONField(name = "Signature")
    public String getSignature() {
        return Signature;
    }

    @JSONField(name = "Signature")
    public T setSignature(String signature) {
        Signature = signature;
        return self();
    }
}
