/*
 * Calls the WeChat official-account HTTP APIs: fetching the access token with the app id and
 * secret, fetching the jsapi ticket and creating the menu with a token the caller supplies, and
 * web OAuth login from an authorization code to the user's profile. Every method checks the result
 * the same way: a failed report or an empty body raises WechatNetException without a message, and
 * a WeChat error code raises it with WeChat's errmsg. Nothing is cached here, so callers keep the
 * token returned by updateToken and pass it on.
 */
package xin.dayukeji.common.services.mp;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

import xin.dayukeji.common.entity.Report;
import xin.dayukeji.common.exception.WechatNetException;
import xin.dayukeji.common.sdk.tencent.Tencent;
import xin.dayukeji.common.sdk.tencent.api.mp.JsapiTicketResponse;
import xin.dayukeji.common.sdk.tencent.api.mp.MpMenuRequest;
import xin.dayukeji.common.sdk.tencent.api.mp.MpMenuResponse;
import xin.dayukeji.common.sdk.tencent.api.mp.MpTokenResponse;
import xin.dayukeji.common.sdk.tencent.api.mp.MpUserResponse;
import xin.dayukeji.common.sdk.tencent.api.mp.OpenidResponse;
import xin.dayukeji.common.util.http2.HttpRequest;
import xin.dayukeji.common.util.http2.MediaType;
import xin.dayukeji.common.util.http2.Method;

@Service
public class WxMpService {
    @Autowired
    private Tencent.WechatMp wechatMp;

    @Transactional
    public MpTokenResponse updateToken() throws WechatNetException {
        // The body's fields become the token call's parameters; closeBody hands back the request
        // so the JSON response can be bound to MpTokenResponse before sending.
        Report report = wechatMp.getMpAccessToken().request().getBody()
                .setAppid(wechatMp.getAppid())
                .setGrant_type("client_credential")
                .setSecret(wechatMp.getSecret())
                .closeBody()
                .setResponse(MpTokenResponse.class, MediaType.JSON)
                .send();
        if (!report.isRight()) {
            throw new WechatNetException();
        }
        MpTokenResponse response = (MpTokenResponse) report.getData();
        // Here failure is the presence of any errcode, whereas the ticket and menu calls below
        // treat only a non-zero errcode as failure.
        if (response == null || response.getErrcode() != null) {
            if (response == null) {
                throw new WechatNetException();
            }
            throw new WechatNetException(response.getErrmsg());
        }

        return response;
    }

    @Transactional
    public JsapiTicketResponse updateJsapiTicket(String accessToken) throws WechatNetException {
        Report report = wechatMp.getMpJsapiTicket().request().getBody()
                .setAccess_token(accessToken)
                .setType("jsapi")
                .closeBody()
                .setResponse(JsapiTicketResponse.class, MediaType.JSON)
                .send();
        if (!report.isRight()) {
            throw new WechatNetException();
        }
        JsapiTicketResponse response = (JsapiTicketResponse) report.getData();
        // A ticket reply carries errcode 0 on success, so only non-zero values raise.
        if (response == null || response.getErrcode() != 0) {
            if (response == null) {
                throw new WechatNetException();
            }
            throw new WechatNetException(response.getErrmsg());
        }
        return response;
    }


    @Transactional
    public MpMenuResponse addMenu(List<MpMenuRequest.Button> menu,String accessToken) throws WechatNetException{
        // The token travels in the query string, and the menu buttons are sent as a JSON POST
        // body.
        HttpRequest<MpMenuRequest> request = new HttpRequest<MpMenuRequest>(MpMenuRequest.class,"https://api.weixin.qq.com/cgi-bin/menu/create?access_token="+accessToken,Method.POST,MediaType.JSON);
        Report report = request.getBody().setButton(menu).closeBody().setResponse(MpMenuResponse.class,MediaType.JSON).send();
        if (!report.isRight()){
            throw new WechatNetException();
        }
        MpMenuResponse response = (MpMenuResponse) report.getData();
        if (response == null || response.getErrcode() != 0){
            if (response == null){
                throw new WechatNetException();
            }
            throw new WechatNetException(response.getErrmsg());
        }
        return response;

    }

    @Transactional
    public MpUserResponse getAccessAndOpenid(String code) throws WechatNetException{
        // Exchanges the OAuth code from the login redirect for a page access token and openid;
        // these differ from the token of updateToken and are used only for the profile request
        // below.
        HttpRequest request = new HttpRequest<>("https://api.weixin.qq.com/sns/oauth2/access_token?appid="+ wechatMp.getAppid()+"&secret="+wechatMp.getSecret()+"&code="+code+"&grant_type=authorization_code",Method.GET,false);
        Report report = request.setResponse(OpenidResponse.class,MediaType.JSON).send();
        if (!report.isRight()){
            throw new WechatNetException();
        }
        OpenidResponse response = (OpenidResponse)report.getData();
        if (response == null || response.getErrcode()!=null){
            if (response == null){
                throw new WechatNetException();
            }
            throw new WechatNetException(response.getErrmsg());
        }
        // The profile call needs both values from the first reply, so a failure in either step
        // surfaces as WechatNetException.
        return getUserInfoByOpenId(response.getAccess_token(),response.getOpenid());
    }

    public MpUserResponse getUserInfoByOpenId(String accesstoken, String openid) throws WechatNetException{
        // lang=zh_CN asks for region names in simplified Chinese.
        HttpRequest request = new HttpRequest<>("https://api.weixin.qq.com/sns/userinfo?access_token="+accesstoken+"&openid="+openid+"&lang=zh_CN",Method.GET);
        Report report = request.setResponse(MpUserResponse.class,MediaType.JSON).send();
        if (!report.isRight()){
            throw new WechatNetException();
        }
        MpUserResponse response = (MpUserResponse)report.getData();
        if (response == null || response.getErrcode()!=null){
            if (response == null){
                throw new WechatNetException();
            }
            throw new WechatNetException(response.getErrmsg());
        }
        return response;
    }
}
