/*
 * Holds the parameters for paying merchant funds to a bank card, tied at construction to an
 * HttpRequest typed on this class and passed up to Param. The card number and holder name travel
 * only in encrypted form, using the key fetched with RsaPublicRequest. Setters return this for
 * chaining.
 */
package xin.dayukeji.common.sdk.tencent.api.pay;

import java.io.Serializable;

import xin.dayukeji.common.util.http2.HttpRequest;
import xin.dayukeji.common.util.http2.Param;

/**
 * 微信企业付款到银行卡 请求（XML，需商户证书）
 */
public class TransBankRequest extends Param<TransBankRequest> implements Serializable {
    // ---------------------请求参数开始---------------------
    private String mch_id;
    private String nonce_str;
    /**
     * Fill after all other fields; the signature covers them, so a later change leaves it stale.
     */
    private String sign;
    /**
     * The merchant's payout number; resending the same number for a retry keeps it one payout.
     */
    private String partner_trade_no;
    /**
     * RSA-encrypted card number, not plain text, like enc_true_name below; the key from
     * RsaPublicResponse is PKCS#1 PEM, which Java's KeyFactory does not read without conversion.
     */
    private String enc_bank_no;
    private String enc_true_name;
    private String bank_code;
    /**
     * For example a 100.00 yuan payout is sent as 10000.
     */
    private Integer amount; // 金额，单位 分
    private String desc;
    // ---------------------请求参数结束---------------------

    public TransBankRequest(HttpRequest<TransBankRequest> httpRequest) {
        super(httpRequest);
    }

    public String getMch_id() {
        return mch_id;
    }

    public TransBankRequest setMch_id(String mch_id) {
        this.mch_id = mch_id;
        return this;
    }

    public String getNonce_str() {
        return nonce_str;
    }

    public TransBankRequest setNonce_str(String nonce_str) {
        this.nonce_str = nonce_str;
        return this;
    }

    public String getSign() {
        return sign;
    }

    public TransBankRequest setSign(String sign) {
        this.sign = sign;
        return this;
    }

    public String getPartner_trade_no() {
        return partner_trade_no;
    }

    public TransBankRequest setPartner_trade_no(String partner_trade_no) {
        this.partner_trade_no = partner_trade_no;
        return this;
    }

    public String getEnc_bank_no() {
        return enc_bank_no;
    }

    public TransBankRequest setEnc_bank_no(String enc_bank_no) {
        this.enc_bank_no = enc_bank_no;
        return this;
    }

    public String getEnc_true_name() {
        return enc_true_name;
    }

    public TransBankRequest setEnc_true_name(String enc_true_name) {
        this.enc_true_name = enc_true_name;
        return this;
    }

    public String getBank_code() {
        return bank_code;
    }

    public TransBankRequest setBank_code(String bank_code) {
        this.bank_code = bank_code;
        return this;
    }

    public Integer getAmount() {
        return amount;
    }

    public TransBankRequest setAmount(Integer amount) {
        this.amount = amount;
        return this;
    }

    public String getDesc() {
        return desc;
    }

    public TransBankRequest setDesc(String desc) {
        this.desc = desc;
        return this;
    }
}
