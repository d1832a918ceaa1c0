package xin.dayukeji.common.sdk.tencent.api.media;

/**
 * Renaming a constant changes its name() and valueOf() text.
 */
public enum Action {
    // 获取视频信息
    GetVideoInfo,
    DescribeInstances,
    // 视频转码
    ConvertVodFile,
    // 创建云端录制
    CreateLiveRecord,
    // 拉取视频
    SearchMedia,
    // 编辑视频
    EditMedia,
    // 查询任务流状态
    DescribeTaskDetail,
}
