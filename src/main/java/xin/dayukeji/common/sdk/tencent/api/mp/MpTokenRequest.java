/*
 * Carries the three query values for fetching an official account access_token. The parent Param
 * class receives the HTTP request, and chained setters fill grant_type, appid and secret.
 */
package xin.dayukeji.common.sdk.tencent.api.mp;

import java.io.Serializable;

import xin.dayukeji.common.util.http2.HttpRequest;
import xin.dayukeji.common.util.http2.Param;

/**
 * 公众号 获取 access_token 请求（GET，字段即查询参数）
 */
public class MpTokenRequest extends Param<MpTokenRequest> implements Serializable {
    // ---------------------请求参数开始---------------------
    private String grant_type;
    /**
     * Field names match the query parameter names exactly, underscores included, so renaming one
     * changes what is sent.
     */
    private String appid;
    private String secret;
    // ---------------------请求参数结束---------------------

    public MpTokenRequest(HttpRequest<MpTokenRequest> httpRequest) {
        super(httpRequest);
    }

    public String getGrant_type() {
        return grant_type;
    }

    public MpTokenRequest setGrant_type(String grant_type) {
        this.grant_type = grant_type;
        return this;
    }

    public String getAppid() {
        return appid;
    }

    public MpTokenRequest setAppid(String appid) {
        this.appid = appid;
        return this;
    }

    public String getSecret() {
        return secret;
    }

    public MpTokenRequest setSecret(String secret) {
        this.secret = secret;
        return this;
    }
}
