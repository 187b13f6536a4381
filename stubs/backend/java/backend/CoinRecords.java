/*
 * Stand-in backend's account records for generations A and C (and D's personal copy), as their
 * ChargeBean and ConsumeBean read them: yd/pay/applists lists the coins that came into the account
 * (no order is ever paid here, so each is a given one, business_type 3), yd/consume/lists the coins
 * that went out. Both are paged and computed from the user's bean log, newest first.
 */
package backend;

import static backend.Backend.Page;
import static backend.Backend.obj;
import static backend.Backend.on;
import static backend.Routes.str;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

final class CoinRecords {
    private CoinRecords() {
    }

    static void register() {
        on("yd/pay/applists", r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject b : r.user().beanLog)
                if (b.get("beans").getAsInt() > 0) l.add(obj("user_id", r.user().id(), "coin", str(b, "beans"), "total_fee", "0", "pay_type", "",
                        "pay_type_info", str(b, "title"), "order_no", "C" + str(b, "id"), "flag", "1", "business_type", 3,
                        "create_time", str(b, "add_time"), "finish_time", str(b, "add_time"), "user_name", str(r.user().info, "nickname")));
            return new Page(l, r);
        });
        on("yd/consume/lists", r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject b : r.user().beanLog)
                if (b.get("beans").getAsInt() < 0) l.add(obj("book_title", str(b, "title"), "chapter_title", str(b, "type_title"), "coin", String.valueOf(-b.get("beans").getAsInt()), "consume_time", str(b, "add_time")));
            return new Page(l, r);
        });
    }
}
