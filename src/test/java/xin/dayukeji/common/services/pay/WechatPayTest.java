/*
 * Drives the ThirdPayService bean from TestApp through WeChat unified orders, order queries,
 * refunds, transfers and the two notify endpoints, and checks the signed parameters it hands back.
 * The callbacks built here put each argument into the success or fail lists, so an index such as
 * success.get(1) depends on the order of calls within one test. pay and wechatPay are static and
 * shared, so a test that sets a wrong secret relies on restoreKey to put KEY back afterwards. The
 * notice test swaps the echoService field on the unproxied target and puts the original back in
 * finally.
 */
package xin.dayukeji.common.services.pay;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.test.util.AopTestUtils;
import org.springframework.test.util.ReflectionTestUtils;

import stubs.WechatPayStub;
import xin.dayukeji.Env;
import xin.dayukeji.TestApp;
import xin.dayukeji.common.enums.Platform;
import xin.dayukeji.common.exception.PaymentFailException;
import xin.dayukeji.common.exception.WechatUnfiedOrderException;
import xin.dayukeji.common.sdk.tencent.Tencent;
import xin.dayukeji.common.sdk.tencent.api.pay.NotifyRequest;
import xin.dayukeji.common.sdk.tencent.api.pay.OrderQueryResponse;
import xin.dayukeji.common.sdk.tencent.api.pay.RefundNotifyRequest;
import xin.dayukeji.common.sdk.tencent.api.pay.RefundResponse;
import xin.dayukeji.common.sdk.tencent.api.pay.TransfersResponse;
import xin.dayukeji.common.sdk.tencent.api.pay.UnifiedOrderRequest;
import xin.dayukeji.common.sdk.tencent.api.pay.UnifiedOrderResponse;
import xin.dayukeji.common.sdk.tencent.api.pay.WechatPayRequest;
import xin.dayukeji.common.services.EchoService;
import xin.dayukeji.common.util.CodeUtil;
import xin.dayukeji.common.util.http2.HttpUtil;

import static org.junit.Assert.*;

/**
 * WeChat Pay through ThirdPayService against the stand-in of stubs/ (orders there are unpaid
 * unless a test adds them to WechatPayStub.PAID).
 */
public class WechatPayTest {

    /**
     * Merchant key that every expected signature here is built from; restoreKey writes it back
     * after each test, and the AES key of the refund notice is derived from it too.
     */
    private static final String KEY = "192006250b4c09247ec02edce69f6a2d";
    private static ThirdPayService pay;
    private static Tencent.WechatPay wechatPay;
    /**
     * JUnit 4 makes a new instance for each test method, so success and fail start empty in every
     * test and their indexes count only that test's calls.
     */
    private final List<Object> success = new ArrayList<>();
    private final List<Object> fail = new ArrayList<>();

    @BeforeClass
    public static void start() throws Exception {
        pay = TestApp.bean(ThirdPayService.class);
        wechatPay = TestApp.bean(Tencent.WechatPay.class);
    }

    @After
    public void restoreKey() {
        // Without this reset, a test that sets a wrong secret would leave the shared bean failing
        // for whichever test JUnit runs next.
        wechatPay.setSecret(KEY);
    }

    /**
     * Appends &key=KEY, takes the MD5 and upper-cases it. It does not sort, so callers must pass
     * the parameters already in the order the signature covers, as the literal strings below do.
     */
    private static String sign(String text) {
        return CodeUtil.encodeByMD5(text + "&key=" + KEY).toUpperCase();
    }

    private String number() {
        return pay.createOrderNumber("test", System.nanoTime());
    }

    /**
     * Each method returns the boolean from List.add; the tests read only the lists, never these
     * return values.
     */
    private ThirdPayService.WechatPayCallBack payCallback() {
        return new ThirdPayService.WechatPayCallBack() {
            public Object success(UnifiedOrderResponse req) {
                return success.add(req);
            }

            public Object fail(UnifiedOrderResponse req) {
                return fail.add(req);
            }
        };
    }

    private ThirdPayService.WechatFundCallBack fundCallback() {
        return new ThirdPayService.WechatFundCallBack() {
            public Object success(OrderQueryResponse req) {
                return success.add(req);
            }

            public Object fail(OrderQueryResponse req) {
                return fail.add(req);
            }
        };
    }

    private ThirdPayService.WechatRefundCallBack refundCallback() {
        return new ThirdPayService.WechatRefundCallBack() {
            // Records the refund response in success; the null it returns is not read by these
            // tests.
            public java.util.Objects success(RefundResponse req) {
                success.add(req);
                return null;
            }
        };
    }

    @Test
    public void orderNumberIs24DigitsBeginningWithTheTime() {
        // The minute is read before and after the call so the test holds when the clock crosses a
        // minute: with before 202401051529 and after 202401051530, a number starting with either
        // one passes.
        String before = new SimpleDateFormat("yyyyMMddHHmm").format(new Date());
        String number = pay.createOrderNumber("user", 18001, null);
        String after = new SimpleDateFormat("yyyyMMddHHmm").format(new Date());
        assertTrue(number, number.matches("\\d{24}"));
        assertTrue(number, number.startsWith(before) || number.startsWith(after));
    }

    @Test
    public void signStringOfWechatsSample() {
        UnifiedOrderRequest body = wechatPay.getUnifiedOrder().request().getBody()
                .setAppid("wxd930ea5d5a258f4f").setMch_id("10000100").setDevice_info("1000")
                .setBody("test").setNonce_str("ibuaiVcKdpRxkhJA");
        // Any change in how toUrlString orders, joins or drops these fields changes the digest and
        // fails this fixed value.
        assertEquals("9A0A8659F005D6984697E2CA0A9CF3B7", sign(HttpUtil.toUrlString(body)));
    }

    @Test
    public void unifiedOrdersHandBackSignedParameters() throws Exception {
        WechatPayRequest app = pay.unfiedOrderWechatApp(WechatPayRequest.class, "书", number(), 0.01, "127.0.0.1", payCallback());
        // The first successful callback comes from the App order, and its prepay_id must reappear
        // as prepayid in the parameters handed back.
        String prepayId = ((UnifiedOrderResponse) success.get(0)).getPrepay_id();
        assertEquals(prepayId, app.getPrepayid());
        // The App signature covers appid, noncestr, package=Sign=WXPay, partnerid, prepayid and
        // timestamp. Its appid differs from the one in the mini-program signature below, so each
        // channel signs with its own app id.
        assertEquals(sign("appid=wx2421b1c4370ec43b&noncestr=" + app.getNoncestr() + "&package=Sign=WXPay&partnerid=10000100&prepayid="
                + prepayId + "&timestamp=" + app.getTimestamp()), app.getSign());

        WechatPayRequest mini = pay.unfiedOrderWechatMini(WechatPayRequest.class, "书", number(), 0.01, "127.0.0.1", "openid-1", payCallback());
        prepayId = ((UnifiedOrderResponse) success.get(1)).getPrepay_id();
        // appId stays null on the returned mini-program object, even though appId is part of what
        // paySign covers.
        assertNull(mini.getAppId());
        assertEquals(sign("appId=wxd930ea5d5a258f4f&nonceStr=" + mini.getNonceStr() + "&package=prepay_id=" + prepayId
                + "&signType=MD5&timeStamp=" + mini.getTimeStamp()), mini.getPaySign());

        WechatPayRequest h5 = pay.unfiedOrderWechatH5(WechatPayRequest.class, "书", number(), 0.01, "127.0.0.1", "openid-1", payCallback());
        assertEquals("prepay_id=" + ((UnifiedOrderResponse) success.get(2)).getPrepay_id(), h5.getPackages());

        WechatPayRequest code = pay.unfiedOrderWechatNative(WechatPayRequest.class, "书", number(), 0.01, "127.0.0.1", payCallback());
        // A Native order returns a code_url rather than client parameters, and it must be the same
        // code_url that the callback received.
        assertTrue(code.getCodeUrl().startsWith("weixin://wxpay/"));
        assertEquals(((UnifiedOrderResponse) success.get(3)).getCode_url(), code.getCodeUrl());
        assertTrue(code.getPay());

        try {
            // These trailing arguments supply an explicit app id and merchant with a key that does
            // not match. The order fails, the fail callback gets return_msg 签名错误, and the call
            // throws.
            pay.unfiedOrderWechatMini(WechatPayRequest.class, "书", number(), 0.01, "127.0.0.1", "openid-1", payCallback(),
                    "wxd930ea5d5a258f4f", "s", "10000100", "wrong-key");
            fail();
        } catch (WechatUnfiedOrderException e) {
            assertEquals("签名错误", ((UnifiedOrderResponse) fail.get(0)).getReturn_msg());
        }
        // Four orders succeeded above, and the failed one added nothing to success.
        assertEquals(4, success.size());
    }

    @Test
    public void orderQueryAndRefundAnswerUnpaidUntilPaid() throws Exception {
        String number = number();
        // A fresh number is unpaid, so the query returns false and hands the NOTPAY response to
        // the fail callback, and a refund throws with TRADE_STATE_ERROR in its message.
        assertFalse(pay.fundOrderWechat(number, Platform.WX_MINI, fundCallback()));
        assertEquals("NOTPAY", ((OrderQueryResponse) fail.get(0)).getTrade_state());
        try {
            pay.refundWechatMini(number, "退", 1, 1, refundCallback());
            fail();
        } catch (WechatUnfiedOrderException e) {
            assertTrue(e.getMessage(), e.getMessage().contains("TRADE_STATE_ERROR"));
        }

        // Once the number is in PAID, the same number queries SUCCESS and the refund goes through.
        // The refund response arrives as success.get(1), after the query response.
        WechatPayStub.PAID.add(number);
        assertTrue(pay.fundOrderWechat(number, Platform.WX_MINI, fundCallback()));
        assertEquals("SUCCESS", ((OrderQueryResponse) success.get(0)).getTrade_state());
        assertTrue(pay.refundWechatApp(number, "退", 1, 1, refundCallback()));
        assertEquals(number, ((RefundResponse) success.get(1)).getOut_trade_no());
    }

    @Test
    public void transfersPayOrFailWithTheReason() throws Exception {
        assertTrue(pay.transferWechat("wx2421b1c4370ec43b", number(), "openid-1", 100, "奖励", "127.0.0.1"));

        Path rsa = Paths.get(TestApp.bean(Env.class).getRsaFile());
        // The RSA file is deleted first, so transBankWechat must obtain the public key and write
        // it. The finally block deletes it again so that no later run finds it already there.
        Files.deleteIfExists(rsa);
        try {
            TransfersResponse bank = pay.transBankWechat(number(), 100, "提现", "6222020000000000000", "张三", "1002");
            assertEquals("SUCCESS", bank.getResult_code());
            byte[] spki = WechatPayStub.RSA.getPublic().getEncoded();
            // Line breaks are removed before comparing, so a Base64 body wrapped at any width
            // still matches the encoded key from byte 24 on.
            String kept = new String(Files.readAllBytes(rsa), StandardCharsets.UTF_8).replace("\n", "");
            assertTrue(kept, kept.contains(Base64.getEncoder().encodeToString(Arrays.copyOfRange(spki, 24, spki.length))));
        } finally {
            Files.deleteIfExists(rsa);
        }

        // With a wrong secret, the transfer's signature check fails and surfaces as
        // PaymentFailException carrying 签名错误.
        wechatPay.setSecret("wrong-key");
        try {
            pay.transferWechat("wx2421b1c4370ec43b", number(), "openid-1", 100, "奖励", "127.0.0.1");
            fail();
        } catch (PaymentFailException e) {
            assertEquals("签名错误", e.getMessage());
        }
    }

    @Test
    public void payAndRefundNoticesReachEchoService() throws Exception {
        // AopTestUtils unwraps any Spring proxy so the field is set on the object that actually
        // runs; setting it on a proxy would leave the target's echoService in place.
        Object target = AopTestUtils.getUltimateTargetObject(pay);
        Object original = ReflectionTestUtils.getField(target, "echoService");
        List<Object> notices = new ArrayList<>();
        ReflectionTestUtils.setField(target, "echoService", new EchoService() {
            public void echo(NotifyRequest notifyRequest) {
                notices.add(notifyRequest);
            }

            public void echo(String service, Map params) {
                notices.add(service);
            }

            public void refundEcho(RefundNotifyRequest.ReqInfo reqInfo) {
                notices.add(reqInfo);
            }
        });
        try {
            // The pay notice must get back exactly this SUCCESS/OK XML, and echo(NotifyRequest)
            // must receive it with total_fee parsed as the Integer 1.
            String answer = TestApp.call("POST", "/common/wechatEcho", null, "text/xml", ("<xml><appid>wx2421b1c4370ec43b</appid>"
                    + "<mch_id>10000100</mch_id><out_trade_no>N1</out_trade_no><result_code>SUCCESS</result_code>"
                    + "<return_code>SUCCESS</return_code><total_fee>1</total_fee></xml>").getBytes(StandardCharsets.UTF_8));
            assertEquals("<xml><return_code>SUCCESS</return_code><return_msg>OK</return_msg></xml>", answer);
            assertEquals("N1", ((NotifyRequest) notices.get(0)).getOut_trade_no());
            assertEquals(Integer.valueOf(1), ((NotifyRequest) notices.get(0)).getTotal_fee());

            // req_info: AES-256-ECB under the lower-case MD5 of the merchant key, Base64
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            // The 32 hex characters of MD5(KEY) give the 32 bytes an AES-256 key needs; hex digits
            // encode to the same bytes in any common charset.
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(CodeUtil.encodeByMD5(KEY).toLowerCase().getBytes(), "AES"));
            String reqInfo = Base64.getEncoder().encodeToString(cipher.doFinal(("<root><out_refund_no>R1</out_refund_no>"
                    + "<out_trade_no>N1</out_trade_no><refund_fee>1</refund_fee><refund_status>SUCCESS</refund_status></root>")
                    .getBytes(StandardCharsets.UTF_8)));
            // The refund notice carries only return_code, mch_id and the encrypted req_info, so
            // refundEcho receives data only if the service decrypts req_info with the same key.
            answer = TestApp.call("POST", "/common/wechatRefundEcho", null, "text/xml", ("<xml><return_code>SUCCESS</return_code>"
                    + "<mch_id>10000100</mch_id><req_info>" + reqInfo + "</req_info></xml>").getBytes(StandardCharsets.UTF_8));
            assertTrue(answer, answer.contains("<return_code>SUCCESS</return_code>"));
            RefundNotifyRequest.ReqInfo info = (RefundNotifyRequest.ReqInfo) notices.get(1);
            assertEquals("R1", info.getOut_refund_no());
            assertEquals("SUCCESS", info.getRefund_status());
        } finally {
            // The original echoService is put back even when an assertion fails, since pay is
            // shared with the other tests.
            ReflectionTestUtils.setField(target, "echoService", original);
        }
    }
}
