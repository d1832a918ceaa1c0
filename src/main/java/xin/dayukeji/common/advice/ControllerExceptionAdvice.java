/*
 * Turns exceptions thrown out of controllers into Report response bodies. Spring picks the handler
 * whose declared exception type is closest to the thrown one, so the Exception handler only gets
 * what no more specific handler matches. Framework request errors (media type, HTTP method,
 * validation, type mismatch, binding, unreadable body, missing request data) are logged and mapped
 * to the client-parameter-error report with a Chinese hint. The project's BaseServerException,
 * BaseClientException and BaseServiceException build their own Report through report() and are not
 * logged here.
 */
package xin.dayukeji.common.advice;

import java.util.Arrays;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.cache.annotation.EnableCaching;
import org.springframework.http.converter.HttpMessageNotReadableException;
import org.springframework.validation.BindException;
import org.springframework.web.HttpMediaTypeNotSupportedException;
import org.springframework.web.HttpRequestMethodNotSupportedException;
import org.springframework.web.bind.MethodArgumentNotValidException;
import org.springframework.web.bind.ServletRequestBindingException;
import org.springframework.web.bind.annotation.ExceptionHandler;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestControllerAdvice;
import org.springframework.web.method.annotation.MethodArgumentTypeMismatchException;

import xin.dayukeji.common.entity.Report;
import xin.dayukeji.common.exception.templet.BaseClientException;
import xin.dayukeji.common.exception.templet.BaseServerException;
import xin.dayukeji.common.exception.templet.base.BaseServiceException;
import xin.dayukeji.common.factory.ReportFactory;

@RestControllerAdvice
@EnableCaching
public class ControllerExceptionAdvice {

    private Logger logger = LoggerFactory.getLogger(ControllerExceptionAdvice.class);

    /** 处理接口执行时捕获的一般性异常 */
    @ExceptionHandler(value = {Exception.class})
    @ResponseBody
    public Report handle(Exception e) {
        // The message of the exception is never returned; the caller gets only the fixed
        // server-error report.
        logger.error("Server Error in " + e.getMessage(), e);
        // The stack trace goes to the log only, not to the caller.
        return ReportFactory.S_2000_SERVER_DATA_ERROR.error("服务端出现异常");
    }


    /**
     * This handler wins over the Exception handler for IllegalArgumentException because it is the
     * more specific type. The exception message is passed unchanged to the client.
     */
    @ExceptionHandler(value = {IllegalArgumentException .class})
    @ResponseBody
    public Report handle(IllegalArgumentException e) {
        logger.error("服务端认定，" + e.getMessage() +"，但是不满足条件", e);
        return ReportFactory.C_1000_CLIENT_PARAM_ERROR.error(e.getMessage());
    }


    /** 没有设置请求媒体的格式，一般是由于请求没有发送 Content-Type字段 */
    @ExceptionHandler(value = {HttpMediaTypeNotSupportedException.class})
    @ResponseBody
    public Report handle(HttpMediaTypeNotSupportedException e) {
        logger.error("Client Error in " + e.getMessage(), e);
        return ReportFactory.C_1000_CLIENT_PARAM_ERROR.error("无效的媒体类型请检查header中媒体类型 Content-Type字段");
    }


    /** 设置的请求方式不支持，一般是restful不支持的方式 */
    @ExceptionHandler(value = {HttpRequestMethodNotSupportedException.class})
    @ResponseBody
    public Report handle(HttpRequestMethodNotSupportedException e) {
        logger.error("错误的请求 " + e.getMessage(), e);
        // Lists the allowed methods when there are any. For example, ["GET","POST"] becomes "[GET,
        // POST]". When the array is null or empty, supportMethod is null and string concatenation
        // prints "null" in the message.
        String supportMethod = e.getSupportedMethods() != null && e.getSupportedMethods().length != 0 ?
                        Arrays.toString(e.getSupportedMethods())
                        : null;
        return ReportFactory.C_1000_CLIENT_PARAM_ERROR
                .error("本次请求，服务端不支持" + e.getMethod() + "方法，仅支持" + supportMethod + "中的方法");
    }


    /** 服务端校验参数未通过 */
    @ExceptionHandler(value = {MethodArgumentNotValidException.class})
    @ResponseBody
    public Report handle(MethodArgumentNotValidException e) {
        logger.error("参数错误 " + e.getMessage(), e);
        // Only the first field error's default message is reported, even when several fields
        // failed validation.
        return ReportFactory.C_1000_CLIENT_PARAM_ERROR.notice(e.getBindingResult().getFieldError().getDefaultMessage());
    }



    @ExceptionHandler(value = {MethodArgumentTypeMismatchException.class})
    @ResponseBody
    public Report handle(MethodArgumentTypeMismatchException e) {
        logger.error("参数错误 " + e.getMessage(), e);
        // Covers, for example, text sent for a numeric parameter. A fixed notice is set and the
        // exception's own message goes into error.
        return ReportFactory.C_1000_CLIENT_PARAM_ERROR.notice("参数错误").error(e.getMessage());
    }


    /** 参数绑定失败，一般是前端传入的参数格式不正确，必填参数没有传 */
    @ExceptionHandler(value = {BindException.class})
    @ResponseBody
    public Report handle(BindException e) {
        logger.error("参数错误 " + e.getMessage(), e);
        // As with validation errors, only the first field error's default message reaches the
        // client.
        return ReportFactory.C_1000_CLIENT_PARAM_ERROR.notice(e.getBindingResult().getFieldError().getDefaultMessage());
    }


    /** 缺少http请求数据，一般由于前端http请求没有携带请求数据 */
    @ExceptionHandler(value = {HttpMessageNotReadableException.class})
    @ResponseBody
    public Report handle(HttpMessageNotReadableException e) {
        logger.error("请求的错误 " + e.getMessage(), e);
        // The error text says that the front end must send at least {} as the body; the notice
        // stays generic.
        return ReportFactory.C_1000_CLIENT_PARAM_ERROR
                .error("http请求不完整（服务端至少需要一个body，前端需要传{}请求才能成功）")
                .notice("错误的请求数据");
    }


    /** reporter中所对应的处理器 */
    @ExceptionHandler(value = {BaseServerException.class})
    @ResponseBody
    public Report handle(BaseServerException e) {
        // No logging happens here; the exception decides the code and the message through its own
        // report().
        return e.report();
    }


    /** reporter中所对应的处理器 */
    @ExceptionHandler(value = {BaseClientException.class})
    @ResponseBody
    public Report handle(BaseClientException e) {
        return e.report();
    }


    /** reporter中所对应的处理器 */
    @ExceptionHandler(value = {BaseServiceException.class})
    @ResponseBody
    public Report handle(BaseServiceException e) {
        return e.report();
    }


    @ExceptionHandler(ServletRequestBindingException.class)
    @ResponseBody
    public Report handle(ServletRequestBindingException e) {
        logger.error("缺少http请求数据" + e.getMessage(), e);
        // Covers missing required request data such as headers; the message names both a client
        // cause and a server configuration cause.
        return ReportFactory.C_1000_CLIENT_PARAM_ERROR.error("header参数未传 或 服务端开发人员没有将当前接口加入到session请求的拦截列表中");
    }
}
