/*
 * Around advice that checks the caller's X-Client-Token header on methods under xin.dayukeji
 * marked @Client or @ClientsFormat, and formats the returned data for that caller. It builds one
 * set of allowed client tokens and one map of formats. The ClientTypeHandler beans fill both
 * first, then @ClientsFormat entries are added over them, then @Client values are added to the
 * set. An empty set lets any token through. Once the target has run, the format for the key "token
 * + HTTP method" is applied to a Report result that has data and no format yet.
 */
package xin.dayukeji.common.aspect;

import com.alibaba.fastjson.JSON;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;
import org.aspectj.lang.reflect.MethodSignature;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.Ordered;
import org.springframework.stereotype.Component;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

import xin.dayukeji.Env;
import xin.dayukeji.common.annotation.Client;
import xin.dayukeji.common.annotation.ClientFormat;
import xin.dayukeji.common.annotation.ClientsFormat;
import xin.dayukeji.common.entity.Report;
import xin.dayukeji.common.factory.ReportFactory;
import xin.dayukeji.common.handler.ClientTypeConvertHandler;
import xin.dayukeji.common.handler.ClientTypeHandler;
import xin.dayukeji.common.util.http2.HttpUtil;

@Aspect
@Component("clientTypeAspect")
public class ClientTypeAspect implements Ordered {
    @Autowired
    private ClientTypeConvertHandler clientTypeConvertHandler;

    @Autowired
    private List<ClientTypeHandler> clientTypeHandlerList;

    @Pointcut(value = "execution(@xin.dayukeji.common.annotation.Client * xin.dayukeji..*(..))")
    public void client() {}
    @Pointcut(value = "execution(@xin.dayukeji.common.annotation.ClientsFormat * xin.dayukeji..*(..))")
    public void format() {}
    /**
     * Either annotation is enough to trigger the advice; a method carrying both is still advised
     * once.
     */
    @Around("client() || format()")
    public Object doAround(ProceedingJoinPoint joinPoint) throws Throwable {
        // Spring throws IllegalStateException here when no request is bound to the thread, so this
        // advice only works inside a web request.
        ServletRequestAttributes attributes = (ServletRequestAttributes) RequestContextHolder.currentRequestAttributes();
        HttpServletRequest request = attributes.getRequest();

        String clientToken = request.getHeader(Env.X_CLIENT_TOKEN);
        // A missing header is rejected before the target runs; an empty header value passes this
        // check and is judged by the allowed-client set below.
        if (clientToken == null) {
            return ReportFactory.C_1100_CLIENT_ACCESS_DENIED.error("请修改X-Client-Token为正确内容。");
        }

        try {
            Object[] args = joinPoint.getArgs();  // ### 前置处理

            // Keys are a client token joined with an HTTP method name, e.g. "web" + "GET" gives
            // "webGET", which is the key looked up after the call.
            Map<String, String> kClientMethodVFormat = new HashMap<>();
            // When there are no arguments to read, the whole access check is skipped, the map
            // stays empty and no formatting happens.
            if (args != null) {
                String methodName = joinPoint.getSignature().getName();
                Class<?>[] par = ((MethodSignature)joinPoint.getSignature()).getParameterTypes();
                Class<?> classTarget = joinPoint.getTarget().getClass();
                // The method is resolved on the target's runtime class, so the annotations read
                // are those on the implementation; getMethod only finds public methods and throws
                // NoSuchMethodException otherwise.
                Method methodTarget = classTarget.getMethod(methodName, par);

                methodTarget.getParameterAnnotations();
                ClientsFormat clientsFormat = methodTarget.getDeclaredAnnotation(ClientsFormat.class);

                Set<String> allowedClients = new HashSet<>();

                // The resolved mapping path is the key the handlers use to look up their
                // per-endpoint settings.
                String finalPath = HttpUtil.getMappingPath(classTarget, methodTarget, request);

                // 合并各ClientTypeHandler提供的格式与允许的调用方
                clientTypeHandlerList.forEach(clientTypeHandler -> {
                    // Null list entries are skipped; for a key supplied by more than one handler,
                    // the handler later in the list wins.
                    if (clientTypeHandler != null) {
                        kClientMethodVFormat.putAll(clientTypeHandler.provideFormatMap(finalPath, clientToken, request.getMethod()));
                        allowedClients.addAll(clientTypeHandler.provideAllowClientList(finalPath, request.getMethod()));
                    }
                });

                // 处理@ClientsFormat，注解中的格式覆盖handler提供的格式
                if (clientsFormat != null) {
                    ClientFormat[] clientFormats = clientsFormat.value();
                    for (int i = 0; i < clientFormats.length; i++) {
                        ClientFormat clientFormat = clientFormats[i];
                        // The key uses the string form of clientsFormat.method(), so it only
                        // matches the lookup key when that equals the request's method name, e.g.
                        // type "ios" with GET gives "iosGET".
                        kClientMethodVFormat.put(clientFormat.type() + clientsFormat.method(), clientFormat.format());
                        // Listing a client type in @ClientsFormat also grants it access, as
                        // @Client does.
                        allowedClients.add(clientFormat.type());
                    }
                }
                // 处理@Client
                Client clientAnno = methodTarget.getDeclaredAnnotation(Client.class);
                if (clientAnno != null) {
                    clientAnno.value();
                    allowedClients.addAll(Arrays.asList(clientAnno.value()));
                }

                // Example: allowed {"web","ios"} with token "android" is denied, and the message
                // shows the set as [web,ios] once the quotes are stripped; with an empty set every
                // token passes.
                if (!(allowedClients.size() == 0 || allowedClients.contains(clientToken))) {
                    StringBuilder sb = new StringBuilder("客户端身份无权访问，当前接口仅支持X-Client-Token的值为");
                    sb.append(JSON.toJSONString(allowedClients).replace("\"", "")).append("。");
                    return ReportFactory.C_1100_CLIENT_ACCESS_DENIED.report(null, "不允许访问", sb);
                }
            }

            // The target runs with its original arguments; this advice does not alter them.
            Object result = joinPoint.proceed(args);

            // The format is applied only when every test holds: a format exists for this token and
            // method, the result is a Report with non-null data and no format yet, and the format
            // is neither empty nor "none", so "none" turns formatting off.
            if (kClientMethodVFormat.size() > 0
                    && kClientMethodVFormat.containsKey(clientToken + request.getMethod())
                        && result instanceof Report
                            && ((Report) result).getData() != null
                                && !((Report) result).hasFormat()
                                    && kClientMethodVFormat.get(clientToken + request.getMethod()).length() > 0
                                        && !kClientMethodVFormat.get(clientToken + request.getMethod()).equals("none")) {
                ((Report) result).format(kClientMethodVFormat.get(clientToken + request.getMethod()));

            }

            return result;// ### 后置处理
        } catch (Exception e) {
            // Exceptions are rethrown unchanged, so outer advice sees them as they were.
            throw e;
        }
    }

    /**
     * Linear scan by identity (==), returning true when clazz is one of the array's entries.
     */
    private boolean findIntoInterface(Class<?>[] clazzList, Class<?> clazz) {
        for(int i = 0 ; i < clazzList.length ; i++) {
            if (clazz == clazzList[i]) {
                return true;
            }
        }
        return false;
    }


    @Override
    public int getOrder() {
        // Spring runs advice with a lower order value further out, so this aspect sits inside
        // ControllerAspect (1) and outside OnlyListAspect (300).
        return 200;
    }
}
