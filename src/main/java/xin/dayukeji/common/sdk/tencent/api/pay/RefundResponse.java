/*
 * Carries the answer to a refund application, adding the refund-specific fields to BaseResponse;
 * setters return this for chaining.
 */
package xin.dayukeji.common.sdk.tencent.api.pay;

/**
 * 微信支付 申请退款 答复
 */
public class RefundResponse extends BaseResponse {
    private String appid;
    private String mch_id;
    /**
     * WeChat's order number, next to the merchant's out_trade_no, so either can link this answer
     * back to its order.
     */
    private String transaction_id;
    private String out_trade_no;
    private String out_refund_no;
    /**
     * WeChat's refund number; out_refund_no above is the merchant's number for the same refund,
     * echoed from RefundRequest.
     */
    private String refund_id;
    /**
     * Amounts are Integer in fen and stay null when the answer omits them, so check before
     * unboxing; a 5.00 refund reads as 500.
     */
    private Integer refund_fee;
    private Integer total_fee;
    /**
     * cash_fee is its own amount beside total_fee; read each field for its own purpose rather than
     * assuming they are equal.
     */
    private Integer cash_fee;

    public String getAppid() {
        return appid;
    }

    public RefundResponse setAppid(String appid) {
        this.appid = appid;
        return this;
    }

    public String getMch_id() {
        return mch_id;
    }

    public RefundResponse setMch_id(String mch_id) {
        this.mch_id = mch_id;
        return this;
    }

    public String getTransaction_id() {
        return transaction_id;
    }

    public RefundResponse setTransaction_id(String transaction_id) {
        this.transaction_id = transaction_id;
        return this;
    }

    public String getOut_trade_no() {
        return out_trade_no;
    }

    public RefundResponse setOut_trade_no(String out_trade_no) {
        this.out_trade_no = out_trade_no;
        return this;
    }

    public String getOut_refund_no() {
        return out_refund_no;
    }

    public RefundResponse setOut_refund_no(String out_refund_no) {
        this.out_refund_no = out_refund_no;
        return this;
    }

    public String getRefund_id() {
        return refund_id;
    }

    public RefundResponse setRefund_id(String refund_id) {
        this.refund_id = refund_id;
        return this;
    }

    public Integer getRefund_fee() {
        return refund_fee;
    }

    public RefundResponse setRefund_fee(Integer refund_fee) {
        this.refund_fee = refund_fee;
        return this;
    }

    public Integer getTotal_fee() {
        return total_fee;
    }

    public RefundResponse setTotal_fee(Integer total_fee) {
        this.total_fee = total_fee;
        return this;
    }

    public Integer getCash_fee() {
        return cash_fee;
    }

    public RefundResponse setCash_fee(Integer cash_fee) {
        this.cash_fee = cash_fee;
        return this;
    }
}
