/*
 * Method-level runtime annotation that carries lock settings: a key (default "default"), a hold
 * time in milliseconds (default 2000), a retry interval (default 150), a retry count (default 30)
 * and the action taken when the lock is not obtained.
 */
package xin.dayukeji.common.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface RedisLock {

	/**
	 *  redis key
	 */
	String value() default "default";

	/**
	 *  lock timeout, default 2s
	 */
	long keepMills() default 2000;

	/**
	 * 获取锁失败重试间隔时间
	 */
	long sleepMills() default 150;

	/**
	 *  获取锁失败，重试次数
	 */
	int retryTimes() default 30;

	/**
	 *  获取锁失败，锁处理方式
	 */
	LockFailAction action() default LockFailAction.CONTINUE;

	/**
	 * 获取锁失败处理方式
	 */
	enum LockFailAction {
		/**
		 * 放弃
		 */
		GIVEUP,
		/**
		 * 继续重试
		 */
		CONTINUE
	}
}
