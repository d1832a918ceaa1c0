package xin.dayukeji.common.util;

/**
 * Bean 属性拷贝
 */
public class BeanUtils {

    /**
     * 把 src 的属性拷到 target，只拷 clazz（及其父类）声明了读写方法的属性
     */
    public static void copyProperties(Object src, Object target, Class<?> clazz) {
        org.springframework.beans.BeanUtils.copyProperties(src, target, clazz);
    }
}
