/*
 * Carries a Base64 file upload and its suffix; nothing here checks, strips or decodes the content,
 * so a data URI prefix arrives exactly as sent, and setters return this for chaining.
 */
package xin.dayukeji.common.services.file.api;

import java.io.Serializable;

import xin.dayukeji.common.entity.DayuBean;

/**
 * POST /common/file/base64 的请求体
 */
public class FileBaseRequest extends DayuBean implements Serializable {
    // Base64 内容，或 data URI（data:image/png;base64,....）
    private String content;
    // 文件后缀，如 png
    private String suffix;

    public String getContent() {
        return content;
    }

    public FileBaseRequest setContent(String content) {
        this.content = content;
        return this;
    }

    public String getSuffix() {
        return suffix;
    }

    public FileBaseRequest setSuffix(String suffix) {
        this.suffix = suffix;
        return this;
    }
}
