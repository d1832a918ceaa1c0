/*
 * Placeholder for image-sprite info that holds no fields yet.
 */
package xin.dayukeji.common.sdk.tencent.api.media.api.response;

/**
 * 视频截图雪碧图信息
 */
public class ImageSpriteInfo {
    // --------------------------返回数据部分开始--------------------------

    // --------------------------返回数据部分结束--------------------------

    @Override
    public String toString() {
        // Always yields "ImageSpriteInfo{}", since nothing is appended between the braces.
        final StringBuffer sb = new StringBuffer("ImageSpriteInfo{");
        sb.append('}');
        return sb.toString();
    }
}
