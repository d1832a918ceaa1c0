package xin.dayukeji.common.services;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.junit.Test;

import stubs.ImStub;
import stubs.MpStub;
import stubs.Stubs;
import stubs.VodStub;
import xin.dayukeji.Env;
import xin.dayukeji.TestApp;
import xin.dayukeji.common.entity.Report;
import xin.dayukeji.common.exception.WechatNetException;
import xin.dayukeji.common.sdk.tencent.Tencent;
import xin.dayukeji.common.sdk.tencent.api.im.ImGroupResponse;
import xin.dayukeji.common.sdk.tencent.api.im.ImMessageResponse;
import xin.dayukeji.common.sdk.tencent.api.live.api.LiveRecordResponse;
import xin.dayukeji.common.sdk.tencent.api.media.api.EditMediaResponse;
import xin.dayukeji.common.sdk.tencent.api.media.api.MediaResponse;
import xin.dayukeji.common.sdk.tencent.api.media.api.SearchMediaResponse;
import xin.dayukeji.common.sdk.tencent.api.media.api.TaskResponse;
import xin.dayukeji.common.sdk.tencent.api.mp.JsapiTicketResponse;
import xin.dayukeji.common.sdk.tencent.api.mp.MpMenuRequest;
import xin.dayukeji.common.sdk.tencent.api.mp.MpTokenResponse;
import xin.dayukeji.common.services.im.ImService;
import xin.dayukeji.common.services.media.MediaDataDao;
import xin.dayukeji.common.services.mp.WxMpService;
import xin.dayukeji.common.util.CodeUtil;
import xin.dayukeji.common.util.http.API;
import xin.dayukeji.common.util.http.DayuAPI;
import xin.dayukeji.common.util.http.OkHttpUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * Tencent IM, the official-account API and Tencent VOD / live, through the service's own beans
 * against the stand-ins of stubs/.
 */
public class TencentServicesTest {

    private static final String VIDEO = "5285890781763144364";

    @Test
    public void imUsersigMessageGroupImport() throws Exception {
        ImService im = TestApp.bean(ImService.class);
        String manager = TestApp.bean(Tencent.Im.class).getManager();
        String sig = im.getUsersig("user_a");
        assertNull(ImStub.checkUsersig(sig, "user_a", ImStub.SDK_APP_ID));
        assertNotNull(ImStub.checkUsersig(sig, "user_b", ImStub.SDK_APP_ID));

        // the first send goes out with the empty usersig and is refused; the retry imports the manager
        TestApp.bean(Env.class).setUsersig("");
        ImMessageResponse refused = (ImMessageResponse) im.MessageSend("user_b", "x").getData();
        assertEquals("FAIL", refused.getActionStatus());
        assertTrue(refused.getErrorCode() != 0);
        assertTrue(im.sendMessage("user_b", "你好 hello"));
        assertTrue(ImStub.MESSAGES.get("user_b").contains("你好 hello"));
        assertTrue(ImStub.ACCOUNTS.containsKey(manager));

        ImGroupResponse group = im.createGroupId(new String[]{"user_a", "user_b"}, "课堂", "Public");
        assertEquals("OK", group.getActionStatus());
        assertEquals(Arrays.asList("user_a", "user_b"), ImStub.GROUPS.get(group.getGroupId()));

        assertTrue(im.userImport("老师", "http://example.com/face.png"));
        assertEquals("老师", ImStub.ACCOUNTS.get(manager).getString("Nick"));
        TestApp.bean(Env.class).setUsersig("bad");
        assertFalse(im.userImport("老师", null));
        TestApp.bean(Env.class).setUsersig("");
    }

    @Test
    public void mpTokenAndTicket() throws Exception {
        WxMpService mp = TestApp.bean(WxMpService.class);
        MpTokenResponse token = mp.updateToken();
        assertTrue(MpStub.TOKENS.contains(token.getAccess_token()));
        JsapiTicketResponse ticket = mp.updateJsapiTicket(token.getAccess_token());
        assertNotNull(ticket.getTicket());
        try {
            mp.updateJsapiTicket("not-issued");
            fail();
        } catch (WechatNetException e) {
            assertTrue(e.getMessage().startsWith("invalid credential"));
        }
        Tencent.WechatMp settings = TestApp.bean(Tencent.WechatMp.class);
        String secret = settings.getSecret();
        settings.setSecret("wrong");
        try {
            mp.updateToken();
            fail();
        } catch (WechatNetException e) {
            assertEquals("invalid appid", e.getMessage());
        } finally {
            settings.setSecret(secret);
        }
        // the menu call goes to WeChat's fixed host, which cannot be reached here
        try {
            mp.addMenu(Collections.singletonList(new MpMenuRequest.Button().setType("view").setName("首页")), token.getAccess_token());
            fail();
        } catch (WechatNetException e) {
            assertNotNull(e.report());
        }
    }

    @Test
    public void vodAndLiveCalls() throws Exception {
        MediaDataDao dao = TestApp.bean(MediaDataDao.class);
        MediaResponse media = dao.getMediaInfoByFileIdFromTencent(VIDEO);
        assertEquals(0, (int) media.getCode());
        assertEquals("stub-lesson-1.mp4", media.getBasicInfo().getName());

        SearchMediaResponse search = dao.getMediaSearchFromTencent("lesson");
        assertEquals(2, (int) search.getTotalCount());
        assertEquals(VIDEO, search.getVideoSet().get(0).getFileId());

        EditMediaResponse edit = dao.editMedia(Arrays.asList(VIDEO, "5285890781763144366"));
        TaskResponse task = dao.getTaskInfo(edit.getVodTaskId());
        assertEquals(edit.getVodTaskId(), task.getVodTaskId());
        assertEquals("EditMedia", task.getType());

        LiveRecordResponse record = dao.createLiveRecord("stream_1", 1700000000000L, 1700003600000L);
        assertEquals("LiveRecord", VodStub.TASKS.get(record.getData().getTask_id()).getString("type"));

        int before = VodStub.TASKS.size();
        dao.convertVodFileByFileId(VIDEO);
        assertEquals(before + 1, VodStub.TASKS.size());

        // a signature under another key is refused
        Tencent.Media settings = TestApp.bean(Tencent.class).getMedia();
        String key = settings.getSecretKey();
        settings.setSecretKey("wrong-key");
        try {
            assertEquals(4100, (int) dao.getMediaInfoByFileIdFromTencent(VIDEO).getCode());
        } finally {
            settings.setSecretKey(key);
        }
    }

    @Test
    public void vodUploadSignature() throws Exception {
        Tencent.Media settings = TestApp.bean(Tencent.class).getMedia();
        byte[] signature = Base64.getDecoder().decode(TestApp.bean(MediaDataDao.class).createVodUploadSingnature());
        byte[] original = Arrays.copyOfRange(signature, 20, signature.length);
        String text = new String(original, StandardCharsets.UTF_8);
        assertTrue(text, text.matches("secretId=" + settings.getSecretId() + "&currentTimeStamp=\\d+&expireTime=\\d+&random=\\d+"));
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec(settings.getSecretKey().getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
        assertTrue(Arrays.equals(mac.doFinal(original), Arrays.copyOf(signature, 20)));
    }

    /** Cloud API parameters as a project would pass them to the older API helper. */
    public static class VideoParam extends DayuAPI.Param {
        @JSONField(name = "Action")
        public String action = "GetVideoInfo";
        @JSONField(name = "SecretId")
        public String secretId;
        @JSONField(name = "Timestamp")
        public long timestamp = System.currentTimeMillis() / 1000;
        @JSONField(name = "Nonce")
        public int nonce = 4711;
        public String fileId = VIDEO;
    }

    @Test
    public void olderApiHelperSignsAndOkHttpSends() throws Exception {
        Tencent.Media settings = TestApp.bean(Tencent.class).getMedia();
        VideoParam param = new VideoParam();
        param.secretId = settings.getSecretId();
        String url = "http://127.0.0.1:" + Stubs.PORT + "/vod/v2/index.php";

        API<VideoParam> get = new API<>(url, param, API.METHOD.GET);
        get.addUrlParam("Signature=" + get.toTencentSin(settings.getSecretKey(), CodeUtil.SecretType.HmacSHA1));
        Report answer = OkHttpUtil.get(get);
        assertEquals(0, answer.getStatus());
        assertEquals("stub-lesson-1.mp4", JSON.parseObject((String) answer.getData()).getJSONObject("basicInfo").getString("name"));

        API<VideoParam> post = new API<>(url, param, API.METHOD.POST);
        post.addUrlParam("Signature=" + post.toTencentSin(settings.getSecretKey(), CodeUtil.SecretType.HmacSHA1));
        MediaResponse posted = (MediaResponse) OkHttpUtil.post(post, MediaResponse.class).getData();
        assertEquals("stub-lesson-1.mp4", posted.getBasicInfo().getName());
    }
}
