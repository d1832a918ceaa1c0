/*
 * Reports a connection dropped while reading. The message is a fixed prefix plus the url, passed
 * whole to error() of S_2000_SERVER_DATA_ERROR.
 */
package xin.dayukeji.common.exception;

import xin.dayukeji.common.entity.Report;
import xin.dayukeji.common.exception.templet.base.BaseDayuException;
import xin.dayukeji.common.factory.ReportFactory;

/**
 * 读取响应数据时连接中断
 */
public class HttpConnectionBreakException extends BaseDayuException {

    public HttpConnectionBreakException(String url) {
        super("连接中断: " + url);
    }

    @Override
    public Report report() {
        return ReportFactory.S_2000_SERVER_DATA_ERROR.error(getMessage());
    }
}
