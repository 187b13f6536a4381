/*
 * Adds a task id and an MD5 check code to the inherited common request parameters.
 */
package com.renmelio.earn.fastread.doudou.module.makemoney.bean;

import com.renmelio.common.fastread.doudou.app.params.CommonParams;
import com.renmelio.common.fastread.doudou.common.util.MD5Util;

public class NewUploadTaskParams extends CommonParams {
    public String task_id;//任务id
    public String check_code;

    public NewUploadTaskParams(String taskId, String taskSign) {
        // Digest of user_id, taskId and req_time concatenated in that order.
        check_code = MD5Util.md5(user_id + taskId + req_time);
        this.task_id = taskId;
    }
}
