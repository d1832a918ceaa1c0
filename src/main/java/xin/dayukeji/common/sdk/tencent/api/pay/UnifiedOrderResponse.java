/*
 * Carries the answer to an order request, adding the order-specific fields to BaseResponse;
 * setters return this for chaining.
 */
package xin.dayukeji.common.sdk.tencent.api.pay;

/**
 * 微信支付 统一下单 答复
 */
public class UnifiedOrderResponse extends BaseResponse {
    private String appid;
    private String mch_id;
    private String device_info;
    /**
     * Echo of the request's trade_type; it decides which value below the client needs.
     */
    private String trade_type;
    /**
     * Goes into WechatPayRequest: as prepayid unchanged for APP, or as package in the form
     * prepay_id=value for a mini program.
     */
    private String prepay_id;
    private String code_url; // NATIVE 时的二维码链接

    public String getAppid() {
        return appid;
    }

    public UnifiedOrderResponse setAppid(String appid) {
        this.appid = appid;
        return this;
    }

    public String getMch_id() {
        return mch_id;
    }

    public UnifiedOrderResponse setMch_id(String mch_id) {
        this.mch_id = mch_id;
        return this;
    }

    public String getDevice_info() {
        return device_info;
    }

    public UnifiedOrderResponse setDevice_info(String device_info) {
        this.device_info = device_info;
        return this;
    }

    public String getTrade_type() {
        return trade_type;
    }

    public UnifiedOrderResponse setTrade_type(String trade_type) {
        this.trade_type = trade_type;
        return this;
    }

    public String getPrepay_id() {
        return prepay_id;
    }

    public UnifiedOrderResponse setPrepay_id(String prepay_id) {
        this.prepay_id = prepay_id;
        return this;
    }

    public String getCode_url() {
        return code_url;
    }

    public UnifiedOrderResponse setCode_url(String code_url) {
        this.code_url = code_url;
        return this;
    }
}
