/*
 * Keeps the caller's message unchanged, and report() passes it to error() of
 * S_2000_SERVER_DATA_ERROR, as the other HTTP exceptions do.
 */
package xin.dayukeji.common.exception;

import xin.dayukeji.common.entity.Report;
import xin.dayukeji.common.exception.templet.base.BaseDayuException;
import xin.dayukeji.common.factory.ReportFactory;

/**
 * HTTP/HTTPS 协议错误（如无效的请求方法）
 */
public class HttpProtocolException extends BaseDayuException {

    public HttpProtocolException(String message) {
        super(message);
    }

    @Override
    public Report report() {
        return ReportFactory.S_2000_SERVER_DATA_ERROR.error(getMessage());
    }
}
