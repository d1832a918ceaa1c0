/*
 * Carries the answer to either payout request, so it holds both key spellings: mch_appid and mchid
 * as in TransfersRequest, and mch_id as in TransBankRequest. Whichever key an answer uses is the
 * field that ends up non-null; setters return this for chaining.
 */
package xin.dayukeji.common.sdk.tencent.api.pay;

/**
 * 微信企业付款（零钱 / 银行卡）答复
 */
public class TransfersResponse extends BaseResponse {
    private String mch_appid;
    private String mchid;
    private String mch_id;
    private String partner_trade_no;
    /**
     * WeChat's payout number, matched to the merchant's partner_trade_no above.
     */
    private String payment_no;
    /**
     * Kept as the string received; parse it where a time value is needed.
     */
    private String payment_time;
    /**
     * Integer in fen; null when the answer leaves it out, so check before unboxing.
     */
    private Integer amount;
    private Integer cmms_amt; // 银行卡付款手续费，单位 分

    public String getMch_appid() {
        return mch_appid;
    }

    public TransfersResponse setMch_appid(String mch_appid) {
        this.mch_appid = mch_appid;
        return this;
    }

    public String getMchid() {
        return mchid;
    }

    public TransfersResponse setMchid(String mchid) {
        this.mchid = mchid;
        return this;
    }

    public String getMch_id() {
        return mch_id;
    }

    public TransfersResponse setMch_id(String mch_id) {
        this.mch_id = mch_id;
        return this;
    }

    public String getPartner_trade_no() {
        return partner_trade_no;
    }

    public TransfersResponse setPartner_trade_no(String partner_trade_no) {
        this.partner_trade_no = partner_trade_no;
        return this;
    }

    public String getPayment_no() {
        return payment_no;
    }

    public TransfersResponse setPayment_no(String payment_no) {
        this.payment_no = payment_no;
        return this;
    }

    public String getPayment_time() {
        return payment_time;
    }

    public TransfersResponse setPayment_time(String payment_time) {
        this.payment_time = payment_time;
        return this;
    }

    public Integer getAmount() {
        return amount;
    }

    public TransfersResponse setAmount(Integer amount) {
        this.amount = amount;
        return this;
    }

    public Integer getCmms_amt() {
        return cmms_amt;
    }

    public TransfersResponse setCmms_amt(Integer cmms_amt) {
        this.cmms_amt = cmms_amt;
        return this;
    }
}
