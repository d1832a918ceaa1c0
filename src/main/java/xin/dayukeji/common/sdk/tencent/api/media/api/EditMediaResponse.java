/*
 * Holds the task id returned by a VOD edit call, on top of the shared CloudResponse fields;
 * TaskRequest sends its id under this same name, vodTaskId.
 */
package xin.dayukeji.common.sdk.tencent.api.media.api;

import java.io.Serializable;

import xin.dayukeji.common.sdk.tencent.api.media.CloudResponse;

/**
 * 点播 视频编辑 返回：编辑任务的 id
 */
public class EditMediaResponse extends CloudResponse implements Serializable {
    // --------------------------返回数据部分开始--------------------------
    private String vodTaskId;
    // --------------------------返回数据部分结束--------------------------

    public String getVodTaskId() {
        return vodTaskId;
    }

    public EditMediaResponse setVodTaskId(String vodTaskId) {
        this.vodTaskId = vodTaskId;
        return this;
    }
}
