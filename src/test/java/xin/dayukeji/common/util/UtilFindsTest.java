/*
 * Checks date, number, reflection, signing and HTTP helpers on inputs each test builds for itself:
 * fixed calendar dates, a local HttpServer on a free port, and a port that was opened and then
 * closed, so nothing leaves loopback.
 */
package xin.dayukeji.common.util;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

import xin.dayukeji.common.entity.Report;
import xin.dayukeji.common.exception.templet.base.BaseDayuException;
import xin.dayukeji.common.util.http.API;
import xin.dayukeji.common.util.http.DayuAPI;
import xin.dayukeji.common.util.http.HttpContainsUtil;
import xin.dayukeji.common.util.http.OkHttpUtil;
import xin.dayukeji.common.util.http2.HttpClient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

public class UtilFindsTest {

    private static Date at(int year, int month, int day, int hour, int minute) {
        Calendar c = Calendar.getInstance();
        // clear() zeroes seconds and milliseconds so equal arguments give equal dates; the month
        // is taken 1-based and shifted to Calendar's 0-based month.
        c.clear();
        c.set(year, month - 1, day, hour, minute);
        return c.getTime();
    }

    @Test
    public void dateUtils() {
        // 7: 2024-01-05 is a Friday, 2024-01-06 a Saturday
        assertFalse(DateUtils.isWeekend(at(2024, 1, 5, 12, 0)));
        assertTrue(DateUtils.isWeekend(at(2024, 1, 6, 12, 0)));

        // 11
        Date start = new Date(0);
        // Splitting 0 to 2000 ms in 1000 ms steps keeps both ends and gives 0, 1000 and 2000; the
        // last check shows the caller's start date is not moved.
        List<Date> list = DateUtils.split(start, new Date(2000), 1000);
        assertEquals(3, list.size());
        assertEquals(0, list.get(0).getTime());
        assertEquals(1000, list.get(1).getTime());
        assertEquals(2000, list.get(2).getTime());
        assertEquals(0, start.getTime());

        // 17
        Calendar later = Calendar.getInstance();
        // Birthdays one day either side of exactly 20 years ago: one a day after the anniversary
        // is still 19 and one a day before is 20, so age counts only completed years.
        later.add(Calendar.YEAR, -20);
        Calendar earlier = (Calendar) later.clone();
        later.add(Calendar.DAY_OF_MONTH, 1);
        earlier.add(Calendar.DAY_OF_MONTH, -1);
        assertEquals(19, DateUtils.age(later.getTimeInMillis()));
        assertEquals(20, DateUtils.age(earlier.getTimeInMillis()));

        // 19
        Date afternoon = at(2024, 1, 5, 15, 30);
        assertEquals("2024-01-05 15:30", DateUtils.getFormatInMM().format(afternoon));
        assertEquals("01-05 15:30", DateUtils.getFormatInMMNoYY().format(afternoon));
    }

    @Test
    public void numberUtil() {
        // 16
        assertEquals(Integer.valueOf(12345678), NumberUtil.getInteger(12345678.9));
        // getInteger truncates toward zero: 12345678.9 gives 12345678, and -2.7 gives -2 rather
        // than -3.
        assertEquals(Integer.valueOf(-2), NumberUtil.getInteger(-2.7));
    }

    /**
     * The static fields sit beside the private instance field so the test shows mapToBeans filling
     * name through reflection while leaving shared as it was.
     */
    public static class Bean {
        private static final long serialVersionUID = 1L;
        public static String shared = "kept";
        private String name;
    }

    @Test
    public void reflectUtil() {
        // 14
        Map<String, Object> map = new HashMap<>();
        map.put("name", "a");
        Bean bean = ReflectUtil.mapToBeans(map, Bean.class);
        assertNotNull(bean);
        assertEquals("a", bean.name);
        assertEquals("kept", Bean.shared);
    }

    public static class SignParam extends DayuAPI.Param {
        public String action = "Ping";
    }

    @Test
    public void apiSign() {
        // 18: an API without a param signs the query already in its URL
        String url = "https://example.com/v2/index.php";
        String withParam = new API<>(url, new SignParam(), API.METHOD.GET).toTencentSin("key", CodeUtil.SecretType.HmacSHA1);
        String inUrl = new API<SignParam>(url + "?action=Ping", API.METHOD.GET).toTencentSin("key", CodeUtil.SecretType.HmacSHA1);
        // Both calls use the same key and HmacSHA1, so the two signatures can differ only through
        // where the query comes from.
        assertEquals(withParam, inUrl);
    }

    @Test
    public void okHttpUtil() throws Exception {
        // 8
        int port;
        // Binding port 0 picks a free port, and closing the socket at once leaves nothing
        // listening, so the GET is refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        Object before = HttpContainsUtil.SERVER_CONNECTION_ERROR.getMsg();
        API<DayuAPI.Param> api = new API<>("http://127.0.0.1:" + port + "/x", API.METHOD.GET);
        // Two failures must give equal messages with status -1 in a new Report each time, while
        // the shared SERVER_CONNECTION_ERROR keeps its original message.
        Object first = OkHttpUtil.get(api).getMsg();
        Report second = OkHttpUtil.get(api);
        assertEquals(-1, second.getStatus());
        assertEquals(first, second.getMsg());
        assertNotSame(HttpContainsUtil.SERVER_CONNECTION_ERROR, second);
        assertEquals(before, HttpContainsUtil.SERVER_CONNECTION_ERROR.getMsg());
    }

    @Test
    public void httpClient() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = "ok".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(body);
            }
        });
        server.start();
        try {
            int port = server.getAddress().getPort();

            // 12
            assertEquals("ok", HttpClient.get("http://127.0.0.1:" + port + "/x?next=https"));

            // 15: the certificate headers stay in the caller's map, and an unmodifiable map is accepted
            Map<String, String> headers = new HashMap<>();
            headers.put("https-type", "p12");
            headers.put("https-key", "secret");
            headers.put("https-secret-path", new File(System.getProperty("java.io.tmpdir"), "missing-" + System.nanoTime() + ".p12").getPath());
            for (Map<String, String> header : new Map[]{headers, Collections.unmodifiableMap(headers)}) {
                try {
                    HttpClient.get("https://127.0.0.1:" + port + "/", header);
                    fail();
                } catch (BaseDayuException e) {
                    // the certificate file does not exist
                }
                // A count of 3 after each attempt shows HttpClient removed none of the https-*
                // entries from the caller's map.
                assertEquals(3, headers.size());
            }
        } finally {
            // stop(0) closes the server without waiting for exchanges to finish.
            server.stop(0);
        }
    }
}
