/*
 * Sends synchronous GET and POST requests with OkHttp and wraps each outcome in a Report. The
 * public overloads either render an API through its toString or join a path onto the
 * HttpContainsUtil defaults with createURL, returning null for a null path. They then delegate to
 * getByUrl or postByUrl, which build a fresh client, copy the headers, execute the call and read
 * the whole body as text. The isReport flag each overload passes then picks parseReport, which
 * decodes the body as a Report, or wrapBody, which returns the raw text in a success report.
 */
package xin.dayukeji.common.util.http;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import xin.dayukeji.common.entity.Report;
import xin.dayukeji.common.factory.ReportFactory;
import xin.dayukeji.common.util.XmlUtil;

public class OkHttpUtil {
    /**
     * postByUrl compares the media type against this value with equals, so only a media type
     * parsed from this same string selects JSON serialization.
     */
    public static final MediaType JSON_MEDIA = MediaType.parse("application/json;charset=utf-8");

    /**
     * The body is encoded according to mediaType, and the reply comes back unparsed because
     * isReport is false.
     */
    public static Report post(API api, MediaType mediaType) {
        return postByUrl(String.valueOf(api), api.getParam(), null, false, null, mediaType);
    }

    public static Report post(API api, Class c, MediaType mediaType) {
        return postByUrl(String.valueOf(api), api.getParam(), c, false, null, mediaType);
    }

    /**
     * A null path renders as "null" and yields null before any request is made.
     */
    public static Report post(Object path, Object o) {

        String interfacePath = String.valueOf(path);
        if (interfacePath.equals("null")) {
            return null;
        }

        return postByUrl(createURL(HttpContainsUtil.IP, HttpContainsUtil.PORT, HttpContainsUtil.SERVER_PROJECT_NAME, interfacePath), o, null, false, null, JSON_MEDIA);
    }

    public static Report post(Object path, Object o, HashMap headers) {

        String interfacePath = String.valueOf(path);
        if (interfacePath.equals("null")) {
            return null;
        }

        return postByUrl(createURL(HttpContainsUtil.IP, HttpContainsUtil.PORT, HttpContainsUtil.SERVER_PROJECT_NAME, interfacePath), o, null, false, headers, JSON_MEDIA);
    }

    /**
     * Passing a class turns on isReport, so the reply is decoded as a Report whose data is
     * converted to c.
     */
    public static Report post(Object path, Object o, Class c) {

        String interfacePath = String.valueOf(path);
        if (interfacePath.equals("null")) {
            return null;
        }
        return postByUrl(createURL(HttpContainsUtil.IP, HttpContainsUtil.PORT, HttpContainsUtil.SERVER_PROJECT_NAME, interfacePath), o, c, true, null, JSON_MEDIA);
    }

    public static Report post(Object path, Object o, Class c, HashMap headers) {

        String interfacePath = String.valueOf(path);
        if (interfacePath.equals("null")) {
            return null;
        }

        return postByUrl(createURL(HttpContainsUtil.IP, HttpContainsUtil.PORT, HttpContainsUtil.SERVER_PROJECT_NAME, interfacePath), o, c, true, headers, JSON_MEDIA);
    }

    /**
     * String.valueOf calls API.toString, which keeps a POST parameter out of the URL; the
     * parameter is sent as the body instead.
     */
    public static Report post(API api, Class c) {
        return postByUrl(String.valueOf(api), api.getParam(), c, true, null, JSON_MEDIA);
    }

    public static Report post(API api, Class c, HashMap headers) {
        return postByUrl(String.valueOf(api), api.getParam(), c, true, headers, JSON_MEDIA);
    }

    public static Report post(API api) {
        return postByUrl(String.valueOf(api), api.getParam(), null, false, null, JSON_MEDIA);
    }

    public static Report post(API api, HashMap headers) {
        return postByUrl(String.valueOf(api), api.getParam(), null, false, headers, JSON_MEDIA);
    }

    public static Report get(Object path) {

        String interfacePath = String.valueOf(path);
        if (interfacePath.equals("null")) {
            return null;
        }

        return getByUrl(createURL(HttpContainsUtil.IP, HttpContainsUtil.PORT, HttpContainsUtil.SERVER_PROJECT_NAME, interfacePath), null, false, null);
    }

    public static Report get(Object path, HashMap headers) {

        String interfacePath = String.valueOf(path);
        if (interfacePath.equals("null")) {
            return null;
        }

        return getByUrl(createURL(HttpContainsUtil.IP, HttpContainsUtil.PORT, HttpContainsUtil.SERVER_PROJECT_NAME, interfacePath), null, false, headers);
    }

    /**
     * c only has to be Serializable, so either a Class or a String instance fits; a String makes
     * parseReport keep the raw body as data.
     */
    public static Report get(Object path, Serializable c) {

        String interfacePath = String.valueOf(path);
        if (interfacePath.equals("null")) {
            return null;
        }

        return getByUrl(createURL(HttpContainsUtil.IP, HttpContainsUtil.PORT, HttpContainsUtil.SERVER_PROJECT_NAME, interfacePath), c, true, null);
    }

    public static Report get(Object path, Serializable c, HashMap headers) {

        String interfacePath = String.valueOf(path);
        if (interfacePath.equals("null")) {
            return null;
        }

        return getByUrl(createURL(HttpContainsUtil.IP, HttpContainsUtil.PORT, HttpContainsUtil.SERVER_PROJECT_NAME, interfacePath), c, true, headers);
    }

    /**
     * The URL comes from API.toString, which appends the parameter as query text unless the API's
     * method is POST.
     */
    public static Report get(API api) {
        return getByUrl(String.valueOf(api), null, false, null);
    }

    public static Report get(API api, HashMap headers) {
        return getByUrl(String.valueOf(api), null, false, headers);
    }

    public static Report get(API api, Class c) {
        return getByUrl(String.valueOf(api), c, true, null);
    }


    public static Report get(API api, Class c, HashMap headers) {
        return getByUrl(String.valueOf(api), c, true, headers);
    }


    /**
     * On IOException this returns a copy of SERVER_CONNECTION_ERROR with its message rewritten to
     * data, message and the URL. HTTP error statuses are not exceptions and go through parseReport or wrapBody.
     */
    private static Report getByUrl(String url, Serializable c, boolean isReport, HashMap headers) {
        OkHttpClient client;
        Request request;
        Response response;
        String responseJson;
        try {
            // A new client is created for every call, so no connection pool or configuration is
            // shared between requests.
            client = new OkHttpClient();
            Request.Builder builder = new Request.Builder()
                    .url(url)
                    .get();
            if (headers != null) {
                // Keys and values go through String.valueOf, and addHeader keeps repeated header
                // names instead of replacing them.
                headers.forEach((key, value) -> {
                    builder.addHeader(String.valueOf(key), String.valueOf(value));
                });
            }
            request = builder.build();
            response = client.newCall(request).execute();
            ResponseBody responseBody = response.body();
            // The assert runs only when JVM assertions are enabled; otherwise a null body fails on
            // the next line with a NullPointerException, which is not caught.
            assert responseBody != null;
            // string() reads the whole body into memory and closes it.
            responseJson = responseBody.string();
        } catch (IOException e) {
            // Only IOException is caught here; an unparsable URL makes Request.Builder throw
            // IllegalArgumentException to the caller. The shared constant is only read, and a new
            // Report is built for each failure.
            Report report = HttpContainsUtil.SERVER_CONNECTION_ERROR;
            return new Report(report.getStatus(), report.getData(), report.getNotice(), "data:" + report.getData() + " message:" + report.getMsg() + "{url:" + url + "}");
        }
        // The body is read before the status is checked, so error replies are consumed too; the
        // status decides the result inside parseReport or wrapBody.
        if (isReport) {
            return parseReport(response, responseJson, c);
        } else {
            return wrapBody(response, responseJson);
        }
    }


    private static Report postByUrl(String url, Object o, Serializable c, boolean isReport, HashMap headers, MediaType mediaType) {
        // This check happens before any network use. A null payload passes and is sent as an empty
        // document.
        if (o != null && !(o instanceof Serializable)) {
            return HttpContainsUtil.UNSERIALIZABLE_ENTITY;
        }
        // This stays as the body for any media type other than the two checked below, whatever o
        // holds.
        String json = "{}";

        // MediaType equality compares the whole type string, so a value with parameters such as a
        // charset does not match plain application/xml and falls back to "{}".
        if (mediaType.equals(MediaType.parse("application/xml"))) {
            json = o != null ? XmlUtil.toXml(o) : "<xml></xml>";
        } else if (mediaType.equals(JSON_MEDIA)) {
            json = o != null ? JSON.toJSON(o).toString() : "{}";
        }
        OkHttpClient client;
        Request request;
        Response response;
        String responseJson;
        try {
            client = new OkHttpClient();
            RequestBody body = RequestBody.create(mediaType, json);
            Request.Builder builder = new Request.Builder()
                    .url(url)
                    .post(body);
            if (headers != null) {
                headers.forEach((key, value) -> {
                    builder.addHeader(String.valueOf(key), String.valueOf(value));
                });
            }
            request = builder.build();
            response = client.newCall(request).execute();
            ResponseBody responseBody = response.body();
            assert responseBody != null;
            responseJson = responseBody.string();
        } catch (IOException e) {
            Report report = HttpContainsUtil.SERVER_CONNECTION_ERROR;
            return new Report(report.getStatus(), report.getData(), report.getNotice(), "data:" + report.getData() + " message:" + report.getMsg() + "{url:" + url + "}");
        }
        if (isReport) {
            return parseReport(response, responseJson, c);
        } else {
            return wrapBody(response, responseJson);
        }
    }

    /**
     * Used only on the isReport path. A 2xx reply with an empty body, or with text that does not
     * parse as a Report, gives status 2200; the second case carries the raw body.
     */
    private static Report parseReport(Response response, String responseJson, Serializable c) {
        if (response.isSuccessful()) {
            if (responseJson == null || responseJson.isEmpty()) {
                return new Report(2200, null, response.message(), "第三方连接错误");
            } else {
                Report r;
                try {
                    r = JSON.parseObject(responseJson, Report.class);
                } catch (Exception e) {
                    return new Report(2200, responseJson, response.message(), "第三方连接错误");
                }
                // A String marker skips class conversion and stores the raw body text as data.
                if (c instanceof String) {
                    r.setData(responseJson);
                } else {
                    try {
                        // When the body did not fill data, for example {"id":1} parsed as a
                        // Report, it is re-parsed as c and wrapped by ReportFactory.S_0_OK. If
                        // data is still null after that, a generic JSON object is used. Any
                        // conversion exception maps to UNSERIALIZABLE_ENTITY.
                        if (r == null || r.getData() == null) {
                            r = ReportFactory.S_0_OK.report(JSON.parseObject(responseJson, (Class) c));
                        }
                        if (r.getData() == null) {
                            r = ReportFactory.S_0_OK.report(JSON.parseObject(responseJson));
                        }
                    } catch (Exception e) {
                        return HttpContainsUtil.UNSERIALIZABLE_ENTITY;
                    }
                }
                return r;
            }

        } else {
            // A non-2xx reply ignores the body and returns the shared status constant.
            return HttpContainsUtil.getHttpReport(response.code());
        }
    }

    private static Report wrapBody(Response response, String responseJson) {
        if (response.isSuccessful()) {
            // The raw text becomes the data without any decoding.
            return ReportFactory.S_0_OK.report(responseJson);
        } else {
            return HttpContainsUtil.getHttpReport(response.code());
        }
    }

    private static String createURL(String ip, int port, String serverPathPrefix, Object path) {
        String interfacePath = String.valueOf(path);
        if (interfacePath.equals("null")) {
            return null;
        }

        // A null serverPathPrefix throws a NullPointerException here, and the method then returns
        // null.
        try {
            //判断参数里是否带'/'

            if (interfacePath.length() > 0 && interfacePath.charAt(0) == '/') {
                interfacePath = interfacePath.substring(1);
            }
            if (serverPathPrefix.length() > 0 && serverPathPrefix.charAt(0) == '/') {
                serverPathPrefix = serverPathPrefix.substring(1);
            }
        } catch (NullPointerException e) {
            return null;
        }

        serverPathPrefix = serverPathPrefix.length() <= 0 ? "" : "/" + serverPathPrefix;
        if (serverPathPrefix.length() > 0) {
            interfacePath = interfacePath.length() <= 0 ? "" : "/" + interfacePath;
        }
        return ip + (port == -1 ? "" : ":" + port) + serverPathPrefix + interfacePath;
    }

    /**
     * Round-trips the list through JSON text so that fastjson rebuilds each JSONObject as an
     * instance of c.
     */
    public static List listTranToObj(List<JSONObject> data, Class c) {
        return JSON.parseArray(JSON.toJSONString(data), c);
    }
}
