/*
 * Enumerates response codes, each pairing an int status with a default message, and builds Report
 * objects from them. Every factory method passes status first, then data, then two further values
 * in the order the Report constructor takes them; whichever of those the caller leaves out is
 * filled with the constant's own message. The format variants build the same Report and then pass
 * it through Report.format.
 */
package xin.dayukeji.common.factory;

import java.io.Serializable;

import xin.dayukeji.common.entity.Report;

public enum ReportFactory {
	
	/***
	  * 401 状态  登录状态失效
	  */
	C_401_LOGIN_STATUS_ERROR(401,"登录状态失效"),

	/***
	  * 0 正确  成功
	  */
	S_0_OK(0,"成功"),

	/***
	  * 1000 客户端错误 请求异常
	  * */
	C_1000_CLIENT_PARAM_ERROR(1000,"网络请求异常"),
	/***
	  * 1100 客户端错误 拒绝访问 权限不足
	  * */
	C_1100_CLIENT_ACCESS_DENIED(1100,"不允许访问"),
	
	/***
	 * 1200 客户端错误 返回数据错误
	 */
	C_1200_CLIENT_RESPONSE_DATA_ERROR(1200,"响应数据异常"),
	C_1201_CLIENT_RESPONSE_DATA_ERROR(1201,"账户不存在"),
	C_1202_CLIENT_RESPONSE_DATA_ERROR(1202,"用户名密码错误"),
	C_1203_CLIENT_RESPONSE_DATA_ERROR(1203,"验证码发传送次数过多"),
	C_1204_CLIENT_RESPONSE_DATA_ERROR(1204,"验证码发送失败"),
	C_1205_CLIENT_RESPONSE_DATA_ERROR(1205,"验证码错误"),
	C_1404_CLIENT_REQUEST_DATAERROR(1404,"请求的资源不存在"),
	/**
	 * Shares status 1404 and its message with the constant above, so both produce identical
	 * reports.
	 */
	C_1404_CLIENT_REQUEST_DATA_ERROR(1404,"请求的资源不存在"),
	
	C_1206_PERMISSION_DENIED(1206,"没有权限操作"),
	C_1405_CLIENT_REQUEST_DATA_ERROR(1405,"资源重复，无法修改"),
	
	/***
	 * 2000 服务端错误 服务错误
	 */
	S_2000_SERVER_DATA_ERROR(2000,"网络异常"),

	/***
	 * 2001 服务端错误 服务错误 无数据
	 */
	@Deprecated
	S_2001_SERVER_DATA_NO_DATA(2001,"没有数据"),

	/***
	  * 2100 服务端错误 执行错误
	  */
	S_2100_SERVER_ERROR(2100,"执行错误"),
	/***
	 * 2200 服务端错误 后端服务错误
	 */
	S_2200_SON_SERVER_ERROR(2200,"子服务异常"),
	
	/***
	 * 2300 服务端错误 后端第三方服务错误
	 */
	S_2300_SON_SERVER_ERROR(2300,"第三方服务异常"),
	
	
	/***
	  * 9000 项目错误 项目业务错误
	  */
	P_9000_PROJECT_ERROR(9000,"项目业务错误"),

	P_9001_PROJECT_ERROR(9001,"项目业务错误"),
	
	P_9100_PROJECT_ERROR(9100,"无权访问");
	
	ReportFactory(int status, Serializable msg) {
		this.status=status;
		this.msg=msg;
	}
	
	private int status;
	private Serializable msg;
	
	/**
	 * Uses the constant's message in both the third and fourth positions; e.g. S_0_OK.report(x)
	 * gives status 0, data x and the success message twice.
	 */
	public Report report(Object data){
		return new Report(this.status,data,msg,msg);
	}
	
	public Report report(Object data,Object notice){
		return new Report(this.status,data,notice,msg);
	}
	
	public Report report(Object data,Object notice,Object msg){
		return new Report(this.status,data,notice,msg);
	}
	
	public Report report(Object data,String format){
		return new Report(this.status,data,msg,msg).format(format);
	}
	
	public Report report(Object data,Object notice,String format){
		return new Report(this.status,data,notice,msg).format(format);
	}
	
	public Report report(Object data,Object notice,Object msg,String format){
		return new Report(this.status,data,notice,msg).format(format);
	}

	public Report notice(Object notice){
		return new Report(this.status,null,notice,msg);
	}
	
	/**
	 * The argument fills only the fourth position, while the constant's message stays third and
	 * data is null.
	 */
	public Report error(Object msg){
		return new Report(this.status,null,this.msg,msg);
	}
	
	public Report report(){
		return new Report(this.status,null,this.msg,this.msg);
	}
	
}
