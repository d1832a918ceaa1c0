/*
 * Serializable placeholder for keyframe description info that holds no fields yet.
 */
package xin.dayukeji.common.sdk.tencent.api.media.api.response;

import java.io.Serializable;

/**
 * 打点信息
 */
public class KeyFrameDescInfo implements Serializable {
    // --------------------------返回数据部分开始--------------------------

    // --------------------------返回数据部分结束--------------------------

    @Override
    public String toString() {
        // Always yields "KeyFrameDescInfo{}", since nothing is appended between the braces.
        final StringBuffer sb = new StringBuffer("KeyFrameDescInfo{");
        sb.append('}');
        return sb.toString();
    }
}
