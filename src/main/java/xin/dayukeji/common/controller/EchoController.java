/*
 * Exposes three endpoints under /common that hand payment notification requests to
 * ThirdPayService, and each one skips the interceptor. The /aliEcho handler returns the service's
 * string as the response body. /wechatEcho and /wechatRefundEcho return void and let the service
 * write to the servlet response.
 */
package xin.dayukeji.common.controller;

import java.io.IOException;
import java.util.HashMap;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;

import xin.dayukeji.common.annotation.ExcludeInterceptor;
import xin.dayukeji.common.services.pay.ThirdPayService;

/**
 * The explicit bean name makes Spring register it as payEchoController instead of the default
 * echoController.
 */
@RestController("payEchoController")
@RequestMapping("/common")
public class EchoController {

    @Autowired
    private ThirdPayService thirdPayService;

    @ResponseBody
    @RequestMapping("/aliEcho")
    @ExcludeInterceptor
    public String echo(HttpServletRequest request) {
        // A new empty map is passed on each call, and the returned string becomes the body through
        // ResponseBody.
        return thirdPayService.echo(request, new HashMap<>());
    }

    @RequestMapping("/wechatEcho")
    @ExcludeInterceptor
    public void echo(HttpServletRequest request, HttpServletResponse response) throws IOException {
        thirdPayService.echo(response, request);
    }

    @RequestMapping("/wechatRefundEcho")
    @ExcludeInterceptor
    public void refundEcho(HttpServletRequest request, HttpServletResponse response) throws Exception {
        thirdPayService.refundEcho(response, request);
    }

}
