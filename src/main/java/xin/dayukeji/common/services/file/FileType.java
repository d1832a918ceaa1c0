/*
 * Classifies a suffix: exactly "jpg", "png" or "jpeg" map to image, and any other string,
 * including upper-case forms such as "JPG", maps to doc; a null suffix makes the switch throw
 * NullPointerException.
 */
package xin.dayukeji.common.services.file;

public enum FileType {
    image,
    doc;

    public static FileType getType(String suffix) {
        FileType type;
        switch (suffix) {
            case "jpg":
                type = FileType.image;
                break;
            case "png":
                type = FileType.image;
                break;
            case "jpeg":
                type = FileType.image;
                break;
            default:
                type = FileType.doc;
                break;
        }
        return type;
    }
}
