/*
 * Group-creation reply: the shared ActionStatus, ErrorCode and ErrorInfo from BaseEchoResponse
 * plus the new group's GroupId, which stays null when the reply omits it.
 */
package xin.dayukeji.common.sdk.tencent.api.im;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * IM 建群返回
 */
public class ImGroupResponse extends BaseEchoResponse implements Serializable {
    // ---------------------返回参数开始---------------------
    @JSONField(name = "GroupId")
    private String GroupId;
    // ---------------------返回参数结束---------------------

    @JSONField(name = "GroupId")
    public String getGroupId() {
        return GroupId;
    }

    @JSONField(name = "GroupId")
    public ImGroupResponse setGroupId(String groupId) {
        GroupId = groupId;
        return this;
    }
}
