package xin.dayukeji.common.sdk.tencent.api.media.api.response;

/**
 * 视频采样截图信息。
 */
public class SampleSnapshotInfo {
    // --------------------------返回数据部分开始--------------------------

    // --------------------------返回数据部分结束--------------------------
}
