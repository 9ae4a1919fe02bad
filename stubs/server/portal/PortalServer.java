// Stand-in for the portal's API server, which can't be had here: JDK only, state in memory. It
// also stands in for the SMS gateway by printing each code on its console.
// Start: java -cp target/test-classes portal.PortalServer <port>
package portal;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class PortalServer {
    private static final SecureRandom RANDOM = new SecureRandom();

    /** Mobile number to the SMS code last sent to it. */
    public final Map<String, String> codes = new ConcurrentHashMap<>();
    /** Mobile number to password. */
    public final Map<String, String> users = new ConcurrentHashMap<>();
    /** Uploaded voice clips by file name. */
    public final Map<String, byte[]> voices = new ConcurrentHashMap<>();

    private final HttpServer server;

    public PortalServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/api/", this::handle);
        server.start();
    }

    public static void main(String[] args) throws IOException {
        PortalServer portal = new PortalServer(Integer.parseInt(args[0]));
        System.out.println("portal stand-in on http://127.0.0.1:" + portal.getPort() + "/api/");
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(1);
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> fields = new HashMap<>();
        Map<String, byte[]> files = new HashMap<>();
        Map<String, String> fileNames = new HashMap<>();
        parse(exchange, fields, files, fileNames);
        String mobile = fields.getOrDefault("mobile", "");
        String reply;
        switch (exchange.getRequestURI().getPath().substring("/api/".length())) {
            case "account/mobileCode":
                String code = String.format("%06d", RANDOM.nextInt(1000000));
                codes.put(mobile, code);
                System.out.println("SMS to " + mobile + ": " + code);
                reply = ok("验证码已发送", "mobile", mobile);
                break;
            case "login/register":
                if (!fields.getOrDefault("code", "").equals(codes.get(mobile))) {
                    reply = refuse("验证码错误");
                } else if (users.putIfAbsent(mobile, fields.get("pass")) != null) {
                    reply = refuse("用户已存在");
                } else {
                    codes.remove(mobile);
                    reply = ok("注册成功", "mobile", mobile);
                }
                break;
            case "login/accountLogin":
                String pass = users.get(mobile);
                if (pass == null) {
                    reply = refuse("用户不存在");
                } else if (!pass.equals(fields.get("pass"))) {
                    reply = refuse("密码错误");
                } else {
                    reply = ok("登录成功", "token", UUID.randomUUID().toString());
                }
                break;
            case "Exams/uploadVoice":
                byte[] clip = files.get("filename");
                if (clip == null) {
                    reply = refuse("没有文件");
                } else {
                    voices.put(fileNames.get("filename"), clip);
                    reply = ok("上传成功", "name", fileNames.get("filename"), "size", clip.length);
                }
                break;
            default:
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
        }
        byte[] body = reply.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** Form fields from a urlencoded or multipart body; multipart file parts go to files. */
    private static void parse(HttpExchange exchange, Map<String, String> fields, Map<String, byte[]> files,
                              Map<String, String> fileNames) throws IOException {
        String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.ISO_8859_1);
        if (!type.startsWith("multipart/")) {
            for (String pair : body.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    fields.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
            return;
        }
        String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
        for (String part : body.split(boundary)) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) {
                continue;
            }
            String headers = part.substring(0, split);
            byte[] content = part.substring(split + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
            String name = attribute(headers, "name");
            String fileName = attribute(headers, "filename");
            if (fileName == null) {
                fields.put(name, new String(content, StandardCharsets.UTF_8));
            } else {
                files.put(name, content);
                fileNames.put(name, new String(fileName.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
    }

    private static String attribute(String headers, String key) {
        int start = headers.indexOf(" " + key + "=\"");
        if (start < 0) {
            return null;
        }
        start += key.length() + 3;
        return headers.substring(start, headers.indexOf('"', start));
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static String ok(String msg, Object... data) {
        StringBuilder json = new StringBuilder("{\"code\":1,\"msg\":" + quote(msg) + ",\"data\":{");
        for (int i = 0; i < data.length; i += 2) {
            json.append(i == 0 ? "" : ",").append(quote(data[i])).append(':')
                    .append(data[i + 1] instanceof Number ? data[i + 1] : quote(data[i + 1]));
        }
        return json.append("}}").toString();
    }

    private static String refuse(String msg) {
        return "{\"code\":0,\"msg\":" + quote(msg) + "}";
    }

    private static String quote(Object value) {
        return "\"" + String.valueOf(value).replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }
}
