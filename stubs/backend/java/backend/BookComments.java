/*
 * Stand-in backend's paragraph list of D's comment details page: app/doudouv44x/bookcomment/paragraph
 * answers the commented paragraphs of a book (of one chapter when content_id is given), one entry per
 * paragraph (its place and text, from its newest comment), paged like D's other comment lists; the
 * page then asks paragraphlists for each paragraph's comments.
 */
package backend;

import static backend.Backend.on;
import static backend.Routes.str;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

final class BookComments {
    private BookComments() {
    }

    static void register() {
        on("app/doudouv44x/bookcomment/paragraph", r -> {
            String id = Routes.bookId(r);
            String content = r.any("content_id", "contentId");
            Map<String, JsonObject> paragraphs = new LinkedHashMap<>();
            for (JsonObject c : Routes.comments(r, id, content.isEmpty() ? null : content, null, "")) {
                if (!str(c, "paragraph_index").isEmpty()) paragraphs.putIfAbsent(str(c, "content_id") + "/" + str(c, "paragraph_index"), c);
            }
            return Routes.commentPage(new ArrayList<>(paragraphs.values()), r, id, content);
        });
    }
}
