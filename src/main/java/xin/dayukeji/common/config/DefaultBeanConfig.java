/*
 * Supplies fallback beans for four handler and service types, each guarded by
 * @ConditionalOnMissingBean so that any bean of the same type registered elsewhere takes its
 * place. The converter turns the raw client token into a TokenClientType. The allow-list, format
 * and only-list handlers answer with empty collections whatever path or method they get. The echo
 * service only writes each callback to the log, and none of these beans keep state between calls.
 */
package xin.dayukeji.common.config;

import com.alibaba.fastjson.JSON;

import java.util.Collections;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

import xin.dayukeji.common.entity.ClientType;
import xin.dayukeji.common.handler.ClientTypeConvertHandler;
import xin.dayukeji.common.handler.ClientTypeHandler;
import xin.dayukeji.common.handler.OnlyListHandler;
import xin.dayukeji.common.sdk.tencent.api.pay.NotifyRequest;
import xin.dayukeji.common.sdk.tencent.api.pay.RefundNotifyRequest;
import xin.dayukeji.common.services.EchoService;

/**
 * 默认的处理器与回调服务，使用方项目提供同类型的bean时不再生效
 * （以自动配置注册，见META-INF/spring.factories，保证在使用方的bean之后判断）
 */
@Configuration
public class DefaultBeanConfig {

    /**
     * Shared by all three echo methods of the fallback EchoService.
     */
    private static final Logger logger = LoggerFactory.getLogger(DefaultBeanConfig.class);

    /**
     * 默认的调用方：只携带X-Client-Token的值
     */
    public static class TokenClientType implements ClientType {
        private final String token;

        public TokenClientType(String token) {
            this.token = token;
        }

        public String getToken() {
            return token;
        }

        @Override
        public String toString() {
            // Serializes through the getter, so a token abc prints as {"token":"abc"}.
            return JSON.toJSONString(this);
        }
    }

    @Bean
    @ConditionalOnMissingBean(ClientTypeConvertHandler.class)
    public ClientTypeConvertHandler clientTypeConvertHandler() {
        // The constructor reference implements the converter's single method, so each incoming
        // token string becomes a new TokenClientType that holds it unchanged.
        return TokenClientType::new;
    }

    /**
     * 不额外提供调用方与格式，规则由注解给出
     */
    @Bean
    @ConditionalOnMissingBean(ClientTypeHandler.class)
    public ClientTypeHandler clientTypeHandler() {
        return new ClientTypeHandler() {
            @Override
            public Set<String> provideAllowClientList(String path, String method) {
                // Collections.emptySet and Collections.emptyMap are immutable, so callers must not
                // add to these results.
                return Collections.emptySet();
            }

            @Override
            public Map<String, String> provideFormatMap(String path, String clientToken, String method) {
                return Collections.emptyMap();
            }
        };
    }

    /**
     * 不额外提供只返回列表的调用方，规则由@OnlyList给出
     */
    @Bean
    @ConditionalOnMissingBean(OnlyListHandler.class)
    public OnlyListHandler onlyListHandler() {
        // Returns the same empty immutable set for every path and method.
        return (path, method) -> Collections.emptySet();
    }

    /**
     * 只记录收到的回调
     */
    @Bean
    @ConditionalOnMissingBean(EchoService.class)
    public EchoService echoService() {
        return new EchoService() {
            @Override
            public void echo(NotifyRequest notifyRequest) {
                logger.info("[ECHO] 支付回调 {}", notifyRequest);
            }

            @Override
            public void echo(String service, Map params) {
                logger.info("[ECHO] {} {}", service, params);
            }

            @Override
            public void refundEcho(RefundNotifyRequest.ReqInfo reqInfo) {
                logger.info("[ECHO] 退款回调 {}", reqInfo);
            }
        };
    }
}
