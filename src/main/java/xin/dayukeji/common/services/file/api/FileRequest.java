/*
 * Carries a batch of multipart files plus project and uploader labels, and each setter returns the
 * request so that calls can be chained.
 */
package xin.dayukeji.common.services.file.api;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

import org.springframework.web.multipart.MultipartFile;

import xin.dayukeji.common.entity.DayuBean;

public class FileRequest extends DayuBean implements Serializable {
    //上传文件不参与 JSON 序列化与反序列化
    @JSONField(serialize = false,deserialize = false)
    private MultipartFile[] file;
    /**
     * The multipart upload path in FileService reads only the files and uploader from this
     * request, not this project value.
     */
    private String project;
    private String uploader;

    public MultipartFile[] getFile() {
        return file;
    }

    public FileRequest setFile(MultipartFile[] file) {
        this.file = file;
        return this;
    }

    public String getProject() {
        return project;
    }

    public FileRequest setProject(String project) {
        this.project = project;
        return this;
    }

    public String getUploader() {
        return uploader;
    }

    public FileRequest setUploader(String uploader) {
        this.uploader = uploader;
        return this;
    }

}
