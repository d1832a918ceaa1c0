/*
 * Body for importing one IM account: identifier, nickname and avatar URL. It is built around an
 * HttpRequest<IMAccountImportRequest>, such as the one the accountImport endpoint in Tencent.Im
 * produces, and passes that request on to Param. The capitalized fields and matching @JSONField
 * names on field, getter and setter keep fastjson's keys identical to Identifier, Nick and
 * FaceUrl.
 */
package xin.dayukeji.common.sdk.tencent.api.im;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

import xin.dayukeji.common.util.http2.HttpRequest;
import xin.dayukeji.common.util.http2.Param;

/**
 * IM 帐号导入请求
 */
public class IMAccountImportRequest extends Param<IMAccountImportRequest> implements Serializable {
    // ---------------------请求参数开始---------------------
    @JSONField(name = "Identifier")
    private String Identifier;
    @JSONField(name = "Nick")
    private String Nick;
    @JSONField(name = "FaceUrl")
    private String FaceUrl;
    // ---------------------请求参数结束---------------------

    public IMAccountImportRequest(HttpRequest<IMAccountImportRequest> httpRequest) {
        // Param receives the HttpRequest this body belongs to. None of the three fields is set
        // until the setters run.
        super(httpRequest);
    }

    @JSONField(name = "Identifier")
    public String getIdentifier() {
        return Identifier;
    }

    @JSONField(name = "Identifier")
    public IMAccountImportRequest setIdentifier(String identifier) {
        Identifier = identifier;
        return this;
    }

    @JSONField(name = "Nick")
    public String getNick() {
        return Nick;
    }

    @JSONField(name = "Nick")
    public IMAccountImportRequest setNick(String nick) {
        Nick = nick;
        return this;
    }

    @JSONField(name = "FaceUrl")
    public String getFaceUrl() {
        return FaceUrl;
    }

    @JSONField(name = "FaceUrl")
    public IMAccountImportRequest setFaceUrl(String faceUrl) {
        FaceUrl = faceUrl;
        return this;
    }
}
