/*
 * Groups the Spring Boot configuration-property classes for the Alipay, live streaming and
 * video-on-demand settings. Ali itself is not a component; each nested static class is its own
 * bean, filled from its prefix at startup and injectable on its own. Properties absent from the
 * configuration stay null, except charset. Setters return this, so a bean can also be filled by a
 * chain in code.
 */
package xin.dayukeji.common.sdk.ali;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.stereotype.Component;

/**
 * 阿里相关配置（ali.*）：支付宝 ali.pay.*、直播 ali.live.*、视频点播 ali.vod.*；
 * 每个内部类为一个配置 Bean，可直接注入（如 @Autowired Ali.Live live）。
 */
public class Ali {

    /**
     * 支付宝支付：应用 ID、应用私钥、支付宝公钥、字符集、异步通知地址
     */
    @Component
    @ConfigurationProperties(prefix = "ali.pay")
    public static class Pay {
        /**
         * Relaxed binding fills this from ali.pay.app-id as well as from ali.pay.appId.
         */
        private String appId;
        private String appPrivateKey;
        private String alipayPublicKey;
        /**
         * Stays utf-8 unless ali.pay.charset is set.
         */
        private String charset = "utf-8";
        /**
         * Set from ali.pay.notify-url, and null when that property is not configured.
         */
        private String notifyUrl;

        public String getAppId() {
            return appId;
        }

        /**
         * Returns this, so a Pay can be built in code with new Pay().setAppId(id).setCharset(c).
         */
        public Pay setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public String getAppPrivateKey() {
            return appPrivateKey;
        }

        public Pay setAppPrivateKey(String appPrivateKey) {
            this.appPrivateKey = appPrivateKey;
            return this;
        }

        public String getAlipayPublicKey() {
            return alipayPublicKey;
        }

        public Pay setAlipayPublicKey(String alipayPublicKey) {
            this.alipayPublicKey = alipayPublicKey;
            return this;
        }

        public String getCharset() {
            return charset;
        }

        public Pay setCharset(String charset) {
            this.charset = charset;
            return this;
        }

        public String getNotifyUrl() {
            return notifyUrl;
        }

        public Pay setNotifyUrl(String notifyUrl) {
            this.notifyUrl = notifyUrl;
            return this;
        }
    }

    /**
     * 直播：访问密钥、播流域名、鉴权 URL 有效时长（毫秒）、鉴权主 KEY
     */
    @Component
    @ConfigurationProperties(prefix = "ali.live")
    public static class Live {
        /**
         * Both ali.live.access-key-id and ali.live.accessKeyId bind here.
         */
        private String accessKeyId;
        private String accessKeySecret;
        private String domainName;
        /**
         * Declared as a Long, so it is null when ali.live.invalid-time is absent; callers that
         * unbox it must handle that case.
         */
        private Long invalidTime;
        /**
         * Bound from ali.live.key.
         */
        private String key;

        public String getAccessKeyId() {
            return accessKeyId;
        }

        public Live setAccessKeyId(String accessKeyId) {
            this.accessKeyId = accessKeyId;
            return this;
        }

        public String getAccessKeySecret() {
            return accessKeySecret;
        }

        public Live setAccessKeySecret(String accessKeySecret) {
            this.accessKeySecret = accessKeySecret;
            return this;
        }

        public String getDomainName() {
            return domainName;
        }

        public Live setDomainName(String domainName) {
            this.domainName = domainName;
            return this;
        }

        public Long getInvalidTime() {
            return invalidTime;
        }

        public Live setInvalidTime(Long invalidTime) {
            this.invalidTime = invalidTime;
            return this;
        }

        public String getKey() {
            return key;
        }

        public Live setKey(String key) {
            this.key = key;
            return this;
        }
    }

    /**
     * 视频点播：地域、访问密钥
     */
    @Component
    @ConfigurationProperties(prefix = "ali.vod")
    public static class Vod {
        /**
         * Bound from ali.vod.region; like the keys below it, it has no default.
         */
        private String region;
        private String accessKeyId;
        private String accessKeySecret;

        public String getRegion() {
            return region;
        }

        public Vod setRegion(String region) {
            this.region = region;
            return this;
        }

        public String getAccessKeyId() {
            return accessKeyId;
        }

        public Vod setAccessKeyId(String accessKeyId) {
            this.accessKeyId = accessKeyId;
            return this;
        }

        public String getAccessKeySecret() {
            return accessKeySecret;
        }

        public Vod setAccessKeySecret(String accessKeySecret) {
            this.accessKeySecret = accessKeySecret;
            return this;
        }
    }
}
