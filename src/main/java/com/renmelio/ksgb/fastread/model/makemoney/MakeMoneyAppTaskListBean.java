package com.renmelio.ksgb.fastread.model.makemoney;

import java.io.Serializable;
import java.util.List;

/**
 * Response/request bean, with the fields its callers read and set.
 */
public class MakeMoneyAppTaskListBean implements Serializable {

    public static class RowsBean implements Serializable {

        public static class TasksBean implements Serializable {
            public String id;
            public String meet_second;
            public String moneyUserTask;
            public String task_award;
            public String task_interval_second;
            public String task_name;
            public String task_type;
        }
        public String task_type_name;
        public List<MakeMoneyAppTaskListBean.RowsBean.TasksBean> tasks;
    }
    public List<RowsBean> rows;
}
