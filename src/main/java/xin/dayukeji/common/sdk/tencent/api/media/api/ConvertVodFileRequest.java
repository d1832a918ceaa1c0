/*
 * Describes the parameters of a VOD transcoding call: the file to convert plus two 0/1 switches.
 * The constructor passes the given HTTP request and the ConvertVodFile action to the parent class,
 * and chained setters fill the fields.
 */
package xin.dayukeji.common.sdk.tencent.api.media.api;

import java.io.Serializable;

import xin.dayukeji.common.sdk.tencent.api.media.Action;
import xin.dayukeji.common.sdk.tencent.api.media.CloudRequest;
import xin.dayukeji.common.util.http2.HttpRequest;

/**
 * 点播 视频转码（ConvertVodFile）
 */
public class ConvertVodFileRequest extends CloudRequest<ConvertVodFileRequest> implements Serializable {
    // ---------------------请求参数开始---------------------
    private String fileId;
    private Integer isScreenshot;   // 是否截图，0 否 1 是
    private Integer isWatermark;    // 是否打水印，0 否 1 是
    // ---------------------请求参数结束---------------------

    public ConvertVodFileRequest(HttpRequest<ConvertVodFileRequest> httpRequest) {
        // The action is fixed here, so every instance of this class names ConvertVodFile.
        super(httpRequest, Action.ConvertVodFile);
    }

    public String getFileId() {
        return fileId;
    }

    public ConvertVodFileRequest setFileId(String fileId) {
        this.fileId = fileId;
        return this;
    }

    public Integer getIsScreenshot() {
        return isScreenshot;
    }

    /**
     * Takes any Integer; values other than 0 or 1 are stored unchecked, and so is null.
     */
    public ConvertVodFileRequest setIsScreenshot(Integer isScreenshot) {
        this.isScreenshot = isScreenshot;
        return this;
    }

    public Integer getIsWatermark() {
        return isWatermark;
    }

    public ConvertVodFileRequest setIsWatermark(Integer isWatermark) {
        this.isWatermark = isWatermark;
        return this;
    }
}
