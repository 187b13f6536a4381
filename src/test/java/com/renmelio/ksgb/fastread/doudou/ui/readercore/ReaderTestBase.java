package com.renmelio.ksgb.fastread.doudou.ui.readercore;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.bumptech.glide.Glide;
import com.renmelio.host.AppRunner;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** B's reader tests: the backend stand-in is up before the Application starts; screens close after each test. */
public abstract class ReaderTestBase {
    private final List<ActivityController<?>> started = new ArrayList<>();

    @BeforeClass
    public static void backendFirst() {
        backend.Backend.start();
    }

    @Before
    public void app() throws Exception {
        backend.Backend.reset();
        AppRunner.grantManifestPermissions();
        // ARouter keeps the first test's Application
        Field context = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext");
        context.setAccessible(true);
        context.set(null, RuntimeEnvironment.getApplication());
    }

    @After
    public void closeScreens() {
        for (ActivityController<?> controller : started) {
            try {
                controller.pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already finished by the app
            }
        }
        Glide.tearDown();
        // screens that the app finished itself were not destroyed here: the next test's events reach none of them
        fresh(org.greenrobot.eventbus.EventBus.class, "defaultInstance");
        // the reader's settings and chapter cache are singletons bound to this test's Application
        fresh(com.renmelio.ksgb.fastread.doudou.ui.readercore.utils.SettingManager.class, "sManager");
        fresh(com.renmelio.common.fastread.doudou.common.business.manager.CacheManager.class, "manager");
    }

    public static void fresh(Class<?> singleton, String field) {
        try {
            Field instance = singleton.getDeclaredField(field);
            instance.setAccessible(true);
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    protected <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent.setClass(RuntimeEnvironment.getApplication(), type));
        started.add(controller);
        return controller.setup().get();
    }

    /** The user has read the book to this chapter: the report that B's reader sends, answered before the test goes on. */
    protected static void readTo(String bookId, String contentId) {
        com.renmelio.ksgb.fastread.businesslayerlib.network.bookshelf.requestbean.AddUserReadRequestBean read =
                new com.renmelio.ksgb.fastread.businesslayerlib.network.bookshelf.requestbean.AddUserReadRequestBean();
        read.setBook_id(bookId);
        read.setContent_id(contentId);
        com.renmelio.ksgb.fastread.doudou.ui.readercore.basemvp.helper.RetrofitHelper.getInstance()
                .createService(com.renmelio.ksgb.fastread.doudou.ui.readercore.basemvp.helper.SingleThreadRetrofit.class,
                        com.renmelio.ksgb.fastread.doudou.ui.readercore.retrofit.BookService.class)
                .addUserRead(read).blockingFirst();
    }

    /** Runs the main looper and lets requests answer until the condition holds (at most 15 s). */
    protected static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            AppRunner.step();
        }
    }

    /** Like waitFor, drawing the screen each step as a device's frames do (Robolectric draws none; the drawer slides in draw). */
    protected static void waitDrawn(Activity screen, BooleanSupplier condition) {
        View decor = screen.getWindow().getDecorView();
        Bitmap frame = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()), Bitmap.Config.ARGB_8888);
        waitFor(() -> {
            decor.draw(new Canvas(frame));
            return condition.getAsBoolean();
        });
    }
}
