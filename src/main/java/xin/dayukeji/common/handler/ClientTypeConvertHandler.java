/*
 * Turns the raw client-type header string into a ClientType value.
 */
package xin.dayukeji.common.handler;

import java.io.Serializable;

import xin.dayukeji.common.entity.ClientType;

public interface ClientTypeConvertHandler extends Serializable {
	ClientType convert(String clientType);
}
