/*
 * Unwraps a BaseResult into whatever its data() returns, for use as a map step on a stream.
 */
package com.renmelio.ksgb.fastread.doudou.ui.readercore.basemvp.rx;

import io.reactivex.functions.Function;

import com.renmelio.ksgb.fastread.doudou.ui.readercore.basemvp.bean.BaseResult;

public class BaseResultData<T> implements Function<BaseResult<T>, T> {
    @Override
    public T apply(BaseResult<T> tBaseResult) throws Exception {
        return tBaseResult.data();
    }

}
