/*
 * Maps an App Store receipt check reply into status, environment and the raw receipt, and prints
 * all three through toString.
 */
package xin.dayukeji.common.sdk.iap;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

/**
 * App Store 收据校验答复，status 为 0 时校验通过（21007 表示沙盒收据）
 */
public class IapCheckResponse implements Serializable {
    /**
     * This is a primitive int, so a reply that lacks status leaves it at 0, the same value the
     * class note treats as passed.
     */
    private int status;
    private String environment;
    /**
     * Kept as an untyped JSONObject, so receipt fields are read by key at the call site.
     */
    private JSONObject receipt;

    public int getStatus() {
        return status;
    }

    public IapCheckResponse setStatus(int status) {
        this.status = status;
        return this;
    }

    public String getEnvironment() {
        return environment;
    }

    public IapCheckResponse setEnvironment(String environment) {
        this.environment = environment;
        return this;
    }

    public JSONObject getReceipt() {
        return receipt;
    }

    public IapCheckResponse setReceipt(JSONObject receipt) {
        this.receipt = receipt;
        return this;
    }

    @Override
    public String toString() {
        return "IapCheckResponse{" +
                "status=" + status +
                ", environment='" + environment + '\'' +
                ", receipt=" + receipt +
                '}';
    }
}
