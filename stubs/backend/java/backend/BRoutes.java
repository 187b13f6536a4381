/*
 * Stand-in backend's answers in generation B's shapes. B's task store (task/taskStore, and the copy
 * the app keeps, task/appTaskList): the store's tasks grouped by their kind (day, new), each task
 * with B's action number (b_task_type in the store: 16 read, 22 reward video, 21 invite, 47 bind
 * phone), its beans and how often it can be done, and moneyUserTask, the user's record of it
 * (over_num times done, get_num times claimed), null until it was done once.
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
        on("task/taskStore task/appTaskList", r -> {
            Map<String, JsonObject> groups = new LinkedHashMap<>();
            for (JsonElement e : s().config.getAsJsonArray("tasks")) {
                JsonObject t = e.getAsJsonObject();
                JsonObject group = groups.computeIfAbsent(str(t, "task_type_en"), k -> obj("task_type", groups.size() + 1,
                        "task_type_name", str(t, "task_type"), "tasks", new ArrayList<JsonObject>()));
                String id = str(t, "task_id");
                int done = r.user().taskDone.getOrDefault(id, 0);
                JsonObject task = obj("id", t.get("task_id").getAsInt(), "task_name", str(t, "task_title"), "task_info", str(t, "task_desc"),
                        "task_award", str(t, "task_amount"), "can_finish_num", t.get("task_num").getAsInt(), "click", true,
                        "task_type", t.has("b_task_type") ? t.get("b_task_type").getAsInt() : 0, "task_interval_second", 0,
                        "meet_second", t.has("read_x_seconds") ? t.get("read_x_seconds").getAsInt() : 0);
                if (done > 0)
                    task.add("moneyUserTask", obj("over_num", done, "get_num", r.user().taskPaid.contains(id) ? done : 0, "is_limit", 0, "task_interval_second", 0));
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
