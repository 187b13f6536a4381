package com.renmelio.ksgb.fastread.doudou.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.renmelio.host.AppRunner;
import com.renmelio.ksgb.fastread.doudou.R;
import com.renmelio.ksgb.fastread.doudou.ui.login.SplashScreenActivity;
import com.renmelio.ksgb.fastread.doudou.ui.login.activity.FlashLoginActivity;
import com.renmelio.ksgb.fastread.doudou.ui.makemoney.fragment.MakeMoneyFragment;
import com.renmelio.ksgb.fastread.doudou.ui.user.fragment.UserFragment;
import com.renmelio.ksgb.fastread.model.user.MessageBean;
import com.renmelio.personal.fastread.doudou.module.login.activity.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** B's main screen with its tabs, a push click, and the one-key login's way to the phone login. */
@RunWith(RobolectricTestRunner.class)
public class BMainJobsTest {

    @BeforeClass
    public static void backendFirst() {
        backend.Backend.start();
    }

    @Before
    public void routeFromThisTestsApplication() throws Exception {
        java.lang.reflect.Field context = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext");
        context.setAccessible(true);
        context.set(null, RuntimeEnvironment.getApplication());
    }

    @After
    public void stopImageLoads() {
        Glide.tearDown();
    }

    private static void settle() {
        for (int i = 0; i < 20; i++) AppRunner.step();
    }

    private static Fragment shown(MainActivity main, int tag) {
        Fragment f = main.getSupportFragmentManager().findFragmentByTag(String.valueOf(tag));
        assertNotNull(f);
        assertTrue(f.isVisible());
        return f;
    }

    @Test
    public void mainScreenSwitchesBetweenItsFiveTabs() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();
        settle();
        String[] titles = {"书架", "书窝", "书城", "赚钱", "我的"};
        int[] ids = {R.id.textView_bookshelf, R.id.textView_bookNest, R.id.textView_bookCity, R.id.textView_makeMoney, R.id.textView_mine};
        for (int i = 0; i < ids.length; i++) assertEquals(titles[i], ((TextView) main.findViewById(ids[i])).getText().toString());

        main.findViewById(R.id.linearLayout_makeMoney).performClick();
        settle();
        assertTrue(shown(main, 3) instanceof MakeMoneyFragment);
        main.findViewById(R.id.linearLayout_mine).performClick();
        settle();
        assertTrue(shown(main, 4) instanceof UserFragment);
    }

    @Test
    public void makeMoneyTabListsTheTaskStoreByKind() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();
        settle();
        main.findViewById(R.id.linearLayout_makeMoney).performClick();
        settle();
        java.util.List<String> texts = AppRunner.visibleTexts(main);
        assertTrue(texts.toString(), texts.contains("日常任务"));
        assertTrue(texts.toString(), texts.contains("阅读10分钟"));
        assertTrue(texts.toString(), texts.contains("+50金豆"));
    }

    @Test
    public void vipChargeOnAPhoneWithoutWeChatIsNotPaid() {
        com.renmelio.common.fastread.doudou.common.business.manager.MMKVUserManager.getInstance().setLoginState(1);
        try {
            com.renmelio.ksgb.fastread.doudou.ui.user.activity.UserVipChargeActivity vip =
                    Robolectric.buildActivity(com.renmelio.ksgb.fastread.doudou.ui.user.activity.UserVipChargeActivity.class, new Intent()).setup().get();
            settle();
            vip.findViewById(R.id.textView_pay).performClick();
            settle();
            assertEquals("您的手机未安装微信,请下载后再试", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
            assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        } finally {
            com.renmelio.common.fastread.doudou.common.business.manager.MMKVUserManager.getInstance().setLoginState(0);
        }
    }

    @Test
    public void pushClickOpensTheSplashWithTheMessageWhenTheAppIsNotRunning() {
        Intent click = new Intent().putExtra("body", "{\"body\":{\"custom\":\"{\\\"jump_id\\\":\\\"7\\\",\\\"book_id\\\":\\\"1001\\\"}\"}}");
        Activity push = Robolectric.buildActivity(PushActivity.class, click).setup().get();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SplashScreenActivity.class.getName(), next.getComponent().getClassName());
        MessageBean message = (MessageBean) next.getSerializableExtra("messageBean");
        assertEquals("1001", message.book_id);
        assertTrue(push.isFinishing());
    }

    @Test
    public void oneKeyLoginWithoutTheCarrierAppGoesToThePhoneLogin() {
        Activity flash = Robolectric.buildActivity(FlashLoginActivity.class, new Intent()).setup().get();
        settle();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(flash.isFinishing());
    }
}
