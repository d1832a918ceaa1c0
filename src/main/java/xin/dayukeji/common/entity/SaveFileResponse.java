/*
 * Result of saving a file, sent to clients as JSON through fastjson. It is built with chaining
 * setters, and setId is the only one that returns void.
 */
package xin.dayukeji.common.entity;

import com.alibaba.fastjson.annotation.JSONField;

public class SaveFileResponse {

    private Long id;

    /**
     * Written and read under the key url rather than webPath.
     */
    @JSONField(name = "url")
    private String webPath;

    /**
     * Fastjson skips this field both when writing and when reading, so the local path never
     * appears in JSON.
     */
    @JSONField(serialize = false, deserialize = false)
    private String localPath;

    private String source;

    private String suffix;

    public String getSuffix() {
        return suffix;
    }

    public SaveFileResponse setSuffix(String suffix) {
        this.suffix = suffix;
        return this;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getWebPath() {
        return webPath;
    }

    public SaveFileResponse setWebPath(String webPath) {
        this.webPath = webPath;
        return this;
    }

    public String getLocalPath() {
        return localPath;
    }

    public SaveFileResponse setLocalPath(String localPath) {
        this.localPath = localPath;
        return this;
    }

    public String getSource() {
        return source;
    }

    public SaveFileResponse setSource(String source) {
        this.source = source;
        return this;
    }

    @Override
    public String toString() {
        // Prints only id and webPath; source, suffix and localPath are left out.
        final StringBuffer sb = new StringBuffer("SaveFileResponse{");
        sb.append("id=").append(id);
        sb.append(", webPath='").append(webPath).append('\'');
        sb.append('}');
        return sb.toString();
    }

}
