/*
 * Stores uploaded bytes on local disk under a content-derived relative path, records each file in
 * the repository, and returns a response carrying the id, web path, local directory and relative
 * source. Base64, multipart and remote-URL inputs are each routed to one of the two save methods.
 * Those calls go through the lazily injected self-reference so that Spring's transactional and
 * async proxies apply. After a save writes its file, a suffix found in the configured image types
 * hands the file to the asynchronous auto step. overSave rewrites an existing relative path, but
 * only after checking that the path stays inside the upload directory.
 */
package xin.dayukeji.common.services.file;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.file.InvalidPathException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.codec.binary.Base64;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.context.annotation.Lazy;
import org.springframework.data.domain.Sort;
import org.springframework.scheduling.annotation.Async;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.web.multipart.MultipartFile;

import xin.dayukeji.Env;
import xin.dayukeji.common.entity.Pagger;
import xin.dayukeji.common.entity.Report;
import xin.dayukeji.common.entity.SaveFileResponse;
import xin.dayukeji.common.exception.FileException;
import xin.dayukeji.common.exception.FileNotBase64Exception;
import xin.dayukeji.common.services.CommonService;
import xin.dayukeji.common.services.file.api.FileRequest;
import xin.dayukeji.common.util.CharUtil;
import xin.dayukeji.common.util.CodeUtil;
import xin.dayukeji.common.util.FileUtil;
import xin.dayukeji.common.util.ImageHandleUtil;
import xin.dayukeji.common.util.http2.HttpRequest;
import xin.dayukeji.common.util.http2.Method;

@Service(value = "commonFileService")
@ConfigurationProperties(prefix = "service.file-service")
public class FileService extends CommonService {
    @Autowired
    private FileRepository fileRepository;
    @Autowired
    private Env env;
    @Autowired
    @Lazy
    private FileService fileService;

    private Logger logger = LoggerFactory.getLogger("FILE_UPLOADER");

    @Transactional
    public SaveFileResponse upload(String base64, String suffix, String uploader) throws FileException, FileNotBase64Exception {
        // Null or non-Base64 text is rejected before decoding, and the decoded byte count becomes
        // the stored size.
        if (base64 == null || !Base64.isBase64(base64)) {
            throw new FileNotBase64Exception();
        }
        byte[] bytes = Base64.decodeBase64(base64);
        if (bytes == null) {
            throw new FileException();
        }
        //Tag 保存文件
        return this.fileService.save(bytes, bytes.length, suffix, project, uploader);
    }

    @Transactional
    public List<SaveFileResponse> getList(Pagger pagger) {
        List<SaveFileResponse> list = new ArrayList<>();
        // Filters with the pager's search specification and pages newest-first by descending id;
        // an empty page yields an empty list.
        for (File file : fileRepository.findAll(pagger.<File>search(), pagger.pagger(Sort.by(Sort.Order.desc("id"))))) {
            list.add(toResponse(file));
        }
        return list;
    }

    @Transactional
    public SaveFileResponse get(Long id) {
        // An unknown id returns null rather than throwing.
        return fileRepository.findById(id).map(FileService::toResponse).orElse(null);
    }

    private static SaveFileResponse toResponse(File file) {
        SaveFileResponse response = new SaveFileResponse();
        response.setId(file.getId());
        return response.setWebPath(file.getWebPath()).setLocalPath(file.getLocalPath())
                .setSource(file.getRelativePath()).setSuffix(file.getSuffix());
    }

    @Transactional
    public List<SaveFileResponse> upload(FileRequest request, String suffix) throws IOException, FileException {
        List<SaveFileResponse> list = new ArrayList<>();
        if (request == null || request.getFile() == null) {
            return list;
        }
        MultipartFile[] files = request.getFile();
        // suffix is reassigned per file and never reset. A file whose original name has no dot
        // therefore gets the suffix of the last earlier file that had one, or the caller's default
        // if none did. For "a.tar.gz" only "gz", the part after the last dot, is used.
        for (int i = 0; i < request.getFile().length; i++) {
            MultipartFile file = files[i];
            String fileName = file.getOriginalFilename();
            if(fileName!=null&&fileName.contains(".")){
                String[] parts = fileName.split("\\.");
                suffix = parts[parts.length-1];
            }
            // Each file is saved with its original name, and the stored size comes from the
            // multipart size rather than the byte array.
            list.add(this.fileService.save(file.getBytes(), file.getSize(), suffix, project, request.getUploader(),fileName));
        }
        return list;
    }

    @Transactional
    public List<SaveFileResponse> upload(FileRequest request) throws IOException, FileException {
        // The default jpg applies only to files whose original names contain no dot.
        return upload(request, "jpg");
    }

    /**
     * Builds the relative path from the uppercased MD5 of the bytes run through
     * CharUtil.avgFillString, followed by the current epoch milliseconds,
     * CodeUtil.getNumberRandom(6) and the suffix. Identical content uploaded twice therefore still
     * gets distinct paths.
     */
    @Transactional
    public SaveFileResponse save(byte[] data, long size, String suffix, String project, String uploader) throws FileException {
        String source = null;

        try {
            //Tag 数据元检测
            if (data == null) {
                throw new FileException("文件元数据接收失败");
            }
            //Tag 文件名算法
            String md5 = CodeUtil.encodeByMD5(data).toUpperCase();
            source = CharUtil.avgFillString(md5, "/", 2);
            // A dot is added only when the suffix lacks one: "png" becomes ".png", while ".png" is
            // kept as is.
            source = source + System.currentTimeMillis() + CodeUtil.getNumberRandom(6) + (suffix.contains(".") ? suffix : "." + suffix);
        } catch (Exception e) {
            // Every exception from the block above is caught and replaced by a new FileException
            // with no message, including the one thrown for null data and any failure caused by a
            // null suffix.
            e.printStackTrace();
            throw new FileException();
        }

        // The file is written under the configured upload directory, and FileUtil.saveFile builds
        // its web path from the root URL; the row stores the directory, the web path and the
        // relative source.
        String localPath = env.getFileUploadPath();
        String root = env.getRootUrl();

        //Tag 保存文件到本地
        String webPath = FileUtil.saveFile(root, localPath, source, data);

        //Tag 数据元存入数据库
        File dbFile = new File();
        dbFile.setCreateTime(new Timestamp(new Date().getTime()));
        dbFile.setRelativePath(source);
        dbFile.setSize(size);
        dbFile.setUpdateTime(new Timestamp(new Date().getTime()));
        dbFile.setProject(project);
        dbFile.setLocalPath(localPath);
        dbFile.setWebPath(webPath);
        dbFile.setSuffix(suffix);
        dbFile.setUploader(uploader);
        // The persisted entity returned here supplies the generated id for the response.
        dbFile = fileRepository.save(dbFile);

        //Tag 返回数据构建
        SaveFileResponse response = new SaveFileResponse();
        response.setId(dbFile.getId());
        response.setWebPath(webPath);
        response.setSuffix(suffix);
        response.setLocalPath(localPath);
        response.setSource(source);
        //TODO 如果为图片执行编码写入
        if (env.getImageTypes().contains(suffix.replace(".", ""))) {
            // The write and insert are done before auto is started. Because auto is declared
            // @Async and called through the proxy, the response does not wait for image
            // processing. Image types are matched with dots removed, so ".jpg" and "jpg" compare
            // alike.
            fileService.auto(localPath, source);
        }
        return response;
    }

    @Transactional
    public SaveFileResponse downloadImage(String url, String uploader, String project) throws FileException {
        // A null URL returns null without sending any request.
        if (url == null) {
            return null;
        }
        HttpRequest avatarHttpRequest = new HttpRequest<>(url, Method.GET, true);
        Report avatarReport = avatarHttpRequest.send();
        // A failed report becomes a FileException carrying the report, while a successful one with
        // no body returns null.
        if (avatarReport.isRight()) {
            byte[] avatarByte = (byte[]) avatarReport.getData();
            // Bodies under 1024 bytes are logged as errors together with their text, yet they are
            // still saved. Every non-null body is stored with suffix jpg whatever its content.
            if (avatarByte != null && avatarByte.length < 1024) {
                try {
                    logger.error("{} [图片下载过小] ⁽˙³˙⁾◟( ˘•ω•˘ )◞⁽˙³˙⁾ {} {}", uploader, new String(avatarByte, "utf-8"), avatarReport);
                } catch (UnsupportedEncodingException e) {
                    logger.error("", e);
                    throw new FileException(e.getMessage());
                }
            }
            if (avatarByte != null) {
                return this.fileService.save(avatarByte, avatarByte.length, "jpg", project, uploader);
            } else {
                return null;
            }
        } else {
            throw new FileException(avatarReport);
        }
    }


    /**
     * Uses the same path scheme, disk write and image hand-off as the five-argument save, and
     * additionally records the original file name on the row.
     */
    @Transactional
    public SaveFileResponse save(byte[] data, long size, String suffix, String project, String uploader, String name) throws FileException {
        String source = null;
        try {
            //Tag 数据元检测
            if (data == null) {
                throw new FileException("文件元数据接收失败");
            }
            //Tag 文件名算法
            String md5 = CodeUtil.encodeByMD5(data).toUpperCase();
            source = CharUtil.avgFillString(md5, "/", 2);
            source = source + System.currentTimeMillis() + CodeUtil.getNumberRandom(6) + (suffix.contains(".") ? suffix : "." + suffix);
        } catch (Exception e) {
            e.printStackTrace();
            throw new FileException();
        }

        String localPath = env.getFileUploadPath();
        String root = env.getRootUrl();

        //Tag 保存文件到本地
        String webPath = FileUtil.saveFile(root, localPath, source, data);

        //Tag 数据元存入数据库
        File dbFile = new File();
        dbFile.setCreateTime(new Timestamp(new Date().getTime()));
        dbFile.setRelativePath(source);
        dbFile.setSize(size);
        dbFile.setName(name);
        dbFile.setUpdateTime(new Timestamp(new Date().getTime()));
        dbFile.setProject(project);
        dbFile.setLocalPath(localPath);
        dbFile.setWebPath(webPath);
        dbFile.setSuffix(suffix);
        dbFile.setUploader(uploader);
        dbFile = fileRepository.save(dbFile);

        //Tag 返回数据构建
        SaveFileResponse response = new SaveFileResponse();
        response.setId(dbFile.getId());
        response.setWebPath(webPath);
        response.setLocalPath(localPath);
        response.setSource(source);
        //TODO 文件后缀过滤,压缩图片丶压缩其他文件，上传OSS
        if (env.getImageTypes().contains(suffix.replace(".", ""))) {
            logger.info(localPath + ">>>" + source);
            fileService.auto(localPath, source);
        }
        return response;
    }

    /**
     * Overwrites the content at an existing relative path instead of creating a new one. No
     * database row is written or updated, and true is returned whenever nothing throws.
     */
    @Transactional
    public boolean overSave(String source, String base64, String suffix) throws FileException, FileNotBase64Exception {
        if (base64 == null || !Base64.isBase64(base64)) {
            throw new FileNotBase64Exception();
        }
        byte[] data = Base64.decodeBase64(base64);
        //Tag 数据元检测
        if (data == null) {
            throw new FileException("文件元数据接收失败");
        }
        String localPath = env.getFileUploadPath();
        String root = env.getRootUrl();

        // The path is checked before writing so that a source such as "../x" cannot place the file
        // outside the upload directory.
        if (!isWithin(localPath, source)) {
            throw new FileException("文件路径无效");
        }

        //Tag 保存文件到本地
        FileUtil.saveFile(root, localPath, source, data);

        //TODO 文件后缀过滤,压缩图片丶压缩其他文件，上传OSS
        if (env.getImageTypes().contains(suffix.replace(".", ""))) {
            logger.error(localPath);
            logger.error(source);
            fileService.auto(localPath, source);
        }
        return true;
    }

    /**
     * Resolves both paths to absolute, normalized form and accepts relative only if it lands
     * strictly below base. For base "/data/up", "a/b.jpg" gives "/data/up/a/b.jpg" and passes;
     * "../etc/x" normalizes to "/data/etc/x" and fails; "." equals the root and fails. A malformed
     * path returns false instead of throwing.
     */
    private static boolean isWithin(String base, String relative) {
        if (relative == null) {
            return false;
        }
        String dir = base == null ? "" : base;
        try {
            Path rootPath = Paths.get(dir).toAbsolutePath().normalize();
            Path target = Paths.get(dir, relative).toAbsolutePath().normalize();
            return target.startsWith(rootPath) && !target.equals(rootPath);
        } catch (InvalidPathException e) {
            return false;
        }
    }

    /**
     * Passes the upload directory and relative source to ImageHandleUtil.auto; an IOException is
     * logged and not rethrown, so callers never receive it.
     */
    @Transactional
    @Async
    public void auto(String prefix, String source) {
        try {
            ImageHandleUtil.auto(prefix, source);
        } catch (IOException e) {
            logger.error("{}", e);
        }
    }

}
