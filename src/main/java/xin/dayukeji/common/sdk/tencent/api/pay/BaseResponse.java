/*
 * Holds the fields shared by WeChat Pay replies and notifications; NotifyRequest and
 * OrderQueryResponse extend it and add their own fields. toString renders the object as JSON
 * through fastjson, so logging an instance shows all its fields, sign included.
 */
package xin.dayukeji.common.sdk.tencent.api.pay;

import com.alibaba.fastjson.JSON;

import java.io.Serializable;

/**
 * 微信支付答复的公共字段：return_code 为通信结果，result_code 为业务结果
 */
public class BaseResponse implements Serializable {
    private String return_code;
    private String return_msg;
    private String result_code;
    private String err_code;
    private String err_code_des;
    private String nonce_str;
    /**
     * The signature string as received; nothing in this class checks it.
     */
    private String sign;

    public String getReturn_code() {
        return return_code;
    }

    /**
     * Returns BaseResponse, so in a chain on a subclass the calls after this one see only base
     * methods unless cast.
     */
    public BaseResponse setReturn_code(String return_code) {
        this.return_code = return_code;
        return this;
    }

    public String getReturn_msg() {
        return return_msg;
    }

    public BaseResponse setReturn_msg(String return_msg) {
        this.return_msg = return_msg;
        return this;
    }

    public String getResult_code() {
        return result_code;
    }

    public BaseResponse setResult_code(String result_code) {
        this.result_code = result_code;
        return this;
    }

    public String getErr_code() {
        return err_code;
    }

    public BaseResponse setErr_code(String err_code) {
        this.err_code = err_code;
        return this;
    }

    public String getErr_code_des() {
        return err_code_des;
    }

    public BaseResponse setErr_code_des(String err_code_des) {
        this.err_code_des = err_code_des;
        return this;
    }

    public String getNonce_str() {
        return nonce_str;
    }

    public BaseResponse setNonce_str(String nonce_str) {
        this.nonce_str = nonce_str;
        return this;
    }

    public String getSign() {
        return sign;
    }

    public BaseResponse setSign(String sign) {
        this.sign = sign;
        return this;
    }

    @Override
    public String toString() {
        // fastjson serializes through the getters, so subclass fields appear too, e.g. a
        // NotifyRequest prints its out_trade_no next to the base fields.
        return JSON.toJSONString(this);
    }
}
