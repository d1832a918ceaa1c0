/*
 * Holds the answer to an access_token fetch; both outcomes use this one type, so any field may be
 * null depending on which kind of reply came back.
 */
package xin.dayukeji.common.sdk.tencent.api.mp;

import java.io.Serializable;

/**
 * 公众号 access_token 返回；出错时只有 errcode、errmsg
 */
public class MpTokenResponse implements Serializable {
    // ---------------------返回参数开始---------------------
    private String access_token;
    private Integer expires_in;
    private Integer errcode;
    private String errmsg;
    // ---------------------返回参数结束---------------------

    public String getAccess_token() {
        return access_token;
    }

    public MpTokenResponse setAccess_token(String access_token) {
        this.access_token = access_token;
        return this;
    }

    public Integer getExpires_in() {
        return expires_in;
    }

    public MpTokenResponse setExpires_in(Integer expires_in) {
        this.expires_in = expires_in;
        return this;
    }

    /**
     * Returns null if the reply had no errcode, so unboxing it directly could throw.
     */
    public Integer getErrcode() {
        return errcode;
    }

    public MpTokenResponse setErrcode(Integer errcode) {
        this.errcode = errcode;
        return this;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public MpTokenResponse setErrmsg(String errmsg) {
        this.errmsg = errmsg;
        return this;
    }
}
