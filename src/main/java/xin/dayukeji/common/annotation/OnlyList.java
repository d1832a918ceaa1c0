package xin.dayukeji.common.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 注解在controller，用来把Report数据域中的list直接作为数据域返回
 *
 * 描述：
 *      当该注解中未指定`value`时，默认对List返回做处理，自动弃用多余属性
 *      当注解中指定`value`时，仅对其中的调用方做处理，可使用Report的`onlyList`将其动态忽略，或使用`ignore`强制忽略
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface OnlyList {
    /**
     * 默认为全部开放
     */
    String[] value() default {};

    /**
     * 是否强制使用 List 显示
     */
    boolean must() default false;

    /**
     * 是否强制忽略
     */
    boolean ignore() default false;
}
