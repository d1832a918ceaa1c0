/*
 * Describes an editing timeline as nested arrays, Timeline to VideoTrack to VideoTrackClip, whose
 * annotations give fastjson the keys VideoTracks, VideoTrackClips and MediaId. Setters store the
 * array reference passed in, so later edits to that array show up here.
 */
package xin.dayukeji.common.services.live.api;

import com.alibaba.fastjson.annotation.JSONField;

import xin.dayukeji.common.entity.DayuBean;

/**
 * 云剪辑合成（ProduceEditingProjectVideo）的时间线：视频轨道及其片段
 */
public class Timeline extends DayuBean {
    @JSONField(name = "VideoTracks")
    private VideoTrack[] videoTracks;

    public VideoTrack[] getVideoTracks() {
        return videoTracks;
    }

    public Timeline setVideoTracks(VideoTrack[] videoTracks) {
        this.videoTracks = videoTracks;
        return this;
    }

    /**
     * 视频轨道
     */
    public static class VideoTrack extends DayuBean {
        @JSONField(name = "VideoTrackClips")
        private VideoTrackClip[] videoTrackClips;

        public VideoTrackClip[] getVideoTrackClips() {
            return videoTrackClips;
        }

        public VideoTrack setVideoTrackClips(VideoTrackClip[] videoTrackClips) {
            this.videoTrackClips = videoTrackClips;
            return this;
        }
    }

    /**
     * 视频轨道片段：素材（视频）ID
     */
    public static class VideoTrackClip extends DayuBean {
        /**
         * The Java name videoId is only local; the serialized key stays MediaId, so renaming the
         * field leaves the JSON unchanged.
         */
        @JSONField(name = "MediaId")
        private String videoId;

        public String getVideoId() {
            return videoId;
        }

        public VideoTrackClip setVideoId(String videoId) {
            this.videoId = videoId;
            return this;
        }
    }
}
