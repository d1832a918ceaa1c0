/*
 * Models a WeChat Pay refund-result notification: the plain outer fields plus req_info, which
 * still holds the refund details in encrypted form. Nothing in this class decrypts it, so a caller
 * must turn req_info into the nested ReqInfo, whose fields carry the order and refund numbers,
 * amounts and status. Every setter returns the object itself so calls can be chained, and both
 * classes print as fastjson JSON through toString.
 */
package xin.dayukeji.common.sdk.tencent.api.pay;

import com.alibaba.fastjson.JSON;

import java.io.Serializable;

/**
 * 微信退款结果通知（XML）；退款详情 req_info 为加密串，解密后为 ReqInfo
 */
public class RefundNotifyRequest implements Serializable {
    /**
     * Status of the notification message itself; the refund outcome is not here but in
     * refund_status inside the decrypted details.
     */
    private String return_code;
    private String return_msg;
    private String appid;
    private String mch_id;
    private String nonce_str;
    /**
     * Kept as the raw string, so toString prints this ciphertext and never the refund details.
     */
    private String req_info; // Base64 的 AES-256-ECB 密文

    public String getReturn_code() {
        return return_code;
    }

    public RefundNotifyRequest setReturn_code(String return_code) {
        this.return_code = return_code;
        return this;
    }

    public String getReturn_msg() {
        return return_msg;
    }

    public RefundNotifyRequest setReturn_msg(String return_msg) {
        this.return_msg = return_msg;
        return this;
    }

    public String getAppid() {
        return appid;
    }

    public RefundNotifyRequest setAppid(String appid) {
        this.appid = appid;
        return this;
    }

    public String getMch_id() {
        return mch_id;
    }

    public RefundNotifyRequest setMch_id(String mch_id) {
        this.mch_id = mch_id;
        return this;
    }

    public String getNonce_str() {
        return nonce_str;
    }

    public RefundNotifyRequest setNonce_str(String nonce_str) {
        this.nonce_str = nonce_str;
        return this;
    }

    public String getReq_info() {
        return req_info;
    }

    public RefundNotifyRequest setReq_info(String req_info) {
        this.req_info = req_info;
        return this;
    }

    /**
     * 解密后的退款详情
     */
    public static class ReqInfo implements Serializable {
        /**
         * WeChat's number for the paid order, paired with the merchant's own out_trade_no below.
         */
        private String transaction_id;
        private String out_trade_no;
        /**
         * WeChat's refund number, paired with the merchant's out_refund_no that was sent in the
         * refund request.
         */
        private String refund_id;
        private String out_refund_no;
        /**
         * Amounts are Integer, so a missing value reads as null rather than 0 and must be checked
         * before unboxing; they are in fen like total_fee in UnifiedOrderRequest, so 12.34 yuan
         * arrives as 1234.
         */
        private Integer total_fee;
        private Integer refund_fee;
        /**
         * A separate amount from refund_fee; read the one the accounting needs instead of assuming
         * the two match.
         */
        private Integer settlement_refund_fee;
        private String refund_status; // SUCCESS 退款成功，CHANGE 退款异常，REFUNDCLOSE 退款关闭
        /**
         * Stays a String as received; parse it where a time value is needed.
         */
        private String success_time;
        /**
         * The field name is kept exactly as written; it is the key any name-based binding and the
         * JSON from toString use, so renaming it changes both.
         */
        private String refund_recv_accout;
        private String refund_account;
        private String refund_request_source;

        public String getTransaction_id() {
            return transaction_id;
        }

        public ReqInfo setTransaction_id(String transaction_id) {
            this.transaction_id = transaction_id;
            return this;
        }

        public String getOut_trade_no() {
            return out_trade_no;
        }

        public ReqInfo setOut_trade_no(String out_trade_no) {
            this.out_trade_no = out_trade_no;
            return this;
        }

        public String getRefund_id() {
            return refund_id;
        }

        public ReqInfo setRefund_id(String refund_id) {
            this.refund_id = refund_id;
            return this;
        }

        public String getOut_refund_no() {
            return out_refund_no;
        }

        public ReqInfo setOut_refund_no(String out_refund_no) {
            this.out_refund_no = out_refund_no;
            return this;
        }

        public Integer getTotal_fee() {
            return total_fee;
        }

        public ReqInfo setTotal_fee(Integer total_fee) {
            this.total_fee = total_fee;
            return this;
        }

        public Integer getRefund_fee() {
            return refund_fee;
        }

        public ReqInfo setRefund_fee(Integer refund_fee) {
            this.refund_fee = refund_fee;
            return this;
        }

        public Integer getSettlement_refund_fee() {
            return settlement_refund_fee;
        }

        public ReqInfo setSettlement_refund_fee(Integer settlement_refund_fee) {
            this.settlement_refund_fee = settlement_refund_fee;
            return this;
        }

        public String getRefund_status() {
            return refund_status;
        }

        public ReqInfo setRefund_status(String refund_status) {
            this.refund_status = refund_status;
            return this;
        }

        public String getSuccess_time() {
            return success_time;
        }

        public ReqInfo setSuccess_time(String success_time) {
            this.success_time = success_time;
            return this;
        }

        public String getRefund_recv_accout() {
            return refund_recv_accout;
        }

        public ReqInfo setRefund_recv_accout(String refund_recv_accout) {
            this.refund_recv_accout = refund_recv_accout;
            return this;
        }

        public String getRefund_account() {
            return refund_account;
        }

        public ReqInfo setRefund_account(String refund_account) {
            this.refund_account = refund_account;
            return this;
        }

        public String getRefund_request_source() {
            return refund_request_source;
        }

        public ReqInfo setRefund_request_source(String refund_request_source) {
            this.refund_request_source = refund_request_source;
            return this;
        }

        @Override
        public String toString() {
            // fastjson serializes through the getters and by default leaves out null fields, so a
            // partly filled ReqInfo prints only what is set.
            return JSON.toJSONString(this);
        }
    }

    @Override
    public String toString() {
        // ReqInfo is a nested type, not a field, so this JSON holds req_info as ciphertext and no
        // decrypted details.
        return JSON.toJSONString(this);
    }
}
