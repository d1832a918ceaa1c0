/*
 * Writes Log rows and lists them page by page, newest first. It also keeps the time table filled
 * with one row per day, which the per-day counts in LogDao join against.
 */
package xin.dayukeji.common.dao.log;

import java.sql.Date;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Sort;
import org.springframework.scheduling.annotation.Async;
import org.springframework.scheduling.annotation.Scheduled;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

import xin.dayukeji.common.services.log.api.LogListRequest;

@Service
public class LogService {

    @Autowired
    private LogDao logDao;
    @Autowired
    private TimeDao timeDao;

    @Transactional
    @Async
    public Integer save(Log log) {
        if (log.getResponse() == null) {
            log.setResponse("null");
        }
        if (log.getArgs() == null) {
            log.setArgs("null");
        }
        return logDao.save(log).getId();
    }

    /**
     * Ensures a Time row exists for every day from one year before to one year after now.
     */
    @Scheduled(cron = "0 0 0 0/1 * ?")
    public void createTime() {
        // Runs daily at midnight and rechecks the whole two-year window each time, so only days
        // not yet stored get added.
        long now = System.currentTimeMillis();
        // The L suffix keeps the product in long arithmetic, because 365 days in milliseconds is
        // 31,536,000,000, past the int range.
        long oneYearLater = now + 365L * 24 * 60 * 60 * 1000;
        // Steps one day of 86,400,000 ms at a time, about 731 days per run. A Time row is saved
        // only when existsById finds none for that day.
        for (Date day = new Date(now - 365L * 24 * 60 * 60 * 1000); day.getTime() <= oneYearLater; day = new Date(day.getTime() + 24 * 60 * 60 * 1000)) {
            if (!timeDao.existsById(day)) {
                timeDao.save(new Time(day));
            }
        }
    }

    @Transactional
    public Page<Log> list(LogListRequest request) {
        // Turns the 1-based page into PageRequest's zero-based index and sorts by time, newest
        // first; request.search() supplies the filter.
        return logDao.findAll(request.search(), PageRequest.of(request.getPage() - 1, request.getCount(), Sort.by(Sort.Order.desc("time"))));
    }

}
