/*
 * The message is the reply JSON as given, and report() passes it to error() of
 * S_2300_SON_SERVER_ERROR.
 */
package xin.dayukeji.common.exception;

import xin.dayukeji.common.entity.Report;
import xin.dayukeji.common.exception.templet.base.BaseDayuException;
import xin.dayukeji.common.factory.ReportFactory;

/**
 * 微信支付接口答复失败（return_code / result_code 非 SUCCESS），消息为答复的 JSON
 */
public class WechatUnfiedOrderException extends BaseDayuException {

    public WechatUnfiedOrderException(String message) {
        super(message);
    }

    @Override
    public Report report() {
        return ReportFactory.S_2300_SON_SERVER_ERROR.error(getMessage());
    }
}
