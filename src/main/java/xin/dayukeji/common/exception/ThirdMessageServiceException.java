/*
 * Keeps two texts: the service's reason as the exception message, and a separate notice for the
 * user. report() sets both on C_1204_CLIENT_RESPONSE_DATA_ERROR, the notice via notice() and the
 * reason via error().
 */
package xin.dayukeji.common.exception;

import xin.dayukeji.common.entity.Report;
import xin.dayukeji.common.exception.templet.base.BaseDayuException;
import xin.dayukeji.common.factory.ReportFactory;

/**
 * 第三方消息服务（短信、邮件）发送失败：msg 为服务返回的原因，notice 为给用户的提示
 */
public class ThirdMessageServiceException extends BaseDayuException {

    private final String notice;

    public ThirdMessageServiceException(String msg, String notice) {
        super(msg);
        this.notice = notice;
    }

    @Override
    public Report report() {
        return ReportFactory.C_1204_CLIENT_RESPONSE_DATA_ERROR.notice(notice).error(getMessage());
    }
}
