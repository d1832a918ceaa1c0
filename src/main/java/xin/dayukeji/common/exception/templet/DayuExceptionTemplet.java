/*
 * Declares one method through which an exception returns its Report.
 */
package xin.dayukeji.common.exception.templet;

import xin.dayukeji.common.entity.Report;

/***
 *@description: 异常模板 所有异常都需要继承一个实现
 */
public interface DayuExceptionTemplet {
	Report report();
}
