/*
 * Builds the Authorization header value for an OSS request: a string to sign is assembled from the
 * request's parts, signed with HMAC-SHA1 under the access key secret, and returned as "OSS
 * <accessKeyId>:<signature>".
 */
package xin.dayukeji.common.services.oss;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Service;

import xin.dayukeji.common.sdk.ali.api.oss.OssRequest;
import xin.dayukeji.common.util.CodeUtil;

@Service
public class OssService{
    public String getSingature(String accessKeyId, String accessKeySecret,OssRequest request) {

        /*
         * 签名机制:
         *
         * Signature = "OSS " + AccessKeyId + ":" + HMAC-SHA1(AccessKeySecret,
         VERB + "\n"
         + Content-MD5 + "\n"
         + Content-Type + "\n"
         + Date + "\n"
         + CanonicalizedOSSHeaders
         + CanonicalizedResource)
         */

        StringBuilder param = new StringBuilder();

        param.append(request.getVERB())
                .append("\n")
                .append(request.getContentMD5())
                .append("\n")
                .append(request.getContentType())
                .append("\n")
                .append(request.getDate())
                .append("\n");

        // Headers are sorted by name in case-sensitive String order, each written as name:value
        // plus a newline; for x-oss-meta-b=2 and x-oss-date=d the lines are x-oss-date:d then
        // x-oss-meta-b:2. With no headers, the resource follows the Date line directly.
        if (request.getCanonicalizedOSSHeaders() != null && request.getCanonicalizedOSSHeaders().size() > 0) {
            List<Map.Entry<String, String>> list = new ArrayList<>(request.getCanonicalizedOSSHeaders().entrySet());
            list.sort(Comparator.comparing(Map.Entry::getKey));
            list.forEach(e -> {
                param
                        .append(e.getKey())
                        .append(":")
                        .append(e.getValue())
                        .append("\n");
            });
        }

        // The resource ends the string to sign with no trailing newline.
        param.append(request.getCanonicalizedResource());


        StringBuilder sb = new StringBuilder();
        sb
                .append("OSS ")
                .append(accessKeyId)
                .append(":")
                .append(CodeUtil.encodeBySHA(param.toString(), accessKeySecret , CodeUtil.SecretType.HmacSHA1));

        return sb.toString();
    }

}
