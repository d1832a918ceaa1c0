/*
 * Carries the third party's reason unchanged as its message, and report() passes it to error() of
 * S_2300_SON_SERVER_ERROR.
 */
package xin.dayukeji.common.exception;

import xin.dayukeji.common.entity.Report;
import xin.dayukeji.common.exception.templet.base.BaseDayuException;
import xin.dayukeji.common.factory.ReportFactory;

/**
 * 第三方付款（企业付款、转账）失败，消息为第三方给出的原因
 */
public class PaymentFailException extends BaseDayuException {

    public PaymentFailException(String message) {
        super(message);
    }

    @Override
    public Report report() {
        return ReportFactory.S_2300_SON_SERVER_ERROR.error(getMessage());
    }
}
