package xin.dayukeji.common.handler;

import java.util.Set;

/**
 * Returns the set of allowed entries for one client type and key.
 */
public interface OnlyListHandler {
    Set<String> provideOnlyList(String clientType, String clientKey);
}
