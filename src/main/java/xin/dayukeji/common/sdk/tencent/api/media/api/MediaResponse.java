/*
 * Holds the basic information of one VOD video from GetVideoInfo: a single nested BasicInfo with
 * name, size, duration and two URLs. SearchMediaResponse reuses BasicInfo for each hit, so changes
 * to it affect both responses.
 */
package xin.dayukeji.common.sdk.tencent.api.media.api;

import java.io.Serializable;

import xin.dayukeji.common.sdk.tencent.api.media.CloudResponse;

/**
 * 点播 获取视频信息 返回
 */
public class MediaResponse extends CloudResponse implements Serializable {
    // --------------------------返回数据部分开始--------------------------
    private BasicInfo basicInfo;
    // --------------------------返回数据部分结束--------------------------

    public BasicInfo getBasicInfo() {
        return basicInfo;
    }

    /**
     * Stored as given, so a null here makes getBasicInfo return null and callers must check before
     * reading its fields.
     */
    public MediaResponse setBasicInfo(BasicInfo basicInfo) {
        this.basicInfo = basicInfo;
        return this;
    }

    /**
     * 视频基础信息
     */
    public static class BasicInfo implements Serializable {
        private String name;
        /**
         * Long because a byte count can pass the Integer limit of about 2.1 GB.
         */
        private Long size;          // 字节
        private Integer duration;   // 秒
        /**
         * Both URLs are plain strings with no format check.
         */
        private String coverUrl;
        private String sourceVideoUrl;

        public String getName() {
            return name;
        }

        public BasicInfo setName(String name) {
            this.name = name;
            return this;
        }

        public Long getSize() {
            return size;
        }

        public BasicInfo setSize(Long size) {
            this.size = size;
            return this;
        }

        public Integer getDuration() {
            return duration;
        }

        public BasicInfo setDuration(Integer duration) {
            this.duration = duration;
            return this;
        }

        public String getCoverUrl() {
            return coverUrl;
        }

        public BasicInfo setCoverUrl(String coverUrl) {
            this.coverUrl = coverUrl;
            return this;
        }

        public String getSourceVideoUrl() {
            return sourceVideoUrl;
        }

        public BasicInfo setSourceVideoUrl(String sourceVideoUrl) {
            this.sourceVideoUrl = sourceVideoUrl;
            return this;
        }
    }
}
