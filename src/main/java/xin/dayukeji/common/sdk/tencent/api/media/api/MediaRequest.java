/*
 * Names one VOD file by id for a GetVideoInfo call. The constructor fixes that action and hands
 * the HTTP request to the parent class, and setFileId returns this so calls chain.
 */
package xin.dayukeji.common.sdk.tencent.api.media.api;

import java.io.Serializable;

import xin.dayukeji.common.sdk.tencent.api.media.Action;
import xin.dayukeji.common.sdk.tencent.api.media.CloudRequest;
import xin.dayukeji.common.util.http2.HttpRequest;

/**
 * 点播 获取视频信息（GetVideoInfo）
 */
public class MediaRequest extends CloudRequest<MediaRequest> implements Serializable {
    // ---------------------请求参数开始---------------------
    private String fileId;
    // ---------------------请求参数结束---------------------

    public MediaRequest(HttpRequest<MediaRequest> httpRequest) {
        super(httpRequest, Action.GetVideoInfo);
    }

    public String getFileId() {
        return fileId;
    }

    /**
     * Stores the id with no check; null or empty values are kept as given.
     */
    public MediaRequest setFileId(String fileId) {
        this.fileId = fileId;
        return this;
    }
}
