/*
 * Response body whose data can be trimmed to the shape of a sample. format() keeps the sample's
 * data node. When fastjson writes a Report, FormatFilter rebuilds data through shape(), and
 * keyList() runs missing() over the same trees to list sample keys the real data lacks. Both walks
 * match maps key by key, and match each list element against the sample list's first element.
 */
package xin.dayukeji.common.entity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;
import com.alibaba.fastjson.annotation.JSONType;
import com.alibaba.fastjson.parser.Feature;
import com.alibaba.fastjson.serializer.ValueFilter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 接口统一返回体
 *
 * 调用format(样例)后，输出的data只保留样例data中出现的字段（各层均如此，列表的元素按样例列表第一个元素的格式）
 */
@JSONType(serialzeFilters = Report.FormatFilter.class)
public class Report implements Serializable {

    /**
     * Zero means success, which is what isRight() checks.
     */
    private int status;

    private Object data;

    private Object notice;

    private Object msg;

    private Object cnNotice;

    private Object enNotice;

    // 是否只返回data中的list，见@OnlyList
    private Boolean onlyList;

    // format样例中的data，不参与输出
    private transient Object format;

    public Report() {
    }

    /**
     * Puts the same text into notice and msg, and leaves data null.
     */
    public Report(int status, Object text) {
        this(status, null, text, text);
    }

    public Report(int status, Object data, Object notice, Object msg) {
        this.status = status;
        this.data = data;
        this.notice = notice;
        this.msg = msg;
    }

    /**
     * Excluded from JSON, so no extra right property appears in the output.
     */
    @JSONField(serialize = false)
    public boolean isRight() {
        return status == 0;
    }

    /**
     * Changes this instance and returns it, for chaining.
     */
    public Report notice(Object notice) {
        this.notice = notice;
        return this;
    }

    public Report error(Object msg) {
        this.msg = msg;
        return this;
    }

    /**
     * 设置输出格式，sample为完整的返回体样例
     */
    public Report format(String sample) {
        // OrderedField keeps the sample's key order, which shape() copies into its ordered output.
        JSONObject sampleReport = JSON.parseObject(sample, Feature.OrderedField);
        // A null sample, or one without data, leaves format null, which turns trimming off.
        this.format = sampleReport == null ? null : sampleReport.get("data");
        return this;
    }

    public boolean hasFormat() {
        return format != null;
    }

    /**
     * 样例中有而数据中缺少的字段
     */
    public List<String> keyList() {
        // The set drops repeats and keeps first-seen order; keys are bare names without their
        // path.
        Set<String> keys = new LinkedHashSet<>();
        if (format != null && data != null) {
            // toJSON turns beans into JSONObject and JSONArray, so the Map and List checks below
            // can match.
            missing(JSON.toJSON(data), format, keys);
        }
        return new ArrayList<>(keys);
    }

    /**
     * For example, sample {a:1,b:{c:2}} against data {b:{}} adds a, then descends into b and adds
     * c. Where one side is a map or list and the other is not, the walk stops without adding keys.
     */
    private static void missing(Object value, Object sample, Set<String> keys) {
        if (sample instanceof Map && value instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) sample).entrySet()) {
                if (((Map<?, ?>) value).containsKey(entry.getKey())) {
                    missing(((Map<?, ?>) value).get(entry.getKey()), entry.getValue(), keys);
                } else {
                    keys.add(String.valueOf(entry.getKey()));
                }
            }
        } else if (sample instanceof List && value instanceof List && !((List<?>) sample).isEmpty()) {
            for (Object item : (List<?>) value) {
                missing(item, ((List<?>) sample).get(0), keys);
            }
        }
    }

    /**
     * 按样例裁剪数据
     */
    private static Object shape(Object value, Object sample) {
        // For example, sample {id:0,items:[{n:""}]} and data {id:5,x:1,items:[{n:a,m:2}]} give
        // {id:5,items:[{n:a}]}. Sample keys missing from the data are left out rather than set to
        // null, and any value whose shape does not match the sample is returned whole.
        if (sample instanceof Map && value instanceof Map) {
            JSONObject out = new JSONObject(true);
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) sample).entrySet()) {
                if (((Map<?, ?>) value).containsKey(entry.getKey())) {
                    out.put(String.valueOf(entry.getKey()), shape(((Map<?, ?>) value).get(entry.getKey()), entry.getValue()));
                }
            }
            return out;
        }
        // An empty sample list gives no element pattern, so the data list passes through
        // untouched.
        if (sample instanceof List && value instanceof List && !((List<?>) sample).isEmpty()) {
            JSONArray out = new JSONArray();
            for (Object item : (List<?>) value) {
                out.add(shape(item, ((List<?>) sample).get(0)));
            }
            return out;
        }
        return value;
    }

    /**
     * 输出时按format裁剪data
     */
    public static class FormatFilter implements ValueFilter {
        @Override
        public Object process(Object object, String name, Object value) {
            // Only the data property of a Report that has a format is replaced, and the result is
            // a JSON tree rather than the original object.
            if (object instanceof Report && "data".equals(name) && value != null && ((Report) object).format != null) {
                return shape(JSON.toJSON(value), ((Report) object).format);
            }
            return value;
        }
    }

    public int getStatus() {
        return status;
    }

    public Report setStatus(int status) {
        this.status = status;
        return this;
    }

    public Object getData() {
        return data;
    }

    public Report setData(Object data) {
        this.data = data;
        return this;
    }

    public Object getNotice() {
        return notice;
    }

    public Report setNotice(Object notice) {
        this.notice = notice;
        return this;
    }

    public Object getMsg() {
        return msg;
    }

    public Report setMsg(Object msg) {
        this.msg = msg;
        return this;
    }

    public Object getCnNotice() {
        return cnNotice;
    }

    public Report setCnNotice(Object cnNotice) {
        this.cnNotice = cnNotice;
        return this;
    }

    public Object getEnNotice() {
        return enNotice;
    }

    public Report setEnNotice(Object enNotice) {
        this.enNotice = enNotice;
        return this;
    }

    /**
     * Hidden from JSON output.
     */
    @JSONField(serialize = false)
    public Boolean getOnlyList() {
        return onlyList;
    }

    public Report setOnlyList(Boolean onlyList) {
        this.onlyList = onlyList;
        return this;
    }

    @Override
    public String toString() {
        return JSON.toJSONString(this);
    }
}
