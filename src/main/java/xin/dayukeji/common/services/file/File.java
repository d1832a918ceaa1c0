/*
 * JPA entity describing a stored file: its local, web and relative paths, its size, suffix and
 * name, the uploader, the project and two timestamps. The mapping annotations sit on the getters,
 * with @Id among them, so the persistence provider uses property access. Setters return this so a
 * record can be filled in one chain. The entity extends Page and is Serializable.
 */
package xin.dayukeji.common.services.file;

import java.io.Serializable;
import java.sql.Timestamp;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;

import xin.dayukeji.common.entity.Page;

@Entity
public class File extends Page implements Serializable {
    /**
     * These fields carry no annotations; their column mapping comes from the annotated getters
     * below.
     */
    private Timestamp createTime;

    private Long id;
    private Timestamp updateTime;
    private String localPath;
    private String webPath;
    private String relativePath;
    private Long size;
    private String suffix;
    private String name;
    private String uploader; // 上传人
    private String project; // 项目

    /**
     * No length is given here, so the provider's default column length applies to the name.
     */
    @Basic
    @Column(name = "name")
    public String getName() {
        return name;
    }

    public File setName(String name) {
        this.name = name;
        return this;
    }

    /**
     * The timestamps are plain columns with no generation annotation, so whatever the caller sets
     * is what gets stored.
     */
    @Basic
    @Column(name = "create_time")
    public Timestamp getCreateTime() {
        return createTime;
    }

    public File setCreateTime(Timestamp createTime) {
        this.createTime = createTime;
        return this;
    }

    /**
     * The relative path is capped at 512 characters, half of the 1024 allowed for the local and
     * web paths.
     */
    @Basic
    @Column(name = "relative_path", length = 512)
    public String getRelativePath() {
        return relativePath;
    }

    public File setRelativePath(String relativePath) {
        this.relativePath = relativePath;
        return this;
    }

    /**
     * The database generates the id on insert (IDENTITY), so it stays null until the entity is
     * saved.
     */
    @Id
    @Column(name = "id")
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    public Long getId() {
        return id;
    }

    public File setId(Long id) {
        this.id = id;
        return this;
    }

    /**
     * The size is a boxed Long, so an unset size is stored as NULL rather than zero.
     */
    @Basic
    @Column(name = "size")
    public Long getSize() {
        return size;
    }

    public File setSize(Long size) {
        this.size = size;
        return this;
    }

    @Basic
    @Column(name = "update_time")
    public Timestamp getUpdateTime() {
        return updateTime;
    }

    public File setUpdateTime(Timestamp updateTime) {
        this.updateTime = updateTime;
        return this;
    }

    /**
     * The project column holds at most 64 characters.
     */
    @Basic
    @Column(name = "project", length = 64)
    public String getProject() {
        return project;
    }

    public File setProject(String project) {
        this.project = project;
        return this;
    }

    @Basic
    @Column(name = "local_path", length = 1024)
    public String getLocalPath() {
        return localPath;
    }

    public File setLocalPath(String localPath) {
        this.localPath = localPath;
        return this;
    }

    @Basic
    @Column(name = "web_path", length = 1024)
    public String getWebPath() {
        return webPath;
    }

    public File setWebPath(String webPath) {
        this.webPath = webPath;
        return this;
    }

    @Basic
    @Column(name = "suffix", length = 255)
    public String getSuffix() {
        return suffix;
    }

    public File setSuffix(String suffix) {
        this.suffix = suffix;
        return this;
    }

    @Basic
    @Column(name = "uploader", length = 255)
    public String getUploader() {
        return uploader;
    }

    public File setUploader(String uploader) {
        this.uploader = uploader;
        return this;
    }
}
