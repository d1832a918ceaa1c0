/*
 * Empty serializable base type that the callback response classes extend.
 */
package xin.dayukeji.common.sdk.tencent.api.echo;

import java.io.Serializable;

public class EchoBaseResponse implements Serializable {
    // ---------------------返回数据开始---------------------

    // ---------------------返回数据结束---------------------
}
