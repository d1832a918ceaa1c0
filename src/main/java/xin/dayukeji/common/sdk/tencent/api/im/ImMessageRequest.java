/*
 * Builds the body of a one-to-one IM message: a sync flag, the recipient, a random number, a
 * timestamp and a list of message elements. The top-level setters return ImMessageRequest and
 * chain, while MsgBodyReq and MsgContentReq chain within themselves. A caller builds the elements
 * first and hands the list to setMsgBody. Every JSON key is pinned by @JSONField on field, getter
 * and setter, so the capitalized and underscored names are written unchanged.
 */
package xin.dayukeji.common.sdk.tencent.api.im;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

import xin.dayukeji.common.util.http2.HttpRequest;
import xin.dayukeji.common.util.http2.Param;

/**
 * IM 单发单聊消息请求
 */
public class ImMessageRequest extends Param<ImMessageRequest> implements Serializable {
    // ---------------------请求参数开始---------------------
    /**
     * 1：消息同步至发送方；2：不同步
     */
    @JSONField(name = "SyncOtherMachine")
    private Integer SyncOtherMachine;
    /**
     * The underscore is part of the key To_Account, so the accessors are getTo_Account and
     * setTo_Account, and the annotations keep that exact key.
     */
    @JSONField(name = "To_Account")
    private String To_Account;
    /**
     * The boxed types leave MsgRandom and MsgTimeStamp null until set. Nothing here fills them, so
     * the caller supplies both values.
     */
    @JSONField(name = "MsgRandom")
    private Integer MsgRandom;
    @JSONField(name = "MsgTimeStamp")
    private Long MsgTimeStamp;
    /**
     * The element list keeps its order and is stored by reference, so later changes the caller
     * makes to the list show up in this body.
     */
    @JSONField(name = "MsgBody")
    private List<MsgBodyReq> MsgBody;
    // ---------------------请求参数结束---------------------

    public ImMessageRequest(HttpRequest<ImMessageRequest> httpRequest) {
        super(httpRequest);
    }

    @JSONField(name = "SyncOtherMachine")
    public Integer getSyncOtherMachine() {
        return SyncOtherMachine;
    }

    @JSONField(name = "SyncOtherMachine")
    public ImMessageRequest setSyncOtherMachine(Integer syncOtherMachine) {
        SyncOtherMachine = syncOtherMachine;
        return this;
    }

    @JSONField(name = "To_Account")
    public String getTo_Account() {
        return To_Account;
    }

    @JSONField(name = "To_Account")
    public ImMessageRequest setTo_Account(String to_Account) {
        To_Account = to_Account;
        return this;
    }

    @JSONField(name = "MsgRandom")
    public Integer getMsgRandom() {
        return MsgRandom;
    }

    @JSONField(name = "MsgRandom")
    public ImMessageRequest setMsgRandom(Integer msgRandom) {
        MsgRandom = msgRandom;
        return this;
    }

    @JSONField(name = "MsgTimeStamp")
    public Long getMsgTimeStamp() {
        return MsgTimeStamp;
    }

    @JSONField(name = "MsgTimeStamp")
    public ImMessageRequest setMsgTimeStamp(Long msgTimeStamp) {
        MsgTimeStamp = msgTimeStamp;
        return this;
    }

    @JSONField(name = "MsgBody")
    public List<MsgBodyReq> getMsgBody() {
        return MsgBody;
    }

    /**
     * Replaces the whole element list rather than appending to it.
     */
    @JSONField(name = "MsgBody")
    public ImMessageRequest setMsgBody(List<MsgBodyReq> msgBody) {
        MsgBody = msgBody;
        return this;
    }

    /**
     * 消息体中的一个消息元素
     */
    public static class MsgBodyReq implements Serializable {
        /**
         * 元素类型，如 TIMTextElem
         */
        @JSONField(name = "MsgType")
        private String MsgType;
        /**
         * MsgContentReq carries only Text, so this class can express only text content.
         */
        @JSONField(name = "MsgContent")
        private MsgContentReq MsgContent;

        @JSONField(name = "MsgType")
        public String getMsgType() {
            return MsgType;
        }

        @JSONField(name = "MsgType")
        public MsgBodyReq setMsgType(String msgType) {
            MsgType = msgType;
            return this;
        }

        @JSONField(name = "MsgContent")
        public MsgContentReq getMsgContent() {
            return MsgContent;
        }

        @JSONField(name = "MsgContent")
        public MsgBodyReq setMsgContent(MsgContentReq msgContent) {
            MsgContent = msgContent;
            return this;
        }

        /**
         * 文本消息元素的内容
         */
        public static class MsgContentReq implements Serializable {
            /**
             * The key Text is the only content field. An unset value stays null.
             */
            @JSONField(name = "Text")
            private String Text;

            @JSONField(name = "Text")
            public String getText() {
                return Text;
            }

            @JSONField(name = "Text")
            public MsgContentReq setText(String text) {
                Text = text;
                return this;
            }
        }
    }
}
