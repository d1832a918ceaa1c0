/*
 * Thin helper over a Spring RedisTemplate with String keys. It offers plain and typed reads,
 * writes that always carry a TTL in seconds, deletion by name or by pattern, a counter with a
 * fixed window, and a watched hash write. Typed reads rebuild an object from the stored value's
 * toString() with fastjson. A copy can be stored beside a key under the COPY prefix and lives 30
 * seconds longer, so getCopy can still answer for a short time after the main entry expires.
 */
package xin.dayukeji.common.support.redis;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.dao.DataAccessException;
import org.springframework.data.redis.core.RedisOperations;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.data.redis.core.SessionCallback;
import org.springframework.stereotype.Component;

import xin.dayukeji.Env;

@Component
public class RedisClient {

    /**
     * Prefix for the companion copy written by setWithCopy and read by getCopy. With an expire
     * time of 600, the main key lives 600 s and the copy 630 s.
     */
    public static final String COPY = "copy:";

    public static final String LOG = "log:";

    @Autowired
    public RedisTemplate<String, Object> redisTemplate;

    @Autowired
    private Env env;

    /**
     * 获取字符串
     */
    @SuppressWarnings("unchecked")
    public <T> T get(String key) {
        // Unchecked cast: the caller's type must match what the template's serializer returns, or
        // a ClassCastException appears at the call site.
        return (T) redisTemplate.opsForValue().get(key);
    }

    /**
     * 获取JSON字符串并转换为对象
     */
    public <T> T get(String key, Class<T> clazz) {
        Object o = get(key);
        if (o == null) {
            return null;
        }
        return JSON.<T>parseObject(o.toString(), clazz);
    }

    /**
     * 获取JSON字符串并转换为对象
     */
    public <T> List<T> getList(String key, Class<T> clazz) {

        // The stored value must be a list, and each element is re-parsed from its toString() form
        // into one object.
        List<Object> items = (List<Object>) get(key);

        if (items == null) {
            return null;
        }
        List<T> list = new ArrayList<>();
        for (Object  item:items){
            list.add(JSON.<T>parseObject(item.toString(), clazz));
        }
        return list;
    }

    /**
     * 获取JSON字符串并转换为对象
     */
    public <T> T getCopy(String key, Class<T> clazz) {
        Object o = get(COPY + key);
        if (o == null) {
            return null;
        }
        return JSON.<T>parseObject(o.toString(), clazz);
    }

    /**
     * 缓存字符串, 同时设置缓存过期时间(秒)
     */
    public void set(String key, Object value) {
        set(key, value,  env.getRedisExpireTime());
    }

    /**
     * 缓存字符串, 同时设置缓存过期时间(秒)
     */
    public void setWithCopy(String key, Object value, Object copy) {
        set(key, value, env.getRedisExpireTime());
        set(COPY + key, copy, env.getRedisExpireTime() + 30);
    }

    /**
     * 缓存字符串, 同时设置缓存过期时间(秒)
     */
    public void setWithCopy(String key, Object value, Object copy, long timeout) {
        set(key, value, timeout);
        set(COPY + key, copy, timeout + 30);
    }

    /**
     * 缓存字符串, 同时设置缓存过期时间(秒)
     */
    public void set(String key, Object value, long timeout) {
        // Every write goes through here, and timeout is in seconds, so set(key, v, 60) keeps the
        // entry for one minute.
        redisTemplate.opsForValue().set(key, value, timeout, TimeUnit.SECONDS);
    }

    /**
     * 删除缓存
     */
    public void delete(String key) {
        redisTemplate.delete(key);
    }

    public void deleteWithCopy(String key) {
        redisTemplate.delete(key);
        redisTemplate.delete(COPY + key);
    }

    /**
     * 设置过期时间(秒)
     */
    public void expire(String key, int timeout) {
        redisTemplate.expire(key, timeout, TimeUnit.SECONDS);
    }

    /**
     * 删除前缀缓存
     */
    public void deleteByPrex(String prefix) {
        // Matches keys with a KEYS pattern over the whole database. A prefix of "user:" removes
        // every key starting with it, and an empty prefix matches all keys.
        Set<String> keys = redisTemplate.keys(prefix + "*");
        if (keys != null) {
            redisTemplate.delete(keys);
        }
    }

    /**
     * 删除后缀缓存
     */
    public void deleteBySuffix(String suffix) {
        Set<String> keys = redisTemplate.keys("*" + suffix);
        if (keys != null) {
            redisTemplate.delete(keys);
        }
    }

    /**
     * 自增
     */
    public void increment(String key, Long requestLimit) {
        // The increment creates the key at 1 if it is absent. The TTL is then set only when the
        // key has none (getExpire gives a negative value), so the window starts at the first hit
        // and later hits don't extend it. With requestLimit 60, five calls in ten seconds leave
        // the counter at 5, and the key vanishes 60 s after the first call.
        redisTemplate.opsForValue().increment(key);
        Long expire = redisTemplate.getExpire(key);
        if (expire == null || expire < 0) {
            redisTemplate.expire(key, requestLimit, TimeUnit.SECONDS);
        }
    }

    /**
     * 设置值
     */
    public void setMulti(String key, String item, Object value) {
        SessionCallback<Object> sessionCallback = new SessionCallback<Object>() {
            public <K, V> Object execute(RedisOperations<K, V> operations) throws DataAccessException {
                // The key is watched and the hash put is queued inside MULTI. If the key changes
                // before EXEC, the transaction is discarded and exec yields null, and the method
                // calls itself again until a write goes through.
                redisTemplate.watch(key);
                operations.multi();
                redisTemplate.opsForHash().put(key, item, value);
                return operations.exec();
            }
        };
        Object execute = redisTemplate.execute(sessionCallback);
        if (execute == null) {
            setMulti(key, item, value);
        }
    }

}
