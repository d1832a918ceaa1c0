/*
 * Checks SecretId and the HMAC signature, then answers each Action from the three-video MEDIA
 * catalogue and the TASKS map. Unlike Tencent VOD, which knows an account's real uploads, only
 * these three fileIds exist, and all tasks are lost when the process ends.
 */
package stubs;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the Tencent cloud API v2 of VOD (https://vod.api.qcloud.com/v2/index.php) and live
 * (https://live.api.qcloud.com/v2/index.php), not the real service. Each call must carry SECRET_ID
 * and a Signature made with SECRET_KEY (stubs.properties sets the same) over method + host/path +
 * "?" + the sorted parameters (query and form/JSON body, Signature left out), else code 4104/4100.
 * It holds a small catalogue of videos (MEDIA) and the tasks it creates in memory, and answers
 * GetVideoInfo, SearchMedia, EditMedia, ConvertVodFile and CreateLiveRecord (a task id) and
 * DescribeTaskDetail (the task asked for).
 */
public class VodStub {

    public static final String SECRET_ID = "AKIDstubvod0000000000000000000000000";
    public static final String SECRET_KEY = "stub-vod-secret-key";

    /** fileId -> name */
    public static final Map<String, String> MEDIA = new LinkedHashMap<>();
    public static final Map<String, JSONObject> TASKS = new ConcurrentHashMap<>();
    private static final AtomicLong TASK_SEQ = new AtomicLong(1000);

    static {
        MEDIA.put("5285890781763144364", "stub-lesson-1.mp4");
        MEDIA.put("5285890781763144365", "stub-lesson-2.mp4");
        MEDIA.put("5285890781763144366", "stub-trailer.mp4");
    }

    public static void register(HttpServer server) {
        server.createContext("/vod/v2/index.php", VodStub::handle);
        server.createContext("/live/v2/index.php", VodStub::handle);
    }

    private static void handle(HttpExchange exchange) throws IOException {
        Map<String, String> params = new TreeMap<>(ImStub.params(exchange.getRequestURI().getRawQuery()));
        String body = new String(ImStub.read(exchange.getRequestBody()), StandardCharsets.UTF_8).trim();
        if (body.startsWith("{")) {
            JSON.parseObject(body).forEach((k, v) -> params.put(k, String.valueOf(v)));
        } else {
            params.putAll(ImStub.params(body));
        }
        JSONObject answer;
        if (!SECRET_ID.equals(params.get("SecretId"))) {
            answer = error(4104, "SecretId 不存在", "SecretIdNotFound");
        } else if (!sign(exchange, params).equals(params.get("Signature"))) {
            answer = error(4100, "鉴权失败", "AuthFailure");
        } else {
            answer = answer(params);
        }
        ImStub.reply(exchange, answer);
    }

    private static String sign(HttpExchange exchange, Map<String, String> params) {
        StringBuilder data = new StringBuilder(exchange.getRequestMethod())
                .append(exchange.getRequestHeaders().getFirst("Host"))
                .append(exchange.getRequestURI().getPath()).append('?');
        boolean first = true;
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (!"Signature".equals(entry.getKey())) {
                data.append(first ? "" : "&").append(entry.getKey()).append('=').append(entry.getValue());
                first = false;
            }
        }
        String algorithm = "HmacSHA256".equals(params.get("SignatureMethod")) ? "HmacSHA256" : "HmacSHA1";
        try {
            Mac mac = Mac.getInstance(algorithm);
            mac.init(new SecretKeySpec(SECRET_KEY.getBytes(StandardCharsets.UTF_8), algorithm));
            return Base64.getEncoder().encodeToString(mac.doFinal(data.toString().getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static JSONObject answer(Map<String, String> params) {
        String action = String.valueOf(params.get("Action"));
        switch (action) {
            case "GetVideoInfo": {
                String fileId = params.get("fileId");
                if (!MEDIA.containsKey(fileId)) {
                    return error(4000, "fileId 不存在: " + fileId, "InvalidParameter");
                }
                return ok().fluentPut("basicInfo", basicInfo(fileId));
            }
            case "SearchMedia": {
                JSONArray videos = new JSONArray();
                String text = params.get("text") == null ? "" : params.get("text");
                MEDIA.forEach((fileId, name) -> {
                    if (name.contains(text)) {
                        videos.add(new JSONObject().fluentPut("fileId", fileId).fluentPut("basicInfo", basicInfo(fileId)));
                    }
                });
                return ok().fluentPut("totalCount", videos.size()).fluentPut("videoSet", videos);
            }
            case "EditMedia": {
                JSONArray files = new JSONArray();
                for (int i = 0; params.containsKey("fileInfo." + i + ".fileId"); i++) {
                    String fileId = params.get("fileInfo." + i + ".fileId");
                    if (!MEDIA.containsKey(fileId)) {
                        return error(4000, "fileId 不存在: " + fileId, "InvalidParameter");
                    }
                    files.add(fileId);
                }
                if (files.isEmpty()) {
                    return error(4000, "缺少参数 fileInfo", "InvalidParameter");
                }
                return ok().fluentPut("vodTaskId", task("EditMedia", files));
            }
            case "ConvertVodFile": {
                String fileId = params.get("fileId");
                if (!MEDIA.containsKey(fileId)) {
                    return error(4000, "fileId 不存在: " + fileId, "InvalidParameter");
                }
                return ok().fluentPut("vodTaskId", task("Transcode", fileId));
            }
            case "CreateLiveRecord": {
                if (params.get("channel_id") == null || params.get("start_time") == null || params.get("end_time") == null) {
                    return error(4000, "缺少参数 channel_id/start_time/end_time", "InvalidParameter");
                }
                return ok().fluentPut("data", new JSONObject().fluentPut("task_id", task("LiveRecord", params.get("channel_id"))));
            }
            case "DescribeTaskDetail": {
                JSONObject task = TASKS.get(String.valueOf(params.get("vodTaskId")));
                if (task == null) {
                    return error(4000, "任务不存在: " + params.get("vodTaskId"), "InvalidParameter");
                }
                return ok().fluentPutAll(task);
            }
            default:
                return error(4000, "不支持的 Action: " + action, "InvalidAction");
        }
    }

    /**
     * Every task is stored as FINISH, with finishTime equal to createTime, so DescribeTaskDetail
     * never shows one in progress. In Tencent VOD, editing and transcoding run asynchronously and
     * a task reports a processing state first.
     */
    private static String task(String type, Object input) {
        String id = "stub-task-" + TASK_SEQ.incrementAndGet();
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        TASKS.put(id, new JSONObject().fluentPut("vodTaskId", id).fluentPut("type", type).fluentPut("status", "FINISH")
                .fluentPut("input", input).fluentPut("createTime", now).fluentPut("finishTime", now));
        return id;
    }

    /**
     * Every file reports the same size of 1048576 bytes and duration of 60, unlike the real
     * basicInfo, which describes the uploaded video. sourceVideoUrl always uses Stubs.PORT,
     * whatever port start was given.
     */
    private static JSONObject basicInfo(String fileId) {
        return new JSONObject().fluentPut("name", MEDIA.get(fileId)).fluentPut("size", 1048576).fluentPut("duration", 60)
                .fluentPut("sourceVideoUrl", "http://127.0.0.1:" + Stubs.PORT + "/vod/files/" + fileId + ".mp4");
    }

    private static JSONObject ok() {
        return new JSONObject().fluentPut("code", 0).fluentPut("message", "").fluentPut("codeDesc", "Success");
    }

    private static JSONObject error(int code, String message, String codeDesc) {
        return new JSONObject().fluentPut("code", code).fluentPut("message", message).fluentPut("codeDesc", codeDesc);
    }
}
