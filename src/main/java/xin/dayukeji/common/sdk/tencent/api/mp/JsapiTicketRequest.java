/*
 * Carries the two query values for fetching a WeChat official account jsapi_ticket. The parent
 * Param class receives the HTTP request, and chained setters fill access_token and type.
 */
package xin.dayukeji.common.sdk.tencent.api.mp;

import java.io.Serializable;

import xin.dayukeji.common.util.http2.HttpRequest;
import xin.dayukeji.common.util.http2.Param;

/**
 * 公众号 获取 jsapi_ticket 请求（GET，字段即查询参数）
 */
public class JsapiTicketRequest extends Param<JsapiTicketRequest> implements Serializable {
    // ---------------------请求参数开始---------------------
    private String access_token;
    /**
     * Field names keep their underscores because they are the query parameter names; renaming a
     * field changes what is sent.
     */
    private String type;
    // ---------------------请求参数结束---------------------

    public JsapiTicketRequest(HttpRequest<JsapiTicketRequest> httpRequest) {
        super(httpRequest);
    }

    public String getAccess_token() {
        return access_token;
    }

    public JsapiTicketRequest setAccess_token(String access_token) {
        this.access_token = access_token;
        return this;
    }

    public String getType() {
        return type;
    }

    public JsapiTicketRequest setType(String type) {
        this.type = type;
        return this;
    }
}
