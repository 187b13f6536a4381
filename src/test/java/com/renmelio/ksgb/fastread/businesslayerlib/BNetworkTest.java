package com.renmelio.ksgb.fastread.businesslayerlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.renmelio.common.fastread.doudou.common.business.manager.MMKVUserManager;
import com.renmelio.ksgb.fastread.businesslayerlib.network.BaseRequestParams;
import com.renmelio.ksgb.fastread.businesslayerlib.network.bookshelf.BookShelfHttpClient;
import com.renmelio.ksgb.fastread.businesslayerlib.network.user.RequsetBean.RegisteredRequestBean;
import com.renmelio.ksgb.fastread.businesslayerlib.network.user.UserHttpClient;
import com.renmelio.ksgb.fastread.commonlib.ApplicationContext;
import com.renmelio.ksgb.fastread.commonlib.network.HttpResult;
import com.renmelio.ksgb.fastread.commonlib.network.MySubscriber;
import com.renmelio.ksgb.fastread.commonlib.network.SubscriberListener;
import com.renmelio.ksgb.fastread.commonlib.persistence.MMKVDefaultManager;
import com.renmelio.ksgb.fastread.commonlib.utils.UserUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.internal.disposables.ListCompositeDisposable;

/**
 * Generation B's start-up and HTTP layer as its screens use them: ApplicationContext runs inside the
 * one Application, the clients reach the backend stand-in through MAIN_HOST, and MySubscriber hands
 * each answer to the listener by its code.
 */
@RunWith(RobolectricTestRunner.class)
public class BNetworkTest {

    @BeforeClass
    public static void startBackend() {
        backend.Backend.start();
    }

    /** What a listener got: the data or the reason, with the request's number and extras. */
    static class Answer implements SubscriberListener {
        Object data;
        String failure;
        int code;
        int what;
        Map extras;
        boolean done;

        @Override
        public void onSuccessful(Object result, int what, Map extras) {
            data = result;
            this.what = what;
            this.extras = extras;
            done = true;
        }

        @Override
        public void onFail(String message, int code, Map extras) {
            failure = message;
            this.code = code;
            this.extras = extras;
            done = true;
        }
    }

    private static void await(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
        assertTrue("no answer", done.getAsBoolean());
    }

    @Test
    public void startUpRunsInTheOneApplication() {
        Application app = RuntimeEnvironment.getApplication();
        assertSame(app, ApplicationContext.context());
        // no walle channel in a package run on the host: the channel is empty, not null
        assertEquals("", ApplicationContext.context().getChannelInfo());
        // MMKV is initialised: B's stores keep what is written
        MMKVDefaultManager.getInstance().setReadPageAdNum(7);
        assertEquals(7, MMKVDefaultManager.getInstance().getReadPageAdNum());
    }

    @Test
    public void requestParamsCarryTheUserAndDevice() {
        UserUtils.saveUserId("42");
        MMKVUserManager.getInstance().setLoginReadSex(2);
        BaseRequestParams params = new BaseRequestParams();
        assertEquals("42", params.user_id);
        assertEquals(UserUtils.getDeviceId(), params.device_id);
        assertFalse(params.device_id.isEmpty());
        assertEquals("", params.channel_id);
        assertEquals("2", params.site);
        assertTrue(Math.abs(System.currentTimeMillis() - Long.parseLong(params.req_time)) < 60_000);
    }

    @Test
    public void visitorCheckStoresTheUserAndPullsTheServerConfig() throws InterruptedException {
        UserUtils.saveUserId("0");
        MMKVDefaultManager.getInstance().setReadPageAdNum(0);
        UserHttpClient.getInstance().getUserCheck(ApplicationContext.context());
        await(() -> !"0".equals(UserUtils.getUserId()) && MMKVDefaultManager.getInstance().getReadPageAdNum() != 0);
        // the backend's switches: read_page_ad_num "5", ad_cache_expire_time 1800
        assertEquals(5, MMKVDefaultManager.getInstance().getReadPageAdNum());
        assertEquals(1800L, MMKVDefaultManager.getInstance().getAdExpireTime());
    }

    @Test
    public void answersGoToTheListenerByTheirCode() throws InterruptedException {
        UserUtils.saveUserId("1");
        Answer answer = new Answer();
        BookShelfHttpClient.getInstance().getLocalBookList(ApplicationContext.context(), new ListCompositeDisposable(), answer, 1, 10);
        await(() -> answer.done);
        assertNull(answer.failure);
        assertEquals(40010, answer.what);
        assertNotNull(answer.data);

        // a refused answer (code other than 1): a login with a code that was never sent
        RegisteredRequestBean login = new RegisteredRequestBean();
        login.setPhone("13800000000");
        login.setCode("0000");
        login.setType("2");
        Answer refusal = new Answer();
        UserHttpClient.getInstance().register(ApplicationContext.context(), new ListCompositeDisposable(), refusal, login);
        await(() -> refusal.done);
        assertEquals("验证码错误", refusal.failure);
        assertEquals(50001, refusal.code);
        assertEquals("2", refusal.extras.get("type"));
        assertNull(refusal.data);

        // a request that fails on the way reaches onFail with the error's message and its number
        Answer broken = new Answer();
        Observable.<HttpResult<String>>error(new java.io.IOException("timeout")).subscribe(new MySubscriber<>(broken, null, 50001, null, false));
        assertEquals("timeout", broken.failure);
        assertEquals(50001, broken.code);
    }
}
