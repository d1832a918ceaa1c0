/*
 * Parameter object for an IM group request holding a group name, a type and a list of member
 * accounts. Fastjson writes each of these under the capitalized key named in its JSONField
 * annotation. Setters return this so a request can be built in one chain, while Member keeps a
 * plain void setter.
 */
package xin.dayukeji.common.sdk.tencent.api.im;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

import xin.dayukeji.common.util.http2.HttpRequest;
import xin.dayukeji.common.util.http2.Param;

/**
 * IM 群组请求
 */
public class ImGroupRequest extends Param<ImGroupRequest> implements Serializable {
    // ---------------------请求参数开始---------------------
    @JSONField(name = "Name")
    private String Name;
    /**
     * The same name is given on the field and on its getter and setter. This keeps the key
     * identical whether fastjson works through the field or through the accessors.
     */
    @JSONField(name = "Type")
    private String Type;
    @JSONField(name = "MemberList")
    private List<Member> MemberList;
    // ---------------------请求参数结束---------------------

    public ImGroupRequest(HttpRequest<ImGroupRequest> httpRequest) {
        super(httpRequest);
    }

    @JSONField(name = "Name")
    public String getName() {
        return Name;
    }

    @JSONField(name = "Name")
    public ImGroupRequest setName(String name) {
        Name = name;
        return this;
    }

    @JSONField(name = "Type")
    public String getType() {
        return Type;
    }

    @JSONField(name = "Type")
    public ImGroupRequest setType(String type) {
        Type = type;
        return this;
    }

    @JSONField(name = "MemberList")
    public List<Member> getMemberList() {
        return MemberList;
    }

    @JSONField(name = "MemberList")
    public ImGroupRequest setMemberList(List<Member> memberList) {
        MemberList = memberList;
        return this;
    }

    /**
     * Each member is written as an object with the single key Member_Account.
     */
    public static class Member implements Serializable {
        @JSONField(name = "Member_Account")
        private String MemberAccount;

        @JSONField(name = "Member_Account")
        public String getMemberAccount() {
            return MemberAccount;
        }

        @JSONField(name = "Member_Account")
        public void setMemberAccount(String memberAccount) {
            MemberAccount = memberAccount;
        }
    }
}
