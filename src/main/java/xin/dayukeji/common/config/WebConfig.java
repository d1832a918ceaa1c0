/*
 * Adjusts Spring MVC in two ways. It appends the injected ClientTypeParamResolver to the argument
 * resolvers, and it inserts a fastjson converter for JSON media types ahead of the first Jackson
 * converter.
 */
package xin.dayukeji.common.config;

import com.alibaba.fastjson.serializer.SerializerFeature;
import com.alibaba.fastjson.support.config.FastJsonConfig;
import com.alibaba.fastjson.support.spring.FastJsonHttpMessageConverter;

import java.util.Arrays;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Configuration;
import org.springframework.http.MediaType;
import org.springframework.http.converter.HttpMessageConverter;
import org.springframework.http.converter.json.MappingJackson2HttpMessageConverter;
import org.springframework.web.method.support.HandlerMethodArgumentResolver;
import org.springframework.web.servlet.config.annotation.WebMvcConfigurer;

import xin.dayukeji.common.resolver.ClientTypeParamResolver;

/**
 * MVC配置：注册@ClientParam参数解析器；JSON由fastjson读写（@JSONField决定输出格式）
 */
@Configuration
public class WebConfig implements WebMvcConfigurer {

    /**
     * Must exist as a bean, or startup fails on this required injection.
     */
    @Autowired
    private ClientTypeParamResolver clientTypeParamResolver;

    @Override
    public void addArgumentResolvers(List<HandlerMethodArgumentResolver> resolvers) {
        resolvers.add(clientTypeParamResolver);
    }

    /**
     * fastjson放在Jackson之前；String返回值仍由前面的StringHttpMessageConverter输出为纯文本
     */
    @Override
    public void extendMessageConverters(List<HttpMessageConverter<?>> converters) {
        FastJsonConfig config = new FastJsonConfig();
        // The empty array replaces whatever serializer features FastJsonConfig starts with.
        config.setSerializerFeatures(new SerializerFeature[0]);
        FastJsonHttpMessageConverter fastJson = new FastJsonHttpMessageConverter();
        fastJson.setFastJsonConfig(config);
        fastJson.setSupportedMediaTypes(Arrays.asList(MediaType.APPLICATION_JSON_UTF8, MediaType.APPLICATION_JSON));
        // Defaults to the end of the list, which is used when no Jackson converter is registered.
        int index = converters.size();
        for (int i = 0; i < converters.size(); i++) {
            if (converters.get(i) instanceof MappingJackson2HttpMessageConverter) {
                index = i;
                break;
            }
        }
        // Inserting at Jackson's index shifts Jackson down, so fastjson is asked first. For
        // example, with Jackson at 6, fastjson takes 6 and Jackson moves to 7.
        converters.add(index, fastJson);
    }
}
