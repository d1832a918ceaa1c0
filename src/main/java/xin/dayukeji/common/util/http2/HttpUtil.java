/*
 * Provides two static HTTP helpers: one finds the route template a request matched, the other
 * builds a sorted key=value string from an object. getMappingPath prefers the template that Spring
 * MVC stores on the request. Without it, getMappingPath joins the first @RequestMapping path of
 * the class and of the method through firstPath. toUrlString serializes through fastjson, so keys
 * are the JSON field names, then sorts them and joins them with '&'.
 */
package xin.dayukeji.common.util.http2;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;
import java.util.TreeMap;

import javax.servlet.http.HttpServletRequest;

import org.springframework.core.annotation.AnnotatedElementUtils;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.servlet.HandlerMapping;

/**
 * http相关工具
 */
public class HttpUtil {

    /**
     * 当前请求匹配到的接口路径模板，如 /common/file/{suffix}
     */
    public static String getMappingPath(Class<?> clazz, java.lang.reflect.Method method, HttpServletRequest request) {
        // A null request, or one that never went through a handler mapping, leaves pattern null,
        // so the annotation fallback below is used.
        Object pattern = request == null ? null : request.getAttribute(HandlerMapping.BEST_MATCHING_PATTERN_ATTRIBUTE);
        if (pattern != null) {
            return pattern.toString();
        }
        // 不在Spring MVC的请求中时，按注解拼接类与方法上的第一个路径
        return firstPath(AnnotatedElementUtils.findMergedAnnotation(clazz, RequestMapping.class))
                + firstPath(AnnotatedElementUtils.findMergedAnnotation(method, RequestMapping.class));
    }

    private static String firstPath(RequestMapping mapping) {
        // Returns "" when there is no annotation or no path, so a class with no mapping and a
        // method mapped to "/x" yield "/x".
        if (mapping == null || mapping.path().length == 0) {
            return "";
        }
        String path = mapping.path()[0];
        // Adds a missing leading slash, so class "api" and method "list" join as "/api/list"
        // rather than "apilist".
        return path.startsWith("/") ? path : "/" + path;
    }

    /**
     * 按字段的传输名（@JSONField的name）排序拼成 k=v&k=v，跳过空值与sign，即微信支付的待签名串
     */
    public static String toUrlString(Object object) {
        JSONObject json = (JSONObject) JSON.toJSON(object);
        // TreeMap orders keys by natural String order: {b=2, a=1} becomes "a=1&b=2".
        Map<String, Object> sorted = new TreeMap<>(json);
        StringBuilder sb = new StringBuilder();
        sorted.forEach((key, value) -> {
            // Drops null values, the "sign" key and values that print as empty: {a="", b=1,
            // sign=x} gives "b=1".
            if (value == null || "sign".equals(key) || String.valueOf(value).isEmpty()) {
                return;
            }
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(key).append('=').append(value);
        });
        return sb.toString();
    }
}
