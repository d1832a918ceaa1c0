/*
 * Base class whose search() turns the annotated, non-null fields of the runtime subclass into a
 * JPA Specification.
 */
package xin.dayukeji.common.entity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.persistence.criteria.Predicate;

import org.springframework.data.jpa.domain.Specification;

import xin.dayukeji.common.annotation.SearchBy;

/**
 * 分页/查询对象的父类，本身不保存任何数据
 */
public class Page {

    /**
     * 按当前对象中不为空且带有@SearchBy的字段生成查询条件，各条件之间为AND关系
     */
    public <T> Specification<T> search() {
        // Fields are read when the Specification is applied, not when search() is called, so later
        // changes to this object still show up in the query.
        return (root, query, cb) -> {
            List<Predicate> predicates = new ArrayList<>();
            // Walks up the class chain to Object, so annotated fields declared in parent classes
            // count too.
            for (Class<?> clazz = getClass(); clazz != null && clazz != Object.class; clazz = clazz.getSuperclass()) {
                for (Field field : clazz.getDeclaredFields()) {
                    SearchBy searchBy = field.getAnnotation(SearchBy.class);
                    if (searchBy == null) {
                        continue;
                    }
                    Object value;
                    try {
                        // Lets private fields be read.
                        field.setAccessible(true);
                        value = field.get(this);
                    } catch (IllegalAccessException e) {
                        throw new IllegalStateException(e);
                    }
                    // Only null is skipped. An empty string still adds a condition; for example,
                    // LIKE on an empty string builds the pattern %.
                    if (value == null) {
                        continue;
                    }
                    String name = field.getName();
                    switch (searchBy.value()) {
                        case EQUAL:
                            predicates.add(cb.equal(root.get(name), value));
                            break;
                        case NOT:
                            predicates.add(cb.notEqual(root.get(name), value));
                            break;
                        case LIKE:
                            // Prefix match: the value ab gives the pattern ab%.
                            predicates.add(cb.like(root.get(name), value + "%"));
                            break;
                        case ALL_LIKE:
                            predicates.add(cb.like(root.get(name), "%" + value + "%"));
                            break;
                        case IN:
                            // Splits the value's text on commas, so for example 1,2,3 gives the
                            // strings 1, 2 and 3 as the IN list.
                            predicates.add(root.get(name).in(Arrays.asList(String.valueOf(value).split(","))));
                            break;
                        default:
                            break;
                    }
                }
            }
            // With no predicates, cb.and() yields a true conjunction, so every row matches.
            return cb.and(predicates.toArray(new Predicate[0]));
        };
    }
}
