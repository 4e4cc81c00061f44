// Replacement server standing in for the app's backend: exercise sets and exam papers (learning/*, user/exercise...,
// user/exam..., user/favour). Grades submissions, keeps attempts ("versions"), the wrong-question book, favourites,
// exam auto-grading of choice questions and self-marking, all per signed-in user.
package com.bellenor.stub;

import com.bellenor.stub.Api.Attempt;
import com.bellenor.stub.Api.User;
import com.bellenor.stub.ReplacementServer.Req;
import com.bellenor.stub.ReplacementServer.Resp;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class Testify {
    static final int FAV_EXERCISE = 4, FAV_EXAM = 7;
    static final String[] LABELS = {"A", "B", "C", "D", "E", "F", "G", "H"};

    private final Api api;
    final Map<Integer, JsonObject> stores = new LinkedHashMap<Integer, JsonObject>();
    final Map<Integer, JsonObject> papers = new LinkedHashMap<Integer, JsonObject>();
    final Map<Integer, JsonObject> questions = new LinkedHashMap<Integer, JsonObject>(); // exercise question id → question
    final Map<Integer, Integer> questionStore = new LinkedHashMap<Integer, Integer>();
    final Map<Integer, JsonObject> items = new LinkedHashMap<Integer, JsonObject>();     // exam item id → item
    final Map<Integer, JsonObject> itemSection = new LinkedHashMap<Integer, JsonObject>();
    final Map<Integer, Integer> itemPaper = new LinkedHashMap<Integer, Integer>();
    JsonObject typeCodes;

    Testify(Api api) {
        this.api = api;
    }

    void load(JsonObject seed) {
        stores.clear();
        papers.clear();
        questions.clear();
        questionStore.clear();
        items.clear();
        itemSection.clear();
        itemPaper.clear();
        typeCodes = seed.getAsJsonObject("exerciseTypes");
        for (JsonElement e : seed.getAsJsonArray("stores")) {
            JsonObject s = e.getAsJsonObject();
            stores.put(s.get("id").getAsInt(), s);
            for (JsonElement q : s.getAsJsonArray("questions")) {
                questions.put(q.getAsJsonObject().get("id").getAsInt(), q.getAsJsonObject());
                questionStore.put(q.getAsJsonObject().get("id").getAsInt(), s.get("id").getAsInt());
            }
        }
        for (JsonElement e : seed.getAsJsonArray("papers")) {
            JsonObject p = e.getAsJsonObject();
            papers.put(p.get("id").getAsInt(), p);
            for (JsonElement sec : p.getAsJsonArray("sections")) {
                for (JsonElement it : sec.getAsJsonObject().getAsJsonArray("items")) {
                    int id = it.getAsJsonObject().get("id").getAsInt();
                    items.put(id, it.getAsJsonObject());
                    itemSection.put(id, sec.getAsJsonObject());
                    itemPaper.put(id, p.get("id").getAsInt());
                }
            }
        }
    }

    int storeCount(int pcId) {
        int n = 0;
        for (JsonObject s : stores.values()) if (s.get("pc").getAsInt() == pcId) n++;
        return n;
    }

    Resp handle(Req r, String p, User u) {
        if (p.equals("user/get-profession-list")) return list(professionsWith(u, false));
        if (p.equals("user/get-exam-profession-list")) return list(professionsWith(u, true));
        if (p.equals("user/exercise")) return exerciseRows(r, u, 0);
        if (p.equals("user/error-exercise")) return exerciseRows(r, u, 1);
        if (p.equals("user/favourite-exercise")) return exerciseRows(r, u, 2);
        if (p.equals("learning/exercise-store")) return exerciseRows(r, u, 9);
        if (p.equals("learning/exercise-reply")) return exerciseReply(r, u);
        if (p.equals("learning/exercise-submit") && r.method.equals("POST")) return exerciseSubmit(r, u);
        if (p.equals("learning/exercise-analysis")) return exerciseAnalysis(r, u);
        if (p.equals("user/error-exercise-item")) return exerciseItems(r, u, true);
        if (p.equals("user/favourite-exercise-item")) return exerciseItems(r, u, false);
        if (p.equals("user/favour") && r.method.equals("POST")) return favour(r, u);
        if (p.equals("user/exam")) return examRows(r, u, 3);
        if (p.equals("user/favourite-exam")) return examRows(r, u, 4);
        if (p.equals("learning/exam-paper")) return examRows(r, u, 10);
        if (p.equals("learning/exam")) return examLearning(r, u);
        if (p.equals("learning/exam-submit") && r.method.equals("POST")) return examSubmit(r, u);
        if (p.equals("learning/exam-analysis")) return examAnalysis(r, u);
        if (p.equals("learning/exam-mark") && r.method.equals("POST")) return examMark(r, u);
        if (p.equals("user/favourite-exam-item")) return favouriteExamItems(r, u);
        return null;
    }

    // ---------------------------------------------------------------------------------------------- wrappers

    static Resp data(JsonElement d) {
        JsonObject o = new JsonObject();
        o.addProperty("code", 0);
        o.addProperty("message", "ok");
        o.add("data", d);
        return Resp.json(200, o);
    }

    static Resp list(JsonArray l) {
        JsonObject o = new JsonObject();
        o.addProperty("code", 0);
        o.addProperty("message", "ok");
        o.add("list", l);
        return Resp.json(200, o);
    }

    static Resp page(Req r, List<JsonElement> all) {
        int per = Api.perPage(r);
        int page = Math.max(1, r.i("page", 1));
        int total = all.size();
        JsonArray l = new JsonArray();
        for (int i = (page - 1) * per; i < Math.min(total, page * per); i++) l.add(all.get(i));
        JsonObject d = new JsonObject();
        d.add("list", l);
        d.add("page", Api.meta(total, (total + per - 1) / per, page, per));
        return data(d);
    }

    static Resp bad(String field, String message) {
        return Resp.invalid(field, message);
    }

    JsonObject pcOf(JsonObject storeOrPaper) {
        return api.pcs.get(storeOrPaper.get("pc").getAsInt());
    }

    int professionOf(JsonObject storeOrPaper) {
        return pcOf(storeOrPaper).get("profession_id").getAsInt();
    }

    String courseName(JsonObject storeOrPaper) {
        return api.courseOf(pcOf(storeOrPaper)).get("name").getAsString();
    }

    /** The stores/papers of a course: by profession_course_id when given, else by course_id. */
    boolean ofCourse(JsonObject storeOrPaper, Req r) {
        JsonObject pc = pcOf(storeOrPaper);
        int pcId = r.i("profession_course_id", -1);
        if (pcId > 0 && api.pcs.containsKey(pcId)) return pc.get("id").getAsInt() == pcId;
        return pc.get("course_id").getAsInt() == r.i("course_id", -1) || pc.get("id").getAsInt() == r.i("course_id", -1);
    }

    private JsonArray professionsWith(User u, boolean exams) {
        Set<Integer> ids = new LinkedHashSet<Integer>();
        if (exams) {
            for (Integer pid : u.exams.keySet()) ids.add(professionOf(papers.get(pid)));
            for (String f : u.favours) if (f.startsWith(FAV_EXAM + ":")) ids.add(professionOf(papers.get(itemPaper.get(favId(f)))));
        } else {
            for (Integer sid : u.exercises.keySet()) ids.add(professionOf(stores.get(sid)));
            for (Integer q : u.wrong) ids.add(professionOf(stores.get(questionStore.get(q))));
            for (String f : u.favours) if (f.startsWith(FAV_EXERCISE + ":")) ids.add(professionOf(stores.get(questionStore.get(favId(f)))));
        }
        JsonArray a = new JsonArray();
        for (JsonObject pr : api.professions.values()) {
            if (!ids.contains(pr.get("id").getAsInt())) continue;
            JsonObject o = new JsonObject();
            o.addProperty("id", pr.get("id").getAsInt());
            o.addProperty("name", pr.get("name").getAsString());
            a.add(o);
        }
        return a;
    }

    static int favId(String f) {
        return Integer.parseInt(f.substring(f.indexOf(':') + 1));
    }

    static Attempt latest(Map<Integer, List<Attempt>> m, int id) {
        List<Attempt> l = m.get(id);
        return l == null || l.isEmpty() ? null : l.get(l.size() - 1);
    }

    static JsonArray strings(List<String> l) {
        JsonArray a = new JsonArray();
        if (l != null) for (String s : l) a.add(s);
        return a;
    }

    static List<String> toList(JsonElement e) {
        List<String> l = new ArrayList<String>();
        if (e == null || e.isJsonNull()) return l;
        if (e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) if (!x.isJsonNull()) l.add(x.getAsString());
        } else if (e.isJsonPrimitive()) {
            String s = e.getAsString();
            if (!s.isEmpty()) Collections.addAll(l, s.split(","));
        }
        return l;
    }

    /** reply = {"<id>": [..]} (string keys); anything unreadable counts as no answers. */
    static Map<Integer, List<String>> parseReply(String text) {
        Map<Integer, List<String>> m = new LinkedHashMap<Integer, List<String>>();
        if (text == null || text.trim().isEmpty()) return m;
        try {
            JsonElement e = JsonParser.parseString(text);
            if (!e.isJsonObject()) return m;
            for (Map.Entry<String, JsonElement> x : e.getAsJsonObject().entrySet()) {
                try {
                    m.put(Integer.parseInt(x.getKey().trim()), toList(x.getValue()));
                } catch (NumberFormatException ignored) {
                    // not a question id
                }
            }
        } catch (RuntimeException ignored) {
            // malformed JSON: no answers
        }
        return m;
    }

    static boolean answered(List<String> l) {
        if (l == null) return false;
        for (String s : l) if (s != null && !s.trim().isEmpty() && !s.equals("empty")) return true;
        return false;
    }

    static boolean sameSet(List<String> a, List<String> b) {
        Set<String> x = new HashSet<String>(), y = new HashSet<String>();
        for (String s : a) x.add(s.trim());
        for (String s : b) y.add(s.trim());
        x.remove("");
        return x.equals(y);
    }

    // ---------------------------------------------------------------------------------------------- exercises

    int typeCode(JsonObject q) {
        return typeCodes.get(q.get("t").getAsString()).getAsInt();
    }

    static String typeName(JsonObject q) {
        String t = q.get("t").getAsString();
        return t.equals("single") ? "单选题" : t.equals("multiple") ? "多选题" : "判断题";
    }

    JsonObject exerciseRow(JsonObject s, User u, int wrongInBook) {
        int id = s.get("id").getAsInt();
        JsonObject pc = pcOf(s);
        Attempt a = latest(u.exercises, id);
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("course_id", pc.get("course_id").getAsInt());
        o.addProperty("profession_course_id", pc.get("id").getAsInt());
        o.addProperty("course_name", courseName(s));
        o.addProperty("name", s.get("name").getAsString());
        o.addProperty("image", api.img("store", id));
        o.addProperty("exercise_total", s.getAsJsonArray("questions").size());
        int finish = 0, wrong = 0;
        if (a != null) for (int m : a.marks.values()) {
            if (m != 0) finish++;
            if (m == 2) wrong++;
        }
        o.addProperty("exercise_finish", finish);
        o.addProperty("exercise_wrong", wrongInBook >= 0 ? wrongInBook : wrong);
        o.addProperty("learning", a == null ? 0 : 1);
        o.addProperty("status", 1);
        o.addProperty("created_dt", a == null ? api.t0 : a.created);
        o.addProperty("rest_time", 0);
        o.addProperty("play_status", 0);
        o.addProperty("true_rate", a == null ? 0f : rate(a));
        return o;
    }

    static float rate(Attempt a) {
        int right = 0;
        for (int m : a.marks.values()) if (m == 1) right++;
        return a.marks.isEmpty() ? 0f : right / (float) a.marks.size();
    }

    private Resp exerciseRows(Req r, User u, int kind) {
        int profession = r.i("profession_id", 0);
        List<JsonElement> rows = new ArrayList<JsonElement>();
        for (JsonObject s : stores.values()) {
            int id = s.get("id").getAsInt();
            if (kind == 9) {
                if (!ofCourse(s, r)) continue;
            } else if (profession > 0 && professionOf(s) != profession) continue;
            int inBook = 0, favs = 0;
            for (JsonElement q : s.getAsJsonArray("questions")) {
                int qid = q.getAsJsonObject().get("id").getAsInt();
                if (u.wrong.contains(qid)) inBook++;
                if (u.favours.contains(FAV_EXERCISE + ":" + qid)) favs++;
            }
            if (kind == 0 && !u.exercises.containsKey(id)) continue;
            if (kind == 1 && inBook == 0) continue;
            if (kind == 2 && favs == 0) continue;
            rows.add(exerciseRow(s, u, kind == 1 ? inBook : -1));
        }
        return page(r, rows);
    }

    /** One question; with answers (review) or without (answering). */
    JsonObject questionJson(JsonObject q, int storeId, int order, User u, Attempt a, boolean review) {
        int id = q.get("id").getAsInt();
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("store_id", storeId);
        o.addProperty("sort_order", order);
        o.addProperty("type", typeCode(q));
        o.addProperty("type_name", typeName(q));
        o.addProperty("title", q.get("title").getAsString());
        JsonArray opts = new JsonArray();
        int i = 0;
        for (JsonElement t : q.getAsJsonArray("opts")) {
            JsonObject op = new JsonObject();
            op.addProperty("option", LABELS[i++]);
            op.addProperty("answer", t.getAsString());
            opts.add(op);
        }
        o.add("option_list", opts);
        o.addProperty("collection", u.favours.contains(FAV_EXERCISE + ":" + id) ? 1 : 0);
        if (review) {
            o.add("answer", q.getAsJsonArray("ans").deepCopy());
            o.add("my_answer", strings(a == null ? null : a.answers.get(id)));
            Integer mark = a == null ? null : a.marks.get(id);
            o.addProperty("mark", mark == null ? 0 : mark);
            o.addProperty("analysis", q.get("an").getAsString());
        }
        return o;
    }

    JsonObject storeFor(Req r) {
        return stores.get(r.i("store_id", -1));
    }

    private Resp exerciseReply(Req r, User u) {
        JsonObject s = storeFor(r);
        if (s == null) return bad("store_id", "题库不存在");
        int id = s.get("id").getAsInt();
        JsonArray list = new JsonArray();
        int order = 1;
        for (JsonElement q : s.getAsJsonArray("questions")) list.add(questionJson(q.getAsJsonObject(), id, order++, u, null, false));
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("store_id", id);
        o.addProperty("course_id", pcOf(s).get("course_id").getAsInt());
        o.addProperty("store_name", s.get("name").getAsString());
        o.add("exercise_list", list);
        o.addProperty("exercise_num", list.size());
        o.addProperty("rest_time", 0);
        o.addProperty("play_status", 0);
        return data(o);
    }

    private Resp exerciseSubmit(Req r, User u) {
        JsonObject s = storeFor(r);
        if (s == null) return bad("store_id", "题库不存在");
        int id = s.get("id").getAsInt();
        Map<Integer, List<String>> reply = parseReply(r.p("reply"));
        Attempt a = new Attempt();
        a.id = api.newId();
        a.during = Math.max(0, r.i("during", 0));
        a.created = Api.now();
        int right = 0, wrong = 0;
        for (JsonElement e : s.getAsJsonArray("questions")) {
            JsonObject q = e.getAsJsonObject();
            int qid = q.get("id").getAsInt();
            List<String> mine = reply.containsKey(qid) ? reply.get(qid) : new ArrayList<String>();
            int mark = !answered(mine) ? 0 : sameSet(mine, toList(q.get("ans"))) ? 1 : 2;
            a.answers.put(qid, mine);
            a.marks.put(qid, mark);
            if (mark == 1) {
                right++;
                u.wrong.remove(qid);
            } else if (mark == 2) {
                wrong++;
                u.wrong.add(qid);
            }
        }
        List<Attempt> l = u.exercises.get(id);
        if (l == null) u.exercises.put(id, l = new ArrayList<Attempt>());
        l.add(a);
        int sum = a.marks.size();
        JsonObject o = new JsonObject();
        o.addProperty("auto_score", sum == 0 ? 0 : Math.round(100f * right / sum));
        o.addProperty("rate", rate(a));
        o.addProperty("right", right);
        o.addProperty("wrong", wrong);
        o.addProperty("sum", sum);
        o.addProperty("version_id", a.id);
        return data(o);
    }

    private Resp exerciseAnalysis(Req r, User u) {
        JsonObject s = storeFor(r);
        if (s == null) return bad("store_id", "题库不存在");
        int id = s.get("id").getAsInt();
        Attempt a = latest(u.exercises, id);
        JsonObject row = exerciseRow(s, u, -1);
        JsonObject store = new JsonObject();
        for (String k : new String[]{"course_id", "created_dt", "exercise_finish", "exercise_total", "id", "image", "learning", "name", "play_status", "rest_time", "status"}) {
            store.add(k, row.get(k));
        }
        store.addProperty("true_rate", Math.round(row.get("true_rate").getAsFloat() * 100));
        JsonArray list = new JsonArray();
        int order = 1, right = 0, wrong = 0;
        for (JsonElement q : s.getAsJsonArray("questions")) {
            JsonObject j = questionJson(q.getAsJsonObject(), id, order++, u, a, true);
            if (j.get("mark").getAsInt() == 1) right++;
            if (j.get("mark").getAsInt() == 2) wrong++;
            list.add(j);
        }
        JsonObject v = new JsonObject();
        v.addProperty("id", a == null ? 0 : a.id);
        v.addProperty("exercise_sum", list.size());
        v.addProperty("right", right);
        v.addProperty("wrong", wrong);
        v.addProperty("true_rate", a == null ? 0f : rate(a));
        v.addProperty("during", a == null ? 0 : a.during);
        JsonObject o = new JsonObject();
        o.add("store", store);
        o.addProperty("course_name", courseName(s));
        o.add("version", v);
        o.add("exercise_list", list);
        o.addProperty("rest_time", 0);
        o.addProperty("play_status", 0);
        return data(o);
    }

    private Resp exerciseItems(Req r, User u, boolean wrongBook) {
        JsonObject s = storeFor(r);
        if (s == null) return bad("store_id", "题库不存在");
        int id = s.get("id").getAsInt();
        Attempt a = latest(u.exercises, id);
        List<JsonElement> out = new ArrayList<JsonElement>();
        int order = 1;
        for (JsonElement e : s.getAsJsonArray("questions")) {
            JsonObject q = e.getAsJsonObject();
            int qid = q.get("id").getAsInt();
            boolean keep = wrongBook ? u.wrong.contains(qid) : u.favours.contains(FAV_EXERCISE + ":" + qid);
            if (keep) out.add(questionJson(q, id, order, u, a, true));
            order++;
        }
        return page(r, out);
    }

    private Resp favour(Req r, User u) {
        int id = r.i("id", -1), type = r.i("type", -1);
        boolean known = type == FAV_EXERCISE ? questions.containsKey(id) : type == FAV_EXAM && items.containsKey(id);
        if (!known) return bad("id", "题目不存在");
        String key = type + ":" + id;
        boolean on = !u.favours.remove(key);
        if (on) u.favours.add(key);
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("type", type);
        o.addProperty("collection", on ? 1 : 0);
        return data(o);
    }

    // ---------------------------------------------------------------------------------------------- exams

    static int totalPoints(JsonObject paper) {
        int t = 0;
        for (JsonElement sec : paper.getAsJsonArray("sections")) {
            JsonObject s = sec.getAsJsonObject();
            t += s.get("score").getAsInt() * s.getAsJsonArray("items").size();
        }
        return t;
    }

    JsonObject paperJson(JsonObject p) {
        JsonObject pc = pcOf(p);
        JsonObject o = new JsonObject();
        o.addProperty("id", p.get("id").getAsInt());
        o.addProperty("course_id", pc.get("course_id").getAsInt());
        o.addProperty("profession_course_id", pc.get("id").getAsInt());
        o.addProperty("course_name", courseName(p));
        o.addProperty("name", p.get("name").getAsString());
        o.addProperty("cover_url", api.img("paper", p.get("id").getAsInt()));
        StringBuilder names = new StringBuilder();
        JsonArray types = new JsonArray();
        for (JsonElement sec : p.getAsJsonArray("sections")) {
            if (names.length() > 0) names.append(',');
            names.append(sec.getAsJsonObject().get("type_name").getAsString().replace("题", ""));
            JsonObject t = new JsonObject();
            t.addProperty("type", sec.getAsJsonObject().get("type").getAsInt());
            t.addProperty("type_name", sec.getAsJsonObject().get("type_name").getAsString());
            types.add(t);
        }
        o.addProperty("type_names", names.toString());
        o.add("question_type_list", types);
        o.addProperty("time", p.get("time").getAsInt());
        o.addProperty("total_points", totalPoints(p));
        return o;
    }

    private Resp examRows(Req r, User u, int kind) {
        int profession = r.i("profession_id", 0);
        List<JsonElement> rows = new ArrayList<JsonElement>();
        for (JsonObject p : papers.values()) {
            int id = p.get("id").getAsInt();
            if (kind == 10) {
                if (!ofCourse(p, r)) continue;
            } else if (profession > 0 && professionOf(p) != profession) continue;
            if (kind == 3 && !u.exams.containsKey(id)) continue;
            if (kind == 4) {
                boolean any = false;
                for (Map.Entry<Integer, Integer> e : itemPaper.entrySet()) {
                    if (e.getValue() == id && u.favours.contains(FAV_EXAM + ":" + e.getKey())) any = true;
                }
                if (!any) continue;
            }
            JsonObject o = paperJson(p);
            o.addProperty("learning", u.exams.containsKey(id) ? 1 : 0);
            rows.add(o);
        }
        return page(r, rows);
    }

    JsonObject paperFor(Req r) {
        return papers.get(r.i("paper_id", -1));
    }

    /** Sections with their items; answers and the user's marks only in review. onlyFavourites limits to collected items. */
    JsonArray sectionsJson(JsonObject p, User u, Attempt a, boolean review, boolean onlyFavourites) {
        JsonArray out = new JsonArray();
        for (JsonElement se : p.getAsJsonArray("sections")) {
            JsonObject sec = se.getAsJsonObject();
            int type = sec.get("type").getAsInt(), score = sec.get("score").getAsInt();
            JsonArray list = new JsonArray();
            int order = 1, mine = 0, count = 0;
            for (JsonElement ie : sec.getAsJsonArray("items")) {
                JsonObject it = ie.getAsJsonObject();
                int id = it.get("id").getAsInt();
                count++;
                boolean fav = u.favours.contains(FAV_EXAM + ":" + id);
                Integer pts = a == null ? null : a.points.get(id);
                if (pts != null) mine += pts;
                if (onlyFavourites && !fav) {
                    order++;
                    continue;
                }
                JsonObject o = new JsonObject();
                o.addProperty("id", id);
                o.addProperty("type", type);
                o.addProperty("type_name", sec.get("type_name").getAsString());
                o.addProperty("title", it.get("title").getAsString());
                o.addProperty("request", it.has("request") ? it.get("request").getAsString() : "");
                o.addProperty("sort_order", order);
                o.addProperty("rank", order++);
                JsonArray ql = new JsonArray();
                JsonArray src = it.has("opts") ? it.getAsJsonArray("opts") : it.has("subs") ? it.getAsJsonArray("subs") : new JsonArray();
                int i = 0;
                for (JsonElement t : src) {
                    JsonObject q = new JsonObject();
                    q.addProperty("number", it.has("opts") ? LABELS[i] : String.valueOf(i + 1));
                    q.addProperty("content", t.getAsString());
                    ql.add(q);
                    i++;
                }
                o.add("question_list", ql);
                o.addProperty("collection", fav ? 1 : 0);
                if (review) {
                    o.add("answer", it.getAsJsonArray("ans").deepCopy());
                    List<String> my = a == null ? null : a.answers.get(id);
                    o.add("my_answer", strings(my));
                    Integer mark = a == null ? null : a.marks.get(id);
                    o.addProperty("mark", mark == null ? 0 : mark);
                    o.addProperty("analysis", it.get("an").getAsString());
                } else {
                    o.add("answer", new JsonArray());
                    o.add("my_answer", new JsonArray());
                    o.addProperty("mark", 0);
                    o.addProperty("analysis", "");
                }
                list.add(o);
            }
            if (onlyFavourites && list.size() == 0) continue;
            JsonObject s = new JsonObject();
            s.addProperty("type", type);
            s.addProperty("type_name", sec.get("type_name").getAsString());
            s.addProperty("score", score);
            s.addProperty("total_score", score * count);
            s.addProperty("my_score", mine);
            s.addProperty("intro", sec.get("intro").getAsString());
            s.addProperty("total", "共" + count + "题,共" + score * count + "分");
            s.add("list", list);
            out.add(s);
        }
        return out;
    }

    private Resp examLearning(Req r, User u) {
        JsonObject p = paperFor(r);
        if (p == null) return bad("paper_id", "试卷不存在");
        JsonObject o = new JsonObject();
        o.add("paper", paperJson(p));
        o.add("item_list", sectionsJson(p, u, null, false, false));
        o.addProperty("rest_time", 0);
        o.addProperty("play_status", 0);
        return data(o);
    }

    private Resp examSubmit(Req r, User u) {
        JsonObject p = paperFor(r);
        if (p == null) return bad("paper_id", "试卷不存在");
        int id = p.get("id").getAsInt();
        Map<Integer, List<String>> reply = parseReply(r.p("reply"));
        Attempt a = new Attempt();
        a.id = api.newId();
        a.during = Math.max(0, r.i("during", 0));
        a.created = Api.now();
        boolean pending = false;
        for (Map.Entry<Integer, Integer> e : itemPaper.entrySet()) {
            if (e.getValue() != id) continue;
            int itemId = e.getKey();
            JsonObject it = items.get(itemId), sec = itemSection.get(itemId);
            int type = sec.get("type").getAsInt();
            List<String> mine = reply.containsKey(itemId) ? reply.get(itemId) : new ArrayList<String>();
            a.answers.put(itemId, mine);
            int mark, pts = 0;
            if (type == 1 || type == 2) {
                mark = !answered(mine) ? 0 : sameSet(mine, toList(it.get("ans"))) ? 1 : 2;
                if (mark == 1) pts = sec.get("score").getAsInt();
            } else {
                mark = answered(mine) ? 3 : 0; // 3 = waits for self-marking
                pending |= mark == 3;
            }
            a.marks.put(itemId, mark);
            a.points.put(itemId, pts);
        }
        a.selfMark = pending ? 0 : 1;
        List<Attempt> l = u.exams.get(id);
        if (l == null) u.exams.put(id, l = new ArrayList<Attempt>());
        l.add(a);
        JsonObject o = new JsonObject();
        o.addProperty("version_id", a.id);
        o.addProperty("self_mark", a.selfMark);
        o.addProperty("auto_score", sum(a.points.values()));
        return data(o);
    }

    static int sum(Iterable<Integer> v) {
        int s = 0;
        for (int x : v) s += x;
        return s;
    }

    private Resp examAnalysis(Req r, User u) {
        JsonObject p = paperFor(r);
        if (p == null) return bad("paper_id", "试卷不存在");
        Attempt a = latest(u.exams, p.get("id").getAsInt());
        int right = 0, wrong = 0;
        if (a != null) for (int m : a.marks.values()) {
            if (m == 1 || m == 5) right++;
            if (m == 2 || m == 4) wrong++;
        }
        int total = totalPoints(p), mine = a == null ? 0 : sum(a.points.values());
        JsonObject o = new JsonObject();
        o.add("paper", paperJson(p));
        o.addProperty("version_id", a == null ? 0 : a.id);
        o.addProperty("self_mark", a == null ? 1 : a.selfMark);
        o.addProperty("during", a == null ? 0 : a.during);
        o.addProperty("auto_score", mine);
        o.addProperty("full", total);
        o.addProperty("right", right);
        o.addProperty("wrong", wrong);
        o.addProperty("rate", total == 0 ? 0f : mine / (float) total);
        o.addProperty("deduct", total - mine);
        o.addProperty("self_score", 0);
        o.add("item_list", sectionsJson(p, u, a, true, false));
        o.addProperty("rest_time", 0);
        o.addProperty("play_status", 0);
        return data(o);
    }

    private Resp examMark(Req r, User u) {
        int versionId = r.i("version_id", -1);
        Attempt a = null;
        for (List<Attempt> l : u.exams.values()) for (Attempt x : l) if (x.id == versionId) a = x;
        if (a == null) return bad("version_id", "答题记录不存在");
        if (a.selfMark == 1) return bad("scores", "评分提交后将不可修改");
        JsonObject scores = null;
        try {
            JsonElement e = JsonParser.parseString(r.p("scores") == null ? "{}" : r.p("scores"));
            if (e.isJsonObject()) scores = e.getAsJsonObject();
        } catch (RuntimeException ignored) {
            // unreadable scores count as 0
        }
        for (Map.Entry<Integer, Integer> e : a.marks.entrySet()) {
            if (e.getValue() != 3) continue;
            int itemId = e.getKey();
            int cap = itemSection.get(itemId).get("score").getAsInt();
            int pts = 0;
            JsonElement v = scores == null ? null : scores.get(String.valueOf(itemId));
            if (v != null && v.isJsonPrimitive()) {
                try {
                    pts = (int) Math.round(Double.parseDouble(v.getAsString().trim()));
                } catch (NumberFormatException ignored) {
                    pts = 0;
                }
            }
            pts = Math.max(0, Math.min(cap, pts));
            a.points.put(itemId, pts);
            e.setValue(pts > 0 ? 5 : 4);
        }
        a.selfMark = 1;
        JsonObject o = new JsonObject();
        o.addProperty("version_id", a.id);
        o.addProperty("self_mark", 1);
        o.addProperty("score", sum(a.points.values()));
        return data(o);
    }

    private Resp favouriteExamItems(Req r, User u) {
        JsonObject p = paperFor(r);
        if (p == null) return bad("paper_id", "试卷不存在");
        JsonObject o = new JsonObject();
        o.add("item_list", sectionsJson(p, u, latest(u.exams, p.get("id").getAsInt()), true, true));
        return data(o);
    }
}
