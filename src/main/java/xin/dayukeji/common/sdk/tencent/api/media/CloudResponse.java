/*
 * Holds the code, message and codeDesc fields that v2 replies share. LiveRecordResponse extends it
 * with its data.
 */
package xin.dayukeji.common.sdk.tencent.api.media;

import java.io.Serializable;

/**
 * 腾讯云 API（v2）返回的公共部分：code 为 0 时成功
 */
public class CloudResponse implements Serializable {
    // --------------------------返回数据部分开始--------------------------
    private Integer code;
    private String message;
    private String codeDesc;
    // --------------------------返回数据部分结束--------------------------

    public Integer getCode() {
        return code;
    }

    /**
     * code is boxed and stays null when the reply omits it, so test with
     * Integer.valueOf(0).equals(getCode()) rather than unboxing. The setters return CloudResponse,
     * so a chain on a subclass loses its type.
     */
    public CloudResponse setCode(Integer code) {
        this.code = code;
        return this;
    }

    public String getMessage() {
        return message;
    }

    public CloudResponse setMessage(String message) {
        this.message = message;
        return this;
    }

    public String getCodeDesc() {
        return codeDesc;
    }

    public CloudResponse setCodeDesc(String codeDesc) {
        this.codeDesc = codeDesc;
        return this;
    }
}
