/*
 * Wraps WeChat Pay, Alipay and App Store receipt checks behind one Spring service that builds,
 * signs and sends order, query, refund and transfer requests, and parses the notifications these
 * services post back. Each outgoing WeChat request is built the same way: an injected endpoint's
 * request body gets the merchant id, a random nonce and the business fields, then an uppercase MD5
 * sign over the body's URL string plus "&key=" and the merchant key, and the XML reply is read
 * back into a typed response. Each Alipay call builds a fresh DefaultAlipayClient from the
 * injected app id and keys and lets the SDK sign. Results reach callers through the nested
 * callback classes, return values and exceptions, and decoded notifications are handed to
 * EchoService.
 */
package xin.dayukeji.common.services.pay;

import com.alibaba.fastjson.JSON;
import com.alipay.api.AlipayApiException;
import com.alipay.api.AlipayClient;
import com.alipay.api.DefaultAlipayClient;
import com.alipay.api.domain.AlipayTradeAppPayModel;
import com.alipay.api.domain.AlipayTradePagePayModel;
import com.alipay.api.internal.util.AlipaySignature;
import com.alipay.api.request.AlipayFundTransToaccountTransferRequest;
import com.alipay.api.request.AlipayTradeAppPayRequest;
import com.alipay.api.request.AlipayTradePagePayRequest;
import com.alipay.api.request.AlipayTradeQueryRequest;
import com.alipay.api.request.AlipayTradeRefundRequest;
import com.alipay.api.response.AlipayFundTransToaccountTransferResponse;
import com.alipay.api.response.AlipayTradeAppPayResponse;
import com.alipay.api.response.AlipayTradePagePayResponse;
import com.alipay.api.response.AlipayTradeQueryResponse;
import com.alipay.api.response.AlipayTradeRefundResponse;

import java.io.BufferedReader;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.Base64;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;
import java.util.Random;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.Assert;

import xin.dayukeji.Env;
import xin.dayukeji.common.entity.Callback;
import xin.dayukeji.common.entity.Report;
import xin.dayukeji.common.enums.Platform;
import xin.dayukeji.common.exception.PaymentFailException;
import xin.dayukeji.common.exception.WechatUnfiedOrderException;
import xin.dayukeji.common.exception.WechatUnfiedOrderNetException;
import xin.dayukeji.common.exception.templet.base.BaseDayuException;
import xin.dayukeji.common.factory.ReportFactory;
import xin.dayukeji.common.sdk.ali.Ali;
import xin.dayukeji.common.sdk.ali.api.pay.AliPayRequest;
import xin.dayukeji.common.sdk.iap.IapCheckRequest;
import xin.dayukeji.common.sdk.iap.IapCheckResponse;
import xin.dayukeji.common.sdk.tencent.Tencent;
import xin.dayukeji.common.sdk.tencent.api.pay.NotifyRequest;
import xin.dayukeji.common.sdk.tencent.api.pay.NotifyResponse;
import xin.dayukeji.common.sdk.tencent.api.pay.OrderQueryRequest;
import xin.dayukeji.common.sdk.tencent.api.pay.OrderQueryResponse;
import xin.dayukeji.common.sdk.tencent.api.pay.RefundNotifyRequest;
import xin.dayukeji.common.sdk.tencent.api.pay.RefundRequest;
import xin.dayukeji.common.sdk.tencent.api.pay.RefundResponse;
import xin.dayukeji.common.sdk.tencent.api.pay.RsaPublicRequest;
import xin.dayukeji.common.sdk.tencent.api.pay.RsaPublicResponse;
import xin.dayukeji.common.sdk.tencent.api.pay.TransBankRequest;
import xin.dayukeji.common.sdk.tencent.api.pay.TransfersRequest;
import xin.dayukeji.common.sdk.tencent.api.pay.TransfersResponse;
import xin.dayukeji.common.sdk.tencent.api.pay.UnifiedOrderRequest;
import xin.dayukeji.common.sdk.tencent.api.pay.UnifiedOrderResponse;
import xin.dayukeji.common.sdk.tencent.api.pay.WechatPayRequest;
import xin.dayukeji.common.sdk.tencent.enums.WechatType;
import xin.dayukeji.common.services.EchoService;
import xin.dayukeji.common.util.BeanUtils;
import xin.dayukeji.common.util.CodeUtil;
import xin.dayukeji.common.util.DateUtils;
import xin.dayukeji.common.util.Encrypt;
import xin.dayukeji.common.util.FileUtil;
import xin.dayukeji.common.util.XmlUtil;
import xin.dayukeji.common.util.http2.HttpRequest;
import xin.dayukeji.common.util.http2.HttpUtil;
import xin.dayukeji.common.util.http2.MediaType;
import xin.dayukeji.common.util.http2.Method;

/**
 * 公共第三方支付服务类
 *
 */
@Service
public class ThirdPayService {

    /**
     * Mini-program app credentials; its appid is the default for JSAPI orders with the mini type,
     * for refundWechatMini and for the WX_MINI order query.
     */
    @Autowired
    private Tencent.WechatMini wechatMini;

    /**
     * App credentials; its appid is used for APP and NATIVE orders, for refundWechatApp and for
     * the WX_APP query, which is the default platform for order queries.
     */
    @Autowired
    private Tencent.WechatApp wechatApp;

    /**
     * Merchant account settings: the mch id and key read here sign nearly every WeChat request,
     * and it also supplies the notify URLs and the unified-order, transfer and order-query
     * endpoints.
     */
    @Autowired
    private Tencent.WechatPay wechatPay;

    /**
     * Official-account credentials; its appid is used for h5 orders and for the WX_MP and WX_H5
     * order queries.
     */
    @Autowired
    private Tencent.WechatMp wechatMp;

    /**
     * Refund endpoint; each refundWechat call starts a new request body from it.
     */
    @Autowired
    private Tencent.WechatPay.Refund refund;

    /**
     * Endpoint that returns the merchant's RSA public key, used by getRsaPublic.
     */
    @Autowired
    private Tencent.WechatPay.RsaPublic rsaPublic;

    /**
     * Bank-card transfer endpoint used by transBankWechat.
     */
    @Autowired
    private Tencent.WechatPay.TransBank transBank;

    /**
     * Alipay app id, private key, Alipay public key, charset and notify URL shared by all Alipay
     * calls and by the Alipay signature check in echo.
     */
    @Autowired
    private Ali.Pay aliPay;

    /**
     * Supplies the file path where transBankWechat caches the RSA public key between calls.
     */
    @Autowired
    private Env env;

    /**
     * Receives decoded WeChat payment and refund notifications and verified Alipay notifications.
     */
    @Autowired
    private EchoService echoService;

    private final Logger logger = LoggerFactory.getLogger(ThirdPayService.class);


    /**
     * Builds a 24-character order number: a system-time string, 4 random digits and a hash of the
     * given values, then pads with random digits or cuts to 24. Example with info (1, 2): Integer
     * hash codes are the values, so hash = 31*0+1 = 1, then 31*1+2 = 33, and "33" is appended
     * before padding. If the joined text is 30 characters only the first 24 are kept; if it is 20,
     * four random digits are requested to fill it.
     */
    @Transactional
    public String createOrderNumber(Object... info) {
        // Only the varargs array itself must be non-null; individual null entries are allowed and
        // count as hash 0 in the loop below.
        Assert.notNull(info, "项目相关信息不为空");
        StringBuilder sb = new StringBuilder();
        long hash = 0;
        sb.append(DateUtils.getSystemTimeInMM());
        sb.append(CodeUtil.getNumberRandom(4));

        for (int i = 0; i < info.length; i++) {
            // Absolute values keep each contribution non-negative; the running long still wraps
            // silently if the product grows past its range.
            hash = 31L * hash + Math.abs(info[i] != null ? info[i].hashCode() : 0);
        }

        sb.append(hash);
        // The length check is done after appending the hash, so the random filler only covers the
        // shortfall, e.g. a 21-character string asks for 3 more digits.
        if (sb.length() < 24) {
            return sb.append(CodeUtil.getNumberRandom(24 - sb.length())).toString();
        } else {
            return sb.substring(0, 24);
        }
    }

    /**
     * Asks WeChat Pay for the merchant's RSA public key, signed with the merchant key;
     * transBankWechat calls it when no cached key file is present.
     */
    public RsaPublicResponse getRsaPublic() {
        logger.info("getRsaPublic");
        // Nonce length is nextInt(31)+1, so between 1 and 31 characters.
        HttpRequest<RsaPublicRequest> request = rsaPublic.request().getBody()
                .setMch_id(wechatPay.getMchId())
                .setNonce_str(CodeUtil.generateString(new Random().nextInt(31) + 1))
                .setSign_type("MD5")
                .closeBody();
        // The sign is computed after closeBody so the URL string covers every field already set;
        // on any signing error the method returns null without sending.
        try {
            request.getBody().setSign(
                    CodeUtil.encodeByMD5(
                            HttpUtil.toUrlString(request.getBody()) + "&key=" + wechatPay.getSecret()
                    ).toUpperCase()
            );
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        Report report = request.setResponse(RsaPublicResponse.class, MediaType.XML).send();

        // A transport-level failure (report not right) becomes an unchecked network exception
        // rather than a null result; business errors are left in the returned response for the
        // caller to inspect.
        if (!report.isRight()) {
            throw new WechatUnfiedOrderNetException(String.valueOf(report.getMsg()));
        }

        RsaPublicResponse response = (RsaPublicResponse) report.getData();
        logger.error(response.toString());
        return response;
    }

    /**
     * Verifies an in-app purchase receipt with the App Store production endpoint and, if it
     * reports a non-zero status, repeats the check against the sandbox endpoint. Returns null when
     * a request fails at the transport level or no response body is parsed; otherwise returns the
     * production response if its status is 0, else the sandbox response whatever its status.
     */
    public IapCheckResponse iapOrderCheck(String receiptData) {
        HttpRequest<IapCheckRequest> request = new HttpRequest<>(IapCheckRequest.class,
                "https://buy.itunes.apple.com/verifyReceipt", Method.POST);

        request.getBody()
                .setReceiptData(receiptData)
                .closeBody()
                .setResponse(IapCheckResponse.class, MediaType.JSON);

        Report report = request.send();

        if (!report.isRight()) {
            return null;
        }

        IapCheckResponse response = (IapCheckResponse) request.send().getData();
        if (response != null) {
            // 正式环境校验失败时改用沙盒环境校验
            if (response.getStatus() != 0) {
                HttpRequest<IapCheckRequest> sandboxRequest = new HttpRequest<>(IapCheckRequest.class,
                        "https://sandbox.itunes.apple.com/verifyReceipt", Method.POST);

                sandboxRequest.getBody()
                        .setReceiptData(receiptData)
                        .closeBody()
                        .setResponse(IapCheckResponse.class, MediaType.JSON);

                Report sandboxReport = sandboxRequest.send();

                if (!sandboxReport.isRight()) {
                    return null;
                }

                response = (IapCheckResponse) sandboxReport.getData();
                logger.error(response.toString());
                return response;
            } else {
                return response;
            }
        } else {
            return null;
        }
    }


    /**
     * 微信企业付款到银行卡
     *
     * @param orderNumber 订单ID
     * @param amount      金额，单位 分
     */
    @Transactional
    public TransfersResponse transBankWechat(String orderNumber, Integer amount, String desc,
                                             String number, String name, String bankCode)
            throws WechatUnfiedOrderException {
        // The RSA key is read from the file at env.getRsaFile(); null from readFile means no
        // cached key, which triggers one fetch and a write-back so later transfers reuse the file.
        String secret = FileUtil.readFile(env.getRsaFile());
        if (secret == null) {
            RsaPublicResponse publicKeyResponse = getRsaPublic();

            // The fetched key is accepted only when both return_code and result_code are SUCCESS;
            // otherwise the whole response is thrown as JSON in the exception message.
            boolean success = "SUCCESS".equals(publicKeyResponse.getReturn_code()) &&
                    "SUCCESS".equals(publicKeyResponse.getResult_code());

            if (!success) {
                throw new WechatUnfiedOrderException(JSON.toJSONString(publicKeyResponse));
            }

            FileUtil.writeFile(env.getRsaFile(), publicKeyResponse.getPub_key());
            secret = publicKeyResponse.getPub_key();
        }

        // Card number and account name are passed through CodeUtil.encodeBySHA with HmacSHA256
        // keyed by the RSA key text, and the amount is in fen, as the doc comment states.
        HttpRequest<TransBankRequest> request = transBank.request().getBody()
                .setMch_id(wechatPay.getMchId())
                .setNonce_str(CodeUtil.generateString(new Random().nextInt(31) + 1))
                .setPartner_trade_no(orderNumber)
                .setAmount(amount)
                .setDesc(desc)
                .setEnc_bank_no(CodeUtil.encodeBySHA(number, secret, CodeUtil.SecretType.HmacSHA256))
                .setEnc_true_name(CodeUtil.encodeBySHA(name, secret, CodeUtil.SecretType.HmacSHA256))
                .setBank_code(bankCode)
                .closeBody();
        try {
            request.getBody().setSign(
                    CodeUtil.encodeByMD5(
                            HttpUtil.toUrlString(request.getBody()) + "&key=" + wechatPay.getSecret()
                    ).toUpperCase()
            );
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        // The transfer response is returned without checking its result codes, so callers must
        // inspect return_code and result_code themselves.
        Report report = request.setResponse(TransfersResponse.class, MediaType.XML).send();

        if (!report.isRight()) {
            throw new WechatUnfiedOrderNetException(String.valueOf(report.getMsg()));
        }

        TransfersResponse response = (TransfersResponse) report.getData();
        logger.error(response.toString());
        return response;
    }

    /**
     * 微信企业付款
     *
     * @param mchAppid    商户appid，
     * @param orderNumber 订单ID
     * @param openid      收款用户openid
     * @param amount      金额，单位 分
     * @param desc        商品描述
     * @param ip          IP
     */
    public Boolean transferWechat(String mchAppid, String orderNumber,
                                  String openid, Integer amount,
                                  String desc, String ip) throws PaymentFailException {
        // Builds a merchant-to-user transfer by openid with the name check turned off; the
        // merchant id comes from config while the app id is the caller's.
        HttpRequest<TransfersRequest> request = wechatPay.getTransfers().request().getBody()
                .setMch_appid(mchAppid)
                .setMchid(wechatPay.getMchId())
                .setNonce_str(CodeUtil.generateString(new Random().nextInt(31) + 1))
                .setPartner_trade_no(orderNumber)
                .setOpenid(openid)
                .setCheck_name("NO_CHECK") // 不校验姓名
                .setAmount(amount) // 单位是分
                .setDesc(desc)
                .setSpbill_create_ip(ip)
                .closeBody();
        try {
            request.getBody().setSign(
                    CodeUtil.encodeByMD5(
                            HttpUtil.toUrlString(request.getBody()) + "&key=" + wechatPay.getSecret()
                    ).toUpperCase()
            );
        } catch (Exception e) {
            e.printStackTrace();
            // A signing failure yields false without any request being sent, distinct from the
            // exceptions thrown below.
            return false;
        }
        Report report = request.setResponse(TransfersResponse.class, MediaType.XML).send();

        if (!report.isRight()) {
            throw new WechatUnfiedOrderNetException(String.valueOf(report.getMsg()));
        }

        TransfersResponse response = (TransfersResponse) report.getData();

        // Both codes must be SUCCESS; a failed business result throws PaymentFailException
        // carrying WeChat's err_code_des text, so the method never returns false after a reply.
        boolean success = "SUCCESS".equals(response.getReturn_code()) &&
                "SUCCESS".equals(response.getResult_code());

        if (success) {
            return true;
        }

        throw new PaymentFailException(response.getErr_code_des());
    }

    /**
     * 支付宝退款
     *
     * @param orderNumber 订单ID
     * @param refundAmount   退款金额
     */
    public Boolean refundAli(String orderNumber, String refundDesc, Double refundAmount,
                             Integer operatorId)
            throws AlipayApiException {
        // Refunds by the merchant's out_trade_no; the amount is written via Double's string form,
        // e.g. 10.5 becomes "10.5".
        AlipayClient alipayClient = new DefaultAlipayClient("https://openapi.alipay.com/gateway.do",
                aliPay.getAppId(), aliPay.getAppPrivateKey(), "json", "utf-8",
                aliPay.getAlipayPublicKey(), "RSA2");
        AlipayTradeRefundRequest request = new AlipayTradeRefundRequest();
        // The reason goes through JSON.toJSONString(String.valueOf(...)) so quotes in it are
        // escaped and a null reason becomes the string "null"; the operator id is prefixed with
        // "SHOP", e.g. 7 gives "SHOP7".
        request.setBizContent("{" +
                "\"out_trade_no\":\"" + orderNumber + "\"," +
                "\"refund_amount\":\"" + refundAmount + "\"," +
                "\"refund_reason\":" + JSON.toJSONString(String.valueOf(refundDesc)) + "," +
                "\"operator_id\":\"SHOP" + operatorId + "\"  "
                + "}");
        AlipayTradeRefundResponse response = alipayClient.execute(request);

        // isSuccess reflects the Alipay gateway's reply; SDK errors are not caught here and
        // propagate as AlipayApiException.
        if (response.isSuccess()) {
            logger.info("支付宝退款调用成功");
            return true;
        } else {
            logger.info("支付宝退款调用失败");
            return false;
        }
    }

    /**
     * 微信 退款
     *
     * @param orderNumber 订单ID
     * @param refundDesc  退款原因
     * @param totalFee    付款金额
     * @param refundFee   退款金额
     * @param callback    退款结果回调
     */
    public Boolean refundWechatMini(String orderNumber, String refundDesc, Integer totalFee,
                                    Integer refundFee,
                                    WechatRefundCallBack callback) throws BaseDayuException {
        // Same refund as refundWechat with the mini-program appid filled in.
        return refundWechat(orderNumber, refundDesc, totalFee, refundFee, wechatMini.getAppid(),
                callback);
    }

    /**
     * 微信 退款
     *
     * @param orderNumber 订单ID
     * @param refundDesc  退款原因
     * @param totalFee    付款金额
     * @param refundFee   退款金额
     * @param callback    退款结果回调
     */
    public Boolean refundWechatApp(String orderNumber, String refundDesc, Integer totalFee,
                                   Integer refundFee,
                                   WechatRefundCallBack callback) throws BaseDayuException {
        // Same refund as refundWechat with the app appid filled in.
        return refundWechat(orderNumber, refundDesc, totalFee, refundFee, wechatApp.getAppid(),
                callback);
    }

    /**
     * 微信 退款
     *
     * @param orderNumber 订单ID
     * @param refundDesc  退款原因
     * @param totalFee    付款金额
     * @param refundFee   退款金额
     * @param callback    退款结果回调
     */
    public Boolean refundWechat(String orderNumber, String refundDesc, Integer totalFee,
                                Integer refundFee, String appId, WechatRefundCallBack callback)
            throws BaseDayuException {
        // Fees are integers in the same unit as the order; refundFee may be less than totalFee for
        // a partial refund. Results of the refund are posted asynchronously to
        // wechatPay.getRefundNotify().
        HttpRequest<RefundRequest> request = refund.request().getBody()
                .setAppid(appId)
                .setMch_id(wechatPay.getMchId())
                .setNonce_str(CodeUtil.generateString(new Random().nextInt(31) + 1))
                .setNotify_url(wechatPay.getRefundNotify())
                .setOut_trade_no(orderNumber)
                .setOut_refund_no(createOrderNumber("refund", "18001"))
                .setRefund_desc(refundDesc)
                .setTotal_fee(totalFee)
                .setRefund_fee(refundFee)
                .closeBody();
        try {
            request.getBody().setSign(
                    CodeUtil.encodeByMD5(
                            HttpUtil.toUrlString(request.getBody()) + "&key=" + wechatPay.getSecret()
                    ).toUpperCase()
            );
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        Report report = request.setResponse(RefundResponse.class, MediaType.XML).send();

        if (!report.isRight()) {
            throw new WechatUnfiedOrderNetException(String.valueOf(report.getMsg()));
        }

        RefundResponse response = (RefundResponse) report.getData();

        boolean success = "SUCCESS".equals(response.getReturn_code()) &&
                "SUCCESS".equals(response.getResult_code());

        // The callback runs before the method returns or throws: success on SUCCESS/SUCCESS,
        // otherwise fail followed by WechatUnfiedOrderException with the response as JSON.
        if (success) {
            callback.success(response);
            return success;
        }

        callback.fail(response);
        throw new WechatUnfiedOrderException(JSON.toJSONString(response));
    }


    /**
     * 微信小程序统一下单API
     *
     * @param orderDesc   下单描述
     * @param orderNumber 订单号
     * @param price       订单金额
     * @param ip          IP
     * @param openId      OpenId
     */
    @Transactional
    public <T extends WechatPayRequest> T unfiedOrderWechatMini(Class<T> clazz,
                                                                String orderDesc,
                                                                String orderNumber,
                                                                Double price, String ip,
                                                                String openId,
                                                                WechatPayCallBack callback)
            throws BaseDayuException {
        // Fills in the mini-program appid and secret and the merchant id and key from
        // configuration, then delegates to the full overload.
        return unfiedOrderWechatMini(clazz, orderDesc, orderNumber, price, ip, openId, callback,
                wechatMini.getAppid(), wechatMini.getSecret(), wechatPay.getMchId(),
                wechatPay.getSecret());
    }

    /**
     * 微信小程序统一下单API
     *
     * @param orderDesc   下单描述
     * @param orderNumber 订单号
     * @param price       订单金额
     * @param ip          IP
     * @param openId      OpenId
     */
    @Transactional
    public <T extends WechatPayRequest> T unfiedOrderWechatMini(Class<T> clazz,
                                                                String orderDesc,
                                                                String orderNumber,
                                                                Double price,
                                                                String ip,
                                                                String openId,
                                                                WechatPayCallBack callback,
                                                                String appid)
            throws BaseDayuException {
        // Lets the caller choose the appid while keeping the configured mini-program secret and
        // merchant credentials.
        return unfiedOrderWechatMini(clazz, orderDesc, orderNumber, price, ip, openId, callback,
                appid,
                wechatMini.getSecret(), wechatPay.getMchId(), wechatPay.getSecret());
    }

    /**
     * 微信小程序统一下单API
     *
     * @param orderDesc   下单描述
     * @param orderNumber 订单号
     * @param price       订单金额
     * @param ip          IP
     * @param openId      OpenId
     */
    @Transactional
    public <T extends WechatPayRequest> T unfiedOrderWechatMini(Class<T> clazz,
                                                                String orderDesc,
                                                                String orderNumber,
                                                                Double price, String ip,
                                                                String openId,
                                                                WechatPayCallBack callback,
                                                                String appid,
                                                                String secret)
            throws BaseDayuException {
        // Lets the caller choose appid and secret while keeping the configured merchant id and
        // key.
        return unfiedOrderWechatMini(clazz, orderDesc, orderNumber, price, ip, openId, callback,
                appid, secret,
                wechatPay.getMchId(), wechatPay.getSecret());
    }

    /**
     * 微信小程序统一下单API
     *
     * @param orderDesc   下单描述
     * @param orderNumber 订单号
     * @param price       订单金额
     * @param ip          IP
     * @param openId      OpenId
     */
    @Transactional
    public <T extends WechatPayRequest> T unfiedOrderWechatMini(Class<T> clazz,
                                                                String orderDesc, String orderNumber,
                                                                Double price, String ip, String openId,
                                                                WechatPayCallBack callback,
                                                                String appid, String secret,
                                                                String mchId, String mchSecret)
            throws BaseDayuException {
        // Places a JSAPI order for a mini program with fully explicit credentials and turns the
        // returned prepay_id into the signed parameter object the client needs to start payment.
        // The callback's success is invoked before that object is built, so it fires even if
        // building it returns null; on a WeChat business failure fail is invoked and
        // WechatUnfiedOrderException is thrown.
        HttpRequest<UnifiedOrderRequest> request = newCommonWechatAPI(appid, mchId, mchSecret,
                WechatType.mini, orderDesc, orderNumber, price, ip, openId);
        Report report = request.setResponse(UnifiedOrderResponse.class, MediaType.XML).send();

        if (!report.isRight()) {
            throw new WechatUnfiedOrderNetException(String.valueOf(report.getMsg()));
        }

        UnifiedOrderResponse response = (UnifiedOrderResponse) report.getData();

        boolean success = "SUCCESS".equals(response.getReturn_code()) &&
                "SUCCESS".equals(response.getResult_code());

        if (success) {
            callback.success(response);
            try {
                // The same appid and merchant key used for the order are passed on so the
                // client-side sign matches the order's account.
                return newPayRequestParam(clazz, WechatType.mini, response.getPrepay_id(), appid,
                        secret, mchId, mchSecret);
            } catch (IllegalAccessException | InstantiationException e) {
                e.printStackTrace();
                return null;
            }
        } else {
            callback.fail(response);
            throw new WechatUnfiedOrderException(JSON.toJSONString(response));
        }
    }


    /**
     * 移动端统一下单API
     *
     * @param orderDesc   下单描述
     * @param orderNumber 订单号
     * @param price       订单金额
     * @param ip          IP
     */
    @Transactional
    public <T extends WechatPayRequest> T unfiedOrderWechatH5(Class<T> clazz, String orderDesc,
                                                              String orderNumber, Double price,
                                                              String ip, String openId,
                                                              WechatPayCallBack callback)
            throws BaseDayuException {
        // Places a JSAPI order for a web page inside the official account; openId is required, and
        // the h5 request is marked with device_info WEB in newCommonWechatAPI.
        HttpRequest<UnifiedOrderRequest> request = newCommonWechatAPI(
                WechatType.h5, orderDesc, orderNumber, price, ip, openId);
        Report report = request.setResponse(UnifiedOrderResponse.class, MediaType.XML).send();

        if (!report.isRight()) {
            throw new WechatUnfiedOrderNetException(String.valueOf(report.getMsg()));
        }

        UnifiedOrderResponse response = (UnifiedOrderResponse) report.getData();

        boolean success = "SUCCESS".equals(response.getReturn_code()) &&
                "SUCCESS".equals(response.getResult_code());

        if (success) {
            callback.success(response);
            try {
                // The short newPayRequestParam picks the official-account appid for the h5 type.
                return newPayRequestParam(clazz, WechatType.h5, response.getPrepay_id());
            } catch (IllegalAccessException | InstantiationException e) {
                e.printStackTrace();
                return null;
            }
        } else {
            callback.fail(response);
            throw new WechatUnfiedOrderException(JSON.toJSONString(response));
        }
    }


    /**
     * 网页端统一下单API
     *
     * @param orderDesc   下单描述
     * @param orderNumber 订单号
     * @param price       订单金额
     * @param ip          IP
     */
    public <T extends WechatPayRequest> T unfiedOrderWechatNative(Class<T> clazz,
                                                                  String orderDesc,
                                                                  String orderNumber,
                                                                  Double price, String ip,
                                                                  WechatPayCallBack callback)
            throws BaseDayuException {
        // Places a NATIVE (scan-to-pay) order; no openid is sent, and the reply's code_url rather
        // than a prepay_id is what the client receives.
        HttpRequest<UnifiedOrderRequest> request = newCommonWechatAPI(
                WechatType.code, orderDesc, orderNumber, price, ip);
        Report report = request.setResponse(UnifiedOrderResponse.class, MediaType.XML).send();

        if (!report.isRight()) {
            throw new WechatUnfiedOrderNetException(String.valueOf(report.getMsg()));
        }

        UnifiedOrderResponse response = (UnifiedOrderResponse) report.getData();

        boolean success = "SUCCESS".equals(response.getReturn_code()) &&
                "SUCCESS".equals(response.getResult_code());

        if (success) {
            callback.success(response);
            try {
                // code_url is passed in the prepayId slot; for the code type newPayRequestParam
                // stores it as codeUrl.
                return newPayRequestParam(clazz, WechatType.code, response.getCode_url());
            } catch (IllegalAccessException | InstantiationException e) {
                e.printStackTrace();
                return null;
            }
        } else {
            callback.fail(response);
            throw new WechatUnfiedOrderException(JSON.toJSONString(response));
        }
    }

    /**
     * APP统一下单API
     *
     * @param orderDesc   下单描述
     * @param orderNumber 订单号
     * @param price       订单金额
     * @param ip          IP
     */
    @Transactional
    public <T extends WechatPayRequest> T unfiedOrderWechatApp(Class<T> clazz, String orderDesc,
                                                               String orderNumber, Double price,
                                                               String ip, WechatPayCallBack callback)
            throws BaseDayuException {
        // Places an APP order using the app appid; the full response is logged as JSON before the
        // success test.
        HttpRequest<UnifiedOrderRequest> request = newCommonWechatAPI(
                WechatType.app, orderDesc, orderNumber, price, ip);
        Report report = request.setResponse(UnifiedOrderResponse.class, MediaType.XML).send();

        if (!report.isRight()) {
            throw new WechatUnfiedOrderNetException(String.valueOf(report.getMsg()));
        }

        UnifiedOrderResponse response = (UnifiedOrderResponse) report.getData();

        boolean success = "SUCCESS".equals(response.getReturn_code()) &&
                "SUCCESS".equals(response.getResult_code());
        logger.info(JSON.toJSONString(response));

        if (success) {
            callback.success(response);
            try {
                return newPayRequestParam(clazz, WechatType.app, response.getPrepay_id());
            } catch (IllegalAccessException | InstantiationException e) {
                // Reflection failures here return null without logging, unlike the other order
                // methods.
                return null;
            }
        } else {
            callback.fail(response);
            throw new WechatUnfiedOrderException(JSON.toJSONString(response));
        }
    }


    /**
     * ALI_APP 统一下单API
     *
     * @param orderDesc   下单描述
     * @param orderNumber 订单号
     * @param price       订单金额
     * @param title       订单标题
     */
    @Transactional
    public <T extends AliPayRequest> T unfiedOrderAliApp(Class<T> clazz, String orderDesc,
                                                         String orderNumber, Double price,
                                                         String title) throws AlipayApiException {
        // Builds the signed order string for the Alipay mobile SDK; the order expires after "2m".
        AlipayClient alipayClient = new DefaultAlipayClient("https://openapi.alipay.com/gateway.do",
                aliPay.getAppId(), aliPay.getAppPrivateKey(), "json", aliPay.getCharset(),
                aliPay.getAlipayPublicKey(), "RSA2");
        AlipayTradeAppPayRequest appPayRequest = new AlipayTradeAppPayRequest();
        AlipayTradeAppPayModel model = new AlipayTradeAppPayModel();
        model.setBody(orderDesc);
        model.setSubject(title);
        model.setOutTradeNo(orderNumber);
        model.setTimeoutExpress("2m");
        // The price is rounded half-up to 2 decimals and then back through double, so trailing
        // zeros are dropped: 9.999 gives 10.00, then 10.0, sent as "10.0".
        model.setTotalAmount(String.valueOf(new BigDecimal(price).setScale(2,
                BigDecimal.ROUND_HALF_UP)
                .doubleValue()));
        model.setProductCode("QUICK_MSECURITY_PAY");
        appPayRequest.setBizModel(model);
        appPayRequest.setNotifyUrl(aliPay.getNotifyUrl());

        try {
            //这里和普通的接口调用不同，使用的是sdkExecute
            AlipayTradeAppPayResponse response = alipayClient.sdkExecute(appPayRequest);
            // The SDK response fields are copied by property onto a new instance of the caller's
            // class, which must have a public no-argument constructor.
            T t = clazz.newInstance();
            BeanUtils.copyProperties(response, t, clazz);
            return t;
        } catch (IllegalAccessException | InstantiationException e) {
            return null;
        }
    }


    /**
     * 支付宝扫码支付下单API
     *
     * @param orderDesc   下单描述
     * @param orderNumber 订单号
     * @param price       订单金额
     * @param title       订单标题
     */
    @Transactional
    public String unfiedOrderAliQrCode(String orderDesc, String orderNumber, Double price,
                                       String title) throws AlipayApiException {
        // Builds an Alipay page-pay request in QR mode 2 and returns the body produced by
        // pageExecute.
        AlipayClient alipayClient = new DefaultAlipayClient("https://openapi.alipay.com/gateway.do",
                aliPay.getAppId(),
                aliPay.getAppPrivateKey(), "json", aliPay.getCharset(),
                aliPay.getAlipayPublicKey(), "RSA2");
        AlipayTradePagePayRequest request = new AlipayTradePagePayRequest();
        AlipayTradePagePayModel model = new AlipayTradePagePayModel();
        model.setOutTradeNo(orderNumber);
        model.setProductCode("FAST_INSTANT_TRADE_PAY");
        model.setBody(orderDesc);
        model.setTotalAmount(String.valueOf(price));
        model.setSubject(title);
        model.setQrPayMode("2");
        request.setNotifyUrl(aliPay.getNotifyUrl());
        request.setBizModel(model);
        request.setApiVersion("1.0");
        // The biz content is also written by hand with a 3-minute QR timeout; total_amount is
        // inserted unquoted from Double's string form, e.g. 12.5, while subject and body are
        // JSON-escaped.
        request.setBizContent("{" +
                "\"out_trade_no\":\"" + orderNumber + "\"," +
                "\"product_code\": \"FAST_INSTANT_TRADE_PAY\"," +
                "\"total_amount\":" + price + "," +
                "\"subject\":" + JSON.toJSONString(String.valueOf(title)) + "," +
                "\"body\":" + JSON.toJSONString(String.valueOf(orderDesc)) + "," +
                "\"qr_pay_mode\": \"2\"," +
                "\"qr_code_timeout_express\":\"3m\"  }");

        AlipayTradePagePayResponse response = null;
        try {
            // 调用SDK生成表单
            response = alipayClient.pageExecute(request);
        } catch (AlipayApiException e) {
            e.printStackTrace();
        }

        return response.getBody();
    }

    /**
     * Builds the parameter object a client needs to start a WeChat payment, shaped by type. app:
     * appid, nonce, partnerid, prepayid, fixed package and a seconds timestamp, signed over the
     * URL string. h5 and code: signed over the object's toString. mini: appId, seconds timestamp,
     * a 10 to 30 character nonce, package and sign type, with the result stored in paySign. Every
     * non-null result is marked pay=true; the secret parameter is not read.
     */
    private <T extends WechatPayRequest> T newPayRequestParam(Class<T> clazz, WechatType type,
                                                              String prepayId, String appid,
                                                              String secret, String mchId,
                                                              String mchSecret) throws
            IllegalAccessException,
            InstantiationException {
        if (type == null)
            return null;
        T payRequest;
        try {
            payRequest = clazz.newInstance();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        switch (type) {
            case app:
                // Timestamp is whole seconds: currentTimeMillis()/1000, e.g. 1700000000123 ms
                // gives "1700000000".
                payRequest.setAppid(appid)
                        .setNoncestr(CodeUtil.generateString(new Random().nextInt(31) + 1))
                        .setPartnerid(mchId)
                        .setPrepayid(prepayId)
                        .setPackages("Sign=WXPay")
                        .setTimestamp(System.currentTimeMillis() / 1000 + "");
                logger.error(CodeUtil.encodeByMD5(HttpUtil.toUrlString(payRequest) + "&key=" + mchSecret));
                // The sign must be set last, after every field it covers has its final value.
                payRequest.setSign(
                        CodeUtil.encodeByMD5(
                                HttpUtil.toUrlString(payRequest) + "&key=" + mchSecret
                        ).toUpperCase()
                );
                break;
            case h5:
                payRequest
                        .setPackages("prepay_id=" + prepayId)
                        .setSignType("MD5");
                // For these types the signed text is the object's own toString, so the fields and
                // order it prints decide the signature.
                payRequest.setSign(CodeUtil.encodeByMD5(payRequest + "&key=" + mchSecret)
                        .toUpperCase());
                break;
            case mini:
                payRequest.setAppId(appid)
                        .setTimeStamp(System.currentTimeMillis() / 1000 + "")
                        .setNonceStr(CodeUtil.generateString(new Random().nextInt(21) + 10))
                        .setPackages("prepay_id=" + prepayId)
                        .setSignType("MD5");
                // nextInt(21)+10 gives a nonce of 10 to 30 characters.
                payRequest.setPaySign(CodeUtil.encodeByMD5(payRequest + "&key=" + mchSecret)
                        .toUpperCase());
                // appId is part of the signed text but cleared afterwards, so the returned object
                // carries paySign without appId.
                payRequest.setAppId(null);
                break;
            case code:
                payRequest.setPackages("MD5")
                        .setCodeUrl(prepayId)
                        .setPartnerid(mchId);
                payRequest.setSign(CodeUtil.encodeByMD5(payRequest + "&key=" + mchSecret)
                        .toUpperCase());
                break;
            default:
                break;
        }
        // Reached for every type, including unrecognised ones, which return an unsigned object
        // with only pay set.
        payRequest.setPay(true);
        return payRequest;
    }

    /**
     * Fills in the appid and secret for the type and the configured merchant id and key: app and
     * code use the app credentials, h5 the official account, and any other type the mini program.
     */
    private <T extends WechatPayRequest> T newPayRequestParam(Class<T> clazz, WechatType type,
                                                              String prepayId)
            throws IllegalAccessException, InstantiationException {
        String mchId = wechatPay.getMchId();
        String mchSecret = wechatPay.getSecret();

        String appid;
        String secret;

        switch (type) {
            case app:
            case code:
                appid = wechatApp.getAppid();
                secret = wechatApp.getSecret();
                break;
            case h5:
                appid = wechatMp.getAppid();
                secret = wechatMp.getSecret();
                break;
            default:
                appid = wechatMini.getAppid();
                secret = wechatMini.getSecret();
                break;
        }

        return newPayRequestParam(clazz, type, prepayId, appid, secret, mchId, mchSecret);
    }

    /**
     * Chooses the appid by type (mini: mini program, h5: official account, otherwise the app) and
     * uses the configured merchant credentials, keeping the app choice consistent with the short
     * newPayRequestParam.
     */
    private HttpRequest<UnifiedOrderRequest> newCommonWechatAPI(WechatType type, String orderDesc,
                                                                String orderNumber, Double price,
                                                                String ip, String... openId) {
        return newCommonWechatAPI(type.equals(WechatType.mini) ? wechatMini.getAppid() :
                        type.equals(WechatType.h5) ? wechatMp.getAppid() : wechatApp.getAppid(),
                wechatPay.getMchId(), wechatPay.getSecret(), type, orderDesc, orderNumber, price,
                ip, openId);
    }

    /**
     * Builds and signs a unified-order request; returns null when type is null, when a mini or h5
     * order has no openid, or when signing fails. Trade type: mini and h5 map to JSAPI, app to
     * APP, anything else to NATIVE.
     */
    private HttpRequest<UnifiedOrderRequest> newCommonWechatAPI(String appid, String mchId,
                                                                String mchSecret,
                                                                WechatType type, String orderDesc,
                                                                String orderNumber, Double price,
                                                                String ip, String... openId) {
        if (type == null)
            return null;
        // Expiry is now plus 180000 ms, i.e. 3 minutes, formatted as yyyyMMddHHmmss.
        HttpRequest<UnifiedOrderRequest> request = wechatPay.getUnifiedOrder().request().getBody()
                .setAppid(appid)
                .setMch_id(mchId)
                .setNonce_str(CodeUtil.generateString(new Random().nextInt(31) + 1))
                .setBody(orderDesc)
                .setTime_expire(DateUtils.getSystemTimeInyyyyMMddHHmmss(System.currentTimeMillis()
                        + 180000))
                .setOut_trade_no(orderNumber)
                .setTotal_fee((int) Math.round(price * 100))
                .setSpbill_create_ip(ip)
                .setNotify_url(wechatPay.getNotifyUrl())
                .setTrade_type(type.equals(WechatType.mini) ? "JSAPI" : type.equals(WechatType.app) ? "APP" : type.equals(WechatType.h5) ? "JSAPI" : "NATIVE")
                .closeBody();

        // Only the first openid is used; extra varargs are ignored, and for app and code types the
        // openid is never sent.
        if (WechatType.mini.equals(type) || WechatType.h5.equals(type)) {
            if (openId == null || openId.length <= 0)
                return null;
            request.getBody().setOpenid(openId[0]);
        }
        if (WechatType.h5.equals(type)) {
            request.getBody().setDevice_info("WEB");
        }
        // Signing happens after the openid and device_info are set so both are included in the
        // signed string.
        try {
            request.getBody().setSign(
                    CodeUtil.encodeByMD5(
                            HttpUtil.toUrlString(request.getBody()) + "&key=" + mchSecret
                    ).toUpperCase()
            );
        } catch (Exception e) {
            logger.error("", e);
            return null;
        }
        return request;
    }

    /**
     * Handles a WeChat refund notification: reads the raw XML body, decrypts req_info when
     * return_code is SUCCESS, passes the decoded info (or null otherwise) to EchoService, then
     * always writes a NotifyResponse so WeChat stops retrying.
     */
    public void refundEcho(HttpServletResponse response, HttpServletRequest request)
            throws Exception {
        request.setCharacterEncoding("UTF-8");
        BufferedReader reader = request.getReader();
        StringBuilder xmlData = new StringBuilder();
        String line;

        // Lines are concatenated without separators; readLine drops line breaks.
        while ((line = reader.readLine()) != null) {
            xmlData.append(line);
        }

        reader.close();

        RefundNotifyRequest notifyRequest = XmlUtil.newBean(xmlData.toString(),
                new RefundNotifyRequest());

        RefundNotifyRequest.ReqInfo reqInfo;

        if ("SUCCESS".equals(notifyRequest.getReturn_code())) {
            reqInfo = XmlUtil.newBean(decodeNotify(notifyRequest.getReq_info()), new RefundNotifyRequest.ReqInfo());
        } else {
            reqInfo = null;
        }

        //注入方法回应逻辑
        echoService.refundEcho(reqInfo);
        //告诉微信服务器，我收到信息了，不要再调用回调了
        NotifyResponse notifyResponse = new NotifyResponse();
        response.setCharacterEncoding("UTF-8");
        response.getOutputStream().print(XmlUtil.toXml(notifyResponse));
    }

    /**
     * req_info is Base64-decoded, then AES-256 decrypted with the lowercase MD5 hex of the
     * merchant key as the key bytes, giving the inner XML parsed in refundEcho.
     */
    private String decodeNotify(String reqInfo) throws Exception {
        byte[] encrypted = Base64.getDecoder().decode(reqInfo);
        String key = CodeUtil.encodeByMD5(wechatPay.getSecret()).toLowerCase();
        return Encrypt.Aes256Decode(encrypted, key.getBytes());
    }

    /**************************************************** CALL BACK ****************************************************/

    public static abstract class WechatPayCallBack
            extends Callback<UnifiedOrderResponse, Object, Object> {

    }

    /**
     * Callback for order-status queries, invoked by fundOrderWechat with the query response on
     * success or failure.
     */
    public static abstract class WechatFundCallBack
            extends Callback<OrderQueryResponse, Object, Object> {

    }

    /**
     * Callback for WeChat refunds, invoked by refundWechat with the refund response.
     */
    public static abstract class WechatRefundCallBack
            extends Callback<RefundResponse, Objects, Objects> {

    }

    /**
     * Handles a WeChat payment notification: parses the XML body, passes it to EchoService
     * unverified here, and always replies with a NotifyResponse afterwards.
     */
    public void echo(HttpServletResponse response, HttpServletRequest request) throws IOException {
        request.setCharacterEncoding("UTF-8");
        BufferedReader reader = request.getReader();
        StringBuilder xmlData = new StringBuilder();
        String line;

        while ((line = reader.readLine()) != null) {
            xmlData.append(line);
        }

        reader.close();

        NotifyRequest notifyRequest = XmlUtil.newBean(xmlData.toString(),
                new NotifyRequest());
        //注入方法回应逻辑
        echoService.echo(notifyRequest);

        //告诉微信服务器，我收到信息了，不要再调用回调了
        NotifyResponse notifyResponse = new NotifyResponse();
        response.setCharacterEncoding("UTF-8");
        response.getOutputStream().print(XmlUtil.toXml(notifyResponse));
    }

    /**
     * Handles an Alipay notification: copies every request parameter into the caller's map, checks
     * the RSA2 signature with the Alipay public key, and forwards out_trade_no and the map to
     * EchoService only when it verifies. It returns "success" in every case, including a failed
     * check or an SDK exception.
     */
    public String echo(HttpServletRequest request, Map params) {
        Map requestParams = request.getParameterMap();
        for (Iterator iter = requestParams.keySet().iterator(); iter.hasNext(); ) {
            String name = (String) iter.next();
            String[] values = (String[]) requestParams.get(name);
            String valueStr = "";
            // Multi-valued parameters are joined with commas, e.g. ["a","b","c"] gives "a,b,c"; a
            // single value is kept as is.
            for (int i = 0; i < values.length; i++) {
                valueStr = (i == values.length - 1) ? valueStr + values[i]
                        : valueStr + values[i] + ",";
            }
            params.put(name, valueStr);
        }
        try {
            boolean verified = AlipaySignature.rsaCheckV1(params, aliPay.getAlipayPublicKey(),
                    aliPay.getCharset(), "RSA2");

            if (verified) {
                echoService.echo(String.valueOf(params.get("out_trade_no")), params);
            }
        } catch (AlipayApiException e) {
            e.printStackTrace();
        }
        return "success";
    }

    /**
     * Queries an Alipay trade by out_trade_no and returns the raw SDK response; the caller decides
     * what counts as paid.
     */
    public AlipayTradeQueryResponse fundOrderAli(String number) throws AlipayApiException {
        AlipayClient alipayClient = new DefaultAlipayClient("https://openapi.alipay.com/gateway.do",
                aliPay.getAppId(), aliPay.getAppPrivateKey(), "json", "utf-8",
                aliPay.getAlipayPublicKey(), "RSA2");
        AlipayTradeQueryRequest request = new AlipayTradeQueryRequest();
        request.setBizContent("{" +
                "   \"out_trade_no\":\"" + number + "\"" +
                "  }");
        return alipayClient.execute(request);
    }

    /**
     * 查询订单支付状态，默认使用 WX_APP 的 appId
     *
     * @param number 订单号
     * @return 是否支付成功
     */
    public boolean fundOrderWechat(String number, WechatFundCallBack callBack)
            throws BaseDayuException {
        // Uses the WX_APP platform, and so the app appid, when none is given.
        return fundOrderWechat(number, Platform.WX_APP, callBack);
    }

    /**
     * 查询订单支付状态
     *
     * @param number 订单号
     * @return 是否支付成功
     */
    public boolean fundOrderWechat(String number, Platform platform, WechatFundCallBack callBack)
            throws BaseDayuException {
        // Uses the configured merchant id and key.
        return fundOrderWechat(number, platform, callBack, wechatPay.getMchId(),
                wechatPay.getSecret());
    }

    /**
     * 查询订单支付状态
     *
     * @param number 订单号
     * @return 是否支付成功
     */
    public boolean fundOrderWechat(String number, Platform platform, WechatFundCallBack callBack,
                                   String mchId, String secret) throws BaseDayuException {
        // Passes a null appid so the platform default is chosen.
        return fundOrderWechat(number, platform, null, callBack, mchId, secret);
    }


    /**
     * 查询订单支付状态，appid 为空时按平台取默认 appId
     *
     * @param number 订单号
     * @return 是否支付成功
     */
    public boolean fundOrderWechat(String number, Platform platform, String appid,
                                   WechatFundCallBack callBack,
                                   String mchId, String secret) throws BaseDayuException {
        // Queries a WeChat order by out_trade_no and reports whether it is paid. An explicit appid
        // wins over the platform default. Non-WeChat platforms and transport failures return false
        // without invoking the callback; otherwise the callback gets success or fail matching the
        // return value.
        HttpRequest<OrderQueryRequest> request = wechatPay.getOrderQuery().request();
        switch (platform) {
            case WX_MINI:
                appid = appid != null ? appid : wechatMini.getAppid();
                break;
            case WX_APP:
                appid = appid != null ? appid : wechatApp.getAppid();
                break;
            case WX_MP:
                appid = appid != null ? appid : wechatMp.getAppid();
                break;
            case WX_H5:
                appid = appid != null ? appid : wechatMp.getAppid();
                break;
            default:
                return false;
        }
        try {
            // The sign is computed inside the same chain after appid, mch_id, nonce and
            // out_trade_no are set, so it covers exactly those fields; a signing error becomes a
            // BaseDayuException reporting a server data error.
            request.getBody()
                    .setAppid(appid)
                    .setMch_id(mchId)
                    .setNonce_str(CodeUtil.generateString(new Random().nextInt(31) + 1))
                    .setOut_trade_no(number)
                    .setSign(CodeUtil.encodeByMD5(HttpUtil.toUrlString(request.getBody()) + "&key=" + secret)
                            .toUpperCase());
        } catch (Exception e) {
            throw new BaseDayuException("签名加密出错") {
                @Override
                public Report report() {
                    return ReportFactory.S_2000_SERVER_DATA_ERROR.error(getMessage());
                }
            };
        }

        Report report = request.setResponse(OrderQueryResponse.class, MediaType.XML).send();

        if (!report.isRight()) {
            return false;
        }

        OrderQueryResponse response = (OrderQueryResponse) report.getData();

        // Paid means both codes are SUCCESS and trade_state is either SUCCESS or absent; e.g.
        // trade_state NOTPAY or REFUND counts as not paid.
        boolean pass = response != null;
        pass = pass && Objects.equals(response.getReturn_code(), "SUCCESS");
        pass = pass && Objects.equals(response.getResult_code(), "SUCCESS");
        pass = pass && (response.getTrade_state() == null
                || Objects.equals(response.getTrade_state(), "SUCCESS"));

        if (pass) {
            logger.info(number + " 订单支付成功");
            callBack.success(response);
        } else {
            logger.info(number + " 订单支付失败，原因是：" + JSON.toJSONString(response));
            callBack.fail(response);
        }
        return pass;
    }

    /**
     * @param account   账户
     * @param amount    金额
     * @param realname  收款人真实姓名
     * @param remark    转账备注
     * @throws PaymentFailException
     */
    public boolean transferAli(String number, String account, Double amount, String realname, String remark) throws PaymentFailException{
        // Uses a fixed default display name for the payer.
        return transferAli(number, account, amount, realname, remark, "示例商户");
    }

    /**
     *
     * @param number    业务单号
     * @param account   账户
     * @param amount    金额
     * @param realname  收款人真实姓名
     * @param remark    转账备注
     * @param payerName 付款方显示名称
     * @return 是否转账成功
     * @throws PaymentFailException
     */
    public boolean transferAli(String number, String account, Double amount, String realname, String remark, String payerName)
            throws PaymentFailException {
        // Transfers to an Alipay account identified by its logon id; amount uses Double's string
        // form, e.g. 1.5 becomes "1.5".
        AlipayClient alipayClient = new DefaultAlipayClient("https://openapi.alipay.com/gateway.do",
                aliPay.getAppId(), aliPay.getAppPrivateKey(), "json", "utf-8", aliPay.getAlipayPublicKey(), "RSA2"); //获得初始化的AlipayClient
        AlipayFundTransToaccountTransferRequest request = new AlipayFundTransToaccountTransferRequest();//创建API对应的request类
        // String fields go through JSON.toJSONString(String.valueOf(...)), which escapes them and
        // turns null into "null"; number is inserted raw between quotes.
        request.setBizContent("{" +
                "\"out_biz_no\":\"" + number + "\"," +
                "\"payee_type\":\"ALIPAY_LOGONID\"," +
                "\"payee_account\":" + JSON.toJSONString(String.valueOf(account)) + "," +
                "\"amount\":\"" + amount + "\"," +
                "\"payer_show_name\":" + JSON.toJSONString(String.valueOf(payerName)) + "," +
                "\"payee_real_name\":" + JSON.toJSONString(String.valueOf(realname)) + "," +
                "\"remark\":" + JSON.toJSONString(String.valueOf(remark)) + "}");
        AlipayFundTransToaccountTransferResponse response;

        // An SDK exception yields false, while a gateway reply that is not successful throws
        // PaymentFailException with Alipay's sub message, so callers must handle both outcomes.
        try {
            response = alipayClient.execute(request);
        } catch (AlipayApiException e) {
            e.printStackTrace();

            return false;
        }
        if (response.isSuccess()) {
            return true;
        } else {
            logger.error(response.toString());
            throw new PaymentFailException(response.getSubMsg());
        }
    }
}
