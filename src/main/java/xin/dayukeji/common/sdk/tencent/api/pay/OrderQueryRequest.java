/*
 * Carries the fields of a WeChat Pay order query, which is sent as XML. The parent Param class
 * receives the HTTP request, and chained setters fill appid, mch_id, nonce_str, out_trade_no and
 * sign.
 */
package xin.dayukeji.common.sdk.tencent.api.pay;

import java.io.Serializable;

import xin.dayukeji.common.util.http2.HttpRequest;
import xin.dayukeji.common.util.http2.Param;

/**
 * 微信支付 查询订单 请求（XML）
 */
public class OrderQueryRequest extends Param<OrderQueryRequest> implements Serializable {
    // ---------------------请求参数开始---------------------
    private String appid;
    private String mch_id;
    /**
     * nonce_str is set by the caller; nothing here generates it.
     */
    private String nonce_str;
    private String out_trade_no;
    /**
     * sign is a plain field filled by the caller; this class does not compute it, so it has to be
     * worked out from the other values before sending.
     */
    private String sign;
    // ---------------------请求参数结束---------------------

    public OrderQueryRequest(HttpRequest<OrderQueryRequest> httpRequest) {
        super(httpRequest);
    }

    public String getAppid() {
        return appid;
    }

    public OrderQueryRequest setAppid(String appid) {
        this.appid = appid;
        return this;
    }

    public String getMch_id() {
        return mch_id;
    }

    public OrderQueryRequest setMch_id(String mch_id) {
        this.mch_id = mch_id;
        return this;
    }

    public String getNonce_str() {
        return nonce_str;
    }

    public OrderQueryRequest setNonce_str(String nonce_str) {
        this.nonce_str = nonce_str;
        return this;
    }

    public String getOut_trade_no() {
        return out_trade_no;
    }

    public OrderQueryRequest setOut_trade_no(String out_trade_no) {
        this.out_trade_no = out_trade_no;
        return this;
    }

    public String getSign() {
        return sign;
    }

    public OrderQueryRequest setSign(String sign) {
        this.sign = sign;
        return this;
    }
}
