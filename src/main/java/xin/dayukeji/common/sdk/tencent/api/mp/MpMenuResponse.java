/*
 * Holds the reply to a menu creation call, which carries just an error code and message.
 */
package xin.dayukeji.common.sdk.tencent.api.mp;

import java.io.Serializable;

/**
 * 公众号 自定义菜单创建 返回；errcode 为 0 时成功
 */
public class MpMenuResponse implements Serializable {
    // ---------------------返回参数开始---------------------
    private Integer errcode;
    private String errmsg;
    // ---------------------返回参数结束---------------------

    public Integer getErrcode() {
        // Returns Integer, so a missing errcode gives null; compare with equals or check for null
        // before unboxing.
        return errcode;
    }

    public MpMenuResponse setErrcode(Integer errcode) {
        this.errcode = errcode;
        return this;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public MpMenuResponse setErrmsg(String errmsg) {
        this.errmsg = errmsg;
        return this;
    }
}
