/*
 * Stand-in backend's answers in generation B's shapes. B's task store (task/taskStore, and the copy
 * the app keeps, task/appTaskList): the store's tasks grouped by their kind (day, new), each task
 * with B's action number (b_task_type in the store: 16 read, 22 reward video, 21 invite, 47 bind
 * phone), its beans and how often it can be done, and moneyUserTask, the user's record of it
 * (over_num times done, get_num times claimed, is_limit 1 once done as often as it can be), null
 * until it was done once. B's make-money answers in the shapes its beans read (below).
 */
package backend;

import static backend.Backend.obj;
import static backend.Backend.on;
import static backend.Routes.s;
import static backend.Routes.str;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class BRoutes {
    private BRoutes() {
    }

    static void register() {
        // B's make-money answers whose beans hold no fields, or that B reads as plain text: a task done,
        // its reward claimed (the beans), the sign-in (today's beans), the withdrawal ("2" until a
        // withdrawal account is bound, else "1" once the amount is taken from the change)
        on("makemoney/overTask", r -> obj("task_id", Routes.completeTask(r.user(), Routes.task(r)).get("task_id")));
        // B claims each completion (a task done several times a day): one claim takes the ones not claimed yet
        on("makemoney/drawTask", r -> {
            Store.User u = r.user();
            JsonObject t = Routes.task(r);
            String id = str(t, "task_id");
            // is_extra 1: the task's extra beans (extra_amount), after a claim's reward video, once a claim
            if ("1".equals(r.any("is_extra"))) {
                int claimed = u.taskClaimed.getOrDefault(id, 0), extra = t.has("extra_amount") ? t.get("extra_amount").getAsInt() : 0;
                if (claimed == 0 || extra == 0 || !u.flags.add("extra " + id + " " + claimed)) throw new Backend.Fail(1, "奖励已领取");
                u.addBeans(extra, str(t, "task_title"));
                return obj("beans", extra);
            }
            int done = u.taskDone.getOrDefault(id, 0), open = done - u.taskClaimed.getOrDefault(id, 0);
            if (open <= 0) throw new Backend.Fail(1, u.taskPaid.contains(id) ? "奖励已领取" : "任务未完成");
            u.taskClaimed.put(id, done);
            if (done >= t.get("task_num").getAsInt()) u.taskPaid.add(id);
            u.addBeans(open * t.get("task_amount").getAsInt(), str(t, "task_title"));
            return obj("beans", open * t.get("task_amount").getAsInt());
        });
        on("makemoney/add", r -> str(Routes.signIn(r), "beans"));
        on("makemoney/mymoneywithdraw", r -> {
            try {
                Routes.withdraw(r);
            } catch (Backend.Fail f) {
                if (f.code == 2) return "2";
                throw f;
            }
            return "1";
        });
        // B's collection books: the books of the asked channel (preferenceId), most read first, each with its category as B's bean holds it
        on("makemoney/librarybox", r -> {
            List<JsonObject> l = Routes.views(Routes.sorted(Routes.filtered(Routes.reqOf("site", r.any("preferenceId"))), "total_click_num"), r);
            for (JsonObject v : l) v.add("category", obj("short_name", str(v, "category")));
            return Backend.rows(new Backend.Page(l, r));
        });
        // B's category search: the books of the reader's channel and the asked category (category1), in B's rows
        on("bookmall/categorysearch", r -> Backend.rows(new Backend.Page(Routes.views(
                Routes.filtered(Routes.reqOf("site", r.any("site"), "category_id_1", r.any("category1"))), r), r)));
        // B's high-quality book lists: one list a category ({id, title, intro, appBookList: its books});
        // bookmall/highqualitybooks answers the list of the request's highBookId
        on("bookmall/highqualitybooksList bookmall/highqualitybooks", r -> {
            List<JsonObject> lists = new ArrayList<>();
            for (JsonObject c : BookCity.categories(Routes.reqOf(), r)) {
                List<JsonObject> books = Routes.views(Routes.filtered(Routes.reqOf("category_id_1", str(c, "category_id"))), r);
                lists.add(obj("id", c.get("category_id").getAsInt(), "title", str(c, "name") + "书单", "intro", "精选" + str(c, "name") + "好书", "appBookList", books));
            }
            if (r.path.endsWith("List")) return Backend.rows(new Backend.Page(lists, r));
            for (JsonObject list : lists) if (str(list, "id").equals(r.str("highBookId"))) return list;
            throw new Backend.Fail(1, "书单不存在");
        });
        // B's withdrawal account: the WeChat account the app's code stands for is bound to this user (state 1)
        // unless another user holds it (state 0, with that user's name and change)
        on("user/checkBindingWeChat", r -> {
            for (Store.User other : s().users.values())
                if (other != r.user() && r.any("code").equals(str(other.info, "wechat_code")))
                    return obj("state", 0, "nickname", str(other.info, "nickname"), "account_balance", str(other.info, "rmb_balance"));
            r.user().info.addProperty("wechat_code", r.any("code"));
            r.user().flags.add("wechat");
            return obj("state", 1);
        });
        // B's change record: each change of the user's change in yuan, a withdrawal (type 4) under review
        on("makemoney/mymoneyrecord", r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject o : r.user().list("rmb")) {
                boolean withdrawal = str(o, "type_title").equals("提现");
                l.add(obj("add_time", str(o, "add_time"), "change_type", str(o, "type_char").equals("+") ? 0 : 1, "keyword", str(o, "type_title"),
                        "money_change", String.format("%.2f", Math.abs(o.get("rmb").getAsLong()) / 100.0), "type", withdrawal ? 4 : 2, "status", withdrawal ? 1 : 0));
            }
            return Backend.rows(new Backend.Page(l, r));
        });
        on("task/taskStore task/appTaskList", r -> {
            Map<String, JsonObject> groups = new LinkedHashMap<>();
            for (JsonElement e : s().config.getAsJsonArray("tasks")) {
                JsonObject t = e.getAsJsonObject();
                if (!t.has("task_sign")) continue; // D's own tasks
                JsonObject group = groups.computeIfAbsent(str(t, "task_type_en"), k -> obj("task_type", groups.size() + 1,
                        "task_type_name", str(t, "task_type"), "tasks", new ArrayList<JsonObject>()));
                String id = str(t, "task_id");
                int done = r.user().taskDone.getOrDefault(id, 0);
                JsonObject task = obj("id", t.get("task_id").getAsInt(), "task_name", str(t, "task_title"), "task_info", str(t, "task_desc"),
                        "task_award", str(t, "task_amount"), "can_finish_num", t.get("task_num").getAsInt(), "click", true,
                        "task_type", t.has("b_task_type") ? t.get("b_task_type").getAsInt() : 0, "task_interval_second", 0,
                        "meet_second", t.has("read_x_seconds") ? t.get("read_x_seconds").getAsInt() : 0,
                        "other_beans_award", t.has("extra_amount") ? t.get("extra_amount").getAsInt() : 0);
                if (done > 0)
                    task.add("moneyUserTask", obj("over_num", done, "get_num", r.user().taskPaid.contains(id) ? done : r.user().taskClaimed.getOrDefault(id, 0), "is_limit", done >= t.get("task_num").getAsInt() ? 1 : 0, "task_interval_second", 0));
                group.getAsJsonArray("tasks").add(task);
            }
            return obj("rows", new ArrayList<>(groups.values()));
        });
        // B's new-user gift: offered (the beans as text) until the user took it, then refused
        on("makemoney/isNewbieGiftBagPopUp", r -> {
            if (r.user().flags.contains("rookie")) throw new Backend.Fail(1, "新手礼包已领取");
            return s().config.get("rookie_beans").getAsString();
        });
        on("makemoney/getNewbieGiftBag", r -> {
            if (!r.user().flags.add("rookie")) throw new Backend.Fail(1, "新手礼包已领取");
            r.user().addBeans(s().config.get("rookie_beans").getAsInt(), "新手礼包");
            r.user().info.addProperty("is_new_user", "0");
            return s().config.get("rookie_beans").getAsString();
        });
    }
}
