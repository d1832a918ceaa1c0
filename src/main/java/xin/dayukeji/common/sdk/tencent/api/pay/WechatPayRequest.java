/*
 * Holds the signed parameters a client needs to start a WeChat payment, in two naming styles:
 * lowercase fields for APP, camelCase fields for mini programs, plus codeUrl for scan payment. The
 * caller fills one style, builds the string to sign with toString(), computes the signature and
 * only then sets sign or paySign. Setters return this for chaining.
 */
package xin.dayukeji.common.sdk.tencent.api.pay;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

import xin.dayukeji.common.util.http2.HttpUtil;

/**
 * 交给客户端调起微信支付的参数（已签名）。使用方可继承本类后作为下单方法的 clazz 传入。
 * APP：appid、partnerid、prepayid、package、noncestr、timestamp、sign；
 * 小程序：timeStamp、nonceStr、package、signType、paySign（appId 只参与签名）；
 * 扫码：codeUrl。toString() 为签名串（按名字排序的 k=v，不含 sign）。
 */
public class WechatPayRequest implements Serializable {
    /**
     * APP-style keys; leave them null when building a mini-program object, since every non-null
     * field goes into the signing string.
     */
    private String appid;
    private String partnerid;
    private String prepayid;
    /**
     * package is a Java keyword, so the field is named packages; the annotation here and on both
     * accessors keeps the JSON key package for reading and writing.
     */
    @JSONField(name = "package")
    private String packages;
    private String noncestr;
    private String timestamp;
    private String sign;
    /**
     * Mini-program keys, camelCase unlike the APP set above; appid and appId are distinct keys, so
     * the two styles never overwrite each other.
     */
    private String appId;
    private String timeStamp;
    private String nonceStr;
    private String signType;
    /**
     * Set only after toString() has been used; per the class comment just sign is left out of the
     * string, so a paySign present earlier would end up inside what it signs.
     */
    private String paySign;
    private String codeUrl;
    /**
     * A nullable Boolean; while set it would also become a k=v pair in the signing string, so
     * leave it null until the signature is made.
     */
    private Boolean pay;

    public String getAppid() {
        return appid;
    }

    public WechatPayRequest setAppid(String appid) {
        this.appid = appid;
        return this;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public WechatPayRequest setPartnerid(String partnerid) {
        this.partnerid = partnerid;
        return this;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public WechatPayRequest setPrepayid(String prepayid) {
        this.prepayid = prepayid;
        return this;
    }

    @JSONField(name = "package")
    public String getPackages() {
        return packages;
    }

    @JSONField(name = "package")
    public WechatPayRequest setPackages(String packages) {
        this.packages = packages;
        return this;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public WechatPayRequest setNoncestr(String noncestr) {
        this.noncestr = noncestr;
        return this;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public WechatPayRequest setTimestamp(String timestamp) {
        this.timestamp = timestamp;
        return this;
    }

    public String getSign() {
        return sign;
    }

    public WechatPayRequest setSign(String sign) {
        this.sign = sign;
        return this;
    }

    public String getAppId() {
        return appId;
    }

    public WechatPayRequest setAppId(String appId) {
        this.appId = appId;
        return this;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public WechatPayRequest setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
        return this;
    }

    public String getNonceStr() {
        return nonceStr;
    }

    public WechatPayRequest setNonceStr(String nonceStr) {
        this.nonceStr = nonceStr;
        return this;
    }

    public String getSignType() {
        return signType;
    }

    public WechatPayRequest setSignType(String signType) {
        this.signType = signType;
        return this;
    }

    public String getPaySign() {
        return paySign;
    }

    public WechatPayRequest setPaySign(String paySign) {
        this.paySign = paySign;
        return this;
    }

    public String getCodeUrl() {
        return codeUrl;
    }

    public WechatPayRequest setCodeUrl(String codeUrl) {
        this.codeUrl = codeUrl;
        return this;
    }

    public Boolean getPay() {
        return pay;
    }

    public WechatPayRequest setPay(Boolean pay) {
        this.pay = pay;
        return this;
    }

    /**
     * 签名串：非空字段按名字排序的 k=v&...，不含 sign
     */
    @Override
    public String toString() {
        try {
            return HttpUtil.toUrlString(this);
        } catch (Exception e) {
            // toString() cannot declare checked exceptions, so any failure from HttpUtil is
            // rethrown unchecked with the cause kept.
            throw new IllegalStateException(e);
        }
    }
}
