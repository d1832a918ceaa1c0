package xin.dayukeji.common.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import xin.dayukeji.common.util.http2.Method;

/**
 * 给当前调用方列表后添加用来控制Report数据域输出的json格式的注解，用于多种调用方时使用
 */
@Documented
@Target(ElementType.METHOD)
@Inherited
@Retention(RetentionPolicy.RUNTIME)
public @interface ClientsFormat {
    /**
     * 各调用方调用该接口后返回的数据域格式
     */
    ClientFormat[] value() default {};

    /**
     * 格式对应的请求方法
     */
    Method method() default Method.GET;
}
