package xin.dayukeji.common.sdk.tencent.enums;

/**
 * Constant names match the echo.api callback package names, so keep both in step when adding one.
 */
public enum EventType {
    // 任务流状态变更回调
    ProcedureStateChanged,
    // 新增文件回调（如上传和录制）
    NewFileUpload,
    // 视频拉取完成回调
    PullComplete,
    // 视频文件转码完成回调
    TranscodeComplete,
    // 视频文件拼接完成回调
    ConcatComplete,
    // 视频剪辑完成回调
    ClipComplete,
    //雪碧图生成完成回调
    CreateImageSpriteComplete,
    // 视频截图完成回调
    CreateSnapshotByTimeOffsetComplete,
    // 文件删除通知
    FileDeleted
}
