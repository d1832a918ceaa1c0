/*
 * Placeholder for animated-image info that holds no fields yet.
 */
package xin.dayukeji.common.sdk.tencent.api.media.api.response;

/**
 * 动图信息。
 */
public class AnimatedGraphicsInfo {
    // --------------------------返回数据部分开始--------------------------

    // --------------------------返回数据部分结束--------------------------

    @Override
    public String toString() {
        // Always yields "AnimatedGraphicsInfo{}", since nothing is appended between the braces.
        final StringBuffer sb = new StringBuffer("AnimatedGraphicsInfo{");
        sb.append('}');
        return sb.toString();
    }
}
