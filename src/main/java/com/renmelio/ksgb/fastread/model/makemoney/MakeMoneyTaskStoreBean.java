package com.renmelio.ksgb.fastread.model.makemoney;

import java.io.Serializable;
import java.util.List;

/**
 * Response/request bean, with the fields its callers read and set.
 */
public class MakeMoneyTaskStoreBean implements Serializable {

    public static class RowsBean implements Serializable {

        public static class TasksBean implements Serializable {
            public String book_id;
            public int can_finish_num;
            public boolean click;
            public String id;
            public String moneyUserTask;
            public int other_beans_award;
            public String task_award;
            public String task_info;
            public String task_interval_second;
            public String task_name;
            public int task_type;
        }
        public String task_type;
        public String task_type_name;
        public List<TasksBean> tasks;
    }
    public List<RowsBean> rows;
}
