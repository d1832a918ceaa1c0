/*
 * Sends HTTP or HTTPS requests through HttpURLConnection and returns the response body as bytes or
 * as a UTF-8 string. Every public wrapper calls send, passing a fixed method and choosing HTTPS
 * from the URL scheme via isHttps. send runs its steps in a fixed order: parse the URL, open the
 * connection (with an optional PKCS12 client certificate), set timeouts, method and headers,
 * connect, write the body, then read the response. Each stage logs its failure through the shared
 * logger and throws its own exception type. The connection is disconnected on every path that
 * leaves send after connecting.
 */
package xin.dayukeji.common.util.http2;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import xin.dayukeji.common.exception.CharSetUnknownException;
import xin.dayukeji.common.exception.HttpConnectionBreakException;
import xin.dayukeji.common.exception.HttpConnectionException;
import xin.dayukeji.common.exception.HttpConnectionTimeOutException;
import xin.dayukeji.common.exception.HttpProtocolException;
import xin.dayukeji.common.exception.HttpReadDataTimeOutException;
import xin.dayukeji.common.exception.HttpUrlException;
import xin.dayukeji.common.exception.HttpWriteDataTimeOutException;

public class HttpClient {

    /**
     * Milliseconds, used for both the connect and the read timeout, and reported inside the
     * timeout exceptions.
     */
    public static final int TIME_OUT = 5000;

    // 日志工具
    public static final Logger logger = LoggerFactory.getLogger("HTTP-CLIENT-ERROR");


    /**
     * 发起 HTTP/HTTPS 请求，并获取响应二进制数据
     *
     * @param uri    请求的地址
     * @param method 请求的方法
     * @param params 请求的参数，无则传 NULL，如为字符串，请以 UTF-8 编码
     * @param header 请求的头，无则传 NULL
     * @param isSSL  是否为SSL
     * @return 请求响应得到的数据
     * @throws HttpConnectionException    无法连接地址
     * @throws HttpProtocolException      HTTP/HTTPS 协议错误
     * @throws HttpConnectionTimeOutException   连接超时
     * @throws HttpReadDataTimeOutException     读取 Response 超时
     * @throws HttpConnectionBreakException     HTTP/HTTPS 连接中断
     * @throws CharSetUnknownException    字符集不支持
     * @throws HttpWriteDataTimeOutException    写 Request 超时
     * @throws HttpUrlException           Url 错误
     */
    protected static byte[] send(String uri, String method, String params, Map<String, String> header, boolean isSSL)
            throws HttpConnectionException, HttpProtocolException, HttpConnectionTimeOutException, HttpReadDataTimeOutException,
            HttpConnectionBreakException, CharSetUnknownException, HttpWriteDataTimeOutException, HttpUrlException {

        URL url;
        HttpURLConnection connection;

        try {
            // A malformed string or an unknown protocol lands in the catch and becomes
            // HttpUrlException.
            url = new URL(uri);
        } catch (MalformedURLException e) {
            logger.error("[HTTP-CLIENT-ERROR] " + uri + " [" + method + "]", e);
            throw new HttpUrlException(uri);
        }

        // 打开连接
        try {

            // The cast below holds for https URLs, which is why the wrappers derive isSSL from the
            // scheme instead of taking it from callers.
            if (isSSL) {
                HttpsURLConnection httpsURLConnection = (HttpsURLConnection) url.openConnection();

                // The https-* entries are removed from a copy of the caller's map here, before the
                // header loop below, so they never go out as request headers.
                header = header == null ? null : new HashMap<>(header);
                // key is both the keystore password and the private-key password, type picks the
                // keystore format, and path is the keystore file.
                String key = header == null ? null : header.remove(HttpRequest.HTTPS_KEY);
                String type = header == null ? null : header.remove(HttpRequest.HTTPS_TYPE);
                String path = header == null ? null : header.remove(HttpRequest.HTTPS_SECRET_PATH);

                // Without a type entry the connection keeps the JVM's default socket factory and
                // presents no client certificate.
                if (type != null) {
                    switch (type) {

                        // "p12" is the only type with a case, so any other value also leaves the
                        // default socket factory in place.
                        case "p12":

                            // A missing file throws FileNotFoundException, an IOException, which
                            // the outer catch turns into HttpConnectionException.
                            InputStream instream = new FileInputStream(new File(path));
                            try {
                                // 1 信任库
                                SSLContext sc = SSLContext.getInstance("TLS");
                                TrustManagerFactory tmf = TrustManagerFactory.getInstance("sunx509");
                                // A null keystore makes the trust managers use the JVM default
                                // trust store, so the server is checked against the default CAs
                                // while the PKCS12 file supplies the client identity.
                                tmf.init((KeyStore) null);

                                // 2 密钥库
                                KeyManagerFactory kf = KeyManagerFactory.getInstance("sunx509");
                                KeyStore ks = KeyStore.getInstance("PKCS12");
                                ks.load(instream, key.toCharArray());
                                char[] pwdChars = key.toCharArray();
                                kf.init(ks, pwdChars);
                                // A null SecureRandom lets the context pick its default source.
                                sc.init(kf.getKeyManagers(), tmf.getTrustManagers(), null);

                                // 3 套装密钥库和信任库
                                SSLSocketFactory newFactory = sc.getSocketFactory();

                                // The factory is set on this connection alone and not
                                // process-wide.
                                httpsURLConnection.setSSLSocketFactory(newFactory);
                            } catch (Exception e) {
                                // Setup errors are printed and not rethrown, so the request
                                // continues with the default socket factory.
                                e.printStackTrace();
                            } finally {
                                // Runs whether or not the key setup succeeded.
                                instream.close();
                            }

                            break;
                    }
                }

                connection = httpsURLConnection;
            }
            else
                connection = (HttpURLConnection) url.openConnection();
        } catch (IOException e) {
            logger.error("[HTTP-CLIENT-ERROR] " + uri + " [" + method + "]", e);
            throw new HttpConnectionException(uri);
        }

        // 设置连接主机服务器超时时间：5000毫秒
        connection.setConnectTimeout(TIME_OUT);

        // 设置读取远程返回数据的超时时间：5000毫秒
        connection.setReadTimeout(TIME_OUT);

        // 设置请求方式
        try {
            // HttpURLConnection rejects names outside its supported set, PATCH among them, and
            // that ends here as HttpProtocolException.
            connection.setRequestMethod(method);
        } catch (ProtocolException e) {
            logger.error("[HTTP-CLIENT-ERROR] " + uri + " [" + method + "]", e);
            throw new HttpProtocolException(method + "不是一个有效的方法");
        }

        // 添加请求的头
        if (header != null) {
            // The https-* entries are gone by now, and a repeated key would replace the earlier
            // value because setRequestProperty overwrites.
            Iterator<Map.Entry<String, String>> i = header.entrySet().iterator();
            while (i.hasNext()) {
                Map.Entry<String, String> entry = i.next();
                connection.setRequestProperty(entry.getKey(), entry.getValue());
            }
        }

        // 设置 io 类型
        if (!"GET".equals(method) && params != null)
            connection.setDoOutput(true);

        // 连接主机
        try {
            // Any IOException here, such as a refused connection, is reported as a connect timeout
            // carrying TIME_OUT.
            connection.connect();
        } catch (IOException e) {
            connection.disconnect();
            logger.error("[HTTP-CLIENT-ERROR] " + uri + " [" + method + "]", e);
            throw new HttpConnectionTimeOutException(uri, TIME_OUT);
        }

        // 发请求数据
        if (connection.getDoOutput() && params != null) {
            try {
                OutputStream os = connection.getOutputStream();
                // 编码utf-8
                os.write(params.getBytes("utf-8"));
                os.flush();
                os.close();
            } catch (IOException e) {
                connection.disconnect();
                logger.error("[HTTP-CLIENT-ERROR] " + uri + " [" + method + "]", e);
                throw new HttpWriteDataTimeOutException(uri, TIME_OUT);
            }
        }

        // 收响应数据，2xx 读正常流，其余读错误流
        InputStream is;
        try {
            // Integer division groups status codes, e.g. 204 / 100 = 2 selects the input stream,
            // while 404 / 100 = 4 selects the error stream.
            if (connection.getResponseCode() / 100 == 2) {
                is = connection.getInputStream();
            } else {
                is = connection.getErrorStream();
            }
        } catch (IOException e){
            connection.disconnect();
            logger.error("[HTTP-CLIENT-ERROR] " + uri + " [" + method + "]", e);
            throw new HttpReadDataTimeOutException(uri, TIME_OUT);
        }

        // Stays empty if the loop below never runs.
        byte[] bytes = new byte[0];

        try (ByteArrayOutputStream os = new ByteArrayOutputStream()) {

            byte[] buffer = new byte[512];
            int n = 0;
            // Copies the body in 512-byte chunks until end of stream. A null error stream, as for
            // a response without a body, gives empty data.
            while (is != null && -1 != (n = is.read(buffer))) {
                os.write(buffer, 0, n);
            }
            bytes = os.toByteArray();

        } catch (Exception e) {
            // Failures part-way through the body also land here, so partial data is discarded.
            logger.error("[HTTP-CLIENT-ERROR] " + uri + " [" + method + "]", e);
            throw new HttpConnectionBreakException(uri);
        } finally {
            // Runs on success and on failure alike, after the body is fully buffered.
            connection.disconnect();
        }

        return bytes;
    }

    /**
     * True only when the uri's scheme is https.
     */
    static boolean isHttps(String uri) {
        return uri.regionMatches(true, 0, "https:", 0, 6);
    }

    /**
     * Returns the raw body bytes without decoding, for callers that need binary data or their own
     * charset.
     */
    public static byte[] postToByte(String uri, String params, Map<String, String> header)
            throws HttpReadDataTimeOutException, HttpUrlException, CharSetUnknownException, HttpConnectionException, HttpConnectionBreakException, HttpWriteDataTimeOutException, HttpProtocolException, HttpConnectionTimeOutException {
        return HttpClient.send(uri, "POST", params, header, isHttps(uri));
    }

    public static byte[] getToByte(String uri, Map<String, String> header)
            throws HttpReadDataTimeOutException, HttpUrlException, CharSetUnknownException, HttpConnectionException, HttpConnectionBreakException, HttpWriteDataTimeOutException, HttpProtocolException, HttpConnectionTimeOutException {
        // Passes null params, so no request body is written.
        return HttpClient.send(uri, "GET", null, header, isHttps(uri));
    }

    public static String post(String url, String params) throws HttpReadDataTimeOutException, CharSetUnknownException, HttpConnectionException, HttpConnectionBreakException, HttpWriteDataTimeOutException, HttpProtocolException, HttpConnectionTimeOutException, HttpUrlException {
        try {
            // The body is decoded as UTF-8 whatever charset the response declares.
            return new String(send(url, "POST", params, null, isHttps(url)), "utf-8");
        } catch (UnsupportedEncodingException e) {
            throw new CharSetUnknownException(e.getMessage());
        }
    }

    /**
     * Same as the two-argument form, with extra headers, which can include the https-* keystore
     * entries.
     */
    public static String post(String url, String params, Map<String, String> header) throws HttpReadDataTimeOutException, CharSetUnknownException, HttpConnectionException, HttpConnectionBreakException, HttpWriteDataTimeOutException, HttpProtocolException, HttpConnectionTimeOutException, HttpUrlException {
        try {
            return new String(send(url, "POST", params, header, isHttps(url)), "utf-8");
        } catch (UnsupportedEncodingException e) {
            throw new CharSetUnknownException(e.getMessage());
        }
    }

    /**
     * POST with neither body nor headers.
     */
    public static String post(String url) throws HttpReadDataTimeOutException, CharSetUnknownException, HttpConnectionException, HttpConnectionBreakException, HttpWriteDataTimeOutException, HttpProtocolException, HttpConnectionTimeOutException, HttpUrlException {
        try {
            return new String(send(url, "POST", null, null, isHttps(url)), "utf-8");
        } catch (UnsupportedEncodingException e) {
            throw new CharSetUnknownException(e.getMessage());
        }
    }

    /**
     * POST without a body, with caller headers.
     */
    public static String post(String url, Map<String, String> header) throws HttpReadDataTimeOutException, CharSetUnknownException, HttpConnectionException, HttpConnectionBreakException, HttpWriteDataTimeOutException, HttpProtocolException, HttpConnectionTimeOutException, HttpUrlException {
        try {
            return new String(send(url, "POST", null, header, isHttps(url)), "utf-8");
        } catch (UnsupportedEncodingException e) {
            throw new CharSetUnknownException(e.getMessage());
        }
    }

    /**
     * <p>
     *     通过 GET 方法发起 HTTP/HTTPS请求，并获取响应字符串
     * </p>
     *
     * @param url HTTP/HTTPS 请求地址
     * @return 请求响应的字符串
     * @throws HttpReadDataTimeOutException  收响应数据时超时
     * @throws CharSetUnknownException       字符集不支持
     * @throws HttpConnectionException       与目标服务器连接失败
     * @throws HttpConnectionBreakException
     * @throws HttpWriteDataTimeOutException
     * @throws HttpProtocolException         HTTP/HTTPS 协议错误
     * @throws HttpConnectionTimeOutException
     * @throws HttpUrlException              url 错误
     */
    public static String get(String url) throws HttpReadDataTimeOutException, CharSetUnknownException, HttpConnectionException, HttpConnectionBreakException, HttpWriteDataTimeOutException, HttpProtocolException, HttpConnectionTimeOutException, HttpUrlException {
        try {
            // GET with no headers, decoded as UTF-8.
            return new String(send(url, "GET", null, null, isHttps(url)), "utf-8");
        } catch (UnsupportedEncodingException e) {
            throw new CharSetUnknownException(e.getMessage());
        }
    }

    public static String get(String url, Map<String, String> header)
            throws HttpReadDataTimeOutException, CharSetUnknownException, HttpConnectionException, HttpConnectionBreakException, HttpWriteDataTimeOutException, HttpProtocolException, HttpConnectionTimeOutException, HttpUrlException {
        try {
            // Headers may carry the https-* keystore entries, which send strips before sending.
            return new String(send(url, "GET", null, header, isHttps(url)), "utf-8");
        } catch (UnsupportedEncodingException e) {
            throw new CharSetUnknownException(e.getMessage());
        }
    }

    /**
     * Renders the full trace, including causes, into a String by printing into a StringWriter.
     */
    public static String getStackTrace(final Throwable aThrowable) {
        final Writer result = new StringWriter();
        final PrintWriter printWriter = new PrintWriter(result);
        aThrowable.printStackTrace(printWriter);
        return result.toString();
    }

}
