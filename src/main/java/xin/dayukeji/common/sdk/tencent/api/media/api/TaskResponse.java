/*
 * Holds the details of one VOD task: its id, type, status and two times, all kept as strings as
 * received.
 */
package xin.dayukeji.common.sdk.tencent.api.media.api;

import java.io.Serializable;

import xin.dayukeji.common.sdk.tencent.api.media.CloudResponse;

/**
 * 点播 查询任务详情 返回
 */
public class TaskResponse extends CloudResponse implements Serializable {
    // --------------------------返回数据部分开始--------------------------
    private String vodTaskId;
    private String type;        // 任务类型，如 EditMedia
    private String status;      // WAITING、PROCESSING、FINISH
    /**
     * Times stay raw strings; no parsing or time zone handling happens here.
     */
    private String createTime;
    private String finishTime;
    // --------------------------返回数据部分结束--------------------------

    public String getVodTaskId() {
        return vodTaskId;
    }

    public TaskResponse setVodTaskId(String vodTaskId) {
        this.vodTaskId = vodTaskId;
        return this;
    }

    public String getType() {
        return type;
    }

    public TaskResponse setType(String type) {
        this.type = type;
        return this;
    }

    /**
     * Returns the status text as received, or null if the reply had none.
     */
    public String getStatus() {
        return status;
    }

    /**
     * Any text is accepted; a check for a finished task needs an exact, case-sensitive match such
     * as "FINISH".equals(status).
     */
    public TaskResponse setStatus(String status) {
        this.status = status;
        return this;
    }

    public String getCreateTime() {
        return createTime;
    }

    public TaskResponse setCreateTime(String createTime) {
        this.createTime = createTime;
        return this;
    }

    public String getFinishTime() {
        return finishTime;
    }

    public TaskResponse setFinishTime(String finishTime) {
        this.finishTime = finishTime;
        return this;
    }
}
