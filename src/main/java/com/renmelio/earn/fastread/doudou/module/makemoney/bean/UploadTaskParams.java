/*
 * Immutable task-upload parameters adding task id, task sign and an MD5 check code to the
 * inherited common parameters, exposed only through getters.
 */
package com.renmelio.earn.fastread.doudou.module.makemoney.bean;

import com.renmelio.common.fastread.doudou.app.params.CommonParams;
import com.renmelio.common.fastread.doudou.common.util.MD5Util;

public final class UploadTaskParams extends CommonParams {
    private final String task_id;
    private final String task_sign;
    private final String check_code;

    public UploadTaskParams(String taskId, String taskSign) {
        task_id = taskId;
        task_sign = taskSign;
        // Reads the task_id field, so it must come after that assignment; the digest covers
        // user_id, task_id and req_time concatenated in that order.
        check_code = MD5Util.md5(user_id + task_id + req_time);
        // Overwrites the inherited version_name for this request type.
        this.version_name = "";
    }

    public final String getTask_id() {
        return task_id;
    }

    public final String getTask_sign() {
        return task_sign;
    }

    public final String getCheck_code() {
        return check_code;
    }
}
