package xin.dayukeji.common.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Repeatable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 给当前调用方名称后添加用来控制Report数据域输出的json格式的注解
 */
@Documented
@Target(ElementType.METHOD)
@Inherited
@Repeatable(ClientsFormat.class)
@Retention(RetentionPolicy.RUNTIME)
public @interface ClientFormat {

    /**
     * 调用方类型
     */
    String type();

    /**
     * 该调用方返回数据域使用的json格式
     */
    String format();
}
