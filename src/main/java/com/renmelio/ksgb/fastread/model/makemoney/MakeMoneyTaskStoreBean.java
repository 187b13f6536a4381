package com.renmelio.ksgb.fastread.model.makemoney;

import java.io.Serializable;
import java.util.List;

/**
 * The task store (make-money tab): task groups by type, each with its tasks. moneyUserTask is the
 * user's record of a task (null until done once): get_num of over_num claims taken, the time
 * (ms) before which it can't be done again, and whether it is a limited one.
 */
public class MakeMoneyTaskStoreBean implements Serializable {

    public static class RowsBean implements Serializable {

        public static class TasksBean implements Serializable {
            public int book_id;
            public int can_finish_num;
            public boolean click;
            public int id;
            public MoneyUserTaskBean moneyUserTask;
            public int other_beans_award;
            public String task_award;
            public String task_info;
            public long task_interval_second;
            public String task_name;
            public int task_type;
        }
        public int task_type;
        public String task_type_name;
        public List<TasksBean> tasks;
    }

    public static class MoneyUserTaskBean implements Serializable {
        public int is_limit;
        public int over_num;
        public int get_num;
        public long task_interval_second;
    }
    public List<RowsBean> rows;
}
