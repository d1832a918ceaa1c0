/*
 * REST endpoints under /common/file for listing, fetching and uploading files. Each one delegates
 * to FileService and wraps the outcome in a Report from ReportFactory. Only the list and
 * single-fetch endpoints carry ExcludeInterceptor. Upload handlers turn an IOException into a
 * server-data error report and a FileException into that exception's own report, so these failures
 * reach the client as a Report rather than as a thrown exception.
 */
package xin.dayukeji.common.services.file;

import java.io.IOException;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PatchMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;

import xin.dayukeji.Env;
import xin.dayukeji.common.annotation.ExcludeInterceptor;
import xin.dayukeji.common.entity.Pagger;
import xin.dayukeji.common.entity.Report;
import xin.dayukeji.common.entity.SaveFileResponse;
import xin.dayukeji.common.exception.FileException;
import xin.dayukeji.common.exception.FileNotBase64Exception;
import xin.dayukeji.common.factory.ReportFactory;
import xin.dayukeji.common.services.file.api.FileBaseRequest;
import xin.dayukeji.common.services.file.api.FileRequest;

// 文件列表控制层
@RestController
@RequestMapping("/common/file")
public class FileController {
    @Autowired
    private FileService fileService;

    @Autowired
    private Env env;

    @GetMapping
    @ResponseBody
    @ExcludeInterceptor
    public Report getList(Pagger pagger) {
        return ReportFactory.S_0_OK.report(fileService.getList(pagger));
    }

    @GetMapping("/{id}")
    @ResponseBody
    @ExcludeInterceptor
    public Report get(@PathVariable("id") Integer id) throws IOException, FileException {
        // The path id arrives as an Integer and is widened to long for the service. A null result
        // becomes a client request-data error instead of OK.
        SaveFileResponse file = fileService.get(id.longValue());
        return file == null ? ReportFactory.C_1404_CLIENT_REQUEST_DATA_ERROR.report() : ReportFactory.S_0_OK.report(file);
    }

    @ResponseBody
    @PostMapping("/{suffix}")
    public Report postPng(FileRequest request, @PathVariable("suffix") String suffix) {
        try {
            // 只接受配置中允许的图片类型
            if (!env.getImageTypes().contains(suffix)) {
                return ReportFactory.C_1206_PERMISSION_DENIED.notice("暂不支持此文件");
            }
            // The path suffix is both checked against the configured image types and handed to the
            // service. For example, POST /common/file/png proceeds only if png is in that list.
            return ReportFactory.S_0_OK.report(fileService.upload(request, suffix));
        } catch (IOException e) {
            return ReportFactory.S_2000_SERVER_DATA_ERROR.error("文件保存时失败");
        } catch (FileException e) {
            return e.report();
        }
    }

    @ResponseBody
    @PostMapping("/base64")
    public Report postBase64(@RequestBody FileBaseRequest request) {
        try {
            // Only suffixes that FileType classes as image are uploaded; every other type gets a
            // permission-denied notice.
            switch (FileType.getType(request.getSuffix())) {
                case image:
                    // Content may carry a prefix before a comma. For example,
                    // "data:image/png;base64,AAAA" is sent as "AAAA", while content with no comma
                    // is sent unchanged.
                    return ReportFactory.S_0_OK.report(fileService.upload(
                            request.getContent().contains(",") ? request.getContent().split(",")[1] : request.getContent(),
                            request.getSuffix(),
                            ""));
                default:
                    return ReportFactory.C_1206_PERMISSION_DENIED.notice("暂不支持此文件");
            }
        } catch (FileNotBase64Exception e) {
            e.printStackTrace();
            return e.report();
        } catch (FileException e) {
            e.printStackTrace();
            return e.report();
        }
    }

    @PostMapping
    @ResponseBody
    public Report post(FileRequest request) {
        try {
            return ReportFactory.S_0_OK.report(fileService.upload(request));
        } catch (IOException e) {
            return ReportFactory.S_2000_SERVER_DATA_ERROR.error("文件保存时失败");
        } catch (FileException e) {
            return e.report();
        }
    }

    @PatchMapping("/{id}")
    @ResponseBody
    public Report patch(@PathVariable("id") Integer id) throws IOException, FileException {
        return ReportFactory.S_0_OK.report(fileService.upload(null));
    }
}
