/*
 * Stand-in backend's routes for D's book city (the paths of D's BookCityService): selected sections,
 * categories, lists and rankings, book sets, search with its hot words, book details, audio books and
 * their anchors. Every list is computed from the shipped books and the user's store.
 */
package backend;

import static backend.Backend.Fail;
import static backend.Backend.Page;
import static backend.Backend.Req;
import static backend.Backend.arr;
import static backend.Backend.obj;
import static backend.Backend.on;
import static backend.Routes.filtered;
import static backend.Routes.others;
import static backend.Routes.s;
import static backend.Routes.sorted;
import static backend.Routes.str;
import static backend.Routes.views;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class BookCity {
    private BookCity() {
    }

    /**
     * D's books (on its app/ paths) carry category_id_1/2 as {id, name, short_name}; chapter content
     * keeps the plain ids that its chapter bean reads, as do the other generations' paths.
     */
    static void categoryItems(String path, JsonElement e) {
        if (path == null || !path.startsWith("app/") || path.contains("chapter/content")) return;
        if (e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) categoryItems(path, x);
        } else if (e.isJsonObject()) {
            JsonObject o = e.getAsJsonObject();
            for (String level : new String[]{"1", "2"}) {
                JsonElement id = o.get("category_id_" + level), name = o.get("category_name_" + level);
                if (id != null && id.isJsonPrimitive() && name != null && name.isJsonPrimitive()) {
                    o.add("category_id_" + level, obj("id", id.getAsString(), "name", name.getAsString(), "short_name", name.getAsString()));
                }
            }
            for (Map.Entry<String, JsonElement> x : o.entrySet()) categoryItems(path, x.getValue());
        }
    }

    static JsonObject paging(Page p) {
        return obj("cur_page", String.valueOf(p.page), "num", String.valueOf(p.num), "total_page", (p.total + p.num - 1) / p.num, "total_num", p.total);
    }

    /** A section of books: {type, name, sub_name, list, page_info}. */
    static JsonObject section(String type, String name, List<String> ids, Req r) {
        Page p = new Page(views(ids, r), r);
        return obj("type", type, "name", name, "sub_name", "", "list", p.rows, "page_info", paging(p));
    }

    /**
     * Generation C's book city sections, by the type names its module views and BookCityUtils.getIntType
     * read: {type, name, order field, "finished" for finished books only}. The selected page's are
     * jingxuan_*, the male page's nanpin_* (site 1), the female page's nvpin_* (site 2).
     */
    static final String[][] C_SECTIONS = {
            {"jingxuan_quanzhanchangdu", "全站畅读", "score", ""},
            {"jingxuan_jingxuanhaoshu", "精选好书", "total_click_num", ""},
            {"jingxuan_wanjiejingdian", "完结经典", "score", "finished"},
            {"nanpin_dushishenghuo", "都市生活", "total_click_num", ""},
            {"nanpin_wanjiejingdian", "完结经典", "score", "finished"},
            {"nvpin_jiakonglishi", "架空历史", "score", ""},
            {"nvpin_quanben", "全本精选", "score", "finished"},
            {"nvpin_gongweiqingchou", "宫闱情仇", "total_click_num", ""},
    };

    /** One of C's sections: its books in its order, of its page's site (the male and female pages'). */
    static JsonObject cSection(String[] c, Req r) {
        if (c[0].startsWith("nanpin_")) r.p.put("site", "1");
        else if (c[0].startsWith("nvpin_")) r.p.put("site", "2");
        List<String> ids = sorted(filtered(r), c[2]);
        if (!c[3].isEmpty()) ids.removeIf(id -> !"1".equals(str(s().book(id), "writing_process")));
        return section(c[0], c[1], ids, r);
    }

    static String[] cSection(String type) {
        for (String[] c : C_SECTIONS) if (c[0].equals(type)) return c;
        return null;
    }

    /** The request's site: from the path (male/female), the "male" flag or the site parameter. */
    static Req site(Req r) {
        if (r.path.contains("female")) r.p.put("site", "2");
        else if (r.path.contains("male")) r.p.put("site", "1");
        else if (!r.str("male").isEmpty()) r.p.put("site", "1".equals(r.str("male")) ? "1" : "2");
        return r;
    }

    /** The categories of the books that pass the filter request, with covers on r's host. */
    static List<JsonObject> categories(Req filter, Req r) {
        Map<String, JsonObject> cats = new LinkedHashMap<>();
        for (String id : filtered(filter)) {
            JsonObject b = s().book(id);
            JsonObject c = cats.computeIfAbsent(str(b, "category_id_1"), k -> obj("category_id", k, "id", k, "category_id_1", k, "name", str(b, "category_name_1"),
                    "short_name", str(b, "category_name_1"), "site", str(b, "site"), "level", "1", "parent_id", "0", "is_show", "1",
                    "category_img", "http://" + r.host + "/cover/" + id + ".png", "next_category", new ArrayList<>()));
            JsonObject sub = obj("category_id", str(b, "category_id_2"), "name", str(b, "category_name_2"), "parent_id", c.get("category_id").getAsString(), "level", "2");
            if (!c.getAsJsonArray("next_category").contains(sub)) c.getAsJsonArray("next_category").add(sub);
        }
        return new ArrayList<>(cats.values());
    }

    /** The book lists: a category's books each; is_case 1 when the user's shelf holds the list (kept there as 2: and its id), and each book's is_case 1 when it holds the book. */
    static List<JsonObject> bookSets(Req r) {
        List<JsonObject> sets = new ArrayList<>();
        for (JsonObject c : categories(Routes.reqOf(), r)) {
            List<JsonObject> books = views(filtered(Routes.reqOf("category_id_1", str(c, "category_id"))), r);
            for (JsonObject b : books) b.addProperty("is_case", str(b, "join_bookcase")); // the book view's own shelf flag for the user
            sets.add(obj("id", c.get("category_id"), "type_name", c.get("name"), "boutique_title", str(c, "name") + "书单", "boutique_intro", "精选" + str(c, "name") + "好书",
                    "boutique_img", c.get("category_img"), "title_small_img", c.get("category_img"), "category_name", c.get("name"), "book_lists", books,
                    "type_id", sets.size() % 2 == 0 ? "2" : "4", // every other list shows its books one below the other (2), the rest side by side (4) (BookMenuAdapter)
                    "is_case", r.user().shelf.containsKey("2:" + str(c, "category_id")) ? "1" : "0"));
        }
        return sets;
    }

    /** A book list; as a row of the shelf (book_type 2) it names itself book_id. */
    static JsonObject bookSet(Req r, String id) {
        for (JsonObject set : bookSets(r)) if (str(set, "id").equals(id)) {
            set.addProperty("book_id", id);
            set.addProperty("book_type", "2");
            return set;
        }
        throw new Fail(1, "书单不存在");
    }

    /** The categories the user keeps: those of the filter's books until the user saves a choice, then the choice in its order. */
    static List<JsonObject> kept(Req filter, Req r) {
        if (!r.user().lists.containsKey("classify")) return categories(filter, r);
        Map<String, JsonObject> all = new LinkedHashMap<>();
        for (JsonObject c : categories(Routes.reqOf(), r)) all.put(str(c, "id"), c);
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject id : r.user().list("classify")) {
            if (all.containsKey(str(id, "id"))) l.add(all.get(str(id, "id")));
        }
        return l;
    }

    static JsonObject details(Req r) {
        String id = Routes.bookId(r);
        return obj("book_info", s().bookView(id, r.user(), r.host), "like_book", views(others(r), r), "like_shudan", new ArrayList<>());
    }

    static JsonObject chapter(Req r, String bookId, int order) {
        JsonObject c = s().chapterView(bookId, order, false);
        int count = s().chapters(bookId).size();
        c.addProperty("chapter_id", c.get("content_id").getAsString());
        c.addProperty("chapter_title", c.get("title").getAsString());
        c.addProperty("play_url", "http://" + r.host + "/audio/" + c.get("content_id").getAsString() + ".mp3");
        c.addProperty("duration", String.valueOf(c.get("words_count").getAsInt() / 4));
        c.addProperty("total_duration", c.get("duration").getAsString());
        int free = Routes.cfg("switches").get("audio_free_ad_num").getAsInt(), ad = Routes.cfg("switches").get("audio_chapter_unlock_num").getAsInt();
        c.addProperty("type", order < free ? "0" : order < ad ? "1" : "2"); // free, unlocked by a video, VIP only
        c.addProperty("isFirst", order == 1);
        c.addProperty("isLast", order == count);
        return c;
    }

    static JsonObject audio(Req r, String bookId) {
        JsonObject v = s().bookView(bookId, r.user(), r.host);
        v.addProperty("title", v.get("book_title").getAsString());
        v.addProperty("audio_id", bookId);
        v.addProperty("audio_title", v.get("book_title").getAsString());
        v.addProperty("audio_name", v.get("book_title").getAsString());
        v.addProperty("audio_url", "http://" + r.host + "/audio/" + Store.contentId(bookId, 1) + ".mp3");
        v.addProperty("latest_chapter_id", v.get("last_chapter_id").getAsString());
        v.addProperty("state", "1"); // every shipped audio is online (the reading flag of the book view means nothing here)
        JsonObject b = s().book(bookId);
        v.add("category", obj("category_id", str(b, "category_id_1"), "name", str(b, "category_name_1"), "short_name", str(b, "category_name_1"), "site", str(b, "site"),
                "category_1", obj("category_id", str(b, "category_id_1"), "name", str(b, "category_name_1"), "short_name", str(b, "category_name_1")),
                "category_2", obj("category_id", str(b, "category_id_2"), "name", str(b, "category_name_2"), "short_name", str(b, "category_name_2"))));
        v.addProperty("free_chapter_num", v.get("chapter_count").getAsString());
        // the chapter last listened to, as an audio chapter (the book view gives its number)
        if (v.has("current_chapter")) v.add("current_chapter", chapter(r, bookId, v.get("current_chapter").getAsInt()));
        v.add("other_book", arr(related(r, bookId)));
        v.add("like_book", v.get("other_book"));
        List<JsonObject> chapters = new ArrayList<>();
        for (int i = 1; i <= s().chapters(bookId).size(); i++) chapters.add(chapter(r, bookId, i));
        v.add("chapter_list", arr(chapters));
        return v;
    }

    /**
     * An audio book's related items, each of the kind the store holds it as (D's audio page reads book_type): the text
     * that it reads, an e-book (1, the book's details); the same chapters read by the anchor (2, anchor/details); and the
     * audio books that the data names for the store's books (3, relevancy_audio_book), this one aside.
     */
    static List<JsonObject> related(Req r, String bookId) {
        List<String[]> kinds = new ArrayList<>(Arrays.asList(new String[]{bookId, "1"}, new String[]{bookId, "2"}));
        for (String id : s().books.keySet()) {
            String audio = str(s().book(id), "relevancy_audio_book");
            if (!audio.isEmpty() && !audio.equals(bookId)) kinds.add(new String[]{audio, "3"});
        }
        List<JsonObject> l = new ArrayList<>();
        for (String[] k : kinds) {
            JsonObject v = s().bookView(k[0], r.user(), r.host);
            v.addProperty("book_type", k[1]);
            v.addProperty("audio_id", k[0]);
            l.add(v);
        }
        return l;
    }

    static List<JsonObject> audioComments(Req r, String bookId) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject c : Routes.comments(r, bookId, null, null, "")) {
            c.addProperty("contents", str(c, "content"));
            c.addProperty("liked_count", str(c, "total_like_num"));
            c.addProperty("is_liked", str(c, "is_like"));
            c.addProperty("created_at", str(c, "createtime"));
            c.addProperty("audio_id", bookId);
            c.add("user_info", obj("user_id", str(c, "user_id"), "nickname", str(c, "nickname"), "headimgurl", ""));
            l.add(c);
        }
        return l;
    }

    static void register() {
        // ---- selected page
        on("app/doudouv4/bookcity/selected", r -> {
            // C's selected page (of the reader's site); with the "male" flag, C's male (1) or female page
            String page = r.str("male").isEmpty() ? "jingxuan_" : "1".equals(r.str("male")) ? "nanpin_" : "nvpin_";
            List<JsonObject> l = new ArrayList<>();
            for (String[] c : C_SECTIONS) if (c[0].startsWith(page)) l.add(cSection(c, r));
            return l;
        });
        on("app/doudouv4/bookcity/selected_recommend", r -> {
            // the selected page's cards (BookCityBean styles): editors' picks, by subject, guess you like
            List<JsonObject> l = new ArrayList<>();
            String[][] cards = {{"1", "主编力荐", "score", "zhubianlijian"}, {"3", "人气热读", "total_click_num", "renqiredu"}, {"5", "猜你喜欢", "book_id", "cainixihuan"}};
            for (String[] c : cards) {
                List<JsonObject> books = views(sorted(filtered(r), c[2]), r);
                l.add(obj("id", c[0], "index", String.valueOf(l.size()), "style", c[0], "title", c[1], "type_name", c[1], "tea_key", c[3], "is_show_ad", "0", "bookinfo", books,
                        "bookinfo1", books.subList(0, (books.size() + 1) / 2), "bookinfo2", books.subList((books.size() + 1) / 2, books.size())));
            }
            return l;
        });
        on("app/doudouv4/bookcity/selected_item app/doudouv4/bookcity/male_switch_category app/doudouv4/bookcity/female_switch_category "
                + "app/doudouv4/bookcity/hot_label app/doudouv4/bookcity/male_renqi app/doudouv4/bookcity/female_renqi app/doudouv4/bookcity/select_finished", r -> {
            String[] c = r.path.endsWith("selected_item") ? cSection(r.str("type_name")) : null;
            if (c != null) return Collections.singletonList(cSection(c, r));
            site(r);
            List<String> ids = sorted(filtered(r), r.path.contains("renqi") || r.path.contains("hot") ? "total_click_num" : "score");
            // the finished list, and the popular finished books at its head (type jingxuan_nanpinrenqiwanben or jingxuan_nvpinrenqiwanben)
            if (r.path.endsWith("finished") || r.str("type_name").endsWith("renqiwanben")) ids.removeIf(id -> !"1".equals(str(s().book(id), "writing_process")));
            return Collections.singletonList(section(r.str("type_name", "1"), r.path.substring(r.path.lastIndexOf('/') + 1), ids, r));
        });
        on("app/doudouv4/bookcity/selected_banners app/doudouv4/bookcity/topics_banner", r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonElement e : s().config.getAsJsonArray("banners")) {
                JsonObject b = e.getAsJsonObject().deepCopy();
                String url = "http://" + r.host + "/h5/book_detail?book_id=" + str(b, "book_id"); // the book's page, in the app's H5 screen
                b.addProperty("img_url", "http://" + r.host + "/cover/" + str(b, "book_id") + ".png");
                b.addProperty("jump_url", url);
                b.addProperty("url", url);
                b.addProperty("link_type", "1");
                b.addProperty("is_close", 0);
                l.add(b);
            }
            return l;
        });
        on("app/doudouv4/bookcity/selected_top", r -> {
            JsonObject top = obj("jingxuan_zhongbangtuijian", views(sorted(filtered(r), "score"), r));
            top.add("lunbotu", Backend.GSON.toJsonTree(Backend.ROUTES.get("app/doudouv4/bookcity/selected_banners").handle(r)));
            return top;
        });
        on("app/doudouv4/bookcity/selected_header", r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonElement e : s().config.getAsJsonArray("icons")) if ("get_icon".equals(str(e.getAsJsonObject(), "place"))) l.add(e.getAsJsonObject());
            return l;
        });
        on("app/doudouv4/bookcity/selected_update", r -> {
            List<String> ids = filtered(r);
            Collections.rotate(ids, r.user().flags.size() + s().logs.size());
            s().logs.add(obj("path", r.path, "time", Store.now()));
            return views(ids, r);
        });
        on("app/doudouv4/bookcity/topics", r -> {
            // one section of topics (book lists, one a category), each {id, title, title_desc, title_big_img}
            List<JsonObject> menus = new ArrayList<>();
            for (JsonObject c : categories(Routes.reqOf(), r)) {
                menus.add(obj("id", c.get("category_id"), "title", str(c, "name") + "书单", "title_desc", "精选" + str(c, "name") + "好书",
                        "title_big_img", c.get("category_img"), "img_url", c.get("category_img")));
            }
            Page p = new Page(menus, r);
            return Collections.singletonList(obj("type", r.str("type_name"), "name", "专题", "sub_name", "", "list", p.rows, "page_info", paging(p)));
        });
        on("app/doudouv4/bookcity/selected_read", r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject c : categories(r, r)) {
                Req q = Routes.reqOf("category_id_1", c.get("category_id").getAsString(), "user_id", r.user().id());
                l.add(obj("id", c.get("category_id"), "title", c.get("name"), "img_url", c.get("category_img"), "list", views(filtered(q), r)));
            }
            return l;
        });
        on("app/doudouv4/bookcity/user_classify", r -> kept(r, r));
        // 我的偏好: every category by site; and the user's choice of kept categories, in its order
        on("app/doudouv4/bookcity/read_classify", r -> {
            List<JsonObject> l = new ArrayList<>();
            for (String site : new String[]{"1", "2"}) {
                l.add(obj("name", "1".equals(site) ? "男生" : "女生", "category", categories(Routes.reqOf("site", site), r)));
            }
            return l;
        });
        on("app/doudouv4/bookcity/user_classify_save", r -> {
            List<JsonObject> choice = r.user().list("classify");
            choice.clear();
            for (String id : r.str("ids").split(",")) {
                if (!id.isEmpty()) choice.add(obj("id", id));
            }
            return kept(r, r);
        });
        on("app/doudouv4/bookcity/more app/doudouv4/bookcity/class_more", r -> new Page(views(sorted(filtered(r), "total_click_num"), r), r));
        on("app/doudouv4/bookcity/classify_recommend app/doudouv4/bookcity/classify_list app/doudouv4/bookcity/classify_book", r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject c : categories(r, r)) {
                Req q = Routes.reqOf("category_id_1", c.get("category_id").getAsString(), "user_id", r.user().id());
                List<JsonObject> books = views(sorted(filtered(q), "score"), r);
                l.add(obj("id", c.get("category_id"), "index", String.valueOf(l.size()), "title", c.get("name"), "type_name", c.get("name"), "style", "1",
                        "category_id_1", c.get("category_id"), "is_show_ad", "0", "bookinfo", books,
                        "bookinfo1", books.subList(0, (books.size() + 1) / 2), "bookinfo2", books.subList((books.size() + 1) / 2, books.size())));
            }
            return new Page(l, r); // a later page of the categories is empty: loading more ends
        });

        // ---- categories, lists and rankings
        on("app/doudouv4/category/all", r -> {
            List<JsonObject> l = new ArrayList<>();
            for (String site : Arrays.asList("1", "2")) {
                List<JsonObject> cats = categories(Routes.reqOf("site", site), r);
                l.add(obj("type", site, "name", "1".equals(site) ? "男生" : "女生", "sub_name", "", "list", cats,
                        "page_info", obj("cur_page", "1", "num", String.valueOf(cats.size()), "total_page", 1, "total_num", cats.size())));
            }
            return l;
        });
        on("app/doudouv4/category/sub", r -> {
            for (JsonObject c : categories(Routes.reqOf(), r)) if (str(c, "category_id").equals(r.str("parent_id"))) return c;
            throw new Fail(1, "分类不存在");
        });
        on("app/doudouv4/category/books app/doudouv4/category/class_books", r -> {
            // a category id names its books, whichever site the reader reads
            String cat = r.any("category_id_1", "category_id");
            List<String> ids = filtered(cat.isEmpty() ? r : Routes.reqOf("category_id_1", cat));
            String sub = r.str("category_id_2"), process = r.str("writing_process"); // a sub-category's chip, a status chip
            int min = r.num("word_count_min", 0), max = r.num("word_count_max", Integer.MAX_VALUE);
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject b : views(ids, r)) {
                int words = b.get("word_count").getAsInt();
                if ((sub.isEmpty() || sub.equals(str(b, "category_id_2"))) && (process.isEmpty() || process.equals(str(b, "writing_process"))) && words >= min && words <= max) l.add(b);
            }
            return new Page(l, r);
        });
        // the list of its type: new books (type 1, xinshu) newest first, good books (haoshu) by score, finished ones (wanben), else the popular ones
        on("app/doudouv4/booklist/new_or_attract app/doudouv4/booklist/new_or_attract_v2", r -> {
            String type = r.any("type_name", "type");
            List<String> ids = sorted(filtered(r), "1".equals(type) || type.contains("xinshu") ? "book_id" : type.contains("haoshu") ? "score" : "total_click_num");
            if (type.contains("wanben")) ids.removeIf(id -> !"1".equals(str(s().book(id), "writing_process")));
            return new Page(views(ids, r), r);
        });
        // a ranking's class_id repeats its site (D's ranking pages), so only the site picks its books; each kind its order:
        // 人气 (click) by clicks, 收藏 (collect) by the shelves that hold the book, 完本 (wanben) the finished books, 黑马 (darkhorse) by score for its clicks
        on("app/doudouv4/booklist/ranking app/doudouv4/booklist/ranking_v2", r -> {
            String type = r.any("order_type", "style");
            List<String> ids = sorted(filtered(Routes.reqOf("site", r.str("site"))), "2".equals(type) ? "score" : "total_click_num");
            if ("wanben".equals(type)) ids.removeIf(id -> !"1".equals(str(s().book(id), "writing_process")));
            if ("collect".equals(type)) ids.sort(Comparator.comparingLong(id -> -s().users.values().stream().filter(u -> u.shelf.containsKey(id)).count()));
            if ("darkhorse".equals(type)) ids.sort(Comparator.comparingDouble(id -> -s().book(id).get("score").getAsDouble() / s().book(id).get("total_click_num").getAsDouble()));
            return new Page(views(ids, r), r);
        });
        on("app/doudouv4/bookmenu/lists", r -> new Page(bookSets(r), r));
        on("app/doudouv4/bookmenu/detail", r -> bookSet(r, r.str("id")));
        on("app/doudouv4/find/articles", r -> {
            // the reader's next five articles, those it has not had yet (推荐 and 文章 read the one feed: 推荐's two answers leave 文章 some);
            // once it has had them all, one empty answer, and then they start over
            List<JsonObject> had = r.user().list("articles"), l = new ArrayList<>();
            List<String> ids = new ArrayList<>(s().books.keySet());
            ids.removeIf(id -> had.contains(obj("book_id", id)));
            if (ids.isEmpty()) had.clear();
            for (JsonObject b : views(ids.subList(0, Math.min(5, ids.size())), r)) {
                had.add(obj("book_id", str(b, "book_id")));
                l.add(obj("messageId", str(b, "book_id"), "messageType", "article", "title", str(b, "book_title"), "summary", str(b, "book_intro"), "origin", str(b, "author_name"),
                        "shareLink", "http://" + r.host + "/app/doudouv4/find/article?id=" + str(b, "book_id"), "tags", Arrays.asList(str(b, "category_name_1")), "publishTime", "2020-06-01 08:00:00",
                        // each article a row with one picture (the book's cover), the layout the article list reads
                        "layouts", Collections.singletonList(obj("layoutType", "SINGLE", "images", Collections.singletonList(obj("src", str(b, "cover_url")))))));
            }
            return l;
        });
        on("app/doudouv4/find/article", r -> {
            // an article's page (the article list's share link): its title, where it comes from and its text
            JsonObject b = s().book(r.str("id"));
            String html = "<html><head><meta charset=\"utf-8\"><title>" + str(b, "book_title") + "</title></head><body><h1>" + str(b, "book_title")
                    + "</h1><p>" + str(b, "author_name") + "</p><p>" + str(b, "book_intro") + "</p></body></html>";
            return new Backend.Raw(html.getBytes(java.nio.charset.StandardCharsets.UTF_8), "text/html; charset=utf-8");
        });

        // ---- the H5 pages that A's and C's UrlConfig name on MAIN_HOST: plain HTML from the store
        on("h5/book_detail h5/book_end h5/select h5/rofl h5/charge h5/charge_confirm h5/charge_pay", r -> {
            String page = r.path.substring(3), title;
            StringBuilder body = new StringBuilder();
            if (page.startsWith("book_")) {
                JsonObject b = s().book(Routes.bookId(r));
                title = page.equals("book_end") ? "《" + str(b, "book_title") + "》已读完" : str(b, "book_title");
                body.append("<p>").append(str(b, "author_name")).append(" · ").append(str(b, "category_name_1")).append("</p><p>").append(str(b, "book_intro")).append("</p>");
                if (page.equals("book_end")) for (String id : others(r)) body.append("<p>").append(str(s().book(id), "book_title")).append("</p>");
            } else if (page.equals("select") || page.equals("rofl")) {
                // the selected books, best first; the jokes page: each book's opening line
                title = page.equals("select") ? "精选" : "段子";
                for (String id : sorted(filtered(r), "score")) {
                    JsonObject b = s().book(id);
                    body.append("<p>").append(page.equals("select") ? str(b, "book_title") + " · " + str(b, "author_name") : s().chapters(id).get(0).getAsJsonObject().getAsJsonArray("text").get(0).getAsString()).append("</p>");
                }
            } else {
                // charging: the reader's balance; a payment is never made here (unpaid)
                title = "充值中心";
                body.append("<p>").append(str(r.user().info, "nickname")).append("</p><p>余额：").append(str(r.user().info, "beans_balance")).append("</p>");
                if (!page.equals("charge")) body.append("<p>未支付</p>");
            }
            String html = "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>" + title + "</h1>" + body + "</body></html>";
            return new Backend.Raw(html.getBytes(java.nio.charset.StandardCharsets.UTF_8), "text/html; charset=utf-8");
        });

        // ---- search: every search counts toward the hot words
        on("app/doudouv4/search/hot", r -> {
            Map<String, Integer> counts = new LinkedHashMap<>();
            for (JsonElement k : s().config.getAsJsonArray("keywords")) counts.put(k.getAsString(), 0);
            for (JsonObject l : s().logs) if ("search".equals(str(l, "path"))) counts.merge(str(l, "keyword"), 1, Integer::sum);
            List<JsonObject> l = new ArrayList<>();
            counts.forEach((k, v) -> l.add(obj("keyword", k, "click_num", v, "type", 1)));
            l.sort((a, b) -> b.get("click_num").getAsInt() - a.get("click_num").getAsInt());
            return l;
        });
        on("app/doudouv4/search/books", r -> {
            String kw = r.any("keyword", "key").trim();
            if (kw.isEmpty()) throw new Fail(1, "请输入关键字");
            s().logs.add(obj("path", "search", "keyword", kw, "time", Store.now()));
            List<String> l = new ArrayList<>();
            for (String id : s().books.keySet()) {
                JsonObject b = s().book(id);
                if ((str(b, "book_title") + str(b, "author_name") + str(b, "tags") + str(b, "book_intro")).contains(kw)) l.add(id);
            }
            // except_ids are the related books' (search/recommend): the search's hits are all its matches
            return new Page(views(l, r), r);
        });
        on("app/doudouv4/search/recommend app/doudouv4/search/you_like", r -> {
            List<String> read = new ArrayList<>(r.user().reads.keySet());
            List<String> l = new ArrayList<>();
            for (String id : s().books.keySet()) {
                boolean sameCategory = false;
                for (String done : read) sameCategory |= str(s().book(done), "category_id_1").equals(str(s().book(id), "category_id_1"));
                if (!read.contains(id) && (read.isEmpty() || sameCategory)) l.add(id);
            }
            if (l.isEmpty()) for (String id : s().books.keySet()) if (!read.contains(id)) l.add(id);
            l.removeAll(Routes.ids(r.str("except_ids")));
            return views(sorted(l, "total_click_num"), r);
        });

        // ---- book details
        on("app/doudouv4/book/details app/doudouv4/book/report_info", BookCity::details);

        // ---- audio books: each book is read aloud chapter by chapter
        on("app/doudouv4/audio/recommend_lists app/doudouv4/audio/private_recommend", r -> {
            List<JsonObject> l = new ArrayList<>();
            for (String id : sorted(filtered(r), "total_click_num")) l.add(audio(r, id));
            return l;
        });
        on("app/doudouv4/audio/boutique app/doudouv4/audio/week", r -> {
            List<JsonObject> l = views(sorted(filtered(r), r.path.endsWith("week") ? "total_click_num" : "score"), r);
            for (JsonObject v : l) v.addProperty("title", str(v, "book_title")); // the audio rows read the title
            return new Page(l, r);
        });
        on("app/doudouv4/audio/book_details app/doudouv4/anchor/details", r -> {
            String id = r.any("book_id", "audio_id");
            JsonObject a = audio(r, s().book(id).get("book_id").getAsString());
            int order = Store.order(id, r.str("chapter_id"));
            JsonObject last = r.user().reads.get(id);
            a.addProperty("chapter_id", Store.contentId(id, order > 0 ? order : last == null ? 1 : last.get("order").getAsInt()));
            a.addProperty("total_comment_num", String.valueOf(audioComments(r, str(a, "audio_id")).size())); // D's player head: the comments its list shows
            if ("desc".equals(r.str("sort"))) {
                List<JsonElement> l = Backend.list(a.getAsJsonArray("chapter_list"));
                Collections.reverse(l);
                a.add("chapter_list", arr(l));
            }
            return a;
        });
        on("app/doudouv4/audio/chapters", r -> {
            String id = Routes.bookId(r);
            List<JsonObject> l = new ArrayList<>();
            for (int i = 1; i <= s().chapters(id).size(); i++) l.add(chapter(r, id, i));
            if ("1".equals(r.str("sort"))) Collections.reverse(l);
            return new Page(l, r);
        });
        on("app/doudouv4/audio/chapter_details", r -> {
            String id = Routes.bookId(r);
            return chapter(r, id, Math.max(1, Store.order(id, r.str("chapter_id"))));
        });
        on("app/doudouv4/audio/read_record", r -> {
            String id = Routes.bookId(r);
            Routes.read(r.user(), id, Math.max(1, Store.order(id, r.str("chapter_id"))));
            List<JsonObject> history = r.user().list("audio");
            history.removeIf(h -> id.equals(str(h, "audio_id")));
            history.add(0, obj("id", id, "user_id", r.user().id(), "audio_id", id, "audio_title", str(s().book(id), "book_title"),
                    "nickname", r.user().info.get("nickname"), "createtime", Store.now(), "edittime", Store.now()));
            Routes.addReadTime(r.user(), r.num("play_time", 0));
            return "ok";
        });
        on("app/doudouv4/audio/play_history", r -> r.user().list("audio"));
        on("app/doudouv4/audio/share", Routes::share);
        on("app/doudouv4/audio/comments app/doudouv4/anchor/comments", r -> new Page(audioComments(r, Routes.bookId(r.p.containsKey("audio_id") ? Routes.reqOf("book_id", r.str("audio_id"), "user_id", r.user().id()) : r)), r));
        on("app/doudouv4/anchor/comment", r -> {
            for (JsonObject c : audioComments(r, r.str("audio_id"))) if (str(c, "id").equals(r.str("comment_id"))) return c;
            throw new Fail(1, "评论不存在");
        });
        on("app/doudouv4/audio/comment_like app/doudouv4/anchor/comment_like", Routes::likeComment);
        on("app/doudouv4/anchor/comment_delete", r -> {
            JsonObject c = Routes.comment(r.str("comment_id"));
            if (!r.user().id().equals(str(c, "user_id"))) throw new Fail(1, "只能删除自己的评论");
            s().comments.remove(c);
            return "ok";
        });
    }
}
