/*
 * Spring Data repository for Log rows keyed by Integer. It adds count queries by time window and
 * client, plus a per-day count that joins against the time table of day rows kept by LogService.
 */
package xin.dayukeji.common.dao.log;

import java.sql.Timestamp;
import java.util.Date;
import java.util.List;

import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;

import xin.dayukeji.common.repository.BaseRepository;

public interface LogDao extends BaseRepository<Log, Integer> {

    long countByTimeAfter(Timestamp timestamp);

    /**
     * The right join keeps one row per day in the time table between start and end. Days with no
     * log for the client count 0, so the list holds one Long per day in ascending order. Log times
     * are cut to the day with date_format before matching.
     */
    @Query(value = "SELECT count(l.id) FROM (SELECT id,time FROM log WHERE client=:client) l RIGHT JOIN time t ON date_format(l.time,'%Y-%m-%d')=t.time WHERE t.time BETWEEN :start AND :end GROUP BY t.time ORDER BY t.time ASC", nativeQuery = true)
    List<Long> countByTimeFormatIn(@Param("start") Date start, @Param("end") Date endTime, @Param("client") String client);

    @Query(value = "select DISTINCT l.client from log l", nativeQuery = true)
    List<String> findAllDistinct();

    long countByTimeBetween(java.sql.Date start, java.sql.Date end);

    long countByClient(String client);

    /**
     * Callers put any wildcards into client themselves; without them, like matches only the exact
     * value.
     */
    @Query("select count(id) from Log where client like :client")
    long countByClientLike(@Param("client") String client);

    @Query("select count(id) from Log where client like :client and time > :time")
    long countByClientLikeAndTimeAfter(@Param("client") String client, @Param("time") Timestamp timestamp);

}
