/*
 * The message is a fixed prefix plus the unparsable url, and report() passes it to error() of
 * S_2000_SERVER_DATA_ERROR.
 */
package xin.dayukeji.common.exception;

import xin.dayukeji.common.entity.Report;
import xin.dayukeji.common.exception.templet.base.BaseDayuException;
import xin.dayukeji.common.factory.ReportFactory;

/**
 * HTTP 请求地址无法解析
 */
public class HttpUrlException extends BaseDayuException {

    public HttpUrlException(String url) {
        super("无效的请求地址: " + url);
    }

    @Override
    public Report report() {
        return ReportFactory.S_2000_SERVER_DATA_ERROR.error(getMessage());
    }
}
