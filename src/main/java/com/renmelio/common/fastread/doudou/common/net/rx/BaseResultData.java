/*
 * Mapping function that unwraps BaseResult payloads; an InvalidDataException thrown by data()
 * becomes an error in the stream.
 */
package com.renmelio.common.fastread.doudou.common.net.rx;

import io.reactivex.functions.Function;

import com.renmelio.common.fastread.doudou.common.net.bean.BaseResult;

public class BaseResultData<T> implements Function<BaseResult<T>, T> {
    @Override
    public T apply(BaseResult<T> tBaseResult) throws Exception {
        return tBaseResult.data();
    }

}
