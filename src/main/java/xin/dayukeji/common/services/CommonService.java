/*
 * Holds settings shared by services: a request URL, an access way (LOCAL or REMOTE) and a project
 * name. Each is set through a chainable setter.
 */
package xin.dayukeji.common.services;

public class CommonService {
    // API请求的URL
    protected String url;
    // 接入方式 本地引用 LOCAL 方式二：API调用 REMOTE
    protected AccessWay accessWay;
    // 请求对应的项目
    protected String project;

    public String getUrl() {
        return url;
    }

    /**
     * Setters return CommonService rather than a subclass, so a chain started on a subclass ends
     * with the base type.
     */
    public CommonService setUrl(String url) {
        this.url = url;
        return this;
    }

    public AccessWay getAccessWay() {
        return accessWay;
    }

    public CommonService setAccessWay(AccessWay accessWay) {
        this.accessWay = accessWay;
        return this;
    }

    public String getProject() {
        return project;
    }

    public CommonService setProject(String project) {
        this.project = project;
        return this;
    }
}
