/*
 * Runs with Xutils as the application and the backend started once. The first test routes
 * /common/h5 through ARouter from a bare activity and builds CommonH5Activity from the captured
 * intent. It checks the loaded URL, JavaScript, and the JsBridge registered under
 * BaseH5Fragment.BRIDGE_NAME. The bridge must return the user id, turn a client link into a
 * started intent with the query as extras, and finish the activity on exit. The second test
 * detaches and reattaches the page's fragment and checks that the web view still holds the same
 * page.
 */
package com.renmelio.common.fastread.doudou.base.baseui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.android.arouter.launcher.ARouter;

import com.renmelio.common.fastread.doudou.app.Xutils;
import com.renmelio.common.fastread.doudou.common.business.utils.UserUtils;
import com.renmelio.personal.fastread.doudou.DScreens;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowWebView;

import backend.Backend;

/** The H5 page: /common/h5 loads the given page and registers the JS bridge, whose calls the app answers. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Xutils.class)
public class CommonH5ActivityTest {

    @BeforeClass
    public static void startBackend() {
        Backend.start();
    }

    @Test
    public void pageLoadsAndBridgeAnswers() {
        String page = Xutils.getServerConfig("MAIN_HOST") + "h5/task.html";
        Activity from = Robolectric.setupActivity(AppCompatActivity.class);
        ARouter.getInstance().build("/common/h5").withString("url", page).navigation(from);
        // Robolectric records the intent the route started, and the screen is built from it so its
        // extras are the ones the route set.
        Intent intent = shadowOf(from).getNextStartedActivity();
        CommonH5Activity activity = Robolectric.buildActivity(CommonH5Activity.class, intent).setup().get();

        ShadowWebView web = shadowOf(activity.getWebView());
        assertEquals(page, web.getLastLoadedUrl());
        assertTrue(activity.getWebView().getSettings().getJavaScriptEnabled());

        // The shadow keeps each interface added under its name, so the bridge's methods are called
        // directly, as the page's JavaScript would.
        JsBridge bridge = (JsBridge) web.getJavascriptInterface(BaseH5Fragment.BRIDGE_NAME);
        assertEquals(UserUtils.getUserId(), bridge.getUserId());
        // a link the page hands over opens the app's screen, with the link's query as extras
        bridge.jump("client://renmelio/main?tab_index=3");
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals("client://renmelio/main?tab_index=3", opened.getDataString());
        assertEquals("3", opened.getStringExtra("tab_index"));
        bridge.exit();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void thePageSurvivesItsViewBeingRebuilt() {
        String page = Xutils.getServerConfig("MAIN_HOST") + "h5/task.html";
        Intent intent = new Intent().putExtra("url", page);
        CommonH5Activity activity = Robolectric.buildActivity(CommonH5Activity.class, intent).setup().get();
        androidx.fragment.app.Fragment page1 = activity.getSupportFragmentManager().findFragmentByTag("CommonH5Activity");
        // as a back stack or pager does: the view goes and comes back, the fragment stays
        activity.getSupportFragmentManager().beginTransaction().detach(page1).commitNow();
        activity.getSupportFragmentManager().beginTransaction().attach(page1).commitNow();
        // getWebView is read after the reattach, so the URL checked belongs to the view the
        // fragment has now.
        assertEquals(page, shadowOf(activity.getWebView()).getLastLoadedUrl());
    }

    @After
    public void closeScreens() throws Exception {
        // Closing every screen after each test keeps one test's activities out of the next.
        DScreens.closeScreens();
    }
}
