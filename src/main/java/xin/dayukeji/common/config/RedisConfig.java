/*
 * Builds the application's RedisTemplate with plain string keys and fastjson-serialized values, on
 * whatever connection factory Spring provides.
 */
package xin.dayukeji.common.config;

import com.alibaba.fastjson.support.spring.GenericFastJsonRedisSerializer;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.data.redis.connection.RedisConnectionFactory;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.data.redis.serializer.StringRedisSerializer;

/**
 * RedisTemplate：键为普通字符串（与RedisLockService直接用Jedis写入的键一致），值用fastjson序列化
 */
@Configuration
public class RedisConfig {

    @Bean
    public RedisTemplate<String, Object> redisTemplate(RedisConnectionFactory connectionFactory) {
        RedisTemplate<String, Object> template = new RedisTemplate<>();
        template.setConnectionFactory(connectionFactory);
        StringRedisSerializer keySerializer = new StringRedisSerializer();
        GenericFastJsonRedisSerializer valueSerializer = new GenericFastJsonRedisSerializer();
        template.setKeySerializer(keySerializer);
        // Hash fields use the same string serializer, so they stay readable text just like
        // top-level keys.
        template.setHashKeySerializer(keySerializer);
        // One serializer instance serves both plain values and hash values, so an object written
        // through either path is read back the same way.
        template.setValueSerializer(valueSerializer);
        template.setHashValueSerializer(valueSerializer);
        return template;
    }
}
