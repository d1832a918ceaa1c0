/*
 * Holds settings bound from properties under the "env-config" prefix in one singleton bean. It
 * also carries static constants (flag values, header and key names) and a few static mutable
 * strings that the whole process shares. The setters for mpAccessToken, jsapiTicket and usersig
 * write those static fields, so every reader sees the last value set, whichever instance set it.
 * ctx is filled in by CommonApplication.main once startup finishes. toString serialises the bean
 * with fastjson.
 */
package xin.dayukeji;

import com.alibaba.fastjson.JSON;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingClass;
import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.context.ApplicationContext;
import org.springframework.context.annotation.Scope;
import org.springframework.scheduling.annotation.EnableScheduling;
import org.springframework.stereotype.Component;

@Component
@Scope(value = "singleton")
@EnableScheduling
@ConfigurationProperties(prefix = "env-config")
@ConditionalOnMissingClass
public class Env implements Serializable {

    /**
     * The constant name is spelled this way; refer to it by this exact name.
     */
    public static final String LANAGUAGE = "language";

    /**
     * Static and shared process-wide. It starts empty and is overwritten through the instance
     * setter setMpAccessToken, not through property binding of a per-instance field.
     */
    public static String mpAccessToken = "";
    /**
     * Same sharing as mpAccessToken: it is written by setJsapiTicket and read by every caller of
     * getJsapiTicket.
     */
    public static String jsapiTicket = "";
    /**
     * Same sharing as mpAccessToken: it is written by setUsersig.
     */
    public static String usersig = "";

    /**
     * YES and OK are both 1, and NO and WRONG are both 0, so these pairs cannot be told apart once
     * they are stored as plain ints.
     */
    public static final int YES = 1;
    public static final int NO = 0;
    /**
     * FALSE and TRUE are Byte objects, not ints, for comparison with byte-typed fields; compare
     * them with equals or by unboxing.
     */
    public static final Byte FALSE = 0;
    public static final Byte TRUE = 1;
    public static final int WRONG = 0;
    public static final int OK = 1;
    public static final String IP = "IP";
    public static final String PNG = "png";
    /**
     * Null until CommonApplication.main has finished run; set only there.
     */
    public static ApplicationContext ctx;
    /**
     * The default and configured cross and intercept lists are kept as separate arrays; nothing in
     * this class merges them.
     */
    private String[] defaultCrossList;
    private String[] crossList;
    private String[] interceptList;           // 拦截列表
    private String[] defaultInterceptList;    // 默认拦截列表
    private String fileUploadPath;
    private String defaultImage;
    private String project;
    private Long sessionExpire;
    private Integer togetherLoginCount;
    /**
     * A string-to-string map bound from nested keys under env-config.patterns.
     */
    private HashMap<String, String> patterns;
    private String rootUrl;
    private String staticUrl;
    private String rsaFile;

    // 日志开关
    private Integer enableLog;

    /**
     * Header and key names are static constants, so they come from code, not from configuration.
     */
    public static final String X_CLIENT_TOKEN = "X-Client-Token";
    public static final String CLIENT_KEY = "client";
    public static final String USER_KEY = "user_key";
    public static final String SESSION_KEY = "session";
    private List<String> imageTypes;

    // 请求限制
    private Long requestLimit;
    // 次数
    private Long limitCount;
    // 日志过期时间
    private Long logExpireTime;
    // redis缓存过期时间
    private Long redisExpireTime;

    public Integer getTogetherLoginCount() {
        return togetherLoginCount;
    }

    public void setTogetherLoginCount(Integer togetherLoginCount) {
        this.togetherLoginCount = togetherLoginCount;
    }

    public Long getRequestLimit() {
        return requestLimit;
    }

    public void setRequestLimit(Long requestLimit) {
        this.requestLimit = requestLimit;
    }

    public Long getLimitCount() {
        return limitCount;
    }

    public void setLimitCount(Long limitCount) {
        this.limitCount = limitCount;
    }

    public Long getLogExpireTime() {
        return logExpireTime;
    }

    public void setLogExpireTime(Long logExpireTime) {
        this.logExpireTime = logExpireTime;
    }

    public Long getRedisExpireTime() {
        return redisExpireTime;
    }

    public void setRedisExpireTime(Long redisExpireTime) {
        this.redisExpireTime = redisExpireTime;
    }


    public String getMpAccessToken() {
        return mpAccessToken;
    }

    /**
     * Writes the static field through an instance and returns this so calls can be chained; the
     * change is visible to all other readers at once.
     */
    public Env setMpAccessToken(String mpAccessToken) {
        Env.mpAccessToken = mpAccessToken;
        return this;
    }

    public String getJsapiTicket() {
        return jsapiTicket;
    }

    public Env setJsapiTicket(String jsapiTicket) {
        Env.jsapiTicket = jsapiTicket;
        return this;
    }

    public String getUsersig() {
        return usersig;
    }

    public Env setUsersig(String usersig) {
        Env.usersig = usersig;
        return this;
    }

    public Long getSessionExpire() {
        return sessionExpire;
    }

    public void setSessionExpire(Long sessionExpire) {
        this.sessionExpire = sessionExpire;
    }


    /**
     * The static getters only return the matching constants.
     */
    public static int getYES() {
        return YES;
    }

    public static int getNO() {
        return NO;
    }

    public static int getWRONG() {
        return WRONG;
    }

    public static int getOK() {
        return OK;
    }

    public static String getPNG() {
        return PNG;
    }

    public HashMap<String, String> getPatterns() {
        return patterns;
    }

    public void setPatterns(HashMap<String, String> patterns) {
        this.patterns = patterns;
    }


    /**
     * Returns the bound array itself, not a copy, so a caller that changes its elements changes
     * the bean's state for everyone.
     */
    public String[] getCrossList() {
        return crossList;
    }

    public String getProject() {
        return project;
    }

    public Env setProject(String project) {
        this.project = project;
        return this;
    }

    /**
     * Setters such as this one return the bean for chaining, unlike the void setters used for the
     * numeric fields.
     */
    public Env setCrossList(String[] crossList) {
        this.crossList = crossList;
        return this;
    }


    public String[] getInterceptList() {
        return interceptList;
    }

    public Env setInterceptList(String[] interceptList) {
        this.interceptList = interceptList;
        return this;
    }

    public String getFileUploadPath() {
        return fileUploadPath;
    }

    public Env setFileUploadPath(String fileUploadPath) {
        this.fileUploadPath = fileUploadPath;
        return this;
    }

    public String getDefaultImage() {
        return defaultImage;
    }

    public Env setDefaultImage(String defaultImage) {
        this.defaultImage = defaultImage;
        return this;
    }

    public String getRootUrl() {
        return rootUrl;
    }

    public Env setRootUrl(String rootUrl) {
        this.rootUrl = rootUrl;
        return this;
    }

    public String getStaticUrl() {
        return staticUrl;
    }

    public Env setStaticUrl(String staticUrl) {
        this.staticUrl = staticUrl;
        return this;
    }

    public String getRsaFile() {
        return rsaFile;
    }

    public void setRsaFile(String rsaFile) {
        this.rsaFile = rsaFile;
    }

    public String[] getDefaultCrossList() {
        return defaultCrossList;
    }

    public Env setDefaultCrossList(String[] defaultCrossList) {
        this.defaultCrossList = defaultCrossList;
        return this;
    }

    public String[] getDefaultInterceptList() {
        return defaultInterceptList;
    }

    public Env setDefaultInterceptList(String[] defaultInterceptList) {
        this.defaultInterceptList = defaultInterceptList;
        return this;
    }

    public static String getxClientToken() {
        return X_CLIENT_TOKEN;
    }

    public static String getClientKey() {
        return CLIENT_KEY;
    }

    public static String getUserKey() {
        return USER_KEY;
    }

    public static String getSessionKey() {
        return SESSION_KEY;
    }

    /**
     * Returns the bound list itself; changes made by a caller affect every other reader.
     */
    public List<String> getImageTypes() {
        return imageTypes;
    }

    public Env setImageTypes(List<String> imageTypes) {
        this.imageTypes = imageTypes;
        return this;
    }

    @Override
    public String toString() {
        // The bean is serialised to JSON with fastjson, so its output depends on the bean's
        // properties rather than on a hand-written format.
        return JSON.toJSONString(this);
    }

    public Integer getEnableLog() {
        return enableLog;
    }

    public void setEnableLog(Integer enableLog) {
        this.enableLog = enableLog;
    }
}
