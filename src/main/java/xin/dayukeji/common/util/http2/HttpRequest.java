/*
 * Describes and sends one outbound HTTP call. Construction fixes the method, body type and media
 * type; addUrlParam, addHeader and setResponse then adjust the URL, headers and expected response
 * before send(). send() builds the final target and payload: a GET body becomes a sorted, encoded
 * query string, and any other body becomes JSON or XML. It hands these to HttpClient and wraps raw
 * bytes, text or a parsed object in a Report. flatParams is public so signing code sees the same
 * flattened parameters a GET carries.
 */
package xin.dayukeji.common.util.http2;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Constructor;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import xin.dayukeji.common.entity.Report;
import xin.dayukeji.common.exception.templet.base.BaseDayuException;
import xin.dayukeji.common.factory.ReportFactory;
import xin.dayukeji.common.util.XmlUtil;

/**
 * 一次对外 HTTP 请求：地址、方法、请求体（T，经其 (HttpRequest) 构造器创建）与响应的解析方式。
 * send() 经 HttpClient 发出，返回 Report：成功时 data 为解析后的响应（或原始字节 / 文本），
 * 失败时为带原因的失败 Report。
 */
public class HttpRequest<T> {

    // 商户证书的请求头，由 HttpClient 在 https 请求中读取并移除
    public static final String HTTPS_TYPE = "https-type";
    /**
     * These constants are header names, not values, and send() strips all three for non-https
     * targets.
     */
    public static final String HTTPS_KEY = "https-key";
    public static final String HTTPS_SECRET_PATH = "https-secret-path";

    /**
     * Not final, because addUrlParam rewrites it on each call.
     */
    private String url;
    private final Method method;
    private final MediaType mediaType;
    private final T body;
    /**
     * Fixed at construction; it is true only through the three-argument URL constructor.
     */
    private final boolean bytes;
    private final Map<String, String> headers = new HashMap<>();

    /**
     * While this is null, send() returns the response body as a UTF-8 string.
     */
    private Class<?> response;
    private MediaType responseType = MediaType.JSON;

    public HttpRequest(Class<T> body, String url, Method method, MediaType mediaType) {
        this.url = url;
        this.method = method;
        this.mediaType = mediaType == null ? MediaType.JSON : mediaType;
        this.bytes = false;
        // Assigned last, so the body constructor, which receives this request, sees url, method
        // and mediaType already set; a null class leaves the request without a body.
        this.body = body == null ? null : newBody(body);
    }

    public HttpRequest(Class<T> body, String url, Method method) {
        this(body, url, method, MediaType.JSON);
    }

    public HttpRequest(String url, Method method) {
        this(url, method, false);
    }

    /**
     * @param bytes 为 true 时响应不解析，data 为原始字节
     */
    public HttpRequest(String url, Method method, boolean bytes) {
        this.url = url;
        this.method = method;
        this.mediaType = MediaType.JSON;
        this.bytes = bytes;
        this.body = null;
    }

    private T newBody(Class<T> type) {
        try {
            // A constructor taking the HttpRequest is preferred and the no-argument one is the
            // fallback; non-public constructors are accepted.
            Constructor<T> constructor = type.getDeclaredConstructor(HttpRequest.class);
            constructor.setAccessible(true);
            return constructor.newInstance(this);
        } catch (NoSuchMethodException e) {
            try {
                Constructor<T> constructor = type.getDeclaredConstructor();
                constructor.setAccessible(true);
                return constructor.newInstance();
            } catch (ReflectiveOperationException ex) {
                throw new IllegalArgumentException("无法创建请求体 " + type.getName(), ex);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("无法创建请求体 " + type.getName(), e);
        }
    }

    public T getBody() {
        return body;
    }

    public String getUrl() {
        return url;
    }

    public Method getMethod() {
        return method;
    }

    /**
     * 在地址后追加一个查询参数（值按 UTF-8 编码）
     */
    public HttpRequest<T> addUrlParam(String key, Object value) {
        this.url = this.url + (this.url.contains("?") ? "&" : "?") + key + "=" + encode(String.valueOf(value));
        return this;
    }

    /**
     * 添加请求头；证书见 HTTPS_TYPE、HTTPS_KEY、HTTPS_SECRET_PATH
     */
    public HttpRequest<T> addHeader(String key, String value) {
        this.headers.put(key, value);
        return this;
    }

    /**
     * 响应解析为 response 类型，按 mediaType（JSON 或 XML）解析
     */
    public HttpRequest<T> setResponse(Class<?> response, MediaType mediaType) {
        this.response = response;
        this.responseType = mediaType == null ? MediaType.JSON : mediaType;
        return this;
    }

    public Report send() {
        // Works on local copies, so send() leaves url and headers unchanged and can be called
        // again.
        String target = url;
        String params = null;
        boolean ssl = target != null && HttpClient.isHttps(target);
        Map<String, String> header = new HashMap<>(headers);
        if (!ssl) {
            // 明文请求不带证书，也不把证书信息作为请求头发出
            header.remove(HTTPS_TYPE);
            header.remove(HTTPS_KEY);
            header.remove(HTTPS_SECRET_PATH);
        }
        if (body != null) {
            if (Method.GET.equals(method)) {
                String query = toQuery(body);
                // An empty query adds nothing, not even the '?'.
                if (!query.isEmpty()) {
                    target = target + (target.contains("?") ? "&" : "?") + query;
                }
            } else {
                params = MediaType.XML.equals(mediaType) ? XmlUtil.toXml(body) : JSON.toJSONString(body);
                // Keeps any Content-Type the caller set through addHeader.
                header.putIfAbsent("Content-Type", mediaType.getContentType());
            }
        }

        byte[] data;
        try {
            data = HttpClient.send(target, method.name(), params, header, ssl);
        } catch (BaseDayuException e) {
            // Transport errors return the exception's own Report instead of propagating.
            return e.report();
        }

        if (bytes) {
            // Raw mode skips text decoding and ignores setResponse entirely.
            return ReportFactory.S_0_OK.report(data);
        }
        String text = new String(data, StandardCharsets.UTF_8);
        if (response == null) {
            return ReportFactory.S_0_OK.report(text);
        }
        Object value;
        try {
            if (MediaType.XML.equals(responseType)) {
                // XML parsing needs a no-argument constructor on the response class, private ones
                // included.
                Constructor<?> constructor = response.getDeclaredConstructor();
                constructor.setAccessible(true);
                value = XmlUtil.newBean(text, constructor.newInstance());
            } else {
                value = JSON.parseObject(text, response);
            }
        } catch (Exception e) {
            HttpClient.logger.error("[HTTP-CLIENT-ERROR] " + target + " [" + method + "] " + text, e);
            // A parse failure keeps the raw text as the Report's data for diagnosis.
            return ReportFactory.S_2300_SON_SERVER_ERROR.report(text).error("响应解析失败: " + e.getMessage());
        }
        // fastjson returns null for an empty or "null" body, and that also counts as a failure.
        if (value == null) {
            return ReportFactory.S_2300_SON_SERVER_ERROR.report(text).error("响应为空: " + target);
        }
        return ReportFactory.S_0_OK.report(value);
    }

    /**
     * GET 的查询串：请求体各非空字段按传输名排序，值 UTF-8 编码；
     * 嵌套对象写作 a.b，数组写作 a.0、a.1 ...
     */
    private static String toQuery(Object body) {
        Map<String, String> flat = flatParams(body);
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : flat.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            // Only values are encoded, never keys.
            sb.append(entry.getKey()).append('=').append(encode(entry.getValue()));
        }
        return sb.toString();
    }

    /**
     * 请求体展开后的参数（按传输名排序），GET 查询串与腾讯云签名共用
     */
    public static Map<String, String> flatParams(Object body) {
        // TreeMap sorts keys as strings, so c.10 comes before c.2.
        Map<String, String> flat = new TreeMap<>();
        flatten("", JSON.toJSON(body), flat);
        return flat;
    }

    private static void flatten(String name, Object value, Map<String, String> flat) {
        // Null values produce no entry, so unset fields are absent from both the query and the
        // signature.
        if (value == null) {
            return;
        }
        String prefix = name.isEmpty() ? "" : name + ".";
        if (value instanceof JSONObject) {
            // A body serialized as {"a":{"b":1},"c":["x","y"]} yields a.b=1, c.0=x and c.1=y.
            for (Map.Entry<String, Object> entry : ((JSONObject) value).entrySet()) {
                flatten(prefix + entry.getKey(), entry.getValue(), flat);
            }
        } else if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            for (int i = 0; i < array.size(); i++) {
                flatten(prefix + i, array.get(i), flat);
            }
        } else if (!name.isEmpty()) {
            flat.put(name, String.valueOf(value));
        }
    }

    private static String encode(String value) {
        try {
            // URLEncoder uses form encoding, so a space becomes '+' rather than %20.
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public String toString() {
        // Shows the current URL, including any parameters added so far.
        return "HttpRequest{" + method + " " + url + " body=" + JSON.toJSONString(body) + "}";
    }
}
