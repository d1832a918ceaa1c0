/*
 * JPA entity whose only column is its date key; the empty constructor serves JPA, and the
 * one-argument constructor builds the row for a given day.
 */
package xin.dayukeji.common.dao.log;

import java.io.Serializable;
import java.sql.Date;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * 日期表，每天一行，用于按天统计日志
 */
@Entity
@Table(name = "time")
public class Time implements Serializable {

    @Id
    private Date time;

    public Time() {
    }

    public Time(Date time) {
        this.time = time;
    }

    public Date getTime() {
        return time;
    }

    public Time setTime(Date time) {
        this.time = time;
        return this;
    }
}
