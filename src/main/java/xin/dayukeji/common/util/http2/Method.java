/*
 * Lists four HTTP method names; send itself takes the method as a string.
 */
package xin.dayukeji.common.util.http2;

import java.io.Serializable;

/**
 * Http 方法枚举
 */
public enum Method implements Serializable {
    POST,
    GET,
    PATCH,
    PUT
}
