/*
 * Carries a single playback address for a live stream, set fluently through setHls.
 */
package xin.dayukeji.common.services.live.api;

import xin.dayukeji.common.entity.DayuBean;

/**
 * 直播拉流地址
 */
public class LiveResponse extends DayuBean {
    private String hls; // 带鉴权的 HLS（m3u8）播放地址

    public String getHls() {
        return hls;
    }

    public LiveResponse setHls(String hls) {
        this.hls = hls;
        return this;
    }
}
