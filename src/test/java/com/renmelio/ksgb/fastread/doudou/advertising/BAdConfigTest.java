package com.renmelio.ksgb.fastread.doudou.advertising;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.renmelio.common.fastread.doudou.common.business.manager.MMKVUserManager;
import com.renmelio.ksgb.fastread.commonlib.persistence.MMKVDefaultManager;
import com.renmelio.ksgb.fastread.doudou.advertising.bean.AdType;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import android.app.Activity;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * B's ad config as its screens ask for it: fetched from the backend stand-in, chosen by position,
 * and held back from a VIP except on the positions a VIP still sees.
 */
@RunWith(RobolectricTestRunner.class)
public class BAdConfigTest {

    @BeforeClass
    public static void startBackend() {
        backend.Backend.start();
    }

    @Test
    public void configIsChosenByPositionAndClosedForVip() throws InterruptedException {
        MMKVUserManager.getInstance().setVipLv(0);
        MMKVDefaultManager.getInstance().setNewUserFreeAdChapterNumber(0);
        ADConfigs.updateAdConfig();
        for (int i = 0; i < 200 && !ADConfigs.hasAdConfig(); i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(ADConfigs.hasAdConfig());
        ADConfigBean chapterEnd = ADConfigs.showAD("4");
        assertNotNull(chapterEnd);
        assertEquals("4", chapterEnd.ad_type_lists.get(0).ad_type);
        assertNull(ADConfigs.showAD("999"));

        // a VIP keeps only positions 1, 11, 24 and 26-29
        MMKVUserManager.getInstance().setVipLv(1);
        assertNull(ADConfigs.showAD("4"));
        MMKVUserManager.getInstance().setVipLv(0);
    }

    @Test
    public void huaweiAdsLeaveTheConfigOffHuaweiPhones() {
        ADConfigBean bean = new ADConfigBean();
        bean.ad_position = "4";
        bean.ad_type_lists = new ArrayList<>();
        for (String type : new String[]{"32", "32", "4"}) {
            AdType t = new AdType();
            t.ad_type = type;
            bean.ad_type_lists.add(t);
        }
        List<ADConfigBean> list = new ArrayList<>();
        list.add(bean);
        ADConfigs.upAdConfig(list);
        assertEquals(1, bean.ad_type_lists.size());
        assertEquals("4", bean.ad_type_lists.get(0).ad_type);
    }

    @Test
    public void splashIndexLeftFromALongerConfigStillRequestsTheSplashAd() throws InterruptedException {
        MMKVUserManager.getInstance().setVipLv(0);
        ADConfigs.updateAdConfig();
        for (int i = 0; i < 200 && !ADConfigs.hasAdConfig(); i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
        // an earlier config had two splash entries and the second was the next to show
        MMKVDefaultManager.getInstance().setSplashAdPosition(1);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // the splash goes to the first entry of the shorter list
        assertTrue(AdUtils.Companion.fetchAdUtil(activity, new FrameLayout(activity), null, 1, 0, 0, null));
    }
}
