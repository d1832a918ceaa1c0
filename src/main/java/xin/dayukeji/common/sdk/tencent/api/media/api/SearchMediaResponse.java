/*
 * Holds the result of a VOD search: a total count and a list of videos, each pairing a file id
 * with the BasicInfo type from MediaResponse.
 */
package xin.dayukeji.common.sdk.tencent.api.media.api;

import java.io.Serializable;
import java.util.List;

import xin.dayukeji.common.sdk.tencent.api.media.CloudResponse;

/**
 * 点播 搜索视频 返回
 */
public class SearchMediaResponse extends CloudResponse implements Serializable {
    // --------------------------返回数据部分开始--------------------------
    private Integer totalCount;
    /**
     * totalCount is a separate field with no tie to this list in this code, so the list size may
     * differ from it.
     */
    private List<Video> videoSet;
    // --------------------------返回数据部分结束--------------------------

    public Integer getTotalCount() {
        return totalCount;
    }

    public SearchMediaResponse setTotalCount(Integer totalCount) {
        this.totalCount = totalCount;
        return this;
    }

    public List<Video> getVideoSet() {
        return videoSet;
    }

    /**
     * Stored by reference, not copied.
     */
    public SearchMediaResponse setVideoSet(List<Video> videoSet) {
        this.videoSet = videoSet;
        return this;
    }

    /**
     * 搜到的一个视频
     */
    public static class Video implements Serializable {
        private String fileId;
        /**
         * Shares MediaResponse.BasicInfo, so search hits and single-video lookups expose the same
         * fields.
         */
        private MediaResponse.BasicInfo basicInfo;

        public String getFileId() {
            return fileId;
        }

        public Video setFileId(String fileId) {
            this.fileId = fileId;
            return this;
        }

        public MediaResponse.BasicInfo getBasicInfo() {
            return basicInfo;
        }

        public Video setBasicInfo(MediaResponse.BasicInfo basicInfo) {
            this.basicInfo = basicInfo;
            return this;
        }
    }
}
