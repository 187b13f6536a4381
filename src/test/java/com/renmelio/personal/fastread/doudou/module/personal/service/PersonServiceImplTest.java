package com.renmelio.personal.fastread.doudou.module.personal.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alibaba.android.arouter.launcher.ARouter;
import com.renmelio.common.fastread.doudou.common.business.person.UserData;
import com.renmelio.common.fastread.doudou.common.business.routerservice.IPersonService;
import com.renmelio.common.fastread.doudou.common.business.utils.UserUtils;
import com.renmelio.common.fastread.doudou.common.net.INetCommCallback;
import com.renmelio.personal.fastread.doudou.module.personal.bean.UserBean;
import com.renmelio.personal.fastread.doudou.module.personal.presenter.PersonCenterService;
import com.renmelio.common.fastread.doudou.common.net.retrofit.RetrofitHelper;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicReference;

/** The personal module's service, found through ARouter by the other modules, loads the user's data. */
@RunWith(RobolectricTestRunner.class)
public class PersonServiceImplTest {

    @BeforeClass
    public static void startBackend() {
        backend.Backend.start();
    }

    @Test
    public void userInfoComesFromTheServerForTheDeviceUser() throws Exception {
        // blockingFirst waits for the backend's answer, and data() is the newly registered user.
        UserBean device = RetrofitHelper.getInstance().createService(PersonCenterService.class)
                .registerByDeviceId(new HashMap<>()).blockingFirst().data();
        // Saving the id makes this user the one whose info the service must load, which the final
        // check compares.
        UserUtils.saveUserId(device.user_id);
        IPersonService service = ARouter.getInstance().navigation(IPersonService.class);
        assertNotNull(service);
        AtomicReference<UserData> got = new AtomicReference<>();
        service.getUserInfo(new INetCommCallback<UserData>() {
            @Override
            public void onResponse(UserData data) {
                got.set(data);
            }

            // Errors are ignored here. got stays null, and the test then fails where got.get() is
            // read.
            @Override
            public void onError(int code, String msg) {
            }
        }, false);
        // Runs up to 200 rounds of 25 ms each, about 5 seconds in all. Each round idles the main
        // looper so callbacks posted there run, then sleeps to give the network thread time to
        // answer.
        for (int i = 0; i < 200 && got.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertEquals(device.user_id, got.get().user_id);
        assertNotNull(got.get().account_info);
    }
}
