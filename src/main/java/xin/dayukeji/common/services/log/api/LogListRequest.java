/*
 * Carries the filters for a log search, with paging inherited from Pagger. Each field holds a
 * string to match, and its SearchBy annotation names the operator: ALL_LIKE for project, response
 * and args, LIKE for method, and EQUAL for outside.
 */
package xin.dayukeji.common.services.log.api;

import xin.dayukeji.common.annotation.Ops;
import xin.dayukeji.common.annotation.SearchBy;
import xin.dayukeji.common.entity.Pagger;

public class LogListRequest extends Pagger {
    @SearchBy(Ops.ALL_LIKE)
    private String project;
    @SearchBy(Ops.LIKE)
    private String method;
    @SearchBy(Ops.ALL_LIKE)
    private String response;
    @SearchBy(Ops.ALL_LIKE)
    private String args;

    @SearchBy(Ops.EQUAL)
    private String outside;


    public String getOutside() {
        return outside;
    }

    /**
     * Setters return this, so a request can be built in one chained expression.
     */
    public LogListRequest setOutside(String outside) {
        this.outside = outside;
        return this;
    }

    public String getProject() {
        return project;
    }

    public LogListRequest setProject(String project) {
        this.project = project;
        return this;
    }

    public String getMethod() {
        return method;
    }

    public LogListRequest setMethod(String method) {
        this.method = method;
        return this;
    }

    public String getResponse() {
        return response;
    }

    public LogListRequest setResponse(String response) {
        this.response = response;
        return this;
    }

    public String getArgs() {
        return args;
    }

    public LogListRequest setArgs(String args) {
        this.args = args;
        return this;
    }
}
