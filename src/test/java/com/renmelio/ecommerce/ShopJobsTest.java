/*
 * Drives the shop's screens through DScreens and checks the lists, the order and the addresses.
 * Before each test the same reader logs in. The helpers build on each other. shop() opens the
 * exchange and waits for its list. detail() taps a row of that list. order() goes from a detail
 * through the exchange's confirm dialog and the address form to a confirmed order. Each test then
 * starts from the screen one of these helpers returns.
 */
package com.renmelio.ecommerce;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.renmelio.common.fastread.doudou.common.business.event.TaskEvent;
import com.renmelio.ecommerce.activity.BeansExchangeActivity;
import com.renmelio.ecommerce.activity.BuildAddressActivity;
import com.renmelio.ecommerce.activity.ConfirmOrderActivity;
import com.renmelio.ecommerce.activity.GoodsDetailActivity;
import com.renmelio.ecommerce.activity.MyAddressManagementActivity;
import com.renmelio.ecommerce.activity.OrderDetailActivity;
import com.renmelio.ecommerce.adapter.HotExchangeAdapter;
import com.renmelio.ecommerce.bean.GoodsInfo;
import com.renmelio.personal.fastread.doudou.DScreens;

import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The shop, from its route: goods for beans, a goods' detail for a logged-in reader (user 2 of the
 * backend's data set, who has 30000 beans), the order with its address, the unpaid payment, the order.
 */
@RunWith(RobolectricTestRunner.class)
public class ShopJobsTest extends DScreens.Base {

    /**
     * Runs before every test, so each one starts logged in as this reader.
     */
    @Before
    public void logInAReaderWithBeans() throws Exception {
        DScreens.logIn("13800000002");
    }

    /** 金豆兑换, once its 热门兑换 goods have answered and their list has ended. */
    private static Activity shop() throws Exception {
        Activity shop = DScreens.open("/ecommerce/beans_exchange");
        assertTrue(shop instanceof BeansExchangeActivity);
        DScreens.assertShows(shop, "热门兑换", "精装笔记本", "护眼台灯", "没有更多了");
        return shop;
    }

    /** The exchange list's row at this position opens the goods' detail. */
    private static GoodsDetailActivity detail(Activity shop, int position) throws Exception {
        // position indexes the adapter's data, while the view holder's position also counts the
        // list's headers: with one header, position 1 is holder 2. The goods_id of that data item
        // must arrive in the detail's intent.
        RecyclerView list = shop.findViewById(R.id.recyler_view);
        HotExchangeAdapter adapter = (HotExchangeAdapter) list.getAdapter();
        GoodsInfo goods = (GoodsInfo) adapter.getData().get(position);
        DScreens.texts(shop);
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, which
        // would throw here.
        list.findViewHolderForAdapterPosition(adapter.getHeaderViewsCount() + position).itemView.performClick();
        GoodsDetailActivity detail = DScreens.next(shop);
        assertEquals(goods.goods_id, detail.getIntent().getStringExtra("goods_id"));
        return detail;
    }

    @Test
    public void beansExchangeListsEachGoodOnceAndOpensOnesDetail() throws Exception {
        Activity shop = shop();
        List<String> texts = DScreens.texts(shop);
        // A count of exactly one catches a good listed twice; the message prints every text shown.
        assertEquals(texts.toString(), 1, Collections.frequency(texts, "精装笔记本"));
        assertEquals(texts.toString(), 1, Collections.frequency(texts, "护眼台灯"));
        // Row 1 is the lamp; its price mixes beans and money, which the order detail later shows
        // as ¥39.90.
        GoodsDetailActivity detail = detail(shop, 1);
        DScreens.assertShows(detail, "护眼台灯", "30000", "10000金豆 + 39.9元");
    }

    /** A task done while the shop is open reloads its first page in place of the goods listed. */
    @Test
    public void beansExchangeListsEachGoodOnceAfterATaskIsDone() throws Exception {
        Activity shop = shop();
        HotExchangeAdapter adapter = (HotExchangeAdapter) ((RecyclerView) shop.findViewById(R.id.recyler_view)).getAdapter();
        // The size is taken before the event, so the loop can tell when the reload has answered.
        int listed = adapter.getData().size();
        EventBus.getDefault().post(new TaskEvent());
        // Waits up to 60 steps for the size to change, then requires the old size. A reload that
        // added its first page to the goods already listed would grow the list and fail here.
        for (int i = 0; i < 60 && adapter.getData().size() == listed; i++) {
            DScreens.steps(1);
        }
        assertEquals(listed, adapter.getData().size());
        List<String> texts = DScreens.texts(shop);
        assertEquals(texts.toString(), 1, Collections.frequency(texts, "精装笔记本"));
    }

    /** Exchange, confirm, give an address, pay by WeChat: no WeChat here, so the order stays unpaid. */
    private static ConfirmOrderActivity order() throws Exception {
        GoodsDetailActivity detail = detail(shop(), 1);
        DScreens.assertShows(detail, "护眼台灯"); // the goods' details have answered
        // The action button asks for confirmation. A loading dialog may show first, so the wait is
        // for the AlertDialog, and its positive button leads to the order screen.
        detail.getActionBtn().performClick();
        DScreens.waitFor(() -> DScreens.latestDialog() instanceof AlertDialog); // not the loading dialog
        ((AlertDialog) DScreens.latestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ConfirmOrderActivity confirm = DScreens.next(detail);
        confirm.findViewById(R.id.add_address).performClick();
        BuildAddressActivity address = DScreens.next(confirm);
        ((EditText) address.findViewById(R.id.consignee)).setText("张三");
        ((EditText) address.findViewById(R.id.mobile)).setText("13800000002");
        ((EditText) address.findViewById(R.id.address)).setText("书香路1号");
        // Saving finishes the address form, and the order then shows the consignee just entered.
        address.findViewById(R.id.save).performClick();
        DScreens.waitFor(address::isFinishing);
        assertEquals("张三", ((TextView) confirm.findViewById(R.id.name)).getText().toString());
        return confirm;
    }

    @Test
    public void confirmedOrderStaysUnpaidAndItsDetailSaysSo() throws Exception {
        ConfirmOrderActivity confirm = order();
        // WeChat is not installed here, so paying ends at this toast and the order stays unpaid.
        confirm.findViewById(R.id.wechat_pay).performClick();
        DScreens.waitFor(() -> "请安装微信客户端".equals(ShadowToast.getTextOfLatestToast()));

        // The order id is a private String field of the order screen; it is read by reflection and
        // passed to the order detail route.
        java.lang.reflect.Field orderId = ConfirmOrderActivity.class.getDeclaredField("mOrderId");
        orderId.setAccessible(true);
        OrderDetailActivity order = DScreens.open("/ecommerce/order_detail", "order_id", (String) orderId.get(confirm));
        DScreens.assertShows(order, "待付款", "张三", "护眼台灯", "¥39.90");
    }

    @Test
    public void addressManagementAddsAnAddressAndChoosesIt() throws Exception {
        ConfirmOrderActivity confirm = order();
        confirm.findViewById(R.id.default_address_info).performClick();
        MyAddressManagementActivity addresses = DScreens.next(confirm);
        RecyclerView list = addresses.findViewById(R.id.recyler_view);
        DScreens.texts(addresses);
        // Row 0 of the management list holds the add control that opens the address form.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.add_container).performClick();
        BuildAddressActivity address = DScreens.next(addresses);
        ((EditText) address.findViewById(R.id.consignee)).setText("李四");
        ((EditText) address.findViewById(R.id.mobile)).setText("13900000003");
        ((EditText) address.findViewById(R.id.address)).setText("墨香街2号");
        address.findViewById(R.id.save).performClick();
        DScreens.waitFor(address::isFinishing);
        DScreens.assertShows(addresses, "张三", "李四");

        // Position 2 is the row the assertions expect to be 李四. Tapping it finishes the management
        // screen at once and writes that consignee into the order.
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertTrue(addresses.isFinishing());
        assertEquals("李四", ((TextView) confirm.findViewById(R.id.name)).getText().toString());
    }
}
