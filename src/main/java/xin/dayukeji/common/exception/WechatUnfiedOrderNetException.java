/*
 * Sets its report in the constructor through report(...), with the message passed to error() on
 * S_2300_SON_SERVER_ERROR, so the report is present from the moment the exception is thrown.
 */
package xin.dayukeji.common.exception;

import xin.dayukeji.common.exception.templet.base.BaseServiceException;
import xin.dayukeji.common.factory.ReportFactory;

/**
 * 调用微信支付接口时网络或报文出错（运行时异常）
 */
public class WechatUnfiedOrderNetException extends BaseServiceException {

    public WechatUnfiedOrderNetException(String message) {
        super(message);
        report(ReportFactory.S_2300_SON_SERVER_ERROR.error(message));
    }
}
