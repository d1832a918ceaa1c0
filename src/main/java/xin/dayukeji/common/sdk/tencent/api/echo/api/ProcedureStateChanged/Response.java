package xin.dayukeji.common.sdk.tencent.api.echo.api.ProcedureStateChanged;

import xin.dayukeji.common.sdk.tencent.api.echo.EchoBaseResponse;

/**
 * 腾讯音视频点播 回调：任务流状态变更回调
 */
public class Response extends EchoBaseResponse {

    // --------------------------返回数据部分开始--------------------------


    // --------------------------返回数据部分结束--------------------------
}
