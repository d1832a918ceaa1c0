package xin.dayukeji.common.sdk.tencent.api.im;

import java.io.Serializable;

/**
 * IM 单发消息 / 帐号导入 返回
 */
public class ImMessageResponse extends BaseEchoResponse implements Serializable {
}
