/*
 * Holds one task's fields together with constants for task status, reward type and list row type.
 * transformData turns a flat task list into a display list: it groups rows by task_type in the
 * order each type first appears, adding a title row before each group and a divider row before
 * every group except the first. It marks real tasks with ITEM_TYPE_CONTENT through item_type,
 * which the display list uses to tell real tasks from inserted rows.
 */
package com.renmelio.common.fastread.doudou.common.business.commonbean;

import android.text.TextUtils;

import com.renmelio.common.fastread.doudou.common.util.LogUtil;
import com.renmelio.common.fastread.doudou.common.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class TaskBean {


    public static final String TASK_TYPE_EN_SPECIAL_TASK = "specialtask";//特殊任务，有倒计时
    /**
     * 阅读特定时间 ---》 reward_type
     * 0 任务未完成
     * 1 已领取完奖励
     * 2 任务完成但是未领取奖励
     * 3 任务达成中
     * 4 任务不可做
     */
    public static final int TASK_STATUS_INCOMPLETE = 0;
    public static final int TASK_STATUS_RECEIVIED_REWARD = 1;
    public static final int TASK_STATUS_RECEIVING_REWARD = 2;
    public static final int TASK_STATUS_PENDING = 3;
    public static final int TASK_STATUS_DISABLED = 4;

    public static final int REWARD_TYPE_BEAN = 0;
    public static final int REWARD_TYPE_RED_PACKET = 1;
    public static final int ITEM_TYPE_CONTENT = 0;//正常item
    public static final int ITEM_TYPE_TITLE = 1;//分组item ，显示title
    public static final int ITEM_TYPE_DIVIDER = 2;//分割占位item ，仅显示分割背景


    public String task_id;//任务ID
    public String task_sign;//'任务标识，签到的话为sign'
    public String task_title;
    public String task_desc;
    public int task_amount;
    public int task_complated_num;
    public int task_num;
    public int task_status;
    public String task_type;//任务类型
    public String task_type_en;//任务类型(英文)
    public String task_url;

    public int reward_type;
    public long end_time;
    public int sign_in_time;
    public int extra_amount;//额外奖励
    public String extra_sign;//额外奖励标识
    public int extra_reward_type;

    /**
     * Set by transformData to one of the ITEM_TYPE_* values; the title and divider rows it creates
     * carry only this and task_title.
     */
    public int item_type;//本地变量

    public String game_id;
    public String wechat_applet_id;
    public String wechat_applet_path;
    public int read_x_seconds;
    public int scan_find_page_seconds;
    public int anchor_listen_x_seconds;
    public int experience_game_seconds;
    public int listen_novel_time;

    /**
     * Set once, when the class is initialized, to the clock at that moment; the shown code never
     * updates it.
     */
    public static long sCur = System.currentTimeMillis();

    @Override
    public String toString() {
        return "TaskBean{" +
                "task_id='" + task_id + '\'' +
                ", task_sign='" + task_sign + '\'' +
                ", task_title='" + task_title + '\'' +
                ", task_amount='" + task_amount + '\'' +
                ", task_status=" + task_status +
                ", task_desc='" + task_desc + '\'' +
                ", task_type='" + task_type + '\'' +
                ", task_type_en='" + task_type_en + '\'' +
                ", task_num='" + task_num + '\'' +
                ", task_url='" + task_url + '\'' +
                ", item_type=" + item_type +
                '}';
    }

    /**
     * Example with task types [A, A, B]: the output is [title A, task 0, task 1, divider B, title
     * B, task 2]. Tasks are never reordered, so [A, B, A] gives [title A, task 0, divider B, title
     * B, task 1, task 2], and the second A task sits under group B.
     */
    public static List<TaskBean> transformData(List<TaskBean> data) {
        // When Utils.isEmptyList reports the input empty, the same list is returned with no rows
        // added.
        if (Utils.isEmptyList(data)) {
            return data;
        }
        List<TaskBean> list = new ArrayList<>();
        List<String> typeList = new ArrayList<>();
        // typeList is searched linearly for each task, so the cost grows with tasks times distinct
        // types.
        for (int i = 0; i < data.size(); i++) {
            String type = data.get(i).task_type;
            boolean isInList = false;
            for (String s : typeList) {
                // TextUtils.equals treats two nulls as equal, so tasks with a null task_type form
                // one group of their own.
                if (TextUtils.equals(type, s)) {
                    isInList = true;
                    break;
                }
            }
            if (!isInList) {
                // A non-empty typeList means at least one group exists already, so a divider is
                // placed only between groups.
                if (!Utils.isEmptyList(typeList)) {
                    TaskBean bean = new TaskBean();
                    bean.item_type = TaskBean.ITEM_TYPE_DIVIDER;
                    bean.task_title = type;
                    list.add(bean);
                }

                typeList.add(type);
                TaskBean bean = new TaskBean();
                bean.item_type = TaskBean.ITEM_TYPE_TITLE;
                bean.task_title = type;
                list.add(bean);

                // The input task objects are changed in place, so the caller's list also gets
                // item_type set.
                data.get(i).item_type = TaskBean.ITEM_TYPE_CONTENT;
                list.add(data.get(i));
            } else {
                data.get(i).item_type = TaskBean.ITEM_TYPE_CONTENT;
                list.add(data.get(i));
            }
        }
        LogUtil.logd("dev_best", "transform list:" + list);
        return list;
    }

}
