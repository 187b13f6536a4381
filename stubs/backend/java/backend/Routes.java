/*
 * Stand-in backend's route table: each endpoint path of the app's Retrofit services (all four
 * generations) and the handler that computes its answer from the store and the request.
 */
package backend;

import static backend.Backend.Fail;
import static backend.Backend.Page;
import static backend.Backend.Raw;
import static backend.Backend.Req;
import static backend.Backend.arr;
import static backend.Backend.obj;
import static backend.Backend.on;
import static backend.Backend.rows;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import javax.imageio.ImageIO;

final class Routes {
    private static final String[] WEEK = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
    /** The stand-in server's Alipay signing key (RSA2), made on the first authorisation request, not at start. */
    private static final class AlipayKey {
        /**
         * The nested holder class makes the pair on its first use, as a fresh random 2048-bit key
         * for each JVM. Alipay checks an app authorisation sign against the public key the
         * merchant gave it, so signs from this key have the real form but would not verify there.
         */
        static final java.security.KeyPair PAIR;

        static {
            try {
                java.security.KeyPairGenerator g = java.security.KeyPairGenerator.getInstance("RSA");
                g.initialize(2048);
                PAIR = g.generateKeyPair();
            } catch (java.security.NoSuchAlgorithmException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    private Routes() {
    }

    static Store s() {
        return Backend.store;
    }

    static JsonObject cfg(String name) {
        return s().config.getAsJsonObject(name);
    }

    /** The book of the request: book_id, bookId or the book part of a content id. */
    static String bookId(Req r) {
        String id = r.any("book_id", "bookId", "bookid", "id");
        if (id.isEmpty()) throw new Fail(10404, "缺少书籍");
        s().book(id);
        return id;
    }

    /** B's audio chapters (book/bookInfoChapter, audio/audiosource): each names its chapter_id, with its sort, play_url,
     *  duration and lock by the server config (free before audio_free_ad_num, unlocked by an ad before audio_chapter_unlock_num, else VIP). */
    static JsonObject audioChapter(Req r, String bookId, int order) {
        JsonObject c = BookCity.chapter(r, bookId, order);
        c.addProperty("sort", order);
        return c;
    }

    /** The chapter order of the request: content_id, order or chapter order; 0 when none. */
    static int order(Req r, String bookId) {
        int o = Store.order(bookId, r.any("content_id", "contentId", "chapterId", "chapter_id"));
        return o > 0 ? o : r.num("order", r.num("sort", r.num("chapter_order", 0)));
    }

    /** Ids given as "a,b", as a JSON array of ids, or as a JSON array of objects with an id or book_id. */
    static List<String> ids(String list) {
        List<String> l = new ArrayList<>();
        if (list.trim().startsWith("[")) {
            for (JsonElement e : com.google.gson.JsonParser.parseString(list).getAsJsonArray())
                l.add(e.isJsonObject() ? str(e.getAsJsonObject(), e.getAsJsonObject().has("book_id") ? "book_id" : e.getAsJsonObject().has("contentId") ? "contentId" : "id") : e.getAsString());
            return l;
        }
        for (String id : list.split(",")) if (!id.trim().isEmpty()) l.add(id.trim());
        return l;
    }

    /** Books of the request's site (1 male, 2 female) and category, all when neither is given. */
    static List<String> filtered(Req r) {
        String site = r.any("site", "sex", "channel", "gender");
        String cat = r.any("category_id_1", "category_id", "categoryId", "class_id");
        List<String> l = new ArrayList<>();
        for (JsonObject b : s().books.values()) {
            if ((site.equals("1") || site.equals("2")) && !site.equals(b.get("site").getAsString())) continue;
            if (!cat.isEmpty() && !cat.equals(b.get("category_id_1").getAsString()) && !cat.equals(b.get("category_id_2").getAsString())) continue;
            l.add(b.get("book_id").getAsString());
        }
        return l;
    }

    static List<String> sorted(List<String> ids, String field) {
        ids.sort(Comparator.comparingDouble((String id) -> s().book(id).get(field).getAsDouble()).reversed());
        return ids;
    }

    static List<JsonObject> views(List<String> ids, Req r) {
        List<JsonObject> l = s().bookViews(ids, r.user(), r.host);
        // B's book mall (bookmall/*) reads each book's category as an object
        if (r.path.startsWith("bookmall/"))
            for (JsonObject v : l) v.add("category", obj("category_id", str(v, "category_id_1"), "name", str(v, "category_name_1"), "short_name", str(v, "category_name_1")));
        // B's ranking rows show the score as value-unit ("9.1-分")
        if (r.path.equals("bookmall/recommendBookList")) for (JsonObject v : l) v.addProperty("score", str(v, "score") + "-分");
        // B's audio books (reader/mikeaudio) read it as the book's two category labels
        if (r.path.equals("reader/mikeaudio"))
            for (JsonObject v : l) v.add("category", obj("name", str(v, "category_name_1"),
                    "category_1", obj("name", str(v, "category_name_1"), "short_name", str(v, "category_name_1")),
                    "category_2", obj("name", str(v, "category_name_2"), "short_name", str(v, "category_name_2"))));
        return l;
    }

    /** Every book but the request's own, for the "more books" places. */
    static List<String> others(Req r) {
        List<String> l = new ArrayList<>(s().books.keySet());
        l.remove(r.any("book_id", "bookId"));
        return l;
    }

    static List<String> recent(Store.User u) {
        List<String> l = new ArrayList<>(u.reads.keySet());
        java.util.Collections.reverse(l);
        return l;
    }

    static void read(Store.User u, String bookId, int order) {
        JsonObject c = s().chapterView(bookId, Math.max(order, 1), false);
        u.reads.remove(bookId);
        u.reads.put(bookId, obj("content_id", c.get("content_id"), "order", c.get("order"), "title", c.get("title"), "read_time", Store.now()));
    }

    static JsonObject log(Req r) {
        JsonObject l = obj("path", r.path, "params", r.p, "time", Store.now());
        s().logs.add(l);
        return l;
    }

    static JsonObject commentView(JsonObject c, Store.User u) {
        JsonObject v = c.deepCopy();
        v.remove("likes");
        int likes = c.getAsJsonArray("likes").size();
        boolean liked = c.getAsJsonArray("likes").contains(new com.google.gson.JsonPrimitive(u.id()));
        v.addProperty("total_like_num", String.valueOf(likes));
        v.addProperty("is_like", liked ? "1" : "0");
        int replies = 0;
        for (JsonObject o : s().comments) if (c.get("id").getAsString().equals(str(o, "parent_id"))) replies++;
        v.addProperty("total_comment_num", String.valueOf(replies));
        // Both avatar fields are always empty, even for a writer who set headimgurl through
        // app/user/edit, where a real comment list carries each writer's picture.
        v.addProperty("headimgurl", "");
        v.addProperty("head_url", "");
        v.addProperty("nick_name", str(c, "nickname"));
        v.addProperty("create_time", str(c, "createtime"));
        return v;
    }

    /** B's comment row: its writer as userInfo, replies asked by page (children empty, is_more while it has replies; childPage 1, as Page reads page 0 as 1). */
    static JsonObject bRow(JsonObject v, Req r) {
        v.add("userInfo", obj("user_id", str(v, "user_id"), "nickname", str(v, "nickname"), "headimgurl", "", "is_follow", r.user().flags.contains("follow:" + str(v, "user_id")) ? 1 : 0));
        v.add("children", new JsonArray());
        v.addProperty("is_more", !"0".equals(str(v, "total_comment_num")));
        v.addProperty("childPage", 1);
        return v;
    }

    /** B's comment list: its rows as bRow, and is_more and num (the replies' count) for a reply page. */
    static JsonObject bRows(List<JsonObject> l, Req r) {
        for (JsonObject v : l) bRow(v, r);
        Page p = new Page(l, r);
        JsonObject o = rows(p);
        o.addProperty("is_more", p.page * p.num < p.total);
        o.addProperty("num", p.total);
        o.addProperty("current", p.page);
        return o;
    }

    static String str(JsonObject o, String f) {
        return o.has(f) && !o.get(f).isJsonNull() ? o.get(f).getAsString() : "";
    }

    /** Compares two version names part by part as numbers (2.0.10 comes after 2.0.9). */
    static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0, c; i < Math.max(x.length, y.length); i++)
            if ((c = Long.compare(versionPart(x, i), versionPart(y, i))) != 0) return c;
        return 0;
    }

    private static long versionPart(String[] parts, int i) {
        String digits = i < parts.length ? parts[i].replaceAll("\\D", "") : "";
        return digits.isEmpty() ? 0 : Long.parseLong(digits);
    }

    /** Comments matching the given fields ("" matches only an empty field), newest first. */
    static List<JsonObject> comments(Req r, String bookId, String contentId, String paragraph, String parent) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject c : s().comments) {
            if (!bookId.equals(str(c, "book_id")) || !parent.equals(str(c, "parent_id"))) continue;
            if (contentId != null && !contentId.equals(str(c, "content_id"))) continue;
            if (paragraph != null && !paragraph.equals(str(c, "paragraph_index"))) continue;
            l.add(0, commentView(c, r.user()));
        }
        return l;
    }

    /** A page of comments from offset next_redis_pos; the answer's next_redis_pos is "0" after the last. */
    static Page commentPage(List<JsonObject> all, Req r, String bookId, String contentId) {
        int offset = Math.max(0, r.num("next_redis_pos", 0)), size = Math.max(1, r.num("size", r.num("num", 10)));
        Page p = new Page(all, offset, size);
        String next = offset + size < all.size() ? String.valueOf(offset + size) : "0";
        p.extra.addProperty("cur_redis_pos", String.valueOf(offset));
        p.extra.addProperty("next_redis_pos", next);
        p.extra.addProperty("cur_redis_end", "0".equals(next) ? "1" : "0");
        int book = 0, chapter = 0;
        for (JsonObject c : s().comments) {
            if (!bookId.equals(str(c, "book_id")) || !str(c, "parent_id").isEmpty()) continue;
            if (str(c, "content_id").isEmpty()) book++;
            else if (str(c, "content_id").equals(contentId)) chapter++;
        }
        p.extra.addProperty("book_comment_num", String.valueOf(book));
        p.extra.addProperty("chapter_comment_num", String.valueOf(chapter));
        return p;
    }

    static JsonObject comment(String id) {
        for (JsonObject c : s().comments) if (id.equals(str(c, "id"))) return c;
        throw new Fail(1, "评论不存在");
    }

    static JsonObject addComment(Req r) {
        String content = r.any("content", "comment_content").trim();
        if (content.isEmpty()) throw new Fail(1, "评论内容不能为空");
        Store.User u = r.user();
        JsonObject c = obj("id", String.valueOf(1000 + s().nextId++), "book_id", bookId(r), "user_id", u.id(),
                "nickname", u.info.get("nickname").getAsString(), "content", content, "content_id", r.any("content_id", "contentId"),
                "paragraph_index", r.any("paragraph_index", "paragraphIndex"), "paragraph", r.str("paragraph"),
                "parent_id", "0".equals(r.any("parent_id", "parentId")) ? "" : r.any("parent_id", "parentId"), "comment_type", r.str("comment_type", "1".equals(r.str("is_book_comment")) ? "2" : "1"), "createtime", Store.now(), "likes", new ArrayList<>());
        s().comments.add(c);
        return commentView(c, u);
    }

    static JsonObject likeComment(Req r) {
        JsonObject c = comment(r.any("comment_id", "commentId", "id"));
        com.google.gson.JsonPrimitive me = new com.google.gson.JsonPrimitive(r.user().id());
        if (!c.getAsJsonArray("likes").remove(me)) c.getAsJsonArray("likes").add(me);
        return commentView(c, r.user());
    }

    static JsonObject todayRead(Store.User u) {
        JsonObject rb = cfg("read_beans");
        int max = rb.get("max_today_beans_num").getAsInt();
        int minutes = u.readSeconds.getOrDefault(Store.today(), 0) / 60;
        int beans = Math.min(max, minutes / rb.get("per_minutes").getAsInt() * rb.get("beans").getAsInt());
        return obj("day_beans", String.valueOf(beans), "max_today_beans_num", String.valueOf(max), "p_beans", rb.get("beans").getAsString(),
                "day_minute", minutes, "read_time", String.valueOf(minutes));
    }

    /** Adds reading time for today and pays the beans it earns, up to the day's most. */
    static JsonObject addReadTime(Store.User u, int seconds) {
        int before = todayRead(u).get("day_beans").getAsInt();
        u.readSeconds.merge(Store.today(), seconds, Integer::sum);
        JsonObject now = todayRead(u);
        if (now.get("day_beans").getAsInt() > before) u.addBeans(now.get("day_beans").getAsInt() - before, "阅读奖励");
        JsonObject t = task(reqOf("task_sign", "read_book"));
        if (u.readSeconds.get(Store.today()) >= t.get("read_x_seconds").getAsInt()) completeTask(u, t);
        return now;
    }

    static JsonObject task(Req r) {
        String key = r.any("task_sign", "task_id", "taskId", "id");
        for (JsonElement t : s().config.getAsJsonArray("tasks")) {
            JsonObject o = t.getAsJsonObject();
            if (key.equals(str(o, "task_sign")) || key.equals(str(o, "d_task_sign")) || key.equals(str(o, "task_id"))) return o;
        }
        throw new Fail(1, "任务不存在");
    }

    static List<JsonObject> tasks(Store.User u) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement t : s().config.getAsJsonArray("tasks")) {
            JsonObject o = t.getAsJsonObject().deepCopy();
            String id = o.get("task_id").getAsString();
            int done = u.taskDone.getOrDefault(id, 0);
            o.addProperty("task_complated_num", done);
            o.addProperty("task_status", u.taskPaid.contains(id) ? 2 : done >= o.get("task_num").getAsInt() ? 1 : 0);
            o.addProperty("id", id);
            l.add(o);
        }
        return l;
    }

    static JsonObject completeTask(Store.User u, JsonObject t) {
        String id = t.get("task_id").getAsString();
        u.taskDone.put(id, Math.min(t.get("task_num").getAsInt(), u.taskDone.getOrDefault(id, 0) + 1));
        return t;
    }

    /** A task step whose beans the step itself paid: a done task then has nothing left to receive. */
    static void completePaidTask(Store.User u, String sign) {
        JsonObject t = completeTask(u, task(reqOf("task_sign", sign)));
        if (u.taskDone.get(t.get("task_id").getAsString()) >= t.get("task_num").getAsInt()) u.taskPaid.add(t.get("task_id").getAsString());
    }

    static String receiveTask(Store.User u, JsonObject t) {
        String id = t.get("task_id").getAsString();
        if (u.taskDone.getOrDefault(id, 0) < t.get("task_num").getAsInt()) throw new Fail(1, "任务未完成");
        if (!u.taskPaid.add(id)) throw new Fail(1, "奖励已领取");
        u.addBeans(t.get("task_amount").getAsInt(), t.get("task_title").getAsString());
        return String.valueOf(t.get("task_amount").getAsInt());
    }

    /** This week's days (Sunday first) with the beans of each and whether the user signed in. */
    static List<JsonObject> week(Store.User u) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, 1 - c.get(Calendar.DAY_OF_WEEK));
        List<JsonObject> l = new ArrayList<>();
        for (int i = 0; i < 7; i++) {
            String day = new java.text.SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
            int beans = s().config.getAsJsonArray("sign_in_beans").get(i).getAsInt();
            boolean signed = u.signDays.contains(day);
            l.add(obj("week", i + 1, "week_str", WEEK[i], "beans", beans, "signin", signed ? 1 : 0, "date", day, "is_sign_in", signed ? "1" : "0",
                    "is_today", day.equals(Store.today()) ? "1" : "0"));
            // A's sign-in calendar reads each day as title, coin and day, and today's state from every entry
            JsonObject a = l.get(l.size() - 1);
            a.addProperty("title", WEEK[i]);
            a.addProperty("coin", String.valueOf(beans));
            a.addProperty("day", i + 1);
            a.addProperty("today_sign_in", u.signDays.contains(Store.today()) ? 1 : 0);
            a.addProperty("continue_day", streak(u));
            a.addProperty("feed_num", beans); // D's day strip
            c.add(Calendar.DAY_OF_MONTH, 1);
        }
        return l;
    }

    static int streak(Store.User u) {
        return streak(u, Calendar.getInstance());
    }

    /** The days signed in a row up to the given day. */
    static int streak(Store.User u, Calendar c) {
        int n = 0;
        while (u.signDays.contains(new java.text.SimpleDateFormat("yyyy-MM-dd").format(c.getTime()))) {
            n++;
            c.add(Calendar.DAY_OF_MONTH, -1);
        }
        return n;
    }

    /** The streak still open: the days signed in a row up to today, or up to yesterday while today is unsigned. */
    static int openStreak(Store.User u) {
        Calendar c = Calendar.getInstance();
        if (!u.signDays.contains(Store.today())) c.add(Calendar.DAY_OF_MONTH, -1);
        return streak(u, c);
    }

    static JsonObject signIn(Req r) {
        Store.User u = r.user();
        // D's strip and B's (makemoney/add, paid from B's own table) are streaks: the n-th day pays the n-th beans,
        // the seventh's from then on; the others go by weekday
        boolean b = r.path.equals("makemoney/add");
        int day = b || r.path.startsWith("app/doudouv43x/") ? Math.min(openStreak(u), 6) : Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1;
        if (!u.signDays.add(Store.today())) throw new Fail(1, "今天已经签到过了");
        int beans = s().config.getAsJsonArray(b ? "b_sign_in_beans" : "sign_in_beans").get(day).getAsInt();
        u.addBeans(beans, "签到");
        completePaidTask(u, "sign_in");
        return obj("week", day + 1, "week_str", WEEK[day], "beans", beans, "signin", 1, "continue_day", streak(u), "day_beans", String.valueOf(beans), "coin", beans, "feed_num", beans,
                "beans_balance", u.info.get("beans_balance"));
    }

    /** D's strip: the streak's seven days, the days signed in a row done, the seventh ("7天+") left for today while it is unsigned. */
    static JsonObject signInfo(Store.User u) {
        int day = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        boolean today = u.signDays.contains(Store.today());
        int signed = Math.min(openStreak(u), today ? 7 : 6);
        List<JsonObject> strip = new ArrayList<>();
        for (int i = 0; i < 7; i++) strip.add(obj("week", i + 1, "signin", i < signed ? 1 : 0, "feed_num", s().config.getAsJsonArray("sign_in_beans").get(i)));
        return obj("lists", strip, "other", obj("current_time", System.currentTimeMillis() / 1000, "num", String.valueOf(u.signDays.size()),
                "continue_day", streak(u), "week", day, "is_today_sign", u.signDays.contains(Store.today()) ? 1 : 0));
    }

    static Req reqOf(String... kv) {
        Req q = new Req("GET", "", "");
        for (int i = 0; i < kv.length; i += 2) q.p.put(kv[i], kv[i + 1]);
        return q;
    }

    static JsonObject userData(Store.User u) {
        JsonObject d = u.info.deepCopy();
        d.addProperty("nick_name", str(u.info, "nickname"));
        d.addProperty("head_url", str(u.info, "headimgurl"));
        int fans = 0;
        for (Store.User o : s().users.values()) if (o.flags.contains("follow:" + u.id())) fans++;
        d.addProperty("fans_num", String.valueOf(fans));
        int follows = 0;
        for (String f : u.flags) if (f.startsWith("follow:")) follows++;
        d.addProperty("follow_num", String.valueOf(follows));
        d.addProperty("day_minute", u.readSeconds.getOrDefault(Store.today(), 0) / 60);
        int total = 0;
        for (int v : u.readSeconds.values()) total += v;
        d.addProperty("total_minute", total / 60);
        d.getAsJsonObject("ad").addProperty("cur_time", System.currentTimeMillis() / 1000);
        d.add("account_info", obj("beans_balance", u.info.get("beans_balance"), "rmb_balance", u.info.get("rmb_balance"), "total_beans", u.info.get("total_beans")));
        // B's space switch: is the user's space open to friends (the space setting's user_flag)
        d.addProperty("is_open", u.info.has("space") ? str(u.info.getAsJsonObject("space"), "user_flag") : "1");
        d.addProperty("is_weChar", u.flags.contains("wechat") ? "1" : "0"); // B: has the user bound WeChat ("0" not)
        return d;
    }

    static JsonObject share(Req r) {
        String id = r.any("book_id", "bookId");
        String title = id.isEmpty() ? "好书推荐" : s().book(id).get("book_title").getAsString();
        String url = "http://" + r.host + "/share?book_id=" + id + "&user_id=" + r.user().id();
        String img = "http://" + r.host + "/cover/" + (id.isEmpty() ? "1001" : id) + ".png";
        return obj("title", title, "text", id.isEmpty() ? "一起来读书" : s().book(id).get("book_intro").getAsString(), "title_url", url,
                "url", url, "site_url", url, "img_url", img, "logo", img, "site", "书城", "share_type", r.str("share_type"));
    }

    static JsonObject messageView(JsonObject m, Store.User u) {
        JsonObject v = m.deepCopy();
        boolean read = u.readMessages.contains(m.get("id").getAsString());
        v.addProperty("message_id", m.get("id").getAsString());
        v.addProperty("is_read", read ? 1 : 0);
        v.addProperty("state", read ? 1 : 0);
        v.addProperty("mType", str(m, "type"));
        v.addProperty("jump_url", "");
        return v;
    }

    static List<JsonObject> messages(Store.User u) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement m : s().config.getAsJsonArray("messages"))
            if (!u.readMessages.contains("del:" + m.getAsJsonObject().get("id").getAsString())) l.add(messageView(m.getAsJsonObject(), u));
        return l;
    }

    static int unread(Store.User u) {
        int n = 0;
        for (JsonObject m : messages(u)) if (m.get("is_read").getAsInt() == 0) n++;
        return n;
    }

    static Object importBooks(Req r) {
        if (r.str("localBookList").isEmpty()) return importBook(r);
        List<JsonObject> added = new ArrayList<>();
        for (JsonElement e : com.google.gson.JsonParser.parseString(r.str("localBookList")).getAsJsonArray()) {
            Req one = reqOf();
            one.p.put("user_id", r.user().id());
            for (Map.Entry<String, JsonElement> f : e.getAsJsonObject().entrySet()) one.p.put(f.getKey(), f.getValue().getAsString());
            added.add(importBook(one));
        }
        return added;
    }

    static JsonObject importBook(Req r) {
        Store.User u = r.user();
        String key = r.any("hash_key", "hashKey", "address", "link", "bookId", "id");
        if (key.isEmpty()) throw new Fail(1, "缺少书籍");
        JsonObject b = u.imports.computeIfAbsent(key, k -> obj("hash_key", k, "id", k, "createtime", Store.now(), "spend", "0"));
        for (String f : new String[]{"net_name", "bookName", "book_name", "local_name", "address", "file_type", "link", "link_type", "collect_title", "file_size", "book_img"})
            if (!r.str(f).isEmpty()) b.addProperty(f, r.str(f));
        if (!b.has("net_name")) b.addProperty("net_name", r.any("bookName", "local_name", "collect_title", "link"));
        return b;
    }

    static JsonObject importOf(Req r) {
        JsonObject b = r.user().imports.get(r.any("hash_key", "hashKey", "bookId", "id"));
        if (b == null) throw new Fail(1, "书籍不存在");
        return b;
    }

    static String code(Req r) {
        String phone = r.any("phone", "mobile");
        if (!phone.matches("1\\d{10}")) throw new Fail(1, "手机号格式不正确");
        // No text or voice message is sent, unlike a real code route. The four-digit, zero-padded
        // code is only kept in store.codes under the phone, and a newer request replaces it. The
        // answer is empty, and tests read the code back through backend/sms.
        String code = String.format("%04d", new Random().nextInt(10000));
        s().codes.put(phone, code);
        return "";
    }

    static void checkCode(Req r) {
        String phone = r.any("phone", "mobile");
        if (!r.any("code", "captcha", "verifyCode").equals(s().codes.get(phone))) throw new Fail(1, "验证码错误");
        s().codes.remove(phone);
    }

    /** The reading-time board (top_type 1) or the cash board (2, cash in cents), ranked. */
    static List<JsonObject> board(Req r) {
        List<JsonObject> l = new ArrayList<>();
        for (Store.User o : s().users.values())
            l.add(obj("user_id", o.id(), "nickname", o.info.get("nickname"), "beans", o.info.get("total_beans").getAsInt(), "headimgurl", "",
                    "min", userData(o).get("total_minute").getAsInt(), "rmb_balance", Math.round(o.info.get("rmb_balance").getAsFloat() * 100)));
        String by = "2".equals(r.str("top_type")) ? "rmb_balance" : "min";
        l.sort(Comparator.comparingInt((JsonObject o) -> o.get(by).getAsInt()).reversed());
        for (int i = 0; i < l.size(); i++) l.get(i).addProperty("top_rank", String.valueOf(i + 1));
        return l;
    }

    /** Whole days since a "yyyy-MM-dd HH:mm:ss" time (a reader's age in the club). */
    static long days(String time) {
        try {
            return (System.currentTimeMillis() - new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time).getTime()) / 86400000L;
        } catch (java.text.ParseException e) {
            return 0;
        }
    }

    /** The user that owns this phone number: the caller, who gets the number if no one has it. */
    static Store.User phoneUser(Req r) {
        String phone = r.any("phone", "mobile");
        for (Store.User o : s().users.values()) if (phone.equals(str(o.info, "phone"))) return o;
        Store.User u = r.user();
        u.info.addProperty("phone", phone);
        u.info.addProperty("is_new_user", "0");
        return u;
    }

    static Raw cover(Req r) throws Exception {
        String id = r.path.replaceAll(".*/|\\.png$", "");
        // Covers are drawn on each request, not stored. Each is a flat 60 by 80 PNG in the colour
        // of the book's color field, where a book server would send the cover art itself.
        BufferedImage img = new BufferedImage(60, 80, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = img.createGraphics();
        g.setColor(Color.decode(s().book(id).get("color").getAsString()));
        g.fillRect(0, 0, 60, 80);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return new Raw(out.toByteArray(), "image/png");
    }

    static String png64(int width, int height, String color) throws Exception {
        BufferedImage img = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = img.createGraphics();
        g.setColor(Color.decode(color));
        g.fillRect(0, 0, width, height);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return java.util.Base64.getEncoder().encodeToString(out.toByteArray());
    }

    static void register() {
        System.setProperty("java.awt.headless", "true");
        for (String id : new Store().books.keySet()) on("cover/" + id + ".png", Routes::cover);

        // ---- for tests in other Robolectric sandboxes of this JVM (Backend.reset, Backend.smsCode)
        on("backend/reset", r -> {
            Backend.store = new Store();
            return null;
        });
        on("backend/sms", r -> s().codes.get(r.str("phone")));

        // ---- start, config and ads
        on("app/doudouv41x/appadnewconfig/adlistv4 yd/appad/applists yd/appad/adlist app/appadconfig/adlist ad/adConfigBeanList", r -> {
            boolean adFree = r.user().adFree();
            List<JsonObject> l = new ArrayList<>();
            for (JsonElement e : s().config.getAsJsonArray("ads")) {
                JsonObject a = e.getAsJsonObject().deepCopy();
                // B numbers its positions on its own (1 splash, 2 splash on return): those entries are B's list's alone
                if (a.has("b_only") && !r.path.equals("ad/adConfigBeanList")) continue;
                if (!r.str("ad_position").isEmpty() && !r.str("ad_position").equals(str(a, "ad_position"))) continue;
                if (adFree && "1".equals(str(a, "vip_close"))) a.addProperty("is_close", "1");
                a.addProperty("channel_id", r.str("channel_id"));
                a.addProperty("app_id", r.str("app_id"));
                l.add(a);
            }
            return l;
        });
        on("app/doudouv41x/switchcraft/config appConfig/serverAppConfig yd/app/istestappversion", r -> cfg("switches"));
        on("app/userstart/add appConfig/appStartUp", r -> {
            log(r);
            JsonObject ad = r.user().info.getAsJsonObject("ad");
            return obj("ad_end_time", str(ad, "ad_end_time"), "ad_status", str(ad, "ad_status"), "user_id", r.user().id());
        });
        on("yd/user/app user/check", r -> {
            String device = r.any("device_id", "deviceId", "imei");
            Store.User named = r.path.equals("user/check") ? s().users.get(r.any("user_id", "userId", "uid")) : null;
            // B's start keeps an account logged in by phone; yd/user/app registers the device, which gets its own user
            Store.User u = device.isEmpty() ? r.user() : named != null && !str(named.info, "phone").isEmpty() ? named : s().deviceUser(device);
            JsonObject v = u.info.deepCopy();
            v.addProperty("userId", u.id());
            v.addProperty("token", "t" + u.id());
            v.addProperty("is_new", str(u.info, "is_new_user"));
            v.addProperty("islogin", str(u.info, "phone").isEmpty() ? "0" : "200"); // 200: logged in, as B's and D's one MMKVUserManager counts it
            v.addProperty("preference_id", str(u.info, "sex"));
            return v;
        });
        on("app/version/check yd/version/check version/new", r -> {
            JsonObject v = cfg("version").deepCopy();
            // a stated code is compared with the latest's code, a stated name (D's and B's) with its name
            String code = r.any("version_code", "versionCode").replaceAll("\\D", ""), name = r.any("version_name", "version");
            boolean current = code.isEmpty() ? name.isEmpty() || compareVersions(name, str(v, "upgrade_version")) >= 0 : Long.parseLong(code) >= v.get("upgrade_number").getAsLong();
            if (current && !r.path.equals("yd/version/check")) return null; // no newer version; A compares the codes itself
            v.addProperty("upgrade_download_url", "http://" + r.host + "/app.apk");
            v.addProperty("version_number", str(v, "upgrade_version"));
            v.addProperty("realese_url", str(v, "upgrade_download_url"));
            v.addProperty("notes", str(v, "upgrade_desc"));
            return v;
        });
        on("app/user/modifysex yd/user/appsex userpreference/firstSelectPreferenceId", r -> {
            String sex = r.any("sex", "gender", "preferenceId", "site");
            if (!sex.equals("1") && !sex.equals("2")) throw new Fail(1, "性别参数错误");
            Store.User u = r.user();
            u.info.addProperty("sex", sex);
            u.info.addProperty("user_sex", sex);
            u.info.addProperty("select_preference", "1");
            return r.path.startsWith("userpreference/") ? sex : u.info; // B reads its data as text, the others the user
        });
        on("app/user/sex_preference", r -> obj("choice_sex_preference", r.user().info.has("select_preference") ? "1" : "0", "url", ""));
        on("userpreference/isSelectPreferenceV521", r -> obj("is_select_preference", r.user().info.has("select_preference") ? 1 : 0)); // no jump: the first start offers the sex choice
        on("userpreference/freeAdConfig", r -> r.user().info.getAsJsonObject("ad"));
        on("yd/exceptionlog/logswitch", r -> obj("switch", cfg("switches").get("log_switch"), "is_open", cfg("switches").get("log_switch")));
        on("yd/exceptionlog/report", r -> obj("id", String.valueOf(s().logs.indexOf(log(r)) + 1)));
        // The token is the hex hash code of "t" plus the user id, so a user gets the same value on
        // every call, and nothing in this file checks it, unlike a token the server issues.
        // expire_time is just an hour after now.
        on("saf/user/token", r -> obj("token", Integer.toHexString(("t" + r.user().id()).hashCode()), "expire_time", System.currentTimeMillis() / 1000 + 3600));
        on("app/apppopup/popupv3", r -> {
            Store.User u = r.user();
            boolean seen = u.readMessages.contains("popup:" + Store.today());
            u.readMessages.add("popup:" + Store.today());
            return seen ? null : obj("id", "1", "title", "今日推荐", "img_url", "http://" + r.host + "/cover/1002.png", "jump_url", "client://renmelio/main", "type_name", r.str("type_name"));
        });
        on("app/doudouv4/bookcaseicon/case_icon app/free_vip/ruler_descriptions app/doudouv4/bookcaseicon/get_icon app/doudouv42x/appconfig/my_icon", r -> {
            String place = r.path.contains("case_icon") || r.path.contains("ruler") ? "case_icon" : r.path.substring(r.path.lastIndexOf('/') + 1);
            List<JsonObject> l = new ArrayList<>();
            for (JsonElement e : s().config.getAsJsonArray("icons"))
                if (place.equals(str(e.getAsJsonObject(), "place")) && (r.str("type_id").isEmpty() || r.str("type_id").equals(str(e.getAsJsonObject(), "type_id")))) l.add(e.getAsJsonObject());
            return l;
        });
        on("app/task/isopen", r -> obj("is_open", cfg("switches").get("task_open"), "task_open", cfg("switches").get("task_open")));
        on("app/doudouv4/promotionad/popup", r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonElement e : s().config.getAsJsonArray("pay")) if (!"1".equals(str(r.user().info, "is_vip"))) l.add(e.getAsJsonObject());
            return l;
        });
        on("app/social/space/setting", r -> {
            JsonObject set = r.user().info.has("space") ? r.user().info.getAsJsonObject("space") : obj("admin_flag", "1", "user_flag", "1");
            if (!r.str("user_flag").isEmpty()) set.addProperty("user_flag", r.str("user_flag"));
            r.user().info.add("space", set);
            return set;
        });
        on("app/social/space/call", r -> obj("fans", 0, "message", unread(r.user()), "home_like", 0,
                "setting", r.user().info.has("space") ? r.user().info.get("space") : obj("admin_flag", "1", "user_flag", "1")));
        on("yd/appdoudouversion/is_free_version", r -> obj("is_free_version", cfg("switches").get("is_free_version")));
        on("yd/appdoudougivecoin/isalreadygetcoin", r -> obj("is_get", r.user().taskPaid.contains("coin") ? 1 : 0));
        on("yd/appdoudougivecoin/getCoin", r -> {
            if (!r.user().taskPaid.add("coin")) throw new Fail(1, "已经领取过了");
            r.user().addBeans(100, "新人金豆");
            return "100";
        });

        // ---- statistics and reports: recorded as they come
        on("app/doudouv4/statisticschapter/add app/userreadaction/add app/doudouv4/statisticslistendetail/add app/doudouv4/bookcaseicon/report_icon "
                + "yd/pvuv/apponepagepv app/doudouv4/chapterfeedback/add app/activity/midautumn/share_succ "
                + "app/activity/midautumn/give_share_succ reader/addBookAudioRead localbook/addLocalBookReadCount app/doudouv43x/account/readtimeend "
                + "reader/userReadTimeEnd app/doudouv43x/account/readDay user/callBack yd/pvuv/adpv yd/pvuv/advideopv yd/pvuv/viewad yd/user/loginstatus", r -> {
            log(r);
            return null;
        });

        // ---- user
        on("yd/user/one", r -> r.user().info);
        on("app/doudouv44x/usersso/login", r -> { // 3: the account has since logged in by phone on another device
            String device = r.user().loginDevice;
            return obj("type_id", device != null && !device.equals(r.str("device_id")) ? 3 : 0, "device_id", r.str("device_id"), "server_time", System.currentTimeMillis() / 1000,
                    "token", Integer.toHexString(("t" + r.user().id()).hashCode()));
        });
        on("app/user/baseinfo user/getUserInfo makemoney/currentUser", r -> userData(r.user()));
        on("user/getPersonalData", r -> { // B: the days since the name and the head were last changed (30, free, for one never changed)
            JsonObject d = userData(r.user());
            d.addProperty("nick_name_pass_day", r.user().info.has("nick_time") ? days(str(r.user().info, "nick_time")) : 30);
            d.addProperty("head_pass_day", r.user().info.has("head_time") ? days(str(r.user().info, "head_time")) : 30);
            d.addProperty("name_status", 1); // not under review
            d.addProperty("head_status", 1);
            return d;
        });
        on("app/user/edit user/updateNickName", r -> {
            Store.User u = r.user();
            String name = r.any("nickname", "nick_name", "name");
            if (!name.isEmpty() && !name.equals(str(u.info, "nickname"))) u.info.addProperty("nick_time", Store.now());
            if (!name.isEmpty()) u.info.addProperty("nickname", name);
            if (!r.str("headimgurl").isEmpty()) u.info.addProperty("headimgurl", r.str("headimgurl"));
            if (!r.str("sex").isEmpty()) u.info.addProperty("sex", r.str("sex"));
            return "ok";
        });
        on("app/phone/sendmsg/60 user/phoneCode user/voiCode app/phone/captchacheck app/phone/captchavoicecheck", Routes::code);
        on("app/user/login_register app/user/login user/register", r -> {
            checkCode(r);
            Store.User u = phoneUser(r);
            if (!r.str("device_id").isEmpty()) u.loginDevice = r.str("device_id");
            return u.info;
        });
        on("app/user/bindphone user/bindingPhone app/doudouv44x/user/bind_phone app/user/changePhone", r -> {
            checkCode(r);
            Store.User u = phoneUser(r);
            if (u != r.user()) throw new Fail(1, "该手机号已绑定其他账号");
            completeTask(u, task(reqOf("task_sign", "bind_phone")));
            JsonObject bound = obj("phone", u.info.get("phone"), "user_id", u.id(), "isBind", 1);
            return r.path.endsWith("changePhone") ? java.util.Collections.singletonList(bound) : bound; // D's change of phone reads a list
        });
        on("app/user/checkPhone user/checkBindingPhone user/getUserPhone", r -> obj("phone", str(r.user().info, "phone"), "isBind", str(r.user().info, "phone").isEmpty() ? 0 : 1));
        // No third party is asked. Any request on these paths marks the caller as an old user,
        // whatever code or token it carries, and paths whose name holds "echat" (the WeChat ones)
        // also bind WeChat. A real login would first check that code with the provider.
        on("app/user/shanyan_loginv2 app/doudouv44x/user/wechat_login yd/user/appthirdpartybind app/doudouv44x/user/bind_wechat user/bindingWeChat", r -> {
            Store.User u = r.user();
            u.info.addProperty("is_new_user", "0");
            u.info.addProperty("third_bind", r.path);
            if (r.path.contains("echat")) u.flags.add("wechat");
            return u.info;
        });
        on("app/chick/users/delete_doudou_user user/removeUser", r -> {
            checkCode(r);
            s().users.remove(r.user().id());
            return null;
        });

        // ---- chapters and reading
        on("app/chapter/lists yd/chapter/lists", r -> {
            String id = bookId(r);
            List<JsonObject> l = new ArrayList<>();
            for (int i = 1; i <= s().chapters(id).size(); i++) l.add(s().chapterView(id, i, false));
            if (r.any("order_by", "orderBy").endsWith("desc")) java.util.Collections.reverse(l);
            return new Page(l, r);
        });
        on("app/chapter/allchapters reader/getAllChapter book/bookInfoChapter", r -> {
            String id = bookId(r);
            List<JsonObject> l = new ArrayList<>();
            for (int i = 1; i <= s().chapters(id).size(); i++) l.add(r.path.startsWith("book/") ? audioChapter(r, id, i) : s().chapterView(id, i, false));
            return l;
        });
        on("app/doudouv4/book/brief_info reader/chapterCount", r -> obj("chapter_count", s().chapters(bookId(r)).size()));
        on("app/doudouv4/chapter/content yd/chapter/content reader/chapterContent airead/chapterInfo audio/audiosource", r -> {
            String id = bookId(r);
            int o = order(r, id);
            JsonObject last = r.user().reads.get(id);
            if (o == 0) o = last == null ? 1 : last.get("order").getAsInt();
            JsonObject c = r.path.startsWith("audio/") ? audioChapter(r, id, o) : s().chapterView(id, o, true);
            c.add("book_info", s().bookView(id, r.user(), r.host));
            if (c.get("price").getAsInt() > 0 && !"1".equals(str(r.user().info, "is_vip")) && !r.path.startsWith("audio/")) { // a paid chapter: no text until bought
                c.remove("content");
                Fail unpaid = new Fail(91000, "购买后方可阅读");
                if (!r.path.startsWith("reader/")) unpaid.data = c; // B's reader is refused the chapter itself
                throw unpaid;
            }
            return c;
        });
        on("app/chapter/contentinfo yd/chapter/contentinfo reader/contentInfo", r -> {
            String id = bookId(r);
            int o = order(r, id);
            return s().chapterView(id, o == 0 ? s().chapters(id).size() : o, false);
        });
        on("app/chapter/download_chapter", r -> {
            String id = bookId(r);
            int count = s().chapters(id).size();
            List<JsonObject> groups = new ArrayList<>();
            for (int from = 1; from <= count; from += 50) {
                List<JsonObject> chapters = new ArrayList<>();
                for (int i = from; i < from + 50 && i <= count; i++) {
                    JsonObject c = s().chapterView(id, i, false);
                    c.remove("id"); // the app tells a chapter row from its group by an empty id
                    chapters.add(c);
                }
                groups.add(obj("id", String.valueOf(groups.size() + 1), "book_id", id, "book_title", s().book(id).get("book_title").getAsString(),
                        "title", "第" + from + "-" + Math.min(count, from + 49) + "章", "chapters", chapters));
            }
            return groups;
        });
        on("app/chapter/download_content", r -> {
            String id = bookId(r);
            JsonObject c = s().chapterView(id, order(r, id), true);
            c.add("book_info", s().bookView(id, r.user(), r.host));
            r.user().flags.add("download:" + id);
            return c;
        });
        on("yd/chapter/content_ids", r -> {
            String id = bookId(r);
            List<JsonObject> l = new ArrayList<>();
            List<String> wanted = ids(r.any("content_ids", "chapter_ids", "content_id"));
            if (wanted.isEmpty()) {
                int from = Math.max(1, r.num("start", r.num("order", 1)));
                for (int i = from; i < from + r.num("num", s().chapters(id).size()) && i <= s().chapters(id).size(); i++) l.add(s().chapterView(id, i, true));
            } else {
                for (String c : wanted) l.add(s().chapterView(id, Store.order(id, c), true));
            }
            return l;
        });
        on("app/chapter/download_book", r -> {
            List<String> l = new ArrayList<>();
            for (String f : r.user().flags) if (f.startsWith("download:")) l.add(f.substring(9));
            return views(l, r);
        });
        on("app/chapter/adduserread yd/chapter/adduserread reader/addUserRead", r -> {
            String id = bookId(r);
            read(r.user(), id, order(r, id));
            return s().bookView(id, r.user(), r.host);
        });
        on("app/mfxsjuserread/add_batch", r -> {
            List<String> books = ids(r.str("book_ids")), orders = ids(r.str("orders"));
            for (int i = 0; i < books.size(); i++) read(r.user(), books.get(i), i < orders.size() && orders.get(i).matches("\\d+") ? Integer.parseInt(orders.get(i)) : 1);
            return books;
        });
        on("app/chapter/shareinfo book/bookshare app/doudouv43x/share/info app/doudouv42x/member/share app/activity/midautumn/share app/activity/midautumn/give_share",
                Routes::share);
        on("app/doudouv4/keyword/readpage", r -> {
            List<JsonObject> words = new ArrayList<>();
            for (JsonElement k : s().config.getAsJsonArray("keywords")) words.add(obj("content", k.getAsString(), "url", "client://renmelio/search?keyword=" + k.getAsString()));
            return obj("prepage_num", 5, "keywords", words, "content", "", "url", "");
        });
        on("search/hotSearchWord", r -> { // B's 热门搜索: each keyword a row with its hot_name
            List<JsonObject> words = new ArrayList<>();
            for (JsonElement k : s().config.getAsJsonArray("keywords")) words.add(obj("hot_name", k.getAsString()));
            return obj("rows", words, "total", words.size());
        });
        on("app/doudouv42x/vipbgground/lists", r -> new Page(Backend.list(s().config.getAsJsonArray("styles")), r));
        on("app/user/listen_ad_info", r -> {
            JsonObject ad = r.user().info.getAsJsonObject("ad");
            JsonObject v = obj("ad_status", str(ad, "ad_status"), "ad_start_time", Store.time(ad.get("ad_start_time").getAsLong()),
                    "ad_end_time", Store.time(ad.get("ad_end_time").getAsLong()), "vip", str(ad, "vip"));
            return obj("listen", v, "ad", v, "cur_time", System.currentTimeMillis() / 1000);
        });
        on("app/social/follow/read book/beingLook", r -> {
            String id = bookId(r);
            List<JsonObject> l = new ArrayList<>();
            for (Store.User o : s().users.values()) if (o.reads.containsKey(id) && o != r.user()) l.add(obj("user_id", o.id(), "nickname", o.info.get("nickname"), "headimgurl", ""));
            return r.path.startsWith("book/") ? obj("list", l, "read_num", s().book(id).get("total_click_num").getAsString()) : l;
        });

        // ---- book lists, detail and search
        on("app/book/like yd/book/li yd/recommandbook/applists", r -> {
            List<String> l = filtered(r); // A's search sends its keyword as wd: the books whose title, author or tags hold it
            l.removeIf(id -> !(str(s().book(id), "book_title") + str(s().book(id), "author_name") + str(s().book(id), "tags")).contains(r.str("wd")));
            return new Page(views(l, r), r);
        });
        // A's free-limit list: the books and when the free time ends (end of today, seconds)
        on("yd/free/applists", r -> obj("free_book", views(filtered(r), r), "end_time_stamp", java.time.LocalDate.now().plusDays(1).atStartOfDay(java.time.ZoneId.systemDefault()).toEpochSecond()));
        on("app/morebook/applists yd/category/buyentiretybook", r -> views(filtered(r), r));
        on("app/doudouv4/chapter/recommend_in_end_of_chapter", r -> {
            List<String> l = others(r);
            return l.isEmpty() ? null : s().bookView(l.get(0), r.user(), r.host);
        });
        on("app/doudouv41x/chapter/lastChapterBookRecommend reader/mike book/mike reader/findAssociatedBook airead/foodMike", r -> views(others(r), r));
        on("reader/mikeaudio", r -> { // audio books offered after the last chapter: the audio view (its category an object)
            List<JsonObject> l = new ArrayList<>();
            for (String id : others(r)) l.add(BookCity.audio(r, id));
            return l;
        });
        on("app/doudouv4/hstj/history", r -> new Page(views(recent(r.user()), r), r));
        on("yd/book/lists", r -> views(ids(r.any("book_ids", "book_id")), r));
        on("book/detail reader/bookInfo", r -> {
            JsonObject v = s().bookView(bookId(r), r.user(), r.host);
            v.add("book_info", v.deepCopy());
            // B's reader keeps each category as JSON text (its CategoryIdInfoBean)
            if (r.path.equals("reader/bookInfo")) for (String k : new String[]{"category_id_1", "category_id_2"})
                v.getAsJsonObject("book_info").addProperty(k, obj("category_id", str(v, k), "name", str(v, k.replace("id_", "name_"))).toString());
            // the audio book that the data set names for a book: B's detail card and its AI voice's 真人 switch open it
            if (v.has("relevancy_audio_book")) v.getAsJsonObject("book_info").add("relevancy_audio_book", s().bookView(str(v, "relevancy_audio_book"), r.user(), r.host));
            v.add("like_books", arr(views(others(r), r)));
            v.add("recommend", v.getAsJsonArray("like_books").size() == 0 ? null : v.getAsJsonArray("like_books").get(0));
            // B's detail beans (book/detail: the book, the listened book, the audio book) take the recommendations as a list of books with their category
            if (r.path.equals("book/detail")) {
                JsonArray recommend = new JsonArray();
                for (JsonElement e : v.getAsJsonArray("like_books")) {
                    JsonObject b = e.getAsJsonObject().deepCopy();
                    b.add("category", obj("category_id", str(b, "category_id_1"), "name", str(b, "category_name_1"), "short_name", str(b, "category_name_1")));
                    recommend.add(b);
                }
                v.add("recommend", recommend);
            }
            // B's listened book and audio book read the chapter last read as an audio chapter (the book view gives its number)
            if (r.path.equals("book/detail") && v.has("current_chapter")) v.add("current_chapter", BookCity.chapter(r, str(v, "book_id"), v.get("current_chapter").getAsInt()));
            // B's listened book names the text book it is read from: the book itself
            if (r.path.equals("book/detail")) v.getAsJsonObject("book_info").add("relevancy_book",
                    obj("book_id", str(v, "book_id"), "book_title", str(v, "book_title"), "author_name", str(v, "author_name"), "cover_url", str(v, "cover_url"), "book_type", 0));
            return v;
        });
        on("search/searchEasy", r -> { // B's suggestions while typing: the titles that hold the typed text
            String typed = r.str("search").trim();
            List<String> l = new ArrayList<>();
            for (JsonObject b : s().books.values()) if (str(b, "book_title").contains(typed)) l.add(str(b, "book_title"));
            return obj("rows", l);
        });
        on("search/search", r -> {
            String kw = r.any("keyword", "search", "key").trim();
            if (kw.isEmpty()) throw new Fail(1, "请输入关键字");
            List<String> l = new ArrayList<>();
            for (JsonObject b : s().books.values())
                if ((str(b, "book_title") + str(b, "author_name") + str(b, "tags") + str(b, "book_intro")).contains(kw)) l.add(str(b, "book_id"));
            l.removeAll(ids(r.str("except_ids")));
            return rows(new Page(views(l, r), r));
        });
        on("yd/category/lists yd/category/hot bookmall/cagegory bookmall/category2", r -> {
            Map<String, JsonObject> cats = new LinkedHashMap<>();
            for (String id : filtered(reqOf("site", r.any("site", "sex")))) {
                JsonObject b = s().book(id);
                cats.computeIfAbsent(str(b, "category_id_1"), k -> obj("category_id", k, "id", k, "name", str(b, "category_name_1"), "site", str(b, "site"),
                        "level", "1", "img_url", "http://" + r.host + "/cover/" + id + ".png", "book_num", 0));
                JsonObject c = cats.get(str(b, "category_id_1"));
                c.addProperty("book_num", c.get("book_num").getAsInt() + 1);
            }
            return r.path.startsWith("yd/") ? new ArrayList<>(cats.values()) : obj("rows", cats.values(), "total", cats.size());
        });
        // B's 男生 (preferenceId 1) and 女生 (2) pages: the cards of that site, each with the first five of the site's books in the card's order
        on("bookmall/preferenceclassify", r -> {
            List<JsonObject> cards = new ArrayList<>();
            for (JsonElement e : s().config.getAsJsonArray("preference")) {
                JsonObject card = e.getAsJsonObject().deepCopy();
                if (!str(card, "site").equals(r.str("preferenceId"))) continue;
                card.add("book_info", arr(new Page(views(sorted(filtered(reqOf("site", str(card, "site"))), str(card, "sort")), r), 0, 5).rows));
                cards.add(card);
            }
            return obj("rows", cards);
        });
        on("bookmall/index", r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonElement e : s().config.getAsJsonArray("bookmall")) {
                JsonObject sec = e.getAsJsonObject().deepCopy();
                JsonObject tabs = sec.has("recommend_info") ? sec.getAsJsonObject("recommend_info") : sec; // B's ranking section keeps its tabs there
                if (tabs.has("select_list")) {
                    for (JsonElement t : tabs.getAsJsonArray("select_list"))
                        t.getAsJsonObject().add("appBookList", arr(views(sorted(filtered(r), str(t.getAsJsonObject(), "sort")), r)));
                } else {
                    List<JsonObject> books = views(sorted(filtered(r), str(sec, "sort")), r);
                    sec.add("info", arr(books));
                    sec.add("row_1", arr(books.subList(0, books.size() / 2)));
                    sec.add("row_2", arr(books.subList(books.size() / 2, books.size())));
                }
                l.add(sec);
            }
            return rows(new Page(l, r));
        });
        on("bookmall/newbookread bookmall/mustreadgoodbook bookmall/recommendmenulist "
                + "bookmall/change bookmall/potentialforgood bookmall/recommendBookList audiobookmodule/popularityMustListener audiobookmodule/giftwarerecommend "
                + "audiobookmodule/thisweekrecommend", r -> {
            // B's 潜力佳作 asks for the books of its page's site (positionId: the page's preferenceId)
            List<String> l = filtered(r.path.endsWith("potentialforgood") ? reqOf("site", r.str("positionId")) : r);
            sorted(l, r.path.contains("new") ? "book_id" : r.path.contains("must") ? "score" : "total_click_num");
            if (r.path.endsWith("change")) { // 换一换 asks for the set after the shown one (page 2 on) of its section (position_id): five books, its first and a row of four
                for (String sections : new String[]{"bookmall", "preference"}) // a 男生/女生 card's books are its site's, whatever the reader's
                    for (JsonElement e : s().config.getAsJsonArray(sections)) if (str(e.getAsJsonObject(), "position_id").equals(r.str("position_id"))) {
                        if (e.getAsJsonObject().has("site")) l = filtered(reqOf("site", str(e.getAsJsonObject(), "site")));
                        sorted(l, str(e.getAsJsonObject(), "sort"));
                    }
                java.util.Collections.rotate(l, -5 * (r.num("page", 1) - 1));
                return rows(new Page(views(l, r), 0, 5));
            }
            JsonObject page = rows(new Page(views(l, r), r));
            if (r.path.endsWith("potentialforgood")) page.addProperty("current", page.get("pageNum").getAsInt()); // the page it is, as B's 潜力佳作 reads it
            return page;
        });
        on("bookmall/getbanner yd/recommandslideshow/applists makemoney/startpopup app/doudouv43x/applunbotu/lunbotu", r -> {
            List<JsonObject> l = new ArrayList<>();
            String pos = r.any("positionId", "position_id");
            for (JsonElement e : s().config.getAsJsonArray("banners")) {
                JsonObject b = e.getAsJsonObject().deepCopy();
                if (!pos.isEmpty() && !pos.equals(str(b, "position_id"))) continue;
                b.addProperty("img_url", "http://" + r.host + "/cover/" + str(b, "book_id") + ".png");
                b.addProperty("jump_url", "client://renmelio/book?book_id=" + str(b, "book_id"));
                if (r.path.startsWith("yd/")) { // A's promos and banners: link_type 1 opens the reader on the book that url names
                    b.addProperty("link_type", "1");
                    b.addProperty("url", str(b, "book_id"));
                }
                l.add(b);
            }
            return r.path.startsWith("bookmall") ? obj("rows", l, "total", l.size()) : r.path.startsWith("makemoney") ? (l.isEmpty() ? null : l.get(0)) : l;
        });

        // ---- shelf and recent reading
        on("app/doudouv42x/bookcase/add yd/bookcase/add bookrack/joinrack", r -> {
            if ("2".equals(r.str("book_type"))) { // D's book list: kept on the shelf as 2: and its id, answered as its shelf row
                JsonObject set = BookCity.bookSet(r, r.str("book_id"));
                r.user().shelf.putIfAbsent("2:" + r.str("book_id"), System.currentTimeMillis() / 1000);
                return set;
            }
            // B's shelf request names the book content_id
            String id = r.path.startsWith("bookrack") && !r.any("content_id").isEmpty() ? r.any("content_id") : bookId(r);
            s().book(id);
            if (r.user().shelf.putIfAbsent(id, System.currentTimeMillis() / 1000) != null && r.path.startsWith("bookrack")) throw new Fail(1, "请勿重复加入书架");
            JsonObject v = s().bookView(id, r.user(), r.host);
            v.addProperty("join_type", "1"); // B's answer: 1, the book is on the shelf now
            return v;
        });
        on("app/doudouv42x/bookcase/del yd/bookcase/del bookrack/unjoinrack", r -> {
            List<String> gone = new ArrayList<>(), l = ids(r.any("book_id", "book_ids", "bookId", "rackList")), types = ids(r.str("book_type")); // D names each one's book_type
            for (int i = 0; i < l.size(); i++) if (r.user().shelf.remove(i < types.size() && types.get(i).equals("2") ? "2:" + l.get(i) : l.get(i)) != null) gone.add(l.get(i));
            return r.path.startsWith("bookrack") ? String.join(",", gone) : obj("book_ids", gone);
        });
        on("app/doudouv42x/bookcase/lists yd/bookcase/lists", r -> {
            List<String> l = new ArrayList<>(r.user().shelf.keySet());
            if (r.path.startsWith("yd/")) l.removeIf(id -> id.startsWith("2:")); // A's shelf holds books only, none of D's lists
            java.util.Collections.reverse(l);
            List<JsonObject> rows = new ArrayList<>();
            for (String id : l) rows.add(id.startsWith("2:") ? BookCity.bookSet(r, id.substring(2)) : s().bookView(id, r.user(), r.host)); // a book list as its row
            return new Page(rows, r);
        });
        on("bookrack/getBookRackList", r -> {
            List<String> l = new ArrayList<>(r.user().shelf.keySet());
            java.util.Collections.reverse(l);
            List<JsonObject> books = views(l, r);
            // B's own shelf (no other_user_id): each row names its book content_id, with the book in content_info
            if (r.any("other_user_id").isEmpty()) for (JsonObject v : books) {
                v.addProperty("content_id", str(v, "book_id"));
                v.addProperty("read_chapter", v.has("read_chapter") ? v.get("read_chapter").getAsInt() : 0);
                v.add("content_info", obj("title", str(v, "book_title"), "app_book_list", arr(java.util.Collections.singletonList(v.deepCopy()))));
            }
            return rows(new Page(books, r));
        });
        on("app/doudouv42x/userread/lists yd/userread/lists", r -> new Page(views(recent(r.user()), r), r));
        on("reader/latelyreadwithinfo reader/latelyread", r -> { // B's book city's recent-book bar (with its chapter, c_order) and 赚钱's reading tasks (its book_id): the book read last
            List<String> l = recent(r.user());
            if (l.isEmpty()) throw new Fail(1, "暂无阅读记录");
            return s().bookView(l.get(0), r.user(), r.host);
        });
        on("bookrack/readList", r -> {
            List<JsonObject> books = views(recent(r.user()), r);
            // B's history rows (bookrack/readList) name their book content_id
            for (JsonObject v : books) v.addProperty("content_id", str(v, "book_id"));
            JsonObject page = rows(new Page(books, r));
            page.add("source", page.deepCopy());
            return page;
        });
        on("app/doudouv42x/userread/del yd/userread/del bookrack/removeReadCount", r -> {
            List<String> gone = new ArrayList<>();
            for (String id : ids(r.any("books", "book_id", "book_ids", "bookId", "bookIds", "ids"))) if (r.user().reads.remove(id) != null) gone.add(id);
            return gone;
        });
        on("app/doudouv44x/netbook/add localbook/addLocalBookList app/doudouv4/linkcollect/add", Routes::importBooks);
        on("app/doudouv44x/netbook/lists localbook/getLocalBookList", r -> {
            List<JsonObject> l = new ArrayList<>(r.user().imports.values());
            return r.path.startsWith("localbook") ? rows(new Page(l, r)) : new Page(l, r);
        });
        on("app/doudouv44x/netbook/is_add localbook/isAddLocalBook", r -> {
            List<String> address = new ArrayList<>();
            for (JsonObject b : r.user().imports.values()) if (!str(b, "address").isEmpty()) address.add(str(b, "address"));
            if (r.path.startsWith("app/")) return obj("address", address);
            JsonObject status = obj("code", 1, "msg", "ok");
            return new Raw(obj("result", obj("status", status, "data", obj("address", address))).toString().getBytes(java.nio.charset.StandardCharsets.UTF_8), "application/json");
        });
        on("app/doudouv4/linkcollect/join", r -> {
            JsonObject found = null;
            for (JsonObject b : r.user().imports.values()) if (r.str("link").equals(str(b, "link"))) found = b;
            return obj("join_linkcollect", found == null ? "0" : "1", "collect_title", found == null ? "" : str(found, "net_name"));
        });
        on("app/doudouv44x/netbook/delete localbook/deleteLocalBook", r -> {
            importOf(r);
            r.user().imports.remove(r.any("hash_key", "hashKey", "bookId", "id"));
            return "ok";
        });
        on("app/doudouv44x/netbook/edit localbook/updateLocalBookName", r -> {
            JsonObject b = importOf(r);
            b.addProperty("net_name", r.any("net_name", "bookName", "book_name"));
            return r.path.startsWith("app/") ? str(b, "net_name") : b;
        });
        on("app/doudouv44x/netbook/read", r -> {
            JsonObject b = importOf(r);
            b.addProperty("spend", String.valueOf(Integer.parseInt(str(b, "spend")) + r.num("spend", 0)));
            return b;
        });
        on("app/userbooknotice/add app/userbooknotice/del app/userbooknotice/one", r -> {
            String id = bookId(r);
            if (r.path.endsWith("add")) r.user().bookNotices.add(id);
            if (r.path.endsWith("del")) r.user().bookNotices.remove(id);
            // send_num stays "0" and last_send_time stays empty. The notice is only remembered,
            // and no update message about the book is sent from here.
            return r.user().bookNotices.contains(id) ? obj("id", id, "user_id", r.user().id(), "book_id", id, "send_num", "0", "last_send_time", "") : null;
        });

        // ---- comments
        on("app/doudouv41x/bookcomment/add yd/comment/add reader/saveParagraph comment/saveBookComment", Routes::addComment);
        on("app/doudouv41x/bookcomment/like", Routes::likeComment);
        on("comment/commentLike", r -> likeComment(r).get("total_like_num").getAsInt()); // B's answer: the comment's likes
        on("app/doudouv41x/bookcomment/del comment/deleteBookModel", r -> {
            JsonObject c = comment(r.any("comment_id", "commentId", "id"));
            if (!r.user().id().equals(str(c, "user_id"))) throw new Fail(1, "只能删除自己的评论");
            s().comments.remove(c);
            return null;
        });
        on("app/doudouv44x/bookcomment/commentlists comment/findBookComment comment/findBookChapterComment", r -> {
            String parent = r.any("parent_id", "parentId", "comment_id", "current_id");
            if (r.path.startsWith("comment/") && parent.equals("0")) parent = ""; // B's parentId 0: the top-level comments
            String content = r.any("content_id", "contentId"), para = r.str("paragraph_index"); // B's paragraph sheet: a chapter's paragraph
            // B's book nest asks a comment's replies by parent_id alone: its book is the comment's
            String book = r.any("book_id", "bookId", "bookid", "id").isEmpty() && !parent.isEmpty() ? str(comment(parent), "book_id") : bookId(r);
            List<JsonObject> l = comments(r, book, !content.isEmpty() ? content : parent.isEmpty() ? "" : null, para.isEmpty() ? null : para, parent);
            String at = parent.isEmpty() ? r.str("comment_id") : ""; // B's comment details opened on a comment: that comment first
            l.removeIf(c -> at.equals(str(c, "id")));
            for (JsonObject c : s().comments) if (at.equals(str(c, "id"))) l.add(0, commentView(c, r.user()));
            return r.path.startsWith("comment/") ? bRows(l, r) : commentPage(l, r, book, "");
        });
        on("app/doudouv44x/bookcomment/get_one", r -> {
            JsonObject c = commentView(comment(r.any("comment_id", "commentId", "id")), r.user());
            c.add("children", arr(comments(r, str(c, "book_id"), null, null, str(c, "id"))));
            return c;
        });
        on("app/doudouv44x/bookcomment/paragraphlists comment/findChapterComment", r -> {
            String id = bookId(r);
            String para = r.any("paragraph_index", "paragraphIndex");
            List<JsonObject> l = comments(r, id, r.any("content_id", "contentId"), para.isEmpty() ? null : para, r.any("comment_id", "commentId"));
            return r.path.startsWith("comment/") ? bRows(l, r) : commentPage(l, r, id, r.any("content_id", "contentId"));
        });
        on("app/doudouv41x/bookcomment/chapter_num reader/findParagraph", r -> {
            String id = bookId(r);
            Map<String, Integer> counts = new LinkedHashMap<>();
            for (JsonObject c : comments(r, id, r.any("content_id", "contentId"), null, ""))
                if (!str(c, "paragraph_index").isEmpty()) counts.merge(str(c, "paragraph_index"), 1, Integer::sum);
            List<JsonObject> l = new ArrayList<>();
            counts.forEach((k, v) -> l.add(obj("paragraph_index", k, "total_num", String.valueOf(v), "total_comment_num", String.valueOf(v), "book_id", id)));
            return l;
        });
        on("app/doudouv44x/bookcomment/paragraph_highest_like reader/paragraphHighestLike", r -> {
            String para = r.any("paragraph_index", "paragraphIndex");
            JsonObject best = null;
            for (JsonObject c : comments(r, bookId(r), r.any("content_id", "contentId"), para.isEmpty() ? null : para, ""))
                if (best == null || c.get("total_like_num").getAsInt() > best.get("total_like_num").getAsInt()) best = c;
            if (best != null) best.addProperty("total_num", String.valueOf(comments(r, bookId(r), str(best, "content_id"), str(best, "paragraph_index"), "").size()));
            return best != null && r.path.startsWith("reader/") ? bRow(best, r) : best; // B's row names its writer in userInfo
        });
        on("yd/comment/lists", r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject c : s().comments) if (r.user().id().equals(str(c, "user_id"))) l.add(0, commentView(c, r.user()));
            for (JsonObject c : l) { // A's names
                c.addProperty("book_title", str(s().book(str(c, "book_id")), "book_title"));
                c.add("comment_content", c.get("content"));
                c.add("comment_time", c.get("createtime"));
            }
            return new Page(l, r);
        });

        // ---- read time and beans
        on("app/doudouv43x/account/readtime reader/addReadBean app/task/readtime", r -> addReadTime(r.user(), 60));
        on("app/doudouv44x/account/VisitorsTrueReadBeans", r -> addReadTime(r.user(), r.num("beans", 0) / cfg("read_beans").get("beans").getAsInt() * 60));
        on("app/doudoushuwo/account/trueReadBeans bookrack/getUserReadTime", r -> todayRead(r.user()));
        on("app/doudouv43x/account/addbeans app/doudouv43x/tasksign", r -> {
            JsonObject t = task(reqOf("task_sign", "watch_video"));
            String id = t.get("task_id").getAsString();
            if (r.user().taskDone.getOrDefault(id, 0) >= t.get("task_num").getAsInt()) throw new Fail(1, "今日视频奖励已领完");
            r.user().addBeans(t.get("task_amount").getAsInt(), t.get("task_title").getAsString());
            completePaidTask(r.user(), "watch_video");
            return obj("beans", t.get("task_amount").getAsInt(), "beans_balance", r.user().info.get("beans_balance"));
        });
        on("app/doudouv43x/account/mybeans app/doudouv43x/account/myrmb makemoney/mybeans makemoney/mymoney makemoney/index "
                + "app/doudouv44x/collectbook/is_show", r -> {
            Store.User u = r.user();
            Object rmb = r.path.startsWith("app/doudouv43x/account/my") ? Math.round(Double.parseDouble(str(u.info, "rmb_balance")) * 100) : u.info.get("rmb_balance"); // D's wallet: cents
            return obj("beans_balance", u.info.get("beans_balance"), "rmb_balance", rmb, "total_beans", u.info.get("total_beans"),
                    "account_balance", u.info.get("rmb_balance"), "is_sign", u.signDays.contains(Store.today()) ? 1 : 0, "sign_in", String.valueOf(openStreak(u)), // B's streak
                    "read_day", String.valueOf(u.readSeconds.size()), "is_today_withdraw", u.list("cash").isEmpty() || !str(u.list("cash").get(0), "add_time").startsWith(Store.today()) ? "0" : "1",
                    "lists", s().config.get("exchange"), "config", s().config.get("exchange"), "cur_time", System.currentTimeMillis() / 1000,
                    "is_vip", "1".equals(str(u.info, "is_vip")) ? 1 : 0, "is_show", 1, "today_beans", todayRead(u).get("day_beans"),
                    "is_open_library", cfg("switches").get("is_open_library"));
        });
        on("app/doudouv43x/account/rmblists", r -> new Page(r.user().list("rmb"), r));
        on("app/userrmb/lists", r -> { // D's cash record: the same changes, add_time in seconds
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject o : r.user().list("rmb")) {
                JsonObject c = o.deepCopy();
                c.addProperty("add_time", String.valueOf(new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(str(o, "add_time")).getTime() / 1000));
                l.add(c);
            }
            return new Page(l, r);
        });
        on("app/doudouv4/userbeans/lists makemoney/mybeansrecord app/userdisciple/notifyv2 app/userdisciple/notify", r -> {
            if (r.path.contains("notify")) {
                List<String> l = new ArrayList<>();
                for (JsonObject b : r.user().beanLog) l.add(str(b, "title") + " +" + str(b, "beans"));
                return l;
            }
            return r.path.startsWith("makemoney") ? rows(new Page(r.user().beanLog, r)) : new Page(r.user().beanLog, r);
        });
        on("app/bonuspools/exchange app/doudouv43x/account/setexchange", r -> {
            JsonObject option = item("exchange", r.str("id", "1"));
            Store.User u = r.user();
            u.addBeans(-option.get("exchange_beans").getAsInt(), "兑换零钱");
            u.addRmb(option.get("rmb").getAsDouble(), "金豆兑换");
            return obj("rmb_balance", u.info.get("rmb_balance"), "beans_balance", u.info.get("beans_balance"));
        });
        on("app/doudouv43x/top/lists", r -> new Page(board(r), r));
        on("app/doudouv43x/top/history", r -> { // the user's place on the board, and the board's top three as the last period's
            List<JsonObject> l = board(r);
            JsonObject me = null;
            for (JsonObject o : l) if (str(o, "user_id").equals(r.user().id())) me = o;
            return obj("user_info", me, "history_top", obj("ymd", new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date(System.currentTimeMillis() - 86400000L)),
                    "top_info", l.subList(0, Math.min(3, l.size()))));
        });

        // ---- sign-in and tasks
        on("yd/appsignin/signin app/doudouv43x/tasksign/doudou_add app/doudouv4/signin/add", Routes::signIn);
        on("app/doudouv43x/tasksign/doudou_info app/doudouv4/signin/info", r -> signInfo(r.user()));
        on("yd/appsignin/applists", r -> week(r.user()));
        on("yd/appsignin/todaysignin", r -> {
            for (JsonObject d : week(r.user())) if ("1".equals(str(d, "is_today"))) return d;
            return null;
        });
        on("app/doudouv43x/apptask/lists app/task/day app/task/week", r -> {
            boolean d = r.path.startsWith("app/doudouv43x/"); // D's list: the tasks of D's signs (d_task_sign)
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject t : tasks(r.user())) {
                if (!t.has(d ? "d_task_sign" : "task_sign")) continue;
                if (d) t.add("task_sign", t.get("d_task_sign"));
                if (d && t.get("task_status").getAsInt() > 0) t.addProperty("task_status", 3 - t.get("task_status").getAsInt()); // D reads 1 as received and 2 as done, not yet received
                l.add(t);
            }
            return r.path.startsWith("app/task/") ? obj("lists", l) : l;
        });
        on("app/doudouv43x/apptask/complate", r -> { // D: the task's rewards, as JSON text
            JsonObject t = completeTask(r.user(), task(r));
            return Backend.GSON.toJson(Arrays.asList(obj("is_additional", "0", "sign", str(t, "d_task_sign"), "amount", t.get("task_amount"), "reward_type", t.get("reward_type"))));
        });
        on("app/doudouv43x/apptask/receive app/task/receive", r -> {
            if (r.any("task_sign", "task_id", "taskId", "id").isEmpty()) {
                List<JsonObject> got = new ArrayList<>();
                for (JsonObject t : tasks(r.user()))
                    if (t.get("task_status").getAsInt() == 1) got.add(obj("task_id", t.get("task_id"), "beans", receiveTask(r.user(), task(reqOf("task_id", str(t, "task_id"))))));
                return got;
            }
            return receiveTask(r.user(), task(r));
        });
        on("app/user/invitationcode", r -> obj("invitation_code", "INV" + r.user().id(), "code", "INV" + r.user().id(), "url", share(r).get("url")));
        on("app/user/invitation", r -> {
            String master = r.str("invitation_code").replaceFirst("^INV", "");
            if (!s().users.containsKey(master) || master.equals(r.user().id())) throw new Fail(1, "邀请码无效");
            if (r.user().info.has("master_id")) throw new Fail(1, "已填写过邀请码");
            r.user().info.addProperty("master_id", master);
            completeTask(s().users.get(master), task(reqOf("task_sign", "invite_friends")));
            return "ok";
        });
        on("app/userdisciple/lists app/doudouv43x/share/users", r -> { // D's friends: one who hasn't read today can be called back
            List<JsonObject> l = new ArrayList<>();
            for (Store.User o : s().users.values()) if (r.user().id().equals(str(o.info, "master_id")))
                l.add(r.path.startsWith("app/doudouv43x") ? obj("user_id", r.user().id(), "register_user_id", o.id(), "share_id", o.id(), "reward_flag", "0", "reward_rmb", "0",
                        "is_recall", String.valueOf(!o.readSeconds.containsKey(Store.today())), "create_time", str(o.info, "reg_time"), "user_info", obj("user_id", o.id(), "nickname", o.info.get("nickname"), "headimgurl", "")) : o.info);
            return new Page(l, r);
        });

        // ---- messages and feedback
        on("appMessage/getMessageList", r -> { // B: type 2 the replies to the user's comments, the other types the notices
            if (r.num("type", 3) != 2) return rows(new Page(messages(r.user()), r));
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject c : s().comments)
                for (JsonObject o : s().comments)
                    if (r.user().id().equals(str(c, "user_id")) && str(c, "id").equals(str(o, "parent_id")) && !r.user().id().equals(str(o, "user_id")))
                        l.add(0, obj("title", str(o, "nickname") + " 回复了你在《" + str(s().book(str(c, "book_id")), "book_title") + "》的评论", "content", str(o, "content"),
                                "createtime", str(o, "createtime"), "content_id", o.get("id").getAsInt()));
            return rows(new Page(l, r));
        });
        on("yd/jpushmessageconfig/getsendmsglist", r -> messages(r.user()));
        // dzCount and hfCount count every like and reply the user's comments ever got, because
        // reading them marks nothing here, where an unread count would drop as they are read. The
        // other types are fixed at 0.
        on("appMessage/getUnreadMessageCount", r -> {
            int likes = 0, replies = 0;
            for (JsonObject c : s().comments) {
                if (!r.user().id().equals(str(c, "user_id"))) continue;
                likes += c.getAsJsonArray("likes").size();
                for (JsonObject o : s().comments) if (str(c, "id").equals(str(o, "parent_id"))) replies++;
            }
            return obj("xtCount", unread(r.user()), "dzCount", likes, "hfCount", replies, "other", obj("type3", 0, "type8", 0, "type9", 0, "type10", 0));
        });
        on("yd/jpushmessage/click", r -> {
            log(r);
            r.user().readMessages.add(r.str("message_id"));
            return null;
        });
        on("appMessage/updateUnreadMessage appMessage/deleteUserMessage", r -> {
            String prefix = r.path.endsWith("deleteUserMessage") ? "del:" : "";
            List<String> which = ids(r.any("messageId", "message_id", "id", "ids"));
            if (which.isEmpty()) for (JsonObject m : messages(r.user())) which.add(str(m, "id"));
            for (String id : which) r.user().readMessages.add(prefix + id);
            return "ok";
        });
        on("app/suggest/qxs_add yd/suggest/add question/feedback question/vipFeedback", r -> {
            String content = r.any("content", "fdContent").trim();
            if (content.isEmpty()) throw new Fail(1, "请填写反馈内容");
            JsonObject f = obj("id", String.valueOf(r.user().feedback.size() + 1), "user_id", r.user().id(), "content", content,
                    "contact", r.any("contact", "phone"), "createtime", Store.now(), "is_read", "0");
            r.user().feedback.add(0, f);
            return f;
        });
        on("app/suggest/doudou_lists yd/suggest/lists question/feedbackList question/vipFeedbackList", r -> {
            for (JsonObject f : r.user().feedback) f.addProperty("is_read", "1");
            Page p = new Page(r.user().feedback, r);
            return r.path.startsWith("question") ? rows(p) : r.path.startsWith("app/") ? obj("data", p.rows, "kefu", obj("qq", cfg("switches").get("qq"),
                    "wechat", cfg("switches").get("wechat")), "head_img", "") : p;
        });
        on("app/suggestreply/is_read", r -> {
            int n = 0;
            for (JsonObject f : r.user().feedback) if ("0".equals(str(f, "is_read"))) n++;
            return obj("is_read", n == 0 ? "1" : "0", "num", n);
        });
        on("app/questioncategory/lists question/commonQuestion", r -> {
            Map<String, JsonObject> cats = new LinkedHashMap<>();
            for (JsonElement q : s().config.getAsJsonArray("questions")) {
                JsonObject o = q.getAsJsonObject();
                cats.putIfAbsent(str(o, "category_id"), obj("id", str(o, "category_id"), "category_id", str(o, "category_id"), "name", str(o, "category_name")));
            }
            return new ArrayList<>(cats.values());
        });
        on("app/doudouv41x/question/lists question/questionInfoList", r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonElement q : s().config.getAsJsonArray("questions"))
                if (r.any("category_id", "categoryId").isEmpty() || r.any("category_id", "categoryId").equals(str(q.getAsJsonObject(), "category_id"))) l.add(q.getAsJsonObject());
            return r.path.startsWith("question") ? obj("rows", l, "total", l.size()) : l;
        });

        // ---- pay: every order stays unpaid
        on("yd/pay/alipayapp yd/pay/weixinapp payment/createOrder", r -> obj("order_id", "O" + System.nanoTime(), "orderNo", "O" + System.nanoTime(), "status", "0"));
        on("payment/isSuccessful yd/pay/alisync", r -> {
            throw new Fail(1, "未支付");
        });
        more();
    }

    static JsonObject item(String list, String id) {
        for (JsonElement e : s().config.getAsJsonArray(list)) if (id.equals(str(e.getAsJsonObject(), "id")) || id.equals(str(e.getAsJsonObject(), "goods_id"))) return e.getAsJsonObject();
        throw new Fail(1, "不存在的选项");
    }

    /** Takes rmb from the balance for a withdrawal to a bound account; a new user's 1 yuan only once. */
    static JsonObject withdraw(Req r) {
        // No money reaches the bound account. The rmb is only taken off the balance and the record
        // is filed at status 0, under review; a real withdrawal would later be paid out or
        // refused. Nothing in this file moves a record past status 0.
        Store.User u = r.user();
        if (!u.flags.contains("alipay") && !u.flags.contains("wechat")) throw new Fail(2, "请先绑定提现账号");
        JsonObject option = null;
        for (JsonElement e : s().config.getAsJsonArray("withdraw"))
            if (r.any("withdrawMoney", "rmb").isEmpty() ? str(e.getAsJsonObject(), "id").equals(r.any("id", "extract_id")) : str(e.getAsJsonObject(), "rmb").equals(r.any("withdrawMoney", "rmb").replaceAll("\\.0*$", "")))
                option = e.getAsJsonObject();
        if (option == null) throw new Fail(1, "不存在的选项");
        double rmb = option.get("rmb").getAsDouble();
        if (rmb > Double.parseDouble(str(u.info, "rmb_balance"))) throw new Fail(1, "余额不足");
        if ("1".equals(str(option, "is_new")) && !u.flags.add("rmb1")) throw new Fail(1, "新人提现只能一次");
        u.addRmb(-rmb, "提现");
        JsonObject rec = obj("id", String.valueOf(u.list("cash").size() + 1), "rmb", String.valueOf(Math.round(rmb * 100)), "status", "0", "type_title", "提现审核中",
                "examine_time", "", "error_message", "", "add_time", Store.now());
        u.list("cash").add(0, rec);
        return rec;
    }

    static JsonObject goods(Req r, JsonObject g) {
        JsonObject v = g.deepCopy();
        String img = "http://" + r.host + "/cover/100" + (Integer.parseInt(str(g, "goods_id")) % 4 + 1) + ".png";
        v.addProperty("goods_img", img);
        v.addProperty("goods_thumb", img);
        v.addProperty("original_img", img);
        v.add("goods_gallery", arr(Arrays.asList(obj("img_url", img))));
        v.addProperty("beans_balance", str(r.user().info, "beans_balance"));
        return v;
    }

    /** The free-VIP sign-in: signing on vip_experience_days days gives that many VIP days. */
    static JsonObject freeVip(Store.User u) {
        List<JsonObject> records = new ArrayList<>();
        for (String f : u.flags) if (f.startsWith("vipsign:")) records.add(obj("sign_day", f.substring(8), "sign_day_idx", records.size() + 1));
        int need = s().config.get("vip_experience_days").getAsInt();
        return obj("sign_day", records.size(), "sign_records", records, "status", records.size() >= need ? 1 : 0, "today_idx", records.size(),
                "total_fee", 0, "vip_day", need, "is_signed", u.flags.contains("vipsign:" + Store.today()) ? 1 : 0);
    }

    static JsonObject follows(Req r, String who, boolean followers) {
        return rows(followPage(r, who, followers));
    }

    /** One page of the users whom `who` follows, or of those who follow `who`. */
    static Page followPage(Req r, String who, boolean followers) {
        List<JsonObject> l = new ArrayList<>();
        for (Store.User o : s().users.values())
            if (followers ? o.flags.contains("follow:" + who) : s().users.get(who) != null && s().users.get(who).flags.contains("follow:" + o.id()))
                l.add(obj("user_id", o.id(), "nickname", o.info.get("nickname"), "headimgurl", "", "xz", new ArrayList<>(), "user_rank", "1",
                        "reg_time_u", days(str(o.info, "reg_time")), "is_hg", !r.user().flags.contains("follow:" + o.id()) ? "0" : o.flags.contains("follow:" + r.user().id()) ? "1" : "2"));
        return new Page(l, r);
    }

    static void more() {
        // ---- withdraw
        on("app/extract/alipayauth", r -> { // the authorisation request for the user: a new target_id, and the auth parameters signed with the server's key
            String target = r.user().id() + "-" + System.nanoTime();
            JsonObject ids = s().config.getAsJsonObject("alipay"); // the merchant's app id and partner id, as the app has them
            Map<String, String> p = new java.util.TreeMap<>();
            String[] kv = {"apiname", "com.alipay.account.auth", "method", "alipay.open.auth.sdk.code.get", "app_id", str(ids, "app_id"), "app_name", "mc",
                    "biz_type", "openservice", "pid", str(ids, "pid"), "product_id", "APP_FAST_LOGIN", "scope", "kuaijie", "target_id", target,
                    "auth_type", "AUTHACCOUNT", "sign_type", "RSA2"};
            for (int i = 0; i < kv.length; i += 2) p.put(kv[i], kv[i + 1]);
            StringBuilder content = new StringBuilder();
            for (Map.Entry<String, String> e : p.entrySet()) content.append(content.length() > 0 ? "&" : "").append(e.getKey()).append('=').append(e.getValue());
            java.security.Signature rsa2 = java.security.Signature.getInstance("SHA256withRSA");
            rsa2.initSign(AlipayKey.PAIR.getPrivate());
            rsa2.update(content.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8));
            // the app appends it to the parameters it builds as it is
            return obj("sign", "sign=" + java.net.URLEncoder.encode(java.util.Base64.getEncoder().encodeToString(rsa2.sign()), "UTF-8"), "target_id", target);
        });
        on("app/extract/alipayBindV1 app/extract/alipaybind", r -> {
            // Any non-empty app_auth_code, account or alipay_account binds Alipay, and its value
            // is ignored. A real bind would exchange the auth code with Alipay for the user's
            // account; here only the alipay flag is set.
            if (r.any("app_auth_code", "account", "alipay_account").isEmpty()) throw new Fail(1, "授权失败");
            r.user().flags.add("alipay");
            return "ok";
        });
        // The nicknames are fixed labels, because the WeChat and Alipay binds in this file keep
        // only a flag and no account name.
        on("app/extract/bindinfo", r -> { // the accounts bound to the user: 1 WeChat, 2 Alipay
            List<JsonObject> l = new ArrayList<>();
            if (r.user().flags.contains("wechat")) l.add(obj("type", "1", "user_id", r.user().id(), "nickname", "微信用户"));
            if (r.user().flags.contains("alipay")) l.add(obj("type", "2", "user_id", r.user().id(), "nickname", "支付宝用户"));
            return l;
        });
        on("app/doudouv41x/extractconfig/applists", r -> { // D's withdrawal options: rmb in cents; the new user's one, once used, is done (2)
            List<JsonObject> l = new ArrayList<>();
            for (JsonElement e : s().config.getAsJsonArray("withdraw")) {
                JsonObject o = e.getAsJsonObject().deepCopy();
                o.addProperty("rmb", o.get("rmb").getAsInt() * 100);
                if ("1".equals(str(o, "is_new")) && r.user().flags.contains("rmb1")) o.addProperty("status", 2);
                l.add(o);
            }
            return l;
        });
        on("app/doudouv4/extractconfig/is_extract_rmb1", r -> obj("is_extract", r.user().flags.contains("rmb1") ? 1 : 0));
        on("app/extract/check", r -> {
            JsonObject option = item("withdraw", r.any("id", "extract_id", "extractId"));
            if (option.get("rmb").getAsDouble() > Double.parseDouble(str(r.user().info, "rmb_balance"))) throw new Fail(1, "余额不足");
            if ("1".equals(str(option, "is_new")) && r.user().flags.contains("rmb1")) throw new Fail(1, "新人提现只能一次");
            return "ok";
        });
        on("app/extract/applyv5 app/doudouv43x/extract/apply app/extract/apply", Routes::withdraw);
        on("app/extract/applists", r -> r.user().list("cash"));

        // ---- new-user gifts
        on("app/user/giftbag", r -> obj("is_receive", r.user().flags.contains("rookie") ? 1 : 0,
                "beans", s().config.get("rookie_beans"), "is_show", r.user().flags.contains("rookie") ? 0 : 1));
        on("app/user/giftbag/receive app/doudouv43x/tasksign/doudou_new_user app/doudouv43x/tasksign/doudou_430", r -> {
            if (!r.user().flags.add("rookie")) throw new Fail(1, "新手礼包已领取");
            r.user().addBeans(s().config.get("rookie_beans").getAsInt(), "新手礼包");
            r.user().info.addProperty("is_new_user", "0");
            completePaidTask(r.user(), "new_user_red_package");
            return r.user().info;
        });

        // ---- gifts bought with beans, VIP and ad-free days
        on("app/doudouv4/gift/bean_change_gift_list app/doudouv4/gift/bean_change_gift_list_chongzhi", r -> s().config.get("gifts"));
        on("app/doudouv4/gift/bean_change_gift", r -> {
            JsonObject g = item("gifts", r.any("id", "gift_id"));
            r.user().addBeans(-g.get("bean_num").getAsInt(), str(g, "title"));
            JsonObject mine = g.deepCopy();
            mine.addProperty("gift_id", str(g, "id"));
            mine.addProperty("id", String.valueOf(r.user().list("gifts").size() + 1));
            mine.addProperty("status", "0");
            mine.addProperty("createtime", Store.now());
            r.user().list("gifts").add(0, mine);
            r.user().flags.remove("gifts_seen");
            return mine;
        });
        on("app/doudouv4/gift/my_gift app/doudouv4/gift/my_gift_info", r -> {
            r.user().flags.add("gifts_seen");
            return r.user().list("gifts");
        });
        on("app/doudouv4/gift/my_gift_icon", r -> {
            boolean unseen = !r.user().list("gifts").isEmpty() && !r.user().flags.contains("gifts_seen");
            return obj("is_show", unseen ? 1 : 0, "time", unseen ? (int) (System.currentTimeMillis() / 1000) : 0);
        });
        on("app/doudouv4/gift/one", r -> item("gifts", r.any("id", "gift_id")));
        on("app/doudouv4/gift/gift_info app/activity/activityuserprize/one", r -> {
            for (JsonObject g : r.user().list("gifts")) if (str(g, "id").equals(r.any("id", "gift_id"))) return g;
            throw new Fail(1, "礼品不存在");
        });
        on("app/activity/activityuserprize/edit", r -> { // where a won prize goes
            for (JsonObject g : r.user().list("gifts"))
                if (str(g, "id").equals(r.any("gift_id", "id"))) {
                    for (String f : new String[]{"name", "phone", "country", "address"}) g.addProperty(f, r.str(f));
                    return g;
                }
            throw new Fail(1, "奖品不存在");
        });
        on("app/doudouv4/gift/jihuo", r -> {
            for (JsonObject g : r.user().list("gifts"))
                if (str(g, "id").equals(r.any("id", "gift_id"))) {
                    if (!"0".equals(str(g, "status"))) throw new Fail(1, "已经使用过了");
                    g.addProperty("status", "1");
                    r.user().grant(str(g, "type"), g.get("days").getAsInt());
                    return "ok";
                }
            throw new Fail(1, "礼品不存在");
        });
        on("app/doudouv4/giftlog/give_card", r -> {
            if (!r.user().flags.add("give_card")) throw new Fail(1, "已经领取过了");
            r.user().grant("free_ad", 1);
            return "ok";
        });
        on("app/free_vip/signing", r -> {
            if (!r.user().flags.add("vipsign:" + Store.today())) throw new Fail(1, "今天已经签到过了");
            if (freeVip(r.user()).get("sign_day").getAsInt() == s().config.get("vip_experience_days").getAsInt()) r.user().grant("vip", s().config.get("vip_experience_days").getAsInt());
            return freeVip(r.user());
        });
        on("app/free_vip/activity_descriptions app/free_vip/sign_info", r -> freeVip(r.user()));
        on("app/doudouv42x/appconfig/tiyanhuiyuan", r -> {
            if (!r.user().flags.add("vip_experience")) throw new Fail(1, "体验会员已领取");
            r.user().grant("vip", s().config.get("vip_experience_days").getAsInt());
            return obj("title", "体验会员", "jump_url", "client://renmelio/main", "vip_end_time", r.user().info.get("vip_end_time"));
        });
        on("user/userVipInfoPage", r -> { // B: the VIP packages (vip_type 1 a month, 2 a quarter), prices in yuan, and the change to pay with
            List<JsonObject> l = new ArrayList<>();
            for (JsonElement e : s().config.getAsJsonArray("pay")) {
                JsonObject p = e.getAsJsonObject();
                if ("vip".equals(str(p, "type"))) l.add(obj("id", p.get("id").getAsInt(), "present_price", p.get("price").getAsInt(), "original_price", str(p, "price"),
                        "user_type", 1, "vip_type", p.get("days").getAsInt() / 30 == 3 ? 2 : p.get("days").getAsInt() / 30 == 1 ? 1 : 3));
            }
            return obj("is_vip", "1".equals(str(r.user().info, "is_vip")) ? 1 : 0, "account_balance", Double.parseDouble(str(r.user().info, "rmb_balance")), "viplist", l,
                    "vip_end_time", str(r.user().info, "vip_end_time"), "is_signing", r.user().flags.contains("vip_experience") ? 1 : 0, "days", s().config.get("vip_experience_days"));
        });
        on("app/userfreead/li openvip/dealcount app/consume/lists", r -> {
            long now = System.currentTimeMillis() / 1000; // D's flag: 1 in force, 2 not yet, 3 over
            for (JsonObject t : r.user().list("trade"))
                if (t.has("end")) t.addProperty("flag", now >= t.get("end").getAsLong() ? "3" : now < t.get("end").getAsLong() - t.get("days").getAsLong() * 86400 ? "2" : "1");
            Page p = new Page(r.user().list("trade"), r);
            return r.path.startsWith("openvip") ? rows(p) : p;
        });
        on("app/vippayconf/applistsv3 app/wechatpayconf/lists yd/appfreepayconf/lists app/doudouv42x/userpay/lists", r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonElement e : s().config.getAsJsonArray("pay")) l.add(e.getAsJsonObject());
            return r.path.startsWith("app/vippayconf") ? obj("lists", l, "is_vip", str(r.user().info, "is_vip")) : l;
        });
        on("app/doudouv42x/appconfig/member_privilege", r -> s().config.get("privileges"));
        on("app/doudouv4/jd/exchange openvip/openvipcode", r -> {
            // Every code is refused, whatever is sent, where a real redeem route accepts the codes
            // it issued.
            throw new Fail(1, "兑换码无效");
        });
        // Opening VIP by payment always fails as unpaid, unlike a real order, which opens VIP once
        // it is paid.
        on("openvip/openvip", r -> {
            throw new Fail(1, "未支付");
        });

        // ---- B's social pages: follows, likes, drafts, dynamics, medals
        on("user/addFollow", r -> {
            String who = r.any("follow_id", "follow_user_id", "other_user_id");
            if (who.isEmpty() || who.equals(r.user().id())) throw new Fail(1, "不能关注自己");
            if (!r.user().flags.add("follow:" + who)) r.user().flags.remove("follow:" + who);
            return r.user().flags.contains("follow:" + who) ? "1" : "0";
        });
        on("user/getFollowList", r -> follows(r, r.user().id(), false));
        on("user/getFansList", r -> follows(r, r.user().id(), true));
        on("like/addSpaceLike", r -> {
            String who = r.any("other_user_id", "follow_id");
            if (!r.user().flags.add("like:" + who)) throw new Fail(1, "已经赞过了");
            return "ok";
        });
        on("like/getSpaceLikesList", r -> {
            List<JsonObject> l = new ArrayList<>();
            for (Store.User o : s().users.values()) if (o.flags.contains("like:" + r.user().id())) l.add(obj("user_id", o.id(), "nickname", o.info.get("nickname")));
            return rows(new Page(l, r));
        });
        on("booknest/saveBookCommentDraft", r -> {
            r.user().info.addProperty("draft", r.str("content"));
            return "ok";
        });
        on("booknest/getBookCommentDraft", r -> obj("content", str(r.user().info, "draft")));
        on("booknest/nestDynamic", r -> {
            String who = r.any("other_user_id", "current_user_id"); // B's own comments name the user current_user_id
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject c : s().comments)
                if (who.isEmpty() ? str(c, "parent_id").isEmpty() : who.equals(str(c, "user_id"))) l.add(0, commentView(c, r.user())); // hot: comments, not replies
            // B's rows show the commented book from bookInfo
            for (JsonObject v : l) if (s().books.containsKey(str(v, "book_id"))) v.add("bookInfo", s().bookView(str(v, "book_id"), r.user(), r.host));
            return bRows(l, r);
        });
        on("booknest/userSpaceDynamics", r -> {
            // a user's space (B sends the user as current_id, else the reader's own): their comments, and the others' replies to them as the message board
            String who = r.any("current_id").isEmpty() ? r.user().id() : r.any("current_id");
            List<JsonObject> comment = new ArrayList<>(), board = new ArrayList<>();
            List<String> mine = new ArrayList<>();
            for (JsonObject c : s().comments) if (who.equals(str(c, "user_id")) && str(c, "parent_id").isEmpty()) { comment.add(0, bRow(commentView(c, r.user()), r)); mine.add(str(c, "id")); }
            for (JsonObject c : s().comments) if (mine.contains(str(c, "parent_id")) && !who.equals(str(c, "user_id"))) board.add(0, bRow(commentView(c, r.user()), r));
            for (JsonObject v : comment) if (s().books.containsKey(str(v, "book_id"))) v.add("bookInfo", s().bookView(str(v, "book_id"), r.user(), r.host)); // their comments' rows show the book too
            return obj("comment", comment, "message_board", board);
        });
        on("booknest/userMatching user/findUserFriend", r -> {
            List<JsonObject> l = new ArrayList<>();
            for (Store.User o : s().users.values())
                if (o != r.user() && (r.path.startsWith("booknest") || r.user().id().equals(str(o.info, "master_id")))) l.add(obj("user_id", o.id(), "nickname", o.info.get("nickname")));
            return rows(new Page(l, r));
        });
        on("booknest/setPrivacySetting", r -> {
            // B's book nest sends its space's state as flag and reads the answer as the new is_open
            String flag = r.any("type", "status", "user_flag", "flag").isEmpty() ? "1" : r.any("type", "status", "user_flag", "flag");
            r.user().info.add("space", obj("admin_flag", "1", "user_flag", flag));
            return flag;
        });
        on("medal/myMedalInfo medal/categoryMedalInfo medal/getNewMedal", r -> {
            int minutes = userData(r.user()).get("total_minute").getAsInt();
            List<JsonObject> l = new ArrayList<>();
            for (JsonElement e : s().config.getAsJsonArray("medals")) {
                JsonObject m = e.getAsJsonObject().deepCopy();
                m.addProperty("is_get", minutes >= m.get("need_minutes").getAsInt() ? 1 : 0);
                if (!r.path.endsWith("getNewMedal") || m.get("is_get").getAsInt() == 1 && r.user().flags.add("medal:" + str(m, "id"))) l.add(m);
            }
            int got = 0;
            for (JsonObject m : l) got += m.get("is_get").getAsInt();
            int likes = 0; // D's medals go by the likes that the user's comments got: the next one to reach
            for (JsonObject c : s().comments) if (str(c, "user_id").equals(r.user().id()) && c.has("likes")) likes += c.getAsJsonArray("likes").size();
            JsonObject next = null;
            for (JsonElement e : s().config.getAsJsonArray("medals")) if (next == null && e.getAsJsonObject().get("min_num").getAsInt() > likes) next = e.getAsJsonObject();
            return obj("rows", l, "total", l.size(), "lists", l, "cur_num", got, "max", String.valueOf(l.size()), "title", "我的勋章",
                    "detail", obj("cur_num", likes, "max", next == null ? "max" : str(next, "min_num"), "title", next == null ? "" : str(next, "medal_name")));
        });
        on("medal/wearMedal", r -> {
            r.user().info.addProperty("medal_id", r.any("medalId", "medal_id", "id"));
            return "ok";
        });
        on("makemoney/previousList makemoney/readAndMoneyList", r -> {
            List<JsonObject> l = new ArrayList<>();
            for (Store.User o : s().users.values()) l.add(obj("user_id", o.id(), "nickname", o.info.get("nickname"), "readTime", userData(o).get("total_minute"), "money", o.info.get("rmb_balance")));
            l.sort(Comparator.comparingInt((JsonObject o) -> o.get("readTime").getAsInt()).reversed());
            return rows(new Page(l, r));
        });
        on("question/isCanSendVipFeedback", r -> "1".equals(str(r.user().info, "is_vip")) ? 1 : 0);
        on("makemoney/isShowCouldGet", r -> {
            for (JsonObject t : tasks(r.user())) if (t.get("task_status").getAsInt() == 1) return 1;
            return 0;
        });
        on("user/updateHeadImg upload/uploadImages", r -> {
            // The uploaded image is not read. Every upload sets the head to book 1001's drawn
            // cover, and only the user/ path records head_time, which getPersonalData turns into
            // the days since the change.
            String url = "http://" + r.host + "/cover/1001.png";
            r.user().info.addProperty("headimgurl", url);
            if (r.path.startsWith("user")) r.user().info.addProperty("head_time", Store.now());
            return r.path.startsWith("upload") ? obj("url", url, "rows", Arrays.asList(url)) : url;
        });
        on("user/checkImage", r -> { // B: background and piece as base64 PNGs, the piece's top as text
            // The puzzle is two flat colour squares, not a picture with a matching cut-out. The
            // random top y is returned but not kept, so no later request can be checked against
            // it. With the default height of 150, y falls between 0 and 109.
            int y = new Random().nextInt(Math.max(1, r.num("height", 150) - 40));
            return obj("b", png64(300, 150, "#7DA7D9"), "s", png64(40, 40, "#E07B39"), "y", String.valueOf(y));
        });
        // D's slider gets a random x that is not stored: 0 to 159 for the default width of 200.
        // Two book covers serve as the background and the piece. A real captcha checks the drop
        // against its answer; nothing here does.
        on("saf/captcha/init", r -> obj("x", new Random().nextInt(Math.max(1, r.num("width", 200) - 40)), "y", 0, "img", "http://" + r.host + "/cover/1001.png",
                "b", "http://" + r.host + "/cover/1001.png", "s", "http://" + r.host + "/cover/1002.png", "h", "0")); // D: background, piece, piece's top
        // coefficient is always "1" and code always "0", so D never meets the 85-and-up case here.
        // The phone number is echoed back without any risk check.
        on("user/noPhoneCode app/doudouv4/saf/usercoefficient", r -> obj("coefficient", "1", "isBind", str(r.user().info, "phone").isEmpty() ? 0 : 1,
                "code", "0", "phone", r.str("phone"))); // D: the number's risk (85 and up: voice code only)
        on("yd/user/isbind", r -> obj("phone", str(r.user().info, "phone"), "wechat", r.user().flags.contains("wechat") ? 1 : 0));
        on("app/doudouv44x/collectbook/lists", r -> obj("nan", views(filtered(reqOf("site", "1")), r), "nv", views(filtered(reqOf("site", "2")), r),
                "user_sex", str(r.user().info, "sex").isEmpty() ? "0" : str(r.user().info, "sex"))); // the collection's boys' and girls' books
        on("app/doudouv43x/share/recall app/goldpig/pig/add_share_help", r -> {
            log(r);
            return "ok";
        });
        // ---- goods bought with beans (ecommerce); cash orders stay unpaid
        on("app/goods/hot", r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonElement e : s().config.getAsJsonArray("goods")) l.add(goods(r, e.getAsJsonObject()));
            return new Page(l, r);
        });
        on("app/goods/detail", r -> goods(r, item("goods", r.any("goods_id", "id"))));
        on("app/goods/free_buy", r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonElement e : s().config.getAsJsonArray("goods")) {
                JsonObject g = goods(r, e.getAsJsonObject());
                if (g.get("shop_price").getAsDouble() == 0) continue;
                l.add(obj("num_iid", str(g, "goods_id"), "title", str(g, "goods_name"), "pict_url", str(g, "goods_img"), "zk_final_price", str(g, "shop_price"),
                        "reserve_price", str(g, "market_price"), "coupon_price", str(g, "shop_price"), "coupon_info", "", "volume", String.valueOf(g.get("sales_num").getAsInt()),
                        "category", str(g, "cat_name_1"), "item_url", "client://renmelio/goods?goods_id=" + str(g, "goods_id"), "status", "1"));
            }
            return new Page(l, r);
        });
        on("app/address/lists", r -> new Page(r.user().list("address"), r));
        on("app/address/save", r -> {
            if (r.str("consignee").isEmpty() || !r.any("mobile", "tel").matches("1\\d{10}") || r.str("address").isEmpty()) throw new Fail(1, "请填写完整的收货地址");
            List<JsonObject> all = r.user().list("address");
            JsonObject a = null;
            for (JsonObject o : all) if (str(o, "address_id").equals(r.str("address_id"))) a = o;
            if (a == null) all.add(a = obj("address_id", String.valueOf(1000 + s().nextId++)));
            for (String f : new String[]{"consignee", "mobile", "tel", "province", "city", "district", "province_info", "city_info", "district_info", "address", "zipcode"})
                a.addProperty(f, r.str(f));
            boolean def = "1".equals(r.str("is_default")) || all.size() == 1;
            if (def) for (JsonObject o : all) o.addProperty("is_default", "0");
            a.addProperty("is_default", def ? "1" : str(a, "is_default").isEmpty() ? "0" : str(a, "is_default"));
            return a;
        });
        on("app/address/del", r -> {
            if (!r.user().list("address").removeIf(o -> str(o, "address_id").equals(r.str("address_id")))) throw new Fail(1, "地址不存在");
            return "ok";
        });
        on("app/goods/order", r -> {
            Store.User u = r.user();
            JsonObject g = item("goods", r.str("goods_id"));
            JsonObject addr = null;
            for (JsonObject o : u.list("address")) if (str(o, "address_id").equals(r.str("address_id"))) addr = o;
            if (addr == null) throw new Fail(1, "请选择收货地址");
            int n = Math.max(1, r.num("goods_number", 1));
            if (n > g.get("goods_number").getAsInt()) throw new Fail(1, "库存不足");
            double cash = g.get("shop_price").getAsDouble() * n;
            if (cash == 0) u.addBeans(-g.get("pay_beans").getAsInt() * n, str(g, "goods_name"));
            if (cash == 0) g.addProperty("goods_number", g.get("goods_number").getAsInt() - n);
            JsonObject order = addr.deepCopy();
            order.addProperty("order_id", String.valueOf(1000 + s().nextId++));
            order.addProperty("order_sn", "SN" + order.get("order_id").getAsString());
            order.addProperty("pay_status", cash == 0 ? "1" : "0");
            order.addProperty("composite_status", cash == 0 ? 1001 : 1000); // OrderBean's waiting for delivery, for payment
            order.addProperty("composite_status_name", cash == 0 ? "待发货" : "待付款");
            order.addProperty("order_amount", String.format("%.2f", cash));
            order.addProperty("goods_amount", String.format("%.2f", cash));
            order.addProperty("pay_beans", String.valueOf(g.get("pay_beans").getAsInt() * n));
            order.addProperty("add_time", Store.now());
            List<String> attrIds = r.str("goods_attr_id").isEmpty() ? new ArrayList<>() : Arrays.asList(r.str("goods_attr_id").split(","));
            List<JsonObject> attrs = new ArrayList<>(); // the chosen values of the goods' attributes
            for (JsonElement a : g.getAsJsonArray("goods_attr"))
                for (JsonElement v : a.getAsJsonObject().getAsJsonArray("attr_lists"))
                    if (attrIds.contains(str(v.getAsJsonObject(), "goods_attr_id"))) attrs.add(v.getAsJsonObject());
            order.add("goods_info", arr(Arrays.asList(obj("goods_id", str(g, "goods_id"), "goods_name", str(g, "goods_name"), "goods_number", n,
                    "goods_attr_id", attrIds, "goods_attr", attrs, "goods_price", str(g, "shop_price"), "goods_img", goods(r, g).get("goods_img"),
                    "cover_url", goods(r, g).get("goods_img")))));
            u.list("orders").add(0, order);
            return order;
        });
        on("app/goods/order_detail app/goods/order_lists", r -> {
            if (r.path.endsWith("lists")) return new Page(r.user().list("orders"), r);
            for (JsonObject o : r.user().list("orders")) if (str(o, "order_id").equals(r.str("order_id"))) return o;
            throw new Fail(1, "订单不存在");
        });

        // ---- D's book club: follow, fans, guestbook
        on("app/social/follow/add app/social/follow/del", r -> {
            String who = r.any("follow_user_id", "to_user_id", "user_flag", "id");
            if (!s().users.containsKey(who) || who.equals(r.user().id())) throw new Fail(1, "用户不存在");
            if (r.path.endsWith("add")) r.user().flags.add("follow:" + who);
            else r.user().flags.remove("follow:" + who);
            return obj("is_follow", r.user().flags.contains("follow:" + who) ? 1 : 0);
        });
        on("app/social/follow/lists app/social/follow/fans", r -> {
            String who = r.any("to_user_id", "id");
            return followPage(r, who.isEmpty() ? r.user().id() : who, r.path.endsWith("fans")); // D's lists page by total_page
        });
        on("app/social/guestbook/add", r -> {
            if (r.str("content").trim().isEmpty()) throw new Fail(1, "留言不能为空");
            Store.User to = s().user(r.any("to_user_id", "id"));
            JsonObject m = obj("id", String.valueOf(1000 + s().nextId++), "user_id", r.user().id(), "nickname", r.user().info.get("nickname"), "content", r.str("content"),
                    "contents", r.str("content"), "reply_user_id", r.str("reply_id"), "is_lead_user_reply", to == r.user() ? 1 : 0, "createtime", Store.now(), "created_time", Store.now());
            for (JsonObject o : to.list("guestbook")) if (str(o, "id").equals(r.str("reply_id"))) o.addProperty("is_replyed", 1);
            to.list("guestbook").add(0, m);
            return m;
        });
        on("app/social/fans/lists app/social/user/hot_recommend app/social/user/matching", r -> {
            List<JsonObject> l = new ArrayList<>();
            for (Store.User o : s().users.values()) {
                if (o == r.user() || o.id().equals(r.str("lead_user_id"))) continue;
                if (r.path.contains("fans") && !o.flags.contains("follow:" + r.user().id())) continue;
                JsonObject d = userData(o);
                l.add(obj("user_id", o.id(), "nickname", d.get("nickname"), "headimgurl", d.get("headimgurl"), "reg_time", d.get("reg_time"), "reg_time_u", days(str(d, "reg_time")),
                        "user_rank", "1", "fans_num", d.get("fans_num").getAsInt(), "follow_num", d.get("follow_num").getAsInt(),
                        "is_user_focus", r.user().flags.contains("follow:" + o.id()) ? 1 : 0, "is_focus", r.user().flags.contains("follow:" + o.id()) ? 1 : 0, "like_num", "0"));
            }
            return r.path.contains("fans") ? l : new Page(l, r);
        });
        on("app/social/space/user_info", r -> {
            Store.User o = s().user(r.str("lead_user_id", r.user().id()));
            JsonObject d = userData(o);
            JsonObject set = o.info.has("space") ? o.info.getAsJsonObject("space") : obj("admin_flag", "1", "user_flag", "1");
            return obj("nickname", d.get("nickname"), "headimgurl", d.get("headimgurl"), "reg_time_u", days(str(d, "reg_time")), "user_rank", "1",
                    "admin_flag", set.get("admin_flag").getAsInt(), "user_flag", set.get("user_flag").getAsInt(), "is_like", r.user().flags.contains("like:" + o.id()) ? 1 : 0,
                    "is_gz", r.user().flags.contains("follow:" + o.id()) ? 1 : 0, "follow_num", d.get("follow_num"), "fans_num", d.get("fans_num"), "like_num", "0");
        });
        on("app/social/guestbook/my_lists", r -> { // the comments that the user wrote on books
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject c : s().comments)
                if (str(c, "user_id").equals(r.any("user_id")))
                    l.add(obj("id", str(c, "id"), "book_id", str(c, "book_id"), "book_title", s().book(str(c, "book_id")).get("book_title"), "content", str(c, "content"),
                            "paragraph", str(c, "paragraph"), "createtime", str(c, "createtime"), "original_type", 2));
            return obj("lists", new Page(l, r).rows);
        });
        on("app/social/guestbook/lists", r -> new Page(s().user(r.any("to_user_id", "id").isEmpty() ? r.user().id() : r.any("to_user_id", "id")).list("guestbook"), r));
        on("app/social/guestbook/del", r -> {
            String id = r.any("guestbook_id", "id");
            for (Store.User o : s().users.values())
                for (JsonObject m : o.list("guestbook"))
                    if (str(m, "id").equals(id)) {
                        if (o != r.user() && !str(m, "user_id").equals(r.user().id())) throw new Fail(1, "无权删除");
                        o.list("guestbook").remove(m);
                        return "ok";
                    }
            throw new Fail(1, "留言不存在");
        });

        on("yd/jingshiad/ad", r -> {
            JsonObject a = item("ads", "7").deepCopy();
            a.addProperty("ad_image_url", "http://" + r.host + "/cover/1002.png");
            a.addProperty("ad_image_jump", "client://renmelio/main");
            return a;
        });
        BookCity.register();
        CommonRoutes.register();
        AccountRoutes.register();
        BookComments.register();
        BRoutes.register();
        DownloadRoutes.register();
        EarnRoutes.register();
    }

}
