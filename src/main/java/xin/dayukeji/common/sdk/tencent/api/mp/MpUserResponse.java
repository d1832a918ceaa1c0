/*
 * Holds the user profile returned by web authorization: ids, nickname, sex code, location, avatar
 * URL, a privilege list and a unionid, plus errcode and errmsg for failures. Success and failure
 * share this one type, so a caller tells them apart by the error fields and by which values are
 * null. Setters return this, so the object can be filled in a chain.
 */
package xin.dayukeji.common.sdk.tencent.api.mp;

import java.io.Serializable;
import java.util.List;

/**
 * 网页授权 拉取用户信息 返回；出错时只有 errcode、errmsg
 */
public class MpUserResponse implements Serializable {
    // ---------------------返回参数开始---------------------
    private String openid;
    private String nickname;
    private Integer sex;        // 1 男，2 女，0 未知
    private String province;
    private String city;
    private String country;
    /**
     * Avatar address kept as a plain string with no URL check.
     */
    private String headimgurl;
    /**
     * A list of strings stored by reference; it is null when the reply has none.
     */
    private List<String> privilege;
    /**
     * unionid is a field apart from openid; either is null if the reply left it out.
     */
    private String unionid;
    private Integer errcode;
    private String errmsg;
    // ---------------------返回参数结束---------------------

    public String getOpenid() {
        return openid;
    }

    public MpUserResponse setOpenid(String openid) {
        this.openid = openid;
        return this;
    }

    public String getNickname() {
        return nickname;
    }

    public MpUserResponse setNickname(String nickname) {
        this.nickname = nickname;
        return this;
    }

    /**
     * Returns the raw code, or null if absent; map it with the codes noted on the field.
     */
    public Integer getSex() {
        return sex;
    }

    public MpUserResponse setSex(Integer sex) {
        this.sex = sex;
        return this;
    }

    public String getProvince() {
        return province;
    }

    public MpUserResponse setProvince(String province) {
        this.province = province;
        return this;
    }

    public String getCity() {
        return city;
    }

    public MpUserResponse setCity(String city) {
        this.city = city;
        return this;
    }

    public String getCountry() {
        return country;
    }

    public MpUserResponse setCountry(String country) {
        this.country = country;
        return this;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }

    public MpUserResponse setHeadimgurl(String headimgurl) {
        this.headimgurl = headimgurl;
        return this;
    }

    public List<String> getPrivilege() {
        return privilege;
    }

    public MpUserResponse setPrivilege(List<String> privilege) {
        this.privilege = privilege;
        return this;
    }

    public String getUnionid() {
        return unionid;
    }

    public MpUserResponse setUnionid(String unionid) {
        this.unionid = unionid;
        return this;
    }

    public Integer getErrcode() {
        return errcode;
    }

    public MpUserResponse setErrcode(Integer errcode) {
        this.errcode = errcode;
        return this;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public MpUserResponse setErrmsg(String errmsg) {
        this.errmsg = errmsg;
        return this;
    }
}
