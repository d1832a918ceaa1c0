/*
 * Starts the service once through TestApp and checks what startup leaves behind. The pid file must
 * hold this JVM's process id, and the log, time and file tables must exist in the current schema.
 * The hello endpoint must answer with a JSON report, and a String return must stay plain text.
 */
package xin.dayukeji;

import static org.junit.Assert.assertEquals;

import java.lang.management.ManagementFactory;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Collections;

import org.junit.Test;

import xin.dayukeji.common.jdbc.JDBCUtils;

/**
 * 启动：CommonApplication.main 启动服务，写pid文件，建表，hello接口（经@OnlyList仍返回原数据），String回复为纯文本
 */
public class StartTest {

    @Test
    public void startsAndAnswersHello() throws Exception {
        TestApp.start();
        // The runtime MXBean name is usually "pid@host", so the part before '@' is taken as the
        // pid.
        String pid = ManagementFactory.getRuntimeMXBean().getName().split("@")[0];
        assertEquals(pid, new String(Files.readAllBytes(Paths.get("target/application.pid")), StandardCharsets.UTF_8).trim());
        // A count of 3 means all three named tables exist in the connected database.
        assertEquals(3, TestApp.bean(JDBCUtils.class).queryCount("select count(*) from information_schema.tables "
                + "where table_schema = database() and table_name in ('log', 'time', 'file')"));
        assertEquals("{\"data\":\"Hello World!\",\"msg\":\"成功\",\"notice\":\"成功\",\"status\":0}",
                TestApp.call("GET", "/helloworld/abc/1234", null, null, null));
        // String返回值仍为纯文本（fastjson只负责JSON对象）
        assertEquals("success", TestApp.call("POST", "/common/aliEcho", Collections.singletonMap("Accept", "application/json"), null, null));
    }
}
