/*
 * Checked-exception base that takes only a message; subclasses must supply report(), which this
 * class leaves abstract.
 */
package xin.dayukeji.common.exception.templet.base;

import xin.dayukeji.common.entity.Report;
import xin.dayukeji.common.exception.templet.DayuExceptionTemplet;

/***
 *@description: 异常父类
 */
public abstract class BaseDayuException extends Exception implements DayuExceptionTemplet {
	
	private Report report;
	public  BaseDayuException(String message){
		super(message);
	}

}
