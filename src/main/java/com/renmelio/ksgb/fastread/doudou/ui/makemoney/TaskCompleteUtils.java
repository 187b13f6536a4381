/*
 * Looks up a task by its task_type in the task list cached under "app_task_list" and reports
 * completion to the server, along with an Umeng event tagged by the task's group. Each public
 * method reloads the whole cached list, scans the groups in order, and tests every task in each
 * group. Before calling overTask, the scan stores the current group's name in the static
 * Task_type_name, because overTask reads that field to choose the event category. ViewingHours
 * only reads a task's meet_second. The other methods decide whether to report based on the user's
 * task record and, in ToCompleteThe, on one-shot flags kept in MMKV.
 */
package com.renmelio.ksgb.fastread.doudou.ui.makemoney;

import com.google.gson.reflect.TypeToken;
import com.renmelio.ksgb.fastread.businesslayerlib.network.makemoney.MakeMoneyHttpClient;
import com.renmelio.ksgb.fastread.commonlib.ApplicationContext;
import com.renmelio.common.fastread.doudou.common.business.manager.MMKVUserManager;
import com.renmelio.ksgb.fastread.commonlib.utils.DiskLruCacheUtils;
import com.renmelio.ksgb.fastread.commonlib.utils.UmengBuriedPointUtils;
import com.renmelio.ksgb.fastread.model.makemoney.MakeMoneyAppTaskListBean;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class TaskCompleteUtils {

  /**
   * Overwritten with a freshly read copy on every public call and not used between calls.
   */
  private static List<MakeMoneyAppTaskListBean.RowsBean> taskList;
  /**
   * Holds the name of the group being scanned; overTask relies on it, so it must be set to the
   * matched task's group before overTask runs.
   */
  private static String Task_type_name;
  /**
   * Gson type for a list of RowsBean; it is built on first use and reused after that.
   */
  private static Type sType;

  //完成指定类型的任务，返回任务id，未完成返回0
  public static int Complete(int task_type) {
    if (sType == null){
      sType = new TypeToken<ArrayList<MakeMoneyAppTaskListBean.RowsBean>>() {
      }.getType();
    }
    // A cache miss gives null, which skips the scan and returns 0.
    taskList = (List<MakeMoneyAppTaskListBean.RowsBean>) DiskLruCacheUtils.get(
        "app_task_list", sType);

    if (taskList != null) {
      // The first task whose task_type matches ends the search, whether or not that task gets
      // reported.
      for (int i = 0; i < taskList.size(); i++) {
        Task_type_name = taskList.get(i).task_type_name;
        List<MakeMoneyAppTaskListBean.RowsBean.TasksBean> tasks = taskList.get(i).tasks;
        for (int j = 0; j < tasks.size(); j++) {
          if (task_type == tasks.get(j).task_type) {
            // When the task has a user record, it is reported only if is_limit is 0; otherwise 0
            // is returned and no later match is checked. When the task has no record, it is always
            // reported.
            if (tasks.get(j).moneyUserTask != null) {
              if (tasks.get(j).moneyUserTask.is_limit == 0) {
                overTask(tasks,j);
                return tasks.get(j).id;
              }
              return 0;
            } else {
              overTask(tasks,j);
              return tasks.get(j).id;
            }
          }
        }
      }
    }
    return 0;
  }

  /**
   * 通知完成
   */
  private static void overTask(List<MakeMoneyAppTaskListBean.RowsBean.TasksBean> tasks, int j) {
    // Sends the task id to the server as a string, e.g. id 12 becomes "12".
    MakeMoneyHttpClient.getInstance()
        .getovertask(ApplicationContext.context(), tasks.get(j).id + "");
    // Chooses the analytics category from the group name; a group name not listed here sends no
    // event. For the new-user group the award goes in the fourth argument, and for every other
    // group it goes in the third.
    switch (Task_type_name) {
      case "新手任务":
        UmengBuriedPointUtils.getInstance().NewTask(tasks.get(j).task_name,
            "newtask", "", tasks.get(j).task_award + "");
        break;
      case "日常任务":
        UmengBuriedPointUtils.getInstance().NewTask(tasks.get(j).task_name,
            "dailytask", tasks.get(j).task_award + "", "");
        break;
      case "推荐任务":
        UmengBuriedPointUtils.getInstance()
            .NewTask(tasks.get(j).task_name, "recommendtask",
                tasks.get(j).task_award + "", "");
        break;
      case "限时福利":
        UmengBuriedPointUtils.getInstance().NewTask(tasks.get(j).task_name,
            "limittask", tasks.get(j).task_award + "", "");
        break;
      case "特殊任务":
        UmengBuriedPointUtils.getInstance().NewTask(tasks.get(j).task_name,
            "specialtask", tasks.get(j).task_award + "", "");
        break;
      case "赚钱任务":
        UmengBuriedPointUtils.getInstance().NewTask(tasks.get(j).task_name,
            "earntask", tasks.get(j).task_award + "", "");
        break;
    }
  }

  //观看时长
  public static int ViewingHours(int task_type) {
    if (sType == null){
      sType = new TypeToken<ArrayList<MakeMoneyAppTaskListBean.RowsBean>>() {
      }.getType();
    }
    taskList = (List<MakeMoneyAppTaskListBean.RowsBean>) DiskLruCacheUtils.get(
        "app_task_list", sType);

    if (taskList != null) {
      for (int i = 0; i < taskList.size(); i++) {
        List<MakeMoneyAppTaskListBean.RowsBean.TasksBean> tasks = taskList.get(i).tasks;
        for (int j = 0; j < tasks.size(); j++) {
          if (task_type == tasks.get(j).task_type) {
            // Returns the required seconds of the first matching task, or 0 if there is no cache
            // or no match.
            return tasks.get(j).meet_second;
          }
        }
      }
    }
    return 0;
  }

  //按本地保存的状态完成一次性任务
  public static void ToCompleteThe(int task_type) {
    if (sType == null){
      sType = new TypeToken<ArrayList<MakeMoneyAppTaskListBean.RowsBean>>() {
      }.getType();
    }
    taskList = (List<MakeMoneyAppTaskListBean.RowsBean>) DiskLruCacheUtils.get(
        "app_task_list", sType);

    if (taskList == null) {
      return;
    }
    for (int i = 0; i < taskList.size(); i++) {
      Task_type_name = taskList.get(i).task_type_name;
      List<MakeMoneyAppTaskListBean.RowsBean.TasksBean> tasks = taskList.get(i).tasks;
      for (int j = 0; j < tasks.size(); j++) {
        if (task_type == tasks.get(j).task_type) {
          // A task qualifies only if it has a user record, some completions remain, and
          // task_interval_second is less than the current time in ms. Example: over_num 3 and
          // get_num 1 leave 2, so the task qualifies.
          if (tasks.get(j).moneyUserTask != null && tasks.get(j).moneyUserTask.over_num - tasks
              .get(j).moneyUserTask.get_num > 0
              && tasks.get(j).task_interval_second < System.currentTimeMillis()) {
            // The scan does not stop at a match, so every task with this type in every group is
            // checked.
            switch (tasks.get(j).id) {
              case 12:
                // Each flag allows a single report: the task is reported while the flag is true,
                // and the flag is then cleared so later calls skip it.
                if (MMKVUserManager.getInstance().getTaskType12()) {
                  overTask(tasks, j);
                  MMKVUserManager.getInstance().setTaskType12(false);
                }
                break;
              case 13:
                if (MMKVUserManager.getInstance().getTaskType13()) {
                  overTask(tasks, j);
                  //更新状态
                  MMKVUserManager.getInstance().setTaskType13(false);
                }
                break;

            }
            // This second switch uses task_type rather than id, so one task could trigger both
            // switches.
            switch (tasks.get(j).task_type) {
              case 41:
                if (MMKVUserManager.getInstance().getTaskType41()) {
                  overTask(tasks, j);
                  //更新状态
                  MMKVUserManager.getInstance().setTaskType41(false);
                }
                break;
              case 45:
                if (MMKVUserManager.getInstance().getTaskType45()) {
                  overTask(tasks, j);
                  //更新状态
                  MMKVUserManager.getInstance().setTaskType45(false);
                }
                break;
              case 46:
                if (MMKVUserManager.getInstance().getTaskType46()) {
                  overTask(tasks, j);
                  //更新状态
                  MMKVUserManager.getInstance().setTaskType46(false);
                }
                break;
            }
          }
        }
      }
    }
  }

  //广告
  public static void ToCompleteTheAd(int task_type) {
    if (sType == null){
      sType = new TypeToken<ArrayList<MakeMoneyAppTaskListBean.RowsBean>>() {
      }.getType();
    }
    taskList = (List<MakeMoneyAppTaskListBean.RowsBean>) DiskLruCacheUtils.get(
        "app_task_list", sType);

    if (taskList == null) {
      return;
    }
    if (taskList != null) {
      for (int i = 0; i < taskList.size(); i++) {
        Task_type_name = taskList.get(i).task_type_name;
        List<MakeMoneyAppTaskListBean.RowsBean.TasksBean> tasks = taskList.get(i).tasks;
        for (int j = 0; j < tasks.size(); j++) {
          if (task_type == tasks.get(j).task_type) {
            if (tasks.get(j).moneyUserTask != null) {
              // A task with a record is reported only when is_limit is 0 and get_num equals
              // over_num. A task without a record is always reported, and every matching task is
              // handled, not just the first one.
              if (tasks.get(j).moneyUserTask.is_limit == 0 && tasks.get(j).moneyUserTask.get_num == tasks
                  .get(j).moneyUserTask.over_num) {
                overTask(tasks,j);
              }
            } else {
              overTask(tasks,j);
            }
          }
        }
      }
    }
  }
}
