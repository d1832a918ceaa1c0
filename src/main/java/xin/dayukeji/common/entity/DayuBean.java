/*
 * Serializable base whose toString renders the object as JSON through fastjson.
 */
package xin.dayukeji.common.entity;

import com.alibaba.fastjson.JSON;

import java.io.Serializable;

public class DayuBean implements Serializable {

    @Override
    public String toString() {
        return JSON.toJSONString(this);
    }

}
