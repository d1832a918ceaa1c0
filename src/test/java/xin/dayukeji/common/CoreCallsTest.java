/*
 * Calls the shared Redis client, the Redis lock, the map-backed web sessions and the JDBC and DAO
 * helpers through beans taken from the running service. Redis keys carry a random prefix so that
 * runs do not collide, and they are deleted by that prefix afterwards. The saved log row uses a
 * random client value, so queries match only this run's row.
 */
package xin.dayukeji.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.sql.Date;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.junit.Test;

import xin.dayukeji.TestApp;
import xin.dayukeji.common.dao.log.Log;
import xin.dayukeji.common.dao.log.LogDao;
import xin.dayukeji.common.dao.log.LogService;
import xin.dayukeji.common.dao.log.TimeDao;
import xin.dayukeji.common.factory.impl.WebSessionFactoryMapTemplate;
import xin.dayukeji.common.jdbc.JDBCUtils;
import xin.dayukeji.common.support.redis.RedisClient;
import xin.dayukeji.common.support.redis.RedisLockService;
import xin.dayukeji.common.util.CodeUtil;

/**
 * 使用方项目调用的公共组件，各自对真实的MariaDB与Redis调用一次
 */
public class CoreCallsTest {

    /**
     * Milliseconds in one day, used to build ranges of plus or minus one day and plus or minus 365
     * days.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;

    @Test
    public void redisClientAndLock() throws Exception {
        RedisClient redis = TestApp.bean(RedisClient.class);
        String prefix = "h1test:" + CodeUtil.generateString(6) + ":";
        redis.set(prefix + "text", "值");
        assertEquals("值", redis.get(prefix + "text"));
        Log log = new Log().setUrl("http://h1/url").setMethod("m");
        // After this call, the key reads back "m" through get, while getCopy returns the Log
        // object stored beside it.
        redis.setWithCopy(prefix + "log", "m", log);
        assertEquals("m", redis.get(prefix + "log"));
        assertEquals("http://h1/url", redis.getCopy(prefix + "log", Log.class).getUrl());
        // Two increments on a fresh key read back as 2, so the first increment starts the count at
        // 1.
        redis.increment(prefix + "count", 10L);
        redis.increment(prefix + "count", 10L);
        assertEquals(Integer.valueOf(2), redis.get(prefix + "count", Integer.class));
        // 并发自增不丢计数
        ExecutorService pool = Executors.newFixedThreadPool(8);
        List<Future<?>> calls = new ArrayList<>();
        // 200 increments spread over 8 threads must total exactly 200, so concurrent calls lose no
        // count.
        for (int i = 0; i < 200; i++) {
            calls.add(pool.submit(() -> redis.increment(prefix + "many", 10L)));
        }
        for (Future<?> call : calls) {
            call.get();
        }
        assertEquals(Integer.valueOf(200), redis.get(prefix + "many", Integer.class));
        // Every key under the prefix is removed, which the two null reads below confirm.
        redis.deleteByPrex(prefix);
        assertNull(redis.get(prefix + "text"));
        assertNull(redis.get(prefix + "count"));

        RedisLockService lock = TestApp.bean(RedisLockService.class);
        String key = prefix + "lock";
        assertTrue(lock.lock(key));
        // The key is still held, so this second attempt returns false.
        assertFalse(lock.lock(key, 1000L, 1, 10L));
        assertTrue(lock.releaseLock(key));
        assertTrue(lock.lock(key));
        assertTrue(lock.releaseLock(key));
        // 锁过期后由另一个线程取得，原持有者的释放不删除它
        assertTrue(lock.lock(key, 100L));
        // The sleep is twice the 100L passed to lock, so the first hold has lapsed before another
        // thread asks.
        Thread.sleep(200);
        // The lock is taken from a pool thread. This thread then no longer holds it: its release
        // returns false and its next lock attempt is refused.
        assertTrue(pool.submit(() -> lock.lock(key)).get());
        assertFalse(lock.releaseLock(key));
        assertFalse(lock.lock(key));
        pool.shutdown();
    }

    @Test
    public void mapSessions() throws Exception {
        WebSessionFactoryMapTemplate sessions = TestApp.bean(WebSessionFactoryMapTemplate.class);
        // add returns a session string prefixed with the type "h1web:". getId maps that string
        // back to 42, and logout clears both the session lookup and the id/type pairing.
        String session = sessions.add("h1web", 42);
        assertTrue(session.startsWith("h1web:"));
        assertEquals(Integer.valueOf(42), sessions.getId(session));
        assertTrue(sessions.hasKey(42, "h1web"));
        sessions.logout(session, "h1web");
        assertFalse(sessions.hasKey(42, "h1web"));
        assertNull(sessions.getId(session));

    }

    @Test
    @SuppressWarnings("unchecked")
    public void jdbcAndDailyCounts() throws Exception {
        // A random client value keeps the count and the lookups below limited to the single row
        // saved here.
        String client = "h1cnt:" + CodeUtil.generateString(8);
        TestApp.bean(LogDao.class).save(new Log().setClient(client).setMethod("h1jdbc").setTime(new Timestamp(System.currentTimeMillis())));
        JDBCUtils<Log> jdbc = TestApp.bean(JDBCUtils.class);
        List<Log> logs = jdbc.queryList("select id, client, project, time from log where client = '" + client + "'", Log.class);
        assertEquals(1, logs.size());
        assertEquals(client, logs.get(0).getClient());
        // No project was set on the saved Log, so the test expects this default value to have been
        // stored.
        assertEquals("unkonw", logs.get(0).getProject());
        assertTrue(logs.get(0).getId() > 0);
        assertEquals(1, jdbc.queryCount("select count(*) from log where client = '" + client + "'"));

        // createTime fills the time table. The 731 rows from now minus 365 days to now plus 365
        // days mean one row per day: 365 + 1 + 365.
        TestApp.bean(LogService.class).createTime();
        long now = System.currentTimeMillis();
        assertEquals(731, TestApp.bean(TimeDao.class).findByTimeBetween(new Date(now - 365 * DAY), new Date(now + 365 * DAY)).size());
        // Returns one count per day from yesterday to tomorrow: 0, then 1 for the row saved above,
        // then 0.
        List<Long> counts = TestApp.bean(LogDao.class).countByTimeFormatIn(new Date(now - DAY), new Date(now + DAY), client);
        assertEquals(3, counts.size());
        assertEquals(Long.valueOf(0), counts.get(0));
        assertEquals(Long.valueOf(1), counts.get(1));
        assertEquals(Long.valueOf(0), counts.get(2));
    }
}
