/*
 * Serves two demo endpoints that return Report objects built by ReportFactory with status S_0_OK.
 * helloworld answers with a fixed greeting. template reads one page of Log rows through LogDao and
 * wraps the total and the rows in TemplateResponse. It then picks the reply shape from the client
 * token header. Both endpoints carry ExcludeInterceptor and OnlyList.
 */
package xin.dayukeji.common.controller;

import java.io.Serializable;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.bind.annotation.SessionAttribute;

import xin.dayukeji.Env;
import xin.dayukeji.common.annotation.ClientFormat;
import xin.dayukeji.common.annotation.ClientParam;
import xin.dayukeji.common.annotation.ClientsFormat;
import xin.dayukeji.common.annotation.ExcludeInterceptor;
import xin.dayukeji.common.annotation.OnlyList;
import xin.dayukeji.common.dao.log.Log;
import xin.dayukeji.common.dao.log.LogDao;
import xin.dayukeji.common.entity.ClientType;
import xin.dayukeji.common.entity.Pagger;
import xin.dayukeji.common.entity.Report;
import xin.dayukeji.common.factory.ReportFactory;

@RestController
public class BaseController {

    private final Logger logger = LoggerFactory.getLogger(BaseController.class);

    @Autowired
    private LogDao logDao;

    @GetMapping("/helloworld/{id}/1234")
    @ExcludeInterceptor
    @ResponseBody
    @OnlyList
    public Report helloworld(HttpServletRequest request, @PathVariable("id") String id) {
        // Neither the path id nor the request is read, so every call gets the same greeting.
        return ReportFactory.S_0_OK.report("Hello World!");
    }

    @GetMapping("/template")
    @ResponseBody
    @ExcludeInterceptor
    @ClientsFormat({
            @ClientFormat(type = "common:manager", format = "{\"data\":[{\"id\":1,\"method\":\"helloworld\",\"project\":\"unkonw\",\"response\":\"{\\\"data\\\":{\\\"list\\\":\\\"hi\\\"},\\\"msg\\\":\\\"成功\\\",\\\"notice\\\":\\\"成功\\\",\\\"status\\\":0}\",\"time\":1545805302000,\"url\":\"http://localhost:9000/api/helloworld\"}],\"msg\":\"成功\",\"notice\":\"成功\",\"status\":0}")
    })
    @OnlyList
    public Report template(Pagger pagger,
                           @SessionAttribute(value = Env.USER_KEY, required = false) Object id,
                           @SessionAttribute(value = Env.CLIENT_KEY, required = false) String client,
                           @RequestHeader(value = Env.X_CLIENT_TOKEN, required = false) String clientToken,
                           @ClientParam ClientType clientType, @RequestHeader(value = Env.SESSION_KEY, required = false) String session) {
        pagger.countIsNull();
        pagger.pageIsNull();
        // Page is 1-based for the caller and zero-based for PageRequest, so page 3 with count 20
        // becomes PageRequest.of(2, 20). A missing page falls back to index 0 and a missing count
        // to 50 rows.
        Page<Log> logPage = logDao.findAll(PageRequest.of(pagger.getPage() == null ? 0 : pagger.getPage() - 1, pagger.getCount() == null ? 50 : pagger.getCount()));
        TemplateResponse templateResponse = new TemplateResponse();
        templateResponse.setTotal(logPage.getTotalElements());
        templateResponse.setList(logPage.getContent());
        logger.info("{} ||| {}", clientType, clientToken);
        // A token that is present and differs from "common:manager" gets the body formatted with
        // TEMPLATE_RESPONSE_01. A missing token, or exactly that value, falls through to the reply
        // with a notice and an error text.
        if (clientToken != null && !"common:manager".equals(clientToken)) {
            return ReportFactory.S_0_OK.report(templateResponse).format(TemplateResponse.TEMPLATE_RESPONSE_01);
        }
        return ReportFactory.S_0_OK.report(templateResponse).notice("hi").error("错误信息");
    }


    /**
     * Page body for template: total is the element count over all pages from LogDao, while list
     * holds only the rows of the requested page. The setters return this so they can be chained.
     */
    private static class TemplateResponse extends xin.dayukeji.common.entity.Page implements Serializable {

        /**
         * Sample JSON passed to format for clients whose token does not match, shaped as a total
         * plus a list of log entries.
         */
        public static final String TEMPLATE_RESPONSE_01 = "{\"data\":{\"total\":100,\"list\":[{\"id\":1,\"method\":\"helloworld\",\"project\":\"unkonw\",\"response\":\"{\\\"data\\\":{\\\"list\\\":\\\"hi\\\"},\\\"msg\\\":\\\"成功\\\",\\\"notice\\\":\\\"成功\\\",\\\"status\\\":0}\",\"time\":1545805302000,\"url\":\"http://localhost:9000/api/helloworld\"}]},\"msg\":\"成功\",\"notice\":\"成功\",\"status\":0}";

        private Long total;
        private List<Log> list;

        public Long getTotal() {
            return total;
        }

        public TemplateResponse setTotal(Long total) {
            this.total = total;
            return this;
        }

        public List<Log> getList() {
            return list;
        }

        public TemplateResponse setList(List<Log> list) {
            this.list = list;
            return this;
        }
    }

}
