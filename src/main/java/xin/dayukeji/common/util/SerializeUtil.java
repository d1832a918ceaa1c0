package xin.dayukeji.common.util;

import org.springframework.util.SerializationUtils;

public final class SerializeUtil {

    /**
     * 通过spring的工具类完成对象的序列化
     * @param obj 待序列化的对象
     * @return 传输对象
     */
    public static byte[] serialize(Object obj) {
        // Uses standard Java serialization, so the object graph must be Serializable.
        return SerializationUtils.serialize(obj);
    }

    /**
     * 通过spring的工具类完成对象的反序列化
     * @param bytes 离散的数组
     * @return 结果对象
     */
    public static Object unserizlize(byte[] bytes) {
        // Returns a plain Object, so callers must cast it to the expected type.
        return SerializationUtils.deserialize(bytes);
    }

}
