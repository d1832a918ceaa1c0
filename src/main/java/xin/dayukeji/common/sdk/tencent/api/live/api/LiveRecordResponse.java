/*
 * Maps the recording-task reply: the CloudResponse status fields plus a nested data object holding
 * the task id.
 */
package xin.dayukeji.common.sdk.tencent.api.live.api;

import java.io.Serializable;

import xin.dayukeji.common.sdk.tencent.api.media.CloudResponse;

/**
 * 直播 创建录制任务 返回：data.task_id 为录制任务 id
 */
public class LiveRecordResponse extends CloudResponse implements Serializable {
    // --------------------------返回数据部分开始--------------------------
    private Data data;
    // --------------------------返回数据部分结束--------------------------

    public Data getData() {
        return data;
    }

    public LiveRecordResponse setData(Data data) {
        this.data = data;
        return this;
    }

    public static class Data implements Serializable {
        private String task_id;

        public String getTask_id() {
            return task_id;
        }

        public Data setTask_id(String task_id) {
            this.task_id = task_id;
            return this;
        }
    }
}
