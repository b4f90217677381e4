/*
 * Reads the posted body, URL-decodes the text after the first '=' into JSON and passes it to the
 * synchronized reply, which records each parsed request, rebuilds the sign string from publicKey
 * and the act's listed fields and compares its zero-padded lowercase hex MD5 with sign. Login
 * gives each distinct verifyInfo a lasting userId counted from 10001 plus a fresh random token,
 * and each order gets the next number, as order-1, order-2; a body that fails to parse gets result
 * 1 but is not recorded.
 */
package usercenter;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;

/**
 * Stand-in for the game's user-center server, which can't be had here. It takes the SDK's form
 * posts, data=<url-encoded JSON>, at /usercenter/login.do (act 4002 init, act 1001 login) and
 * /usercenter/chargeManager.do (act 1002 order), checks each sign against the channel's publicKey
 * and answers JSON: result 0, or result 1 with a message saying why.
 * On its own: java usercenter.UserCenterServer channel.properties (it listens on serverIP's port).
 */
public class UserCenterServer {
    // the posted fields that each act signs, in order, after publicKey
    private static final Map<String, List<String>> SIGNED = new HashMap<>();

    static {
        SIGNED.put("4002", Arrays.asList("platformId", "gameId", "act"));
        SIGNED.put("1001", Arrays.asList("gameId", "platformId", "act", "username", "verifyInfo", "ip",
                "client", "os", "version", "channel", "childChannel"));
        SIGNED.put("1002", Arrays.asList("gameId", "platformId", "accountId", "chargeType", "payType", "param",
                "gameServerParam", "act", "channel", "childChannel"));
    }

    private final HttpServer server;
    private final String publicKey;
    private final Map<String, String> userIds = new HashMap<>();
    private final List<JSONObject> requests = Collections.synchronizedList(new ArrayList<>());
    private int orders;

    public static void main(String[] args) throws IOException {
        start(args[0]);
        System.out.println("user-center stand-in listening");
    }

    public static UserCenterServer start(String channelFile) throws IOException {
        Properties channel = new Properties();
        try (InputStream in = new FileInputStream(channelFile)) {
            channel.load(in);
        }
        return new UserCenterServer(channel);
    }

    private UserCenterServer(Properties channel) throws IOException {
        publicKey = channel.getProperty("publicKey");
        URL url = new URL(channel.getProperty("serverIP").trim());
        server = HttpServer.create(new InetSocketAddress(url.getHost(), url.getPort()), 0);
        server.createContext("/usercenter/login.do", exchange -> answer(exchange, "4002", "1001"));
        server.createContext("/usercenter/chargeManager.do", exchange -> answer(exchange, "1002"));
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    // every request's data, in the order received
    public List<JSONObject> requests() {
        return requests;
    }

    private void answer(HttpExchange exchange, String... acts) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        try (InputStream in = exchange.getRequestBody()) {
            for (int n; (n = in.read(buffer)) > 0; ) {
                body.write(buffer, 0, n);
            }
        }
        String form = body.toString("UTF-8");
        JSONObject reply;
        try {
            reply = reply(new JSONObject(URLDecoder.decode(form.substring(form.indexOf('=') + 1), "UTF-8")),
                    Arrays.asList(acts));
        } catch (JSONException e) {
            reply = failure("bad request: " + e.getMessage());
        }
        byte[] out = reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, out.length);
        try (OutputStream stream = exchange.getResponseBody()) {
            stream.write(out);
        }
    }

    private synchronized JSONObject reply(JSONObject data, List<String> acts) throws JSONException {
        requests.add(data);
        String act = data.optString("act");
        if (!acts.contains(act)) {
            return failure("unknown act " + act);
        }
        StringBuilder signStr = new StringBuilder("publicKey=" + publicKey);
        for (String field : SIGNED.get(act)) {
            signStr.append('&').append(field).append('=').append(data.opt(field));
        }
        if (!md5(signStr.toString()).equals(data.optString("sign"))) {
            return failure("bad sign");
        }
        JSONObject ok = new JSONObject().put("result", 0);
        if (act.equals("1001")) {
            String verifyInfo = String.valueOf(data.opt("verifyInfo"));
            if (!userIds.containsKey(verifyInfo)) {
                userIds.put(verifyInfo, String.valueOf(10001 + userIds.size()));
            }
            String message = new JSONObject().put("userId", userIds.get(verifyInfo)).toString();
            return ok.put("token", UUID.randomUUID().toString()).put("message", message);
        }
        if (act.equals("1002")) {
            return ok.put("orderID", "order-" + (++orders));
        }
        return ok.put("message", "init ok");
    }

    private static JSONObject failure(String message) {
        try {
            return new JSONObject().put("result", 1).put("message", message);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
