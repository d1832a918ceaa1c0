package xin.dayukeji.common.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 查询条件注解
 * 标注在Page子类的字段上，字段不为空时按value指定的方式参与Page.search()生成的查询
 */
@Documented
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface SearchBy {
    /**
     * 比较方式
     */
    Ops value();
}
