/*
 * Request parameter object holding the one enterprise name to be checked. It is tied to an
 * HttpRequest through Param and is filled through a chainable setter.
 */
package xin.dayukeji.common.sdk.ali.api.ic_check;

import xin.dayukeji.common.util.http2.HttpRequest;
import xin.dayukeji.common.util.http2.Param;

public class IcCheckRequest extends Param<IcCheckRequest> {
    // ---------------------请求参数开始---------------------
    private String enterpriseName; // 企业名称
    // ---------------------请求参数结束---------------------

    public IcCheckRequest(HttpRequest<IcCheckRequest> httpRequest) {
        super(httpRequest);
    }

    public String getEnterpriseName() {
        return enterpriseName;
    }

    /**
     * Returns this so that several calls can be chained on the same request.
     */
    public IcCheckRequest setEnterpriseName(String enterpriseName) {
        this.enterpriseName = enterpriseName;
        return this;
    }
}
