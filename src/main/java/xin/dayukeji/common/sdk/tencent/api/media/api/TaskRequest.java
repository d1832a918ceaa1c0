/*
 * Asks for the details of one VOD task by id; the parent class gets the HTTP request and the
 * DescribeTaskDetail action.
 */
package xin.dayukeji.common.sdk.tencent.api.media.api;

import java.io.Serializable;

import com.alibaba.fastjson.annotation.JSONField;

import xin.dayukeji.common.sdk.tencent.api.media.Action;
import xin.dayukeji.common.sdk.tencent.api.media.CloudRequest;
import xin.dayukeji.common.util.http2.HttpRequest;

/**
 * 点播 查询任务详情（DescribeTaskDetail）
 */
public class TaskRequest extends CloudRequest<TaskRequest> implements Serializable {
    // ---------------------请求参数开始---------------------
    @JSONField(name = "vodTaskId")
    private String taskId;
    // ---------------------请求参数结束---------------------

    public TaskRequest(HttpRequest<TaskRequest> httpRequest) {
        super(httpRequest, Action.DescribeTaskDetail);
    }

    /**
     * The same name sits on field, getter and setter so fastjson reads and writes the value as
     * vodTaskId, the name EditMediaResponse uses, while Java code calls it taskId.
     */
    @JSONField(name = "vodTaskId")
    public String getTaskId() {
        return taskId;
    }

    @JSONField(name = "vodTaskId")
    public TaskRequest setTaskId(String taskId) {
        this.taskId = taskId;
        return this;
    }
}
