package xin.dayukeji.common.sdk.tencent.api.im;

import java.io.Serializable;

/**
 * IM 返回
 */
public class IMResponse extends BaseEchoResponse implements Serializable {
    // ---------------------返回参数开始---------------------

    // ---------------------返回参数结束---------------------
}
