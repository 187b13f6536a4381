/*
 * Request parameters for finishing a task, held as three private fields on top of
 * BaseRequestParams and filled only through setters, since the class has no getters.
 */
package com.renmelio.ksgb.fastread.businesslayerlib.network.makemoney.requsetbean;

import com.renmelio.ksgb.fastread.businesslayerlib.network.BaseRequestParams;

public class MakeMoneyOverTaskRequest extends BaseRequestParams {

    private String is_extra;
    private String task_id;
    /**
     * A boxed Integer, so it stays null until setWithdrawMoney is called, even though that setter
     * takes a primitive int.
     */
    private Integer withdrawMoney;




    public void setWithdrawMoney(int withdrawMoney) {
        this.withdrawMoney = withdrawMoney;
    }

    public void setIs_extra(String is_extra) {
        this.is_extra = is_extra;
    }

    public void setTask_id(String task_id) {
        this.task_id = task_id;
    }
}
