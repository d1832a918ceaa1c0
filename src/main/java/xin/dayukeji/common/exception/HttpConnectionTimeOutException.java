/*
 * The timeout in milliseconds goes into the message; for example, 3000 yields (3000ms) before the
 * url. report() passes the message to error() of S_2000_SERVER_DATA_ERROR.
 */
package xin.dayukeji.common.exception;

import xin.dayukeji.common.entity.Report;
import xin.dayukeji.common.exception.templet.base.BaseDayuException;
import xin.dayukeji.common.factory.ReportFactory;

/**
 * 连接目标服务器失败或超时
 */
public class HttpConnectionTimeOutException extends BaseDayuException {

    public HttpConnectionTimeOutException(String url, int timeOut) {
        super("连接超时(" + timeOut + "ms): " + url);
    }

    @Override
    public Report report() {
        return ReportFactory.S_2000_SERVER_DATA_ERROR.error(getMessage());
    }
}
