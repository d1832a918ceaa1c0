/*
 * Checks the OSS request signature for a known set of fields, the VOD credentials handed out by
 * sign(), and the declared failure of each live and VOD SDK call. Test keys are set on the Ali.Vod
 * and Ali.Live beans before any test runs, so sign() and the outgoing SDK requests carry them.
 * expect() requires the exact exception class and a bounded running time. When the SDK reports the
 * host unreachable, expect() also checks that the message shows part of the request.
 */
package xin.dayukeji.common.services;

import com.aliyuncs.exceptions.ClientException;
import com.aliyuncs.vod.model.v20170321.CreateUploadVideoRequest;

import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.BeforeClass;
import org.junit.Test;

import xin.dayukeji.TestApp;
import xin.dayukeji.common.entity.Report;
import xin.dayukeji.common.exception.PullLiveException;
import xin.dayukeji.common.exception.VideoException;
import xin.dayukeji.common.exception.VideoNotFoundException;
import xin.dayukeji.common.sdk.ali.Ali;
import xin.dayukeji.common.sdk.ali.api.oss.OssRequest;
import xin.dayukeji.common.sdk.ali.api.vod.VideoInfoRequest;
import xin.dayukeji.common.sdk.ali.api.vod.VodResponse;
import xin.dayukeji.common.services.live.AliLiveService;
import xin.dayukeji.common.services.oss.OssService;
import xin.dayukeji.common.services.vod.VodService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * Aliyun OSS signature, VOD settings and the SDK calls of live and VOD. The SDK's hosts cannot be
 * reached from here, so each call must end in the exception its method declares.
 */
public class AliyunServicesTest {

    /**
     * Runs once before the tests of this class. The beans are shared by the whole run, so these
     * keys stay set for any later test as well.
     */
    @BeforeClass
    public static void keys() throws Exception {
        TestApp.bean(Ali.Vod.class).setAccessKeyId("LTAIvodTest").setAccessKeySecret("vodSecret");
        TestApp.bean(Ali.Live.class).setAccessKeyId("LTAIliveTest").setAccessKeySecret("liveSecret");
    }

    @Test
    public void ossSignature() throws Exception {
        Map<String, String> headers = new LinkedHashMap<>();
        headers.put("x-oss-meta-author", "foo@bar.com");
        headers.put("x-oss-magic", "abracadabra");
        OssRequest request = new OssRequest().setVERB("PUT").setContentMD5("eB5eJF1ptWaXm4bijSPyxw==")
                .setContentType("text/html").setDate("Wed, 28 Dec 2016 10:27:41 GMT")
                .setCanonicalizedOSSHeaders(headers).setCanonicalizedResource("/oss-example/nelson");
        // The expected value has the form "OSS " + access key id + ":" + signature, so the first
        // argument appears in it verbatim.
        assertEquals("OSS 44CF9590006BF252F707:EvurO2ZA40pFmEqSVwma6SVynFY=", TestApp.bean(OssService.class)
                .getSingature("44CF9590006BF252F707", "OtxrzxIsfpFjA7SwPzILwy8Bw21TLhquhboDYROV", request));
    }

    @Test
    public void vodSign() throws Exception {
        // sign() returns status 0 and a VodResponse holding the VOD keys set in keys() and the
        // region cn-shanghai.
        Report report = TestApp.bean(VodService.class).sign();
        assertEquals(0, report.getStatus());
        VodResponse data = (VodResponse) report.getData();
        assertEquals("LTAIvodTest", data.getAccessKeyId());
        assertEquals("vodSecret", data.getAccessKeySecret());
        assertEquals("cn-shanghai", data.getRegion());
    }

    @Test
    public void sdkCallsEndInTheirDeclaredException() throws Exception {
        AliLiveService live = TestApp.bean(AliLiveService.class);
        VodService vod = TestApp.bean(VodService.class);
        // Each call names the expected exception type and a fragment of the request that the
        // message should show when the host is unreachable. The live call shows the live key, and
        // the VOD calls show a video id or an Action name.
        expect(PullLiveException.class, "AccessKeyId=LTAIliveTest", () -> live.getLiveResponse("rtmp://push.example.com/LIVE/stream1", new Date()));
        // A null fragment means only the exception type and a non-null message are checked for
        // this call.
        expect(VideoException.class, null, () -> live.getRecs("stream1", "2020-01-01T00:00:00Z", "2020-01-01T01:00:00Z"));
        expect(VideoException.class, null, () -> live.editingProjectVideo(Arrays.asList("v1", "v2"), "c1"));
        expect(VideoNotFoundException.class, "VideoId=v1", () -> live.getPlayInfo("v1"));
        expect(VideoNotFoundException.class, "VideoId=v1", () -> vod.getPlayInfo("v1"));
        expect(VideoNotFoundException.class, "Action=RegisterMedia", () -> vod.getUploadInfosByOssRequest(new VideoInfoRequest().setFileUrl("https://b.example.com/a.mp4").setTitle("a")));
        expect(VideoNotFoundException.class, "a.mp4", () -> vod.getUploadInfosByOssUrl("https://b.example.com/a.mp4"));
        expect(VideoNotFoundException.class, "Action=GetURLUploadInfos", () -> vod.getUploadInfosByMediaUrl("https://b.example.com/a.mp4"));
        expect(VideoNotFoundException.class, "AccessKeyId=LTAIvodTest", () -> vod.getVideoInfo("v1"));
        CreateUploadVideoRequest upload = new CreateUploadVideoRequest();
        upload.setTitle("a");
        upload.setFileName("a.mp4");
        // Unlike the other VOD calls, getUploadToken lets the SDK's own ClientException through.
        expect(ClientException.class, "Action=CreateUploadVideo", () -> vod.getUploadToken(upload));
    }

    /** The call fails within the SDK's timeouts with the given type; unreachable, its message shows the request sent. */
    private static void expect(Class<? extends Exception> type, String sent, Callable<?> call) {
        long start = System.currentTimeMillis();
        try {
            call.call();
            // fail throws an AssertionError, which is not an Exception, so it escapes the catch
            // below and fails the test.
            fail("no " + type.getSimpleName());
        } catch (Exception e) {
            // The class must be equal, so a subclass of the expected type would not pass.
            assertEquals(type, e.getClass());
            assertNotNull(e.getMessage());
            // The request fragment is checked only for the unreachable-server message. Any other
            // failure needs only the right type and a message.
            if (sent != null && e.getMessage().contains("Server unreachable")) {
                assertTrue(e.getMessage(), e.getMessage().contains(sent));
            }
        }
        // The whole call must end within 30 seconds, so a call that waits past the SDK's timeouts
        // fails the test.
        assertTrue(System.currentTimeMillis() - start < 30000);
    }
}
