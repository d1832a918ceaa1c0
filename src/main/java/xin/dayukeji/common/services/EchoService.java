package xin.dayukeji.common.services;

import java.util.Map;

import xin.dayukeji.common.sdk.tencent.api.pay.NotifyRequest;
import xin.dayukeji.common.sdk.tencent.api.pay.RefundNotifyRequest;

/**
 * Callback entry points: WeChat payment notices, IAP check dispatch by service name, and refund
 * notices.
 */
public interface EchoService {
    /**
     * 回调处理
     *
     * @param notifyRequest 微信支付回调对象
     */
    void echo(NotifyRequest notifyRequest);

    /**
     * IAP校验接口分发
     *
     * @param service 接口
     * @param params  参数
     */
    void echo(String service, Map params);

    /**
     * 退款回调处理
     *
     * @param reqInfo 退款信息
     */
    void refundEcho(RefundNotifyRequest.ReqInfo reqInfo);
}
