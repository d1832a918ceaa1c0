/*
 * Wraps Alibaba Cloud live and VOD calls in one Spring service. It registers a pull stream for a
 * source URL and returns a signed HLS address, lists the recorded index files of a stream, asks
 * VOD to join several videos into one, and fetches a video's play URL and title. Every call builds
 * a fresh client from the injected Ali.Live settings through initClient. The live calls share the
 * fixed app name. SDK failures become the project's own checked exceptions, and the SDK detail
 * goes to the log.
 */
package xin.dayukeji.common.services.live;

import com.alibaba.fastjson.JSON;
import com.aliyuncs.DefaultAcsClient;
import com.aliyuncs.IAcsClient;
import com.aliyuncs.exceptions.ClientException;
import com.aliyuncs.exceptions.ServerException;
import com.aliyuncs.live.model.v20161101.AddLivePullStreamInfoConfigRequest;
import com.aliyuncs.live.model.v20161101.DescribeLiveStreamRecordIndexFilesRequest;
import com.aliyuncs.live.model.v20161101.DescribeLiveStreamRecordIndexFilesResponse;
import com.aliyuncs.profile.DefaultProfile;
import com.aliyuncs.vod.model.v20170321.GetPlayInfoRequest;
import com.aliyuncs.vod.model.v20170321.GetPlayInfoResponse;
import com.aliyuncs.vod.model.v20170321.ProduceEditingProjectVideoRequest;
import com.aliyuncs.vod.model.v20170321.ProduceEditingProjectVideoResponse;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import xin.dayukeji.common.exception.PullLiveException;
import xin.dayukeji.common.exception.VideoException;
import xin.dayukeji.common.exception.VideoNotFoundException;
import xin.dayukeji.common.sdk.ali.Ali;
import xin.dayukeji.common.sdk.ali.api.vod.VideoResponse;
import xin.dayukeji.common.services.live.api.LiveResponse;
import xin.dayukeji.common.services.live.api.Timeline;
import xin.dayukeji.common.services.live.api.UserData;
import xin.dayukeji.common.util.CodeUtil;
import xin.dayukeji.common.util.DateUtils;
import xin.dayukeji.common.util.GetUTCTimeUtil;

@Service
public class AliLiveService {
    private final static String APPNAME = "LIVE";
    private final static String RTMP = "rtmp";
    private final static String REGION = "cn-beijing";
    @Autowired
    private Ali.Live live;
    private final Logger logger = LoggerFactory.getLogger(AliLiveService.class);

    /**
     * Builds a new client on each call from the fixed region and the key pair in the injected
     * settings; no client is kept between calls.
     */
    private DefaultAcsClient initClient() {
        DefaultProfile profile = DefaultProfile.getProfile(REGION, live.getAccessKeyId(), live.getAccessKeySecret());
        return new DefaultAcsClient(profile);
    }

    /**
     * Registers the source URL as a pull stream under the configured domain and app for the given
     * UTC window. The SDK response is discarded, and only a ClientException, mapped to
     * PullLiveException with its message, signals failure.
     */
    private void livePullStreamInfoConfig(String sourceUrl, String startTime, String endTime, String streamName) throws PullLiveException {
        IAcsClient client = initClient();
        AddLivePullStreamInfoConfigRequest request = new AddLivePullStreamInfoConfigRequest();
        request.setSourceUrl(sourceUrl);
        request.setDomainName(live.getDomainName());
        request.setEndTime(endTime);
        request.setStartTime(startTime);
        request.setStreamName(streamName);
        request.setAppName(APPNAME);
        try {
            client.getAcsResponse(request);
        } catch (ClientException err) {
            throw new PullLiveException(err.getErrMsg());
        }
    }

    public LiveResponse getLiveResponse(String sourceUrl, Date startTime) throws Exception {
        String streamName;
        if (sourceUrl.startsWith(RTMP)) {
            streamName = sourceUrl.substring(sourceUrl.lastIndexOf("/") + 1);
        } else {
            int end = sourceUrl.lastIndexOf(".") > sourceUrl.lastIndexOf("/") ? sourceUrl.lastIndexOf(".") : sourceUrl.length();
            streamName = sourceUrl.substring(sourceUrl.lastIndexOf("/") + 1, end);
        }
        // The pull window starts at startTime and lasts one day, 24 * 60 * 60 * 1000L = 86,400,000
        // ms; the L keeps the product in long arithmetic.
        livePullStreamInfoConfig(sourceUrl, GetUTCTimeUtil.getUTCTime(startTime), GetUTCTimeUtil.getUTCTime(new Date(startTime.getTime() + 24 * 60 * 60 * 1000L)), streamName);
        String authHash = getAuthHash(startTime, streamName);
        // auth_key is expiry-0-0-hash, where expiry is startTime plus the configured invalid time,
        // in seconds. It must use the same expiry and path as getAuthHash, or the hash will not
        // match the URL.
        String pullHlsAddress = "http://" + live.getDomainName() + "/" + APPNAME + "/" + streamName + ".m3u8" + "?auth_key=" + DateUtils.getSecondTimestamp(new Date(startTime.getTime() + live.getInvalidTime())) + "-0-0-" + authHash;
        LiveResponse liveResponse = new LiveResponse();
        liveResponse.setHls(pullHlsAddress);
        return liveResponse;
    }

    /**
     * Takes the MD5 of /LIVE/<stream>.m3u8-<expiry>-0-0-<key>, where the key comes from the
     * settings.
     */
    private String getAuthHash(Date time, String streamName) throws Exception {
        StringBuilder sb = new StringBuilder()
                .append("/").append(APPNAME).append("/").append(streamName)
                .append(".m3u8")
                .append("-")
                .append(DateUtils.getSecondTimestamp(new Date(time.getTime() + live.getInvalidTime())))
                .append("-").append("0")
                .append("-").append("0")
                .append("-").append(live.getKey());
        return CodeUtil.encodeByMD5(sb.toString());
    }

    /**
     * Requests the record index files of a stream in the time range, one page of at most 30
     * entries; both failure kinds are logged and raised as the same VideoException.
     */
    public DescribeLiveStreamRecordIndexFilesResponse getRecs(
            String streamName,
            String startTime,
            String endTime) throws VideoException {
        IAcsClient client = initClient();
        DescribeLiveStreamRecordIndexFilesRequest request = new DescribeLiveStreamRecordIndexFilesRequest();
        request.setAppName(APPNAME);
        request.setStreamName(streamName);
        request.setStartTime(startTime);
        request.setEndTime(endTime);
        request.setPageSize(30);
        try {
            return client.getAcsResponse(request);
        } catch (ServerException e) {
            logger.error("阿里直播录像查询错误：" + e);
            throw new VideoException("未查询到直播流录制视频");
        } catch (ClientException e) {
            logger.error("阿里直播录像查询错误:" + e.getErrMsg() + "===" + e.getErrMsg() + "===" + e.getRequestId());
            throw new VideoException("未查询到直播流录制视频");
        }
    }

    /**
     * Builds a timeline with a single video track whose clips follow videoIds in order, so [a, b]
     * plays a then b; an empty list still sends a track with no clips.
     */
    public ProduceEditingProjectVideoResponse editingProjectVideo(List<String> videoIds, String competitionId) throws VideoException {
        IAcsClient client = initClient();
        ProduceEditingProjectVideoRequest request = new ProduceEditingProjectVideoRequest();
        Timeline timeline = new Timeline();
        List<Timeline.VideoTrack> videoTracks = new ArrayList<>();
        Timeline.VideoTrack videoTrack = new Timeline.VideoTrack();
        List<Timeline.VideoTrackClip> videoTrackClips = new ArrayList<>();
        for (String videoId : videoIds) {
            Timeline.VideoTrackClip videoTrackClip = new Timeline.VideoTrackClip();
            videoTrackClip.setVideoId(videoId);
            videoTrackClips.add(videoTrackClip);
        }
        videoTrack.setVideoTrackClips(videoTrackClips.toArray(new Timeline.VideoTrackClip[]{}));
        videoTracks.add(videoTrack);
        timeline.setVideoTracks(videoTracks.toArray(new Timeline.VideoTrack[]{}));
        request.setTimeline(JSON.toJSONString(timeline));
        UserData userData = new UserData();
        UserData.Extend extend = new UserData.Extend();
        extend.setId(competitionId);
        // Extend and the callback are each serialised to a JSON string and then stored in
        // userData, so the final user data holds JSON text nested as string values.
        userData.setExtend(JSON.toJSONString(extend));
        UserData.MessageCallback callback = new UserData.MessageCallback();
        callback.setCallbackType("https");
        callback.setCallbackURL("https://test.example/demo/api/echo/videoEcho");
        userData.setMessageCallback(JSON.toJSONString(callback));
        System.out.println(JSON.toJSONString(userData));
        request.setUserData(JSON.toJSONString(userData));
        try {
            return client.getAcsResponse(request);
        } catch (ServerException e) {
            logger.error("阿里录像合成失败：" + e);
            throw new VideoException("视频合成失败");
        } catch (ClientException e) {
            logger.error("阿里录像合成失败:" + e.getErrMsg() + "===" + e.getErrMsg() + "===" + e.getRequestId());
            throw new VideoException("视频合成失败");
        }
    }

    /**
     * When the play info list has several entries, each one overwrites the URL, so the last
     * entry's URL is returned.
     */
    public VideoResponse getPlayInfo(String videoId) throws VideoNotFoundException {
        VideoResponse videoResponse = new VideoResponse();
        GetPlayInfoRequest request = new GetPlayInfoRequest();
        request.setVideoId(videoId);
        request.setActionName("GetPlayInfo");
        try {
            GetPlayInfoResponse response = initClient().getAcsResponse(request);
            List<GetPlayInfoResponse.PlayInfo> playInfoList = response.getPlayInfoList();
            //播放地址
            for (GetPlayInfoResponse.PlayInfo playInfo : playInfoList) {
                //播放地址
                videoResponse.setVideoUrl(playInfo.getPlayURL());
            }
            //Base信息
            videoResponse.setTitle(response.getVideoBase().getTitle());
        } catch (Exception e) {
            // Any failure, including a null play list or video base, is logged with its stack
            // trace and raised as VideoNotFoundException with the original message.
            logger.error("", e);
            throw new VideoNotFoundException(e.getMessage());
        }
        return videoResponse;
    }
}
