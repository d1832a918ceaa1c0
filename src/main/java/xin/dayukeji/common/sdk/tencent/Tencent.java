/*
 * Binds Tencent-related settings from Spring configuration into beans and turns each configured
 * endpoint into a ready HttpRequest. The top-level bean under the tencent prefix holds the VOD and
 * live groups as final fields that have only getters, so Spring Boot binds tencent.media.* and
 * tencent.live.* into those existing instances. WeChat Pay, the mini program, the mobile app, the
 * official account and IM are separate beans, each with its own prefix. Every endpoint is an
 * API<T> whose url, method, media type and optional certificate come from config, while its body
 * type T is fixed in code. A caller injects the bean, picks the API and calls request() to get a
 * fresh HttpRequest for that body type.
 */
package xin.dayukeji.common.sdk.tencent;

import java.util.Objects;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.stereotype.Component;

import xin.dayukeji.common.sdk.tencent.api.im.IMAccountImportRequest;
import xin.dayukeji.common.sdk.tencent.api.im.ImGroupRequest;
import xin.dayukeji.common.sdk.tencent.api.im.ImMessageRequest;
import xin.dayukeji.common.sdk.tencent.api.live.api.LiveRecordRequest;
import xin.dayukeji.common.sdk.tencent.api.media.api.ConvertVodFileRequest;
import xin.dayukeji.common.sdk.tencent.api.media.api.EditMediaRequest;
import xin.dayukeji.common.sdk.tencent.api.media.api.MediaRequest;
import xin.dayukeji.common.sdk.tencent.api.media.api.SearchMediaRequest;
import xin.dayukeji.common.sdk.tencent.api.media.api.TaskRequest;
import xin.dayukeji.common.sdk.tencent.api.mp.JsapiTicketRequest;
import xin.dayukeji.common.sdk.tencent.api.mp.MpTokenRequest;
import xin.dayukeji.common.sdk.tencent.api.pay.OrderQueryRequest;
import xin.dayukeji.common.sdk.tencent.api.pay.RefundRequest;
import xin.dayukeji.common.sdk.tencent.api.pay.RsaPublicRequest;
import xin.dayukeji.common.sdk.tencent.api.pay.TransBankRequest;
import xin.dayukeji.common.sdk.tencent.api.pay.TransfersRequest;
import xin.dayukeji.common.sdk.tencent.api.pay.UnifiedOrderRequest;
import xin.dayukeji.common.util.http2.HttpRequest;
import xin.dayukeji.common.util.http2.MediaType;
import xin.dayukeji.common.util.http2.Method;

/**
 * 腾讯相关配置（tencent.*）：云点播 tencent.media.*、直播 tencent.live.*；
 * 微信支付、小程序、APP、公众号、IM 各为一个配置 Bean，见下方内部类。
 * 每个接口（API）的 url、method、media-type 均为配置，例如 tencent.media.get-media.url。
 */
@Component
@ConfigurationProperties(prefix = "tencent")
public class Tencent {

    /**
     * The group is final and created here, so it exists even when no tencent.media key is
     * configured. Its endpoints then have no url, and request() fails fast.
     */
    private final Media media = new Media();
    private final Live live = new Live();

    /**
     * Binding reaches the final media and live fields through these getters, because there are no
     * setters. Spring Boot fills the returned instances in place, so removing a getter stops that
     * group from binding.
     */
    public Media getMedia() {
        return media;
    }

    public Live getLive() {
        return live;
    }

    /**
     * 一个外部接口：地址、方法、报文类型为配置；request() 给出一个新建的、带请求体的 HttpRequest。
     * cert-path / cert-key 为商户证书（PKCS12）的路径与密码，仅需双向证书的接口配置。
     */
    public static class API<T> {
        /**
         * The body class is fixed at construction and never bound from config. It types the
         * HttpRequest that request() returns and names the endpoint in the error raised when url
         * is missing.
         */
        private final Class<T> body;
        private String url;
        /**
         * POST and JSON apply whenever the method or media-type key is absent from the endpoint's
         * config.
         */
        private Method method = Method.POST;
        private MediaType mediaType = MediaType.JSON;
        /**
         * request() reads certPath and certKey only together. An unset or empty cert-path sends
         * the request with no client-certificate headers, whatever cert-key holds.
         */
        private String certPath;
        private String certKey;

        public API(Class<T> body) {
            this.body = body;
        }

        /**
         * Each call builds a new HttpRequest from the current settings, so separate callers never
         * share one request. When url was never bound, Objects.requireNonNull throws a
         * NullPointerException named after the body. For example, a missing
         * tencent.wechat-pay.unified-order.url makes request() throw with a message that starts
         * with UnifiedOrderRequest.
         */
        public HttpRequest<T> request() {
            Objects.requireNonNull(url, body.getSimpleName() + " 的接口地址未配置");
            HttpRequest<T> request = new HttpRequest<>(body, url, method, mediaType);
            // The certificate headers are added only for a non-empty path. The type is always p12,
            // and certKey is passed through as the password.
            if (certPath != null && !certPath.isEmpty()) {
                request.addHeader(HttpRequest.HTTPS_TYPE, "p12")
                        .addHeader(HttpRequest.HTTPS_KEY, certKey)
                        .addHeader(HttpRequest.HTTPS_SECRET_PATH, certPath);
            }
            return request;
        }

        public String getUrl() {
            return url;
        }

        public API<T> setUrl(String url) {
            this.url = url;
            return this;
        }

        public Method getMethod() {
            return method;
        }

        public API<T> setMethod(Method method) {
            this.method = method;
            return this;
        }

        public MediaType getMediaType() {
            return mediaType;
        }

        public API<T> setMediaType(MediaType mediaType) {
            this.mediaType = mediaType;
            return this;
        }

        public String getCertPath() {
            return certPath;
        }

        public API<T> setCertPath(String certPath) {
            this.certPath = certPath;
            return this;
        }

        public String getCertKey() {
            return certKey;
        }

        public API<T> setCertKey(String certKey) {
            this.certKey = certKey;
            return this;
        }
    }

    /**
     * 微信支付商户（tencent.wechat-pay.*）
     */
    @Component
    @ConfigurationProperties(prefix = "tencent.wechat-pay")
    public static class WechatPay {
        /**
         * These bind in kebab case from tencent.wechat-pay.mch-id, secret, notify-url and
         * refund-notify.
         */
        private String mchId;
        private String secret;      // 商户 API 密钥
        private String notifyUrl;   // 支付结果通知地址
        private String refundNotify; // 退款结果通知地址
        /**
         * These endpoints bind under the pay prefix by field name, e.g.
         * tencent.wechat-pay.unified-order.url, order-query.url and transfers.url. Refund, RSA
         * public key and bank transfer are separate beans below, not fields, so their keys use
         * their own prefixes.
         */
        private final API<UnifiedOrderRequest> unifiedOrder = new API<>(UnifiedOrderRequest.class);
        private final API<OrderQueryRequest> orderQuery = new API<>(OrderQueryRequest.class);
        private final API<TransfersRequest> transfers = new API<>(TransfersRequest.class);

        public String getMchId() {
            return mchId;
        }

        public WechatPay setMchId(String mchId) {
            this.mchId = mchId;
            return this;
        }

        public String getSecret() {
            return secret;
        }

        public WechatPay setSecret(String secret) {
            this.secret = secret;
            return this;
        }

        public String getNotifyUrl() {
            return notifyUrl;
        }

        public WechatPay setNotifyUrl(String notifyUrl) {
            this.notifyUrl = notifyUrl;
            return this;
        }

        public String getRefundNotify() {
            return refundNotify;
        }

        public WechatPay setRefundNotify(String refundNotify) {
            this.refundNotify = refundNotify;
            return this;
        }

        public API<UnifiedOrderRequest> getUnifiedOrder() {
            return unifiedOrder;
        }

        public API<OrderQueryRequest> getOrderQuery() {
            return orderQuery;
        }

        public API<TransfersRequest> getTransfers() {
            return transfers;
        }

        /**
         * 申请退款（tencent.wechat-pay.refund.*）
         */
        @Component
        @ConfigurationProperties(prefix = "tencent.wechat-pay.refund")
        public static class Refund extends API<RefundRequest> {
            /**
             * Passing the body class to API lets this bean have a no-argument constructor while
             * request() still yields HttpRequest<RefundRequest>. Its url, method, media type and
             * certificate bind from tencent.wechat-pay.refund.*.
             */
            public Refund() {
                super(RefundRequest.class);
            }
        }

        /**
         * 获取 RSA 加密公钥（tencent.wechat-pay.rsa-public.*）
         */
        @Component
        @ConfigurationProperties(prefix = "tencent.wechat-pay.rsa-public")
        public static class RsaPublic extends API<RsaPublicRequest> {
            /**
             * Same pattern as Refund: it binds under its own prefix, and request() yields
             * HttpRequest<RsaPublicRequest>.
             */
            public RsaPublic() {
                super(RsaPublicRequest.class);
            }
        }

        /**
         * 企业付款到银行卡（tencent.wechat-pay.trans-bank.*）
         */
        @Component
        @ConfigurationProperties(prefix = "tencent.wechat-pay.trans-bank")
        public static class TransBank extends API<TransBankRequest> {
            /**
             * Same pattern as Refund: it binds under its own prefix, and request() yields
             * HttpRequest<TransBankRequest>.
             */
            public TransBank() {
                super(TransBankRequest.class);
            }
        }
    }

    /**
     * 应用（appid、secret）
     */
    public static class App {
        /**
         * Shared appid and secret for the three WeChat client beans. Each subclass binds them
         * under its own prefix, e.g. tencent.wechat-mini.appid or tencent.wechat-mp.secret.
         */
        private String appid;
        private String secret;

        public String getAppid() {
            return appid;
        }

        public App setAppid(String appid) {
            this.appid = appid;
            return this;
        }

        public String getSecret() {
            return secret;
        }

        public App setSecret(String secret) {
            this.secret = secret;
            return this;
        }
    }

    /**
     * 微信小程序（tencent.wechat-mini.*）
     */
    @Component
    @ConfigurationProperties(prefix = "tencent.wechat-mini")
    public static class WechatMini extends App {
    }

    /**
     * 微信开放平台移动应用（tencent.wechat-app.*）
     */
    @Component
    @ConfigurationProperties(prefix = "tencent.wechat-app")
    public static class WechatApp extends App {
    }

    /**
     * 微信公众号（tencent.wechat-mp.*）
     */
    @Component
    @ConfigurationProperties(prefix = "tencent.wechat-mp")
    public static class WechatMp extends App {
        /**
         * The access-token and JS-API-ticket endpoints bind from
         * tencent.wechat-mp.mp-access-token.* and tencent.wechat-mp.mp-jsapi-ticket.*, next to the
         * inherited appid and secret.
         */
        private final API<MpTokenRequest> mpAccessToken = new API<>(MpTokenRequest.class);
        private final API<JsapiTicketRequest> mpJsapiTicket = new API<>(JsapiTicketRequest.class);

        public API<MpTokenRequest> getMpAccessToken() {
            return mpAccessToken;
        }

        public API<JsapiTicketRequest> getMpJsapiTicket() {
            return mpJsapiTicket;
        }
    }

    /**
     * 腾讯云通信 IM（tencent.im.*）
     */
    @Component
    @ConfigurationProperties(prefix = "tencent.im")
    public static class Im {
        private String sdkAppId;
        private String manager;     // 管理员帐号
        private String privateKey;  // 签发 UserSig 的私钥（PEM）
        /**
         * The message, group and account-import endpoints bind from tencent.im.im-message.*,
         * tencent.im.im-group.* and tencent.im.account-import.*.
         */
        private final API<ImMessageRequest> imMessage = new API<>(ImMessageRequest.class);
        private final API<ImGroupRequest> imGroup = new API<>(ImGroupRequest.class);
        private final API<IMAccountImportRequest> accountImport = new API<>(IMAccountImportRequest.class);

        public String getSdkAppId() {
            return sdkAppId;
        }

        public Im setSdkAppId(String sdkAppId) {
            this.sdkAppId = sdkAppId;
            return this;
        }

        public String getManager() {
            return manager;
        }

        public Im setManager(String manager) {
            this.manager = manager;
            return this;
        }

        public String getPrivateKey() {
            return privateKey;
        }

        public Im setPrivateKey(String privateKey) {
            this.privateKey = privateKey;
            return this;
        }

        public API<ImMessageRequest> getImMessage() {
            return imMessage;
        }

        public API<ImGroupRequest> getImGroup() {
            return imGroup;
        }

        public API<IMAccountImportRequest> getAccountImport() {
            return accountImport;
        }
    }

    /**
     * 腾讯云点播（tencent.media.*）
     */
    public static class Media {
        /**
         * These bind from tencent.media.secret-id and tencent.media.secret-key.
         */
        private String secretId;
        private String secretKey;
        /**
         * Property keys come from the field names, not from the request types. getPlayInfo carries
         * SearchMediaRequest bodies and binds as tencent.media.get-play-info.*, and covertVodFile
         * binds as tencent.media.covert-vod-file.*.
         */
        private final API<MediaRequest> getMedia = new API<>(MediaRequest.class);
        private final API<SearchMediaRequest> getPlayInfo = new API<>(SearchMediaRequest.class);
        private final API<EditMediaRequest> editMedia = new API<>(EditMediaRequest.class);
        private final API<TaskRequest> getTask = new API<>(TaskRequest.class);
        private final API<ConvertVodFileRequest> covertVodFile = new API<>(ConvertVodFileRequest.class);

        public String getSecretId() {
            return secretId;
        }

        public Media setSecretId(String secretId) {
            this.secretId = secretId;
            return this;
        }

        public String getSecretKey() {
            return secretKey;
        }

        public Media setSecretKey(String secretKey) {
            this.secretKey = secretKey;
            return this;
        }

        public API<MediaRequest> getGetMedia() {
            return getMedia;
        }

        public API<SearchMediaRequest> getGetPlayInfo() {
            return getPlayInfo;
        }

        public API<EditMediaRequest> getEditMedia() {
            return editMedia;
        }

        public API<TaskRequest> getGetTask() {
            return getTask;
        }

        public API<ConvertVodFileRequest> getCovertVodFile() {
            return covertVodFile;
        }
    }

    /**
     * 腾讯云直播（tencent.live.*）
     */
    public static class Live {
        /**
         * This is the live group's only endpoint, bound from tencent.live.live-record.*. Its body
         * is a CloudRequest subclass.
         */
        private final API<LiveRecordRequest> liveRecord = new API<>(LiveRecordRequest.class);

        public API<LiveRecordRequest> getLiveRecord() {
            return liveRecord;
        }
    }
}
