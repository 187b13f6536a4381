package com.renmelio.personal.fastread.doudou.module.signin.bean;

/** One day of the sign-in calendar (SignInService); no caller reads its fields. */
public class SignInBean {
}
