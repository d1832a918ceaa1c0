/*
 * Goes through FileException's Report constructor, so the fixed text set as notice and error also
 * becomes the exception message via the report's msg.
 */
package xin.dayukeji.common.exception;

import xin.dayukeji.common.factory.ReportFactory;

/**
 * 上传内容不是 Base64 编码
 */
public class FileNotBase64Exception extends FileException {

    private static final String NOTICE = "文件内容不是有效的Base64编码";

    public FileNotBase64Exception() {
        super(ReportFactory.C_1000_CLIENT_PARAM_ERROR.notice(NOTICE).error(NOTICE));
    }
}
