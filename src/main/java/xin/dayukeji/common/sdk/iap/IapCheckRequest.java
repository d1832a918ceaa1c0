/*
 * Serializable parameter object holding one in-app purchase receipt string, bound to an
 * HttpRequest typed on RsaPublicRequest. Fastjson writes the field under the key receipt-data.
 */
package xin.dayukeji.common.sdk.iap;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

import xin.dayukeji.common.sdk.tencent.api.pay.RsaPublicRequest;
import xin.dayukeji.common.util.http2.HttpRequest;
import xin.dayukeji.common.util.http2.Param;

public class IapCheckRequest extends Param<RsaPublicRequest> implements Serializable {
    // ---------------------请求参数开始---------------------
    @JSONField(name = "receipt-data")
    private String receiptData;
    // ---------------------请求参数结束---------------------

    public IapCheckRequest(HttpRequest<RsaPublicRequest> httpRequest) {
        super(httpRequest);
    }

    public String getReceiptData() {
        return receiptData;
    }

    /**
     * Stores the receipt and returns this for chaining.
     */
    public IapCheckRequest setReceiptData(String receiptData) {
        this.receiptData = receiptData;
        return this;
    }

    @Override
    public String toString() {
        // Prints the whole receipt text, so the output grows with the receipt's length.
        return "IapCheckRequest{" +
                "receiptData='" + receiptData + '\'' +
                '}';
    }
}
