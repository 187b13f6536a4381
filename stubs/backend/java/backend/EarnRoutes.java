/*
 * Stand-in backend's answers for D's make-money screens that the shared routes don't shape: beans to
 * cash red packets (app/doudouv4/beanstormb/*). The packets are the data set's beans_to_cash (rmb in
 * cents, how many of each there are today); the exchange runs all day here, and a packet costs its beans,
 * pays its cash into the user's change and leaves one fewer. The bonus pool (app/bonuspools/one, amounts in
 * cents) is open now; a user opens it after signing in seven days in a row.
 */
package backend;

import static backend.Backend.Fail;
import static backend.Backend.obj;
import static backend.Backend.on;
import static backend.Routes.item;
import static backend.Routes.str;

import com.google.gson.JsonObject;

import java.util.Calendar;

final class EarnRoutes {
    private EarnRoutes() {
    }

    static void register() {
        on("app/bonuspools/one", r -> obj("bonus_id", "1", "number", "1", "number_name", "第1期", "total_amount", "500000000", "residue_amount", "300000000",
                "wait_seconds", 0, "account_info", obj("unlock", Routes.streak(r.user()) >= 7 ? 1 : 0, "beans_balance", r.user().info.get("beans_balance"))));
        on("app/doudouv4/beanstormb/applists", r -> {
            Calendar day = Calendar.getInstance();
            day.set(Calendar.HOUR_OF_DAY, 0);
            day.set(Calendar.MINUTE, 0);
            day.set(Calendar.SECOND, 0);
            long start = day.getTimeInMillis() / 1000;
            return obj("config", Routes.s().config.get("beans_to_cash"), "cur_time", System.currentTimeMillis() / 1000,
                    "exchange_start_time", start, "exchange_end_time", start + 86400, "is_vip", "1".equals(str(r.user().info, "is_vip")) ? 1 : 0, "unclock", 1);
        });
        on("app/doudouv4/beanstormb/exchange", r -> {
            JsonObject packet = item("beans_to_cash", r.str("id"));
            int remain = packet.get("remain_rmb_num").getAsInt();
            if (remain <= 0) throw new Fail(1, "已兑完");
            int beans = packet.get("exchange_beans").getAsInt();
            if (r.user().beans() < beans) throw new Fail(1, "金豆不足");
            r.user().addBeans(-beans, "金豆换现金");
            r.user().addRmb(packet.get("rmb").getAsInt() / 100.0, "金豆换现金");
            packet.addProperty("remain_rmb_num", String.valueOf(remain - 1));
            return "ok";
        });
    }
}
