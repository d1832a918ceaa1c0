package xin.dayukeji.common.util;

import java.util.Arrays;

public class EnumUtil {

    public static <T extends Enum> boolean hasName(String name, T[] ts) {
        if (name == null) {
            return false;
        }
        if (ts == null) {
            return false;
        }
        // A null name or null array gives false. Matching compares the names with equals.
        return Arrays.stream(ts).anyMatch(e -> e.name().equals(name));
    }
}
