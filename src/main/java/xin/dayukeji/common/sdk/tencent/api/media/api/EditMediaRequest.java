/*
 * Carries an ordered list of files for a VOD edit call. The parent class receives the HTTP request
 * and the EditMedia action, and each nested FileInfo holds one file id.
 */
package xin.dayukeji.common.sdk.tencent.api.media.api;

import java.io.Serializable;
import java.util.List;

import xin.dayukeji.common.sdk.tencent.api.media.Action;
import xin.dayukeji.common.sdk.tencent.api.media.CloudRequest;
import xin.dayukeji.common.util.http2.HttpRequest;

/**
 * 点播 视频编辑（EditMedia），多个文件时按顺序拼接；发出时写作 fileInfo.0.fileId、fileInfo.1.fileId ...
 */
public class EditMediaRequest extends CloudRequest<EditMediaRequest> implements Serializable {
    // ---------------------请求参数开始---------------------
    private List<FileInfo> fileInfo;
    // ---------------------请求参数结束---------------------

    public EditMediaRequest(HttpRequest<EditMediaRequest> httpRequest) {
        super(httpRequest, Action.EditMedia);
    }

    public List<FileInfo> getFileInfo() {
        return fileInfo;
    }

    /**
     * The list is stored by reference, so later changes the caller makes to it show up in this
     * request; list order decides the index each file gets.
     */
    public EditMediaRequest setFileInfo(List<FileInfo> fileInfo) {
        this.fileInfo = fileInfo;
        return this;
    }

    /**
     * 参与编辑的一个文件
     */
    public static class FileInfo implements Serializable {
        private String fileId;

        public String getFileId() {
            return fileId;
        }

        public FileInfo setFileId(String fileId) {
            this.fileId = fileId;
            return this;
        }
    }
}
