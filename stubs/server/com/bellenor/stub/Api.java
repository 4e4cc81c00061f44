// Replacement server standing in for the app's backend: the state (catalogue from the seed, users, sessions,
// purchases, trials, SMS codes, uploads) and the account, catalogue, course and live endpoints under v2/,
// plus the app token at /session. Exercise and exam endpoints are in Testify.
package com.bellenor.stub;

import com.bellenor.stub.ReplacementServer.Req;
import com.bellenor.stub.ReplacementServer.Resp;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Api {
    static final String COOKIE = "__xst__";
    static final long DAY = 86400L;
    static final int TRIAL_DAYS = 7;
    static final long LOCALHOST_IP = 2130706433L; // 127.0.0.1 as the number LoginModel expects

    final String base;
    final SecureRandom rnd = new SecureRandom();
    final Testify testify = new Testify(this);

    long t0;
    JsonObject seed;
    final Map<Integer, JsonObject> professions = new LinkedHashMap<Integer, JsonObject>();
    final Map<Integer, JsonObject> courses = new LinkedHashMap<Integer, JsonObject>();
    final Map<Integer, JsonObject> teachers = new LinkedHashMap<Integer, JsonObject>();
    final Map<Integer, JsonObject> pcs = new LinkedHashMap<Integer, JsonObject>();
    final Map<Integer, JsonObject> packages = new LinkedHashMap<Integer, JsonObject>();
    final Map<Integer, JsonObject> periods = new LinkedHashMap<Integer, JsonObject>();
    final Map<Integer, JsonObject> resources = new LinkedHashMap<Integer, JsonObject>();
    final Map<Integer, User> users = new LinkedHashMap<Integer, User>();
    final Map<String, Long> appTokens = new HashMap<String, Long>();
    final Map<String, Integer> sessions = new HashMap<String, Integer>();
    final Map<String, String> sms = new HashMap<String, String>();
    final Map<String, byte[]> uploads = new HashMap<String, byte[]>();
    JsonObject version;
    int nextUserId, nextId;
    volatile long bytesPerSecond; // 0 = video files at full speed

    /** One account with everything the server remembers about it. */
    static final class User {
        int id, professionId, loginCount;
        String mobile, password, username, email, avatar = "";
        long registerDt, loginDt;
        final Set<Integer> packages = new LinkedHashSet<Integer>();
        final Map<Integer, Long> trialStart = new HashMap<Integer, Long>(); // profession id → unix s
        final Set<String> favours = new LinkedHashSet<String>();             // "type:id"
        final Set<Integer> wrong = new LinkedHashSet<Integer>();             // wrong-question book (question ids)
        final Map<Integer, List<Attempt>> exercises = new HashMap<Integer, List<Attempt>>(); // store id → attempts
        final Map<Integer, List<Attempt>> exams = new HashMap<Integer, List<Attempt>>();     // paper id → attempts
    }

    /** One submitted exercise set or exam paper (a "version"). */
    static final class Attempt {
        int id, selfMark = 1;
        long during, created;
        final Map<Integer, List<String>> answers = new HashMap<Integer, List<String>>();
        final Map<Integer, Integer> marks = new HashMap<Integer, Integer>();
        final Map<Integer, Integer> points = new HashMap<Integer, Integer>();
    }

    Api(String base, JsonObject seed) {
        this.base = base;
        load(seed);
    }

    void load(JsonObject s) {
        seed = s;
        t0 = now();
        index(s, "professions", professions);
        index(s, "courses", courses);
        index(s, "teachers", teachers);
        index(s, "pcs", pcs);
        index(s, "packages", packages);
        index(s, "periods", periods);
        index(s, "resources", resources);
        testify.load(s);
        version = s.getAsJsonObject("version").deepCopy();
        users.clear();
        sessions.clear(); // app tokens survive a reset: the app keeps its token in static state across tests
        sms.clear();
        uploads.clear();
        bytesPerSecond = 0;
        nextUserId = 100;
        nextId = 1;
        for (JsonElement e : s.getAsJsonArray("users")) {
            JsonObject j = e.getAsJsonObject();
            User u = new User();
            u.id = j.get("id").getAsInt();
            u.mobile = j.get("mobile").getAsString();
            u.password = j.get("password").getAsString();
            u.username = j.get("username").getAsString();
            u.email = j.get("email").getAsString();
            u.professionId = j.get("profession_id").getAsInt();
            for (JsonElement p : j.getAsJsonArray("packages")) u.packages.add(p.getAsInt());
            for (Map.Entry<String, JsonElement> t : j.getAsJsonObject("trial").entrySet()) {
                u.trialStart.put(Integer.parseInt(t.getKey()), t0 - t.getValue().getAsLong() * DAY);
            }
            u.registerDt = t0 - 30 * DAY;
            u.loginDt = t0 - DAY;
            users.put(u.id, u);
        }
    }

    private static void index(JsonObject s, String key, Map<Integer, JsonObject> into) {
        into.clear();
        for (JsonElement e : s.getAsJsonArray(key)) into.put(e.getAsJsonObject().get("id").getAsInt(), e.getAsJsonObject());
    }

    static long now() {
        return System.currentTimeMillis() / 1000L;
    }

    int newId() {
        return nextId++;
    }

    // ---------------------------------------------------------------------------------------------- routing

    Resp handle(Req r) {
        String p = r.path;
        if (p.equals("session")) {
            return r.method.equals("POST") ? appToken(r) : Resp.error(405, "Method Not Allowed", "Method Not Allowed. This URL can only handle the following request methods: POST.");
        }
        if (!p.startsWith("v2/")) return notFound();
        if (!bearerValid(r)) return Resp.error(401, "Unauthorized", "Your request was made with invalid credentials.");
        p = p.substring(3);
        User u = user(r);
        String m = r.method;

        // account
        if (p.equals("session")) {
            if (m.equals("POST")) return login(r);
            if (m.equals("GET")) return u == null ? loginRequired() : Resp.json(200, loginModel(u));
            if (m.equals("DELETE")) {
                sessions.remove(r.cookie(COOKIE));
                Resp out = Resp.json(200, true);
                out.headers.put("Set-Cookie", COOKIE + "=deleted; Path=/; Expires=Thu, 01-Jan-1970 00:00:00 GMT");
                return out;
            }
        }
        if (p.equals("session/sms-login") && m.equals("POST")) return smsLogin(r);
        if (p.equals("member/send-sms") && m.equals("POST")) return sendSms(r);
        if (p.equals("member/verify") && m.equals("POST")) return memberVerify(r);
        if (p.equals("member/create") && m.equals("POST")) return memberCreate(r);
        if (p.equals("member/reset-verify") && m.equals("POST")) return resetVerify(r, null);
        if (p.equals("member/reset-password") && m.equals("POST")) return resetPassword(r, null);
        if (p.equals("version/1") || p.equals("version")) return Resp.json(200, versionJson());
        if ((p.equals("image") || p.equals("image/image")) && m.equals("POST")) return upload(r);

        // catalogue (no sign-in needed; per-user flags when signed in)
        Matcher id;
        if (p.equals("profession") && m.equals("GET")) {
            List<JsonElement> items = new ArrayList<JsonElement>();
            for (JsonObject pr : professions.values()) items.add(professionJson(pr, u, expand(r)));
            return Resp.json(200, envelope(r, items));
        }
        if ((id = match("profession/(\\d+)", p)) != null) {
            JsonObject pr = professions.get(num(id));
            return pr == null ? notFound() : Resp.json(200, professionJson(pr, u, expand(r)));
        }
        if ((id = match("profession/package/(\\d+)", p)) != null) {
            List<JsonElement> items = new ArrayList<JsonElement>();
            for (JsonObject pk : packages.values()) {
                if (pk.get("profession_id").getAsInt() == num(id)) items.add(packageJson(pk, u, expand(r)));
            }
            return Resp.json(200, envelope(r, items));
        }
        if ((id = match("package/(\\d+)", p)) != null) {
            JsonObject pk = packages.get(num(id));
            return pk == null ? notFound() : Resp.json(200, packageJson(pk, u, expand(r)));
        }
        if ((id = match("package/course/(\\d+)", p)) != null) {
            JsonObject pk = packages.get(num(id));
            JsonArray out = new JsonArray();
            if (pk == null) return Resp.json(200, out);
            String h = r.p("is_history");
            if (h == null || h.equals("0")) for (JsonElement c : pk.getAsJsonArray("courses")) out.add(subjectJson(pcs.get(c.getAsInt()), u));
            if (h == null || h.equals("1")) for (JsonElement c : pk.getAsJsonArray("history")) out.add(subjectJson(pcs.get(c.getAsInt()), u));
            return Resp.json(200, out);
        }

        // course page
        if ((id = match("course/(\\d+)", p)) != null) {
            JsonObject pc = pcs.get(num(id));
            return pc == null ? notFound() : Resp.json(200, subjectJson(pc, u));
        }
        if ((id = match("course/period/(\\d+)", p)) != null) return coursePeriods(r, num(id), u);
        if ((id = match("course/learning-base/(\\d+)", p)) != null) return learningResources(r, num(id), 1);
        if ((id = match("course/learning-case/(\\d+)", p)) != null) return learningResources(r, num(id), 0);

        // signed-in user
        if (p.startsWith("user/") || p.startsWith("learning/") || p.equals("course/start-learning")) {
            if (u == null) return loginRequired();
            if (p.equals("course/start-learning") && m.equals("POST")) return startLearning(r, u);
            if (p.equals("user/set-profession") && m.equals("POST")) {
                if (!professions.containsKey(r.i("id", -1))) return Resp.invalid("id", "专业不存在");
                u.professionId = r.i("id", -1);
                return Resp.json(200, true);
            }
            if (p.equals("user/avatar") && (m.equals("PUT") || m.equals("POST"))) {
                String f = r.p("avatar");
                if (f == null || !uploads.containsKey(f)) return Resp.invalid("avatar", "头像文件不存在");
                u.avatar = f;
                return Resp.json(200, loginModel(u));
            }
            if (p.equals("user/reset-verify") && m.equals("POST")) return resetVerify(r, u);
            if (p.equals("user/reset-password") && m.equals("POST")) return resetPassword(r, u);
            if (p.equals("user/course") && m.equals("GET")) return userCourses(r, u);
            if (p.equals("user/profession") && m.equals("GET")) return userProfessions(r, u);
            if ((id = match("user/live/(\\d+)", p)) != null) return liveInfo(num(id), u);
            if (p.equals("user/period") && m.equals("GET")) return userPeriods(r, u);
            Resp t = testify.handle(r, p, u);
            if (t != null) return t;
        }
        return notFound();
    }

    static Matcher match(String regex, String path) {
        Matcher m = Pattern.compile(regex).matcher(path);
        return m.matches() ? m : null;
    }

    static int num(Matcher m) {
        return Integer.parseInt(m.group(1));
    }

    static Set<String> expand(Req r) {
        Set<String> s = new LinkedHashSet<String>();
        String e = r.p("expand");
        if (e != null) for (String x : e.split(",")) s.add(x.trim());
        return s;
    }

    static Resp notFound() {
        return Resp.error(404, "Not Found", "页面未找到。");
    }

    static Resp loginRequired() {
        return Resp.error(401, "Unauthorized", "Login Required");
    }

    // ---------------------------------------------------------------------------------------------- tokens, sessions

    private Resp appToken(Req r) {
        JsonObject app = seed.getAsJsonObject("app");
        if (!app.get("username").getAsString().equals(r.p("username")) || !app.get("password").getAsString().equals(r.p("password"))) {
            return Resp.error(401, "Unauthorized", "Incorrect username or password.");
        }
        String key = token();
        long expire = now() + 7200;
        appTokens.put(key, expire);
        JsonObject o = new JsonObject();
        o.addProperty("authKey", key);
        o.addProperty("expire", expire);
        return Resp.json(200, o);
    }

    private boolean bearerValid(Req r) {
        String h = r.header("authorization");
        if (h == null || !h.startsWith("Bearer ")) return false;
        Long exp = appTokens.get(h.substring(7).trim());
        return exp != null && exp > now();
    }

    String token() {
        byte[] b = new byte[16];
        rnd.nextBytes(b);
        StringBuilder s = new StringBuilder();
        for (byte x : b) s.append(String.format(Locale.ROOT, "%02x", x & 255));
        return s.toString();
    }

    User user(Req r) {
        Integer id = sessions.get(r.cookie(COOKIE));
        return id == null ? null : users.get(id);
    }

    User byMobile(String mobile) {
        for (User u : users.values()) if (u.mobile.equals(mobile)) return u;
        return null;
    }

    private Resp signedIn(User u) {
        String key = token();
        sessions.put(key, u.id);
        u.loginCount++;
        u.loginDt = now();
        Resp out = Resp.json(200, loginModel(u));
        SimpleDateFormat gmt = new SimpleDateFormat("EEE, dd-MMM-yyyy HH:mm:ss 'GMT'", Locale.US);
        gmt.setTimeZone(TimeZone.getTimeZone("GMT"));
        // Expires (not Max-Age, which java.net turns into an RFC 2965 cookie) so the app's cookie store keeps it
        out.headers.put("Set-Cookie", COOKIE + "=" + key + "; Path=/; Expires=" + gmt.format(new Date((now() + 30 * DAY) * 1000L)) + "; HttpOnly");
        return out;
    }

    // ---------------------------------------------------------------------------------------------- account

    private Resp login(Req r) {
        String mobile = r.p("mobile"), password = r.p("password");
        if (isEmpty(mobile)) return Resp.invalid("mobile", "手机号不能为空");
        if (isEmpty(password)) return Resp.invalid("password", "密码不能为空");
        User u = byMobile(mobile);
        if (u == null || !u.password.equals(password)) return Resp.invalid("password", "手机号或密码错误");
        return signedIn(u);
    }

    private Resp smsLogin(Req r) {
        String mobile = r.p("mobile");
        Resp bad = checkCode(mobile, r.p("smsCode"));
        if (bad != null) return bad;
        User u = byMobile(mobile);
        if (u == null) return Resp.invalid("mobile", "该手机号未注册");
        sms.remove(mobile);
        return signedIn(u);
    }

    private Resp sendSms(Req r) {
        String mobile = r.p("mobile");
        if (mobile == null || !mobile.matches("1\\d{10}")) return Resp.invalid("mobile", "手机号格式不正确");
        String code = String.format(Locale.ROOT, "%06d", rnd.nextInt(1000000));
        sms.put(mobile, code); // the SMS gateway is a stand-in: the code is kept for /stub/sms
        return Resp.json(200, true);
    }

    private Resp checkCode(String mobile, String code) {
        if (isEmpty(mobile)) return Resp.invalid("mobile", "手机号不能为空");
        if (isEmpty(code)) return Resp.invalid("smsCode", "验证码不能为空");
        String sent = sms.get(mobile);
        if (sent == null || !sent.equals(code.trim())) return Resp.invalid("smsCode", "验证码错误");
        return null;
    }

    private Resp memberVerify(Req r) {
        String mobile = r.p("mobile");
        Resp bad = checkCode(mobile, r.p("smsCode"));
        if (bad != null) return bad;
        if (byMobile(mobile) != null) return Resp.invalid("mobile", "该手机号已注册");
        return Resp.json(200, true);
    }

    private Resp memberCreate(Req r) {
        String mobile = r.p("mobile"), password = r.p("password");
        Resp bad = checkCode(mobile, r.p("smsCode"));
        if (bad != null) return bad;
        if (byMobile(mobile) != null) return Resp.invalid("mobile", "该手机号已注册");
        if (badPassword(password)) return Resp.invalid("password", "密码长度为6-16位");
        User u = new User();
        u.id = nextUserId++;
        u.mobile = mobile;
        u.password = password;
        u.username = mobile;
        u.email = "";
        u.registerDt = now();
        users.put(u.id, u);
        sms.remove(mobile);
        return signedIn(u);
    }

    private Resp resetVerify(Req r, User signedIn) {
        String mobile = signedIn != null ? signedIn.mobile : r.p("mobile");
        Resp bad = checkCode(mobile, r.p("smsCode"));
        if (bad != null) return bad;
        if (byMobile(mobile) == null) return Resp.invalid("mobile", "该手机号未注册");
        return Resp.json(200, true);
    }

    private Resp resetPassword(Req r, User signedIn) {
        String mobile = signedIn != null ? signedIn.mobile : r.p("mobile");
        String password = r.p("password");
        Resp bad = checkCode(mobile, r.p("smsCode"));
        if (bad != null) return bad;
        User u = byMobile(mobile);
        if (u == null) return Resp.invalid("mobile", "该手机号未注册");
        if (badPassword(password)) return Resp.invalid("password", "密码长度为6-16位");
        u.password = password;
        sms.remove(mobile);
        return Resp.json(200, true);
    }

    static boolean badPassword(String p) {
        return p == null || p.length() < 6 || p.length() > 16;
    }

    JsonObject loginModel(User u) {
        JsonObject o = new JsonObject();
        o.addProperty("id", u.id);
        o.addProperty("username", u.username);
        o.addProperty("mobile", u.mobile);
        o.addProperty("email", u.email);
        o.addProperty("login_ip", LOCALHOST_IP);
        o.addProperty("login_count", u.loginCount);
        o.addProperty("login_dt", u.loginDt);
        o.addProperty("register_ip", LOCALHOST_IP);
        o.addProperty("register_dt", u.registerDt);
        JsonObject st = new JsonObject();
        st.addProperty("user_id", u.id);
        st.addProperty("profession_id", u.professionId);
        o.add("student", st);
        o.addProperty("restFreeDays", u.professionId > 0 && u.trialStart.containsKey(u.professionId) ? restDays(u, u.professionId) : 0);
        o.addProperty("avatar", u.avatar);
        o.addProperty("avatarUrl", u.avatar.isEmpty() ? img("avatar", u.id) : uploadUrl(u.avatar));
        return o;
    }

    int restDays(User u, int professionId) {
        Long start = u.trialStart.get(professionId);
        if (start == null) return 0;
        return (int) Math.max(0, TRIAL_DAYS - (now() - start) / DAY);
    }

    private Resp startLearning(Req r, User u) {
        int id = r.i("id", -1);
        JsonObject pc = pcs.get(id);
        int profession = pc != null ? pc.get("profession_id").getAsInt() : professions.containsKey(id) ? id : -1;
        if (profession < 0) return Resp.invalid("id", "课程不存在");
        if (u.trialStart.containsKey(profession)) return Resp.json(200, false); // a trial starts once
        u.trialStart.put(profession, now());
        return Resp.json(200, true);
    }

    // ---------------------------------------------------------------------------------------------- uploads, version

    private Resp upload(Req r) {
        byte[] data = r.files.get("upfile");
        if (data == null || data.length == 0) {
            JsonObject o = new JsonObject();
            o.addProperty("state", "未找到上传文件");
            o.addProperty("field", "upfile");
            o.addProperty("fileId", "");
            o.addProperty("url", "");
            o.addProperty("message", "未找到上传文件");
            return Resp.json(400, o);
        }
        String name = r.fileNames.get("upfile");
        String ext = name != null && name.lastIndexOf('.') > 0 ? name.substring(name.lastIndexOf('.')).toLowerCase(Locale.ROOT) : ".jpg";
        if (!ext.matches("\\.[a-z0-9]{1,5}")) ext = ".jpg";
        String fileId = "f" + newId() + token().substring(0, 8) + ext;
        uploads.put(fileId, data);
        JsonObject o = new JsonObject();
        o.addProperty("state", "SUCCESS");
        o.addProperty("field", "upfile");
        o.addProperty("fileId", fileId);
        o.addProperty("url", uploadUrl(fileId));
        o.addProperty("original", name == null ? "" : name);
        o.addProperty("size", data.length);
        return Resp.json(200, o);
    }

    String uploadUrl(String fileId) {
        return base + "uploads/" + fileId;
    }

    JsonObject versionJson() {
        JsonObject o = new JsonObject();
        int code = version.get("versionCode").getAsInt();
        o.addProperty("versionCode", code);
        o.addProperty("force_update", version.get("force_update").getAsBoolean());
        o.addProperty("updateCon", version.get("updateCon").getAsString());
        o.addProperty("url", base + "apk/bellenor-" + code + ".apk");
        return o;
    }

    // ---------------------------------------------------------------------------------------------- catalogue json

    String img(String kind, int id) {
        return base + "img/" + kind + "/" + id + ".png";
    }

    JsonObject professionJson(JsonObject pr, User u, Set<String> expand) {
        int id = pr.get("id").getAsInt();
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("name", pr.get("name").getAsString());
        JsonArray logos = new JsonArray();
        logos.add(img("profession", id * 10));
        logos.add(img("profession", id * 10 + 1));
        o.add("app_logo_220", logos);
        if (expand.contains("freeCourse") && pr.has("freeCourse")) {
            JsonObject pc = pcs.get(pr.get("freeCourse").getAsInt());
            JsonObject f = new JsonObject();
            f.addProperty("id", pc.get("id").getAsInt());
            f.addProperty("course_id", pc.get("course_id").getAsInt());
            f.addProperty("name", courseOf(pc).get("name").getAsString());
            f.addProperty("profession_id", id);
            f.addProperty("is_free", 1);
            o.add("freeCourse", f);
        }
        if (expand.contains("freeLearning")) {
            JsonObject fl = new JsonObject();
            boolean started = u != null && u.trialStart.containsKey(id);
            fl.addProperty("start", started ? 1 : 0);
            fl.addProperty("restDays", started ? restDays(u, id) : 0);
            o.add("freeLearning", fl);
        }
        return o;
    }

    JsonObject packageJson(JsonObject pk, User u, Set<String> expand) {
        int id = pk.get("id").getAsInt();
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("profession_id", pk.get("profession_id").getAsInt());
        o.addProperty("name", pk.get("name").getAsString());
        o.addProperty("intro", pk.get("intro").getAsString());
        o.addProperty("coverImageUrl", img("package", id));
        o.add("bought", boughtJson(u, id));
        if (expand.contains("product")) {
            JsonObject pr = new JsonObject();
            pr.addProperty("id", id);
            pr.addProperty("price", pk.get("price").getAsInt());
            o.add("product", pr);
        }
        JsonArray list = new JsonArray();
        if (expand.contains("course")) for (JsonElement c : pk.getAsJsonArray("courses")) list.add(subjectJson(pcs.get(c.getAsInt()), u));
        o.add("subjectModelList", list);
        return o;
    }

    JsonElement boughtJson(User u, int packageId) {
        if (u == null || !u.packages.contains(packageId)) return JsonNull.INSTANCE;
        JsonObject b = new JsonObject();
        b.addProperty("id", u.id * 1000 + packageId);
        b.addProperty("package_id", packageId);
        b.addProperty("user_id", u.id);
        return b;
    }

    /** The bought package (if any) of the user that holds this profession course. */
    JsonElement boughtCourse(User u, int pcId) {
        if (u == null) return JsonNull.INSTANCE;
        for (int pk : u.packages) {
            JsonObject p = packages.get(pk);
            if (p != null && (contains(p.getAsJsonArray("courses"), pcId) || contains(p.getAsJsonArray("history"), pcId))) return boughtJson(u, pk);
        }
        return JsonNull.INSTANCE;
    }

    static boolean contains(JsonArray a, int v) {
        for (JsonElement e : a) if (e.getAsInt() == v) return true;
        return false;
    }

    JsonObject courseOf(JsonObject pc) {
        return courses.get(pc.get("course_id").getAsInt());
    }

    JsonObject teacherJson(int id) {
        JsonObject t = new JsonObject();
        t.addProperty("id", id);
        t.addProperty("name", teachers.get(id).get("name").getAsString());
        t.addProperty("avatarUrl", img("teacher", id));
        return t;
    }

    JsonObject courseJson(JsonObject pc) {
        JsonObject c = courseOf(pc);
        JsonObject o = new JsonObject();
        o.addProperty("id", c.get("id").getAsInt());
        o.addProperty("name", c.get("name").getAsString());
        o.addProperty("description", c.get("description").getAsString());
        o.addProperty("coverImageUrl", img("course", c.get("id").getAsInt()));
        o.add("teacher", teacherJson(c.get("teacher").getAsInt()));
        o.addProperty("professionCourseId", pc.get("id").getAsInt());
        return o;
    }

    boolean inClass(User u, JsonObject pc) {
        return boughtCourse(u, pc.get("id").getAsInt()) != JsonNull.INSTANCE;
    }

    JsonObject subjectJson(JsonObject pc, User u) {
        int id = pc.get("id").getAsInt();
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("course_id", pc.get("course_id").getAsInt());
        o.addProperty("course_version", 1);
        o.addProperty("profession_id", pc.get("profession_id").getAsInt());
        o.addProperty("sort_order", pc.get("sort_order").getAsInt());
        o.addProperty("is_free", pc.get("is_free").getAsInt());
        o.addProperty("inClass", inClass(u, pc) ? 1 : 0);
        o.addProperty("showType", 0);
        o.add("bought", boughtCourse(u, id));
        o.add("course", courseJson(pc));
        JsonObject stats = new JsonObject();
        int lives = 0, bases = 0, cases = 0;
        for (JsonObject pe : periods.values()) if (pe.get("pc").getAsInt() == id) lives++;
        for (JsonObject re : resources.values()) {
            if (re.get("pc").getAsInt() != id) continue;
            if (re.get("type").getAsInt() == 1) bases++;
            else cases++;
        }
        stats.addProperty("lives", lives);
        stats.addProperty("bases", bases);
        stats.addProperty("cases", cases);
        stats.addProperty("homework", testify.storeCount(id));
        o.add("stats", stats);
        o.add("courseClass", courseClassJson(pc));
        return o;
    }

    JsonObject courseClassJson(JsonObject pc) {
        JsonObject cc = new JsonObject();
        cc.addProperty("id", pc.get("id").getAsInt());
        JsonObject f = new JsonObject();
        f.addProperty("classNo", pc.get("classNo").getAsString());
        cc.add("format", f);
        JsonObject t = teacherJson(courseOf(pc).get("teacher").getAsInt());
        cc.add("teacherModel", t);
        cc.add("teacher", t);
        return cc;
    }

    // ---------------------------------------------------------------------------------------------- periods, resources

    String videoUrl(String vid) {
        return vid == null || vid.isEmpty() ? "" : base + "videos/" + vid + ".mp4";
    }

    long startOf(JsonObject pe) {
        return pe.has("at") ? t0 + (long) (pe.get("at").getAsDouble() * 3600) : t0 - 30 * DAY;
    }

    long endOf(JsonObject pe) {
        return startOf(pe) + (long) ((pe.has("len") ? pe.get("len").getAsDouble() : 1) * 3600);
    }

    /** 0 not started, 1 live, 2 over (replay); recorded lessons count as over. */
    int playStatus(JsonObject pe) {
        if (pe.get("type").getAsInt() == 1) return 2;
        long n = now();
        return n < startOf(pe) ? 0 : n < endOf(pe) ? 1 : 2;
    }

    JsonObject resourceJson(JsonObject re) {
        JsonObject o = new JsonObject();
        o.addProperty("id", re.get("id").getAsInt());
        o.addProperty("name", re.get("name").getAsString());
        o.addProperty("type", re.get("type").getAsInt());
        o.addProperty("video_url", videoUrl(re.get("vid").getAsString()));
        return o;
    }

    JsonObject periodJson(JsonObject pe) {
        int id = pe.get("id").getAsInt();
        int type = pe.get("type").getAsInt();
        JsonObject per = new JsonObject();
        per.addProperty("id", id);
        per.addProperty("name", pe.get("name").getAsString());
        per.addProperty("type", type);
        per.add("course", courseJson(pcs.get(pe.get("pc").getAsInt())));
        if (type == 1) {
            JsonObject t = new JsonObject();
            t.addProperty("id", id);
            t.addProperty("name", pe.get("name").getAsString());
            t.addProperty("vid", pe.get("vid").getAsString());
            t.addProperty("video_url", videoUrl(pe.get("vid").getAsString()));
            per.add("taped", t);
        }
        JsonArray res = new JsonArray();
        if (pe.has("res")) {
            int order = 1;
            for (JsonElement rid : pe.getAsJsonArray("res")) {
                JsonObject sr = new JsonObject();
                sr.addProperty("learning_resources_id", rid.getAsInt());
                sr.addProperty("period_id", id);
                sr.addProperty("sort_order", order++);
                sr.add("resource", resourceJson(resources.get(rid.getAsInt())));
                res.add(sr);
            }
        }
        per.add("resources", res);
        return per;
    }

    private Resp coursePeriods(Req r, int pcId, User u) {
        if (!pcs.containsKey(pcId)) return notFound();
        List<JsonElement> items = new ArrayList<JsonElement>();
        for (JsonObject pe : periods.values()) {
            if (pe.get("pc").getAsInt() != pcId) continue;
            JsonObject o = new JsonObject();
            o.addProperty("id", pe.get("id").getAsInt());
            o.addProperty("name", pe.get("name").getAsString());
            o.addProperty("type", pe.get("type").getAsInt());
            o.addProperty("playStatus", playStatus(pe));
            o.addProperty("start_time", startOf(pe));
            o.addProperty("end_time", endOf(pe));
            String rec = pe.has("rec") ? pe.get("rec").getAsString() : "";
            if (pe.get("type").getAsInt() == 0 && playStatus(pe) == 2) {
                JsonObject record = new JsonObject();
                record.addProperty("video_url", videoUrl(rec));
                o.add("record", record);
            }
            o.addProperty("video_url", pe.get("type").getAsInt() == 1 ? videoUrl(pe.get("vid").getAsString()) : videoUrl(rec));
            o.add("period", periodJson(pe));
            items.add(o);
        }
        return Resp.json(200, envelope(r, items));
    }

    private Resp learningResources(Req r, int pcId, int type) {
        if (!pcs.containsKey(pcId)) return notFound();
        List<JsonElement> items = new ArrayList<JsonElement>();
        for (JsonObject re : resources.values()) {
            if (re.get("pc").getAsInt() == pcId && re.get("type").getAsInt() == type) items.add(resourceJson(re));
        }
        return Resp.json(200, envelope(r, items));
    }

    /** Every vid the catalogue names, except resources marked "gone" (taken off the video cloud). */
    boolean knownVid(String vid) {
        for (JsonObject pe : periods.values()) {
            if (vid.equals(str(pe, "vid")) || vid.equals(str(pe, "rec"))) return true;
        }
        for (JsonObject re : resources.values()) if (vid.equals(str(re, "vid")) && !re.has("gone")) return true;
        return false;
    }

    boolean knownChannel(String channel) {
        for (JsonObject pc : pcs.values()) if (pc.get("channel").getAsString().equals(channel)) return true;
        return false;
    }

    /** Set by ReplacementServer: starts the chat relay on first use and answers its room url. */
    interface ChatRooms {
        String roomUrl(int room);
    }

    ChatRooms chat;

    String chatRoomUrl(int room) {
        return chat == null ? "" : chat.roomUrl(room);
    }

    String titleOfVid(String vid) {
        for (JsonObject pe : periods.values()) if (vid.equals(str(pe, "vid")) || vid.equals(str(pe, "rec"))) return pe.get("name").getAsString();
        for (JsonObject re : resources.values()) if (vid.equals(str(re, "vid"))) return re.get("name").getAsString();
        return vid;
    }

    static String str(JsonObject o, String k) {
        return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : null;
    }

    // ---------------------------------------------------------------------------------------------- my courses, live

    List<JsonObject> userPcs(User u) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        Set<Integer> seen = new LinkedHashSet<Integer>();
        for (int pk : u.packages) {
            JsonObject p = packages.get(pk);
            if (p == null) continue;
            for (String key : new String[]{"courses", "history"}) {
                for (JsonElement c : p.getAsJsonArray(key)) {
                    if (seen.add(c.getAsInt())) {
                        JsonObject pc = pcs.get(c.getAsInt()).deepCopy();
                        pc.addProperty("_history", key.equals("history") ? 1 : 0);
                        out.add(pc);
                    }
                }
            }
        }
        return out;
    }

    private Resp userCourses(Req r, User u) {
        int profession = r.i("profession_id", -1);
        String h = r.p("is_history");
        List<JsonElement> items = new ArrayList<JsonElement>();
        for (JsonObject pc : userPcs(u)) {
            if (profession > 0 && pc.get("profession_id").getAsInt() != profession) continue;
            if (h != null && !h.equals(pc.get("_history").getAsString())) continue;
            JsonObject s = subjectJson(pcs.get(pc.get("id").getAsInt()), u);
            JsonObject o = new JsonObject();
            for (String k : new String[]{"id", "course_id", "course_version", "profession_id", "sort_order", "is_free", "bought", "course"}) {
                if (s.has(k)) o.add(k, s.get(k));
            }
            items.add(o);
        }
        return Resp.json(200, envelope(r, items, perPage(r, 4)));
    }

    private Resp userProfessions(Req r, User u) {
        Set<Integer> ids = new LinkedHashSet<Integer>();
        for (JsonObject pc : userPcs(u)) ids.add(pc.get("profession_id").getAsInt());
        List<JsonElement> items = new ArrayList<JsonElement>();
        for (int id : ids) {
            JsonObject o = new JsonObject();
            o.addProperty("id", id);
            o.addProperty("name", professions.get(id).get("name").getAsString());
            items.add(o);
        }
        if ("0".equals(r.p("hasPage"))) {
            JsonObject env = envelope(r, items, items.size() == 0 ? 1 : items.size());
            return Resp.json(200, env);
        }
        return Resp.json(200, envelope(r, items));
    }

    /** {id} is a profession-course id (course rows, live list) or a live period's id (period rows). */
    private Resp liveInfo(int id, User u) {
        JsonObject asPeriod = periods.get(id);
        int pcId = asPeriod != null ? asPeriod.get("pc").getAsInt() : id;
        JsonObject pc = pcs.get(pcId);
        if (pc == null) return notFound();
        boolean trial = pc.get("is_free").getAsInt() == 1 && restDays(u, pc.get("profession_id").getAsInt()) > 0;
        if (!inClass(u, pc) && !trial) return Resp.error(403, "Forbidden", "购买课程或开始试听后才能观看直播");
        JsonObject o = new JsonObject();
        JsonObject chat = new JsonObject();
        chat.addProperty("isAdmin", 0);
        chat.addProperty("isAssistant", 0);
        chat.addProperty("roomUrl", chatRoomUrl(pcId));
        o.add("chatInfo", chat);
        o.addProperty("liveChannel", pc.get("channel").getAsString());
        o.add("course", courseJson(pc));
        o.add("courseClass", courseClassJson(pc));
        JsonObject current = null;
        long best = Long.MAX_VALUE;
        for (JsonObject pe : periods.values()) {
            if (pe.get("pc").getAsInt() != pcId || pe.get("type").getAsInt() != 0) continue;
            long dist = playStatus(pe) == 1 ? 0 : Math.abs(startOf(pe) - now());
            if (dist < best) {
                best = dist;
                current = pe;
            }
        }
        if (asPeriod != null) current = asPeriod;
        if (current != null) {
            JsonObject cp = new JsonObject();
            cp.addProperty("id", current.get("id").getAsInt());
            cp.addProperty("name", current.get("name").getAsString());
            cp.addProperty("playStatus", playStatus(current));
            cp.addProperty("start_time", startOf(current));
            cp.addProperty("end_time", endOf(current));
            o.add("currentPeriod", cp);
        }
        return Resp.json(200, o);
    }

    private Resp userPeriods(Req r, User u) {
        JsonObject pk = packages.get(r.i("package_id", -1));
        if (pk == null) return Resp.json(200, envelope(r, new ArrayList<JsonElement>()));
        long from = dayStart(r.p("day"));
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonObject pe : periods.values()) {
            if (pe.get("type").getAsInt() != 0 || !contains(pk.getAsJsonArray("courses"), pe.get("pc").getAsInt())) continue;
            if (startOf(pe) >= from) list.add(pe);
        }
        Collections.sort(list, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return Long.compare(startOf(a), startOf(b));
            }
        });
        SimpleDateFormat day = fmt("yyyyMMdd"), clock = fmt("HH:mm");
        List<JsonElement> items = new ArrayList<JsonElement>();
        int order = 1;
        for (JsonObject pe : list) {
            JsonObject pc = pcs.get(pe.get("pc").getAsInt());
            JsonObject o = new JsonObject();
            o.addProperty("id", pe.get("id").getAsInt());
            o.addProperty("period_id", pe.get("id").getAsInt());
            o.addProperty("course_class_id", pc.get("id").getAsInt());
            o.addProperty("sort_order", order++);
            o.addProperty("playStatus", playStatus(pe));
            o.addProperty("start_time", startOf(pe));
            o.addProperty("end_time", endOf(pe));
            o.addProperty("dateStr", day.format(new Date(startOf(pe) * 1000)));
            o.addProperty("startClock", clock.format(new Date(startOf(pe) * 1000)));
            o.addProperty("endClock", clock.format(new Date(endOf(pe) * 1000)));
            o.add("period", periodJson(pe));
            if (expand(r).contains("teacher")) o.add("teacher", teacherJson(courseOf(pc).get("teacher").getAsInt()));
            items.add(o);
        }
        return Resp.json(200, envelope(r, items, perPage(r, 5)));
    }

    static SimpleDateFormat fmt(String pattern) {
        SimpleDateFormat f = new SimpleDateFormat(pattern, Locale.ROOT);
        f.setTimeZone(TimeZone.getDefault());
        return f;
    }

    /** Start of the day "yyyyMMdd" (dashes ignored) in the default time zone; today when absent or unreadable. */
    static long dayStart(String day) {
        String d = day == null ? "" : day.replaceAll("[^0-9]", "");
        try {
            if (d.length() == 8) return fmt("yyyyMMdd").parse(d).getTime() / 1000L;
        } catch (Exception ignored) {
            // falls back to today
        }
        try {
            SimpleDateFormat f = fmt("yyyyMMdd");
            return f.parse(f.format(new Date())).getTime() / 1000L;
        } catch (Exception e) {
            return now() - now() % DAY;
        }
    }

    // ---------------------------------------------------------------------------------------------- paging

    /** Yii2 list envelope of the requested page (page, per-page / per_page; 10 by default). */
    JsonObject envelope(Req r, List<JsonElement> items) {
        return envelope(r, items, perPage(r));
    }

    static int perPage(Req r) {
        return perPage(r, 10);
    }

    static int perPage(Req r, int def) {
        int per = r.i("per-page", r.i("per_page", def));
        // A per-page of zero or below falls back to the default, and there is no upper bound,
        // whereas Yii2's Pagination clamps the requested size into its pageSizeLimit, 1 to 50 by
        // default.
        return per <= 0 ? def : per;
    }

    JsonObject envelope(Req r, List<JsonElement> items, int per) {
        int total = items.size();
        int pageCount = (total + per - 1) / per;
        int page = Math.max(1, r.i("page", 1));
        JsonArray list = new JsonArray();
        // A page past the last yields empty _items and keeps its own number as currentPage, while
        // Yii2's Pagination, with validatePage on by default, moves such a request to the last
        // page.
        for (int i = (page - 1) * per; i < Math.min(total, page * per); i++) list.add(items.get(i));
        JsonObject o = new JsonObject();
        o.add("_items", list);
        JsonObject links = new JsonObject();
        links.add("self", href(pageUrl(r, page)));
        // Besides self, first and last, only next is linked; Yii2 also adds a prev link on every
        // page after the first.
        if (page < pageCount) links.add("next", href(pageUrl(r, page + 1)));
        if (pageCount > 0) {
            links.add("first", href(pageUrl(r, 1)));
            links.add("last", href(pageUrl(r, pageCount)));
        }
        o.add("_links", links);
        o.add("_meta", meta(total, pageCount, page, per));
        return o;
    }

    static JsonObject meta(int total, int pageCount, int page, int per) {
        JsonObject m = new JsonObject();
        m.addProperty("totalCount", total);
        m.addProperty("pageCount", pageCount);
        m.addProperty("currentPage", page);
        m.addProperty("perPage", per);
        return m;
    }

    private static JsonObject href(String url) {
        JsonObject h = new JsonObject();
        h.addProperty("href", url);
        return h;
    }

    String pageUrl(Req r, int page) {
        StringBuilder s = new StringBuilder(base).append(r.path).append('?');
        for (Map.Entry<String, String> q : r.query.entrySet()) {
            if (q.getKey().equals("page")) continue;
            s.append(enc(q.getKey())).append('=').append(enc(q.getValue())).append('&');
        }
        return s.append("page=").append(page).toString();
    }

    static String enc(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return s;
        }
    }

    static boolean isEmpty(String s) {
        return s == null || s.trim().isEmpty();
    }

    // ---------------------------------------------------------------------------------------------- hooks

    JsonObject stateJson() {
        JsonObject o = new JsonObject();
        JsonArray us = new JsonArray();
        for (User u : users.values()) {
            JsonObject j = new JsonObject();
            j.addProperty("id", u.id);
            j.addProperty("mobile", u.mobile);
            j.addProperty("profession_id", u.professionId);
            j.addProperty("avatar", u.avatar);
            int signedIn = 0;
            for (Integer s : sessions.values()) if (s == u.id) signedIn++;
            j.addProperty("sessions", signedIn);
            j.add("packages", ReplacementServer.GSON.toJsonTree(u.packages));
            JsonObject trial = new JsonObject();
            for (Integer p : u.trialStart.keySet()) trial.addProperty(String.valueOf(p), restDays(u, p));
            j.add("trialRestDays", trial);
            j.add("favours", ReplacementServer.GSON.toJsonTree(u.favours));
            j.add("wrong", ReplacementServer.GSON.toJsonTree(u.wrong));
            j.add("exerciseAttempts", attemptsJson(u.exercises));
            j.add("examAttempts", attemptsJson(u.exams));
            us.add(j);
        }
        o.add("users", us);
        o.addProperty("uploads", uploads.size());
        o.add("version", versionJson());
        return o;
    }

    private static JsonObject attemptsJson(Map<Integer, List<Attempt>> m) {
        JsonObject o = new JsonObject();
        for (Map.Entry<Integer, List<Attempt>> e : m.entrySet()) {
            JsonArray a = new JsonArray();
            for (Attempt t : e.getValue()) {
                JsonObject j = new JsonObject();
                j.addProperty("id", t.id);
                j.addProperty("selfMark", t.selfMark);
                j.add("marks", ReplacementServer.GSON.toJsonTree(t.marks));
                j.add("points", ReplacementServer.GSON.toJsonTree(t.points));
                j.add("answers", ReplacementServer.GSON.toJsonTree(t.answers));
                j.addProperty("during", t.during);
                a.add(j);
            }
            o.add(String.valueOf(e.getKey()), a);
        }
        return o;
    }

    Resp hookSet(Req r) {
        if (r.p("bytesPerSecond") != null) bytesPerSecond = Long.parseLong(r.p("bytesPerSecond"));
        if (r.p("versionCode") != null) version.addProperty("versionCode", r.i("versionCode", 1));
        if (r.p("force_update") != null) version.addProperty("force_update", "1".equals(r.p("force_update")) || "true".equals(r.p("force_update")));
        if (r.p("mobile") != null) {
            User u = byMobile(r.p("mobile"));
            if (u == null) return notFound();
            int profession = r.i("professionId", u.professionId);
            if (r.p("trialDaysAgo") != null) {
                int ago = r.i("trialDaysAgo", -1);
                if (ago < 0) u.trialStart.remove(profession);
                else u.trialStart.put(profession, now() - ago * DAY);
            }
            if (r.p("profession_id") != null) u.professionId = r.i("profession_id", 0);
            if (r.p("password") != null) u.password = r.p("password");
            if (r.p("buy") != null) u.packages.add(r.i("buy", -1));
        }
        return Resp.json(200, stateJson());
    }
}
