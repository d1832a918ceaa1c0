/*
 * Request body for a live-stream recording task: the stream name and a start and end time, on top
 * of the CloudRequest common parameters. A caller takes the HttpRequest from the liveRecord
 * endpoint in Tencent.Live, wraps it here and fills the three fields.
 */
package xin.dayukeji.common.sdk.tencent.api.live.api;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

import xin.dayukeji.common.sdk.tencent.api.media.Action;
import xin.dayukeji.common.sdk.tencent.api.media.CloudRequest;
import xin.dayukeji.common.util.http2.HttpRequest;

/**
 * 直播 创建录制任务（CreateLiveRecord）
 */
public class LiveRecordRequest extends CloudRequest<LiveRecordRequest> implements Serializable {
    // ---------------------请求参数开始---------------------
    @JSONField(name = "channel_id")
    private String streamName;  // 直播码
    /**
     * Both times are plain strings passed through unchanged. Their format is up to the caller.
     */
    @JSONField(name = "start_time")
    private String startTime;   // 录制开始时间
    @JSONField(name = "end_time")
    private String endTime;     // 录制结束时间
    // ---------------------请求参数结束---------------------

    public LiveRecordRequest(HttpRequest<LiveRecordRequest> httpRequest) {
        // Every instance starts with Action CreateLiveRecord. Region, Timestamp and Nonce get
        // their defaults in CloudRequest.
        super(httpRequest, Action.CreateLiveRecord);
    }

    /**
     * The Java name streamName maps to the key channel_id on field, getter and setter alike, so
     * JSON reads and writes both use channel_id.
     */
    @JSONField(name = "channel_id")
    public String getStreamName() {
        return streamName;
    }

    @JSONField(name = "channel_id")
    public LiveRecordRequest setStreamName(String streamName) {
        this.streamName = streamName;
        return this;
    }

    @JSONField(name = "start_time")
    public String getStartTime() {
        return startTime;
    }

    @JSONField(name = "start_time")
    public LiveRecordRequest setStartTime(String startTime) {
        this.startTime = startTime;
        return this;
    }

    @JSONField(name = "end_time")
    public String getEndTime() {
        return endTime;
    }

    @JSONField(name = "end_time")
    public LiveRecordRequest setEndTime(String endTime) {
        this.endTime = endTime;
        return this;
    }
}
