/*
 * Holds the parameters for fetching the merchant's RSA public key, tied at construction to an
 * HttpRequest typed on this class and passed up to Param. Only the merchant number, nonce and
 * signature fields are sent, and setters return this for chaining.
 */
package xin.dayukeji.common.sdk.tencent.api.pay;

import java.io.Serializable;

import xin.dayukeji.common.util.http2.HttpRequest;
import xin.dayukeji.common.util.http2.Param;

/**
 * 微信支付 获取 RSA 加密公钥 请求（XML，需商户证书）
 */
public class RsaPublicRequest extends Param<RsaPublicRequest> implements Serializable {
    // ---------------------请求参数开始---------------------
    private String mch_id;
    private String nonce_str;
    /**
     * Set after the other fields, because the signature covers them; sign_type names the algorithm
     * it was made with.
     */
    private String sign;
    private String sign_type;
    // ---------------------请求参数结束---------------------

    public RsaPublicRequest(HttpRequest<RsaPublicRequest> httpRequest) {
        super(httpRequest);
    }

    public String getMch_id() {
        return mch_id;
    }

    public RsaPublicRequest setMch_id(String mch_id) {
        this.mch_id = mch_id;
        return this;
    }

    public String getNonce_str() {
        return nonce_str;
    }

    public RsaPublicRequest setNonce_str(String nonce_str) {
        this.nonce_str = nonce_str;
        return this;
    }

    public String getSign() {
        return sign;
    }

    public RsaPublicRequest setSign(String sign) {
        this.sign = sign;
        return this;
    }

    public String getSign_type() {
        return sign_type;
    }

    public RsaPublicRequest setSign_type(String sign_type) {
        this.sign_type = sign_type;
        return this;
    }
}
