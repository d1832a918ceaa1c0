/*
 * Spring MVC argument resolver that fills controller parameters marked @ClientParam with a
 * ClientType built from the request's client-token header.
 */
package xin.dayukeji.common.resolver;

import javax.servlet.http.HttpServletRequest;

import org.springframework.core.MethodParameter;
import org.springframework.stereotype.Component;
import org.springframework.web.bind.support.WebDataBinderFactory;
import org.springframework.web.context.request.NativeWebRequest;
import org.springframework.web.method.support.HandlerMethodArgumentResolver;
import org.springframework.web.method.support.ModelAndViewContainer;

import xin.dayukeji.Env;
import xin.dayukeji.common.annotation.ClientParam;
import xin.dayukeji.common.annotation.ControllerResolver;
import xin.dayukeji.common.handler.ClientTypeConvertHandler;

@Component
@ControllerResolver
public class ClientTypeParamResolver implements HandlerMethodArgumentResolver {


	@Override
	public boolean supportsParameter(MethodParameter methodParameter) {
		return methodParameter.hasParameterAnnotation(ClientParam.class);
	}
	@Override
	public Object resolveArgument(MethodParameter methodParameter,
								  ModelAndViewContainer modelAndViewContainer, NativeWebRequest nativeWebRequest,
								  WebDataBinderFactory webDataBinderFactory) throws Exception {
		// The converter is fetched from the application context on every call rather than
		// injected; with more than one ClientTypeConvertHandler bean and none primary, this lookup
		// throws.
		ClientTypeConvertHandler convertHandler = Env.ctx.getBean(ClientTypeConvertHandler.class);
		// A missing header reaches convert as null.
		return convertHandler.convert(((HttpServletRequest)nativeWebRequest.getNativeRequest()).getHeader(Env.X_CLIENT_TOKEN));
	}


}
