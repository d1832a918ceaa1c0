/*
 * Maps the three status fields shared by IM replies. ImGroupResponse and ImMessageResponse extend
 * it and add their own data.
 */
package xin.dayukeji.common.sdk.tencent.api.im;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * IM 接口的公共返回：ActionStatus 为 OK 且 ErrorCode 为 0 时调用成功
 */
public class BaseEchoResponse implements Serializable {
    // ---------------------返回参数开始---------------------
    @JSONField(name = "ActionStatus")
    private String ActionStatus;
    /**
     * This is a boxed Integer, so a reply without ErrorCode leaves null. Check for null or use
     * Integer.valueOf(0).equals, because unboxing null throws NullPointerException.
     */
    @JSONField(name = "ErrorCode")
    private Integer ErrorCode;
    @JSONField(name = "ErrorInfo")
    private String ErrorInfo;
    // ---------------------返回参数结束---------------------

    @JSONField(name = "ActionStatus")
    public String getActionStatus() {
        return ActionStatus;
    }

    /**
     * The setters return BaseEchoResponse, not the subclass, so a chain on an ImGroupResponse
     * loses the subtype after a base setter. For example, setErrorCode(0).setGroupId(...) does not
     * compile.
     */
    @JSONField(name = "ActionStatus")
    public BaseEchoResponse setActionStatus(String actionStatus) {
        ActionStatus = actionStatus;
        return this;
    }

    @JSONField(name = "ErrorCode")
    public Integer getErrorCode() {
        return ErrorCode;
    }

    @JSONField(name = "ErrorCode")
    public BaseEchoResponse setErrorCode(Integer errorCode) {
        ErrorCode = errorCode;
        return this;
    }

    @JSONField(name = "ErrorInfo")
    public String getErrorInfo() {
        return ErrorInfo;
    }

    @JSONField(name = "ErrorInfo")
    public BaseEchoResponse setErrorInfo(String errorInfo) {
        ErrorInfo = errorInfo;
        return this;
    }
}
