/*
 * Runs ImageHandleUtil.auto once on a sample image path, with an empty first argument.
 */
package xin.dayukeji.common.util;

import java.io.IOException;

public class ImageHandleUtilDemo {

    public static void main(String[] args) throws IOException, InterruptedException {
        ImageHandleUtil.auto("", "image/TestImage.jpg");
    }

}
