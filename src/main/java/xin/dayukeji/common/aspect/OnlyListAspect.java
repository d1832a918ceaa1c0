/*
 * Around advice on methods under xin.dayukeji marked @OnlyList. After the target returns a Report,
 * it may replace the Report's data with the data object's list. Whether it does depends on the
 * annotation, the X-Client-Token header, the clients supplied by OnlyListHandler beans and the
 * Report's own onlyList flag. The swap needs the data's class to declare a field named "list" and
 * a method named getList. With order 300 it runs inside ClientTypeAspect when both apply, so any
 * client format is applied to the already-replaced data.
 */
package xin.dayukeji.common.aspect;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;
import org.aspectj.lang.reflect.MethodSignature;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.Ordered;
import org.springframework.stereotype.Component;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

import xin.dayukeji.Env;
import xin.dayukeji.common.annotation.OnlyList;
import xin.dayukeji.common.entity.Report;
import xin.dayukeji.common.handler.OnlyListHandler;
import xin.dayukeji.common.util.ArraysUtil;
import xin.dayukeji.common.util.http2.HttpUtil;

@Aspect
@Component
public class OnlyListAspect implements Ordered {

    public static Logger logger = LoggerFactory.getLogger(OnlyListAspect.class);

    @Autowired
    private List<OnlyListHandler> onlyListHandlerList;


    @Pointcut("execution(@xin.dayukeji.common.annotation.OnlyList * xin.dayukeji..*(..))")
    public void handle() {
    }

    @Around("handle()")
    public Object around(ProceedingJoinPoint joinPoint) throws Throwable {
        Object result = null;

        ServletRequestAttributes attributes = (ServletRequestAttributes) RequestContextHolder.currentRequestAttributes();
        HttpServletRequest request = attributes.getRequest();

        String client = request.getHeader(Env.X_CLIENT_TOKEN);

        try {
            // The target always runs first; every decision below is made on its result, and
            // non-Report results are returned as they are.
            result = joinPoint.proceed(joinPoint.getArgs());
            if (result instanceof Report) {
                String methodName = joinPoint.getSignature().getName();
                //得到参数的class类型
                Class<?>[] par = ((MethodSignature) joinPoint.getSignature()).getParameterTypes();
                //得到目标的对象
                Class<?> classTarget = joinPoint.getTarget().getClass();

                //通过目标对象和方法名以及参数得到方法
                Method methodTarget = classTarget.getMethod(methodName, par);
                OnlyList onlyList = methodTarget.getDeclaredAnnotation(OnlyList.class);

                Set<String> onlyListClients = new HashSet<>();

                // Clients named by any handler for this path and HTTP method always get the list
                // returned, as must() does.
                onlyListHandlerList.forEach(onlyListHandler -> {
                    onlyListClients.addAll(onlyListHandler.provideOnlyList(HttpUtil.getMappingPath(classTarget, methodTarget, request), request.getMethod()));
                });


                Object data;
                // Since && binds tighter than ||, the list is returned when data is non-null and
                // any of these holds: must(); the client is supplied by a handler; or ignore() is
                // false and (value is empty, or the client matches value via ArraysUtil.match and
                // the Report's flag is not false, or the Report's flag is true). Example: value
                // {"web"}, client "web", flag false leaves the data unchanged.
                if ((data = ((Report) result).getData()) != null && (onlyList.must() || onlyListClients.contains(client) || !onlyList.ignore() && (onlyList.value().length == 0 || (client != null && ArraysUtil.match(client, onlyList.value()) && (((Report) result).getOnlyList() == null || ((Report) result).getOnlyList())) || (((Report) result).getOnlyList() != null && ((Report) result).getOnlyList())))) {
                    Class dataClass = data.getClass();
                    // getDeclaredFields only sees the data class itself, so a "list" field
                    // declared in a superclass is not found.
                    Field[] dataFields = dataClass.getDeclaredFields();

                    boolean hasList = false;
                    if (dataFields != null && dataFields.length > 0) {
                        for (int i = 0; i < dataFields.length; i++) {
                            if (hasList = "list".equals(dataFields[i].getName())) {
                                break;
                            }
                        }
                    }
                    // Data without a "list" field is returned untouched even when the test above
                    // chose list mode.
                    if (!hasList) {
                        return result;
                    }

                    Method[] dataMethods = dataClass.getDeclaredMethods();
                    if (dataMethods != null && dataMethods.length > 0) {
                        for (Method dataMethod : dataMethods) {
                            // The first declared method named getList is called with no arguments;
                            // setAccessible lets non-public getters be used too.
                            if ("getList".equals(dataMethod.getName())) {
                                dataMethod.setAccessible(true);
                                Object list = dataMethod.invoke(data);
                                // A null list or an empty Collection becomes a new empty
                                // ArrayList; any other value, including one that is not a
                                // Collection, becomes the data as it is.
                                if (list == null) {
                                    list = new ArrayList<>();
                                }
                                if ((list instanceof Collection) && ((Collection) list).size() == 0) {
                                    list = new ArrayList<>();
                                }
                                ((Report) result).setData(list);
                                // Returns straight after the first getList is found; when the data
                                // class has no such method, the loop ends and the Report is
                                // returned unchanged.
                                return result;
                            }
                        }
                    }
                }
            }
            return result;
        } catch (Exception e) {
            // Exceptions from the target or the reflective call are rethrown unchanged.
            throw e;
        }
    }

    /**
     * Prints the full stack trace into a StringWriter and returns that text.
     */
    public static String getStackTrace(final Throwable aThrowable) {
        final Writer result = new StringWriter();
        final PrintWriter printWriter = new PrintWriter(result);
        aThrowable.printStackTrace(printWriter);
        return result.toString();
    }


    @Override
    public int getOrder() {
        // The highest order value of the three aspects, so this advice runs innermost, closest to
        // the target.
        return 300;
    }
}
