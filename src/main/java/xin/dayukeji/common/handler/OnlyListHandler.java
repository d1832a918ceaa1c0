package xin.dayukeji.common.handler;

import java.util.Set;

/**
 * Returns the clients whose replies are cut to the list alone, for one mapping path and method.
 */
public interface OnlyListHandler {
    Set<String> provideOnlyList(String path, String method);
}
