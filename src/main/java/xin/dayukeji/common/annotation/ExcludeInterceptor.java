package xin.dayukeji.common.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * ClientTypeInterceptor拦截器作用于更改对象属性的
 *
 * 描述：
 *      被修饰的类型可不进行ClientTypeInterceptor解析
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface ExcludeInterceptor {

    /**
     * default is true
     */
    boolean value() default true;
}
