package com.renmelio.common.fastread.doudou.common.business.commonbean;

import java.util.List;

/** The weekly sign-in state (app/doudouv43x/tasksign/doudou_info): the seven days and the summary in other. */
public class SignInData {
    public List<SignInBeanNew> lists;
    public SignInfo other;
}
