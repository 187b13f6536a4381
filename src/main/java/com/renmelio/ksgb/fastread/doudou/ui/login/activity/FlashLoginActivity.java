/*
 * Transparent placeholder screen that runs a one-tap login and turns it into an app session.
 * onCreate checks a daily counter, shows loading and starts FlashUtils.flashLogin. The token from
 * that call goes to toRegister, which sends it through the UserHttpService held in userS and
 * parses the JSON reply into FlashBean. A good reply stores the user id and login state, posts
 * login events and finishes. A failure of the first step goes to onFlashFailed, which closes the
 * screen or opens LoginActivity; eventFrom is forwarded to EventLoginBean and to each
 * LoginActivity it opens.
 */
package com.renmelio.ksgb.fastread.doudou.ui.login.activity;

import android.content.Intent;
import android.os.Bundle;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import com.google.gson.Gson;
import com.renmelio.personal.fastread.doudou.module.login.activity.LoginActivity;
import com.renmelio.ksgb.fastread.businesslayerlib.network.makemoney.MakeMoneyHttpClient;
import com.renmelio.ksgb.fastread.businesslayerlib.network.user.RequsetBean.RegisteredRequestBean;
import com.renmelio.ksgb.fastread.businesslayerlib.network.user.UserHttpService;
import com.renmelio.ksgb.fastread.businesslayerlib.utils.RefreshEvent;
import com.renmelio.ksgb.fastread.commonlib.ApplicationContext;
import com.renmelio.common.fastread.doudou.common.business.manager.MMKVUserManager;
import com.renmelio.ksgb.fastread.commonlib.utils.LogUtils;
import com.renmelio.ksgb.fastread.commonlib.utils.ToastUtil;
import com.renmelio.ksgb.fastread.commonlib.utils.UmengBuriedPointUtils;
import com.renmelio.ksgb.fastread.commonlib.utils.UserUtils;
import com.renmelio.ksgb.fastread.commonlib.utils.flash.FlashClickEvent;
import com.renmelio.ksgb.fastread.commonlib.utils.flash.FlashException;
import com.renmelio.ksgb.fastread.commonlib.utils.flash.FlashUtils;
import com.renmelio.ksgb.fastread.doudou.R;
import com.renmelio.ksgb.fastread.doudou.ui.makemoney.activity.MakeMoneyH5Activity;
import com.renmelio.ksgb.fastread.doudou.ui.readercore.base.ReaderBaseUiActivity;
import com.renmelio.ksgb.fastread.doudou.ui.readercore.basemvp.helper.RetrofitHelper;
import com.renmelio.ksgb.fastread.model.event.EventLoginBean;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @des 闪验登录的占位界面
 */
public final class FlashLoginActivity extends ReaderBaseUiActivity {
	
	/**
	 * Taken from the login_event_from extra, with 0 when the extra is absent.
	 */
	private int eventFrom;

	/**
	 * Set in onCreate from the intent extras, with an empty string when an extra is missing.
	 */
	private String mBussinessType = "";
	private String mBussinessExtra = "";

	public final UserHttpService getUserS() {
		return userS;
	}

	public final void setUserS(final UserHttpService userS) {
		this.userS = userS;
	}

	/**
	 * Created in onCreate; toRegister sends no request while this is null.
	 */
	private UserHttpService userS;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		goneTitlebar();
		this.userS = RetrofitHelper.getInstance().createService(UserHttpService.class);
		String bussinessType = getIntent().getStringExtra("bussiness_type");
		mBussinessType = bussinessType == null ? "" : bussinessType;
		String bussinessExtra = getIntent().getStringExtra("bussiness_extra");
		mBussinessExtra = bussinessExtra == null ? "" : bussinessExtra;
		eventFrom = getIntent().getIntExtra("login_event_from",0);
		// Registering here, before the daily-limit check, lets handleFlashClickEvent receive
		// clicks; onDestroy unregisters it on every path, the early finish included.
		EventBus.getDefault().register(this);
		mRoot.setBackgroundColor(getResources().getColor(R.color.transparent));
		// Daily limit of quick logins reached: fall back to the normal login screen
		if (MMKVUserManager.getInstance().getTodayShanyanTimes() > 9) {
			ToastUtil.showMessage("今日快捷登录次数已达上限");
			startActivity(new Intent(FlashLoginActivity.this, LoginActivity.class).putExtra("login_event_from", eventFrom));
			finish();
			return;
		}
		showLoading();
		// Disposing any earlier subscription leaves one pending result, so toRegister or
		// onFlashFailed is not called twice.
		if (loginDisposable != null) loginDisposable.dispose();
		
		// The base activity's asyncRequest is composed in. On success, setTodayShanyanTimes is
		// called before the token goes to toRegister, and any error goes to onFlashFailed.
		loginDisposable = FlashUtils.flashLogin(ApplicationContext.context()).compose(this.asyncRequest()).subscribe((Consumer) (new Consumer<com.renmelio.ksgb.fastread.commonlib.utils.flash.FlashBean>() {
					public final void accept(com.renmelio.ksgb.fastread.commonlib.utils.flash.FlashBean it) {
						MMKVUserManager.getInstance().setTodayShanyanTimes();
						FlashLoginActivity.this.toRegister(it.getToken());
					}
				}
		)
				, (Consumer) (new Consumer<Throwable>() {
					public final void accept(Throwable it) {
						FlashLoginActivity.this.onFlashFailed(it);
					}
				}
		));
	}

	/**
	 * Builds a RegisteredRequestBean of type "1" carrying the token and subscribes to the
	 * raw-string reply through asyncRequest.
	 */
	private final void toRegister(String token) {
		LogUtils.Companion.logd("dev@@@", "闪验成功注册");
		RegisteredRequestBean bean = new RegisteredRequestBean();
		bean.setSyToken(token);
		bean.setType("1");
		UserHttpService userS = this.userS;
		if (userS == null) {
			return;
		}
		// The service call and the composed stream are null-checked; when either is null, no
		// request is made.
		Observable registerObservable = userS.flashToRegister(bean);
		if (registerObservable != null) {
			Observable composed = registerObservable.compose(this.asyncRequest());
			if (composed != null) {
				composed.subscribe((Observer)(new Observer<String>() {
					public void onNext(String t) {
						LogUtils.Companion.logd("dev@@@", "注册成功" + t);
						// Success needs a parsed bean, code 1 and a non-null source. A body such
						// as {"code":0}, or one with no source, goes to the else branch, which
						// shows a toast and finishes.
						FlashBean bean = new Gson().fromJson(t, FlashBean.class);
						if (bean != null && bean.code == 1 && bean.source != null) {
							UserUtils.saveUserId(bean.source.user_id);
							MMKVUserManager.getInstance().setLoginState(bean.source.islogin);

							// Three events are posted in a fixed order: the login bean carrying
							// eventFrom, the login-state refresh, then the bare integer 7.
							EventBus.getDefault().post(new EventLoginBean(true,eventFrom));
							EventBus.getDefault().post(RefreshEvent.REFRESH_LOGIN_STATE);

							EventBus.getDefault().post(7);
							MMKVUserManager.getInstance().setIsNew(bean.source.is_new);
							MMKVUserManager.getInstance().setDate("0");
							// The task list is requested only after the user id and login state
							// are stored.
							MakeMoneyHttpClient.getInstance().appTasklist(FlashLoginActivity.this.getApplicationContext().getApplicationContext());
							UmengBuriedPointUtils buriedPointUtils = UmengBuriedPointUtils.Companion.getInstance();
							if (buriedPointUtils != null) {
								buriedPointUtils.LoginSuc("flash");
							}

							FlashLoginActivity.this.finish();
						} else {
							ToastUtil.showMessage("注册失败");
							FlashLoginActivity.this.finish();
						}

					}

					public void onComplete() {
					}

					public void onSubscribe(Disposable d) {
					}

					// Unlike the bad-reply branch above, this branch only hides the loading
					// indicator and leaves the activity open.
					public void onError(Throwable e) {
						ToastUtil.showMessage("注册失败" + e.toString());
						FlashLoginActivity.this.dismissLoading();
					}
				}));
			}
		}

	}

	/**
	 * Every path in this method ends in finish(). The FlashException code decides whether
	 * setTodayShanyanTimes runs first and whether LoginActivity is opened: code 2 with result 1011
	 * or 1012, code 3 and code 7 close the screen without opening it.
	 */
	private final void onFlashFailed(Throwable throwable) {
		LogUtils.Companion.logi("闪验验证失败 " + throwable.getMessage() + " ", throwable);
		this.dismissLoading();
		if (throwable instanceof FlashException) {
			Intent intent;
			switch(((FlashException)throwable).getCode()) {
				case 2:
					switch(((FlashException)throwable).getResult()) {
						case 1011:
						case 1012:
							MMKVUserManager.getInstance().setTodayShanyanTimes();
							this.finish();
							return;
						default:
							break;
					}
					break;
				case 3:
					this.finish();
					return;
				case 6:
					MMKVUserManager.getInstance().setTodayShanyanTimes();
					break;
				case 7:
					MMKVUserManager.getInstance().setTodayShanyanTimes();
					this.finish();
					return;
				case 9:
					intent = new Intent(ApplicationContext.context(), LoginActivity.class);

					// Only code 9 opens LoginActivity with the flash extra set to true.
					intent.putExtra("flash", true);
					intent.putExtra("login_event_from", eventFrom);
					this.startActivity(intent);
					this.finish();
					return;
			}
		}

		// Reached by code 6, by code 2 with any other result, by unlisted codes and by errors that
		// are not FlashException.
		this.startActivity(new Intent(this, LoginActivity.class).putExtra("login_event_from", eventFrom));
		this.finish();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Only the one-tap login subscription is stored, so a register request already in flight
		// is not disposed here.
		if (loginDisposable != null)	loginDisposable.dispose();
		dismissLoading();
	}

	private Disposable loginDisposable;
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
		if (loginDisposable != null)	loginDisposable.dispose();
		dismissLoading();
	}

	/**
	 * Type 0 opens the privacy policy page and type 1 the user agreement. Any other type starts
	 * MakeMoneyH5Activity with neither a title nor a url extra.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public final void handleFlashClickEvent(FlashClickEvent event) {
		Intent intent = new Intent(this.getActivity(), MakeMoneyH5Activity.class);
		if (event.type == 0) {
			intent.putExtra("title", "隐私政策");
			intent.putExtra("url", "https://api.reader-app.example/app500/privacyAgreement/document/?type=0");
		} else if (event.type == 1) {
			intent.putExtra("title", "用户协议");
			intent.putExtra("url", "https://api.reader-app.example/app500/privacyAgreement/document/?type=1");
		}

		this.getActivity().startActivity(intent);
	}
}
