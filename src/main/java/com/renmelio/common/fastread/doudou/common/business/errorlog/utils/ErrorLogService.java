package com.renmelio.common.fastread.doudou.common.business.errorlog.utils;

import a.a.k;

import com.renmelio.common.fastread.doudou.common.business.errorlog.bean.ErrorLogBean;
import com.renmelio.common.fastread.doudou.common.net.bean.BaseResult;

import d.c.d_2;
import d.c.e_2;
import d.c.f;
import d.c.o;
import d.c.u;

import java.util.Map;

public interface ErrorLogService {

    /**
     * The reply is taken as a plain String because acquireLogSwitch parses the JSON itself.
     */
    @f(a = "yd/exceptionlog/logswitch")
    k<String> errorLogSwitch(@u Map<String, String> options);

    /**
     * Sends one error report built from ErrorLogRequest.toMap().
     */
    @e_2
    @o(a = "yd/exceptionlog/report")
    k<BaseResult<ErrorLogBean>> errorLogRequest(@d_2 Map<String, String> options);

}
