package com.renmelio.personal.fastread.doudou.module.signin.retrofit;

import a.a.i_2;

import com.renmelio.common.fastread.doudou.common.net.bean.BaseResult;
import com.renmelio.personal.fastread.doudou.module.signin.bean.SignInBean;
import com.renmelio.personal.fastread.doudou.module.signin.bean.SignInResultBean;

import f.c.f_2;
import f.c.o;
import f.c.t;

import java.util.List;

/**
 * Both lookups send their argument as the __flush_cache query value, and the presenter always
 * passes "1".
 */
public interface SingInService {

    @f_2(a = "yd/appsignin/todaysignin")
    i_2<BaseResult<SignInBean>> todayIsSignIn(@t(a = "__flush_cache") String pagehead);

    @f_2(a = "yd/appsignin/applists")
    i_2<BaseResult<List<SignInBean>>> getSignInInfos(@t(a = "__flush_cache") String pagehead);

    /**
     * Takes no arguments. The presenter maps the returned status code into a SignInEvent.
     */
    @o(a = "yd/appsignin/signin")
    i_2<BaseResult<SignInResultBean>> signIn();
}
