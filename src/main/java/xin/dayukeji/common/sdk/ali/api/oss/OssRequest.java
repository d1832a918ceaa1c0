/*
 * Carries the six parts of an OSS request that go into its signature: verb, body MD5, content
 * type, date, x-oss- headers and canonical resource. Values are stored exactly as given, so
 * callers must pass them already formatted. Setters return this, so all parts can be set in one
 * chain.
 */
package xin.dayukeji.common.sdk.ali.api.oss;

import java.util.Map;

import xin.dayukeji.common.entity.DayuBean;

/**
 * OSS 请求签名的各部分（见 OssService.getSingature）
 */
public class OssRequest extends DayuBean {
    /**
     * The field is named VERB in upper case, so its accessors are getVERB and setVERB rather than
     * getVerb.
     */
    private String VERB;                                    // 请求方法，如 PUT
    private String contentMD5;                              // 请求体的 MD5（Base64）
    private String contentType;                             // 请求体类型
    private String date;                                    // 请求时间（GMT）
    /**
     * The map is stored by reference. Its iteration order is whatever the caller's Map type gives,
     * and this class neither sorts nor lowercases the keys.
     */
    private Map<String, String> canonicalizedOSSHeaders;    // x-oss- 开头的请求头
    private String canonicalizedResource;                   // 资源，如 /bucket/object

    public String getVERB() {
        return VERB;
    }

    public OssRequest setVERB(String VERB) {
        this.VERB = VERB;
        return this;
    }

    public String getContentMD5() {
        return contentMD5;
    }

    public OssRequest setContentMD5(String contentMD5) {
        this.contentMD5 = contentMD5;
        return this;
    }

    public String getContentType() {
        return contentType;
    }

    public OssRequest setContentType(String contentType) {
        this.contentType = contentType;
        return this;
    }

    public String getDate() {
        return date;
    }

    public OssRequest setDate(String date) {
        this.date = date;
        return this;
    }

    public Map<String, String> getCanonicalizedOSSHeaders() {
        return canonicalizedOSSHeaders;
    }

    public OssRequest setCanonicalizedOSSHeaders(Map<String, String> canonicalizedOSSHeaders) {
        this.canonicalizedOSSHeaders = canonicalizedOSSHeaders;
        return this;
    }

    public String getCanonicalizedResource() {
        return canonicalizedResource;
    }

    public OssRequest setCanonicalizedResource(String canonicalizedResource) {
        this.canonicalizedResource = canonicalizedResource;
        return this;
    }
}
