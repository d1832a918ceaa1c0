/*
 * Holds shared API types; Param gives every subclass a toString that renders its fields, through
 * fastjson, as an unencoded query string.
 */
package xin.dayukeji.common.util.http;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;
import java.util.Map;
import java.util.TreeMap;

/**
 * API 相关的公共类型
 */
public class DayuAPI {

    /**
     * API 参数的父类：toString() 为非空字段按传输名排序的查询串 k=v&...（值不编码），
     * 即 API.toTencentSin 签名与 GET 请求所带的参数
     */
    public static class Param implements Serializable {

        @Override
        public String toString() {
            Object json = JSON.toJSON(this);
            StringBuilder sb = new StringBuilder();
            if (json instanceof JSONObject) {
                // Sorting by transport name fixes the order, e.g. fields b=2 and a=x give
                // "a=x&b=2".
                for (Map.Entry<String, Object> entry : new TreeMap<>((JSONObject) json).entrySet()) {
                    if (entry.getValue() == null) {
                        continue;
                    }
                    if (sb.length() > 0) {
                        sb.append('&');
                    }
                    Object value = entry.getValue();
                    // Strings are copied raw, not URL-encoded; numbers and nested values are
                    // written as JSON text, so a list becomes "[1,2]".
                    sb.append(entry.getKey()).append('=')
                            .append(value instanceof String ? value : JSON.toJSONString(value));
                }
            }
            return sb.toString();
        }
    }
}
