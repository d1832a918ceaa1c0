package xin.dayukeji;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import stubs.Stubs;

/**
 * Starts the stand-ins of stubs/ and the service once per test run, as CommonApplication.main
 * starts it, with the settings of stubs/stubs.properties; then sends requests to it.
 */
public final class TestApp {

    private static int port;

    private TestApp() {
    }

    public static synchronized void start() throws Exception {
        if (Env.ctx != null) {
            return;
        }
        Stubs.start(Stubs.PORT);
        CommonApplication.main(new String[]{
                "--server.port=0",
                "--spring.config.additional-location=file:stubs/stubs.properties",
                "--env-config.file-upload-path=target/upload/",
                "--env-config.rsa-file=target/rsa_public.pem",
                "--spring.pid.file=target/application.pid"});
        port = Integer.parseInt(Env.ctx.getEnvironment().getProperty("local.server.port"));
    }

    public static <T> T bean(Class<T> type) throws Exception {
        start();
        return Env.ctx.getBean(type);
    }

    public static String url(String path) throws Exception {
        start();
        return "http://127.0.0.1:" + port + path;
    }

    /** Sends one request to the service and returns the body as text. */
    public static String call(String method, String path, Map<String, String> headers, String contentType, byte[] body) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url(path)).openConnection();
        connection.setRequestMethod(method);
        if (headers != null) {
            headers.forEach(connection::setRequestProperty);
        }
        if (body != null) {
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", contentType);
            try (OutputStream os = connection.getOutputStream()) {
                os.write(body);
            }
        }
        InputStream is = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; is != null && (n = is.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    /** A GET whose reply is a JSON object. */
    public static JSONObject get(String path, Map<String, String> headers) throws Exception {
        return JSON.parseObject(call("GET", path, headers, null, null));
    }

    /** A request with a JSON body whose reply is a JSON object. */
    public static JSONObject json(String method, String path, Map<String, String> headers, Object body) throws Exception {
        return JSON.parseObject(call(method, path, headers, "application/json", JSON.toJSONBytes(body)));
    }
}
