/*
 * Models the payment result notification that WeChat Pay posts as XML: the common reply fields
 * come from BaseResponse, and this class adds the order, payer and amount fields. Setters here
 * return NotifyRequest while the inherited ones return BaseResponse, so a chain should set
 * subclass fields first. NotifyResponse is the reply sent back.
 */
package xin.dayukeji.common.sdk.tencent.api.pay;

/**
 * 微信支付结果通知（XML）
 */
public class NotifyRequest extends BaseResponse {
    private String appid;
    private String mch_id;
    private String device_info;
    /**
     * sign_type is a field apart from the inherited sign.
     */
    private String sign_type;
    private String openid;
    /**
     * is_subscribe is a string flag, not a Boolean, so compare it as text.
     */
    private String is_subscribe;
    private String trade_type;
    private String bank_type;
    /**
     * Amounts are Integer, so a missing value reads as null rather than 0; check before doing
     * arithmetic.
     */
    private Integer total_fee;
    /**
     * A field apart from total_fee; it is null when the notification leaves it out.
     */
    private Integer settlement_total_fee;
    private String fee_type;
    /**
     * cash_fee has its own currency field, cash_fee_type, apart from fee_type.
     */
    private Integer cash_fee;
    private String cash_fee_type;
    /**
     * Both ids are kept; out_trade_no shares its name with the field sent in OrderQueryRequest.
     */
    private String transaction_id;
    private String out_trade_no;
    /**
     * attach is kept as an opaque string; nothing here parses it.
     */
    private String attach;
    /**
     * time_end stays a raw string with no date parsing.
     */
    private String time_end;

    public String getAppid() {
        return appid;
    }

    public NotifyRequest setAppid(String appid) {
        this.appid = appid;
        return this;
    }

    public String getMch_id() {
        return mch_id;
    }

    public NotifyRequest setMch_id(String mch_id) {
        this.mch_id = mch_id;
        return this;
    }

    public String getDevice_info() {
        return device_info;
    }

    public NotifyRequest setDevice_info(String device_info) {
        this.device_info = device_info;
        return this;
    }

    public String getSign_type() {
        return sign_type;
    }

    public NotifyRequest setSign_type(String sign_type) {
        this.sign_type = sign_type;
        return this;
    }

    public String getOpenid() {
        return openid;
    }

    public NotifyRequest setOpenid(String openid) {
        this.openid = openid;
        return this;
    }

    public String getIs_subscribe() {
        return is_subscribe;
    }

    public NotifyRequest setIs_subscribe(String is_subscribe) {
        this.is_subscribe = is_subscribe;
        return this;
    }

    public String getTrade_type() {
        return trade_type;
    }

    public NotifyRequest setTrade_type(String trade_type) {
        this.trade_type = trade_type;
        return this;
    }

    public String getBank_type() {
        return bank_type;
    }

    public NotifyRequest setBank_type(String bank_type) {
        this.bank_type = bank_type;
        return this;
    }

    public Integer getTotal_fee() {
        return total_fee;
    }

    /**
     * Stored as given; there is no check that it is positive or matches any order amount.
     */
    public NotifyRequest setTotal_fee(Integer total_fee) {
        this.total_fee = total_fee;
        return this;
    }

    public Integer getSettlement_total_fee() {
        return settlement_total_fee;
    }

    public NotifyRequest setSettlement_total_fee(Integer settlement_total_fee) {
        this.settlement_total_fee = settlement_total_fee;
        return this;
    }

    public String getFee_type() {
        return fee_type;
    }

    public NotifyRequest setFee_type(String fee_type) {
        this.fee_type = fee_type;
        return this;
    }

    public Integer getCash_fee() {
        return cash_fee;
    }

    public NotifyRequest setCash_fee(Integer cash_fee) {
        this.cash_fee = cash_fee;
        return this;
    }

    public String getCash_fee_type() {
        return cash_fee_type;
    }

    public NotifyRequest setCash_fee_type(String cash_fee_type) {
        this.cash_fee_type = cash_fee_type;
        return this;
    }

    public String getTransaction_id() {
        return transaction_id;
    }

    public NotifyRequest setTransaction_id(String transaction_id) {
        this.transaction_id = transaction_id;
        return this;
    }

    public String getOut_trade_no() {
        return out_trade_no;
    }

    public NotifyRequest setOut_trade_no(String out_trade_no) {
        this.out_trade_no = out_trade_no;
        return this;
    }

    public String getAttach() {
        return attach;
    }

    public NotifyRequest setAttach(String attach) {
        this.attach = attach;
        return this;
    }

    public String getTime_end() {
        return time_end;
    }

    public NotifyRequest setTime_end(String time_end) {
        this.time_end = time_end;
        return this;
    }
}
