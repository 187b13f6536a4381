package com.renmelio.personal.fastread.doudou.module.personal.bean;

/**
 * The withdrawal switch is a string, so compare it with "1" rather than with the number 1.
 */
public class WithdrawRMBOne {

    //is_extract_rmb 是否开启提现 ,1：开启 0：关闭
    public String is_extract_rmb1;
}
