// Stands in for the app's API server (which can't be had): HTTP on 127.0.0.1 (JDK HttpServer), routing, PHPSESSID
// sessions and JSON answers {"code","msg","data"}; the data and the logic of the calls are in Store.
package com.meldenia.wuguojie.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * Answers the names listed in Store.API as JSON, always with HTTP 200 and the outcome in the code
 * field; every other path gets a generated image, an HTML page, the placeholder APK or 404.
 */
public class ApiServer {
    public static final String TEST_PHONE = "13800000001";
    public static final String TEST_EMAIL = "test@example.com";
    public static final String TEST_PASSWORD = "123456";
    public static final String BOUND_WECHAT_CODE = "wx_bound_openid";

    private static final Pattern PANO = Pattern.compile("/pano/(\\d{1,9})/(preview|thumb|vr/pano_([lfrbud]))\\.jpg");
    private static final Pattern AVATAR = Pattern.compile("/avatar/(\\d{1,9})\\.png");
    private static ApiServer shared;

    private final HttpServer http;
    private final ExecutorService pool;
    private final int port;
    private volatile Store store;

    private ApiServer(HttpServer http, ExecutorService pool, int port) {
        this.http = http;
        this.pool = pool;
        this.port = port;
        store = http == null ? null : new Store(port);
    }

    /** The server on 127.0.0.1:8080, started once per class loader. If another class loader's server already holds
     * 8080 (e.g. a second Robolectric sandbox), an instance attached to that one is returned. */
    public static synchronized ApiServer start() {
        if (shared == null) {
            try {
                shared = start(8080);
            } catch (UncheckedIOException e) {
                // A bind failure is tolerated only when the JVM-wide property shows a server
                // already running on 8080. The returned instance has no HTTP server or store, so
                // stop and reset do nothing on it, while lastSmsCode still works because system
                // properties are shared across class loaders.
                if (!(e.getCause() instanceof BindException) || System.getProperty(runningKey(8080)) == null) throw e;
                shared = new ApiServer(null, null, 8080);
            }
        }
        return shared;
    }

    /** A new server with its own freshly seeded data; port 0 = any free port. */
    public static ApiServer start(int port) {
        System.setProperty("java.awt.headless", "true");
        try {
            HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            ExecutorService pool = Executors.newFixedThreadPool(8, r -> {
                Thread t = new Thread(r, "api-server");
                t.setDaemon(true);
                return t;
            });
            ApiServer server = new ApiServer(http, pool, http.getAddress().getPort());
            http.createContext("/", server::handle);
            http.setExecutor(pool);
            http.start();
            System.setProperty(runningKey(server.port), "true");
            return server;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static void main(String[] args) throws InterruptedException {
        ApiServer server = args.length > 0 ? start(Integer.parseInt(args[0])) : start();
        System.out.println("API server on http://127.0.0.1:" + server.port() + "/");
        Thread.currentThread().join();
    }

    public int port() {
        return port;
    }

    public void stop() {
        if (http == null) return;
        http.stop(0);
        pool.shutdownNow();
        System.clearProperty(runningKey(port));
        synchronized (ApiServer.class) {
            if (shared == this) shared = null;
        }
    }

    /** Drops every change since start: the data is seeded afresh (for tests that need a known state). */
    public void reset() {
        if (http != null) store = new Store(port);
    }

    /** The latest SMS code sent to this phone (any purpose), or null. */
    public String lastSmsCode(String phone) {
        // Read from a JVM-wide system property keyed by port and phone, so this also works on an
        // instance attached to another class loader's server.
        return System.getProperty(Store.smsKey(port, phone));
    }

    private static String runningKey(int port) {
        return "wuguojie.server." + port;
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (Store.API.contains(path.substring(1))) api(ex, path.substring(1));
            else file(ex, path);
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain; charset=utf-8", "服务器错误".getBytes(UTF_8));
        } finally {
            ex.close();
        }
    }

    private void api(HttpExchange ex, String name) throws IOException {
        Map<String, String> params = new HashMap<>();
        parse(ex.getRequestURI().getRawQuery(), params);
        parse(new String(read(ex.getRequestBody()), UTF_8), params);
        String cookie = ex.getRequestHeaders().getFirst("Cookie");
        Map<String, Object> answer;
        // Session lookup and the call run under the store's lock, so API calls are handled one at
        // a time despite eight pool threads. Only the first PHPSESSID cookie is used, and an
        // unknown one gets a fresh session and cookie.
        synchronized (store) {
            Store.Session session = null;
            if (cookie != null) {
                for (String c : cookie.split(";")) {
                    String[] kv = c.trim().split("=", 2);
                    if (session == null && kv.length == 2 && kv[0].equals("PHPSESSID")) session = store.sessions.get(kv[1]);
                }
            }
            if (session == null) {
                String id = store.newSession();
                session = store.sessions.get(id);
                ex.getResponseHeaders().add("Set-Cookie", "PHPSESSID=" + id + "; Path=/");
            }
            try {
                answer = Store.m("code", 200, "msg", "成功", "data", store.call(name, params, session));
            } catch (Store.Fail f) {
                answer = Store.m("code", f.code, "msg", f.getMessage(), "data", null);
            }
        }
        StringBuilder json = new StringBuilder();
        json(json, answer);
        send(ex, 200, "application/json; charset=utf-8", json.toString().getBytes(UTF_8));
    }

    private void file(HttpExchange ex, String path) throws IOException {
        Matcher m = PANO.matcher(path);
        if (m.matches() && store.pano(Integer.parseInt(m.group(1))) != null) {
            String what = m.group(3) != null ? m.group(3) : m.group(2);
            send(ex, 200, "image/jpeg", Images.pano(Integer.parseInt(m.group(1)), what));
            return;
        }
        m = AVATAR.matcher(path);
        if (m.matches()) {
            send(ex, 200, "image/png", Images.avatar(Integer.parseInt(m.group(1))));
            return;
        }
        if (path.startsWith("/tour/")) {
            Store.Pano p = store.tour(path.substring(6));
            if (p != null) {
                String name, nickname;
                synchronized (store) {
                    name = html(p.name);
                    nickname = html(p.owner.nickname);
                }
                page(ex, name, "<h1>" + name + "</h1><p>作者：" + nickname + "</p><img src=\"/pano/" + p.id
                        + "/thumb.jpg\" style=\"width:100%\"><p>全景漫游</p>");
                return;
            }
        }
        if (path.equals("/protocol")) {
            page(ex, "用户协议", "<h1>用户协议</h1><p>欢迎使用本应用。注册或使用即表示你同意本协议。</p>"
                    + "<p>一、你应妥善保管账号和密码，对账号下的一切行为负责。</p>"
                    + "<p>二、你上传的全景作品应为本人拍摄，不得侵犯他人权利，不得含有违法内容。</p>"
                    + "<p>三、我们仅为提供服务收集必要的信息（手机号、昵称、头像），不会向第三方出售。</p>"
                    + "<p>四、违反本协议的作品和评论可能被删除，情节严重的账号将被停用。</p>");
            return;
        }
        if (path.equals("/download/wuguojie.apk")) {
            send(ex, 200, "application/vnd.android.package-archive", Images.apk());
            return;
        }
        send(ex, 404, "text/plain; charset=utf-8", "Not Found".getBytes(UTF_8));
    }

    private static void page(HttpExchange ex, String title, String body) throws IOException {
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                + "<title>" + title + "</title></head><body>" + body + "</body></html>";
        send(ex, 200, "text/html; charset=utf-8", html.getBytes(UTF_8));
    }

    private static String html(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        // -1 tells HttpServer that no body follows; a length of 0 would mean a chunked body
        // instead.
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        ex.getResponseBody().write(body);
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void parse(String form, Map<String, String> into) throws IOException {
        if (form == null || form.isEmpty()) return;
        for (String pair : form.split("&")) {
            String[] kv = pair.split("=", 2);
            if (!kv[0].isEmpty()) into.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
        }
    }

    private static void json(StringBuilder b, Object o) {
        if (o == null) {
            b.append("null");
        } else if (o instanceof Number || o instanceof Boolean) {
            b.append(o);
        } else if (o instanceof Map) {
            String sep = "{";
            for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) {
                b.append(sep);
                json(b, e.getKey().toString());
                b.append(':');
                json(b, e.getValue());
                sep = ",";
            }
            b.append(sep.equals("{") ? "{}" : "}");
        } else if (o instanceof Collection) {
            String sep = "[";
            for (Object item : (Collection<?>) o) {
                b.append(sep);
                json(b, item);
                sep = ",";
            }
            b.append(sep.equals("[") ? "[]" : "]");
        } else {
            b.append('"');
            for (char c : o.toString().toCharArray()) {
                if (c == '"' || c == '\\') b.append('\\').append(c);
                else if (c == '\n') b.append("\\n");
                else if (c < 0x20 || c == 0x2028 || c == 0x2029) b.append(String.format("\\u%04x", (int) c));
                else b.append(c);
            }
            b.append('"');
        }
    }
}
