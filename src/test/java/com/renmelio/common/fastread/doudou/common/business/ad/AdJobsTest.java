/*
 * Tests ad loading through AdUtils.fetchAdUtil, with position configs either set directly through
 * ADConfigs.upAdConfig or fetched from the local backend by servedConfig. Each test gets a backend
 * start, a new bare activity and a new container. Recorder collects listener callbacks as named
 * strings, and idle advances the main looper's clock so posted loads and timers run. The checks
 * read the container's tag for which network filled a slot, plus what reached the listener and
 * what text the screen shows. The last test checks the pixels a row still draws after a picture ad
 * page closes.
 */
package com.renmelio.common.fastread.doudou.common.business.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.dorvilin.streamvideo.PictureDetailActivity;
import com.dorvilin.streamvideo.core.util.ImageLoader;
import com.dorvilin.streamvideo.ui.data.AdData;
import com.dorvilin.streamvideo.ui.labels.AdLabels;
import com.google.gson.Gson;
import com.qq.e.ads.banner.BannerView;
import com.renmelio.common.fastread.doudou.common.business.ad.retrofit.ADConfigBean;
import com.renmelio.common.fastread.doudou.common.business.ad.retrofit.ADConfigs;
import com.renmelio.common.fastread.doudou.common.business.ad.retrofit.AdType;
import com.renmelio.common.fastread.doudou.common.business.ad.utils.AdCache;
import com.renmelio.host.AppRunner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Timer;

/** Ads as the screens ask for them: AdUtils.fetchAdUtil with the config that ADConfigs holds. */
@RunWith(RobolectricTestRunner.class)
public class AdJobsTest {

    /**
     * Built anew before each test, so no view or tag from an earlier test remains in the
     * container.
     */
    private Activity activity;
    private FrameLayout container;

    @Before
    public void setUp() {
        backend.Backend.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        container = new FrameLayout(activity);
    }

    /** One config for a position; each entry is {ad_type, ad_position_id, exposure}. */
    private static ADConfigBean config(String position, String[]... entries) {
        // For example, config("107", {"4","gdt107","1"}, {"9","tt107","1"}) gives a position with
        // ad_type 4 and two AdType entries, each with exposure 1.
        ADConfigBean bean = new ADConfigBean();
        bean.ad_position = position;
        bean.ad_position_name = "pos" + position;
        bean.is_close = "0";
        // entries[0] is read with no check, so at least one entry must be passed.
        bean.ad_type = entries[0][0];
        bean.ad_type_lists = new ArrayList<>();
        for (String[] e : entries) {
            AdType t = new AdType();
            t.ad_type = e[0];
            t.ad_position = position;
            t.ad_position_id = e[1];
            t.exposure = e[2];
            bean.ad_type_lists.add(t);
        }
        return bean;
    }

    private static void idle(long millis) {
        // idleFor moves the main looper's clock forward and runs every task due in that span, so a
        // 5000 ms idle runs a five-second timer without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Implements both listener types so one object can serve splash, banner, feed and reward
     * requests; only load, fail, close and hand-back are recorded, in call order.
     */
    static class Recorder extends VideoAdListener implements SplashAdListener {
        final List<String> calls = new ArrayList<>();
        Object ad;
        View view;

        /**
         * The loaded view is kept so the feed test can put it on screen.
         */
        @Override public void onAdLoadSucceeded(View view) { this.view = view; calls.add("loaded"); }
        @Override public void onAdLoadFailed() { calls.add("failed"); }
        @Override public void onADClosed() { calls.add("closed"); }
        @Override public void onBackAd(Object ad) { this.ad = ad; calls.add("ad"); }
        @Override public void onSplashHolder(boolean success) { }
        @Override public void onADTick(long millisUntilFinished) { }
        @Override public void isShowSkipView(boolean isShowSkipView) { }
        @Override public void onFastADClosed(Timer timer) { }
        @Override public void onJump(boolean isJump) { }
    }

    @Test
    public void splashAdShowsThenHandsOn() throws InterruptedException {
        ADConfigs.upAdConfig(Arrays.asList(config("101", new String[]{"9", "sp101", "3"})));
        Recorder listener = new Recorder();
        TextView skip = new TextView(activity);
        // The count is taken before the request, so only the hits this test causes are compared.
        int stats = backend.Backend.logged("yd/pvuv/adpv");

        // Returns true here because position 101 has a config; with an empty config it returns
        // false, as noConfigMeansNoAd shows.
        assertTrue(AdUtils.fetchAdUtil(activity, container, skip, 101, 0, 0, listener));
        idle(100);
        assertEquals(1, container.getChildCount());
        assertEquals(Arrays.asList("loaded"), listener.calls);
        // the request and the show reach the server's ad statistics
        for (int i = 0; i < 100 && backend.Backend.logged("yd/pvuv/adpv") < stats + 2; i++) {
            Thread.sleep(20);
        }
        assertTrue(backend.Backend.logged("yd/pvuv/adpv") >= stats + 2);

        // Idling five seconds lets the splash run to its end, which adds closed after loaded.
        idle(5000);
        assertEquals(Arrays.asList("loaded", "closed"), listener.calls);
    }

    /** A splash slot given to Kuaiyou (type 20), whose server is out of reach, falls back to GDT's splash: its skip button shows with it. */
    @Test
    public void kuaiyouSplashFallsBackWithItsSkipButton() {
        ADConfigBean splash = config("101", new String[]{"20", "ky101", "3"});
        // Type 4 with id gdt101 is the second network the slot falls back to when type 20 cannot
        // load.
        splash.second_ad_type = "4";
        splash.second_ad_position_id = "gdt101";
        ADConfigs.upAdConfig(Arrays.asList(splash));
        FrameLayout screen = new FrameLayout(activity);
        TextView skip = new TextView(activity);
        skip.setText("跳过");
        skip.setVisibility(View.GONE);
        screen.addView(container);
        screen.addView(skip);
        activity.setContentView(screen);

        AdUtils.fetchAdUtil(activity, container, skip, 101, 0, 0, new Recorder());
        // Both the ad's text and the skip text must be on screen; the skip view started out GONE.
        com.renmelio.personal.fastread.doudou.DScreens.assertShows(activity, "AD", "跳过");
    }

    @Test
    public void rewardVideoCallsBackTheReward() {
        ADConfigs.upAdConfig(Arrays.asList(config("142", new String[]{"9", "rv142", "3"})));
        Recorder listener = new Recorder();

        // With no container and no skip view, the reward video is handed back through onBackAd,
        // and nothing is reported as loaded until it is shown.
        AdUtils.fetchAdUtil(activity, null, null, 142, 4, 0, listener);
        idle(100);
        assertTrue(listener.ad instanceof TTRewardVideoAd);
        assertFalse(listener.calls.contains("loaded"));

        ((TTRewardVideoAd) listener.ad).showRewardVideoAd(activity);
        idle(100);
        assertTrue(listener.calls.contains("loaded"));
    }

    /** The ad config as the backend serves it. */
    private static void servedConfig() throws InterruptedException {
        // The config arrives asynchronously, so the loop polls up to 250 times, idling 10 ms and
        // sleeping 20 ms, until position 111 has one.
        ADConfigs.updateAdConfig();
        for (int i = 0; i < 250 && ADConfigs.showAD("111") == null; i++) {
            idle(10);
            Thread.sleep(20);
        }
    }

    @Test
    public void theBackendsConfigNamesTheNetwork() throws InterruptedException {
        servedConfig();

        // The data set names Pangle (type 9) for the splash and GDT (type 4) for position 111.
        AdUtils.fetchAdUtil(activity, container, new TextView(activity), 101, 0, 0, new Recorder());
        idle(100);
        // The container's tag records which network filled it; ad_splash_tt is the type 9 splash.
        assertEquals("ad_splash_tt", container.getTag());

        FrameLayout chapter = new FrameLayout(activity);
        Recorder gdt = new Recorder();
        AdUtils.fetchAdUtil(activity, chapter, null, 111, 1, 0, gdt);
        idle(100);
        assertTrue(chapter.getTag() instanceof BannerView);
        assertTrue(gdt.calls.contains("loaded"));
    }

    @Test
    public void configChoosesTheNetworkItNamesInTurn() {
        // Two entries with exposure 1 each: the first request goes to type 4 and the second to
        // type 9, as the tags below check.
        ADConfigs.upAdConfig(Arrays.asList(config("107", new String[]{"4", "gdt107", "1"}, new String[]{"9", "tt107", "1"})));
        Recorder gdt = new Recorder();
        AdUtils.fetchAdUtil(activity, container, null, 107, 1, 0, gdt);
        idle(100);
        assertTrue(container.getTag() instanceof BannerView);
        assertTrue(gdt.calls.contains("loaded"));

        FrameLayout second = new FrameLayout(activity);
        Recorder tt = new Recorder();
        AdUtils.fetchAdUtil(activity, second, null, 107, 1, 0, tt);
        idle(100);
        assertTrue(second.getTag() instanceof TTNativeExpressAd);
        assertTrue(tt.calls.contains("loaded"));
    }

    @Test
    public void noConfigMeansNoAd() {
        // An empty list leaves every position without a config, so the fetch returns false and,
        // even after five seconds, the listener hears only failed and the container stays empty.
        ADConfigs.upAdConfig(new ArrayList<>());
        Recorder listener = new Recorder();

        assertFalse(AdUtils.fetchAdUtil(activity, container, null, 101, 0, 0, listener));
        idle(5000);
        assertEquals(Arrays.asList("failed"), listener.calls);
        assertEquals(0, container.getChildCount());
    }

    /** The reader's bottom banner (107): Pangle's template banner, as the backend names it. */
    @Test
    public void bannerShowsInItsContainer() throws InterruptedException {
        servedConfig();
        Recorder listener = new Recorder();
        activity.setContentView(container);

        AdUtils.fetchAdUtil(activity, container, null, ADConfigBean.POSITION_BOOK_READER_BOTTOM, 1, 0, listener);
        idle(100);
        com.renmelio.personal.fastread.doudou.DScreens.assertShows(activity, "AD");
        assertTrue(listener.calls.contains("loaded"));
    }

    /** A feed ad in the book city's list (122, no container given, as BookCitySelectedFragment asks): GDT's self-rendered ad comes back in its own view. */
    @Test
    public void feedAdComesBackInItsOwnView() throws InterruptedException {
        servedConfig();
        Recorder listener = new Recorder();

        // No container is passed, so the ad's view comes back through onAdLoadSucceeded and is set
        // as the screen's content to be checked.
        AdUtils.fetchAdUtil(activity, null, null, ADConfigBean.POSITION_BENZHOUZHUDAO_EXPRESS, 3, 0, listener);
        idle(100);
        assertTrue(listener.calls.contains("loaded"));
        activity.setContentView(listener.view);
        com.renmelio.personal.fastread.doudou.DScreens.assertShows(activity, "AD");
    }

    /** The reader's full-screen interstitial (131) as its ad cache loads it ahead (Pangle self-render) and puts it on a page. */
    @Test
    public void interstitialIsLoadedAheadAndShownOnAPage() throws InterruptedException {
        servedConfig();
        Recorder listener = new Recorder();
        // The cache starts loading for position 131 once it is built; after one idle the listener
        // has already heard loaded, before showAd is called.
        AdCache cache = new AdCache(activity, ADConfigBean.POSITION_READER_FULL_SCREEN, true, 1);
        cache.setAdListener(listener);
        idle(100);
        assertTrue(listener.calls.contains("loaded"));

        activity.setContentView(container);
        // showAd must return true and put the preloaded ad into the container for the ad's text to
        // show.
        assertTrue(cache.showAd(this, container));
        com.renmelio.personal.fastread.doudou.DScreens.assertShows(activity, "AD");
    }

    /** Durian's picture ad page, whose picture the image cache already gave to a list row: closing the page leaves the picture drawn, on the page while it leaves and on the row. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void closingThePictureAdPageLeavesTheRowsPictureDrawn() {
        String url = "http://127.0.0.1/durian/picture.png";
        Bitmap picture = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.RED);
        // The same bitmap sits in the image cache under the ad's URL and on the row, so the page
        // and the row share one picture.
        ImageLoader.cache.put(url, picture);
        ImageView row = new ImageView(activity);
        row.setImageBitmap(picture);
        activity.setContentView(row);
        idle(100);

        // Only the image URL and title are filled; the page takes the picture from the cache under
        // that URL.
        AdData ad = new Gson().fromJson("{\"imageUrl\":\"" + url + "\",\"title\":\"Durian\"}", AdData.class);
        Intent intent = new Intent(activity, PictureDetailActivity.class).putExtra(AdLabels.EXTRA_AD, ad);
        PictureDetailActivity page = Robolectric.buildActivity(PictureDetailActivity.class, intent).setup().get();
        idle(100);
        page.findViewById(com.dorvilin.streamvideo.R.id.action_close).performClick();
        assertTrue(page.isFinishing());

        View pageView = page.getWindow().getDecorView();
        // The finishing page is drawn first, as it would be while it leaves, and only then is the
        // row drawn into its own bitmap.
        pageView.draw(new Canvas(Bitmap.createBitmap(pageView.getWidth(), pageView.getHeight(), Bitmap.Config.ARGB_8888)));
        Bitmap rowShot = Bitmap.createBitmap(row.getWidth(), row.getHeight(), Bitmap.Config.ARGB_8888);
        row.draw(new Canvas(rowShot));
        // The row's centre pixel must still be the red the picture was filled with.
        assertEquals(Color.RED, rowShot.getPixel(row.getWidth() / 2, row.getHeight() / 2));
    }
}
