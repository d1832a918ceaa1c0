/*
 * Holds the answer to a WeChat Pay order query: the shared return and result fields come from
 * BaseResponse, and this class adds the order state, amounts, ids and payment time. A caller reads
 * return_code and result_code first, then trade_state to learn whether the order was paid. Setters
 * here return OrderQueryResponse, while inherited setters return BaseResponse.
 */
package xin.dayukeji.common.sdk.tencent.api.pay;

/**
 * 微信支付 查询订单 答复
 */
public class OrderQueryResponse extends BaseResponse {
    private String appid;
    private String mch_id;
    private String openid;
    private String trade_type;
    private String trade_state; // SUCCESS 已支付，NOTPAY 未支付 等
    /**
     * trade_state_desc is free text for display; logic should branch on trade_state instead.
     */
    private String trade_state_desc;
    private String bank_type;
    /**
     * total_fee and cash_fee are Integer and null when absent; unboxing without a check would
     * throw.
     */
    private Integer total_fee;
    private Integer cash_fee;
    private String transaction_id;
    /**
     * Same field name as in OrderQueryRequest, so the two can be compared to match a reply to its
     * query.
     */
    private String out_trade_no;
    /**
     * time_end is kept as a raw string; no parsing or time zone handling happens here.
     */
    private String time_end;

    public String getAppid() {
        return appid;
    }

    public OrderQueryResponse setAppid(String appid) {
        this.appid = appid;
        return this;
    }

    public String getMch_id() {
        return mch_id;
    }

    public OrderQueryResponse setMch_id(String mch_id) {
        this.mch_id = mch_id;
        return this;
    }

    public String getOpenid() {
        return openid;
    }

    public OrderQueryResponse setOpenid(String openid) {
        this.openid = openid;
        return this;
    }

    public String getTrade_type() {
        return trade_type;
    }

    public OrderQueryResponse setTrade_type(String trade_type) {
        this.trade_type = trade_type;
        return this;
    }

    public String getTrade_state() {
        return trade_state;
    }

    /**
     * No check on the value; anything other than the listed states is stored as is.
     */
    public OrderQueryResponse setTrade_state(String trade_state) {
        this.trade_state = trade_state;
        return this;
    }

    public String getTrade_state_desc() {
        return trade_state_desc;
    }

    public OrderQueryResponse setTrade_state_desc(String trade_state_desc) {
        this.trade_state_desc = trade_state_desc;
        return this;
    }

    public String getBank_type() {
        return bank_type;
    }

    public OrderQueryResponse setBank_type(String bank_type) {
        this.bank_type = bank_type;
        return this;
    }

    public Integer getTotal_fee() {
        return total_fee;
    }

    public OrderQueryResponse setTotal_fee(Integer total_fee) {
        this.total_fee = total_fee;
        return this;
    }

    public Integer getCash_fee() {
        return cash_fee;
    }

    public OrderQueryResponse setCash_fee(Integer cash_fee) {
        this.cash_fee = cash_fee;
        return this;
    }

    public String getTransaction_id() {
        return transaction_id;
    }

    public OrderQueryResponse setTransaction_id(String transaction_id) {
        this.transaction_id = transaction_id;
        return this;
    }

    public String getOut_trade_no() {
        return out_trade_no;
    }

    public OrderQueryResponse setOut_trade_no(String out_trade_no) {
        this.out_trade_no = out_trade_no;
        return this;
    }

    public String getTime_end() {
        return time_end;
    }

    public OrderQueryResponse setTime_end(String time_end) {
        this.time_end = time_end;
        return this;
    }
}
