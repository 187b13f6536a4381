/*
 * Prices downloads per user: register wraps the download_chapter handler that Routes put in place
 * before calling it, adds each chapter's and group's beans, and download_make charges for the
 * chapters not bought, then marks all of them bought.
 */
package backend;

import static backend.Backend.obj;
import static backend.Backend.on;
import static backend.Routes.bookId;
import static backend.Routes.ids;
import static backend.Routes.log;
import static backend.Routes.s;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;

/**
 * D download's paid downloads: each chapter that the user has not bought costs CHAPTER_BEANS beans
 * (a group the sum of its chapters), and download_make takes them from the user's beans.
 */
final class DownloadRoutes {
    static final int CHAPTER_BEANS = 10;

    private DownloadRoutes() {
    }

    static void register() {
        Backend.Handler list = Backend.ROUTES.get("app/chapter/download_chapter");
        on("app/chapter/download_chapter", r -> {
            String id = bookId(r);
            @SuppressWarnings("unchecked")
            List<JsonObject> groups = (List<JsonObject>) list.handle(r);
            for (JsonObject g : groups) {
                int sum = 0;
                for (JsonElement e : g.getAsJsonArray("chapters")) {
                    JsonObject c = e.getAsJsonObject();
                    int beans = r.user().flags.contains(bought(id, c.get("content_id").getAsString())) ? 0 : CHAPTER_BEANS;
                    c.addProperty("beans", beans);
                    sum += beans;
                }
                g.addProperty("group_beans", sum);
            }
            return groups;
        });
        on("app/chapter/download_make", r -> {
            log(r);
            String id = bookId(r);
            List<String> chapters = ids(r.str("chapter_ids"));
            int beans = 0;
            for (String c : chapters) {
                s().chapterView(id, Store.order(id, c), false); // fails for a chapter the book lacks
                if (!r.user().flags.contains(bought(id, c))) beans += CHAPTER_BEANS;
            }
            r.user().addBeans(-beans, "下载《" + s().book(id).get("book_title").getAsString() + "》");
            for (String c : chapters) r.user().flags.add(bought(id, c));
            return obj("beans", beans, "chapter_num", chapters.size());
        });
    }

    private static String bought(String bookId, String contentId) {
        return "bought:" + bookId + ":" + contentId;
    }
}
