/*
 * Holds the parameters for creating a WeChat Pay order, tied at construction to an HttpRequest
 * typed on this class and passed up to Param. Its answer is modeled by UnifiedOrderResponse, whose
 * prepay_id or code_url then goes into WechatPayRequest for the client. Setters return this for
 * chaining, and which optional fields are needed depends on trade_type.
 */
package xin.dayukeji.common.sdk.tencent.api.pay;

import java.io.Serializable;

import xin.dayukeji.common.util.http2.HttpRequest;
import xin.dayukeji.common.util.http2.Param;

/**
 * 微信支付 统一下单 请求（XML）
 */
public class UnifiedOrderRequest extends Param<UnifiedOrderRequest> implements Serializable {
    // ---------------------请求参数开始---------------------
    private String appid;
    private String mch_id;
    private String device_info; // 设备号，公众号内 H5 支付传 WEB
    private String nonce_str;
    /**
     * Fill after all other fields; the signature covers every other non-empty parameter, so a
     * later change leaves it stale.
     */
    private String sign;
    private String body; // 商品描述
    /**
     * The merchant's order number, unique per order; refunds later quote it as out_trade_no.
     */
    private String out_trade_no;
    /**
     * For example 12.34 yuan is sent as 1234.
     */
    private Integer total_fee; // 金额，单位 分
    /**
     * Client IP, sent as a plain address string.
     */
    private String spbill_create_ip;
    /**
     * Fourteen digits from year down to second, as new SimpleDateFormat("yyyyMMddHHmmss")
     * produces; after that moment the order can no longer be paid.
     */
    private String time_expire; // yyyyMMddHHmmss
    /**
     * Where the payment result is posted.
     */
    private String notify_url;
    private String trade_type; // JSAPI / APP / NATIVE
    private String openid; // JSAPI 时必传
    // ---------------------请求参数结束---------------------

    public UnifiedOrderRequest(HttpRequest<UnifiedOrderRequest> httpRequest) {
        super(httpRequest);
    }

    public String getAppid() {
        return appid;
    }

    public UnifiedOrderRequest setAppid(String appid) {
        this.appid = appid;
        return this;
    }

    public String getMch_id() {
        return mch_id;
    }

    public UnifiedOrderRequest setMch_id(String mch_id) {
        this.mch_id = mch_id;
        return this;
    }

    public String getDevice_info() {
        return device_info;
    }

    public UnifiedOrderRequest setDevice_info(String device_info) {
        this.device_info = device_info;
        return this;
    }

    public String getNonce_str() {
        return nonce_str;
    }

    public UnifiedOrderRequest setNonce_str(String nonce_str) {
        this.nonce_str = nonce_str;
        return this;
    }

    public String getSign() {
        return sign;
    }

    public UnifiedOrderRequest setSign(String sign) {
        this.sign = sign;
        return this;
    }

    public String getBody() {
        return body;
    }

    public UnifiedOrderRequest setBody(String body) {
        this.body = body;
        return this;
    }

    public String getOut_trade_no() {
        return out_trade_no;
    }

    public UnifiedOrderRequest setOut_trade_no(String out_trade_no) {
        this.out_trade_no = out_trade_no;
        return this;
    }

    public Integer getTotal_fee() {
        return total_fee;
    }

    public UnifiedOrderRequest setTotal_fee(Integer total_fee) {
        this.total_fee = total_fee;
        return this;
    }

    public String getSpbill_create_ip() {
        return spbill_create_ip;
    }

    public UnifiedOrderRequest setSpbill_create_ip(String spbill_create_ip) {
        this.spbill_create_ip = spbill_create_ip;
        return this;
    }

    public String getTime_expire() {
        return time_expire;
    }

    public UnifiedOrderRequest setTime_expire(String time_expire) {
        this.time_expire = time_expire;
        return this;
    }

    public String getNotify_url() {
        return notify_url;
    }

    public UnifiedOrderRequest setNotify_url(String notify_url) {
        this.notify_url = notify_url;
        return this;
    }

    public String getTrade_type() {
        return trade_type;
    }

    public UnifiedOrderRequest setTrade_type(String trade_type) {
        this.trade_type = trade_type;
        return this;
    }

    public String getOpenid() {
        return openid;
    }

    public UnifiedOrderRequest setOpenid(String openid) {
        this.openid = openid;
        return this;
    }
}
