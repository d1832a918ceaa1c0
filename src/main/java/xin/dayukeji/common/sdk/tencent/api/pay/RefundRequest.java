/*
 * Holds the parameters of a WeChat Pay refund application, tied at construction to an HttpRequest
 * typed on this same class and passed up to Param. Setters return this so the fields can be filled
 * in one chain.
 */
package xin.dayukeji.common.sdk.tencent.api.pay;

import java.io.Serializable;

import xin.dayukeji.common.util.http2.HttpRequest;
import xin.dayukeji.common.util.http2.Param;

/**
 * 微信支付 申请退款 请求（XML，需商户证书）
 */
public class RefundRequest extends Param<RefundRequest> implements Serializable {
    // ---------------------请求参数开始---------------------
    private String appid;
    private String mch_id;
    private String nonce_str;
    /**
     * WeChat Pay signs every other non-empty parameter, so set this last; changing any field
     * afterwards leaves the signature stale.
     */
    private String sign;
    /**
     * Where the refund result is posted; that message has the shape RefundNotifyRequest reads.
     */
    private String notify_url;
    private String out_trade_no;
    /**
     * The merchant's own refund number; resending the same number for a retry keeps it one refund
     * instead of a second one.
     */
    private String out_refund_no;
    private String refund_desc;
    /**
     * Both amounts are in fen: total_fee is the whole order and refund_fee the part returned, so
     * refunding 5.00 of a 20.00 order sends 2000 and 500.
     */
    private Integer total_fee;
    private Integer refund_fee;
    // ---------------------请求参数结束---------------------

    public RefundRequest(HttpRequest<RefundRequest> httpRequest) {
        super(httpRequest);
    }

    public String getAppid() {
        return appid;
    }

    public RefundRequest setAppid(String appid) {
        this.appid = appid;
        return this;
    }

    public String getMch_id() {
        return mch_id;
    }

    public RefundRequest setMch_id(String mch_id) {
        this.mch_id = mch_id;
        return this;
    }

    public String getNonce_str() {
        return nonce_str;
    }

    public RefundRequest setNonce_str(String nonce_str) {
        this.nonce_str = nonce_str;
        return this;
    }

    public String getSign() {
        return sign;
    }

    public RefundRequest setSign(String sign) {
        this.sign = sign;
        return this;
    }

    public String getNotify_url() {
        return notify_url;
    }

    public RefundRequest setNotify_url(String notify_url) {
        this.notify_url = notify_url;
        return this;
    }

    public String getOut_trade_no() {
        return out_trade_no;
    }

    public RefundRequest setOut_trade_no(String out_trade_no) {
        this.out_trade_no = out_trade_no;
        return this;
    }

    public String getOut_refund_no() {
        return out_refund_no;
    }

    public RefundRequest setOut_refund_no(String out_refund_no) {
        this.out_refund_no = out_refund_no;
        return this;
    }

    public String getRefund_desc() {
        return refund_desc;
    }

    public RefundRequest setRefund_desc(String refund_desc) {
        this.refund_desc = refund_desc;
        return this;
    }

    public Integer getTotal_fee() {
        return total_fee;
    }

    public RefundRequest setTotal_fee(Integer total_fee) {
        this.total_fee = total_fee;
        return this;
    }

    public Integer getRefund_fee() {
        return refund_fee;
    }

    public RefundRequest setRefund_fee(Integer refund_fee) {
        this.refund_fee = refund_fee;
        return this;
    }
}
