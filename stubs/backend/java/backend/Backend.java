/*
 * Stand-in for the app's own backend (the ".example" hosts that can't be had): a small HTTP server on
 * 127.0.0.1, on the port of MAIN_HOST in src/main/assets/config.properties. Tests call Backend.start()
 * (and Backend.reset() for a fresh store); `java -cp <test class path> backend.Backend` runs it alone.
 * Every answer is computed from the store (data/*.json on the class path under /backend, plus what
 * requests change) and the request's parameters.
 *
 * Requests: GET query, form body and JSON body (top-level fields) are read into one parameter map. The
 * user is "user_id" (or "userId"); without one, the device ("device_id") is the user. Envelope:
 *   {"result":{"status":{"code":0,"msg":"ok"},"data":X,"num":..,"cur_page":..,"total_num":"..","total_page":..},
 *    "code":1,"message":"ok","source":X}
 * A, C, D and B's reader read result.status (0 = success) and result.data; B's HttpResult reads code
 * (1 = success), message and source. A refused request answers status.code != 0 and code 0 with the reason
 * in msg/message; localbook/isAddLocalBook alone answers status.code 1, as its caller expects. Paged lists
 * take page/num (or pageNum/pageSize when page is 0 or absent); B's list beans get {"rows":[..],"total":n,"pages":n}. Books carry snake_case
 * fields (book_id, book_title, author_name, cover_url, book_intro, category_id_1, chapter_count, join_bookcase,
 * last read content_id/c_order ...); chapters carry content_id (book_id + 4-digit order), order, title,
 * content, last_chapter/next_chapter, book_info. GET cover/{book_id}.png is a one-colour cover.
 *
 * Endpoints (Routes.java, by job; each path as the services name it):
 *  - start and config: ad config (app/doudouv41x/appadnewconfig/adlistv4, yd/appad/applists|adlist,
 *    app/appadconfig/adlist, ad/adConfigBeanList; VIP or ad-free days close the ads marked vip_close),
 *    switches (app/doudouv41x/switchcraft/config, appConfig/serverAppConfig, yd/app/istestappversion),
 *    launch (app/userstart/add), device register (yd/user/app, user/check), version (version/new,
 *    app/version/check: the latest version when the stated version code or name is older, else none;
 *    yd/version/check: always the latest, which A compares with its own; app.apk: its package), sex (app/user/sex_preference:
 *    choice_sex_preference "0" until the user picks one with app/user/modifysex, yd/user/appsex or
 *    userpreference/firstSelectPreferenceId), icons and popups, space settings (app/social/space/*), error log
 *    (yd/exceptionlog/*), statistics (recorded in the store's log);
 *  - user: yd/user/one, app/user/baseinfo, user/getUserInfo, app/user/edit; phone codes (app/phone/sendmsg/60,
 *    user/phoneCode: no text message goes out, tests read the code with Backend.smsCode), login and binding
 *    check them; single sign-on (app/doudouv44x/usersso/login: 3 once the account has logged in by phone on
 *    another device); withdraw (app/extract/*);
 *  - books: chapter lists and pages (app/chapter/lists, yd/chapter/lists), all chapters, brief info, chapter
 *    content (app/doudouv4/chapter/content, yd/chapter/content, reader/chapterContent), book detail
 *    (book/detail, reader/bookInfo), likes and recommends, search (search/search: keyword in title, author,
 *    tags, intro; search/searchEasy: the titles holding it; search/hotSearchWord: config's keywords), categories, book city lists (bookmall/*), downloads (app/chapter/download_*; DownloadRoutes: chapters priced in beans, download_make takes them);
 *  - shelf and reading: bookcase add/del/lists (D's book lists too, book_type 2, shown as a row of that type on D's shelf, left out of A's), bookrack/*, reading records (userread, adduserread,
 *    reader/addUserRead, add_batch), read time and read beans (one call = one minute, beans up to the day's
 *    most), imported and linked books (app/doudouv44x/netbook/*, localbook/*, app/doudouv4/linkcollect/*);
 *  - comments: add, list, like (toggles), delete (own only), one with replies, paragraph comments and counts;
 *    D's lists page from next_redis_pos (the answer's next_redis_pos is "0" after the last page); the commented
 *    paragraphs of a book, one entry each (BookComments.java);
 *  - earn: sign-in (yd/appsignin/*, app/doudouv43x/tasksign/*, app/doudouv4/signin/*, app/signin/*: once a day,
 *    beans by weekday, D's and B's (makemoney/add, b_sign_in_beans) by their streak), tasks (app/doudouv43x/apptask/*, task/*: complete, then receive once; D's
 *    list holds the tasks of D's signs, d_task_sign), beans, exchange
 *    to rmb, gifts for beans and their VIP/ad-free days (app/doudouv4/gift/*), free VIP for signing in on its days
 *    (app/free_vip/*), rookie gift, ranking, invitation; beans to cash red packets (EarnRoutes.java);
 *  - messages and feedback: appMessage/* (B's list: type 2 the replies to the user's comments), yd/jpushmessageconfig/getsendmsglist, suggest and question lists;
 *  - goods for beans (D ecommerce, AddressApi): app/goods/hot, app/goods/free_buy, app/goods/detail,
 *    app/address/lists|save|del, app/goods/order (beans-only goods are paid in beans, cash orders stay
 *    unpaid), app/goods/order_detail|order_lists; D book club: app/social/follow/add|del|lists|fans,
 *    app/social/fans/lists, app/social/user/hot_recommend|matching, app/social/space/user_info,
 *    app/social/guestbook/add|lists|my_lists|del,
 *    medal/myMedalInfo; B book nest: user/addFollow, booknest/*, like/*, medal/*; two readers of the data set
 *    (users 2 and 3) write the shipped comments;
 *  - D's book city (BookCity.java; the paths of D's BookCityService): app/doudouv4/bookcity/* sections
 *    (bookcity/selected and selected_item: C's selected, male and female pages' sections under C's type names),
 *    app/doudouv4/category/*, booklist/*, bookmenu/*, find/articles, find/article (an article's page), h5/* (the H5 pages of A and C: a book's detail and end, selected, jokes, charge), search/* (searches count toward the hot
 *    words), book/details, audio/* and anchor/* (each book read aloud by chapter: chapters, play history,
 *    comments);
 *  - pay: orders are made and stay unpaid (payment/isSuccessful, yd/pay/alisync answer "未支付").
 *  - A's and C's account shapes (AccountRoutes.java): coins in (yd/pay/applists) and out (yd/consume/lists), from the
 *    bean log; C's sign-in (app/signin/info, days Monday first; app/signin/add);
 * Not served (other hosts, whose SDKs get stand-ins): WeChat/Weibo sns/* and 2/users/show.json, ad APIs.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.Executors;

public final class Backend {
    static final Gson GSON = new Gson();
    static final Map<String, Handler> ROUTES = new HashMap<>();
    private static final String RUNNING = "backend.running";
    private static HttpServer server;
    static Store store;

    interface Handler {
        Object handle(Req r) throws Exception;
    }

    /** A rule of the server refused the request: answered with this code and message. */
    static final class Fail extends RuntimeException {
        final int code;
        Object data; // what some refusals carry along (a paid chapter's info without its text)

        Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** One page of a list, answered with the paging fields of the envelope. */
    static final class Page {
        final List<?> rows;
        final int page, num, total;
        /** More fields of the result, such as the comment lists' next_redis_pos. */
        final JsonObject extra = new JsonObject();

        Page(List<?> all, Req r) {
            this(all, (Math.max(1, r.num("page", 0) > 0 ? r.num("page", 0) : r.num("pageNum", 1)) - 1) * size(all, r), size(all, r));
        }

        /** The page size asked for; num=0 (A's shelf) asks for the whole list at once. */
        static int size(List<?> all, Req r) {
            int num = r.num("num", r.num("pageSize", 20));
            return num == 0 ? Math.max(1, all.size()) : Math.max(1, num);
        }

        Page(List<?> all, int offset, int size) {
            num = size;
            page = offset / size + 1;
            total = all.size();
            rows = all.subList(Math.min(total, offset), Math.min(total, offset + size));
        }
    }

    /** An answer sent as it is (a picture, plain text). */
    static final class Raw {
        final byte[] body;
        final String type;

        Raw(byte[] body, String type) {
            this.body = body;
            this.type = type;
        }
    }

    /** The request: method, path and every parameter (query, form and JSON body). */
    static final class Req {
        final String method, path, host;
        final Map<String, String> p = new HashMap<>();

        Req(String method, String path, String host) {
            this.method = method;
            this.path = path;
            this.host = host;
        }

        /** A parameter; empty or "null" (how the app sends a null field) counts as absent. */
        String str(String name, String def) {
            String v = p.get(name);
            return v == null || v.isEmpty() || "null".equals(v) ? def : v;
        }

        String str(String name) {
            return str(name, "");
        }

        /** The first of several names that is present. */
        String any(String... names) {
            for (String n : names) if (!str(n).isEmpty()) return str(n);
            return "";
        }

        int num(String name, int def) {
            try {
                return Integer.parseInt(str(name).trim());
            } catch (NumberFormatException e) {
                return def;
            }
        }

        Store.User user() {
            String id = any("user_id", "userId", "uid"), device = any("device_id", "deviceId");
            return (id.isEmpty() || "0".equals(id)) && !device.isEmpty() ? store.deviceUser(device) : store.user(id);
        }
    }

    private Backend() {
    }

    /**
     * Starts the server once per JVM; waits up to about 60 s while another process holds the port. Each
     * Robolectric sandbox loads these classes anew: a system property tells the others that the server
     * runs, and they reach its reset and its text messages over HTTP.
     */
    public static synchronized void start() {
        if (server != null || System.getProperty(RUNNING) != null) return;
        if (ROUTES.isEmpty()) Routes.register();
        store = new Store();
        int port = URI.create(mainHost()).getPort();
        for (int tries = 0; ; tries++) {
            try {
                server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 50);
                break;
            } catch (BindException e) {
                if (tries >= 60) throw new IllegalStateException("port " + port + " stays in use", e);
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException ie) {
                    throw new IllegalStateException(ie);
                }
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        server.createContext("/", Backend::serve);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend");
            t.setDaemon(true);
            return t;
        }));
        server.start();
        System.setProperty(RUNNING, "1");
    }

    public static synchronized void stop() {
        if (server == null) return;
        server.stop(0);
        server = null;
        System.clearProperty(RUNNING);
    }

    /** Forgets every change that requests made to the store. */
    public static void reset() {
        if (server != null) {
            synchronized (Backend.class) {
                store = new Store();
            }
        } else if (System.getProperty(RUNNING) != null) {
            call("backend/reset");
        }
    }

    /** Asks the server of this JVM, loaded by another sandbox, for a test's answer. */
    private static String call(String pathAndQuery) {
        try (InputStream in = new URL(mainHost() + pathAndQuery).openStream()) {
            JsonElement data = JsonParser.parseString(new String(read(in), StandardCharsets.UTF_8)).getAsJsonObject().get("source");
            return data.isJsonNull() ? null : data.getAsString();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The code of the text message that the server would have sent to this phone, or null. */
    public static String smsCode(String phone) {
        if (server != null) {
            synchronized (Backend.class) {
                return store.codes.get(phone);
            }
        }
        return System.getProperty(RUNNING) == null ? null : call("backend/sms?phone=" + phone);
    }

    /** How many requests the server has recorded on this path (statistics, error reports). */
    public static int logged(String path) {
        if (server != null) {
            synchronized (Backend.class) {
                int n = 0;
                for (JsonObject l : store.logs) if (path.equals(l.get("path").getAsString())) n++;
                return n;
            }
        }
        return System.getProperty(RUNNING) == null ? 0 : Integer.parseInt(call("backend/logged?path=" + path));
    }

    public static void main(String[] args) {
        start();
        System.out.println("backend on " + mainHost());
    }

    static String mainHost() {
        Properties props = new Properties();
        try (InputStream in = new FileInputStream("src/main/assets/config.properties")) {
            props.load(in);
        } catch (IOException e) {
            throw new IllegalStateException("src/main/assets/config.properties", e);
        }
        return props.getProperty("MAIN_HOST");
    }

    private static final ThreadLocal<String> PATH = new ThreadLocal<>();

    private static void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().replaceAll("^/+", "");
        Req r = new Req(ex.getRequestMethod(), path, ex.getRequestHeaders().getFirst("Host"));
        PATH.set(path);
        byte[] out;
        String outType = "application/json; charset=utf-8";
        int status = 200;
        try {
            parse(ex.getRequestURI().getRawQuery(), r.p);
            byte[] body = read(ex.getRequestBody());
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            if (type.contains("json") || (body.length > 0 && body[0] == '{')) {
                for (Map.Entry<String, JsonElement> e : JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject().entrySet()) {
                    JsonElement v = e.getValue();
                    r.p.put(e.getKey(), v.isJsonPrimitive() ? v.getAsString() : v.toString());
                }
            } else if (type.contains("form-urlencoded")) {
                parse(new String(body, StandardCharsets.UTF_8), r.p);
            }
            Handler h = ROUTES.get(r.method + " " + path);
            if (h == null) h = ROUTES.get(path);
            if (h == null) {
                status = 404;
                out = envelope(null, null, 404, "no such endpoint: " + path);
                System.err.println("backend: no such endpoint: " + r.method + " " + path);
            } else {
                Object answer;
                synchronized (Backend.class) {
                    answer = h.handle(r);
                }
                if (answer instanceof Raw) {
                    out = ((Raw) answer).body;
                    outType = ((Raw) answer).type;
                } else if (answer instanceof Page) {
                    out = envelope(((Page) answer).rows, (Page) answer, 0, "ok");
                } else {
                    out = envelope(answer, null, 0, "ok");
                }
            }
        } catch (Fail f) {
            out = envelope(f.data, null, f.code, f.getMessage());
        } catch (Exception e) {
            status = 500;
            out = envelope(null, null, 500, String.valueOf(e));
            System.err.println("backend: " + r.method + " " + path + " failed: " + e);
        }
        ex.getResponseHeaders().set("Content-Type", outType);
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static byte[] envelope(Object data, Page page, int code, String msg) {
        JsonElement d = GSON.toJsonTree(data);
        BookCity.categoryItems(PATH.get(), d);
        JsonObject status = new JsonObject();
        status.addProperty("code", code);
        status.addProperty("msg", msg);
        JsonObject result = new JsonObject();
        result.add("status", status);
        result.add("data", d);
        if (page != null) {
            result.addProperty("num", page.num);
            result.addProperty("cur_page", page.page);
            result.addProperty("total_num", String.valueOf(page.total));
            result.addProperty("total_page", (page.total + page.num - 1) / page.num);
            for (Map.Entry<String, JsonElement> e : page.extra.entrySet()) result.add(e.getKey(), e.getValue());
        }
        JsonObject root = new JsonObject();
        root.add("result", result);
        root.addProperty("code", code == 0 ? 1 : 0);
        root.addProperty("message", msg);
        root.add("source", d);
        return root.toString().getBytes(StandardCharsets.UTF_8);
    }

    private static void parse(String query, Map<String, String> into) {
        if (query == null || query.isEmpty()) return;
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    /** Registers a handler under each of the space-separated paths ("POST path" for one method only). */
    static void on(String paths, Handler h) {
        for (String p : paths.trim().split("\\s+")) ROUTES.put(p.replace('+', ' '), h);
    }

    /** {"rows":[..],"total":n,"pages":n} for B's list beans. */
    static JsonObject rows(Page page) {
        JsonObject o = new JsonObject();
        o.add("rows", GSON.toJsonTree(page.rows));
        o.addProperty("total", page.total);
        o.addProperty("pageNum", page.page);
        o.addProperty("pageSize", page.num);
        o.addProperty("pages", (page.total + page.num - 1) / page.num);
        return o;
    }

    static <T> List<T> list(Iterable<T> items) {
        List<T> l = new ArrayList<>();
        for (T t : items) l.add(t);
        return l;
    }

    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.add((String) kv[i], GSON.toJsonTree(kv[i + 1]));
        return o;
    }

    static JsonArray arr(List<?> items) {
        return GSON.toJsonTree(items).getAsJsonArray();
    }
}
