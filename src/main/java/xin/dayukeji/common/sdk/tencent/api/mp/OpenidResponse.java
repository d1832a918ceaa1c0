/*
 * Holds the answer when a web authorization code is exchanged: an access token with its lifetime,
 * a refresh token, the openid and the granted scope, plus errcode and errmsg. Success and error
 * replies share this one type, so which fields are set depends on the reply.
 */
package xin.dayukeji.common.sdk.tencent.api.mp;

import java.io.Serializable;

/**
 * 网页授权 code 换取 access_token 与 openid 的返回；出错时只有 errcode、errmsg
 */
public class OpenidResponse implements Serializable {
    // ---------------------返回参数开始---------------------
    private String access_token;
    private Integer expires_in;
    /**
     * refresh_token is kept apart from access_token; neither is checked or changed here.
     */
    private String refresh_token;
    private String openid;
    /**
     * scope is a single string as received and is not split into parts here.
     */
    private String scope;
    /**
     * Integer, so a missing errcode reads as null instead of 0.
     */
    private Integer errcode;
    private String errmsg;
    // ---------------------返回参数结束---------------------

    public String getAccess_token() {
        return access_token;
    }

    public OpenidResponse setAccess_token(String access_token) {
        this.access_token = access_token;
        return this;
    }

    public Integer getExpires_in() {
        return expires_in;
    }

    public OpenidResponse setExpires_in(Integer expires_in) {
        this.expires_in = expires_in;
        return this;
    }

    public String getRefresh_token() {
        return refresh_token;
    }

    public OpenidResponse setRefresh_token(String refresh_token) {
        this.refresh_token = refresh_token;
        return this;
    }

    public String getOpenid() {
        return openid;
    }

    public OpenidResponse setOpenid(String openid) {
        this.openid = openid;
        return this;
    }

    public String getScope() {
        return scope;
    }

    public OpenidResponse setScope(String scope) {
        this.scope = scope;
        return this;
    }

    public Integer getErrcode() {
        return errcode;
    }

    public OpenidResponse setErrcode(Integer errcode) {
        this.errcode = errcode;
        return this;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public OpenidResponse setErrmsg(String errmsg) {
        this.errmsg = errmsg;
        return this;
    }
}
