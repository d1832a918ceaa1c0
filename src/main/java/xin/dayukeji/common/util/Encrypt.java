package xin.dayukeji.common.util;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 加解密工具
 */
public class Encrypt {

    /**
     * AES-256-ECB 解密（PKCS#7 填充），如微信退款通知的 req_info
     *
     * @param data 密文
     * @param key  32 字节密钥
     * @return UTF-8 明文
     */
    public static String Aes256Decode(byte[] data, byte[] key) throws Exception {
        // 分组 16 字节时 PKCS5Padding 与 PKCS#7 相同
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"));
        return new String(cipher.doFinal(data), StandardCharsets.UTF_8);
    }
}
