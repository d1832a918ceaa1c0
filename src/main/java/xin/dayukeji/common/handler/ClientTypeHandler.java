/*
 * Supplies, per path and method, allowed client types and a format map.
 */
package xin.dayukeji.common.handler;

import java.util.Map;
import java.util.Set;

public interface ClientTypeHandler {
    Set<String> provideAllowClientList(String path, String method);
    Map<String,String> provideFormatMap(String path,String clientToken,String method);
}
