package com.renmelio.ecommerce;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.renmelio.common.fastread.doudou.common.util.ARouterUtils;
import com.renmelio.ecommerce.activity.BeansExchangeActivity;
import com.renmelio.ecommerce.activity.GoodsDetailActivity;
import com.renmelio.ecommerce.adapter.HotExchangeAdapter;
import com.renmelio.ecommerce.bean.GoodsInfo;
import com.renmelio.host.AppRunner;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The shop: goods for beans, a goods' detail (its header shows the network-error state so far: see README p06). */
@RunWith(RobolectricTestRunner.class)
public class ShopJobsTest {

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

    private static Activity start(Intent next) throws Exception {
        Activity activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        for (int i = 0; i < 20; i++) {
            AppRunner.step();
        }
        return activity;
    }

    @Test
    public void beansExchangeListsGoodsAndOpensOnesDetail() throws Exception {
        ARouterUtils.toActivity("/ecommerce/beans_exchange");
        Activity shop = start(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertTrue(shop instanceof BeansExchangeActivity);
        RecyclerView list = shop.findViewById(R.id.recyler_view);
        HotExchangeAdapter adapter = (HotExchangeAdapter) list.getAdapter();
        assertFalse(adapter.getData().isEmpty());
        GoodsInfo goods = (GoodsInfo) adapter.getData().get(0);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(adapter.getHeaderViewsCount()).itemView.performClick();

        Activity detail = start(shadowOf(shop).getNextStartedActivity());
        assertTrue(detail instanceof GoodsDetailActivity);
        assertEquals(goods.goods_id, detail.getIntent().getStringExtra("goods_id"));
    }
}
