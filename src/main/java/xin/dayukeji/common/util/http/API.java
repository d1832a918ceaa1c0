/*
 * Holds a request URL, an HTTP method and an optional parameter object, which OkHttpUtil turns
 * into a request. toString gives the URL, and for POST the parameter goes separately as the body
 * through getParam. addUrlParam rewrites url in place, so later toString and toTencentSin calls
 * include what it appended. toTencentSin signs the method, the URL without its scheme, and the
 * parameter text.
 */
package xin.dayukeji.common.util.http;

import java.io.Serializable;

import xin.dayukeji.common.util.CodeUtil;
import xin.dayukeji.common.util.TencentUtil;

public class API<T extends DayuAPI.Param> implements Serializable {

    private String url;
    private METHOD method;
    private T param;

    public API(String url, T param, METHOD method) {
        this.url = url;
        this.param = param;
        this.method = method;
    }

    public API(String url, METHOD method) {
        this.url = url;
        this.method = method;
    }

    public String toTencentSin(String secret, CodeUtil.SecretType secretType) {
        if (secret == null || secretType == null) {
            return null;
        }
        String address = url;
        address = address.replace("http://", "");
        address = address.replace("https://", "");
        String separator;
        if (!this.url.contains("?")) {
            separator = "?";
        } else {
            separator = "&";
        }
        String data = this.method + address + (this.param != null ? separator + this.param : "");
        byte[] signature = CodeUtil.encodeBySHASource(data, secret, secretType);
        return TencentUtil.encodeBase64(signature);
    }

    /**
     * Returns this so calls chain. The first call adds "?" and later ones add "&", so "u" followed
     * by "a=1" and then "b=2" gives "u?a=1&b=2".
     */
    public API<T> addUrlParam(Object o) {
        if (this.url.contains("?")) {
            this.url = this.url + "&" + String.valueOf(o);
        } else {
            this.url = this.url + "?" + String.valueOf(o);
        }
        return this;
    }

    public METHOD getMETHOD() {
        return method;
    }

    public API<T> setParam(T param) {
        this.param = param;
        return this;
    }

    public String getUrl() {
        return url;
    }

    public T getParam() {
        return param;
    }

    @Override
    public String toString() {
        String separator;
        if (!this.url.contains("?")) {
            separator = "?";
        } else {
            separator = "&";
        }
        // A POST leaves the parameter off the URL, since OkHttpUtil sends getParam as the body
        // instead.
        return this.url + ((this.param != null && !METHOD.POST.equals(this.method)) ? separator : "")
                + ((this.param != null && !METHOD.POST.equals(this.method)) ? String.valueOf(this.param) : "");
    }

    public enum METHOD implements Serializable {
        POST, GET
    }

}
