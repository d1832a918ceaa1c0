/*
 * Runtime exception with an optional Report. report(Report) stores it and returns this for use in
 * a throw expression, and report() returns null until a report is set.
 */
package xin.dayukeji.common.exception.templet;

import xin.dayukeji.common.entity.Report;

/***
 *@description: 客户端错误的运行时异常父类
 */
public class BaseClientException extends RuntimeException implements DayuExceptionTemplet {
	private Report report;

	public BaseClientException(String message) {
		super(message);
	}

	public BaseClientException report(Report report) {
		this.report = report;
		return this;
	}

	@Override
	public Report report() {
		return report;
	}
}
