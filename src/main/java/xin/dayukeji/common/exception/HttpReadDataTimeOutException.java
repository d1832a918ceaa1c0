/*
 * The message embeds the read timeout; for example, 5000 yields (5000ms) ahead of the url.
 * report() passes the message to error() of S_2000_SERVER_DATA_ERROR.
 */
package xin.dayukeji.common.exception;

import xin.dayukeji.common.entity.Report;
import xin.dayukeji.common.exception.templet.base.BaseDayuException;
import xin.dayukeji.common.factory.ReportFactory;

/**
 * 读取响应时失败或超时
 */
public class HttpReadDataTimeOutException extends BaseDayuException {

    public HttpReadDataTimeOutException(String url, int timeOut) {
        super("读取响应超时(" + timeOut + "ms): " + url);
    }

    @Override
    public Report report() {
        return ReportFactory.S_2000_SERVER_DATA_ERROR.error(getMessage());
    }
}
