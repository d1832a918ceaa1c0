/*
 * Tests Alipay handling in ThirdPayService without the real account keys. Before any test, one
 * fresh RSA pair is put on the Ali.Pay bean as both the app key and Alipay's key, and the earlier
 * values are restored after all tests. The notify test swaps the service's echoService for a
 * recorder and posts signed form bodies. The order test checks the signature on the app order
 * body, and the last test accepts either a false result or an exception from each remote call.
 */
package xin.dayukeji.common.services.pay;

import com.alipay.api.internal.util.AlipaySignature;
import com.alipay.api.response.AlipayTradeQueryResponse;

import java.net.URLEncoder;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.test.util.AopTestUtils;
import org.springframework.test.util.ReflectionTestUtils;

import xin.dayukeji.TestApp;
import xin.dayukeji.common.exception.PaymentFailException;
import xin.dayukeji.common.sdk.ali.Ali;
import xin.dayukeji.common.sdk.ali.api.pay.AliPayRequest;
import xin.dayukeji.common.sdk.tencent.api.pay.NotifyRequest;
import xin.dayukeji.common.sdk.tencent.api.pay.RefundNotifyRequest;
import xin.dayukeji.common.services.EchoService;

import static org.junit.Assert.*;

/**
 * Alipay through ThirdPayService with a key pair made here standing for both the app's key and
 * Alipay's; nothing here reaches Alipay, the calls to its fixed host end in their failure path.
 */
public class AliPayTest {

    private static ThirdPayService pay;
    private static Ali.Pay aliPay;
    /**
     * Base64 PKCS#8 private key, used both on the bean and to sign test notices.
     */
    private static String privateKey;
    /**
     * App id, private key and public key in that order, put back by restore.
     */
    private static String[] saved;

    @BeforeClass
    public static void keys() throws Exception {
        pay = TestApp.bean(ThirdPayService.class);
        aliPay = TestApp.bean(Ali.Pay.class);
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        KeyPair pair = generator.generateKeyPair();
        privateKey = Base64.getEncoder().encodeToString(pair.getPrivate().getEncoded());
        saved = new String[]{aliPay.getAppId(), aliPay.getAppPrivateKey(), aliPay.getAlipayPublicKey()};
        // Because the app key and Alipay's key share one pair, anything the service signs verifies
        // with getAlipayPublicKey(), and notices signed here pass its check.
        aliPay.setAppId("2021000000000001").setAppPrivateKey(privateKey)
                .setAlipayPublicKey(Base64.getEncoder().encodeToString(pair.getPublic().getEncoded()));
    }

    @AfterClass
    public static void restore() {
        aliPay.setAppId(saved[0]).setAppPrivateKey(saved[1]).setAlipayPublicKey(saved[2]);
    }

    /**
     * Builds an urlencoded body as key=value pairs with & only between them. Values are UTF-8
     * encoded and keys are not, and pair order follows the map's iteration.
     */
    private static String form(Map<String, String> params) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            sb.append(sb.length() == 0 ? "" : "&").append(e.getKey()).append('=').append(URLEncoder.encode(e.getValue(), "UTF-8"));
        }
        return sb.toString();
    }

    @Test
    public void aliEchoHandsOnlySignedNoticesToEchoService() throws Exception {
        // Unwraps any Spring proxy so the field is read and set on the real service object.
        Object target = AopTestUtils.getUltimateTargetObject(pay);
        Object original = ReflectionTestUtils.getField(target, "echoService");
        List<Object> notices = new ArrayList<>();
        ReflectionTestUtils.setField(target, "echoService", new EchoService() {
            public void echo(NotifyRequest notifyRequest) {
            }

            public void echo(String service, Map params) {
                notices.add(service);
                notices.add(params);
            }

            public void refundEcho(RefundNotifyRequest.ReqInfo reqInfo) {
            }
        });
        try {
            Map<String, String> params = new HashMap<>();
            params.put("out_trade_no", "A1");
            params.put("trade_status", "TRADE_SUCCESS");
            params.put("total_amount", "0.01");
            // The signature covers only the three business fields, because sign_type and sign are
            // added afterwards.
            String sign = AlipaySignature.rsaSign(AlipaySignature.getSignCheckContentV1(new HashMap<>(params)), privateKey, "utf-8", "RSA2");
            params.put("sign_type", "RSA2");
            params.put("sign", sign);
            assertEquals("success", TestApp.call("POST", "/common/aliEcho", null, "application/x-www-form-urlencoded",
                    form(params).getBytes("UTF-8")));
            assertEquals("A1", notices.get(0));
            assertEquals("TRADE_SUCCESS", ((Map) notices.get(1)).get("trade_status"));

            // Changing total_amount from 0.01 to 100.00 after signing makes the signature stale.
            // The reply is still "success", but notices must stay at size 2, so the altered notice
            // never reached echoService.
            params.put("total_amount", "100.00");
            assertEquals("success", TestApp.call("POST", "/common/aliEcho", null, "application/x-www-form-urlencoded",
                    form(params).getBytes("UTF-8")));
            assertEquals(2, notices.size());
        } finally {
            // Puts the real echoService back even if an assertion failed, so later tests use it.
            ReflectionTestUtils.setField(target, "echoService", original);
        }
    }

    @Test
    public void ordersAreSignedWithoutTheNetwork() throws Exception {
        // The returned request carries a signed query string in its body and is built without any
        // network call.
        AliPayRequest order = pay.unfiedOrderAliApp(AliPayRequest.class, "书", "A2", 0.01, "订单");
        assertTrue(order.getBody(), order.getBody().contains("A2") && order.getBody().contains("sign="));
        Map<String, String> params = new HashMap<>();
        for (String pair : order.getBody().split("&")) {
            // A limit of 2 keeps values that contain '=', such as Base64 padding in sign, whole.
            String[] kv = pair.split("=", 2);
            params.put(kv[0], java.net.URLDecoder.decode(kv[1], "UTF-8"));
        }
        // Passing rsaCheckV2 with the public key shows the body was signed with privateKey.
        assertTrue(AlipaySignature.rsaCheckV2(params, aliPay.getAlipayPublicKey(), "utf-8", "RSA2"));

        String html = pay.unfiedOrderAliQrCode("书", "A3", 0.01, "订单");
        assertTrue(html, html.contains("<form") && html.contains("https://openapi.alipay.com/gateway.do"));
    }

    /**
     * The timeout in milliseconds bounds how long the remote calls may wait.
     */
    @Test(timeout = 120000)
    public void callsToFixedHostsEndInTheirFailurePath() {
        try {
            assertFalse(pay.refundAli("A4", "退", 0.01, 1));
        } catch (Exception expected) {
            // no route to Alipay
        }
        try {
            AlipayTradeQueryResponse query = pay.fundOrderAli("A4");
            assertFalse(query.isSuccess());
        } catch (Exception expected) {
            // no route to Alipay
        }
        try {
            assertFalse(pay.transferAli("A4", "someone@example.com", 0.1, "张三", "奖励"));
        } catch (PaymentFailException expected) {
            // Alipay refused
        }
        // Expects null for this input rather than an exception.
        assertNull(pay.iapOrderCheck("bm90IGEgcmVjZWlwdA=="));
    }
}
