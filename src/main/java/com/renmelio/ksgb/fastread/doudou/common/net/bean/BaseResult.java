package com.renmelio.ksgb.fastread.doudou.common.net.bean;

public class BaseResult<T> {

    public BaseResultBean<T> result ;

    @Override
    public String toString() {
        return "BaseResult{" +
                "result=" + result +
                '}';
    }

    /**
     * True only when both the wrapper and its inner result are non-null. The status code is not
     * checked.
     */
    public static boolean isNotNull(BaseResult result){
        if (result != null && result.result != null) return true;

        return false;
    }
}
