/*
 * Serves as a base for request bodies and keeps a back-reference to the owning HttpRequest, so a
 * caller can fill fields and then go back to the request or send it at once.
 */
package xin.dayukeji.common.util.http2;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

import xin.dayukeji.common.entity.Report;

/**
 * 请求体的父类：持有所属的请求，填完参数后 closeBody() 回到请求继续链式调用。
 * 所属请求是 transient 且没有 getter，不参与 JSON/XML/查询串的序列化。
 */
public class Param<T> implements Serializable {

    /**
     * Excluded from fastjson in both directions, so the back-reference never enters or is read
     * from a body.
     */
    @JSONField(serialize = false, deserialize = false)
    private transient HttpRequest<T> httpRequest;

    public Param(HttpRequest<T> httpRequest) {
        this.httpRequest = httpRequest;
    }

    /**
     * 结束填写请求体，返回所属请求
     */
    public HttpRequest<T> closeBody() {
        return httpRequest;
    }

    /**
     * 等同 closeBody().send()
     */
    public Report send() {
        return httpRequest.send();
    }
}
