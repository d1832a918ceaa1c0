/*
 * Drives the running service over HTTP to check the web layer. The checks cover client-token rules
 * on /template, request logging to the database or to Redis, per-address rate limiting, log-list
 * search filters, and how exceptions become status codes. ProbeController adds endpoints the
 * project lacks. Request logs are saved asynchronously, so tests wait for them through logs().
 * Tests that change Env settings restore them in finally blocks, because every test shares one
 * service instance.
 */
package xin.dayukeji.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.Test;
import org.springframework.util.StreamUtils;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;

import xin.dayukeji.Env;
import xin.dayukeji.TestApp;
import xin.dayukeji.common.dao.log.Log;
import xin.dayukeji.common.dao.log.LogDao;
import xin.dayukeji.common.entity.Report;
import xin.dayukeji.common.exception.templet.base.BaseServiceException;
import xin.dayukeji.common.factory.ReportFactory;
import xin.dayukeji.common.services.log.api.LogListRequest;
import xin.dayukeji.common.support.redis.RedisClient;
import xin.dayukeji.common.util.CodeUtil;

/**
 * 核心web功能，均经HTTP调用运行中的服务
 */
public class CoreWebTest {

    /** 测试用接口：项目中没有返回多语言提示或抛出意外异常的接口（组件扫描会注册它） */
    @RestController
    public static class ProbeController {
        /**
         * The format lists fields a and b while the data holds a and c. The test expects data
         * {"a":1}: c is dropped, and b is logged as outside "[b]". The language header chooses
         * between the Chinese and English notice.
         */
        @GetMapping("/h1probe/lang")
        @ResponseBody
        public Report lang() {
            JSONObject data = new JSONObject();
            data.put("a", 1);
            data.put("c", 3);
            return ReportFactory.S_0_OK.report(data).setCnNotice("中文").setEnNotice("english")
                    .format("{\"data\":{\"a\":0,\"b\":0},\"status\":0}");
        }

        @GetMapping("/h1probe/fail")
        @ResponseBody
        public Report fail() {
            // An unchecked exception, used to see the generic status-2000 reply.
            throw new IllegalStateException("h1 boom");
        }

        @GetMapping("/h1probe/service")
        @ResponseBody
        public Report service() {
            // Throws a service exception carrying the project report. The reply's msg is expected
            // to be a six-digit bracketed prefix followed by the given text.
            throw new BaseServiceException("h1") {
            }.report(ReportFactory.P_9000_PROJECT_ERROR.error("业务失败"));
        }
    }

    private static Map<String, String> header(String name, String value) {
        return Collections.singletonMap(name, value);
    }

    /** 请求日志异步保存，等它出现 */
    private static List<Log> logs(LogListRequest request) throws Exception {
        List<Log> logs = Collections.emptyList();
        // Tries up to 50 times with a 100 ms pause, about 5 seconds in all, and stops at the first
        // non-empty result. If nothing appears, the list stays empty and the caller's get(0)
        // throws.
        for (int i = 0; i < 50 && logs.isEmpty(); i++) {
            Thread.sleep(100);
            logs = TestApp.bean(LogDao.class).findAll(request.search());
        }
        return logs;
    }

    /** 从另一个本机地址发出的GET，返回整个HTTP回复 */
    private static String getFrom(String host, String path) throws Exception {
        URL url = new URL(TestApp.url(path));
        try (Socket socket = new Socket()) {
            socket.bind(new InetSocketAddress(host, 0));
            socket.connect(new InetSocketAddress(url.getHost(), url.getPort()));
            // With HTTP/1.0 and no keep-alive, the server closes the connection after replying.
            // That lets copyToString read to the end of the stream, headers included, so callers
            // test the reply with contains.
            socket.getOutputStream().write(("GET " + path + " HTTP/1.0\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
            return StreamUtils.copyToString(socket.getInputStream(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void templateChecksClientAndFormatsLogList() throws Exception {
        // Makes at least one logged request, so the log list returned by /template below is
        // non-empty.
        TestApp.call("GET", "/helloworld/h1tpl/1234", null, null, null);
        // A missing token and a wrong token both give status 1100, but with different messages.
        JSONObject none = TestApp.get("/template", null);
        assertEquals(1100, none.getIntValue("status"));
        assertEquals("请修改X-Client-Token为正确内容。", none.getString("msg"));
        JSONObject other = TestApp.get("/template", header("X-Client-Token", "common:web"));
        assertEquals(1100, other.getIntValue("status"));
        assertEquals("客户端身份无权访问，当前接口仅支持X-Client-Token的值为[common:manager]。", other.getString("msg"));

        String session = "h1s" + CodeUtil.generateString(8);
        Map<String, String> headers = new java.util.HashMap<>();
        headers.put("X-Client-Token", "common:manager");
        headers.put("session", session);
        JSONObject ok = TestApp.get("/template", headers);
        assertEquals(0, ok.getIntValue("status"));
        assertEquals("hi", ok.getString("notice"));
        assertEquals("错误信息", ok.getString("msg"));
        JSONArray list = ok.getJSONArray("data");
        assertTrue(list.size() > 0 && list.size() <= 50);
        Set<String> allowed = new HashSet<>(Arrays.asList("id", "method", "project", "response", "time", "url"));
        for (Object item : list) {
            // Each item may carry only the six listed fields, which shows the list is trimmed to
            // them.
            assertTrue(item.toString(), allowed.containsAll(((JSONObject) item).keySet()));
        }
        // @ClientParam参数由ClientTypeParamResolver经默认ClientTypeConvertHandler给出
        Log log = logs(new LogListRequest().setArgs(session)).get(0);
        assertTrue(log.getArgs(), log.getArgs().contains("{\"token\":\"common:manager\"}"));
        assertEquals("common", log.getProject());
        assertEquals(session + "::null", log.getUserKey());
    }

    @Test
    public void requestLogGoesToDatabaseOrRedis() throws Exception {
        String tag = "h1db" + CodeUtil.generateString(8);
        // The project is the part of the token before the colon: "h1proj:web" gives "h1proj".
        TestApp.call("GET", "/helloworld/" + tag + "/1234", header("X-Client-Token", "h1proj:web"), null, null);
        Log log = logs(new LogListRequest().setArgs(tag)).get(0);
        assertEquals("h1proj:web", log.getClient());
        assertEquals("h1proj", log.getProject());
        assertEquals("127.0.0.1", log.getIp());
        assertEquals("helloworld", log.getMethod());
        assertEquals("xin.dayukeji.common.controller.BaseController", log.getClass_name());
        assertTrue(log.getUrl().endsWith("/helloworld/" + tag + "/1234"));
        assertTrue(log.getResponse().contains("Hello World!"));

        // 格式中有而数据中没有的字段记为outside；language头决定notice
        JSONObject lang = TestApp.get("/h1probe/lang", header("language", "en"));
        assertEquals("english", lang.getString("notice"));
        assertEquals("{\"a\":1}", lang.getString("data"));
        assertFalse(lang.containsKey("enNotice") || lang.containsKey("cnNotice"));
        assertEquals("中文", TestApp.get("/h1probe/lang", header("language", "cn")).getString("notice"));
        Log probe = logs(new LogListRequest().setMethod("lang")).get(0);
        assertEquals("[b]", probe.getOutside());

        Env env = TestApp.bean(Env.class);
        RedisClient redis = TestApp.bean(RedisClient.class);
        String redisTag = "h1redis" + CodeUtil.generateString(8);
        // Logging level 0 sends the request log to Redis instead of the database. The finally
        // block puts 1 back, so later tests log to the database again.
        env.setEnableLog(0);
        try {
            TestApp.call("GET", "/helloworld/" + redisTag + "/1234", null, null, null);
        } finally {
            env.setEnableLog(1);
        }
        Log copy = null;
        // Scans the copy keys under "common:log:". For the matching log, the same key without the
        // COPY prefix holds the method name, and the key ends with the log time in milliseconds.
        for (String key : redis.redisTemplate.keys(RedisClient.COPY + "common:log:*")) {
            Log found = redis.get(key, Log.class);
            if (found != null && found.getUrl().contains(redisTag)) {
                assertEquals("helloworld", redis.get(key.substring(RedisClient.COPY.length())));
                assertTrue(key.endsWith(String.valueOf(found.getTime().getTime())));
                copy = found;
            }
        }
        assertTrue(copy != null && copy.getArgs().contains(redisTag));
        // The log went only to Redis, so the database has no row for this tag.
        assertTrue(TestApp.bean(LogDao.class).findAll(new LogListRequest().setArgs(redisTag).search()).isEmpty());
    }

    @Test
    public void requestLimitRefusesUntilWindowPassed() throws Exception {
        Env env = TestApp.bean(Env.class);
        RedisClient redis = TestApp.bean(RedisClient.class);
        Long count = env.getLimitCount();
        Long seconds = env.getRequestLimit();
        // Clears the rate counters under "common:>", so earlier requests from this address do not
        // count toward the limit.
        redis.deleteByPrex("common:>");
        // With a limit of 2 in a 2-second window, the loop expects three replies with status 0 and
        // only the fourth to be refused with 2300.
        env.setLimitCount(2L);
        env.setRequestLimit(2L);
        try {
            for (int i = 0; i < 3; i++) {
                assertEquals(0, TestApp.get("/helloworld/h1limit/1234", null).getIntValue("status"));
            }
            JSONObject refused = TestApp.get("/helloworld/h1limit/1234", null);
            assertEquals(2300, refused.getIntValue("status"));
            assertEquals("请求过于频繁，请稍后再试。", refused.getString("notice"));
            // 另一个客户端地址有自己的计数
            assertTrue(getFrom("127.0.0.2", "/helloworld/h1limit/1234").contains("\"status\":0"));
            Thread.sleep(2100);
            assertEquals(0, TestApp.get("/helloworld/h1limit/1234", null).getIntValue("status"));
        } finally {
            // Restores the original limits and clears the counters, so other tests are not
            // throttled.
            env.setLimitCount(count);
            env.setRequestLimit(seconds);
            redis.deleteByPrex("common:>");
        }
    }

    @Test
    public void logListFiltersBySearchRules() throws Exception {
        String tag = CodeUtil.generateString(10);
        for (int i = 0; i < 2; i++) {
            JSONObject log = new JSONObject();
            log.put("project", "p" + tag + "x");
            log.put("method", "m" + tag + i);
            log.put("args", "a" + tag + "z");
            log.put("outside", "o" + tag);
            // The two times are 60 s and 59 s ago. The first entry in the results is expected to
            // be method ...1, so the list is ordered newest first.
            log.put("time", System.currentTimeMillis() - 60000 + i * 1000);
            assertEquals(0, TestApp.json("POST", "/common/log", null, log).getIntValue("status"));
        }
        String query = "/common/log?page=1&count=10&project=" + tag;
        JSONArray found = new JSONArray();
        for (int i = 0; i < 50 && found.size() < 2; i++) {
            Thread.sleep(100);
            found = TestApp.get(query, null).getJSONArray("data");
        }
        assertEquals(2, found.size());
        assertEquals("m" + tag + "1", found.getJSONObject(0).getString("method"));
        // Project "p<tag>x" matches project=<tag>, so project filters by substring. Method matches
        // "m<tag>0" but not a bare <tag>, so method is not a substring match.
        assertEquals(1, TestApp.get(query + "&method=m" + tag + "0", null).getJSONArray("data").size());
        assertEquals(0, TestApp.get(query + "&method=" + tag, null).getJSONArray("data").size());
        // Args "a<tag>z" matches "<tag>z" together with outside "o<tag>". Outside does not match a
        // bare <tag>, so outside, like method, is not matched by substring.
        assertEquals(2, TestApp.get(query + "&args=" + tag + "z&outside=o" + tag, null).getJSONArray("data").size());
        assertEquals(0, TestApp.get(query + "&outside=" + tag, null).getJSONArray("data").size());
        // Page numbers start at 1 here. page=0 ends in a 1000 reply whose msg carries the paging
        // error.
        JSONObject pageZero = TestApp.get("/common/log?page=0&count=10", null);
        assertEquals(1000, pageZero.getIntValue("status"));
        assertTrue(pageZero.getString("msg"), pageZero.getString("msg").contains("Page index"));
    }

    @Test
    public void exceptionsBecomeReports() throws Exception {
        // A path value that the endpoint does not accept becomes status 1000 with the
        // parameter-error notice.
        JSONObject wrongType = TestApp.get("/common/file/abc", null);
        assertEquals(1000, wrongType.getIntValue("status"));
        assertEquals("参数错误", wrongType.getString("notice"));
        // A JSON content type with no body gives status 1000 with the bad-request-data notice.
        JSONObject noBody = JSONObject.parseObject(TestApp.call("POST", "/common/log", null, "application/json", null));
        assertEquals(1000, noBody.getIntValue("status"));
        assertEquals("错误的请求数据", noBody.getString("notice"));
        // An unexpected exception in a handler becomes status 2000 with a generic server-error
        // msg.
        JSONObject fail = TestApp.get("/h1probe/fail", null);
        assertEquals(2000, fail.getIntValue("status"));
        assertEquals("服务端出现异常", fail.getString("msg"));
        String msg = TestApp.get("/h1probe/service", null).getString("msg");
        assertTrue(msg, msg.matches("\\[\\d{6}]业务失败"));
    }
}
