/*
 * Drives NoAdHintFragment, the hint that offers a reward video, from several ways the reader
 * reaches it: the watch-video helper called directly, a template ad given to the page ad cache,
 * the bottom banner, an ad page between text pages, and the auto-read switch. reader() starts
 * AdBookReaderActivity at book 1001 and order 2 and asks for the server app config.
 * readerAfterStart() reaches the reader the way a user does, from the launcher through home's book
 * city and a book page. Each test finds the hint by its tag, clicks view_ad and waits for the
 * reward to take effect.
 */
package com.renmelio.ksgb.fastread.doudou.ui.readercore.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RadioGroup;

import com.renmelio.home.fastread.doudou.module.activity.AppMainActivity;
import com.renmelio.host.AppRunner;
import com.renmelio.ksgb.fastread.businesslayerlib.network.user.UserHttpClient;
import com.renmelio.ksgb.fastread.commonlib.persistence.MMKVDefaultManager;
import com.renmelio.ksgb.fastread.doudou.R;
import com.renmelio.ksgb.fastread.doudou.advertising.ADConfigBean;
import com.renmelio.ksgb.fastread.doudou.advertising.ADConfigs;
import com.renmelio.ksgb.fastread.doudou.advertising.toutiao.AdTouTiaoTemplateUtils;
import com.renmelio.ksgb.fastread.doudou.ui.readercore.AdBookReaderActivity;
import com.renmelio.ksgb.fastread.doudou.ui.readercore.ReaderTestBase;
import com.renmelio.ksgb.fastread.doudou.ui.readercore.page.PageLoader;
import com.renmelio.ksgb.fastread.doudou.ui.readercore.page.PageMode;
import com.renmelio.ksgb.fastread.doudou.ui.readercore.page.TxtPage;
import com.renmelio.ksgb.fastread.doudou.ui.readercore.utils.SettingManager;
import com.renmelio.ksgb.fastread.doudou.ui.user.activity.UserVipChargeActivity;
import com.renmelio.personal.fastread.doudou.DScreens;
import com.renmelio.personal.fastread.doudou.module.personal.fragment.PersonCenterFragmentTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Reward videos (the ad stand-in) through NoAdHintFragment, offered when a reader's ad is closed: they remove the reader's ads (past the day's videos the charge page opens) and unlock auto-read. */
@RunWith(RobolectricTestRunner.class)
public class NoAdHintFragmentTest extends ReaderTestBase {

    private AdBookReaderActivity reader() {
        AdBookReaderActivity reader = start(AdBookReaderActivity.class, new Intent().putExtra("book_id", "1001").putExtra("order", "2"));
        UserHttpClient.getInstance().getServerAppConfig(reader); // as B's start does: the videos a day that remove ads
        // getFreeAdNum reaching 3 shows that the config answer has been stored;
        // pastTheDaysVideosTheChargePageOpens sets the watched count to this same 3.
        waitFor(() -> reader.pageLoader.getPageStatus() == PageLoader.STATUS_FINISH && ADConfigs.hasAdConfig()
                && MMKVDefaultManager.getInstance().getFreeAdNum() == 3);
        return reader;
    }

    @Test
    public void aRewardVideoRemovesTheAds() {
        AdBookReaderActivity reader = reader();
        // The hint is added after onClickCloseAd returns, so its tag is polled rather than read at
        // once.
        assertTrue(reader.getWatchVideoFreeAds().onClickCloseAd("", false));
        waitFor(() -> reader.getSupportFragmentManager().findFragmentByTag("NoAdHintFragment:type:0") != null);
        NoAdHintFragment hint = (NoAdHintFragment) reader.getSupportFragmentManager().findFragmentByTag("NoAdHintFragment:type:0");
        hint.requireView().findViewById(R.id.view_ad).performClick();
        // One video takes the watched count from 0 to 1; the wait ends as soon as that is stored.
        waitFor(() -> SettingManager.getInstance().getViewVideoRemoveAdCount() == 1);
        assertEquals(1, SettingManager.getInstance().getViewVideoRemoveAdCount());
        // The hint removes itself once the video's reward has been handled.
        assertFalse(hint.isAdded());
    }

    @Test
    public void closingAPageAdOffersToReadWithoutAds() {
        AdBookReaderActivity reader = reader();
        // a Pangle template ad (the ad stand-in) told to the reader's page ad caches
        FrameLayout page = new FrameLayout(reader);
        // The config fields are filled by hand, and the reader's own page-inner ad listener is
        // passed in, so a close on this ad reaches the reader.
        ADConfigBean config = new ADConfigBean();
        config.ad_type = "9";
        config.ad_position = "17";
        config.ad_position_id = "tt17";
        AdTouTiaoTemplateUtils.Companion.fetchNativeBannerAd(reader, page, config, 1, 0, reader.pageLoader.getAdcaches().getPageInnerAdCache().getAdListener(), false, false);
        // The template view is added to the page only after the ad has loaded, so its children are
        // read after this wait.
        waitFor(() -> page.getChildCount() > 0);
        ((ViewGroup) page.getChildAt(0)).getChildAt(1).performClick(); // the template's close ("×"), then a reason in its menu
        waitFor(() -> reader.getSupportFragmentManager().findFragmentByTag("NoAdHintFragment:type:0") != null);
        assertTrue(reader.getSupportFragmentManager().findFragmentByTag("NoAdHintFragment:type:0") != null);
    }

    /** The reader as a user opens it after the app's start: the launcher, a book in home's book city, 开始阅读 on its page. */
    private AdBookReaderActivity readerAfterStart() throws Exception {
        // a fresh process: no ad list in memory, the disk caches opened on this start's folder
        fresh(ADConfigs.class, "sConfigs");
        fresh(com.renmelio.ksgb.fastread.commonlib.utils.DiskLruCacheUtils.class, "sDiskLruCache");
        fresh(com.renmelio.common.fastread.doudou.common.util.DiskLruCacheUtils.class, "sDiskLruCache");
        // Home is opened from the launcher intent; the tap on shu_cheng switches to the book city
        // tab.
        AppMainActivity home = PersonCenterFragmentTest.home(AppRunner.launcherIntent());
        home.findViewById(R.id.shu_cheng).performClick();
        // assertShows steps and swipes up until the heading is seen, so the book's title is laid
        // out for withText to find.
        DScreens.assertShows(home, "主编力荐");
        View book = DScreens.withText(home.getWindow().getDecorView(), "青山旧事");
        while (!book.isClickable()) book = (View) book.getParent();
        // The loop above climbs from the title's text view to its first clickable ancestor, the
        // view that takes the tap on a device.
        book.performClick();
        DScreens.next(home).findViewById(R.id.start_read).performClick();
        // peek leaves the reader's intent in place, so the next line can take it with
        // getNextStartedActivity.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        // The reader is started through ReaderTestBase.start so that the base's @After destroys it
        // too.
        AdBookReaderActivity reader = start(AdBookReaderActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        waitFor(() -> reader.pageLoader.getPageStatus() == PageLoader.STATUS_FINISH);
        return reader;
    }

    @After
    public void closeHome() throws Exception {
        DScreens.closeScreens();
    }

    @Test
    public void closingTheBottomBannerOffersToReadWithoutAds() throws Exception {
        AdBookReaderActivity reader = readerAfterStart();
        ViewGroup banner = reader.findViewById(R.id.banner_ad_container);
        // DScreens.waitFor asserts once its steps end, so a banner that never fills fails here
        // rather than at the click.
        DScreens.waitFor(() -> banner.getChildCount() > 0); // the bottom banner shows
        ((ViewGroup) banner.getChildAt(0)).getChildAt(1).performClick(); // the banner's close ("×"), then a reason in its menu
        waitFor(() -> reader.getSupportFragmentManager().findFragmentByTag("NoAdHintFragment:type:0") != null);
        assertTrue(reader.getSupportFragmentManager().findFragmentByTag("NoAdHintFragment:type:0") != null);
    }

    @Test
    public void anAdPageBetweenThePagesOffersToReadWithoutAdsAndAVideoLeavesThePagesWithout() throws Exception {
        AdBookReaderActivity reader = readerAfterStart();
        PageLoader loader = reader.pageLoader;
        // At most six page turns, stopping early on the ad page; each turn waits for a new page
        // position and a finished status before the page type is read again.
        for (int i = 0; i < 6 && loader.getCurPage().getContentType() != TxtPage.CONTENT_TYPE_INDEPENDENT_AD; i++) {
            int page = loader.getPagePos();
            loader.skipToNextPage(true);
            waitFor(() -> loader.getPagePos() != page && loader.getPageStatus() == PageLoader.STATUS_FINISH);
        }
        assertEquals(TxtPage.CONTENT_TYPE_INDEPENDENT_AD, loader.getCurPage().getContentType());
        waitFor(() -> reader.findViewById(R.id.ad_close_btn) != null);
        reader.findViewById(R.id.ad_close_btn).performClick(); // the ad's close
        waitFor(() -> reader.getSupportFragmentManager().findFragmentByTag("NoAdHintFragment:type:0") != null);
        NoAdHintFragment hint = (NoAdHintFragment) reader.getSupportFragmentManager().findFragmentByTag("NoAdHintFragment:type:0");
        hint.requireView().findViewById(R.id.view_ad).performClick(); // the video
        // isShowAd turning false shows that the video's reward has reached the loader.
        waitFor(() -> !loader.isShowAd());
        // Page positions of the current chapter are walked from 0 until getPage returns null, so
        // every page left in that chapter is checked.
        for (int pos = 0; loader.getPage(loader.getChapterPos(), pos) != null; pos++) {
            assertTrue(loader.getPage(loader.getChapterPos(), pos).getContentType() != TxtPage.CONTENT_TYPE_INDEPENDENT_AD);
        }
        assertFalse(loader.isShowAd());
    }

    @Test
    public void pastTheDaysVideosTheChargePageOpens() {
        AdBookReaderActivity reader = reader();
        // With the watched count at 3, the number the free-ad count reached in reader(), closing
        // an ad opens the charge page instead of the hint.
        SettingManager.getInstance().setViewVideoRemoveAdCount(3);
        assertTrue(reader.getWatchVideoFreeAds().onClickCloseAd("", false));
        // The test checks for the charge page without stepping, so the close call has started it
        // by the time it returns.
        assertEquals(UserVipChargeActivity.class.getName(), shadowOf(reader).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void autoReadStartsAfterARewardVideo() {
        AdBookReaderActivity reader = reader();
        ViewGroup settings = reader.findViewById(R.id.settings_viewpager);
        reader.findViewById(R.id.setting_layout).performClick(); // the menu's settings tab holds the auto-read switch
        // Once the tab opens, the settings pager holds two pages; the loop below sets the switch
        // on whichever page has it.
        waitFor(() -> settings.getChildCount() == 2);
        for (int i = 0; i < settings.getChildCount(); i++) {
            RadioGroup autoRead = settings.getChildAt(i).findViewById(R.id.auto_read_container);
            if (autoRead != null) autoRead.check(R.id.auto_read_open);
        }
        // The hint opened by the auto-read switch has type 2 in its tag, where an ad's close gives
        // 0.
        NoAdHintFragment hint = (NoAdHintFragment) reader.getSupportFragmentManager().findFragmentByTag("NoAdHintFragment:type:2");
        hint.requireView().findViewById(R.id.view_ad).performClick();
        waitFor(() -> reader.getAutoReadHelper().isStarted());
        assertTrue(reader.getAutoReadHelper().isStarted());
        assertEquals(PageMode.SCROLL, reader.pageLoader.getPageMode());
        int page = reader.pageLoader.getPagePos(); // the page scrolls on by itself
        // The reader was started with order 2, and the test treats chapter position 2 as the
        // start, so a new page position or a different chapter both show that the page moved with
        // no turn from the test.
        waitFor(() -> reader.pageLoader.getPagePos() != page || reader.pageLoader.getChapterPos() != 2);
        assertTrue(reader.pageLoader.getPagePos() != page || reader.pageLoader.getChapterPos() != 2);
    }
}
