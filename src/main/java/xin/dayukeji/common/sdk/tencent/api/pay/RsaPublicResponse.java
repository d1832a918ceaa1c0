/*
 * Carries the answer to the public-key request: the merchant number and the key that
 * TransBankRequest's enc_bank_no and enc_true_name are encrypted with.
 */
package xin.dayukeji.common.sdk.tencent.api.pay;

/**
 * 微信支付 获取 RSA 加密公钥 答复
 */
public class RsaPublicResponse extends BaseResponse {
    private String mch_id;
    private String pub_key; // PKCS#1 PEM 公钥

    public String getMch_id() {
        return mch_id;
    }

    public RsaPublicResponse setMch_id(String mch_id) {
        this.mch_id = mch_id;
        return this;
    }

    public String getPub_key() {
        return pub_key;
    }

    public RsaPublicResponse setPub_key(String pub_key) {
        this.pub_key = pub_key;
        return this;
    }
}
