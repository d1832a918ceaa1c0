/*
 * Carries a fixed message, but report() ignores it and returns
 * C_1203_CLIENT_RESPONSE_DATA_ERROR.report(), so the text does not go into that report.
 */
package xin.dayukeji.common.exception;

import xin.dayukeji.common.entity.Report;
import xin.dayukeji.common.exception.templet.base.BaseDayuException;
import xin.dayukeji.common.factory.ReportFactory;

/**
 * 未使用的验证码过多（发送次数过多）
 */
public class MessageTimesTooMuchException extends BaseDayuException {

    public MessageTimesTooMuchException() {
        super("验证码发传送次数过多");
    }

    @Override
    public Report report() {
        return ReportFactory.C_1203_CLIENT_RESPONSE_DATA_ERROR.report();
    }
}
