/*
 * Tests, against the running backend, that a make-money task's reward can be claimed only after
 * the task is reported. A user is registered by device through PersonCenterService and its id is
 * saved. MakeMoneyPresenter then fetches the task list, tries a claim that must fail, reports the
 * task, and claims again. Each call answers through a callback that fills an AtomicReference, and
 * await polls that reference. The bean balance is read before the claims and after them, and
 * compared.
 */
package com.renmelio.earn.fastread.doudou.module.makemoney.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.renmelio.common.fastread.doudou.common.business.commonbean.TaskBean;
import com.renmelio.common.fastread.doudou.common.business.person.UserData;
import com.renmelio.common.fastread.doudou.common.business.utils.UserUtils;
import com.renmelio.common.fastread.doudou.common.net.INetCommCallback;
import com.renmelio.common.fastread.doudou.common.net.retrofit.RetrofitHelper;
import com.renmelio.personal.fastread.doudou.module.personal.bean.UserBean;
import com.renmelio.personal.fastread.doudou.module.personal.presenter.PersonCenterService;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/** The make-money tab's tasks: a task's reward is claimed once the task is done, and only then. */
@RunWith(RobolectricTestRunner.class)
public class MakeMoneyPresenterTest {

    @BeforeClass
    public static void startBackend() {
        backend.Backend.start();
    }

    /**
     * Polls up to 200 times, idling the main looper and sleeping 25 ms each time, so it waits
     * about 5 s of real time; if nothing arrives it returns null, and the caller's assertion then
     * fails instead of hanging.
     */
    private static <T> T await(AtomicReference<T> ref) throws Exception {
        for (int i = 0; i < 200 && ref.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        return ref.get();
    }

    /**
     * Success goes to ok and failure to error; a null message is stored as "" so that a failed
     * call still makes error non-null, which is what await waits for.
     */
    private static <T> INetCommCallback<T> into(AtomicReference<T> ok, AtomicReference<String> error) {
        return new INetCommCallback<T>() {
            @Override
            public void onResponse(T data) {
                ok.set(data);
            }

            @Override
            public void onError(int code, String msg) {
                error.set(msg == null ? "" : msg);
            }
        };
    }

    /**
     * Reads the balance with a blocking request; a balance that is not all digits throws
     * NumberFormatException.
     */
    private static int beans(PersonCenterService service) throws Exception {
        UserData data = service.getUserBaseInfo(new HashMap<>()).blockingFirst().data();
        return Integer.parseInt(data.account_info.beans_balance);
    }

    @Test
    public void rewardIsClaimedOnlyAfterTheTaskIsReported() throws Exception {
        PersonCenterService service = RetrofitHelper.getInstance().createService(PersonCenterService.class);
        UserBean user = service.registerByDeviceId(new HashMap<>()).blockingFirst().data();
        UserUtils.saveUserId(user.user_id);
        MakeMoneyPresenter presenter = new MakeMoneyPresenter(null);

        AtomicReference<List<TaskBean>> tasks = new AtomicReference<>();
        presenter.getTaskList(into(tasks, new AtomicReference<>()));
        // If several tasks carry this sign, the last one wins; if none does, task stays null and
        // assertNotNull fails.
        TaskBean task = null;
        for (TaskBean t : await(tasks)) {
            if ("day_task_read_effective".equals(t.task_sign)) {
                task = t;
            }
        }
        assertNotNull(task);
        int before = beans(service);

        // The early claim must fail with a non-empty message (an error with no message is stored
        // as "" and fails this check) and must leave the balance unchanged.
        AtomicReference<String> early = new AtomicReference<>();
        presenter.getReward(task, into(new AtomicReference<>(), early));
        assertFalse(await(early).isEmpty());
        assertEquals(before, beans(service));

        // Once reported, the claim succeeds and adds task_amount: for example, 500 beans before
        // and an amount of 10 must give 510.
        AtomicReference<String> reported = new AtomicReference<>();
        presenter.reportTask(task.task_id, task.task_sign, into(reported, new AtomicReference<>()));
        assertNotNull(await(reported));
        AtomicReference<String> claimed = new AtomicReference<>();
        presenter.getReward(task, into(claimed, new AtomicReference<>()));
        assertNotNull(await(claimed));
        assertEquals(before + task.task_amount, beans(service));
    }
}
