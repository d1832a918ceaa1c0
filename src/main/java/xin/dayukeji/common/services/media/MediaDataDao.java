/*
 * Calls Tencent media and live HTTP APIs with signed requests. Most methods follow the same order:
 * take a preconfigured endpoint from the injected Tencent settings, set the response class, fill
 * the body with the arguments and the secret id, and close the body. They then compute the
 * HMAC-SHA1 signature from the finished body, URL, method and secret key, and send. When
 * report.isRight() holds, the data is cast to the response type; otherwise null is returned, so
 * callers must check for null. The upload signature is built locally and sends no request.
 */
package xin.dayukeji.common.services.media;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

import xin.dayukeji.common.entity.Report;
import xin.dayukeji.common.sdk.tencent.Tencent;
import xin.dayukeji.common.sdk.tencent.api.live.api.LiveRecordRequest;
import xin.dayukeji.common.sdk.tencent.api.live.api.LiveRecordResponse;
import xin.dayukeji.common.sdk.tencent.api.media.VodUploadSignature;
import xin.dayukeji.common.sdk.tencent.api.media.api.ConvertVodFileRequest;
import xin.dayukeji.common.sdk.tencent.api.media.api.EditMediaRequest;
import xin.dayukeji.common.sdk.tencent.api.media.api.EditMediaResponse;
import xin.dayukeji.common.sdk.tencent.api.media.api.MediaRequest;
import xin.dayukeji.common.sdk.tencent.api.media.api.MediaResponse;
import xin.dayukeji.common.sdk.tencent.api.media.api.SearchMediaRequest;
import xin.dayukeji.common.sdk.tencent.api.media.api.SearchMediaResponse;
import xin.dayukeji.common.sdk.tencent.api.media.api.TaskRequest;
import xin.dayukeji.common.sdk.tencent.api.media.api.TaskResponse;
import xin.dayukeji.common.util.CodeUtil;
import xin.dayukeji.common.util.DateUtils;
import xin.dayukeji.common.util.TencentUtil;
import xin.dayukeji.common.util.http2.HttpRequest;
import xin.dayukeji.common.util.http2.MediaType;

@Service
public class MediaDataDao {
    /**
     * Requests and reports are logged through the logger named ECHO, not through one named after
     * this class.
     */
    private Logger logger = LoggerFactory.getLogger("ECHO");
    @Autowired
    private Tencent tencent;

    @Transactional
    public MediaResponse getMediaInfoByFileIdFromTencent(String fileId) {
        HttpRequest<MediaRequest> request = tencent.getMedia().getGetMedia()
                .request()
                .setResponse(MediaResponse.class, MediaType.JSON)
                .getBody()
                .setFileId(fileId)
                .setSecretId(tencent.getMedia().getSecretId())
                .closeBody();
        // The signature is set last because it is computed from the body as filled above; a body
        // field set after this line would not be covered.
        request.getBody().setSignature(TencentUtil.mediaSignByObject(request.getBody(), request.getUrl(), request.getMethod(), tencent.getMedia().getSecretKey(), CodeUtil.SecretType.HmacSHA1));
        Report report = request.send();
        logger.info("{}", report);
        if (report.isRight()) {
            return (MediaResponse) report.getData();
        } else {
            return null;
        }
    }

    @Transactional
    public SearchMediaResponse getMediaSearchFromTencent(String text) {
        // The request goes to the endpoint held as getGetPlayInfo in the media settings, with text
        // as the search term, and is parsed as SearchMediaResponse.
        HttpRequest<SearchMediaRequest> request = tencent.getMedia().getGetPlayInfo()
                .request()
                .setResponse(SearchMediaResponse.class, MediaType.JSON)
                .getBody()
                .setText(text)
                .setSecretId(tencent.getMedia().getSecretId())
                .closeBody();
        request.getBody().setSignature(TencentUtil.mediaSignByObject(request.getBody(), request.getUrl(), request.getMethod(), tencent.getMedia().getSecretKey(), CodeUtil.SecretType.HmacSHA1));
        logger.info("{}",request);
        Report report = request.send();
        logger.info("{}", report);
        if (report.isRight()) {
            return (SearchMediaResponse) report.getData();
        } else {
            return null;
        }
    }

    /**
     * Wraps each file id in its own FileInfo, keeping the list order; an empty list sends an empty
     * file info list.
     */
    @Transactional
    public EditMediaResponse editMedia(List<String> fileIds) {
        List<EditMediaRequest.FileInfo> fileInfos = new ArrayList<>();
        for (String fileId : fileIds) {
            EditMediaRequest.FileInfo fileInfo = new EditMediaRequest.FileInfo();
            fileInfo.setFileId(fileId);
            fileInfos.add(fileInfo);
        }
        HttpRequest<EditMediaRequest> request = tencent.getMedia().getEditMedia()
                .request()
                .setResponse(EditMediaResponse.class, MediaType.JSON)
                .getBody()
                .setFileInfo(fileInfos)
                .setSecretId(tencent.getMedia().getSecretId())
                .closeBody();
        request.getBody().setSignature(TencentUtil.mediaSignByObject(request.getBody(), request.getUrl(), request.getMethod(), tencent.getMedia().getSecretKey(), CodeUtil.SecretType.HmacSHA1));
        logger.info("{}",request);
        Report report = request.send();
        logger.info("{}", report);
        if (report.isRight()) {
            return (EditMediaResponse) report.getData();
        } else {
            return null;
        }
    }

    @Transactional
    public TaskResponse getTaskInfo(String taskId) {
        HttpRequest<TaskRequest> request = tencent.getMedia().getGetTask()
                .request()
                .setResponse(TaskResponse.class, MediaType.JSON)
                .getBody()
                .setTaskId(taskId)
                .setSecretId(tencent.getMedia().getSecretId())
                .closeBody();
        request.getBody().setSignature(TencentUtil.mediaSignByObject(request.getBody(), request.getUrl(), request.getMethod(), tencent.getMedia().getSecretKey(), CodeUtil.SecretType.HmacSHA1));
        logger.info("{}",request);
        Report report = request.send();
        logger.info("{}", report);
        if (report.isRight()) {
            return (TaskResponse) report.getData();
        } else {
            return null;
        }
    }

    @Transactional
    public LiveRecordResponse createLiveRecord(String streamName, Long startTime, Long endTime) {
        HttpRequest<LiveRecordRequest> request = tencent.getLive().getLiveRecord()
                .request()
                .setResponse(LiveRecordResponse.class, MediaType.JSON)
                .getBody()
                .setStreamName(streamName)
                .setStartTime(URLEncoder.encode(DateUtils.getFormat("yyyy-MM-dd HH:mm:ss").format(new Date(startTime))).toLowerCase())
                .setEndTime(URLEncoder.encode(DateUtils.getFormat("yyyy-MM-dd HH:mm:ss").format(new Date(endTime))).toLowerCase())
                .setSecretId(tencent.getMedia().getSecretId())
                .closeBody();
        request.getBody().setSignature(TencentUtil.mediaSignByObject(request.getBody(), request.getUrl(), request.getMethod(), tencent.getMedia().getSecretKey(), CodeUtil.SecretType.HmacSHA1));
        System.out.println(request);
        Report report = request.send();
        logger.info("{}", report);
        if (report.isRight()) {
            return (LiveRecordResponse) report.getData();
        } else {
            return null;
        }
    }

    @Transactional
    public void convertVodFileByFileId(String fileId) {
        // No response class is set, and the screenshot and watermark flags are 0. The report is
        // only logged, so a caller gets no sign of failure.
        HttpRequest<ConvertVodFileRequest> request = tencent.getMedia().getCovertVodFile().request().getBody().setFileId(fileId).setIsScreenshot(0).setIsWatermark(0).setSecretId(tencent.getMedia().getSecretId()).closeBody();
        Report report = request.getBody().setSignature(TencentUtil.mediaSignByObject(request.getBody(), request.getUrl(), request.getMethod(), tencent.getMedia().getSecretKey(), CodeUtil.SecretType.HmacSHA1)).send();
        logger.info("{}", report);
    }

    @Transactional
    public String createVodUploadSingnature() throws UnsupportedEncodingException {
        VodUploadSignature vodUploadSignature = new VodUploadSignature();
        vodUploadSignature.setSecretId(URLEncoder.encode(tencent.getMedia().getSecretId(), "UTF-8"));
        // Seconds since the epoch, cast to int. The expiry adds 3600 * 24 * 90 = 7,776,000
        // seconds, which is 90 days.
        int current = (int) (System.currentTimeMillis() / 1000L);
        vodUploadSignature.setCurrentTimeStamp(current);
        vodUploadSignature.setExpireTime(current + 3600 * 24 * 90);
        // The random value lies in 0 to Integer.MAX_VALUE - 1.
        vodUploadSignature.setRandom(new Random().nextInt(Integer.MAX_VALUE));
        // Takes the HMAC-SHA1 of the signature object's text with the secret key; the secret id
        // inside that text is already URL-encoded.
        byte[] hash = CodeUtil.encodeBySHASource(vodUploadSignature.toString(), tencent.getMedia().getSecretKey(), CodeUtil.SecretType.HmacSHA1);
        try {
            // The result is the Base64 of the hash bytes followed by the UTF-8 bytes of the same
            // text, then URL-decoded; null comes back only on an encoding error.
            byte[] signatureBytes = TencentUtil.byteMerger(hash, vodUploadSignature.toString().getBytes(StandardCharsets.UTF_8));
            return URLDecoder.decode(TencentUtil.encodeBase64(signatureBytes), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return null;
        }
    }
}
