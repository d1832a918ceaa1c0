/*
 * Sends text messages, creates groups and imports accounts through Tencent IM REST calls. Each
 * call is signed with the administrator identifier, the SDK app id and a user signature held in
 * the shared Env. The signature is generated by TencentUtil from the app id and private key and
 * stored back into Env, so each method reads the value written last. Only sendMessage recovers
 * from a failed send, by refreshing the signature, re-importing the administrator and trying once
 * more.
 */
package xin.dayukeji.common.services.im;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import xin.dayukeji.Env;
import xin.dayukeji.common.entity.Report;
import xin.dayukeji.common.sdk.tencent.Tencent;
import xin.dayukeji.common.sdk.tencent.api.im.ImGroupRequest;
import xin.dayukeji.common.sdk.tencent.api.im.ImGroupResponse;
import xin.dayukeji.common.sdk.tencent.api.im.ImMessageRequest;
import xin.dayukeji.common.sdk.tencent.api.im.ImMessageResponse;
import xin.dayukeji.common.services.EchoService;
import xin.dayukeji.common.services.pay.ThirdPayService;
import xin.dayukeji.common.util.CodeUtil;
import xin.dayukeji.common.util.TencentUtil;
import xin.dayukeji.common.util.http2.MediaType;

@Service
public class ImService {

    @Autowired
    private Env env;

    @Autowired
    private EchoService echoService;

    @Autowired
    private Tencent.Im im;

    private final Logger logger = LoggerFactory.getLogger(ThirdPayService.class);

    /**
     * 腾讯云发送信息
     */
    public Boolean sendMessage(String identifier, String text) throws IOException {

        // A transport failure returns false at once without a retry; only a delivered reply with a
        // non-OK status or a non-zero error code triggers the refresh.
        Report report = MessageSend(identifier, text);
        if (!report.isRight()) {
            return false;
        }
        ImMessageResponse response = (ImMessageResponse) report.getData();
        boolean success = response.getActionStatus().equals("OK") && response.getErrorCode()==0;
        if (success) {
            return true;
        } else {
            // The new signature is stored in Env before the import and the retry because both read
            // it from there. The administrator is imported with its own identifier as nickname and
            // the static URL as avatar.
            this.env.setUsersig(getUsersig());
            userImport(im.getManager(),this.env.getStaticUrl());
            report = MessageSend(identifier, text);
            if (!report.isRight()) {
                return false;
            }
            ImMessageResponse second = (ImMessageResponse) report.getData();
            success = second.getActionStatus().equals("OK") && second.getErrorCode()==0;
            if (success) {
                return true;
            } else {
                return false;
            }
        }

    }

    /**
     * 消息发送
     */
    public Report MessageSend(String identifier, String text) {
        // Wraps the text in a single TIMTextElem body. The body sets SyncOtherMachine to 2, uses a
        // random value parsed as an Integer for MsgRandom, and gives the timestamp in seconds, as
        // milliseconds divided by 1000.
        ImMessageRequest.MsgBodyReq body = new ImMessageRequest.MsgBodyReq();
        ImMessageRequest.MsgBodyReq.MsgContentReq content = new ImMessageRequest.MsgBodyReq.MsgContentReq();
        content.setText(text);
        body.setMsgContent(content);
        body.setMsgType("TIMTextElem");
        List<ImMessageRequest.MsgBodyReq> bodys = new ArrayList<>();
        bodys.add(body);
        return im.getImMessage().request()
                .addUrlParam("usersig", env.getUsersig())
                .addUrlParam("identifier", im.getManager())
                .addUrlParam("sdkappid", im.getSdkAppId())
                .addUrlParam("random", CodeUtil.getRandom(8))
                .addUrlParam("contenttype", "json")
                .getBody()
                .setSyncOtherMachine(2)
                .setTo_Account(identifier)
                .setMsgRandom(Integer.valueOf(CodeUtil.getRandom(8)))
                .setMsgTimeStamp(System.currentTimeMillis() / 1000)
                .setMsgBody(bodys)
                .closeBody()
                .setResponse(ImMessageResponse.class, MediaType.JSON)
                .send();
    }

    /**
     * 建群并添加群成员
     */
    public ImGroupResponse createGroupId(String[] identifiers, String name, String type) {
        // Each identifier becomes one member, so an empty array sends an empty member list.
        List<ImGroupRequest.Member> memberList = new ArrayList<>();
        for (String identifier : identifiers) {
            ImGroupRequest.Member member = new ImGroupRequest.Member();
            member.setMemberAccount(identifier);
            memberList.add(member);
        }
        //管理员U-SIG为空时重新生成
        if (this.env.getUsersig().length() < 1) {
            this.env.setUsersig(getUsersig());
        }

        Report report = im.getImGroup().request()
                .addUrlParam("usersig", this.env.getUsersig())
                .addUrlParam("identifier", im.getManager())
                .addUrlParam("sdkappid", im.getSdkAppId())
                .addUrlParam("apn", "1")
                .addUrlParam("contenttype", "json")
                .getBody()
                .setName(name)
                .setType(type)
                .setMemberList(memberList)
                .closeBody()
                .setResponse(ImGroupResponse.class, MediaType.JSON)
                .send();
        // On failure the report data is logged and null is returned, so callers must check for
        // null; the response's own status fields are left to the caller.
        if (!report.isRight()) {
            logger.error("imGroupError: {}", report.getData());
            return null;
        }
        return (ImGroupResponse) report.getData();
    }

    /**
     * 返回管理员的腾讯U-SIG
     */
    public String getUsersig() {
        return getUsersig(im.getManager());
    }

    /**
     * 根据用户返回U-SIG
     *
     * @param identifier 用户id
     */
    public String getUsersig(String identifier) {
        // The SDK app id must parse as a long. On an IOException the error is printed and an empty
        // string is returned, which createGroupId treats as missing and regenerates on its next
        // call.
        try {
            return TencentUtil.TlsSigature
                    .GenTLSSignatureEx(Long.parseLong(im.getSdkAppId()), identifier, im.getPrivateKey()).urlSig;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 用户导入
     *
     * @param nick    用户名
     * @param faceUrl 头像
     */
    public Boolean userImport(String nick, String faceUrl) {
        // The import always targets the administrator account: nick and faceUrl are applied to
        // im.getManager(). The reply is parsed as ImMessageResponse and counts as success only
        // with status OK and error code 0.
        Report report = im.getAccountImport()
                .request()
                .addUrlParam("usersig", env.getUsersig())
                .addUrlParam("identifier", im.getManager())
                .addUrlParam("sdkappid", im.getSdkAppId())
                .addUrlParam("random", CodeUtil.getRandom(8))
                .addUrlParam("contenttype", "json")
                .getBody()
                .setIdentifier(im.getManager())
                .setFaceUrl(faceUrl)
                .setNick(nick)
                .closeBody()
                .setResponse(ImMessageResponse.class, MediaType.JSON)
                .send();
        if (!report.isRight()) {
            return false;
        }
        ImMessageResponse response = (ImMessageResponse) report.getData();
        boolean success = "OK".equals(response.getActionStatus()) && response.getErrorCode()==0;
        if (success) {
            return true;
        }
        return false;
    }

}
