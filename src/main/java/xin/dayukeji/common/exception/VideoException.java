/*
 * report() sends the message only as the notice of S_2300_SON_SERVER_ERROR; no error() call is
 * made.
 */
package xin.dayukeji.common.exception;

import xin.dayukeji.common.entity.Report;
import xin.dayukeji.common.exception.templet.base.BaseDayuException;
import xin.dayukeji.common.factory.ReportFactory;

/**
 * 阿里云视频处理失败（录像查询、合成），message 即给用户的提示
 */
public class VideoException extends BaseDayuException {

    public VideoException(String message) {
        super(message);
    }

    @Override
    public Report report() {
        return ReportFactory.S_2300_SON_SERVER_ERROR.notice(getMessage());
    }
}
