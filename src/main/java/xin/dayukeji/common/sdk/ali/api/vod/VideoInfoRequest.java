/*
 * One metadata entry for media registration. The @JSONField names make fastjson write the keys
 * FileURL and Title instead of the Java names fileUrl and title.
 */
package xin.dayukeji.common.sdk.ali.api.vod;

import com.alibaba.fastjson.annotation.JSONField;

import xin.dayukeji.common.entity.DayuBean;

/**
 * 注册媒资（RegisterMedia）的一条元数据，以 JSON 数组放入 RegisterMetadatas
 */
public class VideoInfoRequest extends DayuBean {
    @JSONField(name = "FileURL")
    private String fileUrl; // 媒体文件（OSS）地址
    @JSONField(name = "Title")
    private String title;   // 标题

    public String getFileUrl() {
        return fileUrl;
    }

    public VideoInfoRequest setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
        return this;
    }

    public String getTitle() {
        return title;
    }

    public VideoInfoRequest setTitle(String title) {
        this.title = title;
        return this;
    }
}
