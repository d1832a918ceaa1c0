/*
 * Supplies the fixed Report values that OkHttpUtil returns for connection failures, unserializable
 * payloads and unsuccessful HTTP statuses, plus the default host parts its createURL combines.
 * getHttpReport returns these shared static instances rather than new ones. Report is mutable
 * through setData, so a change made to a returned Report is seen by every later caller.
 */
package xin.dayukeji.common.util.http;

import xin.dayukeji.common.entity.Report;

/**
 * HttpUtil组件中所需常量
 */
public class HttpContainsUtil {
    /**
     * SERVER_CONNECTION_ERROR url连接错误，消息会改写为：
     * data:XXXX message:XXXX{url:XXXX}
     * UNSERIALIZABLE_ENTITY post/get方法中参数序列化错误
     */
    public static final Report SERVER_CONNECTION_ERROR = new Report(-1, "网络连接失败，请过后重试");
    /**
     * Returned as is by OkHttpUtil when a POST payload is not Serializable, and when parseReport
     * cannot convert a successful body into the requested class.
     */
    public static final Report UNSERIALIZABLE_ENTITY = new Report(1001, "请求参数未序列化，请检查是否实现Serializable接口");


    /**
     * 默认状态报告
     */
    public static final Report BAD_REQUEST = new Report(400, "请求错误");
    public static final Report RESOURCES_NOT_FOUND = new Report(404, "资源未找到，请检查链接是否正确");
    public static final Report UNSUPPORTED_MEDIA_TYPE = new Report(415, "无效的媒体类型，请核对请求头格式及请求类型");
    public static final Report SERVER_EXCEPTION = new Report(500, "服务器内部异常，请联系服务器管理员");

    public static final Report INFORMATION_NOTIFICATIONS = new Report(-100, "信息提示");
    public static final Report SUCCESS = new Report(-200, "成功操作");
    public static final Report REDIRECT = new Report(-300, "重定向");
    public static final Report CLIENT_ERROR = new Report(-400, "客户端错误");
    public static final Report SERVER_ERROR = new Report(-500, "服务器错误");

    /**
     * 根据 code 获取状态报告
     *
     * @param code 状态码
     * @return 状态报告
     */
    public static final Report getHttpReport(int code) {

        // Exact codes are checked first: 404 returns RESOURCES_NOT_FOUND, while 403 misses here
        // and falls through to CLIENT_ERROR below.
        switch (code) {
            case 400:
                return BAD_REQUEST;
            case 404:
                return RESOURCES_NOT_FOUND;
            case 415:
                return UNSUPPORTED_MEDIA_TYPE;
            case 500:
                return SERVER_EXCEPTION;
        }

        // Integer division gives the status class. The default branch also catches 5xx codes other
        // than 500 and anything outside 100–499, such as 600 or a negative code.
        switch (code / 100) {
            case 1:
                return INFORMATION_NOTIFICATIONS;
            case 2:
                return SUCCESS;
            case 3:
                return REDIRECT;
            case 4:
                return CLIENT_ERROR;
            default:
                return SERVER_ERROR;
        }
    }

    /**
     * 默认IP
     */
    public static final String IP = "";

    /**
     * 默认port
     */
    public static final int PORT = -1;

    /**
     * 默认项目名
     */
    public static final String SERVER_PROJECT_NAME = "";

}
