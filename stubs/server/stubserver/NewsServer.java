// Stand-in for the app's backend: the android.json index, column, special, flash and magazine lists,
// articles, topics, picture sets, ads, HTML pages, images, and the account endpoints. A small HTTPS
// server (com.sun.net.httpserver) on a free 127.0.0.1 port, started in-process by the start and the
// tests. Answers are computed from stubs/server/data (or -Dstubserver.data=DIR), the request and
// today's date; accounts, SMS codes, favourites, likes and feedback are kept in memory.
package stubserver;

import cn.com.teldevel.config.Config;

import com.google.gson.*;
import com.sun.net.httpserver.*;

import java.io.*;
import java.math.BigInteger;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.*;
import java.security.cert.X509Certificate;
import java.time.*;
import java.util.*;
import java.util.concurrent.Executors;
import java.util.stream.Collectors;

import javax.net.ssl.*;

/**
 * One server per class loader: start() starts it once and returns it until stop(); reset() puts
 * its state back to the data files.
 */
public class NewsServer {
    private static final char[] PASS = "changeit".toCharArray();
    private static NewsServer shared;

    private final HttpsServer http;
    private final File dir;
    private final String base;
    private final JsonObject site;
    private final Map<Integer, JsonObject> items = new LinkedHashMap<>();
    private final SecureRandom random = new SecureRandom();

    // state, guarded by this
    private String version, md5Rule = "", md5Star = "";
    private int adPlaytime;                                             // the older launcher's ad playtime (s)
    private boolean adImageMissing;
    private final Map<String, int[]> ads = new HashMap<>();            // slot -> {type, today ? 1 : 0}
    private final Map<String, Integer> pageSizes = new HashMap<>();    // column key -> page size
    private final Map<String, String> smsCodes = new HashMap<>();      // phone -> last code sent
    private final Map<String, User> users = new HashMap<>();           // phone -> user
    private final Map<String, User> logons = new HashMap<>();          // logoncode -> user
    private final Map<String, User> openids = new HashMap<>();         // bound openid -> user
    private final Set<String> deleted = new LinkedHashSet<>();
    private final Map<Integer, Integer> likes = new HashMap<>();
    private final List<String[]> feedback = new ArrayList<>();         // {content, contact}
    private int nextUserId = 10001;

    private static class User {
        int id;
        String phone;
        final List<Integer> favorites = new ArrayList<>();             // newest first
    }

    public static synchronized NewsServer start() throws Exception {
        if (shared == null)
            shared = new NewsServer(new File(System.getProperty("stubserver.data", "stubs/server/data")));
        return shared;
    }

    private NewsServer(File dir) throws Exception {
        this.dir = dir;
        site = read("site.json").getAsJsonObject();
        for (JsonElement e : read("items.json").getAsJsonArray())
            items.put(e.getAsJsonObject().get("id").getAsInt(), e.getAsJsonObject());
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(new File(dir, "server.p12"))) {
            keys.load(in, PASS);
        }
        trust((X509Certificate) keys.getCertificate(keys.aliases().nextElement()));
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, PASS);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        http = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.setHttpsConfigurator(new HttpsConfigurator(ssl));
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stubserver");
            t.setDaemon(true);
            return t;
        }));
        http.createContext("/", this::handle);
        http.start();
        base = "https://127.0.0.1:" + http.getAddress().getPort();
        reset();
    }

    /** Makes the JVM trust the server's certificate beside its usual CAs, as a device trusts a real server. */
    private static void trust(X509Certificate cert) throws Exception {
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init((KeyStore) null);
        KeyStore store = KeyStore.getInstance("PKCS12");
        store.load(null, null);
        for (X509Certificate ca : ((X509TrustManager) tmf.getTrustManagers()[0]).getAcceptedIssuers())
            store.setCertificateEntry("ca" + store.size(), ca);
        store.setCertificateEntry("stubserver", cert);
        tmf.init(store);
        SSLContext client = SSLContext.getInstance("TLS");
        client.init(null, tmf.getTrustManagers(), null);
        SSLContext.setDefault(client);
        HttpsURLConnection.setDefaultSSLSocketFactory(client.getSocketFactory());
    }

    public String base() {
        return base;
    }

    public String indexUrl() {
        return base + "/android.json";
    }

    /** Points the app's fixed addresses at this server and takes the secret rules from Config. */
    public synchronized void pointApp() {
        Config.INDEX_URL = indexUrl();
        Config.REPORT_URL = base + "/html/report.html";
        Config.APK_URL = base + "/media/caijingwang.apk";
        Config.AD_PLAYTIME_URL = base + "/ad/playtime.json";
        Config.SYS_ANDROID_VERSION = base + "/android_version.json";
        Config.CJ_MAIN_URL = base.substring(base.indexOf("//") + 2);
        md5Rule = Config.MD5_RULE;
        md5Star = Config.MD5_STAR;
    }

    public synchronized void reset() {
        version = site.get("version").getAsString();
        adPlaytime = site.getAsJsonObject("ads").getAsJsonObject("startup").get("playtime").getAsInt();
        for (Map.Entry<String, JsonElement> ad : site.getAsJsonObject("ads").entrySet())
            ads.put(ad.getKey(), new int[]{ad.getValue().getAsJsonObject().get("type").getAsInt(), 1});
        pageSizes.clear();
        adImageMissing = false;
        smsCodes.clear();
        users.clear();
        logons.clear();
        openids.clear();
        deleted.clear();
        feedback.clear();
        for (JsonObject it : items.values())
            likes.put(it.get("id").getAsInt(), it.has("likes") ? it.get("likes").getAsInt() : 0);
    }

    /** The server's app version (index "version"), which the update check compares. */
    public synchronized void setVersion(String version) {
        this.version = version;
    }

    /** The ad of a slot ("startup", "content", "shade"; null for all): type 1 image or 5 video, published today or not. */
    public synchronized void setAd(String slot, int type, boolean today) {
        for (String s : ads.keySet())
            if (slot == null || slot.equals(s))
                ads.put(s, new int[]{type, today ? 1 : 0});
    }

    /** Points the image ads at a picture the server does not have, so that loading it fails. */
    public synchronized void setAdImageMissing() {
        adImageMissing = true;
    }

    /** The playtime that /ad/playtime.json (the older launcher's ad address) gives; 0 means no ad. */
    public synchronized void setAdPlaytime(int seconds) {
        adPlaytime = seconds;
    }

    /** The page size of a column's list, instead of its "size" in site.json (or 10). */
    public synchronized void setPageSize(String column, int size) {
        pageSizes.put(column, size);
    }

    public synchronized String lastSmsCode(String phone) {
        return smsCodes.get(phone);
    }

    /** Content ids a phone's account holds as favourites, newest first. */
    public synchronized List<Integer> favorites(String phone) {
        User u = users.get(phone);
        return u == null ? Collections.emptyList() : new ArrayList<>(u.favorites);
    }

    /** Feedback received, each {content, contact}. */
    public synchronized List<String[]> feedback() {
        return new ArrayList<>(feedback);
    }

    public synchronized int likes(int contentid) {
        return likes.getOrDefault(contentid, 0);
    }

    public synchronized Set<String> deletedPhones() {
        return new LinkedHashSet<>(deleted);
    }

    public void stop() {
        http.stop(0);
        synchronized (NewsServer.class) {
            if (shared == this)
                shared = null;
        }
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) {
        try {
            Map<String, String> p = form(ex.getRequestURI().getRawQuery());
            p.putAll(form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
            String[] seg = ex.getRequestURI().getPath().substring(1).split("/");
            Object out;
            synchronized (this) {
                out = route(seg, seg[seg.length - 1].replaceAll("\\.\\w+$", ""), p);
            }
            if (out instanceof File) {
                String name = ((File) out).getName();
                send(ex, 200, name.endsWith(".html") ? "text/html; charset=utf-8" : name.endsWith(".png") ? "image/png"
                        : name.endsWith(".mp4") ? "video/mp4" : "application/octet-stream", Files.readAllBytes(((File) out).toPath()));
            } else if (out != null) {
                boolean json = out instanceof JsonObject;
                send(ex, 200, json ? "application/json; charset=utf-8" : "text/html; charset=utf-8",
                        (json ? ascii(out.toString()) : (String) out).getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            try {
                send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
            } catch (Exception ignored) {
            }
        }
    }

    private Object route(String[] seg, String last, Map<String, String> p) throws Exception {
        int page = Integer.parseInt(p.getOrDefault("page", "1"));
        switch (seg[0]) {
            case "android.json":
                return index();
            case "column":
                return column(last, page);
            case "item":
                return item(num(last));
            case "article":                                            // the older screens' page addresses
            case "pic":
            case "special":
            case "page":
                return page(num(last));
            case "ad":
                return last.equals("playtime") ? obj("data", obj("playtime", adPlaytime)) : ad(last);
            case "android_version.json":
                return obj("sys_version", version);
            case "magazine":
                return magazine(seg[1], last);
            case "search.json":
                String keyword = p.getOrDefault("keyword", "").trim();
                List<JsonObject> found = items.values().stream().filter(it -> it.has("type") && !it.has("removed")
                        && !keyword.isEmpty() && str(it, "title").contains(keyword)).collect(Collectors.toList());
                return obj("data", paged(found, 10, page, base + "/search.json?keyword=" + URLEncoder.encode(keyword, StandardCharsets.UTF_8) + "&page="));
            case "api":
                return obj("status", 1, "data", account(last, p));
            case "html":
            case "media":
                File f = new File(dir, seg[0] + "/" + seg[seg.length - 1]);
                return seg.length == 2 && f.isFile() ? f : null;
            default:
                return null;
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws Exception {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        ex.getResponseBody().write(body);
        ex.close();
    }

    /** Query or form text such as "&username=1&secret=2"; a value is decoded where it is encoded. */
    private static Map<String, String> form(String text) {
        Map<String, String> map = new HashMap<>();
        for (String pair : text == null ? new String[0] : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                String v = pair.substring(eq + 1);
                try {
                    v = URLDecoder.decode(v, StandardCharsets.UTF_8);
                } catch (IllegalArgumentException ignored) {
                }
                map.put(pair.substring(0, eq), v);
            }
        }
        return map;
    }

    /** JSON with non-ASCII characters escaped, as PHP's json_encode writes it. */
    private static String ascii(String json) {
        // Only characters above 127 are escaped here, while PHP's json_encode by default also
        // writes each "/" as "\/", which this leaves as it is.
        StringBuilder sb = new StringBuilder();
        for (char c : json.toCharArray())
            sb.append(c < 128 ? String.valueOf(c) : String.format("\\u%04x", (int) c));
        return sb.toString();
    }

    private JsonElement read(String name) throws Exception {
        return JsonParser.parseString(new String(Files.readAllBytes(new File(dir, name).toPath()), StandardCharsets.UTF_8));
    }

    private static int num(String s) {
        return s.matches("\\d{1,9}") ? Integer.parseInt(s) : -1;
    }

    private static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            o.add((String) kv[i], v instanceof JsonElement ? (JsonElement) v
                    : v instanceof Number ? new JsonPrimitive((Number) v) : new JsonPrimitive((String) v));
        }
        return o;
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) ? o.get(key).getAsString() : "";
    }

    private String media(String name, String ext) {
        return name.isEmpty() ? "" : base + "/media/" + name + ext;
    }

    // ---- content ----

    private JsonObject index() {
        JsonObject d = obj("version", version, "close_login", site.get("close_login").getAsInt(), "style", str(site, "style"));
        for (Map.Entry<String, JsonElement> u : site.getAsJsonObject("urls").entrySet())
            d.addProperty(u.getKey(), base + u.getValue().getAsString());
        JsonArray category = new JsonArray();
        for (JsonElement e : site.getAsJsonArray("columns")) {
            JsonObject c = e.getAsJsonObject(), cat = columnRef(c);
            if (c.has("subcat")) {
                JsonArray subcat = new JsonArray();
                c.getAsJsonArray("subcat").forEach(key -> subcat.add(columnRef(config(key.getAsString()))));
                cat.add("subcat", subcat);
            }
            category.add(cat);
        }
        d.add("category", category);
        return obj("data", d);
    }

    private JsonObject columnRef(JsonObject c) {
        return obj("title", str(c, "title"), "url", base + (c.has("url") ? str(c, "url") : "/column/" + str(c, "key") + ".json"),
                "type", c.get("type").getAsInt());
    }

    private JsonObject config(String key) {
        for (String group : new String[]{"columns", "subcats"})
            for (JsonElement e : site.getAsJsonArray(group))
                if (str(e.getAsJsonObject(), "key").equals(key))
                    return e.getAsJsonObject();
        return null;
    }

    private JsonObject column(String key, int page) {
        JsonObject c = config(key);
        if (c == null)
            return null;
        List<JsonObject> list = items.values().stream().filter(it -> cols(it).contains(key)).collect(Collectors.toList());
        JsonObject d = paged(list, pageSizes.getOrDefault(key, c.has("size") ? c.get("size").getAsInt() : 10), page, base + "/column/" + key + ".json?page=");
        if (c.has("slider"))
            d.add("slider", summaries(c.getAsJsonArray("slider")));
        return obj("data", d);
    }

    /** Newest first, size a page; next_url is "" on the last page. */
    private JsonObject paged(List<JsonObject> list, int size, int page, String pageUrl) {
        list.sort(Comparator.comparingLong(this::published).reversed());
        JsonArray lists = new JsonArray();
        for (int i = Math.max(0, (page - 1) * size); i < Math.min(list.size(), page * size); i++)
            lists.add(summary(list.get(i)));
        return obj("next_url", page * size < list.size() ? pageUrl + (page + 1) : "", "lists", lists);
    }

    private static List<String> cols(JsonObject it) {
        JsonElement c = it.get("col");
        List<String> out = new ArrayList<>();
        if (c != null && c.isJsonArray())
            c.getAsJsonArray().forEach(e -> out.add(e.getAsString()));
        else if (c != null)
            out.add(c.getAsString());
        return out;
    }

    /**
     * Unix seconds from "day" (days ago) and "h" (hour of that day). Today's hours are scaled into the
     * part of today already passed, so they keep their order, lie in the past and stay on today's date.
     */
    private long published(JsonObject it) {
        int day = it.has("day") ? it.get("day").getAsInt() : 0;
        double h = it.has("h") ? it.get("h").getAsDouble() : 8;
        long start = LocalDate.now().minusDays(day).atStartOfDay(ZoneId.systemDefault()).toEpochSecond();
        long now = System.currentTimeMillis() / 1000;
        return day == 0 ? start + (long) ((now - start) * h / 24) : start + (long) (h * 3600);
    }

    /** A list row; a flash item has its content and share image instead of type, url and thumb. */
    private JsonObject summary(JsonObject it) {
        int id = it.get("id").getAsInt();
        if (cols(it).contains("flash"))
            return obj("contentid", id, "title", str(it, "title"), "published", published(it),
                    "content", str(it, "text"), "share", media(str(it, "share"), ".png"));
        String url = it.has("url") ? str(it, "url").replace("{base}", base) : base + "/item/" + id + ".json";
        return obj("contentid", id, "type", it.get("type").getAsInt(), "title", str(it, "title"),
                "thumb", media(str(it, "thumb"), ".png"), "url", url, "published", published(it),
                "video", media(str(it, "video"), ".mp4"), "tag", str(it, "tag"), "source", str(it, "source"));
    }

    private JsonArray summaries(JsonArray ids) {
        JsonArray out = new JsonArray();
        for (JsonElement id : ids)
            if (items.containsKey(id.getAsInt()))
                out.add(summary(items.get(id.getAsInt())));
        return out;
    }

    /** An item's JSON by its type: 1 article, 2 picture set, 3 topic; an unknown or removed one has status 0. */
    private JsonObject item(int id) {
        JsonObject it = items.get(id);
        if (it == null || it.has("removed"))
            return obj("status", 0, "data", new JsonObject());
        JsonObject d = summary(it);
        if (it.has("desc")) {
            d.addProperty("description", str(it, "desc"));
            d.addProperty("share_desc", str(it, "desc"));
        }
        d.addProperty("share", base + "/page/" + id + ".html");
        d.addProperty("share_title", str(it, "title"));
        d.addProperty("share_img", media(str(it, "thumb"), ".png"));
        int type = it.get("type").getAsInt();
        if (type == 1) {
            d.addProperty("content", (it.has("body") ? str(it, "body") : str(it, "desc")).replace("{base}", base));
            d.addProperty("editor", str(it, "editor"));
            if (it.has("rel"))
                d.add("relateds", summaries(it.getAsJsonArray("rel")));
        } else if (type == 2) {
            JsonArray pictures = new JsonArray();
            for (JsonElement e : it.getAsJsonArray("pictures"))
                pictures.add(obj("url", media(str(e.getAsJsonObject(), "img"), ".png"), "note", str(e.getAsJsonObject(), "note")));
            d.add("pictures", pictures);
        } else if (type == 3) {
            d.add("slider", summaries(it.has("slider") ? it.getAsJsonArray("slider") : new JsonArray()));
            JsonArray category = new JsonArray();
            for (JsonElement e : it.has("sections") ? it.getAsJsonArray("sections") : new JsonArray())
                category.add(obj("title", str(e.getAsJsonObject(), "title"), "lists", summaries(e.getAsJsonObject().getAsJsonArray("lists"))));
            d.add("category", category);
        }
        return obj("status", 1, "data", d);
    }

    /** An item's web page (type 4 items and share links): title, source and body, [image] marks as pictures. */
    private String page(int id) {
        JsonObject it = items.get(id);
        if (it == null || it.has("removed"))
            return null;
        String body = (it.has("body") ? str(it, "body") : str(it, "desc")).replace("{base}", base)
                .replaceAll("\\[image\\](.*?)\\[image\\]", "<img src=\"$1\">")
                .replaceAll("\\[video\\](.*?)(\\|\\|\\|.*?)?\\[video\\]", "<video src=\"$1\" controls></video>")
                .replaceAll("\\[link\\](.*?)\\[link\\]", "$1");
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + str(it, "title") + "</title></head><body><h2>"
                + str(it, "title") + "</h2><p>" + str(it, "source") + "</p><p>" + body.replace("\n", "</p><p>") + "</p></body></html>";
    }

    /** An ad; "publishs" lists yesterday, today and tomorrow, or two days of last week. */
    private JsonObject ad(String slot) {
        JsonObject a = site.getAsJsonObject("ads").getAsJsonObject(slot);
        if (a == null)
            return null;
        int type = ads.get(slot)[0];
        StringJoiner publishs = new StringJoiner(",");
        for (int d : ads.get(slot)[1] == 1 ? new int[]{1, 0, -1} : new int[]{7, 6}) {
            LocalDate day = LocalDate.now().minusDays(d);
            publishs.add(day.getYear() + "-" + day.getMonthValue() + "-" + day.getDayOfMonth());
        }
        return obj("data", obj("type", type, "title", str(a, "title"), "url", base + "/html/" + str(a, "page") + ".html",
                "publishs", publishs.toString(), "playtime", str(a, "playtime"), "skiptime", "0",
                "medias", obj("default", type == 5 ? media(str(a, "video"), ".mp4") : media(adImageMissing ? "missing" : str(a, "media"), ".png")),
                "target", a.get("target").getAsInt(), "xcx_userName", "", "xcx_path", "", "xcx_miniProgramType", ""));
    }

    /** Newest issues with the years (index), a year's issues (year/Y) or an issue's contents (issue/ID). */
    private JsonObject magazine(String what, String last) {
        List<JsonObject> issues = new ArrayList<>();
        site.getAsJsonArray("magazines").forEach(e -> issues.add(e.getAsJsonObject()));
        issues.sort(Comparator.comparing((JsonObject m) -> str(m, "title")).reversed());
        JsonArray lists = new JsonArray(), years = new JsonArray();
        Set<String> seen = new HashSet<>();
        for (JsonObject m : issues) {
            String id = m.get("id").getAsString(), year = str(m, "title").substring(0, 4), thumb = media(str(m, "thumb"), ".png");
            if (what.equals("issue") && id.equals(last)) {
                JsonArray pages = new JsonArray();
                for (JsonElement pg : m.getAsJsonArray("pages"))
                    pages.add(obj("name", str(pg.getAsJsonObject(), "name"), "lists", summaries(pg.getAsJsonObject().getAsJsonArray("lists"))));
                return obj("status", 1, "data", obj("edition_title", str(m, "edition_title"), "title", str(m, "title"), "thumb", thumb,
                        "share", base + "/magazine/issue/" + id + ".json", "share_title", str(m, "edition_title"),
                        "share_desc", str(m, "title"), "share_img", thumb, "pages", pages));
            }
            if (seen.add(year))
                years.add(obj("title", year, "url", base + "/magazine/year/" + year + ".json"));
            if (what.equals("year") ? year.equals(last) : lists.size() < 4)
                lists.add(obj("contentid", Integer.parseInt(id), "title", str(m, "title"), "edition_title", str(m, "edition_title"),
                        "thumb", thumb, "url", base + "/magazine/issue/" + id + ".json", "published",
                        LocalDate.parse(str(m, "title").substring(0, 10)).atStartOfDay(ZoneId.systemDefault()).toEpochSecond()));
        }
        if (what.equals("issue"))
            return obj("status", 0, "data", new JsonObject());
        return obj("data", what.equals("year") ? obj("lists", lists) : obj("lists", lists, "years", years));
    }

    // ---- accounts ----

    private static String md5(String s) throws Exception {
        return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))));
    }

    /** CommonUtil.getComSecret of now or of the 6-digit time window before. */
    private boolean secretOk(String secret) throws Exception {
        long window = Long.parseLong(String.valueOf(System.currentTimeMillis()).substring(0, 6));
        return secret.equals(md5(window + "0000" + md5Rule)) || secret.equals(md5((window - 1) + "0000" + md5Rule));
    }

    private static JsonObject result(int status, String msg, Object... more) {
        JsonObject o = obj("status", status, "msg", msg);
        obj(more).entrySet().forEach(e -> o.add(e.getKey(), e.getValue()));
        return o;
    }

    private JsonObject account(String op, Map<String, String> p) throws Exception {
        String phone = p.getOrDefault("username", "").trim(), openid = p.getOrDefault("openid", "");
        String logoncode = p.getOrDefault("logoncode", "");
        User user = logons.get(logoncode);
        int contentid = num(p.getOrDefault("contentid", "").trim());
        switch (op) {
            case "identify":
                if (!secretOk(p.getOrDefault("secret", "")))
                    return result(0, "非法请求");
                if (phone.isEmpty())
                    return result(0, "请输入手机号");
                if (deleted.contains(phone))
                    return result(3, "该手机号已注销");
                smsCodes.put(phone, String.format("%06d", random.nextInt(1000000)));
                return result(1, "验证码已发送");
            case "quicklogin":
                if (!openid.isEmpty() && !md5(md5Star + openid).equals(p.getOrDefault("encrypt", "")))
                    return result(0, "登录信息有误");
                if (phone.isEmpty() && openid.isEmpty())
                    return result(0, "请输入手机号");
                if (phone.isEmpty())
                    return openids.containsKey(openid) ? login(openids.get(openid)) : result(2, "请绑定手机号");
                if (deleted.contains(phone))
                    return result(3, "该手机号已注销");
                if (!p.getOrDefault("seccode", "").equals(smsCodes.get(phone)))
                    return result(0, "验证码错误");
                smsCodes.remove(phone);
                User u = users.computeIfAbsent(phone, k -> new User());
                if (u.phone == null) {
                    u.phone = phone;
                    u.id = nextUserId++;
                }
                if (!openid.isEmpty())
                    openids.put(openid, u);
                return login(u);
            case "checklogon":
                // The code stays valid: callers go on to send the code they had before this check.
                return user == null ? result(0, "登录已失效，请重新登录") : result(1, "已登录", "logoncode", logoncode);
            case "logoff":
                if (user == null)
                    return result(0, "请先登录");
                deleted.add(user.phone);
                users.remove(user.phone);
                logons.values().removeIf(x -> x == user);
                openids.values().removeIf(x -> x == user);
                return result(1, "注销成功");
            case "favorites_lists":
                JsonArray ids = new JsonArray();
                if (user != null)
                    user.favorites.forEach(ids::add);
                return result(user == null ? 0 : 1, user == null ? "请先登录" : "", "lists", summaries(ids));
            case "favorites_add":
                if (user == null)
                    return result(0, "请先登录");
                if (!items.containsKey(contentid))
                    return result(0, "内容不存在");
                if (user.favorites.remove(Integer.valueOf(contentid)))
                    return result(2, "取消收藏");
                user.favorites.add(0, contentid);
                return result(1, "收藏成功");
            case "favorites_clear":
                if (user == null)
                    return result(0, "请先登录");
                user.favorites.clear();
                return result(1, "已清空");
            case "likes":
                if (!items.containsKey(contentid))
                    return result(0, "内容不存在");
                return result(1, "点赞成功", "likes", likes.merge(contentid, 1, Integer::sum));
            case "content_info":
                return result(items.containsKey(contentid) ? 1 : 0, "", "likes", likes.getOrDefault(contentid, 0),
                        "is_favorites", user != null && user.favorites.contains(contentid) ? 1 : 0);
            case "feedback":
                feedback.add(new String[]{p.getOrDefault("content", ""), p.getOrDefault("contact", "")});
                return result(1, "提交成功");
            default:
                return result(0, "未知请求");
        }
    }

    /** A new logoncode for each login; the username shown is the phone with its middle digits hidden. */
    private JsonObject login(User u) {
        String code = new BigInteger(128, random).toString(16);
        logons.put(code, u);
        String name = u.phone.length() == 11 ? u.phone.substring(0, 3) + "****" + u.phone.substring(7) : u.phone;
        return result(1, "登录成功", "userid", u.id, "username", name, "logoncode", code);
    }
}
