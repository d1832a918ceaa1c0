/*
 * Holds the answer to a jsapi_ticket fetch: an error code and message, plus the ticket and its
 * lifetime.
 */
package xin.dayukeji.common.sdk.tencent.api.mp;

import java.io.Serializable;

/**
 * 公众号 jsapi_ticket 返回；errcode 为 0 时成功
 */
public class JsapiTicketResponse implements Serializable {
    // ---------------------返回参数开始---------------------
    private Integer errcode;
    private String errmsg;
    /**
     * Check errcode before reading the ticket; it stays null when the reply does not include it.
     */
    private String ticket;
    /**
     * Kept as the Integer received, with no unit conversion.
     */
    private Integer expires_in;
    // ---------------------返回参数结束---------------------

    public Integer getErrcode() {
        return errcode;
    }

    public JsapiTicketResponse setErrcode(Integer errcode) {
        this.errcode = errcode;
        return this;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public JsapiTicketResponse setErrmsg(String errmsg) {
        this.errmsg = errmsg;
        return this;
    }

    public String getTicket() {
        return ticket;
    }

    public JsapiTicketResponse setTicket(String ticket) {
        this.ticket = ticket;
        return this;
    }

    public Integer getExpires_in() {
        return expires_in;
    }

    public JsapiTicketResponse setExpires_in(Integer expires_in) {
        this.expires_in = expires_in;
        return this;
    }
}
