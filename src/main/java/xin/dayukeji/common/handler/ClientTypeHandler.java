package xin.dayukeji.common.handler;

import java.util.Map;
import java.util.Set;

public interface ClientTypeHandler {
    Set<String> provideAllowClientList(String clientType, String clientKey);
    Map<String,String> provideFormatMap(String clientType,String clientKey,String module);
}
