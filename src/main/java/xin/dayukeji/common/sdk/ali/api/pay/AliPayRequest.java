/*
 * Empty subclass of the Alipay app-pay response type, adding no fields of its own.
 */
package xin.dayukeji.common.sdk.ali.api.pay;

import com.alipay.api.response.AlipayTradeAppPayResponse;

public class AliPayRequest extends AlipayTradeAppPayResponse {
    // ---------------------请求参数开始---------------------

    // ---------------------请求参数结束---------------------
}
