/*
 * Stand-in backend's store: the shipped data set (books with chapters, server config, ads, tasks,
 * messages, comments) and what requests change (users, shelves, reading records, sign-ins, beans,
 * tasks, comments, imported books, logs). Views give each object the fields the app's beans read.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class Store {
    final Map<String, JsonObject> books = new LinkedHashMap<>();
    final JsonObject config;
    final Map<String, User> users = new LinkedHashMap<>();
    final List<JsonObject> comments = new ArrayList<>();
    final List<JsonObject> logs = new ArrayList<>();
    /** Phone number to the verification code that a text message would have carried. */
    final Map<String, String> codes = new HashMap<>();
    int nextId = 100;

    /** One user and what the user's requests changed. */
    static final class User {
        final JsonObject info;
        final Map<String, Long> shelf = new LinkedHashMap<>();
        final Map<String, JsonObject> reads = new LinkedHashMap<>();
        final Set<String> signDays = new LinkedHashSet<>();
        final Map<String, Integer> taskDone = new HashMap<>();
        final Set<String> taskPaid = new LinkedHashSet<>();
        /** B's claims: how many of a task's completions were claimed */
        final Map<String, Integer> taskClaimed = new HashMap<>();
        final Set<String> readMessages = new LinkedHashSet<>();
        final Set<String> bookNotices = new LinkedHashSet<>();
        final Map<String, JsonObject> imports = new LinkedHashMap<>();
        final Map<String, Integer> readSeconds = new HashMap<>();
        final List<JsonObject> beanLog = new ArrayList<>();
        final List<JsonObject> feedback = new ArrayList<>();
        final Set<String> flags = new LinkedHashSet<>();
        final Map<String, List<JsonObject>> lists = new HashMap<>();
        String loginDevice; // the device of the last phone log-in

        User(JsonObject info) {
            this.info = info;
        }

        String id() {
            return info.get("user_id").getAsString();
        }

        int beans() {
            return info.get("beans_balance").getAsInt();
        }

        List<JsonObject> list(String kind) {
            return lists.computeIfAbsent(kind, k -> new ArrayList<>());
        }

        /** Gives VIP or ad-free days (ad times in epoch seconds) from now, or from the end of the days held. */
        void grant(String type, int days) {
            JsonObject ad = info.getAsJsonObject("ad");
            long now = System.currentTimeMillis() / 1000, end = Math.max(now, ad.get("ad_end_time").getAsLong()) + days * 86400L;
            ad.addProperty("ad_status", 1);
            if (ad.get("ad_start_time").getAsLong() == 0) ad.addProperty("ad_start_time", now);
            ad.addProperty("ad_end_time", end);
            if ("vip".equals(type)) {
                ad.addProperty("vip", 1);
                info.addProperty("is_vip", "1");
                info.addProperty("vip_end_time", time(end));
            }
            String id = String.valueOf(list("trade").size() + 1), title = days + ("vip".equals(type) ? "天会员" : "天免广告");
            list("trade").add(0, Backend.obj("id", id, "type", type, "days", days, "createtime", now(), "title", title, "total_fee", "0", "pay_type_title", "礼品卡",
                    "order_no", "G" + id, "start_time", time(end - days * 86400L), "end_time", time(end), "end", end)); // D's trading record
        }

        /** Changes the rmb balance and logs why (the log's rmb in fen, as D's ChangeInfoBean reads an int, unsigned: type_char gives the sign, and a spending is D's type 5). */
        void addRmb(double amount, String why) {
            double balance = Double.parseDouble(info.get("rmb_balance").getAsString()) + amount;
            if (balance < 0) throw new Backend.Fail(1, "余额不足");
            info.addProperty("rmb_balance", String.format("%.2f", balance));
            list("rmb").add(0, Backend.obj("id", String.valueOf(list("rmb").size() + 1), "user_id", id(), "rmb", Math.round(Math.abs(amount) * 100), "type", amount > 0 ? 1 : 5,
                    "type_char", amount > 0 ? "+" : "-", "type_title", why, "type_sm", why, "add_time", now()));
        }

        boolean adFree() {
            JsonObject ad = info.getAsJsonObject("ad");
            return ad.get("ad_status").getAsInt() == 1 && ad.get("ad_end_time").getAsLong() > System.currentTimeMillis() / 1000;
        }

        /** Adds (or with a negative amount takes) beans and logs why. */
        void addBeans(int amount, String why) {
            if (beans() + amount < 0) throw new Backend.Fail(1, "金豆不足");
            info.addProperty("beans_balance", String.valueOf(beans() + amount));
            if (amount > 0) info.addProperty("total_beans", String.valueOf(info.get("total_beans").getAsInt() + amount));
            beanLog.add(0, Backend.obj("id", String.valueOf(beanLog.size() + 1), "user_id", id(), "beans", String.valueOf(amount), "title", why, "type_title", why,
                    "type", amount > 0 ? "1" : "2", "beans_type", amount > 0 ? "1" : "2", "add_time", now(), "createtime", now()));
        }
    }

    Store() {
        for (JsonElement b : load("books.json").getAsJsonArray()) books.put(b.getAsJsonObject().get("book_id").getAsString(), b.getAsJsonObject());
        config = load("config.json").getAsJsonObject();
        for (JsonElement c : config.getAsJsonArray("comments")) comments.add(c.getAsJsonObject().deepCopy());
        for (JsonElement e : config.getAsJsonArray("users")) {
            JsonObject seed = e.getAsJsonObject();
            User u = user(seed.get("user_id").getAsString());
            u.info.addProperty("nickname", seed.get("nickname").getAsString());
            u.info.addProperty("sex", seed.get("sex").getAsString());
            for (String f : new String[]{"phone", "beans_balance", "rmb_balance"}) if (seed.has(f)) u.info.add(f, seed.get(f)); // a reader who has beans or change to spend
            if (seed.has("gifts")) for (JsonElement g : seed.getAsJsonArray("gifts")) u.list("gifts").add(g.getAsJsonObject().deepCopy());
            for (JsonElement b : seed.getAsJsonArray("reads"))
                u.reads.put(b.getAsString(), Backend.obj("content_id", contentId(b.getAsString(), 1), "order", "1",
                        "title", chapters(b.getAsString()).get(0).getAsJsonObject().get("title").getAsString(), "read_time", now()));
        }
    }

    private static JsonElement load(String name) {
        try (InputStreamReader in = new InputStreamReader(Store.class.getResourceAsStream("/backend/" + name), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(in);
        } catch (Exception e) {
            throw new IllegalStateException("backend data " + name, e);
        }
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** Epoch seconds as a date and time; 0 as "". */
    static String time(long seconds) {
        return seconds == 0 ? "" : new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(seconds * 1000));
    }

    static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    /** The user of this id; an unknown or empty id gets a new user, registered under that id. */
    User user(String id) {
        if (id.isEmpty() || "0".equals(id)) id = String.valueOf(nextId++);
        User u = users.get(id);
        if (u == null) {
            JsonObject info = config.getAsJsonObject("user").deepCopy();
            info.addProperty("user_id", id);
            info.addProperty("id", id);
            info.addProperty("reg_time", now());
            info.addProperty("nickname", info.get("nickname").getAsString() + id);
            u = new User(info);
            users.put(id, u);
        }
        return u;
    }

    /** The user registered for this device, made on the first call. */
    User deviceUser(String deviceId) {
        for (User u : users.values()) if (deviceId.equals(u.info.has("device_id") ? u.info.get("device_id").getAsString() : null)) return u;
        User u = user("");
        u.info.addProperty("device_id", deviceId);
        return u;
    }

    JsonObject book(String id) {
        JsonObject b = books.get(id);
        if (b == null) throw new Backend.Fail(10404, "书籍不存在");
        return b;
    }

    JsonArray chapters(String bookId) {
        return book(bookId).getAsJsonArray("chapters");
    }

    static String contentId(String bookId, int order) {
        return bookId + String.format("%04d", order);
    }

    /** The chapter order of a content id of this book, or 0. */
    static int order(String bookId, String contentId) {
        if (contentId == null || !contentId.matches(java.util.regex.Pattern.quote(bookId) + "\\d{4}")) return 0;
        return Integer.parseInt(contentId.substring(bookId.length()));
    }

    /** A book with the fields that the book beans of every generation read. */
    JsonObject bookView(String id, User u, String host) {
        JsonObject b = book(id);
        JsonObject v = new JsonObject();
        for (Map.Entry<String, JsonElement> e : b.entrySet()) if (!e.getKey().equals("chapters") && !e.getKey().equals("color")) v.add(e.getKey(), e.getValue());
        JsonArray ch = b.getAsJsonArray("chapters");
        int words = 0;
        for (JsonElement c : ch) words += text(c.getAsJsonObject()).length();
        String cover = "http://" + host + "/cover/" + id + ".png";
        v.addProperty("id", id);
        v.addProperty("book_type", "0"); // a book of the store, not an imported or web one
        v.addProperty("book_name", b.get("book_title").getAsString());
        v.addProperty("cover_url", cover);
        v.addProperty("cover", cover);
        v.addProperty("short_intro", b.get("book_intro").getAsString());
        v.addProperty("chapter_count", String.valueOf(ch.size()));
        v.addProperty("total_chapter_count", ch.size());
        v.addProperty("read_num", b.get("total_click_num").getAsString());
        v.add("category_id_1_info", Backend.obj("category_id", b.get("category_id_1"), "name", b.get("category_name_1"), "short_name", b.get("category_name_1"))); // every reader types it as an object
        v.addProperty("category_id_1_name", b.get("category_name_1").getAsString());
        v.add("category_id_2_info", Backend.obj("category_id", b.get("category_id_2"), "name", b.get("category_name_2"), "short_name", b.get("category_name_2"))); // every reader types it as an object
        v.addProperty("word_count", String.valueOf(words));
        v.addProperty("is_online", "1");
        v.addProperty("last_chapter_id", contentId(id, ch.size()));
        v.addProperty("last_chapter_title", ch.get(ch.size() - 1).getAsJsonObject().get("title").getAsString());
        v.addProperty("latest_chapter_title", v.get("last_chapter_title").getAsString());
        v.addProperty("last_chapter_time", "2020-06-01 08:00:00");
        v.addProperty("category", b.get("category_name_1").getAsString());
        v.add("category_info", Backend.obj("category_id_1", b.get("category_id_1"), "category_name_1", b.get("category_name_1"),
                "category_id_2", b.get("category_id_2"), "category_name_2", b.get("category_name_2")));
        boolean onShelf = u != null && u.shelf.containsKey(id);
        v.addProperty("join_bookcase", onShelf ? "1" : "0");
        v.addProperty("is_join_rack", onShelf ? 1 : 0);
        v.addProperty("is_join_book_rack", onShelf ? 1 : 0);
        if (onShelf) v.addProperty("join_time", String.valueOf(u.shelf.get(id)));
        JsonObject read = u == null ? null : u.reads.get(id);
        if (read != null) {
            v.addProperty("content_id", read.get("content_id").getAsString());
            v.addProperty("c_order", read.get("order").getAsString());
            v.addProperty("current_chapter", read.get("order").getAsInt());
            v.addProperty("read_chapter", read.get("order").getAsInt());
            v.addProperty("chapter_id", read.get("content_id").getAsString());
            v.addProperty("title", read.get("title").getAsString());
            v.addProperty("read_time", read.get("read_time").getAsString());
        }
        return v;
    }

    List<JsonObject> bookViews(Iterable<String> ids, User u, String host) {
        List<JsonObject> l = new ArrayList<>();
        for (String id : ids) if (books.containsKey(id)) l.add(bookView(id, u, host));
        return l;
    }

    static String text(JsonObject chapter) {
        StringBuilder sb = new StringBuilder();
        for (JsonElement p : chapter.getAsJsonArray("text")) sb.append("\u3000\u3000").append(p.getAsString()).append('\n');
        return sb.toString();
    }

    /** A chapter of a book by order (1-based): ids, title, neighbours and, if asked, its text. */
    JsonObject chapterView(String bookId, int order, boolean content) {
        JsonArray ch = chapters(bookId);
        if (order < 1 || order > ch.size()) throw new Backend.Fail(10405, "章节不存在");
        JsonObject c = ch.get(order - 1).getAsJsonObject();
        JsonObject v = Backend.obj("book_id", bookId, "book_title", book(bookId).get("book_title").getAsString(),
                "content_id", contentId(bookId, order), "title", c.get("title").getAsString(), "order", String.valueOf(order),
                "chapter_count", String.valueOf(ch.size()), "price", c.has("price") ? c.get("price").getAsInt() : 0, "is_buy", c.has("price") ? 0 : 1, "is_can_cache", 1, "words_count", String.valueOf(text(c).length()));
        v.addProperty("id", contentId(bookId, order));
        v.addProperty("sort", String.valueOf(order));
        v.addProperty("bookId", bookId);
        v.addProperty("bookTitle", v.get("book_title").getAsString());
        v.addProperty("contentId", contentId(bookId, order));
        v.addProperty("chapterCount", String.valueOf(ch.size()));
        if (order > 1) {
            v.add("last_chapter", Backend.obj("content_id", contentId(bookId, order - 1), "order", String.valueOf(order - 1), "title", ch.get(order - 2).getAsJsonObject().get("title").getAsString()));
            v.addProperty("last_content_id", contentId(bookId, order - 1));
            v.addProperty("last_order", String.valueOf(order - 1));
        }
        if (order < ch.size()) {
            v.add("next_chapter", Backend.obj("content_id", contentId(bookId, order + 1), "order", String.valueOf(order + 1), "title", ch.get(order).getAsJsonObject().get("title").getAsString()));
            v.addProperty("next_content_id", contentId(bookId, order + 1));
            v.addProperty("next_order", String.valueOf(order + 1));
            v.addProperty("nextContentId", contentId(bookId, order + 1));
            v.addProperty("nextOrder", String.valueOf(order + 1));
        }
        if (content) v.addProperty("content", text(c));
        return v;
    }
}
