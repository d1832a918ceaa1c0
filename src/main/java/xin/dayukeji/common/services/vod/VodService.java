/*
 * Wraps the cloud video-on-demand API for the application. Each remote call builds a fresh
 * DefaultAcsClient from the injected Ali.Vod settings (region, access key id and secret), sends
 * one typed request and maps the reply. Detail lookups end in getVideoInfo. A file URL is first
 * registered as media, and a pulled upload URL is first resolved to its upload job; either path
 * then fetches details by the resulting media id. getUploadToken asks for an upload slot and turns
 * its Base64-encoded address and credential JSON into typed objects. Most failures are logged and
 * rethrown as VideoNotFoundException carrying only the cause's message.
 */
package xin.dayukeji.common.services.vod;

import com.alibaba.fastjson.JSON;
import com.aliyuncs.DefaultAcsClient;
import com.aliyuncs.exceptions.ClientException;
import com.aliyuncs.profile.DefaultProfile;
import com.aliyuncs.vod.model.v20170321.CreateUploadVideoRequest;
import com.aliyuncs.vod.model.v20170321.CreateUploadVideoResponse;
import com.aliyuncs.vod.model.v20170321.GetPlayInfoRequest;
import com.aliyuncs.vod.model.v20170321.GetPlayInfoResponse;
import com.aliyuncs.vod.model.v20170321.GetURLUploadInfosRequest;
import com.aliyuncs.vod.model.v20170321.GetURLUploadInfosResponse;
import com.aliyuncs.vod.model.v20170321.GetVideoInfoRequest;
import com.aliyuncs.vod.model.v20170321.GetVideoInfoResponse;
import com.aliyuncs.vod.model.v20170321.RegisterMediaRequest;
import com.aliyuncs.vod.model.v20170321.RegisterMediaResponse;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import xin.dayukeji.common.entity.Report;
import xin.dayukeji.common.exception.VideoNotFoundException;
import xin.dayukeji.common.factory.ReportFactory;
import xin.dayukeji.common.sdk.ali.Ali;
import xin.dayukeji.common.sdk.ali.api.vod.VideoInfoRequest;
import xin.dayukeji.common.sdk.ali.api.vod.VideoResponse;
import xin.dayukeji.common.sdk.ali.api.vod.VodResponse;
import xin.dayukeji.common.services.vod.api.VodByOssResponse;
import xin.dayukeji.common.util.CodeUtil;

@Service
public class VodService {

    private final Logger logger = LoggerFactory.getLogger(VodService.class);

    @Autowired
    private Ali.Vod vod;

    /**
     * A new client is created on every call, and no client is cached or shared between methods.
     */
    private DefaultAcsClient initVodClient() throws VideoNotFoundException {
        String regionId = vod.getRegion();
        DefaultProfile profile = DefaultProfile.getProfile(regionId,
            vod.getAccessKeyId(), vod.getAccessKeySecret());
        return new DefaultAcsClient(profile);
    }

    /**
     * Hands the configured region, access key id and secret back to the caller inside a success
     * report, without calling the remote service.
     */
    public Report sign() {
        VodResponse response = new VodResponse();
        response.setAccessKeyId(vod.getAccessKeyId());
        response.setAccessKeySecret(vod.getAccessKeySecret());
        response.setRegion(vod.getRegion());
        return ReportFactory.S_0_OK.report(response);
    }

    /**
     * 通过vedioId获取视频详情
     *
     * @param videoId
     * @return
     * @throws VideoNotFoundException
     */
    public VideoResponse getPlayInfo(String videoId) throws VideoNotFoundException {
        VideoResponse videoResponse = new VideoResponse();
        GetPlayInfoRequest request = new GetPlayInfoRequest();
        request.setVideoId(videoId);
        request.setActionName("GetPlayInfo");
        try {
            GetPlayInfoResponse response = initVodClient().getAcsResponse(request);
            List<GetPlayInfoResponse.PlayInfo> playInfoList = response.getPlayInfoList();
            // When the play list has several entries, each one overwrites the URL, so the last
            // entry's URL is returned. An empty list leaves the URL unset, but the title is still
            // read.
            for (GetPlayInfoResponse.PlayInfo playInfo : playInfoList) {
                //设置视频地址
                videoResponse.setVideoUrl(playInfo.getPlayURL());
            }

            //设置视频标题
            videoResponse.setTitle(response.getVideoBase().getTitle());
        } catch (Exception e) {
            // Any failure lands here and is rethrown with only the cause's message, including a
            // missing video base when the title is read.
            logger.error("", e);
            throw new VideoNotFoundException(e.getMessage());
        }
        return videoResponse;
    }

    /**
     * 通过视频信息获取视频详情
     *
     * @param videoInfoRequest 视频信息
     * @return 返回视频详情
     * @throws VideoNotFoundException
     */
    public GetVideoInfoResponse getUploadInfosByOssRequest(VideoInfoRequest videoInfoRequest) throws VideoNotFoundException {

        RegisterMediaRequest request = new RegisterMediaRequest();
        List<VideoInfoRequest> registerMetadata = new ArrayList<>();
        registerMetadata.add(videoInfoRequest);
        // RegisterMedia takes a JSON array of metadata, so the single request object is wrapped in
        // a one-element list before it is serialized.
        request.setRegisterMetadatas(JSON.toJSONString(registerMetadata));
        request.setActionName("RegisterMedia");
        logger.info("视频处理开始 -> " + videoInfoRequest);
        try {
            RegisterMediaResponse response = initVodClient().getAcsResponse(request);
            logger.info("视频注册结果 -> " + JSON.toJSONString(response));
            // A null reply or an empty registered list counts as failure. This exception is caught
            // just below and rethrown with the same message.
            if (null == response || null == response.getRegisteredMediaList() || response.getRegisteredMediaList().size() == 0) {
                throw new VideoNotFoundException("媒体信息注册失败");
            }
            // Only the first registered entry is used, since exactly one item was sent.
            RegisterMediaResponse.RegisteredMedia media = response.getRegisteredMediaList().get(0);
            //通过视频Id获取
            return getVideoInfo(media.getMediaId());
        } catch (Exception e) {
            logger.error("", e);
            throw new VideoNotFoundException(e.getMessage());
        }
    }

    /**
     * 获取上传视频凭证
     *
     * @param request
     * @return
     * @throws VideoNotFoundException
     */
    public CreateUploadVideoResponse getUploadVideoRequest(CreateUploadVideoRequest request) throws VideoNotFoundException, ClientException {
        // Unlike the lookups, a ClientException from the remote call is not wrapped and reaches
        // the caller as is.
        return initVodClient().getAcsResponse(request);
    }

    /**
     * 获取视频上传凭证
     *
     * @param request
     * @return
     * @throws VideoNotFoundException
     */
    public VodByOssResponse getUploadToken(CreateUploadVideoRequest request) throws VideoNotFoundException, ClientException {
        // 获取返回的视频信息获取凭证（该凭证是base64加密后的json数据）
        CreateUploadVideoResponse createUploadVideoResponse = getUploadVideoRequest(request);
        VodByOssResponse response = new VodByOssResponse();

        // 1。获取请求id
        response.setRequestId(createUploadVideoResponse.getRequestId());
        // 2。获取视频id
        response.setVideoId(createUploadVideoResponse.getVideoId());
        // 3。获取视频上传地址
        String address = CodeUtil.decodeByBase64(createUploadVideoResponse.getUploadAddress());
        // The upload address and the credential both arrive as Base64 text holding JSON, and each
        // is decoded and then parsed into its nested type. Nothing here catches a failed decode or
        // parse.
        VodByOssResponse.UploadAddress uploadAddress = JSON.parseObject(address, VodByOssResponse.UploadAddress.class);
        response.setUploadAddress(uploadAddress);
        // 4。获取上传地址认证
        String auth = CodeUtil.decodeByBase64(createUploadVideoResponse.getUploadAuth());
        VodByOssResponse.UploadAuth uploadAuth = JSON.parseObject(auth, VodByOssResponse.UploadAuth.class);
        response.setUploadAuth(uploadAuth);
        return response;
    }

    /**
     * 通过上传返回的地址获取视频详情
     *
     * @param url 返回的url地址
     * @return 返回该视频相关信息
     * @throws VideoNotFoundException
     */
    public GetVideoInfoResponse getUploadInfosByOssUrl(String url) throws VideoNotFoundException {
        // Only the file URL is set, and the registration path above does the rest, with the same
        // error handling.
        VideoInfoRequest videoInfoRequest = new VideoInfoRequest();
        videoInfoRequest.setFileUrl(url);
        return getUploadInfosByOssRequest(videoInfoRequest);
    }

    /**
     * 通过地址获取视频详情
     *
     * @param url
     * @return
     * @throws VideoNotFoundException
     */
    public GetVideoInfoResponse getUploadInfosByMediaUrl(String url) throws VideoNotFoundException {

        GetURLUploadInfosRequest request = new GetURLUploadInfosRequest();
        // The URL is passed as given, and the first upload job in the reply supplies the media id.
        request.setUploadURLs(url);
        request.setActionName("GetURLUploadInfos");
        try {
            GetURLUploadInfosResponse response = initVodClient().getAcsResponse(request);
            List<GetURLUploadInfosResponse.UrlUploadJobInfoDTO> list = response.getURLUploadInfoList();
            // An empty list or a job without a media id is rejected. A null list fails on size(),
            // and the catch below wraps that the same way.
            if (list.size() == 0) {
                throw new VideoNotFoundException("上传视频信息不存在");
            }
            GetURLUploadInfosResponse.UrlUploadJobInfoDTO uploadJobInfo = list.get(0);
            if (null == uploadJobInfo || null == uploadJobInfo.getMediaId()) {
                throw new VideoNotFoundException("视频ID错误");
            }
            return getVideoInfo(uploadJobInfo.getMediaId());
        } catch (Exception e) {
            logger.error("", e);
            throw new VideoNotFoundException(e.getMessage());
        }
    }

    /**
     * 根据视频ID获取视频详情信息
     *
     * @param videoId
     * @return
     * @throws VideoNotFoundException
     */
    public GetVideoInfoResponse getVideoInfo(String videoId) throws VideoNotFoundException {
        GetVideoInfoRequest request = new GetVideoInfoRequest();
        request.setVideoId(videoId);
        request.setActionName("GetVideoInfo");
        GetVideoInfoResponse getVideoInfoResponse = null;
        try {
            // The raw response is returned unchanged, and any client or server error is logged and
            // turned into VideoNotFoundException.
            getVideoInfoResponse = initVodClient().getAcsResponse(request);
            getVideoInfoResponse.getVideo();
        } catch (Exception e) {
            logger.error("", e);
            throw new VideoNotFoundException(e.getMessage());
        }
        return getVideoInfoResponse;
    }
}
