package xin.dayukeji.common.sdk.tencent.api.media.api.response;

/**
 * 视频处理任务列表
 */
public class ProcessTask {
    // --------------------------返回数据部分开始--------------------------

    // --------------------------返回数据部分结束--------------------------
}
