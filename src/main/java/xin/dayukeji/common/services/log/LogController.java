/*
 * Exposes the log store over HTTP at /common/log. A GET binds LogListRequest from the query
 * parameters and returns one page of logs, and a POST stores a Log read from the JSON body. Both
 * handlers are marked ExcludeInterceptor and wrap their result in an S_0_OK report.
 */
package xin.dayukeji.common.services.log;

import java.util.ArrayList;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;

import xin.dayukeji.common.annotation.ExcludeInterceptor;
import xin.dayukeji.common.dao.log.Log;
import xin.dayukeji.common.dao.log.LogService;
import xin.dayukeji.common.entity.Report;
import xin.dayukeji.common.factory.ReportFactory;
import xin.dayukeji.common.services.log.api.LogListRequest;

@RestController
@RequestMapping("/common/log")
public class LogController {
    @Autowired
    private LogService logService;

    @GetMapping
    @ResponseBody
    @ExcludeInterceptor
    public Report logList(LogListRequest request) {
        Page<Log> page = logService.list(request);
        // A page with no content is reported as a fresh empty list instead of the page content.
        return ReportFactory.S_0_OK.report(page.hasContent() ? page.getContent() : new ArrayList<>());
    }

    @PostMapping
    @ResponseBody
    @ExcludeInterceptor
    public Report list(@RequestBody Log log) {

        logService.save(log);

        return ReportFactory.S_0_OK.report();
    }
}
