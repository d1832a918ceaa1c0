package xin.dayukeji.common.services.message;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Random;
import java.util.stream.Collectors;

import javax.mail.Message.RecipientType;
import javax.mail.internet.MimeMessage;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.scheduling.config.CronTask;
import org.springframework.scheduling.config.ScheduledTask;
import org.springframework.scheduling.config.ScheduledTaskHolder;
import org.springframework.scheduling.support.CronSequenceGenerator;
import org.springframework.scheduling.support.ScheduledMethodRunnable;

import stubs.SmsStub;
import xin.dayukeji.Env;
import xin.dayukeji.TestApp;
import xin.dayukeji.common.exception.MessageTimesTooMuchException;
import xin.dayukeji.common.exception.ThirdMessageServiceException;
import xin.dayukeji.common.task.MessageTask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * Codes and messages by e-mail (to GreenMail, on the port of stubs.properties) and by SMS (to the
 * JuHe stand-in of stubs/), as a using project calls MessageService.
 */
public class MessageServiceTest {

    private static GreenMail greenMail;
    private static MessageService messages;
    private static RedisTemplate<String, Object> redis;
    private static final Random RANDOM = new Random();

    @BeforeClass
    @SuppressWarnings("unchecked")
    public static void start() throws Exception {
        Properties stubs = new Properties();
        try (InputStream is = new FileInputStream("stubs/stubs.properties")) {
            stubs.load(is);
        }
        greenMail = new GreenMail(new ServerSetup(Integer.parseInt(stubs.getProperty("spring.mail.port")), "127.0.0.1", "smtp"));
        greenMail.start();
        messages = TestApp.bean(MessageService.class);
        redis = (RedisTemplate<String, Object>) Env.ctx.getBean("redisTemplate");
    }

    @AfterClass
    public static void stop() {
        greenMail.stop();
    }

    @Test
    public void emailCode() throws Exception {
        String email = "u" + System.nanoTime() + "@mail.test";
        String code = messages.sendEmailCode(email, "login").getCode();
        assertTrue(code.matches("\\d{6}"));
        String key = "common:message:account:" + email + ":code:login";
        assertTrue(redis.opsForSet().isMember(key, code));
        assertTrue(mailTo(email).contains(code));

        assertFalse(messages.pass(email, code));
        assertFalse(messages.pass(email, code, "register"));
        assertFalse(messages.pass(email, code + "1", "login"));
        assertTrue(messages.pass(email, code, "login"));
        assertFalse(messages.pass(email, code, "login"));

        String plain = messages.sendEmailCode(email).getCode();
        assertTrue(mailTo(email).contains(plain));
        assertTrue(messages.pass(email, plain));

        for (int i = 0; i < 16; i++) {
            redis.opsForSet().add(key, "x" + i);
        }
        try {
            messages.sendEmailCode(email, "login");
            fail("a 17th code was issued");
        } catch (MessageTimesTooMuchException e) {
            assertEquals(16L, (long) redis.opsForSet().size(key));
        }
        redis.delete(key);
    }

    @Test
    public void phoneCodeAndMessages() throws Exception {
        String phone = "139" + (10000000 + RANDOM.nextInt(90000000));
        String code = messages.sendPhoneCode(phone, "register").getCode();
        assertEquals("#code#=" + code, lastSms(phone, "100001"));
        assertTrue(messages.pass(phone, code, "register"));
        try {
            messages.sendPhoneCode("12345");
            fail("a refused send passed");
        } catch (ThirdMessageServiceException e) {
            assertEquals("错误的手机号码", e.report().getMsg());
            assertEquals("验证码发送失败", e.report().getNotice());
        }

        messages.sendPhoneNotice(phone, "100002");
        assertEquals(null, lastSms(phone, "100002"));
        code = messages.sendPhoneCodeByJuHe(phone).getCode();
        assertEquals("#code#=" + code, lastSms(phone, "100001"));
        assertTrue(messages.pass(phone, code));
        messages.sendPhoneCodeByJuHe(phone, "654321");
        assertEquals("#code#=654321", lastSms(phone, "100001"));
        HashMap<String, String> params = new HashMap<>();
        params.put("name", "张三");
        params.put("time", "10:00");
        messages.sendPhoneCodeByJuHe(phone, params, 100002);
        String text = lastSms(phone, "100002");
        assertTrue(text, text.contains("#name#=张三") && text.contains("#time#=10:00"));

        String email = "m" + System.nanoTime() + "@mail.test";
        messages.sendEmailMessage(email, "您的订单已发货");
        assertTrue(mailTo(email).contains("您的订单已发货"));
    }

    @Test
    public void flushAtMidnight() throws Exception {
        String email = "f" + System.nanoTime() + "@mail.test";
        String phone = "138" + (10000000 + RANDOM.nextInt(90000000));
        String emailCode = messages.sendEmailCode(email).getCode();
        String phoneCode = messages.sendPhoneCode(phone, "login").getCode();

        ScheduledTask task = Env.ctx.getBean(ScheduledTaskHolder.class).getScheduledTasks().stream()
                .filter(t -> t.getTask().getRunnable() instanceof ScheduledMethodRunnable
                        && ((ScheduledMethodRunnable) t.getTask().getRunnable()).getTarget() instanceof MessageTask)
                .findFirst().orElseThrow(() -> new AssertionError("MessageTask is not scheduled"));
        String cron = ((CronTask) task.getTask()).getExpression();
        Date afternoon = new Date(120, 0, 31, 15, 30);
        assertEquals(new Date(120, 1, 1), new CronSequenceGenerator(cron).next(afternoon));
        task.getTask().getRunnable().run();

        assertFalse(messages.pass(email, emailCode));
        assertFalse(messages.pass(phone, phoneCode, "login"));
        assertFalse(redis.hasKey("common:message:account:" + phone + ":code:login"));
    }

    /** The text of the newest mail GreenMail holds for this address. */
    private static String mailTo(String email) throws Exception {
        greenMail.waitForIncomingEmail(5000, 1);
        MimeMessage last = null;
        for (MimeMessage message : greenMail.getReceivedMessages()) {
            if (email.equals(message.getRecipients(RecipientType.TO)[0].toString())) {
                last = message;
            }
        }
        return last == null ? "" : String.valueOf(last.getContent());
    }

    /** The tpl_value of the newest text the SMS stand-in kept for this phone and template. */
    private static String lastSms(String phone, String template) {
        List<Map<String, String>> sent;
        synchronized (SmsStub.SENT) {
            sent = SmsStub.SENT.stream().filter(m -> phone.equals(m.get("mobile")) && template.equals(m.get("tpl_id")))
                    .collect(Collectors.toList());
        }
        assertFalse("nothing sent to " + phone + " with template " + template, sent.isEmpty());
        return sent.get(sent.size() - 1).get("tpl_value");
    }
}
