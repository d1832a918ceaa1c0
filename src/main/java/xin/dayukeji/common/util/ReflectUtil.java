package xin.dayukeji.common.util;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ReflectUtil {

    public static Logger logger = LoggerFactory.getLogger(ReflectUtil.class);

    /**
     * 反射获取对象属性的get方法名
     * 注意，个别属性可能不存在get方法
     * @param o 指定的对象
     * @return Map<属性名称, 对应属性的get方法名>
     */
    public static Map<String, String> getKFieldVMethod(Object o) {

        // Walks from the object's class up to, but not including, Object, so inherited fields are
        // listed too. Names are built without checking that a getter exists. A null object throws
        // NullPointerException.
        HashMap<String, String> getterNames = new HashMap<>(16);

        for (Class aClass = o.getClass(); aClass != Object.class; aClass = aClass.getSuperclass()) {

            Field[] fields = aClass.getDeclaredFields();

            for ( Field f : fields ) {

                String fName = f.getName();
                getterNames.put( fName , "get" + CharUtil.captureName(fName));

            }

        }

        return getterNames;
    }

    /**
     * 根据 Map 自动反射 javaBean 类
     * @param map Map 实例
     * @param c javaBean 对应的 Class
     * @param <T> 泛型
     * @return javaBean 实例
     */
    public static <T> T mapToBeans(Map map, Class c) {

        // The class needs an accessible no-arg constructor. Every declared non-static field,
        // including superclass ones, is set from the map by field name. Missing keys set null,
        // which throws IllegalArgumentException on primitive fields, and that exception is not
        // caught here.
        // Instantiation or access failures log and return null.
        try {

             T o = (T) c.newInstance();
             for (Class aClass = c; aClass != Object.class; aClass = aClass.getSuperclass()) {
                   Field[] fields = aClass.getDeclaredFields();
                   for (int i = 0; i < fields.length; i++) {
                       Field field = fields[i];
                       if (Modifier.isStatic(field.getModifiers())) {
                           continue;
                       }
                       field.setAccessible(true); // 赋予权限
                       field.set(o, map.get(field.getName()));
                   }

            }

            return o;

        } catch (InstantiationException | IllegalAccessException e) {

            logger.error("", e);
            return null;

        }

    }

    /**
     * @param mapList 目标 map 集合
     * @param c 目标 javaBean 对应的 Class
     * @param callback 闭包返回值
     * @param <T> T
     * @return 返回目标 javaBean 集合
     */
    public static <T> List<T> mapListToBeanList(Collection<Map> mapList, Class c, BaseCallback<T> callback) {

        // A null collection gives an empty list. Any exception during conversion logs and returns
        // null for the whole call.
        try {

            List<T> result = new ArrayList<>();

            if (mapList != null) {

                mapList.forEach(map -> {

                    T t = ReflectUtil.mapToBeans(map, c);

                    if (callback != null) {

                        // A null result from the callback keeps the original bean.
                        T replacement = callback.handle(t);
                        if (replacement != null) {
                            t = replacement;
                        }

                    }

                    result.add(t);

                });

            }

            return result;

        } catch (Exception e) {
            logger.error("", e);
            return null;
        }

    }

    /**
     * @param mapList 目标 map 集合
     * @param c 目标 javaBean 对应的 Class
     * @param <T> T
     * @return 返回目标 javaBean 集合
     */
    public static <T> List<T> mapListToBeanList(Collection<Map> mapList, Class c) {

        // Same as above, without a callback. Null beans from mapToBeans are still added.
        try {

            List<T> result = new ArrayList<>();

            if (mapList != null) {

                mapList.forEach(map -> {

                    result.add(ReflectUtil.mapToBeans(map, c));

                });

            }

            return result;

        } catch (Exception e) {
            logger.error("", e);
            return null;
        }

    }

    /**
     * handle may return a replacement item, or null to keep the given one.
     */
    public abstract static class BaseCallback<T> {

        public abstract T handle(T item);

    }

}
