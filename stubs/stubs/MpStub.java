/*
 * Tokens issued here stay in TOKENS and remain valid for getticket for good, whereas the public
 * API's access_token lapses after its expires_in of 7200 seconds.
 */
package stubs;

import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpServer;

import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the WeChat official-account API (https://api.weixin.qq.com/cgi-bin/token and
 * .../cgi-bin/ticket/getticket), not the real service. token answers an access_token for APPID and
 * SECRET (stubs.properties sets the same), else errcode 40013; getticket answers a jsapi ticket
 * for a token it issued, else errcode 40001.
 */
public class MpStub {

    public static final String APPID = "wxstubmp0000000001";
    public static final String SECRET = "stub-mp-secret";
    public static final Set<String> TOKENS = ConcurrentHashMap.newKeySet();

    public static void register(HttpServer server) {
        server.createContext("/mp/cgi-bin/token", exchange -> {
            Map<String, String> query = ImStub.params(exchange.getRequestURI().getRawQuery());
            JSONObject answer = new JSONObject();
            if (!"client_credential".equals(query.get("grant_type"))) {
                answer.fluentPut("errcode", 40002).fluentPut("errmsg", "invalid grant_type");
            } else if (!APPID.equals(query.get("appid")) || !SECRET.equals(query.get("secret"))) {
                answer.fluentPut("errcode", 40013).fluentPut("errmsg", "invalid appid");
            } else {
                String token = "stub-token-" + UUID.randomUUID().toString().replace("-", "");
                TOKENS.add(token);
                answer.fluentPut("access_token", token).fluentPut("expires_in", 7200);
            }
            ImStub.reply(exchange, answer);
        });
        server.createContext("/mp/cgi-bin/ticket/getticket", exchange -> {
            Map<String, String> query = ImStub.params(exchange.getRequestURI().getRawQuery());
            JSONObject answer = new JSONObject();
            if (!TOKENS.contains(query.get("access_token"))) {
                answer.fluentPut("errcode", 40001).fluentPut("errmsg", "invalid credential, access_token is invalid or not latest");
            } else if (!"jsapi".equals(query.get("type"))) {
                answer.fluentPut("errcode", 40097).fluentPut("errmsg", "invalid args");
            } else {
                answer.fluentPut("errcode", 0).fluentPut("errmsg", "ok")
                        .fluentPut("ticket", "stub-ticket-" + UUID.randomUUID().toString().replace("-", ""))
                        .fluentPut("expires_in", 7200);
            }
            ImStub.reply(exchange, answer);
        });
    }
}
