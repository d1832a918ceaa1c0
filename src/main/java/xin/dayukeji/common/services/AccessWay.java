package xin.dayukeji.common.services;

import java.io.Serializable;

/**
 * 方式一：本地引用 LOCAL 方式二：API调用 REMOTE
 */
public enum  AccessWay implements Serializable {
    /**
     * LOCAL means an in-process call; REMOTE means a call through the API.
     */
    LOCAL, REMOTE
}
