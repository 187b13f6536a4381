/*
 * Follows one pushed reply from the message service into the message centre. The test reaches
 * IMessageService through ARouter by its interface, sets user 7, feeds it a reply's JSON and
 * expects the unread flag. handleMessageTabJump then starts MessageCenterActivity, and the test
 * builds that screen from the same intent, steps it 20 times and checks the selected tab, the
 * listed names and the cleared flag. The backend starts once per class, and before each test
 * ARouter's context is pointed at that test's Application.
 */
package com.renmelio.novel.fastread.doudou.module.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.renmelio.common.fastread.doudou.common.business.routerservice.IMessageService;
import com.renmelio.common.fastread.doudou.common.business.utils.UserUtils;
import com.renmelio.host.AppRunner;
import com.renmelio.novel.fastread.doudou.R;
import com.renmelio.novel.fastread.doudou.module.message.activity.MessageCenterActivity;
import com.renmelio.personal.fastread.doudou.DScreens;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** Messages: a pushed reply reaches the message centre that home opens through IMessageService. */
@RunWith(RobolectricTestRunner.class)
public class MessageCenterTest {

    @BeforeClass
    public static void backendFirst() {
        backend.Backend.start();
    }

    /** ARouter is set up once in the JVM; each test has its own Application to start screens from. */
    @Before
    public void routeFromThisTestsApplication() throws Exception {
        java.lang.reflect.Field context = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext");
        context.setAccessible(true);
        context.set(null, RuntimeEnvironment.getApplication());
    }

    @Test
    public void aPushedReplyOpensTheCentreAtItsTabAndIsListed() {
        // The user id is saved before the push because messages are kept per user.
        UserUtils.saveUserId("7");
        IMessageService service = ARouter.getInstance().navigation(IMessageService.class);
        service.onReceiveMessageData("{\"message_id\":\"r1\",\"msg_type\":2,\"createtime\":1700000000,"
                + "\"nick_name\":\"林一舟\",\"reply_content\":\"写得真好\",\"reference_nick_name\":\"我\",\"reference_content\":\"第一章读完了\"}");
        assertTrue(service.hasUnreadMsg());

        service.handleMessageTabJump();
        // The centre's intent is taken from the Application's shadow, where the jump's start is
        // recorded.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MessageCenterActivity.class.getName(), next.getComponent().getClassName());
        Activity centre = Robolectric.buildActivity(MessageCenterActivity.class, next).setup().get();
        // A fixed 20 steps let the centre's list load; no condition is awaited.
        for (int i = 0; i < 20; i++) {
            AppRunner.step();
        }
        // Page 1 is the tab that the reply's msg_type 2 selects.
        assertEquals(1, ((ViewPager) centre.findViewById(R.id.view_pager)).getCurrentItem());
        List<String> texts = AppRunner.visibleTexts(centre);
        assertTrue(texts.toString(), texts.contains("林一舟") && texts.contains("第一章读完了"));
        assertTrue(!service.hasUnreadMsg());
    }

    @After
    public void closeScreens() throws Exception {
        DScreens.closeScreens();
    }
}
