/*
 * The message embeds the write timeout; for example, 2000 yields (2000ms) before the url. report()
 * hands the message to error() of S_2000_SERVER_DATA_ERROR.
 */
package xin.dayukeji.common.exception;

import xin.dayukeji.common.entity.Report;
import xin.dayukeji.common.exception.templet.base.BaseDayuException;
import xin.dayukeji.common.factory.ReportFactory;

/**
 * 写请求数据时失败或超时
 */
public class HttpWriteDataTimeOutException extends BaseDayuException {

    public HttpWriteDataTimeOutException(String url, int timeOut) {
        super("发送请求数据超时(" + timeOut + "ms): " + url);
    }

    @Override
    public Report report() {
        return ReportFactory.S_2000_SERVER_DATA_ERROR.error(getMessage());
    }
}
