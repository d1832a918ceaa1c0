/*
 * Static helpers for MD5 hex digests, HMAC signatures, Base64 decoding and random strings, all
 * sharing one SecureRandom and using UTF-8 for text. Checked crypto exceptions are rethrown as
 * IllegalStateException, so callers need no throws clause.
 */
package xin.dayukeji.common.util;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.Random;
import java.util.UUID;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * 编码、摘要与随机串工具
 */
public class CodeUtil {

    /**
     * 62 symbols, and each position picks any of them with equal chance.
     */
    private static final String LETTERS_AND_DIGITS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";

    /**
     * One instance serves all methods; SecureRandom supports concurrent callers.
     */
    private static final Random RANDOM = new SecureRandom();

    /**
     * HMAC算法
     */
    public enum SecretType {
        /**
         * The constant names are passed verbatim as JCA algorithm names, so renaming one breaks
         * Mac.getInstance.
         */
        HmacSHA1,
        HmacSHA256
    }

    /**
     * MD5摘要（UTF-8），小写十六进制
     */
    public static String encodeByMD5(String data) {
        return encodeByMD5(data.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * MD5摘要，小写十六进制
     */
    public static String encodeByMD5(byte[] data) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(data);
            StringBuilder sb = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                // Each byte becomes two lowercase hex digits, high nibble first: byte 0x3A gives
                // "3a" and 0x05 keeps its leading zero as "05", so the result is always 32
                // characters.
                sb.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
            }
            return sb.toString();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * HMAC签名后Base64编码
     */
    public static String encodeBySHA(String data, String key, SecretType type) {
        return Base64.getEncoder().encodeToString(encodeBySHASource(data, key, type));
    }

    /**
     * HMAC签名的原始字节
     */
    public static byte[] encodeBySHASource(String data, String key, SecretType type) {
        try {
            Mac mac = Mac.getInstance(type.name());
            // The key's UTF-8 bytes are the HMAC key, and the same algorithm name labels the key
            // spec.
            mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), type.name()));
            return mac.doFinal(data.getBytes(StandardCharsets.UTF_8));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Base64解码为UTF-8字符串
     */
    public static String decodeByBase64(String data) {
        // Malformed Base64 throws IllegalArgumentException.
        return new String(Base64.getDecoder().decode(data), StandardCharsets.UTF_8);
    }

    /**
     * 生成长度为length的字母数字随机串
     */
    public static String generateString(int length) {
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            sb.append(LETTERS_AND_DIGITS.charAt(RANDOM.nextInt(LETTERS_AND_DIGITS.length())));
        }
        return sb.toString();
    }

    /**
     * 生成length位数字（首位不为0），如验证码
     */
    public static String getRandom(int length) {
        if (length <= 0) {
            return "";
        }
        // For length 4 the first digit is 1–9 and the next three are 0–9, giving 1000 to 9999;
        // length 1 gives 1 to 9.
        return (1 + RANDOM.nextInt(9)) + getNumberRandom(length - 1);
    }

    /**
     * 生成length位数字随机串
     */
    public static String getNumberRandom(int length) {
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            sb.append(RANDOM.nextInt(10));
        }
        return sb.toString();
    }

    /**
     * 不带横线的UUID
     */
    public static String getUUID() {
        // A 36-character UUID minus its four hyphens leaves 32 hex characters.
        return UUID.randomUUID().toString().replace("-", "");
    }
}
