/*
 * Subclasses must supply the success result, while fail returns null unless overridden; both may
 * throw the project's service exceptions.
 */
package xin.dayukeji.common.entity;

import xin.dayukeji.common.exception.templet.base.BaseDayuException;
import xin.dayukeji.common.exception.templet.base.BaseServiceException;

public abstract class Callback<T, SUCCESS, FAIL> {

    public abstract SUCCESS success(T req) throws BaseDayuException, BaseServiceException;

    public FAIL fail(T req) throws BaseDayuException, BaseServiceException {
        return null;
    }

}
