/*
 * Pairs each body format with the Content-Type header value sent for it, with the UTF-8 charset
 * included.
 */
package xin.dayukeji.common.util.http2;

/**
 * 请求体/响应体的数据格式
 */
public enum MediaType {
    JSON("application/json;charset=utf-8"),
    XML("application/xml;charset=utf-8");

    private final String contentType;

    MediaType(String contentType) {
        this.contentType = contentType;
    }

    /**
     * 请求头 Content-Type 的值
     */
    public String getContentType() {
        return contentType;
    }
}
