package com.renmelio.ksgb.fastread.model.makemoney;

import java.io.Serializable;
import java.util.List;

/**
 * The app's task list, kept on disk ("app_task_list") for TaskCompleteUtils: same task records as
 * the task store, plus meet_second (the reading time a reading task asks for).
 */
public class MakeMoneyAppTaskListBean implements Serializable {

    public static class RowsBean implements Serializable {

        public static class TasksBean implements Serializable {
            public int id;
            public int meet_second;
            public MakeMoneyTaskStoreBean.MoneyUserTaskBean moneyUserTask;
            public String task_award;
            public long task_interval_second;
            public String task_name;
            public int task_type;
        }
        public String task_type_name;
        public List<MakeMoneyAppTaskListBean.RowsBean.TasksBean> tasks;
    }
    public List<RowsBean> rows;
}
