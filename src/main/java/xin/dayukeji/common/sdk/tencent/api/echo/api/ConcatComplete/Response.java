package xin.dayukeji.common.sdk.tencent.api.echo.api.ConcatComplete;

import xin.dayukeji.common.sdk.tencent.api.echo.EchoBaseResponse;

/**
 * 腾讯音视频点播 回调：视频文件拼接完成
 */
public class Response extends EchoBaseResponse {

    // --------------------------返回数据部分开始--------------------------


    // --------------------------返回数据部分结束--------------------------
}
