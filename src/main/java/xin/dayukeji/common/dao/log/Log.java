/*
 * JPA entity for one request log row, mapped to table log. The fields are plain columns except the
 * generated id, the widened url and the long text columns. Setters return this so a row can be
 * filled in one chain, and toString renders the whole row as JSON.
 */
package xin.dayukeji.common.dao.log;

import com.alibaba.fastjson.JSON;

import java.io.Serializable;
import java.sql.Timestamp;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * 接口请求日志
 */
@Entity
@Table(name = "log")
public class Log implements Serializable {

    /**
     * Left null on a new row; the database assigns it on insert through an identity column.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Integer id;

    private String ip;

    /**
     * The column holds up to 1024 characters; the entity itself does not cut longer URLs.
     */
    @Column(length = 1024)
    private String url;

    private String client;

    // 调用方项目，取自X-Client-Token冒号前的部分
    private String project = "unkonw";

    private String method;

    /**
     * The column name is fixed to class_name, whatever naming strategy JPA applies to other
     * fields.
     */
    @Column(name = "class_name")
    private String class_name;

    // 请求参数，可能很长
    @Column(columnDefinition = "longtext")
    private String args;

    // 响应内容或异常堆栈
    @Column(columnDefinition = "longtext")
    private String response;

    // 格式中有而数据中没有的字段
    @Column(columnDefinition = "text")
    private String outside;

    private String userKey;

    private Timestamp time;

    public Integer getId() {
        return id;
    }

    /**
     * Every setter returns this, so for example new Log().setIp(ip).setUrl(url).setTime(now)
     * builds a row in one expression.
     */
    public Log setId(Integer id) {
        this.id = id;
        return this;
    }

    public String getIp() {
        return ip;
    }

    public Log setIp(String ip) {
        this.ip = ip;
        return this;
    }

    public String getUrl() {
        return url;
    }

    public Log setUrl(String url) {
        this.url = url;
        return this;
    }

    public String getClient() {
        return client;
    }

    public Log setClient(String client) {
        this.client = client;
        return this;
    }

    public String getProject() {
        return project;
    }

    /**
     * Overwrites the default project value; passing null stores null and does not restore the
     * default.
     */
    public Log setProject(String project) {
        this.project = project;
        return this;
    }

    public String getMethod() {
        return method;
    }

    public Log setMethod(String method) {
        this.method = method;
        return this;
    }

    public String getClass_name() {
        return class_name;
    }

    public Log setClass_name(String class_name) {
        this.class_name = class_name;
        return this;
    }

    public String getArgs() {
        return args;
    }

    public Log setArgs(String args) {
        this.args = args;
        return this;
    }

    public String getResponse() {
        return response;
    }

    public Log setResponse(String response) {
        this.response = response;
        return this;
    }

    public String getOutside() {
        return outside;
    }

    public Log setOutside(String outside) {
        this.outside = outside;
        return this;
    }

    public String getUserKey() {
        return userKey;
    }

    public Log setUserKey(String userKey) {
        this.userKey = userKey;
        return this;
    }

    public Timestamp getTime() {
        return time;
    }

    public Log setTime(Timestamp time) {
        this.time = time;
        return this;
    }

    @Override
    public String toString() {
        // Goes through the getters, so args and response, which may be long text, are included in
        // full.
        return JSON.toJSONString(this);
    }
}
