/*
 * Repository for Time rows keyed by their java.sql.Date day, with a query that returns just the
 * dates between start and end in ascending order.
 */
package xin.dayukeji.common.dao.log;

import java.sql.Date;
import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;

public interface TimeDao extends JpaRepository<Time, Date> {

    List<Time> findByTimeBetween(Date start, Date end);

    @Query("select time from Time where time between :start and :end order by time asc")
    List<java.util.Date> findTimeByTimeBetween(@Param("start") java.util.Date start, @Param("end") java.util.Date end);

}
