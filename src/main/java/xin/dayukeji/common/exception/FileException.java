/*
 * Holds the Report chosen at construction. The no-argument and message constructors put the
 * message into the notice of S_2000_SERVER_DATA_ERROR, and report() returns that stored report.
 */
package xin.dayukeji.common.exception;

import xin.dayukeji.common.entity.Report;
import xin.dayukeji.common.exception.templet.base.BaseDayuException;
import xin.dayukeji.common.factory.ReportFactory;

/**
 * 文件保存/读取失败；report() 为返回给客户端的 Report
 */
public class FileException extends BaseDayuException {

    private final Report report;

    public FileException() {
        this("文件保存失败");
    }

    public FileException(String message) {
        super(message);
        this.report = ReportFactory.S_2000_SERVER_DATA_ERROR.notice(message);
    }

    public FileException(Report report) {
        // A null report falls back to the default text; a report whose msg is null gives the
        // message "null".
        super(report == null ? "文件保存失败" : String.valueOf(report.getMsg()));
        this.report = report == null ? ReportFactory.S_2000_SERVER_DATA_ERROR.notice(getMessage()) : report;
    }

    @Override
    public Report report() {
        return report;
    }
}
