/*
 * Around advice on every @ResponseBody method under xin.dayukeji except
 * ControllerExceptionAdvice.handle. It records each call as a Log entry and wraps the call with
 * request handling on both sides. Before the call it answers OPTIONS requests at once, enforces a
 * per-IP request count kept in Redis, and reads the client token and session details. After the
 * call it picks the notice language on a Report result. It turns the two base business exceptions
 * into their Report. In the finally block it stores the Log either in Redis or through LogService.
 * With order 1 it is the outermost of the aspects that share this order scale.
 */
package xin.dayukeji.common.aspect;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.sql.Timestamp;
import java.util.Arrays;
import java.util.Date;
import java.util.Optional;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.Ordered;
import org.springframework.stereotype.Component;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

import xin.dayukeji.Env;
import xin.dayukeji.common.dao.log.Log;
import xin.dayukeji.common.dao.log.LogService;
import xin.dayukeji.common.entity.Report;
import xin.dayukeji.common.exception.templet.base.BaseDayuException;
import xin.dayukeji.common.exception.templet.base.BaseServiceException;
import xin.dayukeji.common.factory.ReportFactory;
import xin.dayukeji.common.support.redis.RedisClient;
import xin.dayukeji.common.util.CodeUtil;

@Aspect
@Component
public class ControllerAspect implements Ordered {
    public static Logger logger = LoggerFactory.getLogger(ControllerAspect.class);

    @Autowired
    private LogService logService;

    @Autowired
    private Env env;

    @Autowired
    private RedisClient redisClient;

    @Pointcut(value = "execution(@org.springframework.web.bind.annotation.ResponseBody * xin.dayukeji..*(..))")
    public void log() {}

    @Pointcut(value = "execution( * xin.dayukeji.common.advice.ControllerExceptionAdvice.handle(..))")
    public void handle() {}

    @Around("log() && !handle()")
    public Object doAround(ProceedingJoinPoint joinPoint) throws Throwable {
        // A six-digit random id tags every log line of this call and prefixes the returned error
        // message, so a reply can be matched to its log lines.
        String uid = CodeUtil.getNumberRandom(6);
        Log log = new Log();

        ServletRequestAttributes attributes = (ServletRequestAttributes) RequestContextHolder.currentRequestAttributes();
        HttpServletResponse response = attributes.getResponse();
        HttpServletRequest request = attributes.getRequest();
        // Preflight requests get status 200 and an OK report without running the target, touching
        // the rate counter or writing a Log.
        if ("OPTIONS".equals(request.getMethod())) {
            if(response!=null){
                response.setStatus(200);
            }
            return ReportFactory.S_0_OK.notice("pass");
        }
        // 访问频率限制
        String ip = request.getRemoteAddr();
        // The count is read before it is incremented; with a limit of 100, a stored count of 101
        // is rejected while 100 passes and is then incremented. Rejected requests are neither
        // counted nor logged.
        Integer ipCount = redisClient.get(env.getProject() + ":>" + ip,Integer.class);
        if (ip != null && ipCount != null && ipCount > env.getLimitCount()){
            return ReportFactory.S_2300_SON_SERVER_ERROR.notice("请求过于频繁，请稍后再试。");
        }
        redisClient.increment(env.getProject() + ":>" + ip, env.getRequestLimit());

        log.setIp(ip);
        log.setUrl(String.valueOf(request.getRequestURL()));

        logger.info("[{}] [{}] (p*･ω･)p-~-~ [{}]", uid, request.getMethod(), request.getRequestURL());
        // getSession() creates a session if none exists, so every logged request ends up with one.
        request.getSession().setAttribute(Env.IP, log.getIp());

        Optional<String> clientToken = Optional.ofNullable(request.getHeader(Env.X_CLIENT_TOKEN));
        clientToken.ifPresent((String client) -> {
            log.setClient(client);
            // The token's first ":" segment becomes the project, e.g. "shop:web" gives project
            // "shop"; an empty first segment leaves the project unset.
            String[] token = client.split(":");
            if (token.length >= 1 && token[0] != null && token[0].length() > 0) {
                log.setProject(token[0]);
            }
        });
        // A project mismatch is only logged; the request still continues.
        if (!log.getProject().equals(env.getProject())) {
            logger.error("[{}] [项目错误，可能是无权访问] {}->{} (。-`ω´-)ﾝｰ~-~ {}->{}", uid, log.getProject(), log.getIp(), request.getMethod(), log.getUrl());
        }

        String session = null;
        // When the session header is present, the stored user key is appended, e.g. "abc" and user
        // 42 give "abc::42".
        if ((session = request.getHeader(Env.SESSION_KEY)) != null) {
            HttpSession httpSession = request.getSession();
            if (httpSession != null) {
                session += "::" + httpSession.getAttribute(Env.USER_KEY);
            }
        }

        Object result = null;
        try {
            Object[] args = joinPoint.getArgs();  // ### 前置处理

            result = joinPoint.proceed(args);

            log.setResponse(String.valueOf(result));
            if (result instanceof Report) {
                // A non-empty key list on the Report is copied into the log's outside field.
                if (((Report) result).keyList() != null && ((Report) result).keyList().size() > 0) {
                    log.setOutside(String.valueOf(((Report) result).keyList()));
                }
                // A Report that is not right is logged as an error but still returned as normal.
                if (!((Report) result).isRight()) {
                    logger.error("[{}] [ERROR] (￣‐￣)んー {} {}  \n[REQUEST] {} \n[RESPONSE] {}", uid, log.getIp(), log.getProject(), log.getUrl(), log.getResponse().replace("\n", ""));
                }

                // 多语言控制
                String language = request.getHeader(Env.LANAGUAGE);

                // With a "cn" or "en" header, the matching translation replaces the notice when it
                // exists, and any header value clears both translation fields. Without the header,
                // the Chinese notice is used if present and the translation fields are left as
                // they are.
                if (language != null) {
                    switch (language) {
                        case "cn":
                            if (((Report) result).getCnNotice() != null) {
                                ((Report) result).setNotice(((Report) result).getCnNotice());
                            }
                            break;
                        case "en":
                            if (((Report) result).getEnNotice() != null) {
                                ((Report) result).setNotice(((Report) result).getEnNotice());
                            }
                            break;
                    }
                    ((Report) result).setCnNotice(null);
                    ((Report) result).setEnNotice(null);

                } else {
                    if (((Report) result).getCnNotice() != null) {
                        ((Report) result).setNotice(((Report) result).getCnNotice());
                    }
                }

            }
            return result;// ### 后置处理
        } catch (BaseDayuException | BaseServiceException e) {
            // Business exceptions end here, so the caller receives the exception's Report instead
            // of an error.
            log.setResponse(String.valueOf(e.report()));
            if (e.report().keyList() != null && e.report().keyList().size() > 0) {
                log.setOutside(String.valueOf(e.report().keyList()));
            }
            logger.error("[{}] [ERROR] [{}] (￣‐￣)んー {} {}  \n[REQUEST] {} \n[RESPONSE] {}", uid, log.getIp(), log.getProject(), log.getUrl(), log.getResponse().replace("\n", ""));
            // The id is prefixed to the message, e.g. "[123456]" before the original text, linking
            // the reply to the log lines above.
            return e.report().setMsg("[" + uid + "]" + e.report().getMsg());
        } catch (Exception e) {
            // 系统错误
            log.setResponse("[" + uid + "] [EXCEPTION]" + getStackTrace(e));
            // Other exceptions keep their full stack trace in the log and are rethrown to the
            // outer handler.
            throw e;
        } finally {
            // Calls whose URL contains "/common/log" are never stored, so the log endpoint does
            // not record itself.
            if (!log.getUrl().contains("/common/log")) {
                log.setUserKey(session);
                log.setClass_name(joinPoint.getSignature().getDeclaringTypeName());
                log.setMethod(joinPoint.getSignature().getName());
                log.setArgs(Arrays.toString(joinPoint.getArgs()));
                log.setTime(new Timestamp(new Date().getTime()));

                try {
                    // An enableLog of 0 stores the entry in Redis with an expiry, under a key
                    // built from project, IP and the entry's time in milliseconds; any other value
                    // saves it through LogService.
                    if (env.getEnableLog() == 0) {
                        redisClient.setWithCopy(env.getProject() + ":" + "log:" + log.getIp() + log.getTime().getTime(), log.getMethod(), log, env.getLogExpireTime().longValue());
                    } else {
                        logService.save(log);
                    }
                } catch (Exception e) {
                    // Storage failures are only logged, so they never replace the result or the
                    // exception leaving the finally block.
                    logger.error("[{}] [SUPER_ERROR] {}", uid, e);
                }
            }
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
        // The lowest order value here, so this advice wraps the client check and the list
        // handling.
        return 1;
    }
}
