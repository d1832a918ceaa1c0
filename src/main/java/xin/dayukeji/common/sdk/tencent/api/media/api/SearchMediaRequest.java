/*
 * Carries the search text for a VOD SearchMedia call. The constructor passes the HTTP request and
 * that action to the parent class, and setText returns this for chaining.
 */
package xin.dayukeji.common.sdk.tencent.api.media.api;

import java.io.Serializable;

import xin.dayukeji.common.sdk.tencent.api.media.Action;
import xin.dayukeji.common.sdk.tencent.api.media.CloudRequest;
import xin.dayukeji.common.util.http2.HttpRequest;

/**
 * 点播 搜索视频（SearchMedia）
 */
public class SearchMediaRequest extends CloudRequest<SearchMediaRequest> implements Serializable {
    // ---------------------请求参数开始---------------------
    /**
     * 搜索文本，匹配视频名称
     */
    private String text;
    // ---------------------请求参数结束---------------------

    public SearchMediaRequest(HttpRequest<SearchMediaRequest> httpRequest) {
        super(httpRequest, Action.SearchMedia);
    }

    public String getText() {
        return text;
    }

    /**
     * No trimming or length check; an empty or null text is stored as is.
     */
    public SearchMediaRequest setText(String text) {
        this.text = text;
        return this;
    }
}
