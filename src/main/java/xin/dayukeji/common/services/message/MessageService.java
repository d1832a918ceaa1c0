/*
 * Issues random verification codes by email or SMS and checks them, with Redis sets as the code
 * store. A send stores the code in a set keyed by project, account and optional scene, and records
 * that key in a project-wide index set. pass reads the same key and removes the code on a match,
 * and flush deletes every indexed key. Most public methods call through the lazily injected
 * self-reference, so Spring's proxy interceptors, such as the transaction, also wrap the inner
 * call. A send is refused once a key would hold more than fifteen codes.
 */
package xin.dayukeji.common.services.message;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Optional;
import java.util.Set;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

import xin.dayukeji.Env;
import xin.dayukeji.common.entity.DayuBean;
import xin.dayukeji.common.entity.Report;
import xin.dayukeji.common.exception.MessageTimesTooMuchException;
import xin.dayukeji.common.exception.ThirdMessageServiceException;
import xin.dayukeji.common.exception.templet.base.BaseDayuException;
import xin.dayukeji.common.util.CodeUtil;

/**
 * 消息中心
 * */
@Component
@Transactional
public class MessageService {

    @Autowired
    private Env env;

    @Autowired
    private EmailService emailService;

    @Autowired
    @Lazy
    private MessageService messageService;

    @Autowired
    private PhoneMessageService phoneMessageService;

    @Autowired
    private RedisTemplate<String, Object> template;


    /**
     * 内置公共消息类
     */
    public static class Message extends DayuBean implements Serializable {

        private String account;
        private String code;


        public String getAccount() {
            return account;
        }

        public Message setAccount(String account) {
            this.account = account;
            return this;
        }

        public String getCode() {
            return code;
        }

        public Message setCode(String code) {
            this.code = code;
            return this;
        }
    }

    /**
     * 验证码校验
     *
     * @param account 电子邮箱或手机
     * @param code 验证码
     */
    public boolean pass(String account, String code) {
        return messageService.pass(account, code, null);
    }

    public boolean pass(String account,String code,String scene) {
        if (code == null) {
            return false;
        }
        // Must match the key built by the send methods. For project "p", account "a" and scene
        // "login" the key is p:message:account:a:code:login, so a code sent without a scene,
        // stored under p:message:account:a:code, fails here.
        String key = env.getProject() + ":message:account:" + account + ":code"+(scene == null ? "" : ":"+scene);
        // isMember can return null, for example inside a pipeline or transaction, and that is
        // treated as no match.
        boolean result = Optional.ofNullable(template.opsForSet().isMember(key, code)).orElse(false);
        if (result) {
            // Removing the matched code makes each code single-use; other outstanding codes for
            // the same key stay valid.
            template.opsForSet().remove(key, code);
        }
        return result;
    }

    /**
     * 发送邮箱验证码
     *
     * @param email 接收邮箱
     * @throws BaseDayuException
     */
    public Message sendEmailCode(String email) throws BaseDayuException {
        return messageService.sendEmailCode(email, null);
    }
    public Message sendEmailCode(String email,String scene) throws BaseDayuException {
        String code = CodeUtil.getRandom(6);//创建验证码
        Message m = new Message().setAccount(email).setCode(code);

        String key = env.getProject() + ":message:account:" + email + ":code";
        if (scene != null)
            key += ":" + scene;

        // With 15 codes already present this check passes, the add makes 16, and the re-check
        // below rejects it, so a key keeps at most 15 outstanding codes.
        Long size = Optional.ofNullable(template.opsForSet().size(key)).orElse(0L);
        if (size > 15) {//控制刷流量
            throw new MessageTimesTooMuchException();
        }

        template.opsForSet().add(key, code);

        // Registers the code key in the index set that flush walks.
        template.opsForSet().add(env.getProject() + ":message:account", key);
        //并发下再次判断刷流量攻击
        size = Optional.ofNullable(template.opsForSet().size(key)).orElse(0L);
        // Two concurrent sends can both pass the first check; counting again after the add and
        // removing only this request's code keeps the set within the limit.
        if (size > 15) {
            template.opsForSet().remove(key, code);
            throw new MessageTimesTooMuchException();
        }
        messageService.sendEmail(email, code);//发送邮箱验证码

        return m;
    }

    /**
     * 发送邮件消息
     *
     * @param email 接收邮箱
     */
    public void sendEmailMessage(String email, String message) {
        messageService.sendEmail(email, message);
    }

    /**
     * 发送通知短信
     * @param phone 手机号码
     * @param templateId 手机模板
     */
    public void sendPhoneNotice(String phone,String templateId) {
        phoneMessageService.sendTemplate(phone,templateId);
    }

    /**
     * 发送手机验证码
     * @param phone 手机号码
     * @throws BaseDayuException
     */
    public Message sendPhoneCode(String phone) throws BaseDayuException {
        return messageService.sendPhoneCode(phone,null);
    }
    public Message sendPhoneCode(String phone, String scene) throws BaseDayuException {
        String code = CodeUtil.getRandom(6);//创建验证码
        Message m = new Message().setAccount(phone).setCode(code);
        String key = env.getProject() + ":message:account:" + phone + ":code";
        if (scene != null)
            key += ":" + scene;

        Long size = Optional.ofNullable(template.opsForSet().size(key)).orElse(0L);
        if (size > 15) {//控制刷流量
            throw new MessageTimesTooMuchException();
        }
        template.opsForSet().add(key, code);//插入缓存池
        template.opsForSet().add(env.getProject() + ":message:account", key);
        //并发下再次判断刷流量攻击
        size = Optional.ofNullable(template.opsForSet().size(key)).orElse(0L);
        if (size > 15) {
            template.opsForSet().remove(key, code);
            throw new MessageTimesTooMuchException();
        }
        // A report that is not right becomes ThirdMessageServiceException carrying the provider's
        // message; the code added above stays in the set and still counts toward the limit.
        Report report = messageService.sendPhone(phone, code);//发送验证码
        if (!report.isRight()){
            throw new ThirdMessageServiceException(String.valueOf(report.getMsg()), "验证码发送失败");
        }
        return m;
    }

    /**
     * 发送手机验证码——聚合api
     * @param phone 手机号码
     * @throws BaseDayuException
     */
    public Message sendPhoneCodeByJuHe(String phone) throws BaseDayuException {
        // Same store-and-cap steps as sendPhoneCode, but always under the scene-less key, and the
        // provider's result is not checked.
        String code = CodeUtil.getRandom(6);//创建验证码
        Message m = new Message().setAccount(phone).setCode(code);
        String key = env.getProject() + ":message:account:" + phone + ":code";

        Long size = Optional.ofNullable(template.opsForSet().size(key)).orElse(0L);
        if (size > 15) {//控制刷流量
            throw new MessageTimesTooMuchException();
        }


        template.opsForSet().add(key, code);//插入缓存池

        template.opsForSet().add(env.getProject() + ":message:account", key);
        //并发下再次判断刷流量攻击
        size = Optional.ofNullable(template.opsForSet().size(key)).orElse(0L);
        if (size > 15) {
            template.opsForSet().remove(key, code);
            throw new MessageTimesTooMuchException();
        }

        HashMap<String,String> param = new HashMap<>();
        param.put("code",code);
        phoneMessageService.sendPhoneCodeByJuHe(phone,param);//发送验证码
        return m;
    }

    /**
     * 发送手机验证码——聚合api
     * @param phone 手机号码
     * @param code 验证码
     */
    public void sendPhoneCodeByJuHe(String phone,String code){
        // Sends the given code without storing it, so pass accepts it only if that code is already
        // in the store.
        HashMap<String,String> param = new HashMap<>();
        param.put("code",code);
        phoneMessageService.sendPhoneCodeByJuHe(phone, param);//发送验证码
    }

    /**
     * 发送手机验证码——聚合api
     * @param phone 手机号码
     * @param param 参数
     * @param templateId 自定义模板ID
     */
    public void sendPhoneCodeByJuHe(String phone,HashMap<String,String> param,Integer templateId){
        phoneMessageService.sendPhoneCodeByJuHe(phone, param, templateId);//发送验证码
    }


    /**
     * 强制刷新消息验证码池
     */
    public void flush() {
        // The index set lists every code key the send methods created; each is deleted whole, so
        // all outstanding codes for every account and scene stop matching.
        Set<Object> keys = template.opsForSet().members(env.getProject() + ":message:account");
        if (keys != null && keys.size() > 0) {
            keys.forEach(key -> template.delete(String.valueOf(key)));
        }
    }


    /* **************************************还可以添加其他发送消息的方式************************************  */


    /**
     * 发送邮件
     * */
    public boolean sendEmail(String email, String code) {
        emailService.sendIdentifyCode(email,code);
        return true;
    }


    /**
     * 发送短信
     * */
    public Report sendPhone(String phonenum,String code){
        return phoneMessageService.sendIdentifyCode(phonenum,code);
    }



}
