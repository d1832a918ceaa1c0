/*
 * Thrown for an unsupported charset. The message is a fixed prefix plus the charset name, and
 * report() passes that whole message to error() of S_2000_SERVER_DATA_ERROR.
 */
package xin.dayukeji.common.exception;

import xin.dayukeji.common.entity.Report;
import xin.dayukeji.common.exception.templet.base.BaseDayuException;
import xin.dayukeji.common.factory.ReportFactory;

/**
 * 响应数据的字符集不被支持
 */
public class CharSetUnknownException extends BaseDayuException {

    public CharSetUnknownException(String message) {
        super("不支持的字符集: " + message);
    }

    @Override
    public Report report() {
        return ReportFactory.S_2000_SERVER_DATA_ERROR.error(getMessage());
    }
}
