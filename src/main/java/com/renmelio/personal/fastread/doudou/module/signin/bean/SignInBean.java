package com.renmelio.personal.fastread.doudou.module.signin.bean;

/** One day of the sign-in calendar (SingInService); no caller reads its fields. */
public class SignInBean {
}
