/*
 * Carries the custom settings of an on-demand request: two JSON text fields that fastjson writes
 * out as raw nested JSON rather than as quoted strings, plus two small nested types whose fields
 * match the keys those texts use.
 */
package xin.dayukeji.common.services.live.api;

import com.alibaba.fastjson.annotation.JSONField;

import xin.dayukeji.common.entity.DayuBean;

/**
 * 点播请求的自定义设置 UserData：透传数据 Extend 与回调设置 MessageCallback。
 * 两者以 JSON 文本设入，原样作为 JSON 对象写出。
 */
public class UserData extends DayuBean {
    /**
     * With jsonDirect, setExtend("{\"id\":\"7\"}") serializes as "Extend":{"id":"7"}, so the text
     * must already be valid JSON.
     */
    @JSONField(name = "Extend", jsonDirect = true)
    private String extend;
    @JSONField(name = "MessageCallback", jsonDirect = true)
    private String messageCallback;

    public String getExtend() {
        return extend;
    }

    public UserData setExtend(String extend) {
        this.extend = extend;
        return this;
    }

    public String getMessageCallback() {
        return messageCallback;
    }

    public UserData setMessageCallback(String messageCallback) {
        this.messageCallback = messageCallback;
        return this;
    }

    /**
     * 透传数据，回调时原样带回
     */
    public static class Extend extends DayuBean {
        private String id;

        public String getId() {
            return id;
        }

        public Extend setId(String id) {
            this.id = id;
            return this;
        }
    }

    /**
     * 回调设置：回调方式与地址
     */
    public static class MessageCallback extends DayuBean {
        /**
         * Keys are written capitalized, as CallbackType and CallbackURL.
         */
        @JSONField(name = "CallbackType")
        private String callbackType;
        @JSONField(name = "CallbackURL")
        private String callbackURL;

        public String getCallbackType() {
            return callbackType;
        }

        public MessageCallback setCallbackType(String callbackType) {
            this.callbackType = callbackType;
            return this;
        }

        public String getCallbackURL() {
            return callbackURL;
        }

        public MessageCallback setCallbackURL(String callbackURL) {
            this.callbackURL = callbackURL;
            return this;
        }
    }
}
