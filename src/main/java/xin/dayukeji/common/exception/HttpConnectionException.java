/*
 * Thrown when no connection opens. The message is a fixed prefix plus the url, and report() hands
 * it to error() of S_2000_SERVER_DATA_ERROR.
 */
package xin.dayukeji.common.exception;

import xin.dayukeji.common.entity.Report;
import xin.dayukeji.common.exception.templet.base.BaseDayuException;
import xin.dayukeji.common.factory.ReportFactory;

/**
 * 无法打开到目标地址的连接
 */
public class HttpConnectionException extends BaseDayuException {

    public HttpConnectionException(String url) {
        super("无法连接: " + url);
    }

    @Override
    public Report report() {
        return ReportFactory.S_2000_SERVER_DATA_ERROR.error(getMessage());
    }
}
