/*
 * Runtime exception with an optional Report. report(Report) stores it and returns this so it can
 * be chained at the throw site, and report() returns null until a report is set.
 */
package xin.dayukeji.common.exception.templet;

import xin.dayukeji.common.entity.Report;

/***
 *@description: 服务端错误的运行时异常父类
 */
public class BaseServerException extends RuntimeException implements DayuExceptionTemplet {
	private Report report;

	public BaseServerException(String message) {
		super(message);
	}

	public BaseServerException report(Report report) {
		this.report = report;
		return this;
	}

	@Override
	public Report report() {
		return report;
	}
}
