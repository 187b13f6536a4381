/*
 * Wraps a callback-driven one-key login flow in RxJava Observables, each of which starts its work
 * only when subscribed and turns its callbacks into a value plus completion, or into a
 * FlashException tagged with a numeric kind. flashLogin chains the steps in a fixed order: the
 * phone-state permission request, then init with the app id string resource, then authThemeConfig,
 * and finally the login page, whose token comes back as a FlashBean. An error at any step ends the
 * chain, so a later step runs only after the earlier one emits. preInit follows the same pattern
 * but is not part of that chain.
 */
package com.renmelio.ksgb.fastread.commonlib.utils.flash;

import android.annotation.SuppressLint;
import android.content.Context;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import com.chuanglan.shanyan_sdk.a_2;
import com.chuanglan.shanyan_sdk.d.d_2;
import com.chuanglan.shanyan_sdk.d.e_2;
import com.chuanglan.shanyan_sdk.d.g;
import com.chuanglan.shanyan_sdk.d.h;
import com.renmelio.ksgb.fastread.commonlib.R;
import com.renmelio.ksgb.fastread.commonlib.utils.LogUtils;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import org.json.JSONObject;

import java.util.List;

/**
 *@描述：闪验
 */
public final class FlashUtils {

    /**
     * Asks for READ_PHONE_STATE on each subscription. A grant emits the granted list and
     * completes, and a denial fails with kind 4. Because of observeOn, results arrive on the
     * Android main thread, so every flatMap that flashLogin chains after this also runs there.
     */
    @SuppressLint("CheckResult")
    public static final Observable<Object> permission(final Context context) {
        return Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public final void subscribe(final ObservableEmitter<Object> emitter) {
                AndPermission.with(context).permission("android.permission.READ_PHONE_STATE").onGranted(
                        new Action() {
                    @Override
                    public final void onAction(List<String> list) {
                        emitter.onNext(list);
                        emitter.onComplete();
                    }
                }).onDenied(new Action() {
                    @Override
                    public final void onAction(List<String> list) {
                        emitter.onError(new FlashException(4, "手机权限获取失败"));
                    }
                }).start();
            }
        }).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Success means only code 1022: the code is emitted and the stream completes. Any other code
     * fails with kind 1, using the callback message, or a default text when that message is null.
     * No scheduler is applied, so emissions happen on whatever thread invokes the callback.
     */
    public static final Observable<Object> init(final Context context) {
        return Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public final void subscribe(final ObservableEmitter<Object> emitter) {
                a_2.a().a(context, context.getResources().getString(R.string.flash_app_id), new e_2() {
                    @Override
                    public final void getInitStatus(int code, String msg) {
                        if (code == 1022) {
                            LogUtils.Companion.logd("dev@@@", "闪验初始化成功");
                            emitter.onNext(code);
                            emitter.onComplete();
                        } else {
                            emitter.onError(new FlashException(1, msg != null ? msg : "初始化失败"));
                        }
                    }
                });
            }
        });
    }

    /**
     * Uses the same success rule as init (only 1022) and the same kind 1 on failure, so the kind
     * alone does not tell a caller which of the two failed.
     */
    public static final Observable<Object> preInit() {
        return Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public final void subscribe(final ObservableEmitter<Object> emitter) {
                a_2.a().a(new d_2() {
                    @Override
                    public final void getPhoneInfoStatus(int code, String msg) {
                        if (code == 1022) {
                            emitter.onNext(code);
                            emitter.onComplete();
                        } else {
                            emitter.onError(new FlashException(1, msg != null ? msg : "获取手机信息失败"));
                        }

                    }
                });
            }
        });
    }

    /**
     * Each upstream value triggers the next step through flatMap, so login starts only after
     * permission and init have both succeeded. The result is one FlashBean, or an error whose kind
     * identifies the failing step or the user's alternative choice.
     */
    @SuppressLint("CheckResult")
    public static final Observable<FlashBean> flashLogin(final Context context) {
        return permission(context)
                .flatMap(new Function<Object, Observable<Object>>() {
            @Override
            public Observable<Object> apply(Object it) {
                return FlashUtils.init(context);
            }
        }).flatMap(new Function<Object, Observable<Observable<Integer>>>() {
            @Override
            public Observable<Observable<Integer>> apply(Object it) {
                return FlashAuthThemeConfigKt.authThemeConfig(context);
            }
        }).flatMap(new Function<Observable<Integer>, Observable<FlashBean>>() {
            @Override
            public final Observable<FlashBean> apply(final Observable<Integer> otherLogin) {
                // On each subscription, the inner Observable listens to otherLogin and opens the
                // login page at the same time. Whichever callback settles first decides the
                // outcome.
                return Observable.create(new ObservableOnSubscribe<FlashBean>() {
                    @Override
                    public final void subscribe(final ObservableEmitter<FlashBean> emitter) {
                        // The alternative login choice (9 = WeChat, otherwise phone) ends the one-key flow with an error
                        final Disposable otherLoginDispose = otherLogin.subscribe(new Consumer<Integer>() {
                            @Override
                            public final void accept(Integer integer) {

                                // A null choice is treated the same as a non-WeChat choice and
                                // produces kind 6.
                                if (integer == null || integer != FlashAuthThemeConfigKt.WX_LOGIN) {
                                    emitter.onError(new FlashException(6, "用户点击手机登录"));
                                } else {
                                    emitter.onError(new FlashException(9, "用户点击微信登录"));
                                }
                            }
                        });
                        // The first callback reports whether the page opened, and the second one
                        // carries the login result.
                        a_2.a().a(true, new h() {
                            @Override
                            public final void getOpenLoginAuthStatus(int code, String msg) {
                                // An opened page is only logged here, and the emitter stays open
                                // until the second callback fires.
                                if (code == 1000) {
                                    LogUtils.Companion.loge("成功拉起授权页 ");
                                } else {
                                    LogUtils.Companion.loge("dev@@@:" + code);
                                    a_2.a().b();
                                    LogUtils.Companion.loge("授权页拉起失败:" + msg);
                                    // The callback message is kept as the cause, so a subscriber
                                    // can still read it after the fixed text replaces the message.
                                    emitter.onError(new FlashException(1, "授权页拉起失败", new Exception(msg)));
                                    otherLoginDispose.dispose();
                                }
                            }
                        }, new g() {
                            @Override
                            public final void getOneKeyLoginStatus(int code, String msg) {
                                LogUtils.Companion.loge("code " + code + "  msg:" + msg);
                                if (code == 1000) {
                                    try {
                                        // On code 1000 the message is parsed as JSON. A missing
                                        // token key does not raise an error; only a message that
                                        // is not valid JSON reaches the catch and becomes kind 5.
                                        JSONObject jsonObject = new JSONObject(msg);
                                        String token = jsonObject.optString("token");
                                        // The bean is filled only with the app id (first argument)
                                        // and the token (last), and the seven fields between them
                                        // stay null.
                                        emitter.onNext(new FlashBean(
                                                context.getResources().getString(R.string.flash_app_id),
                                                null, null, null, null, null, null, null, token
                                                ));
                                        emitter.onComplete();
                                        // Each final branch stops listening for alternative-login
                                        // choices once the outcome is settled.
                                        otherLoginDispose.dispose();
                                    } catch (Exception e) {
                                        emitter.onError(new FlashException(5, "数据异常", new Exception(msg, e)));
                                        otherLoginDispose.dispose();
                                    }
                                } else {
                                    // Kind 2 keeps the callback's own code alongside its message,
                                    // with null replaced by an empty message.
                                    emitter.onError(new FlashException(2, code, msg != null ? msg : ""));
                                    otherLoginDispose.dispose();
                                }
                            }
                        });
                    }
                });
            }
        });
    }
}
