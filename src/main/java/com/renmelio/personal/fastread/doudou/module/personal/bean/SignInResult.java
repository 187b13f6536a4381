package com.renmelio.personal.fastread.doudou.module.personal.bean;

/** Answer of a sign-in (app/doudouv4/signin/add); no caller reads its fields. */
public class SignInResult {
}
