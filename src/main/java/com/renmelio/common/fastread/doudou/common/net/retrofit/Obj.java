package com.renmelio.common.fastread.doudou.common.net.retrofit;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

//请求参数为form表单的整对象
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.PARAMETER) //表明该注解的使用范围：参数
public @interface Obj {
}
