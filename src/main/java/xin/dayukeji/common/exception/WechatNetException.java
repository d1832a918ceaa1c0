/*
 * Builds its Report directly with status 2200 through Report's text constructor, so notice and msg
 * both equal the message and data is null.
 */
package xin.dayukeji.common.exception;

import xin.dayukeji.common.entity.Report;
import xin.dayukeji.common.exception.templet.base.BaseDayuException;

/**
 * 微信接口调用失败：连接失败时不带信息，微信返回错误时带其 errmsg
 */
public class WechatNetException extends BaseDayuException {

    public WechatNetException() {
        super("微信接口连接错误");
    }

    public WechatNetException(String errmsg) {
        super(errmsg);
    }

    @Override
    public Report report() {
        return new Report(2200, getMessage());
    }
}
