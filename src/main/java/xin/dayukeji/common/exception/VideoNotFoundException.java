/*
 * The message is the failure reason, and report() passes it to error() of
 * C_1404_CLIENT_REQUEST_DATA_ERROR.
 */
package xin.dayukeji.common.exception;

import xin.dayukeji.common.entity.Report;
import xin.dayukeji.common.exception.templet.base.BaseDayuException;
import xin.dayukeji.common.factory.ReportFactory;

/**
 * 视频不存在或点播接口调用失败，message 为原因
 */
public class VideoNotFoundException extends BaseDayuException {

    public VideoNotFoundException(String message) {
        super(message);
    }

    @Override
    public Report report() {
        return ReportFactory.C_1404_CLIENT_REQUEST_DATA_ERROR.error(getMessage());
    }
}
