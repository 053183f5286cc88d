// This server replaces the app's own server, which cannot be reached: the JSON API the app calls
// through ApiRequest (every path its callers use, and /user/login), the web pages its records link to
// (/h5/...), the video stream, the avatar upload and the images. Its state lives in memory, loaded
// from stubs/server/seed.json at each start.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.imageio.ImageIO;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

public final class StubServer {
    private static final Set<String> OPEN = new HashSet<>(Arrays.asList("/user/login", "/banner",
            "/classify/index", "/classify/all", "/course/index", "/news/list", "/news/f2f",
            "/qanda/list", "/course/classify", "/course/search", "/code/send", "/user/update",
            "/app/update/android"));
    /** Fields holding a server path ("/img/..."); they go out as absolute URLs of this server. */
    private static final Set<String> LINKS = new HashSet<>(Arrays.asList("img", "icon", "url", "jumpUrl", "payUrl"));
    private static final String[] PROFILE = {"name", "telephone", "email", "address", "goodtypes", "img"};
    private static final Object lock = new Object();
    private static final Random random = new Random();
    private static final Map<String, String> tokens = new HashMap<>(), codes = new HashMap<>();
    private static final Map<String, byte[]> images = new ConcurrentHashMap<>();
    private static JsonObject db;
    private static HttpServer server;
    private static ExecutorService pool;

    public static synchronized void start(int port) throws IOException {
        stop();
        synchronized (lock) {
            db = JsonParser.parseReader(new InputStreamReader(resource("seed.json"), UTF_8)).getAsJsonObject();
            // Each start reloads the seed and clears all login tokens, sent codes and uploaded
            // images, so nothing done against this server outlives a restart, and the app has to
            // log in again afterwards.
            tokens.clear();
            codes.clear();
            images.clear();
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", StubServer::handle);
        server.setExecutor(pool = Executors.newCachedThreadPool());
        server.start();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            pool.shutdownNow();
            server = null;
        }
    }

    /** The port of the app's base_url setting (src/main/res/values/config.xml). */
    public static int port() throws IOException {
        Matcher m = Pattern.compile("\"base_url\"[^>]*>\\s*https?://[^:<]+:(\\d+)")
                .matcher(new String(read(resource("config.xml")), UTF_8));
        if (!m.find()) throw new IllegalStateException("base_url has no port");
        return Integer.parseInt(m.group(1));
    }

    public static void main(String[] args) throws Exception {
        int port = port();
        start(port);
        System.out.println("Stub server on http://127.0.0.1:" + port + " (Ctrl-C stops it)");
        Thread.currentThread().join();
    }

    private static void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.equals("/video")) {
                video(ex);
            } else if (path.startsWith("/img/")) {
                byte[] img = path.endsWith(".png") ? images.computeIfAbsent(path, StubServer::png) : images.get(path);
                send(ex, img == null ? 404 : 200, path.endsWith(".png") ? "image/png" : "image/jpeg", img == null ? new byte[0] : img);
            } else if (path.startsWith("/h5/")) {
                String page;
                synchronized (lock) {
                    // The app adds the token as the last query parameter; the record's link has none.
                    page = h5(ex.getRequestURI().toString().replaceAll("[?&]token=[^&]*$", ""),
                            "http://" + ex.getRequestHeaders().getFirst("Host"));
                }
                send(ex, page == null ? 404 : 200, "text/html; charset=utf-8", page == null ? new byte[0] : page.getBytes(UTF_8));
            } else {
                byte[] body = read(ex.getRequestBody());
                JsonObject out;
                synchronized (lock) {
                    try {
                        out = path.equals("/file/user/image") ? upload(ex, body) : api(path, ex, body);
                    } catch (RuntimeException e) {
                        out = err(1, "请求数据错误: " + e);
                    }
                    out = out.deepCopy();
                }
                link(out, "http://" + ex.getRequestHeaders().getFirst("Host"));
                send(ex, 200, "application/json; charset=utf-8", out.toString().getBytes(UTF_8));
            }
        } finally {
            ex.close();
        }
    }

    private static JsonObject api(String path, HttpExchange ex, byte[] body) {
        JsonObject q = body.length == 0 ? new JsonObject() : JsonParser.parseString(new String(body, UTF_8)).getAsJsonObject();
        JsonObject user = user(ex);
        if (user == null && !OPEN.contains(path)) return err(401, "请先登录");
        String uid = user == null ? "" : s(user, "id");
        JsonObject d = new JsonObject();
        switch (path) {
            case "/user/login": {
                JsonObject u = find("users", "mobile", s(q, "mobile"));
                if (u == null || !s(u, "userpwd").equals(s(q, "userpwd"))) return err(1, "手机号或密码错误");
                String token = UUID.randomUUID().toString();
                tokens.put(token, s(u, "id"));
                d.addProperty("token", token);
                break;
            }
            case "/banner": d.add("banners", filter(arr("banners"), "type", s(q, "type"))); break;
            case "/classify/all": d.add("classifies", arr("classifies")); break;
            case "/classify/index": {
                // The home grid: nine categories, then the cell "-1" that opens the categories tab.
                JsonArray index = first(arr("classifies"), 9);
                index.add(db.get("allClassifies"));
                d.add("classifies", index);
                break;
            }
            case "/course/index": {
                List<JsonElement> top = new ArrayList<>();
                arr("courses").forEach(top::add);
                top.sort(Comparator.comparingInt(c -> -number(s(c, "buynum"), 0)));
                JsonArray most = new JsonArray();
                top.forEach(most::add);
                d.add("courses", first(most, 6));
                break;
            }
            case "/news/list": return page(arr("news"), q, "content");
            case "/news/f2f": return page(arr("f2f"), q, "content");
            case "/qanda/list": return page(arr("qanda"), q, "list");
            case "/message/user": return page(filter(arr("messages"), "userId", uid), q, "list");
            case "/course/classify": return page(filter(arr("courses"), "classifyId", s(q, "classifyId")), q, "content");
            case "/course/search": {
                String kw = s(q, "keywords").trim();
                JsonArray hits = new JsonArray();
                for (JsonElement c : arr("courses")) {
                    if ((s(c, "title") + " " + s(c, "teacher")).toLowerCase().contains(kw.toLowerCase())) hits.add(c);
                }
                if (user != null && !kw.isEmpty()) {
                    JsonArray history = new JsonArray();
                    history.add(kw);
                    user.getAsJsonArray("search").remove(new JsonPrimitive(kw));
                    history.addAll(user.getAsJsonArray("search"));
                    user.add("search", history);
                }
                return page(hits, q, "content");
            }
            case "/search/record": return page(user.getAsJsonArray("search"), q, "record");
            case "/search/clear": user.add("search", new JsonArray()); break;
            case "/course/follow": return page(courses(user.getAsJsonArray("follow")), q, "content");
            case "/course/follow/cancel":
                for (JsonElement id : q.getAsJsonArray("courseId")) user.getAsJsonArray("follow").remove(id);
                break;
            case "/course/user": {
                JsonArray bought = new JsonArray();
                for (JsonElement o : filter(filter(arr("orders"), "userId", uid), "status", "1")) bought.add(s(o, "courseId"));
                return page(courses(bought), q, "content");
            }
            case "/course/orders": {
                JsonArray list = new JsonArray();
                for (JsonElement o : filter(arr("orders"), "userId", uid)) list.add(order(o));
                return page(list, q, "list");
            }
            case "/course/order/cancel": return cancel("orders", "transId", s(q, "transId"), uid, "订单");
            case "/orders/user": return page(filter(arr("preorders"), "userId", uid), q, "list");
            case "/orders/cancel": return cancel("preorders", "id", s(q, "id"), uid, "预约");
            case "/orders/detail": {
                JsonObject p = mine("preorders", "id", s(q, "id"), uid);
                if (p == null) return err(1, "预约不存在");
                d.add("detail", p);
                break;
            }
            case "/user/detail":
            case "/user/signupdetail": {
                JsonObject p = new JsonObject();
                for (String k : new String[]{"name", "telephone", "email", "address", "goodtypes", "img", "remark", "signup", "amount"}) {
                    p.addProperty(k, s(user, k));
                }
                p.addProperty("flag", complete(user) ? "1" : "0");
                d.add("detail", p);
                break;
            }
            case "/user/update/detail": for (String k : PROFILE) if (q.has(k)) user.addProperty(k, s(q, k)); break;
            case "/user/signup":
                if (!complete(user)) return err(1, "请先完善个人资料");
                if ("true".equals(s(user, "signup"))) return err(1, "您已经报过名了");
                user.addProperty("signup", "true");
                user.addProperty("amount", s(q, "amount"));
                break;
            case "/user/recomcode":
                d.addProperty("recomcode", s(user, "recomcode"));
                d.addProperty("num", String.valueOf(filter(arr("users"), "recomBy", s(user, "recomcode")).size()));
                break;
            case "/code/send": {
                String mobile = s(q, "mobile");
                if (!mobile.matches("1\\d{10}")) return err(1, "手机号格式不正确");
                String code = String.format("%06d", random.nextInt(1000000));
                codes.put(mobile, code);
                // The verification code is only printed to this server's console and never sent as
                // a text message, so a tester reads it here to reset a password through
                // /user/update.
                System.out.println("[短信] " + mobile + " 的验证码: " + code);
                break;
            }
            case "/user/update": {
                JsonObject u = find("users", "mobile", s(q, "mobile"));
                if (u == null) return err(1, "该手机号未注册");
                if (!s(q, "validateCode").equals(codes.get(s(q, "mobile")))) return err(1, "验证码错误");
                if (s(q, "userpwd").isEmpty()) return err(1, "请输入新密码");
                u.addProperty("userpwd", s(q, "userpwd"));
                codes.remove(s(q, "mobile"));
                break;
            }
            case "/app/update/android": {
                JsonObject v = db.getAsJsonObject("appVersion").deepCopy();
                v.addProperty("needUpdate", older(s(q, "version"), s(v, "version")) ? "1" : "0");
                d.add("detail", v);
                break;
            }
            case "/yg/join": {
                if (s(q, "name").isEmpty() || s(q, "telephone").isEmpty()) return err(1, "请填写姓名和电话");
                q.addProperty("userId", uid);
                arr("joins").add(q);
                d.addProperty("id", String.valueOf(arr("joins").size()));
                break;
            }
            default: return err(404, "接口不存在");
        }
        return ok(d);
    }

    /** An order with its course's fields. */
    private static JsonObject order(JsonElement o) {
        JsonObject row = find("courses", "id", s(o, "courseId")).deepCopy();
        o.getAsJsonObject().entrySet().forEach(e -> row.add(e.getKey(), e.getValue()));
        return row;
    }

    /**
     * The web page of the seed record that links to this path and query (by its "url", then "payUrl", then
     * "jumpUrl"), or null: its title or name, its text fields (not numbers), and on a course page the course's video,
     * played through the app's script bridge native.playVideo(id, title, img).
     */
    private static String h5(String link, String base) {
        for (String key : new String[]{"url", "payUrl", "jumpUrl"}) {
            for (Map.Entry<String, JsonElement> kind : db.entrySet()) {
                JsonArray hits = kind.getValue().isJsonArray() ? filter(kind.getValue().getAsJsonArray(), key, link) : new JsonArray();
                if (hits.size() == 0) continue;
                JsonObject r = kind.getKey().equals("orders") ? order(hits.get(0)) : hits.get(0).getAsJsonObject();
                String title = html(s(r, "title").isEmpty() ? s(r, "name") : s(r, "title"));
                StringBuilder page = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                        + "<meta name=\"viewport\" content=\"width=device-width\"><title>" + title + "</title></head><body><h1>" + title + "</h1>");
                for (Map.Entry<String, JsonElement> f : r.entrySet()) {
                    if (f.getValue().isJsonPrimitive() && !LINKS.contains(f.getKey()) && !f.getKey().matches("title|name")
                            && !f.getValue().getAsString().matches("\\d*")) {
                        page.append("<p>").append(html(f.getValue().getAsString())).append("</p>");
                    }
                }
                if (link.startsWith("/h5/course?")) {
                    page.append("<p><button onclick=\"play()\">播放视频</button></p><script>function play() { native.playVideo(")
                            .append(new JsonPrimitive(s(r, "id"))).append(", ").append(new JsonPrimitive(s(r, "title")))
                            .append(", ").append(new JsonPrimitive(base + s(r, "img"))).append("); }</script>");
                }
                return page.append("</body></html>").toString();
            }
        }
        return null;
    }

    private static String html(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /** Multipart upload, field "file": stored and served under /img/. */
    private static JsonObject upload(HttpExchange ex, byte[] body) {
        if (user(ex) == null) return err(401, "请先登录");
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        String text = new String(body, ISO_8859_1);
        int part = text.indexOf("name=\"file\"");
        int boundary = type.indexOf("boundary=");
        if (part < 0 || boundary < 0) return err(1, "没有上传文件");
        int start = text.indexOf("\r\n\r\n", part) + 4;
        int end = text.indexOf("\r\n--" + type.substring(boundary + 9).replace("\"", ""), start);
        String head = text.substring(part, start).toLowerCase();
        String path = "/img/upload-" + UUID.randomUUID() + (head.contains(".png\"") ? ".png" : ".jpg");
        images.put(path, Arrays.copyOfRange(body, start, end < 0 ? body.length : end));
        JsonObject d = new JsonObject();
        d.addProperty("img", path);
        JsonObject out = ok(d);
        out.addProperty("message", "上传成功");
        return out;
    }

    /** A placeholder video per course: an MP4 "ftyp" box and filler; a Range request gets its part. */
    private static void video(HttpExchange ex) throws IOException {
        Matcher id = Pattern.compile("(?:^|&)id=([^&]*)").matcher(String.valueOf(ex.getRequestURI().getQuery()));
        synchronized (lock) {
            if (!id.find() || find("courses", "id", id.group(1)) == null) {
                send(ex, 404, "text/plain", new byte[0]);
                return;
            }
        }
        byte[] v = new byte[256 * 1024];
        ByteBuffer.wrap(v).putInt(24).put("ftypisom".getBytes(ISO_8859_1)).putInt(0x200).put("isommp41".getBytes(ISO_8859_1))
                .putInt(v.length - 24).put("free".getBytes(ISO_8859_1));
        int from = 0, to = v.length - 1;
        Matcher r = Pattern.compile("bytes=(\\d*)-(\\d*)").matcher(String.valueOf(ex.getRequestHeaders().getFirst("Range")));
        boolean ranged = r.matches() && !(r.group(1) + r.group(2)).isEmpty();
        if (ranged) {
            if (r.group(1).isEmpty()) {
                from = Math.max(0, v.length - Integer.parseInt(r.group(2)));
            } else {
                from = Integer.parseInt(r.group(1));
                if (!r.group(2).isEmpty()) to = Math.min(to, Integer.parseInt(r.group(2)));
            }
            if (from > to) {
                ex.getResponseHeaders().set("Content-Range", "bytes */" + v.length);
                send(ex, 416, "text/plain", new byte[0]);
                return;
            }
            ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + v.length);
        }
        ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        if (ex.getRequestMethod().equals("HEAD")) {
            send(ex, ranged ? 206 : 200, "video/mp4", Arrays.copyOfRange(v, from, to + 1));
            return;
        }
        // Sent at 40 KB a second, as over a network, so a download is seen running (6.4 s whole).
        ex.getResponseHeaders().set("Content-Type", "video/mp4");
        ex.sendResponseHeaders(ranged ? 206 : 200, to + 1 - from);
        for (int at = from; at <= to; at += 16 * 1024) {
            ex.getResponseBody().write(v, at, Math.min(16 * 1024, to + 1 - at));
            ex.getResponseBody().flush();
            try {
                Thread.sleep(400);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    /** A plain placeholder PNG, its colour taken from its path. */
    private static byte[] png(String path) {
        BufferedImage img = new BufferedImage(240, 160, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.getHSBColor((path.hashCode() & 0xff) / 255f, 0.35f, 0.9f));
        g.fillRect(0, 0, 240, 160);
        g.setColor(Color.WHITE);
        g.fillOval(90, 50, 60, 60);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }

    private static JsonObject page(JsonArray all, JsonObject q, String key) {
        int size = number(s(q, "pageSize"), 10), from = Math.max(0, (number(s(q, "currPage"), 1) - 1) * size);
        JsonArray part = new JsonArray();
        for (int i = from; i < Math.min(from + size, all.size()); i++) part.add(all.get(i));
        JsonObject d = new JsonObject();
        d.addProperty("total", String.valueOf(all.size()));
        d.add(key, part);
        return ok(d);
    }

    private static JsonObject cancel(String kind, String key, String value, String uid, String noun) {
        JsonObject o = mine(kind, key, value, uid);
        if (o == null) return err(1, noun + "不存在");
        if (!"0".equals(s(o, "status"))) return err(1, "只能取消待处理的" + noun);
        o.addProperty("status", "2");
        return ok(new JsonObject());
    }

    private static JsonObject user(HttpExchange ex) {
        String id = tokens.get(String.valueOf(ex.getRequestHeaders().getFirst("token")));
        return id == null ? null : find("users", "id", id);
    }

    private static boolean complete(JsonObject user) {
        for (String k : PROFILE) if (!k.equals("img") && s(user, k).isEmpty()) return false;
        return true;
    }

    private static boolean older(String sent, String latest) {
        String[] a = sent.split("\\."), b = latest.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length ? number(a[i], 0) : 0, y = i < b.length ? number(b[i], 0) : 0;
            if (x != y) return x < y;
        }
        return false;
    }

    private static JsonArray courses(JsonArray ids) {
        JsonArray out = new JsonArray();
        for (JsonElement id : ids) {
            JsonObject c = find("courses", "id", id.getAsString());
            if (c != null) out.add(c);
        }
        return out;
    }

    private static JsonObject mine(String kind, String key, String value, String uid) {
        JsonArray own = filter(filter(arr(kind), "userId", uid), key, value);
        return own.size() == 0 ? null : own.get(0).getAsJsonObject();
    }

    private static JsonObject find(String kind, String key, String value) {
        JsonArray hits = filter(arr(kind), key, value);
        return hits.size() == 0 ? null : hits.get(0).getAsJsonObject();
    }

    private static JsonArray filter(JsonArray all, String key, String value) {
        JsonArray out = new JsonArray();
        for (JsonElement e : all) if (s(e, key).equals(value)) out.add(e);
        return out;
    }

    private static JsonArray first(JsonArray all, int n) {
        JsonArray out = new JsonArray();
        for (int i = 0; i < Math.min(n, all.size()); i++) out.add(all.get(i));
        return out;
    }

    private static JsonArray arr(String kind) {
        return db.getAsJsonArray(kind);
    }

    private static String s(JsonElement o, String key) {
        JsonElement v = o.getAsJsonObject().get(key);
        return v == null || !v.isJsonPrimitive() ? "" : v.getAsString();
    }

    private static int number(String s, int fallback) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static JsonObject ok(JsonObject data) {
        JsonObject out = new JsonObject();
        out.addProperty("code", 0);
        out.add("data", data);
        return out;
    }

    private static JsonObject err(int code, String message) {
        JsonObject out = new JsonObject();
        out.addProperty("code", code);
        out.addProperty("message", message);
        return out;
    }

    /** Makes every server path in a link field absolute, on the host the request came to. */
    private static void link(JsonElement e, String base) {
        if (e.isJsonArray()) e.getAsJsonArray().forEach(x -> link(x, base));
        if (!e.isJsonObject()) return;
        for (Map.Entry<String, JsonElement> f : e.getAsJsonObject().entrySet()) {
            JsonElement v = f.getValue();
            if (LINKS.contains(f.getKey()) && v.isJsonPrimitive() && v.getAsString().startsWith("/")) {
                f.setValue(new JsonPrimitive(base + v.getAsString()));
            } else {
                link(v, base);
            }
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        if (ex.getRequestMethod().equals("HEAD")) {
            ex.getResponseHeaders().set("Content-Length", String.valueOf(body.length));
            ex.sendResponseHeaders(status, -1);
            return;
        }
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        ex.getResponseBody().write(body);
    }

    private static InputStream resource(String name) {
        return StubServer.class.getResourceAsStream(name);
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }
}
