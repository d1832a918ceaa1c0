package stubs;

import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the JuHe SMS API (http://v.juhe.cn/sms/send), not the real service: it sends no text
 * message. It checks the key, the template id and the mobile number, keeps each text it accepts
 * (mobile, tpl_id, tpl_value) in SENT and prints it, and answers in JuHe's JSON form: error_code 0,
 * else a non-zero error_code with the reason. stubs.properties sets the same key and template ids.
 */
public class SmsStub {

    public static final String KEY = "stub-juhe-key";
    public static final Set<String> TEMPLATES = new HashSet<>(Arrays.asList("100001", "100002"));
    public static final List<Map<String, String>> SENT = Collections.synchronizedList(new ArrayList<>());

    public static void register(HttpServer server) {
        server.createContext("/sms/send", SmsStub::send);
    }

    private static void send(HttpExchange exchange) throws IOException {
        Map<String, String> params = ImStub.params(exchange.getRequestURI().getRawQuery());
        params.putAll(ImStub.params(new String(ImStub.read(exchange.getRequestBody()), StandardCharsets.UTF_8)));
        JSONObject answer = new JSONObject();
        if (!KEY.equals(params.get("key"))) {
            answer.fluentPut("error_code", 10001).fluentPut("reason", "错误的请求KEY");
        } else if (!TEMPLATES.contains(params.get("tpl_id"))) {
            answer.fluentPut("error_code", 205402).fluentPut("reason", "错误的短信模板ID,请通过后台确认!!!");
        } else if (params.get("mobile") == null || !params.get("mobile").matches("1\\d{10}")) {
            answer.fluentPut("error_code", 205401).fluentPut("reason", "错误的手机号码");
        } else {
            SENT.add(params);
            System.out.println("[sms stand-in] " + params.get("mobile") + " tpl " + params.get("tpl_id") + ": " + params.get("tpl_value"));
            answer.fluentPut("error_code", 0).fluentPut("reason", "操作成功").fluentPut("result", new JSONObject()
                    .fluentPut("sid", Long.toHexString(System.nanoTime())).fluentPut("fee", 1).fluentPut("count", 1));
        }
        ImStub.reply(exchange, answer);
    }
}
