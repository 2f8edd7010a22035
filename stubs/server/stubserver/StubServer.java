/*
 * 替身：代驾后端服务器（约十个占位主机名）和高德 Web 服务（restapi.amap.com 等）。
 * 用 JDK 的 com.sun.net.httpserver 在 80 (http) 和 443 (https, 自签证书 server.p12) 上监听，
 * 绑定到 hosts 文件给后端主机 admin.example 的地址；按 Host 头分给 Backend（只答 https）或 AMapStub。
 * 状态在内存里（fastjson 树），启动时从 seed.json 载入。测试用：start()、reset()、db()（上传的文件记在
 * db().uploads，字段 file 是存放路径）、lastSmsCode()。
 */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Runs a test HTTP server on port 80 and an HTTPS server on port 443, bound to the address
 * admin.example resolves to, or to loopback if it does not resolve. Each request is parsed into a
 * Req holding query, url-encoded and multipart fields and files. Under the class lock, it is
 * routed to AMapStub by host, to Backend only over HTTPS, or else answered 403. Any exception
 * becomes a 500 text reply. The same lock guards the in-memory db that reset() loads from
 * seed.json, turning relative date strings into timestamps. start() keeps a stop callback in the
 * system properties, so a later start from another copy of the class first stops the running
 * servers.
 */
public class StubServer {
    static final File DIR = new File("stubs/server");
    private static final String STOP_KEY = "stubserver.stop";
    private static JSONObject db;
    private static HttpServer http;
    private static HttpsServer https;
    static File uploadDir;

    /** 启动（每个 JVM 一次；另一个 Robolectric 沙箱里先起的实例会被停掉再起） */
    public static synchronized void start() {
        if (http != null) return;
        Properties props = System.getProperties();
        Object old = props.remove(STOP_KEY);
        if (old instanceof Runnable) ((Runnable) old).run();
        try {
            reset();
            uploadDir = Files.createTempDirectory("stub-uploads").toFile();
            InetAddress addr;
            try {
                addr = InetAddress.getByName("admin.example");
            } catch (UnknownHostException e) {
                addr = InetAddress.getLoopbackAddress();
            }
            http = HttpServer.create(new InetSocketAddress(addr, 80), 50);
            https = HttpsServer.create(new InetSocketAddress(addr, 443), 50);
            https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
            for (HttpServer s : new HttpServer[]{http, https}) {
                s.createContext("/", StubServer::handle);
                s.setExecutor(Executors.newCachedThreadPool(r -> {
                    Thread t = new Thread(r, "stubserver");
                    t.setDaemon(true);
                    return t;
                }));
                s.start();
            }
            props.put(STOP_KEY, (Runnable) StubServer::stop);
        } catch (Exception e) {
            throw new IllegalStateException("stub server start failed", e);
        }
    }

    private static synchronized void stop() {
        if (http == null) return;
        http.stop(0);
        https.stop(0);
        http = null;
        https = null;
    }

    /** 重新载入种子数据 */
    public static synchronized void reset() {
        try {
            String text = new String(Files.readAllBytes(new File(DIR, "seed.json").toPath()), StandardCharsets.UTF_8);
            db = (JSONObject) relativeDates(JSON.parseObject(text, Feature.OrderedField));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** 种子里的 "@-2d 10:00:00"（今天前两天 10 点）、"@0d"（现在）换成日期时间 */
    private static Object relativeDates(Object o) {
        if (o instanceof JSONObject) {
            for (Map.Entry<String, Object> e : ((JSONObject) o).entrySet()) e.setValue(relativeDates(e.getValue()));
        } else if (o instanceof JSONArray) {
            JSONArray a = (JSONArray) o;
            for (int i = 0; i < a.size(); i++) a.set(i, relativeDates(a.get(i)));
        } else if (o instanceof String && ((String) o).matches("@-?\\d+d( \\d\\d:\\d\\d:\\d\\d)?")) {
            String s = (String) o;
            int days = Integer.parseInt(s.substring(1, s.indexOf('d')));
            String t = Backend.format(new java.util.Date(System.currentTimeMillis() + days * 86400000L));
            return s.length() > s.indexOf('d') + 1 ? t.substring(0, 10) + s.substring(s.indexOf('d') + 1) : t;
        }
        return o;
    }

    /** 内存状态，测试直接读写 */
    public static synchronized JSONObject db() {
        return db;
    }

    /** 最近发出的短信验证码 */
    public static synchronized String lastSmsCode() {
        JSONArray sms = db.getJSONArray("sms");
        return sms.isEmpty() ? null : sms.getJSONObject(sms.size() - 1).getString("code");
    }

    private static SSLContext sslContext() throws Exception {
        char[] pass = "changeit".toCharArray();
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(new File(DIR, "server.p12"))) {
            ks.load(in, pass);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, pass);
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(kmf.getKeyManagers(), null, null);
        return ctx;
    }

    /** 一次请求：表单字段和上传的文件 */
    static class Req {
        String host;
        String path;
        String method;
        String query;
        byte[] body;
        final Map<String, String> fields = new HashMap<>();
        final Map<String, String> fileNames = new HashMap<>();
        final Map<String, byte[]> files = new HashMap<>();

        String get(String key) {
            String v = fields.get(key);
            return v == null ? "" : v.trim();
        }
    }

    /** 一次回答 */
    static class Resp {
        int code = 200;
        String type = "application/json;charset=utf-8";
        byte[] body;

        static Resp of(String type, byte[] body) {
            Resp r = new Resp();
            r.type = type;
            r.body = body;
            return r;
        }
    }

    private static void handle(HttpExchange ex) throws IOException {
        Resp resp;
        try {
            Req req = new Req();
            String host = ex.getRequestHeaders().getFirst("Host");
            req.host = host == null ? "" : host.replaceAll(":\\d+$", "").toLowerCase();
            req.path = ex.getRequestURI().getPath();
            req.query = ex.getRequestURI().getRawQuery();
            req.method = ex.getRequestMethod();
            req.body = readAll(ex.getRequestBody());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            parseForm(req, req.query);
            if (type != null && type.startsWith("multipart/")) {
                parseMultipart(req, type);
            } else if (type != null && type.contains("x-www-form-urlencoded")) {
                parseForm(req, new String(req.body, StandardCharsets.UTF_8));
            }
            if (Boolean.getBoolean("stub.log")) {
                System.out.println("stubserver " + req.method + " " + req.host + req.path + " " + req.fields.keySet() + " " + req.fileNames);
            }
            synchronized (StubServer.class) {
                if (AMapStub.owns(req.host)) {
                    resp = AMapStub.handle(req);
                } else if (ex instanceof HttpsExchange) {
                    resp = Backend.handle(req);
                } else {
                    // 后端只走 https：明文请求一律拒绝
                    resp = Resp.of("text/plain;charset=utf-8", "https only".getBytes(StandardCharsets.UTF_8));
                    resp.code = 403;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            resp = Resp.of("text/plain;charset=utf-8", ("error: " + e).getBytes(StandardCharsets.UTF_8));
            resp.code = 500;
        }
        ex.getResponseHeaders().set("Content-Type", resp.type);
        ex.sendResponseHeaders(resp.code, resp.body.length == 0 ? -1 : resp.body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(resp.body);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void parseForm(Req req, String text) throws IOException {
        if (text == null || text.isEmpty()) return;
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq < 0) continue;
            try {
                req.fields.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            } catch (IllegalArgumentException e) {
                // 高德 SDK 的二进制统计数据不是表单，跳过
            }
        }
    }

    /** multipart/form-data：每段的头按 UTF-8 读（文件名可为中文） */
    private static void parseMultipart(Req req, String type) {
        String boundary = type.replaceAll("(?i).*boundary=\"?([^\";]+)\"?.*", "$1");
        byte[] delim = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] b = new byte[req.body.length + 2];
        b[0] = '\r';
        b[1] = '\n';
        System.arraycopy(req.body, 0, b, 2, req.body.length);
        int pos = indexOf(b, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < b.length && b[start] == '-' && b[start + 1] == '-') break;
            start += 2;
            int headEnd = indexOf(b, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(b, delim, headEnd);
            if (headEnd < 0 || next < 0) break;
            String head = new String(b, start, headEnd - start, StandardCharsets.UTF_8);
            byte[] data = new byte[next - headEnd - 4];
            System.arraycopy(b, headEnd + 4, data, 0, data.length);
            String name = head.replaceAll("(?is).*\\bname=\"([^\"]*)\".*", "$1");
            if (head.matches("(?is).*\\bfilename=\"[^\"]*\".*")) {
                req.fileNames.put(name, head.replaceAll("(?is).*\\bfilename=\"([^\"]*)\".*", "$1"));
                req.files.put(name, data);
            } else {
                req.fields.put(name, new String(data, StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    private static int indexOf(byte[] b, byte[] pat, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= b.length - pat.length; i++) {
            for (int j = 0; j < pat.length; j++) if (b[i + j] != pat[j]) continue outer;
            return i;
        }
        return -1;
    }
}
