/*
 * Provides a distributed lock in Redis. A lock is a key, prefixed with the project name, set only
 * if absent, with a millisecond expiry and a value naming this JVM instance and thread. Release
 * runs a Lua script that deletes the key only while its value still names the current holder. A
 * lock that expired and was taken by another holder is therefore left alone. Callers must release
 * from the same thread that locked, because the holder value includes the thread id.
 */
package xin.dayukeji.common.support.redis;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.dao.DataAccessException;
import org.springframework.data.redis.connection.RedisConnection;
import org.springframework.data.redis.connection.ReturnType;
import org.springframework.data.redis.core.RedisCallback;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.stereotype.Service;

import java.nio.charset.StandardCharsets;

import redis.clients.jedis.JedisCommands;

import xin.dayukeji.Env;
import xin.dayukeji.common.util.CodeUtil;

@Service
public class RedisLockService {

    @Autowired
    private RedisTemplate<String, Object> template;
    @Autowired
    private Env env;

    //独占锁的默认有效时长，单位毫秒
    private static final long LOCK_EXPIRE = 2000L;

    //锁的持有者：本实例与线程，释放时只删除自己持有的锁
    private static final String OWNER = CodeUtil.getUUID();

    /**
     * Check and delete run as one script, so no other client's write can fall between them. The
     * script returns 1 when it deletes the key and 0 otherwise.
     */
    private static final byte[] RELEASE = ("if redis.call('get', KEYS[1]) == ARGV[1] then return redis.call('del', KEYS[1]) "
            + "else return 0 end").getBytes(StandardCharsets.UTF_8);

    private static String holder() {
        return OWNER + ":" + Thread.currentThread().getId();
    }


    /**
     * 获取锁
     *
     * @param key        锁的名称
     * @param keepTime   锁的存活时间
     * @param retryTimes 重试次数
     * @param sleepTime  没有拿到锁后等待的时间，单位毫秒
     * @return 返回true获取锁成功，返回false获取锁失败
     */
    public boolean lock(String key,
                        long keepTime,
                        int retryTimes,
                        long sleepTime) {
        // Tries once, then up to retryTimes more, sleeping sleepTime ms before each retry.
        // retryTimes 3 with sleepTime 100 means at most 4 tries and about 300 ms of waiting. An
        // interrupt restores the flag and returns false.
        boolean locked = lock(key, keepTime);
        while (!locked && retryTimes-- > 0) {
            try {
                Thread.sleep(sleepTime);
                locked = lock(key, keepTime);
            } catch (InterruptedException e) {
                e.printStackTrace();
                Thread.currentThread().interrupt();
                return false;
            }
        }
        return locked;
    }

    /**
     * 获取锁
     *
     * @param key 锁的名称
     * @return
     */
    public boolean lock(String key) {
        return lock(key, LOCK_EXPIRE);
    }

    /**
     * 获取锁,原子操作
     *
     * @param key 锁名称
     * @return 成功true，失败false
     */
    public boolean lock(final String key, final Long keepTime) {
        final String lockKey = env.getProject() + ":" + key;
        return template.execute(new RedisCallback<Boolean>() {
            @Override
            public Boolean doInRedis(RedisConnection connection) throws DataAccessException {
                JedisCommands commands = (JedisCommands) connection.getNativeConnection();
                // NX sets the key only if it is absent, and PX makes it expire after keepTime ms,
                // so a lock that is never released blocks others for at most that long. Only a
                // successful set replies "OK".
                String acquire = commands.set(lockKey, holder(), "NX", "PX", keepTime);

                return "OK".equals(acquire);
            }
        });
    }

    /**
     * 手动释放锁
     *
     * @param key 锁的名称
     */
    public boolean releaseLock(String key) {
        String lockKey = env.getProject() + ":" + key;
        Long deleted = template.execute(new RedisCallback<Long>() {
            @Override
            public Long doInRedis(RedisConnection connection) throws DataAccessException {
                return connection.eval(RELEASE, ReturnType.INTEGER, 1,
                        lockKey.getBytes(StandardCharsets.UTF_8), holder().getBytes(StandardCharsets.UTF_8));
            }
        });
        // False when the key was already gone or now belongs to another holder.
        return deleted != null && deleted > 0;
    }
}
