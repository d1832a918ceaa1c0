/*
 * Member-less serializable type that BaseController receives through ClientParam.
 */
package xin.dayukeji.common.entity;

import java.io.Serializable;

public interface ClientType extends Serializable {
}
