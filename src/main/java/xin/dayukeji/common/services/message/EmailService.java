/*
 * Sends plain-text verification-code emails through the injected Spring mail sender, with the
 * configured mail.sender address as the From field; each call builds a fresh message, so the bean
 * holds no per-message state.
 */
package xin.dayukeji.common.services.message;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.mail.SimpleMailMessage;
import org.springframework.mail.javamail.JavaMailSender;
import org.springframework.stereotype.Service;

/**
 * 邮件发送：经 Spring 的邮件发送器（spring.mail.*）发出，发件人为 mail.sender
 */
@Service
public class EmailService {

    @Autowired
    private JavaMailSender mailSender;

    @Value("${mail.sender}")
    private String sender;

    /**
     * 发送验证码邮件；发送失败时抛出 MailException
     *
     * @param email 接收邮箱
     * @param code  验证码
     */
    public void sendIdentifyCode(String email, String code) {
        SimpleMailMessage message = new SimpleMailMessage();
        message.setFrom(sender);
        message.setTo(email);
        message.setSubject("验证码");
        message.setText("您的验证码为：" + code);
        // Sends synchronously; the caller sees any failure as an exception.
        mailSender.send(message);
    }
}
