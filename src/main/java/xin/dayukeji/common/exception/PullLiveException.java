/*
 * report() sets a fixed user notice on S_2300_SON_SERVER_ERROR and puts the returned reason, which
 * is the exception message, into error().
 */
package xin.dayukeji.common.exception;

import xin.dayukeji.common.entity.Report;
import xin.dayukeji.common.exception.templet.base.BaseDayuException;
import xin.dayukeji.common.factory.ReportFactory;

/**
 * 直播拉流配置失败，message 为阿里云返回的原因
 */
public class PullLiveException extends BaseDayuException {

    public PullLiveException(String message) {
        super(message);
    }

    @Override
    public Report report() {
        return ReportFactory.S_2300_SON_SERVER_ERROR.notice("直播拉流配置失败").error(getMessage());
    }
}
