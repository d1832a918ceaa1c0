/*
 * Fixed reply to a payment notification: fields are preset and there are no setters, so every
 * instance carries SUCCESS and OK.
 */
package xin.dayukeji.common.sdk.tencent.api.pay;

import java.io.Serializable;

/**
 * 回复微信支付通知：已收到，不要再通知
 */
public class NotifyResponse implements Serializable {
    private String return_code = "SUCCESS";
    private String return_msg = "OK";

    public String getReturn_code() {
        return return_code;
    }

    public String getReturn_msg() {
        return return_msg;
    }
}
