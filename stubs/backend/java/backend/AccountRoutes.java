/*
 * Stand-in backend's account answers in the shapes of generations A and C (and D's personal copy).
 * Records, as ChargeBean and ConsumeBean read them: yd/pay/applists lists the coins that came into the
 * account (no order is ever paid here, so each is a given one, business_type 3), yd/consume/lists the
 * coins that went out; both paged, from the user's bean log, newest first. C's sign-in: app/signin/info
 * numbers the days from Monday (1) to Sunday (7), app/signin/add answers a list of strings (the beans won).
 */
package backend;

import static backend.Backend.Page;
import static backend.Backend.obj;
import static backend.Backend.on;
import static backend.Routes.str;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

final class AccountRoutes {
    private AccountRoutes() {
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
        on("app/signin/info", r -> {
            JsonObject info = Routes.signInfo(r.user());
            for (JsonElement e : info.getAsJsonArray("lists")) {
                int week = e.getAsJsonObject().get("week").getAsInt();
                e.getAsJsonObject().addProperty("week", week == 1 ? 7 : week - 1);
            }
            return info;
        });
        on("app/signin/add", r -> Collections.singletonList(str(Routes.signIn(r), "day_beans")));
    }
}
