/*
 * Static helpers for cloud API request signing and IM credentials. mediaSignByObject flattens a
 * request body the same way HttpRequest does for GET and signs the resulting string. encodeBase64
 * and byteMerger are small byte and text helpers. TlsSigature builds a compressed, signed UserSig
 * token from an EC private key.
 */
package xin.dayukeji.common.util;

import com.alibaba.fastjson.JSON;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.Deflater;

import xin.dayukeji.common.util.http2.HttpRequest;
import xin.dayukeji.common.util.http2.Method;

/**
 * 腾讯云接口签名工具：云 API（v2）签名、点播上传签名所需的拼接，以及 IM 的 UserSig
 */
public class TencentUtil {

    /**
     * 云 API 签名：方法 + 域名/路径 + "?" + 按名排序的参数（k=v 以 & 连接，值不编码，Signature 除外），
     * 以 key 做 HMAC 后 Base64。参数取自请求体，展开方式与 HttpRequest 发出 GET 时相同（嵌套对象写作 a.b，
     * 数组写作 a.0）。返回未经 URL 编码的签名，由 HttpRequest 发送时编码。
     */
    public static String mediaSignByObject(Object body, String url, Method method, String key, CodeUtil.SecretType type) {
        // Sorted by key because flatParams returns a TreeMap, and the signature depends on that
        // order.
        Map<String, String> params = HttpRequest.flatParams(body);
        String address = url.replaceFirst("^(?i)https?://", "");
        // A Signature already present in the body is left out of the text it signs.
        params.remove("Signature");
        StringBuilder data = new StringBuilder(method.name()).append(address).append('?');
        boolean first = true;
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (!first) {
                data.append('&');
            }
            first = false;
            // Values are appended raw, so for GET with params Action=List and Nonce=7 the signed
            // text is "GEThost/v2/index.php?Action=List&Nonce=7".
            data.append(entry.getKey()).append('=').append(entry.getValue());
        }
        return Base64.getEncoder().encodeToString(CodeUtil.encodeBySHASource(data.toString(), key, type));
    }

    /**
     * Base64 编码后再做 URL 编码，可直接拼入地址（需要原文时以 URLDecoder 解回）
     */
    public static String encodeBase64(byte[] data) {
        try {
            // The Base64 characters '+', '/' and '=' become %2B, %2F and %3D.
            return URLEncoder.encode(Base64.getEncoder().encodeToString(data), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * 两段字节顺序拼接
     */
    public static byte[] byteMerger(byte[] first, byte[] second) {
        // The output length is the sum of both inputs; a null array throws NullPointerException.
        byte[] merged = new byte[first.length + second.length];
        System.arraycopy(first, 0, merged, 0, first.length);
        System.arraycopy(second, 0, merged, first.length, second.length);
        return merged;
    }

    /**
     * IM UserSig：以 IM 私钥（EC，PKCS#8，PEM 或裸 Base64）对 帐号、SdkAppId、签发时间、有效期 做 SHA256withECDSA 签名，
     * 与这些字段一起写成 JSON，压缩后以 URL 安全的 Base64（+ → *，/ → -，= → _）给出。
     */
    public static class TlsSigature {

        /**
         * 有效期：180 天（秒）
         */
        public static final long EXPIRE = 180L * 24 * 3600;

        /**
         * Mutable holder; urlSig is its only output.
         */
        public static class GenTLSSignatureResult {
            public String urlSig;
        }

        public static GenTLSSignatureResult GenTLSSignatureEx(long sdkAppId, String identifier, String privateKey) throws IOException {
            // Seconds since the epoch, the same value used in both the signed text and the JSON.
            long time = System.currentTimeMillis() / 1000;
            // The field order and the trailing newline on each line are part of what is signed, so
            // they must stay exactly as written.
            String content = "TLS.identifier:" + identifier + "\n"
                    + "TLS.sdkappid:" + sdkAppId + "\n"
                    + "TLS.time:" + time + "\n"
                    + "TLS.expire:" + EXPIRE + "\n";
            byte[] sig;
            try {
                // Strips "-----BEGIN ...-----" style markers and all whitespace, so PEM and bare
                // Base64 input decode to the same DER bytes.
                String der = privateKey.replaceAll("-----[A-Z ]+-----", "").replaceAll("\\s", "");
                PrivateKey key = KeyFactory.getInstance("EC").generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(der)));
                Signature signer = Signature.getInstance("SHA256withECDSA");
                signer.initSign(key);
                signer.update(content.getBytes(StandardCharsets.UTF_8));
                sig = signer.sign();
            } catch (GeneralSecurityException | IllegalArgumentException | NullPointerException e) {
                throw new IOException("UserSig 签发失败: " + e.getMessage(), e);
            }
            // LinkedHashMap keeps the JSON keys in insertion order.
            Map<String, Object> json = new LinkedHashMap<>();
            json.put("TLS.ver", "2.0");
            json.put("TLS.identifier", identifier);
            json.put("TLS.sdkappid", sdkAppId);
            json.put("TLS.time", time);
            json.put("TLS.expire", EXPIRE);
            json.put("TLS.sig", Base64.getEncoder().encodeToString(sig));

            Deflater deflater = new Deflater();
            deflater.setInput(JSON.toJSONString(json).getBytes(StandardCharsets.UTF_8));
            deflater.finish();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[512];
            // Drains the compressed output in 512-byte chunks until all input is consumed.
            while (!deflater.finished()) {
                out.write(buffer, 0, deflater.deflate(buffer));
            }
            // Frees the Deflater's native memory, since it is not reused.
            deflater.end();

            GenTLSSignatureResult result = new GenTLSSignatureResult();
            // Replaces the three URL-unsafe Base64 characters so the token can go into a URL
            // without further encoding.
            result.urlSig = Base64.getEncoder().encodeToString(out.toByteArray())
                    .replace('+', '*').replace('/', '-').replace('=', '_');
            return result;
        }
    }
}
