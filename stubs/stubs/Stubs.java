package stubs;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;

/**
 * Stand-in for the outside servers that cannot be had here (WeChat Pay, Tencent IM, the WeChat
 * official-account API, Tencent VOD and the JuHe SMS API): one HTTP server on a loopback port that
 * serves each of them under its own path. Not the real services: see README.
 */
public class Stubs {

    public static final int PORT = 18090;

    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        WechatPayStub.register(server);
        ImStub.register(server);
        MpStub.register(server);
        VodStub.register(server);
        SmsStub.register(server);
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        start(args.length > 0 ? Integer.parseInt(args[0]) : PORT);
        System.out.println("stubs listening on 127.0.0.1:" + (args.length > 0 ? args[0] : PORT));
    }
}
