/*
 * Stand-in for the app's backend, which cannot be had: a small working replacement on the JDK's
 * com.sun.net.httpserver and Gson. Its state lives in memory, seeded from the JSON files in
 * resources/stubserver/, and every answer is computed from that state and the request.
 * POST /api/<method> (form-encoded) answers {"code":..,"message":..,"data":..}; POST / is the
 * Qiniu-style form upload; POST /api/videoupload takes a published video; GET /files/<name>,
 * /help/<type> and /invite/<code> serve files and pages.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.spec.PKCS8EncodedKeySpec;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import javax.crypto.Cipher;

public class StubServer {
    /** PKCS#8 private key matching the app's TCConstants.publicKey. */
    private static final String PRIVATE_KEY = "MIICeQIBADANBgkqhkiG9w0BAQEFAASCAmMwggJfAgDEJlLRAEtI53l5mNZ0echs08q94Cazv0tkm6Kvj6TYlNai5vJPIi6HLqLyuZMSGZZI9byv9iGYUmKM8jVnEZT+M9LVRRXtRsTNlQkDdk2/VpZ3NSX14+BXC5axLUiD16xHlAqBMtcKm39kMPVIkRlmGY35zZcZPW0vVjUy53CrZO74gZeGNdTDQHJWjNQBuHvqRpErcCxQiGifnt0yN/txB6yx2sGsGCnV5irGfEDcLZjNRdDQeuhesapxPBOO05xZn5fXqcjh+VUy4MMBhdSFiiYtd4MizjcA5Bic7FwI0irM+iaOqns+8G1+QLmhSrl+BZNC22Vy0OZjHyPgmaU6i5i326F3JRjCm+4HQrYWCOM+A5FHUnOUeLOGToLpdRBAgY+1SPe4Vc/xAh6bm5rHqT9VOdKctlMoat+am3fMLLH9QJpF3u0/ZFMFbnDvar3zJfCLvypJZL4u7Udvr9cvH+L7qVVYjczF++OBEEzk4N5vyTWER/z3AfUh/wnQSdJFJdmX6JBvsU0D/nxhh5XZyRQhREWIWVMpcRELCOOqiIIpPjI9F1WHBYSar1nTCdt/khnWM5ue9H9EEOY0Of0u/zuEc5o4rDF9mQEuErlk3WPTr6uEK/DFBNL93xFskJsHoWYDwEe6YF7QCtB9RdpFNdiEDQ5IKJUWyJu8vWW+VFjl4nzgTtOZRFand4fj2deh8obWN+sAtmgeCaBP+R11p1n2aDJiC5u+vIIIND75dV4k3VoFpwZgChmvuvPNPz3Jy6F8ALcckKoYG3mNV/LWqTKlYmBrsEo0FO0uBA==";
    private static final int LIMIT = 6;
    private static final Gson GSON = new Gson();

    static class Identity {
        String status, realname, card_no, reason = "";
    }

    static class Entry {
        String info, amount, create_time;
    }

    static class User {
        int id, sex = 2, vip, light, cattle;
        String phone, password, nickname, invite_code, viptime = "", unionid = "", avatar = "", background = "",
                wechat_id = "", signature = "", address = "", address_latitude = "", address_longitude = "",
                address_citycode = "", taobao_id = "";
        BigDecimal money = BigDecimal.ZERO;
        Identity identity;
        List<Entry> lightLog = new ArrayList<>(), moneyLog = new ArrayList<>(), cattleLog = new ArrayList<>();
    }

    static class Video {
        int id, uid, category_id, duration;
        String description = "", music = "", photo = "", vod_url = "", ad_link = "", ad_picture = "",
                ad_show_time = "", ad_keep_time = "", taobao_id = "", citycode = "";
    }

    static class Category {
        int id;
        String name;
        List<String> types;
    }

    static class City {
        String code;
        double lat, lon;
    }

    static class Rule {
        int time, light, cattle;
        BigDecimal amount;
    }

    static class Site {
        String banner, qrcode_bg, default_avatar;
        List<City> cities;
    }

    private static class ApiError extends RuntimeException {
        final int code;

        ApiError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private final HttpServer http;
    private final ExecutorService pool;
    private final String base;
    private final Random random = new Random();
    private final List<User> users = load("users.json", new TypeToken<List<User>>() {});
    private final List<Video> videos = load("videos.json", new TypeToken<List<Video>>() {});
    private final List<Category> categories = load("categories.json", new TypeToken<List<Category>>() {});
    private final JsonArray vips = load("vip.json", new TypeToken<JsonArray>() {});
    private final JsonObject help = load("help.json", new TypeToken<JsonObject>() {});
    private final JsonObject share = load("share.json", new TypeToken<JsonObject>() {});
    private final Rule rule = load("redpack.json", new TypeToken<Rule>() {});
    private final Site site = load("site.json", new TypeToken<Site>() {});
    private final Map<String, Integer> tokens = new HashMap<>();
    private final Map<String, Integer> signs = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Set<String> upTokens = new HashSet<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final Map<String, String[]> uploads = new HashMap<>();
    private String msg;

    private StubServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        base = "http://127.0.0.1:" + http.getAddress().getPort();
        for (User u : users) {
            placeholder(u.avatar);
            placeholder(u.background);
        }
        for (Video v : videos) {
            placeholder(v.photo);
            placeholder(v.vod_url);
            placeholder(v.ad_picture);
        }
        placeholder(site.banner);
        placeholder(site.qrcode_bg);
        placeholder(site.default_avatar);
        for (String type : share.keySet()) {
            placeholder(share.getAsJsonObject(type).get("photo").getAsString());
        }
        pool = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "stubserver");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::handle);
    }

    public static StubServer start(int port) {
        try {
            StubServer server = new StubServer(port);
            server.http.start();
            return server;
        } catch (IOException e) {
            throw new IllegalStateException("stubserver cannot listen on port " + port, e);
        }
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** The last SMS code sent to this phone, or null. */
    public synchronized String smsCode(String phone) {
        return codes.get(phone);
    }

    /** Adds count works by this user, newest last (tests of paging). */
    public synchronized void addVideos(int uid, int count) {
        for (int i = 0; i < count; i++) {
            Video v = new Video();
            v.id = nextVideoId();
            v.uid = uid;
            v.description = "作品" + v.id;
            v.photo = "cover_1.png";
            v.vod_url = "video_1.mp4";
            videos.add(v);
        }
    }

    public static void main(String[] args) {
        StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8090);
        System.out.println("stubserver listening on " + server.base + "/");
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        int status = 200;
        String type = "application/json; charset=utf-8";
        byte[] out;
        try {
            byte[] body = ex.getRequestBody().readAllBytes();
            String path = ex.getRequestURI().getPath();
            String contentType = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            synchronized (this) {
                if (path.startsWith("/files/") && files.containsKey(path.substring(7))) {
                    out = files.get(path.substring(7));
                    type = mime(out);
                } else if (path.startsWith("/help/") || path.startsWith("/invite/")) {
                    String page = page(path);
                    status = page == null ? 404 : 200;
                    out = String.valueOf(page).getBytes(StandardCharsets.UTF_8);
                    type = "text/html; charset=utf-8";
                } else if (ex.getRequestMethod().equals("POST") && path.equals("/")) {
                    JsonObject res;
                    try {
                        res = qiniuUpload(new Multipart(contentType, body));
                    } catch (ApiError e) {
                        status = e.code;
                        res = obj("error", e.getMessage());
                    }
                    out = GSON.toJson(res).getBytes(StandardCharsets.UTF_8);
                } else if (path.startsWith("/api/")) {
                    String token = token(ex.getRequestHeaders().getFirst("token"));
                    JsonObject res = new JsonObject();
                    try {
                        msg = "操作成功";
                        JsonElement data = path.equals("/api/videoupload")
                                ? videoUpload(new Multipart(contentType, body))
                                : api(path.substring(5), form(new String(body, StandardCharsets.UTF_8)), token);
                        res.addProperty("code", 200);
                        res.addProperty("message", msg);
                        res.add("data", data);
                    } catch (ApiError e) {
                        res.addProperty("code", e.code);
                        res.addProperty("message", e.getMessage());
                    }
                    out = GSON.toJson(res).getBytes(StandardCharsets.UTF_8);
                } else {
                    status = 404;
                    out = "not found".getBytes(StandardCharsets.UTF_8);
                    type = "text/plain";
                }
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            status = 500;
            out = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
            type = "text/plain";
        }
        ex.getResponseHeaders().add("Content-Type", type);
        ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        ex.getResponseBody().write(out);
        ex.close();
    }

    private static Map<String, String> form(String text) {
        Map<String, String> p = new HashMap<>();
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                p.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return p;
    }

    /** The header is Base64 of 4 random chars + token + 4 random chars. */
    private static String token(String header) {
        try {
            String s = new String(Base64.getMimeDecoder().decode(header), StandardCharsets.UTF_8);
            return s.length() > 8 ? s.substring(4, s.length() - 4) : "";
        } catch (RuntimeException e) {
            return header == null ? null : "";
        }
    }

    private String page(String path) {
        String[] part = path.split("/");
        if (part.length != 3) return null;
        String title, text;
        if (part[1].equals("help")) {
            if (!help.has(part[2])) return null;
            title = help.getAsJsonObject(part[2]).get("title").getAsString();
            text = help.getAsJsonObject(part[2]).get("body").getAsString();
        } else {
            User u = first(x -> x.invite_code.equals(part[2]));
            if (u == null) return null;
            title = "邀请你加入";
            text = "<p>" + u.nickname + " 邀请你注册，邀请码：<b>" + u.invite_code + "</b></p>";
        }
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>"
                + title + "</h3>" + text + "</body></html>";
    }

    // ---- uploads ----

    private JsonObject qiniuUpload(Multipart m) {
        byte[] file = m.files.get("file");
        if (!upTokens.contains(m.fields.get("token"))) throw new ApiError(401, "invalid upload token");
        if (file == null) throw bad("file is required");
        String hash = store(file);
        // The hash here is the lowercase hex SHA-1 of the bytes, where Qiniu returns its own etag
        // of the file. The key always equals that hash because this stub ignores any key field in
        // the form, while Qiniu stores the file under the key the form sends.
        return obj("hash", hash, "key", hash);
    }

    private JsonElement videoUpload(Multipart m) {
        Integer uid = signs.remove(String.valueOf(m.fields.get("signature")));
        if (uid == null) throw new ApiError(401, "上传签名无效，请重新获取 signature");
        if (m.files.get("video") == null) throw bad("缺少视频文件 video");
        if (m.files.get("cover") == null) throw bad("缺少封面文件 cover");
        String id = "vod" + hex().substring(0, 12);
        String video = store(m.files.get("video")), cover = store(m.files.get("cover"));
        uploads.put(id, new String[]{uid + "", video, cover});
        return obj("videoId", id, "videoURL", url(video), "coverURL", url(cover));
    }

    private String store(byte[] file) {
        try {
            StringBuilder hash = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-1").digest(file)) hash.append(String.format("%02x", b));
            files.put(hash.toString(), file);
            return hash.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- API ----

    private JsonElement api(String method, Map<String, String> p, String token) {
        User me = token == null ? null : user(tokens.get(token));
        switch (method) {
            case "getcode": {
                String phone = phone(p);
                String code = String.format("%06d", random.nextInt(1000000));
                codes.put(phone, code);
                System.out.println("[stubserver] SMS to " + phone + ": 验证码 " + code);
                msg = "验证码已发送";
                return new JsonObject();
            }
            case "login": {
                User u = first(x -> x.phone.equals(p.get("phone")));
                if (u == null) throw bad("帐号不存在，请先注册");
                if (!u.password.equals(decrypt(p.get("password")))) throw bad("密码错误");
                msg = "登录成功";
                return session(u);
            }
            case "register":
            case "wechatreg": {
                String unionid = arg(p, "unionid");
                if (method.equals("wechatreg") && unionid.isEmpty()) throw bad("缺少微信授权信息 unionid");
                if (!unionid.isEmpty() && first(x -> x.unionid.equals(unionid)) != null) throw bad("该微信已注册");
                String phone = phone(p);
                if (first(x -> x.phone.equals(phone)) != null) throw bad("该手机号已注册");
                checkCode(phone, p);
                String password = newPassword(p);
                if (first(x -> x.invite_code.equals(arg(p, "invite_code"))) == null) throw bad("邀请码不存在");
                User u = new User();
                u.id = users.stream().mapToInt(x -> x.id).max().orElse(0) + 1;
                u.phone = phone;
                u.password = password;
                u.unionid = unionid;
                u.nickname = arg(p, "nickname").isEmpty() ? "用户" + phone.substring(7) : p.get("nickname");
                u.avatar = arg(p, "avatar").isEmpty() ? site.default_avatar : p.get("avatar");
                u.sex = sex(p, 2);
                do {
                    u.invite_code = Long.toString(Math.abs(random.nextLong()), 36).substring(0, 6).toUpperCase();
                } while (first(x -> x.invite_code.equals(u.invite_code)) != null);
                users.add(u);
                codes.remove(phone);
                msg = "注册成功";
                return session(u);
            }
            case "resetpwd": {
                String phone = phone(p);
                User u = first(x -> x.phone.equals(phone));
                if (u == null) throw bad("该手机号未注册");
                checkCode(phone, p);
                u.password = newPassword(p);
                codes.remove(phone);
                msg = "密码已重置，请重新登录";
                return new JsonObject();
            }
            case "wechatlogin": {
                String unionid = arg(p, "unionid");
                if (unionid.isEmpty()) throw bad("缺少微信授权信息 unionid");
                User u = first(x -> x.unionid.equals(unionid));
                if (u != null) {
                    msg = "登录成功";
                    return step(session(u), "0");
                }
                return obj("step", "1", "unionid", unionid, "sex", sex(p, 1), "avatar", arg(p, "avatar"), "nickname", arg(p, "nickname"));
            }
            case "wechatphone": {
                String unionid = arg(p, "unionid");
                if (unionid.isEmpty()) throw bad("缺少微信授权信息 unionid");
                String phone = phone(p);
                checkCode(phone, p);
                User u = first(x -> x.phone.equals(phone));
                if (u == null) {
                    return obj("step", "2", "unionid", unionid, "sex", sex(p, 1), "avatar", arg(p, "avatar"),
                            "nickname", arg(p, "nickname"), "phone", phone, "code", p.get("code"));
                }
                if (!u.unionid.isEmpty() && !u.unionid.equals(unionid)) throw bad("该手机号已绑定其他微信");
                u.unionid = unionid;
                codes.remove(phone);
                msg = "绑定成功";
                return step(session(u), "0");
            }
            case "helpagreement":
                if (!help.has(arg(p, "type"))) throw bad("没有该类型的页面 type");
                return obj("manual", base + "/help/" + p.get("type"));
            case "getvideoclass": {
                String type = arg(p, "type");
                if (!type.equals("1") && !type.equals("2")) throw bad("分类类型 type 只能是1或2");
                return obj("list", array(categories.stream().filter(c -> c.types.contains(type)).collect(Collectors.toList()),
                        c -> obj("id", c.id, "name", c.name)));
            }
            case "videoindex": {
                String category = arg(p, "category_id"), seed = arg(p, "rule");
                String city = city(p);
                if (seed.isEmpty()) seed = Integer.toString(random.nextInt(Integer.MAX_VALUE));
                List<Video> list;
                if (category.isEmpty() || category.equals("0")) {
                    // 推荐: an order shuffled by the rule (kept across pages), videos of the viewer's city first
                    list = new ArrayList<>(videos);
                    Collections.shuffle(list, new Random(seed.hashCode()));
                    list.sort(Comparator.comparing(v -> !v.citycode.equals(city) || city.isEmpty()));
                } else {
                    if (categories.stream().noneMatch(c -> category.equals(c.id + ""))) throw bad("没有该视频分类 category_id");
                    list = newest(v -> category.equals(v.category_id + ""));
                }
                return obj("rule", seed, "citycode", city, "list", array(slice(list, p), this::video));
            }
            case "videoredpack": {
                if ("1".equals(p.get("type"))) {
                    User u = need(me, token);
                    u.money = u.money.add(rule.amount);
                    u.light += rule.light;
                    u.cattle += rule.cattle;
                    log(u.moneyLog, "看视频红包", "+" + money(rule.amount));
                    log(u.lightLog, "看视频红包", "+" + rule.light);
                    log(u.cattleLog, "看视频红包", "+" + rule.cattle);
                    msg = "恭喜获得红包";
                }
                return obj("time", rule.time, "amount", money(rule.amount));
            }
            case "getvideosign": {
                String sign = hex();
                signs.put(sign, need(me, token).id);
                return obj("sign", sign);
            }
            case "publishvideo": {
                User u = need(me, token);
                String[] up = uploads.get(arg(p, "vod_id"));
                if (up == null || !up[0].equals(u.id + "")) throw bad("视频未上传 vod_id");
                if (categories.stream().noneMatch(c -> c.types.contains("1") && arg(p, "category_id").equals(c.id + "")))
                    throw bad("请选择视频分类");
                int duration = num(p.get("duration"), 0);
                if (duration <= 0 || duration > 60000) throw bad("视频时长须在60秒以内 duration");
                Video v = new Video();
                v.id = nextVideoId();
                v.uid = u.id;
                v.category_id = num(p.get("category_id"), 0);
                v.duration = duration;
                v.description = arg(p, "description");
                v.music = arg(p, "music");
                v.vod_url = up[1];
                v.photo = up[2];
                v.citycode = city(p);
                videos.add(v);
                uploads.remove(p.get("vod_id"));
                msg = "发布成功";
                return obj("id", v.id);
            }
            case "qiniutoken": {
                need(me, token);
                // The deadline is written into the policy but never checked: the server accepts
                // any token it issued for as long as it runs, where Qiniu rejects a token past its
                // deadline. The middle part is random hex, not Qiniu's HMAC-SHA1 signature of the
                // encoded policy.
                String policy = "{\"scope\":\"stubserver\",\"deadline\":" + (System.currentTimeMillis() / 1000 + 3600) + "}";
                String t = "stubserver:" + hex() + ":" + Base64.getUrlEncoder().encodeToString(policy.getBytes(StandardCharsets.UTF_8));
                upTokens.add(t);
                return obj("token", t);
            }
            case "sharewechat": {
                if (!share.has(arg(p, "type"))) throw bad("没有该分享类型 type");
                JsonObject s = share.getAsJsonObject(p.get("type"));
                User u = p.containsKey("uid") ? user(num(p.get("uid"), 0)) : me;
                String link = u != null ? base + "/invite/" + u.invite_code : url(s.get("link").getAsString());
                return obj("title", s.get("title").getAsString(), "content", s.get("content").getAsString(),
                        "photo", url(s.get("photo").getAsString()), "link", link);
            }
            case "cashout": {
                User u = need(me, token);
                BigDecimal amount;
                try {
                    amount = new BigDecimal(arg(p, "money"));
                } catch (NumberFormatException e) {
                    throw bad("请输入正确的提现金额");
                }
                if (amount.signum() <= 0) throw bad("提现金额须大于0");
                if (amount.compareTo(u.money) > 0) throw bad("提现金额超过可用余额");
                if (arg(p, "gateway").isEmpty()) throw bad("请选择提现方式");
                if (arg(p, "account").isEmpty()) throw bad("请输入提现账号");
                if (p.get("gateway").equals("2") && arg(p, "realname").isEmpty()) throw bad("请输入真实姓名");
                if (p.get("gateway").equals("2") && arg(p, "bank").isEmpty()) throw bad("请输入开户银行");
                u.money = u.money.subtract(amount);
                log(u.moneyLog, "提现申请 " + p.get("account"), "-" + money(amount));
                msg = "提现申请已提交";
                return obj("money", money(u.money));
            }
            case "useridentity": {
                Identity id = need(me, token).identity;
                return id == null ? new JsonObject()
                        : obj("status", id.status, "realname", id.realname, "card_no", id.card_no, "reason", id.reason);
            }
            case "useridentitymod": {
                User u = need(me, token);
                if (u.identity != null && !"2".equals(u.identity.status)) throw bad("实名认证已提交，请勿重复申请");
                if (arg(p, "realname").isEmpty()) throw bad("请输入真实姓名");
                if (!arg(p, "card_no").matches("\\d{17}[\\dXx]|\\d{15}")) throw bad("身份证号码格式不正确");
                if (!files.containsKey(arg(p, "card_avatar"))) throw bad("请上传身份证正面照片");
                if (!files.containsKey(arg(p, "card_emblem"))) throw bad("请上传身份证反面照片");
                Identity id = new Identity();
                id.status = "0";
                id.realname = p.get("realname");
                id.card_no = p.get("card_no");
                u.identity = id;
                msg = "提交成功，请等待审核";
                return new JsonObject();
            }
            case "userinfo": {
                User u = need(me, token);
                return obj("avatar", url(u.avatar), "name", u.nickname, "wechat_id", u.wechat_id, "sex", u.sex,
                        "address", u.address, "address_latitude", u.address_latitude, "address_longitude", u.address_longitude,
                        "address_citycode", u.address_citycode, "signature", u.signature);
            }
            case "setuserinfo":
                return setUserInfo(need(me, token), p);
            case "userindex": {
                User u = user(num(p.get("suid"), 0));
                if (u == null) throw bad("用户不存在 suid");
                boolean self = u == me;
                return obj("nickname", u.nickname, "avatar", url(u.avatar), "background", url(u.background), "sex", u.sex,
                        "vip", u.vip, "viptime_cn", u.vip > 0 && !u.viptime.isEmpty() ? u.viptime + " 到期" : "",
                        "phone", self ? u.phone : "", "invite_code", self ? u.invite_code : "", "wechat_id", u.wechat_id,
                        "taobao_id", u.taobao_id, "signature", u.signature, "address", u.address,
                        "address_latitude", u.address_latitude, "address_longitude", u.address_longitude);
            }
            case "userworks": {
                User u = user(num(p.get("suid"), 0));
                if (u == null) throw bad("用户不存在 suid");
                List<Video> list = newest(v -> v.uid == u.id);
                return obj("total", list.size(), "list", array(slice(list, p), this::video));
            }
            case "videodel": {
                User u = need(me, token);
                Video v = videos.stream().filter(x -> arg(p, "id").equals(x.id + "")).findFirst().orElse(null);
                if (v == null) throw bad("视频不存在 id");
                if (v.uid != u.id) throw bad("只能删除自己的作品");
                videos.remove(v);
                msg = "删除成功";
                return new JsonObject();
            }
            case "inviteqrcode": {
                User u = user(num(p.get("uid"), 0));
                if (u == null) throw bad("用户不存在 uid");
                return obj("invite_code", u.invite_code, "invite_url", base + "/invite/" + u.invite_code,
                        "qrcode_bg", url(site.qrcode_bg), "avatar", url(u.avatar));
            }
            case "videosearch": {
                String keyword = arg(p, "keyword").trim().toLowerCase();
                if (keyword.isEmpty()) throw bad("请输入搜索关键词 keyword");
                List<Video> found = newest(v -> (v.description + " " + v.music + " " + user(v.uid).nickname).toLowerCase().contains(keyword));
                List<User> people = users.stream().filter(u -> u.nickname.toLowerCase().contains(keyword) || keyword.equals(u.id + ""))
                        .collect(Collectors.toList());
                return obj("video_list", array(slice(found, p), this::video),
                        "user_list", array(slice(people, p), u -> obj("id", u.id, "nickname", u.nickname, "avatar", url(u.avatar))));
            }
            case "wallet": {
                User u = need(me, token);
                return obj("money", money(u.money), "light", u.light, "cattle", u.cattle);
            }
            case "lightdetails":
                return history(need(me, token).lightLog, "light", p);
            case "moneydetails":
                return history(need(me, token).moneyLog, "money", p);
            case "accountcattlelog":
                return history(need(me, token).cattleLog, "cattle", p);
            case "ranklight": {
                List<User> list = new ArrayList<>(users);
                list.sort(Comparator.comparingInt((User u) -> -u.light).thenComparingInt(u -> u.id));
                return obj("banner", obj("picture", url(site.banner)), "list", array(slice(list, p),
                        u -> obj("uid", u.id, "nickname", u.nickname, "avatar", url(u.avatar), "light", u.light, "money", money(u.money))));
            }
            case "viplist":
                return obj("list", vips);
            default:
                throw new ApiError(404, "没有该接口 " + method);
        }
    }

    private JsonElement setUserInfo(User u, Map<String, String> p) {
        if (p.containsKey("nickname") && p.get("nickname").trim().isEmpty()) throw bad("昵称不能为空");
        if (p.containsKey("sex") && !p.get("sex").matches("[012]")) throw bad("性别只能是0、1或2 sex");
        for (String key : new String[]{"avatar", "background"}) {
            String v = p.get(key);
            if (v != null && !files.containsKey(v) && !v.startsWith("http")) throw bad("图片未上传 " + key);
        }
        for (String key : new String[]{"address_latitude", "address_longitude"}) {
            if (!arg(p, key).isEmpty() && !arg(p, key).matches("-?\\d+(\\.\\d+)?")) throw bad("位置坐标格式不正确 " + key);
        }
        if (p.containsKey("nickname")) u.nickname = p.get("nickname").trim();
        if (p.containsKey("sex")) u.sex = Integer.parseInt(p.get("sex"));
        if (p.containsKey("avatar")) u.avatar = p.get("avatar");
        if (p.containsKey("background")) u.background = p.get("background");
        if (p.containsKey("wechat_id")) u.wechat_id = p.get("wechat_id");
        if (p.containsKey("signature")) u.signature = p.get("signature");
        if (p.containsKey("address")) u.address = p.get("address");
        if (p.containsKey("address_citycode")) u.address_citycode = p.get("address_citycode");
        if (p.containsKey("address_latitude")) u.address_latitude = p.get("address_latitude");
        if (p.containsKey("address_longitude")) u.address_longitude = p.get("address_longitude");
        msg = "保存成功";
        return new JsonObject();
    }

    // ---- helpers ----

    private static ApiError bad(String message) {
        return new ApiError(400, message);
    }

    private static User need(User me, String token) {
        if (me == null) throw new ApiError(401, token == null ? "请先登录" : "登录已失效，请重新登录");
        return me;
    }

    private static String arg(Map<String, String> p, String key) {
        return p.getOrDefault(key, "");
    }

    private static int num(String s, int def) {
        try {
            return (int) Double.parseDouble(s);
        } catch (RuntimeException e) {
            return def;
        }
    }

    private static int sex(Map<String, String> p, int def) {
        return arg(p, "sex").matches("[012]") ? Integer.parseInt(p.get("sex")) : def;
    }

    private static String phone(Map<String, String> p) {
        if (!arg(p, "phone").matches("1\\d{10}")) throw bad("请输入正确的11位手机号");
        return p.get("phone");
    }

    private void checkCode(String phone, Map<String, String> p) {
        if (!codes.containsKey(phone)) throw bad("请先获取验证码");
        if (!codes.get(phone).equals(p.get("code"))) throw bad("验证码错误");
    }

    private static String newPassword(Map<String, String> p) {
        String password = decrypt(p.get("password"));
        if (password.length() < 6 || password.length() > 20) throw bad("密码须为6-20位");
        return password;
    }

    /** RSA/ECB/PKCS1Padding over the Base64 text that Tools.encryptionPwd1 sends. */
    private static String decrypt(String text) {
        if (text == null || text.isEmpty()) throw bad("请输入密码");
        try {
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, KeyFactory.getInstance("RSA")
                    .generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(PRIVATE_KEY))));
            return new String(cipher.doFinal(Base64.getMimeDecoder().decode(text)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw bad("密码无法解密，请重新输入");
        }
    }

    private JsonObject session(User u) {
        String t = hex();
        tokens.put(t, u.id);
        return obj("token", t, "uid", u.id, "name", u.nickname, "vip", u.vip);
    }

    private static JsonObject step(JsonObject o, String step) {
        o.addProperty("step", step);
        return o;
    }

    private String hex() {
        return Long.toHexString(random.nextLong() | Long.MIN_VALUE) + Long.toHexString(random.nextLong() | Long.MIN_VALUE);
    }

    private User user(Integer id) {
        return id == null ? null : first(u -> u.id == id);
    }

    private User first(Predicate<User> test) {
        return users.stream().filter(test).findFirst().orElse(null);
    }

    private List<Video> newest(Predicate<Video> test) {
        return videos.stream().filter(test).sorted(Comparator.comparingInt(v -> -v.id)).collect(Collectors.toList());
    }

    private int nextVideoId() {
        return videos.stream().mapToInt(x -> x.id).max().orElse(0) + 1;
    }

    /** The seed city nearest to the request's latitude/longitude, else the citycode it sent. */
    private String city(Map<String, String> p) {
        try {
            double lat = Double.parseDouble(p.get("latitude")), lon = Double.parseDouble(p.get("longitude"));
            return site.cities.stream().min(Comparator.comparingDouble(c -> (c.lat - lat) * (c.lat - lat) + (c.lon - lon) * (c.lon - lon)))
                    .map(c -> c.code).orElse("");
        } catch (RuntimeException e) {
            return arg(p, "citycode");
        }
    }

    private static <T> List<T> slice(List<T> all, Map<String, String> p) {
        int page = Math.max(1, num(p.get("page"), 1));
        int from = (page - 1) * LIMIT;
        return from >= all.size() ? Collections.emptyList() : all.subList(from, Math.min(all.size(), from + LIMIT));
    }

    private static <T> JsonArray array(List<T> list, Function<T, JsonElement> f) {
        JsonArray a = new JsonArray();
        list.forEach(x -> a.add(f.apply(x)));
        return a;
    }

    private JsonElement history(List<Entry> log, String field, Map<String, String> p) {
        List<Entry> list = new ArrayList<>(log);
        Collections.reverse(list);
        return obj("list", array(slice(list, p), e -> obj("info", e.info, field, e.amount, "create_time", e.create_time)));
    }

    private static void log(List<Entry> log, String info, String amount) {
        Entry e = new Entry();
        e.info = info;
        e.amount = amount;
        e.create_time = now();
        log.add(e);
    }

    private JsonObject video(Video v) {
        User a = user(v.uid);
        return obj("id", v.id, "uid", v.uid, "nickname", a.nickname, "avatar", url(a.avatar), "photo", url(v.photo),
                "description", v.description, "vod_url", url(v.vod_url), "music", v.music, "duration", v.duration,
                "ad_link", url(v.ad_link), "ad_picture", url(v.ad_picture),
                "ad_show_time", v.ad_show_time, "ad_keep_time", v.ad_keep_time, "taobao_id", v.taobao_id);
    }

    /** Stored file names and hashes become URLs this server serves; URLs stay as they are. */
    private String url(String v) {
        if (v == null || v.isEmpty() || v.startsWith("http")) return v == null ? "" : v;
        return v.startsWith("/") ? base + v : base + "/files/" + v;
    }

    private static String money(BigDecimal m) {
        return m.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            o.add((String) kv[i], kv[i + 1] instanceof JsonElement ? (JsonElement) kv[i + 1] : GSON.toJsonTree(kv[i + 1]));
        }
        return o;
    }

    private static <T> T load(String name, TypeToken<T> type) {
        try (Reader r = new InputStreamReader(StubServer.class.getResourceAsStream(name), StandardCharsets.UTF_8)) {
            return GSON.fromJson(r, type.getType());
        } catch (IOException | NullPointerException e) {
            throw new IllegalStateException("stubserver seed file missing: " + name, e);
        }
    }

    private void placeholder(String name) {
        if (name != null && !name.isEmpty() && !name.startsWith("http") && !name.startsWith("/")) {
            files.computeIfAbsent(name, Placeholder::make);
        }
    }

    private static String mime(byte[] b) {
        if (b.length > 3 && b[0] == (byte) 0x89 && b[1] == 'P') return "image/png";
        if (b.length > 2 && b[0] == (byte) 0xFF && b[1] == (byte) 0xD8) return "image/jpeg";
        if (b.length > 8 && b[4] == 'f' && b[5] == 't' && b[6] == 'y' && b[7] == 'p') return "video/mp4";
        return "application/octet-stream";
    }
}
