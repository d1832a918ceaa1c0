/*
 * Re-encodes an image file in place. It decodes the file, picks an ImageIO writer from the file's
 * extension, and for JPEG flattens the image to opaque RGB and sets a fixed compression quality.
 * It encodes into memory and only then overwrites the file.
 */
package xin.dayukeji.common.util;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Iterator;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.stream.ImageOutputStream;

/**
 * 图片处理：按文件后缀的格式重新编码（JPEG 以 0.75 的质量压缩），写回原文件
 */
public class ImageHandleUtil {

    public static final float JPEG_QUALITY = 0.75f;

    /**
     * 重新编码 prefix + source 处的图片并覆盖原文件
     *
     * @throws IOException 文件不存在、不是可解码的图片或该格式无法写出
     */
    public static void auto(String prefix, String source) throws IOException {
        // A null prefix counts as empty, so source alone is the path.
        Path path = Paths.get((prefix == null ? "" : prefix) + source);
        File file = path.toFile();
        BufferedImage image = ImageIO.read(file);
        if (image == null) {
            throw new IOException("不是可识别的图片: " + path);
        }
        String name = file.getName();
        // Case-insensitive: "a.PNG" gives "png"; a name without a dot gives "", which matches no
        // writer.
        String suffix = name.contains(".") ? name.substring(name.lastIndexOf('.') + 1).toLowerCase() : "";
        Iterator<ImageWriter> writers = ImageIO.getImageWritersBySuffix(suffix);
        if (!writers.hasNext()) {
            throw new IOException("不支持写出的图片格式: " + suffix);
        }
        ImageWriter writer = writers.next();
        ImageWriteParam param = writer.getDefaultWriteParam();
        boolean jpeg = "jpg".equals(suffix) || "jpeg".equals(suffix);
        if (jpeg) {
            // JPEG 不支持透明通道，先转为 RGB
            if (image.getColorModel().hasAlpha() || image.getType() != BufferedImage.TYPE_INT_RGB) {
                BufferedImage rgb = new BufferedImage(image.getWidth(), image.getHeight(), BufferedImage.TYPE_INT_RGB);
                Graphics2D g = rgb.createGraphics();
                g.drawImage(image, 0, 0, java.awt.Color.WHITE, null);
                g.dispose();
                image = rgb;
            }
            // Explicit mode must be set for setCompressionQuality to take effect.
            param.setCompressionMode(ImageWriteParam.MODE_EXPLICIT);
            param.setCompressionQuality(JPEG_QUALITY);
        }

        // 先在内存中编码，成功后再覆盖原文件（保留原文件的权限）
        ByteArrayOutputStream encoded = new ByteArrayOutputStream();
        try (ImageOutputStream out = ImageIO.createImageOutputStream(encoded)) {
            writer.setOutput(out);
            writer.write(null, new IIOImage(image, null, null), param);
        } finally {
            // Released even when encoding fails.
            writer.dispose();
        }
        // Reached only after encoding succeeds, so a failure above leaves the original bytes
        // intact; writing to the existing path keeps its permissions.
        Files.write(path, encoded.toByteArray());
    }
}
