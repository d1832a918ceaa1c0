package xin.dayukeji.common.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 客户端类型校验
 * 用来验证调用方，指定具体的调用方类型
 * 可指定多个调用方，不填写时默认全允许
 */
@Documented
@Target(ElementType.METHOD)
@Inherited
@Retention(RetentionPolicy.RUNTIME)
public @interface Client {
    /**
     * 指定允许的调用方token的值
     */
    String[] value() default {};
}
