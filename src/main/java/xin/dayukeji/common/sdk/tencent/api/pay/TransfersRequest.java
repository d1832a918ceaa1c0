/*
 * Holds the parameters for paying merchant funds into a WeChat user's balance, tied at
 * construction to an HttpRequest typed on this class and passed up to Param. The user is picked by
 * openid under the app in mch_appid, and setters return this for chaining.
 */
package xin.dayukeji.common.sdk.tencent.api.pay;

import java.io.Serializable;

import xin.dayukeji.common.util.http2.HttpRequest;
import xin.dayukeji.common.util.http2.Param;

/**
 * 微信企业付款到零钱 请求（XML，需商户证书）
 */
public class TransfersRequest extends Param<TransfersRequest> implements Serializable {
    // ---------------------请求参数开始---------------------
    private String mch_appid;
    /**
     * Spelled mchid, not mch_id as in the other requests; the field name is the parameter key, so
     * keep it as is.
     */
    private String mchid;
    private String nonce_str;
    /**
     * Fill after the other fields; the signature covers them, so any later change leaves it stale.
     */
    private String sign;
    private String partner_trade_no;
    /**
     * An openid is issued per app, so it must belong to the app in mch_appid for the user to be
     * matched.
     */
    private String openid;
    private String check_name; // NO_CHECK 不校验姓名
    /**
     * For example 1.50 yuan is sent as 150.
     */
    private Integer amount; // 金额，单位 分
    private String desc;
    /**
     * IP address of the machine calling the interface, as a plain address string.
     */
    private String spbill_create_ip;
    // ---------------------请求参数结束---------------------

    public TransfersRequest(HttpRequest<TransfersRequest> httpRequest) {
        super(httpRequest);
    }

    public String getMch_appid() {
        return mch_appid;
    }

    public TransfersRequest setMch_appid(String mch_appid) {
        this.mch_appid = mch_appid;
        return this;
    }

    public String getMchid() {
        return mchid;
    }

    public TransfersRequest setMchid(String mchid) {
        this.mchid = mchid;
        return this;
    }

    public String getNonce_str() {
        return nonce_str;
    }

    public TransfersRequest setNonce_str(String nonce_str) {
        this.nonce_str = nonce_str;
        return this;
    }

    public String getSign() {
        return sign;
    }

    public TransfersRequest setSign(String sign) {
        this.sign = sign;
        return this;
    }

    public String getPartner_trade_no() {
        return partner_trade_no;
    }

    public TransfersRequest setPartner_trade_no(String partner_trade_no) {
        this.partner_trade_no = partner_trade_no;
        return this;
    }

    public String getOpenid() {
        return openid;
    }

    public TransfersRequest setOpenid(String openid) {
        this.openid = openid;
        return this;
    }

    public String getCheck_name() {
        return check_name;
    }

    public TransfersRequest setCheck_name(String check_name) {
        this.check_name = check_name;
        return this;
    }

    public Integer getAmount() {
        return amount;
    }

    public TransfersRequest setAmount(Integer amount) {
        this.amount = amount;
        return this;
    }

    public String getDesc() {
        return desc;
    }

    public TransfersRequest setDesc(String desc) {
        this.desc = desc;
        return this;
    }

    public String getSpbill_create_ip() {
        return spbill_create_ip;
    }

    public TransfersRequest setSpbill_create_ip(String spbill_create_ip) {
        this.spbill_create_ip = spbill_create_ip;
        return this;
    }
}
