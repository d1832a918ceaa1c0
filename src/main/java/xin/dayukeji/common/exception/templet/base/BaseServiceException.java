/*
 * Unchecked-exception base that carries a Report attached after construction, so a throw site can
 * build and attach it in one expression.
 */
package xin.dayukeji.common.exception.templet.base;

import xin.dayukeji.common.entity.Report;
import xin.dayukeji.common.exception.templet.DayuExceptionTemplet;

/***
 *@description: 运行时异常父类
 */
public abstract class BaseServiceException extends RuntimeException implements DayuExceptionTemplet {
	private Report report;
	public  BaseServiceException(String message){
		super(message);
	}
	
	/**
	 * Returns this so the call chains, e.g. throw new SomeSubclass(msg).report(r); until it is
	 * called, report() returns null.
	 */
	public BaseServiceException report(Report report){
		this.report = report;
		return this;
	}
	
	@Override
	public Report report() {
		return report;
	}
}
