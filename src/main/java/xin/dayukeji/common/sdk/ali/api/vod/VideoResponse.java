/*
 * Plain holder for a video's playback URL and title. Its setters return this, so both values can
 * be set in one chained expression.
 */
package xin.dayukeji.common.sdk.ali.api.vod;

import xin.dayukeji.common.entity.DayuBean;

/**
 * 视频播放信息：播放地址与标题
 */
public class VideoResponse extends DayuBean {
    private String videoUrl; // 播放地址
    private String title;    // 标题

    public String getVideoUrl() {
        return videoUrl;
    }

    public VideoResponse setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
        return this;
    }

    public String getTitle() {
        return title;
    }

    public VideoResponse setTitle(String title) {
        this.title = title;
        return this;
    }
}
