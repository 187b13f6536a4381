/*
 * RxJava mapping function that unwraps an HttpResult to its source payload, for use in a map step
 * on a response stream.
 */
package com.renmelio.ksgb.fastread.doudou.ui.readercore.utils;

import io.reactivex.functions.Function;

import com.renmelio.ksgb.fastread.commonlib.network.HttpResult;

public class BaseResultData<T> implements Function<HttpResult<T>, T> {
    @Override
    public T apply(HttpResult<T> result) throws Exception {
        return result.source;
    }
}
