/*
 * Sends SMS through an HTTP GET to the configured endpoint, and every public method funnels into
 * send(). send() puts the phone, template ID, template variables and key into the query string,
 * then checks the JSON answer. A transport failure, or an answer whose error_code is non-zero, is
 * logged and returned as a failed Report rather than thrown.
 */
package xin.dayukeji.common.services.message;

import com.alibaba.fastjson.JSONObject;

import java.util.Collections;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

import xin.dayukeji.common.entity.Report;
import xin.dayukeji.common.factory.ReportFactory;
import xin.dayukeji.common.util.http2.HttpRequest;
import xin.dayukeji.common.util.http2.MediaType;
import xin.dayukeji.common.util.http2.Method;

/**
 * 短信发送：聚合数据短信接口（sms.juhe.*）。
 * 模板变量以 #k#=v 形式、& 连接放入 tpl_value；应答 error_code 为 0 即成功，否则 reason 为原因。
 */
@Service
public class PhoneMessageService {

    private final Logger logger = LoggerFactory.getLogger(PhoneMessageService.class);

    @Value("${sms.juhe.url}")
    private String url;

    @Value("${sms.juhe.key}")
    private String key;

    // 验证码模板 ID（模板变量 #code#）
    @Value("${sms.juhe.template-id}")
    private Integer templateId;

    /**
     * 发送验证码短信
     *
     * @return 成功时 status 为 0，失败时 msg 为原因
     */
    public Report sendIdentifyCode(String phone, String code) {
        return send(phone, String.valueOf(templateId), Collections.singletonMap("code", code));
    }

    /**
     * 发送无变量的模板短信（通知）
     *
     * @param template 模板 ID
     */
    public Report sendTemplate(String phone, String template) {
        // Null params make send() leave out tpl_value altogether.
        return send(phone, template, null);
    }

    /**
     * 以验证码模板发送短信
     *
     * @param params 模板变量
     */
    public Report sendPhoneCodeByJuHe(String phone, Map<String, String> params) {
        // Passes the configured templateId field; in the three-argument overload a parameter of
        // the same name shadows it.
        return sendPhoneCodeByJuHe(phone, params, templateId);
    }

    /**
     * 以指定模板发送短信
     *
     * @param params     模板变量
     * @param templateId 模板 ID
     */
    public Report sendPhoneCodeByJuHe(String phone, Map<String, String> params, Integer templateId) {
        return send(phone, String.valueOf(templateId), params);
    }

    private Report send(String phone, String tplId, Map<String, ?> params) {
        HttpRequest<?> request = new HttpRequest<>(url, Method.GET)
                .addUrlParam("mobile", phone)
                .addUrlParam("tpl_id", tplId);
        if (params != null && !params.isEmpty()) {
            StringBuilder value = new StringBuilder();
            // For {code=1234} this builds "#code#=1234", and a second entry {time=5} adds
            // "&#time#=5" in the map's iteration order. addUrlParam then URL-encodes the whole
            // string, so the '#', '=' and '&' reach the server inside one parameter value.
            params.forEach((k, v) -> value.append(value.length() > 0 ? "&" : "").append('#').append(k).append("#=").append(v));
            request.addUrlParam("tpl_value", value);
        }
        // The key is appended after the variables; parsing the response as JSON makes getData() a
        // JSONObject on success.
        Report report = request.addUrlParam("key", key)
                .setResponse(JSONObject.class, MediaType.JSON)
                .send();
        if (!report.isRight()) {
            logger.error("短信发送失败 " + phone + " [" + tplId + "]: " + report.getMsg());
            return report;
        }
        // Never null here, because HttpRequest already reports an empty parse result as a failure.
        JSONObject answer = (JSONObject) report.getData();
        // A missing error_code reads as 0 through fastjson's getIntValue and so counts as success.
        if (answer.getIntValue("error_code") != 0) {
            logger.error("短信发送失败 " + phone + " [" + tplId + "]: " + answer);
            return ReportFactory.S_2300_SON_SERVER_ERROR.report(answer).notice("短信发送失败").error(answer.getString("reason"));
        }
        return report;
    }
}
