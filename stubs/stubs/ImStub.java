/*
 * Accounts, messages and groups live only in static maps that no code here clears, so state from
 * one call stays visible to later ones in the same JVM, and nothing reaches a real IM account.
 */
package stubs;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;
import java.util.zip.Inflater;

/**
 * Stand-in for the Tencent IM REST API (https://console.tim.qq.com/v4/...), not the real service:
 * it keeps accounts, groups and messages in memory. Every call must carry a usersig that verifies
 * under PUBLIC_KEY (the public half of the pair whose private half is tencent.im.private-key in
 * stubs.properties) for the identifier and sdkappid of the query; else ActionStatus FAIL with a
 * non-zero ErrorCode. account_import adds the account, sendmsg keeps the text for its To_Account,
 * create_group answers a new GroupId holding the members.
 */
public class ImStub {

    public static final String SDK_APP_ID = "1400000001";
    public static final String PUBLIC_KEY = "MFkwEwYHKoZIzj0CAQYIKoZIzj0DAQcDQgAECl8VDPSnL9h73ST0omuIsjzKT3XJvfn/AGrwR61Sq8jo5KbExui7lMTINlB+U+6Z1LV9QkyGosiWDICDqHlkBg==";

    public static final Map<String, JSONObject> ACCOUNTS = new ConcurrentHashMap<>();
    public static final Map<String, List<String>> GROUPS = new ConcurrentHashMap<>();
    public static final Map<String, List<String>> MESSAGES = new ConcurrentHashMap<>();
    private static final AtomicLong GROUP_SEQ = new AtomicLong(1000);

    public static void register(HttpServer server) {
        server.createContext("/im/v4/im_open_login_svc/account_import", im(body -> {
            ACCOUNTS.put(body.getString("Identifier"), body);
            return ok();
        }));
        // sendmsg keeps only the Text of each MsgContent, joined into one string per call, and
        // delivers nothing, whereas the public API sends the message to To_Account.
        server.createContext("/im/v4/openim/sendmsg", im(body -> {
            StringBuilder text = new StringBuilder();
            JSONArray elements = body.getJSONArray("MsgBody");
            for (int i = 0; elements != null && i < elements.size(); i++) {
                JSONObject content = elements.getJSONObject(i).getJSONObject("MsgContent");
                if (content != null && content.getString("Text") != null) {
                    text.append(content.getString("Text"));
                }
            }
            MESSAGES.computeIfAbsent(body.getString("To_Account"), k -> Collections.synchronizedList(new ArrayList<>())).add(text.toString());
            return ok().fluentPut("MsgTime", System.currentTimeMillis() / 1000);
        }));
        // create_group reads only MemberList and ignores the group type and name that the public
        // API requires.
        server.createContext("/im/v4/group_open_http_svc/create_group", im(body -> {
            String groupId = "@TGS#" + GROUP_SEQ.incrementAndGet();
            List<String> members = new ArrayList<>();
            JSONArray list = body.getJSONArray("MemberList");
            for (int i = 0; list != null && i < list.size(); i++) {
                members.add(list.getJSONObject(i).getString("Member_Account"));
            }
            GROUPS.put(groupId, members);
            return ok().fluentPut("GroupId", groupId);
        }));
    }

    private interface Action {
        JSONObject answer(JSONObject body);
    }

    private static HttpHandler im(Action action) {
        return exchange -> {
            Map<String, String> query = params(exchange.getRequestURI().getRawQuery());
            String failure = checkUsersig(query.get("usersig"), query.get("identifier"), query.get("sdkappid"));
            JSONObject answer;
            if (failure != null) {
                answer = new JSONObject().fluentPut("ActionStatus", "FAIL").fluentPut("ErrorCode", 70003).fluentPut("ErrorInfo", failure);
            } else {
                JSONObject body = JSON.parseObject(new String(read(exchange.getRequestBody()), StandardCharsets.UTF_8));
                answer = action.answer(body == null ? new JSONObject() : body);
            }
            reply(exchange, answer);
        };
    }

    private static JSONObject ok() {
        return new JSONObject().fluentPut("ActionStatus", "OK").fluentPut("ErrorInfo", "").fluentPut("ErrorCode", 0);
    }

    /**
     * Unpacks a usersig (URL-safe Base64 of deflated JSON) and checks its ECDSA signature, account,
     * app id and expiry; returns the reason it is refused, or null when it is good.
     */
    public static String checkUsersig(String usersig, String identifier, String sdkappid) {
        if (usersig == null || usersig.isEmpty()) {
            return "usersig is empty";
        }
        try {
            byte[] packed = Base64.getDecoder().decode(usersig.replace('*', '+').replace('-', '/').replace('_', '='));
            Inflater inflater = new Inflater();
            inflater.setInput(packed);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[512];
            while (!inflater.finished()) {
                int n = inflater.inflate(buffer);
                if (n == 0 && (inflater.needsInput() || inflater.needsDictionary())) {
                    return "usersig is damaged";
                }
                out.write(buffer, 0, n);
            }
            inflater.end();
            JSONObject sig = JSON.parseObject(new String(out.toByteArray(), StandardCharsets.UTF_8));
            String content = "TLS.identifier:" + sig.getString("TLS.identifier") + "\n"
                    + "TLS.sdkappid:" + sig.getString("TLS.sdkappid") + "\n"
                    + "TLS.time:" + sig.getString("TLS.time") + "\n"
                    + "TLS.expire:" + sig.getString("TLS.expire") + "\n";
            PublicKey key = KeyFactory.getInstance("EC").generatePublic(new X509EncodedKeySpec(Base64.getDecoder().decode(PUBLIC_KEY)));
            Signature verifier = Signature.getInstance("SHA256withECDSA");
            verifier.initVerify(key);
            verifier.update(content.getBytes(StandardCharsets.UTF_8));
            if (!verifier.verify(Base64.getDecoder().decode(sig.getString("TLS.sig")))) {
                return "usersig signature is invalid";
            }
            if (!SDK_APP_ID.equals(sig.getString("TLS.sdkappid")) || !SDK_APP_ID.equals(sdkappid)) {
                return "sdkappid does not match";
            }
            if (!sig.getString("TLS.identifier").equals(identifier)) {
                return "identifier does not match usersig";
            }
            if (sig.getLongValue("TLS.time") + sig.getLongValue("TLS.expire") < System.currentTimeMillis() / 1000) {
                return "usersig expired";
            }
            return null;
        } catch (Exception e) {
            return "usersig is invalid: " + e;
        }
    }

    static Map<String, String> params(String query) throws UnsupportedEncodingException {
        Map<String, String> params = new HashMap<>();
        if (query == null || query.isEmpty()) {
            return params;
        }
        for (String pair : query.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) {
                params.put(URLDecoder.decode(pair.substring(0, i), "UTF-8"), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
            }
        }
        return params;
    }

    static byte[] read(InputStream is) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = is.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    static void reply(HttpExchange exchange, JSONObject answer) throws IOException {
        byte[] body = answer.toJSONString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(body);
        }
    }
}
