/*
 * Parses each XML request, checks its MD5 sign and answers by path in WeChat Pay's XML shapes. It
 * speaks plain HTTP without a client certificate, unlike WeChat Pay, whose refund and
 * merchant-payment APIs require the merchant's API certificate.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for WeChat Pay (a billing service), not the real one: it checks the MD5 sign of each
 * XML request with the merchant key of stubs.properties and answers in WeChat's XML shapes.
 * Every order is unpaid; only a test may mark one paid by adding its out_trade_no to PAID.
 */
public class WechatPayStub {

    /** tencent.wechat-pay.secret of stubs.properties */
    public static final String KEY = "192006250b4c09247ec02edce69f6a2d";

    /** out_trade_no of the orders a test has marked paid; empty unless a test adds one */
    public static final Set<String> PAID = ConcurrentHashMap.newKeySet();

    /** the RSA key pair whose public half getpublickey hands out */
    public static final KeyPair RSA;

    static {
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(2048);
            RSA = generator.generateKeyPair();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static final Pattern FIELD = Pattern.compile("<(\\w+)>(?:<!\\[CDATA\\[(.*?)]]>|([^<]*))</\\1>", Pattern.DOTALL);

    public static void register(HttpServer server) {
        server.createContext("/wechatpay/", WechatPayStub::handle);
    }

    private static void handle(HttpExchange exchange) throws java.io.IOException {
        Map<String, String> req = parse(new String(ImStub.read(exchange.getRequestBody()), StandardCharsets.UTF_8));
        Map<String, String> res = new TreeMap<>();
        String path = exchange.getRequestURI().getPath();
        // Only the MD5 sign is checked and sign_type is ignored, so a request signed with
        // HMAC-SHA256, which WeChat Pay also accepts, fails here.
        if (req.get("sign") == null || !req.get("sign").equals(sign(req))) {
            res.put("return_code", "FAIL");
            res.put("return_msg", "签名错误");
            if (path.endsWith("/transfers") || path.endsWith("/pay_bank")) {
                // the merchant-payment APIs also answer a business error
                res.put("result_code", "FAIL");
                res.put("err_code", "SIGN_ERROR");
                res.put("err_code_des", "签名错误");
            }
        } else {
            res.put("return_code", "SUCCESS");
            res.put("return_msg", "OK");
            res.put("result_code", "SUCCESS");
            res.put("nonce_str", UUID.randomUUID().toString().replace("-", ""));
            String order = req.get("out_trade_no");
            // No required field is checked on any path, unlike WeChat Pay, which rejects an order
            // request lacking fields such as body or total_fee.
            if (path.endsWith("/pay/unifiedorder")) {
                res.put("appid", req.get("appid"));
                res.put("mch_id", req.get("mch_id"));
                res.put("trade_type", req.get("trade_type"));
                res.put("prepay_id", "wx" + System.currentTimeMillis());
                if ("NATIVE".equals(req.get("trade_type"))) {
                    res.put("code_url", "weixin://wxpay/bizpayurl?pr=" + res.get("nonce_str").substring(0, 7));
                }
            } else if (path.endsWith("/pay/orderquery")) {
                res.put("out_trade_no", order);
                res.put("trade_state", PAID.contains(order) ? "SUCCESS" : "NOTPAY");
            } else if (path.endsWith("/pay/refund")) {
                // A refund succeeds for any refund_fee once the order is in PAID. WeChat Pay
                // checks the amount against total_fee and earlier refunds.
                if (PAID.contains(order)) {
                    res.put("out_trade_no", order);
                    res.put("out_refund_no", req.get("out_refund_no"));
                    res.put("refund_id", "50000" + System.currentTimeMillis());
                    res.put("refund_fee", req.get("refund_fee"));
                    res.put("total_fee", req.get("total_fee"));
                } else {
                    res.put("result_code", "FAIL");
                    res.put("err_code", "TRADE_STATE_ERROR");
                    res.put("err_code_des", "订单状态错误");
                }
            } else if (path.endsWith("/transfers") || path.endsWith("/pay_bank")) {
                res.put("partner_trade_no", req.get("partner_trade_no"));
                res.put("payment_no", "1000" + System.currentTimeMillis());
                res.put("amount", req.get("amount"));
            } else if (path.endsWith("/getpublickey")) {
                res.put("mch_id", req.get("mch_id"));
                byte[] spki = RSA.getPublic().getEncoded();
                // WeChat hands out PKCS#1: the X.509 key without its 24-byte header
                res.put("pub_key", "-----BEGIN RSA PUBLIC KEY-----\n"
                        + Base64.getMimeEncoder(64, new byte[]{'\n'}).encodeToString(Arrays.copyOfRange(spki, 24, spki.length))
                        + "\n-----END RSA PUBLIC KEY-----");
            }
            res.put("sign", sign(res));
        }
        StringBuilder xml = new StringBuilder("<xml>");
        res.forEach((k, v) -> {
            if (v != null) {
                xml.append('<').append(k).append("><![CDATA[").append(v).append("]]></").append(k).append('>');
            }
        });
        byte[] out = xml.append("</xml>").toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/xml;charset=utf-8");
        exchange.sendResponseHeaders(200, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    /** WeChat's MD5 sign: the sorted non-empty fields but sign, then &key=KEY, upper-case hex */
    static String sign(Map<String, String> fields) {
        StringBuilder sb = new StringBuilder();
        new TreeMap<>(fields).forEach((k, v) -> {
            if (!"sign".equals(k) && v != null && !v.isEmpty()) {
                sb.append(k).append('=').append(v).append('&');
            }
        });
        try {
            byte[] md5 = MessageDigest.getInstance("MD5").digest((sb + "key=" + KEY).getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : md5) {
                hex.append(String.format("%02X", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static Map<String, String> parse(String xml) {
        Map<String, String> map = new TreeMap<>();
        Matcher m = FIELD.matcher(xml);
        while (m.find()) {
            map.put(m.group(1), m.group(2) != null ? m.group(2) : m.group(3).replace("&lt;", "<")
                    .replace("&gt;", ">").replace("&quot;", "\"").replace("&apos;", "'").replace("&amp;", "&"));
        }
        return map;
    }
}
