package com.renmelio.ksgb.fastread.commonlib.network;

import java.util.Map;

/**
 * Result of one request: the data with the request's number and extras, or the reason it failed.
 */
public interface SubscriberListener {

    void onSuccessful(Object result, int what, Map<Object, Object> extras);

    void onFail(String message, int code, Map<Object, Object> extras);
}
