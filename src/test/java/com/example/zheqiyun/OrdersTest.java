/*
 * Checks the buyer's order screens against the test backend: the order list with one tab per
 * state, the order detail with copying, paying, closing, receiving and deleting, and the logistics
 * trail. Actions that change an order first ask in a dialog, which confirm answers after checking
 * its question. Each test then reads the stored order to see the change took effect.
 */
package com.example.zheqiyun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.example.zheqiyun.view.activity.LogisticsMsgActivity;
import com.example.zheqiyun.view.activity.MyOrderActivity;
import com.example.zheqiyun.view.activity.OrderDetailActivity;

import io.reactivex.android.plugins.RxAndroidPlugins;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;


public class OrdersTest extends BackendTest {

    /** Answers reach the screen on the main thread after it has been set up, as on a phone. */
    @Before
    public void logInAsTheBuyer() {
        logIn("13800000001");
        RxAndroidPlugins.reset();
    }

    private static Intent order(Class<?> screen, int oid) {
        // oid is the order's id in the backend's orders table, read by the detail and logistics
        // screens.
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("oid", oid);
    }

    /** The order list of a tab (0 all, 1 unpaid, 2 unshipped, 3 shipped, 4 done). */
    private static RecyclerView tab(MyOrderActivity orders, int state) {
        // Finds the tab by its fragment's state argument rather than by position; a state no
        // fragment has fails the test.
        for (Fragment fragment : orders.getSupportFragmentManager().getFragments()) {
            if (fragment.getArguments().getInt("state") == state) return fragment.getView().findViewById(R.id.recycler);
        }
        throw new AssertionError("no tab " + state);
    }

    /** Confirms the question the screen asked. */
    private static void confirm(String question) {
        // Checks the question in the newest dialog's content_tv, then taps its right-hand button,
        // the one that goes ahead.
        assertEquals(question, text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.content_tv));
        tapInDialog(R.id.right_tv);
    }

    @Test
    public void myOrdersListEachStateAndActOnTheOrders() {
        MyOrderActivity orders = open(MyOrderActivity.class, null);
        // Three orders in all: one unpaid (id 3), none unshipped, one shipped (id 1) and one done
        // (id 2).
        int[] counts = {3, 1, 0, 1, 1};
        for (int state = 0; state < counts.length; state++) assertEquals(counts[state], count(tab(orders, state)));
        View unpaid = row(tab(orders, 1), 0);
        assertEquals("待支付", text(unpaid, R.id.state_tv));
        assertEquals("￥108.00", text(unpaid, R.id.total_price_tv));
        assertEquals(View.GONE, unpaid.findViewById(R.id.delete_tv).getVisibility());

        // Pay starts the payment screen for order 3; close, once confirmed, sets state 9 and drops
        // the order from the unpaid tab.
        click(unpaid.findViewById(R.id.pay_tv));
        assertEquals(3, shadowOf(orders).getNextStartedActivity().getIntExtra("oid", 0));
        click(unpaid.findViewById(R.id.close_tv));
        confirm("是否关闭订单?");
        assertEquals(9, record("orders", "id", "3").get("order_state").getAsInt());
        assertEquals(0, count(tab(orders, 1)));
        // A freshly opened list shows 2 under all, so closed order 3 is left out of that tab too.
        assertEquals(2, count(tab(open(MyOrderActivity.class, null), 0)));

        View shipped = row(tab(orders, 3), 0);
        click(shipped.findViewById(R.id.logistics_tv));
        Intent logistics = shadowOf(orders).getNextStartedActivity();
        assertEquals(LogisticsMsgActivity.class.getName(), logistics.getComponent().getClassName());
        assertEquals(1, logistics.getIntExtra("oid", 0));
        // Confirming receipt of order 1 sets state 4 and moves it out of the shipped tab.
        click(shipped.findViewById(R.id.receive_tv));
        confirm("是否确认收货?");
        assertEquals(4, record("orders", "id", "1").get("order_state").getAsInt());
        assertEquals(0, count(tab(orders, 3)));

        // The done order's row offers delete; once confirmed, order 2 is gone from the backend and
        // the tab is empty.
        click(row(tab(orders, 4), 0).findViewById(R.id.delete_tv));
        confirm("是否删除订单?");
        assertNull(record("orders", "id", "2"));
        assertEquals(0, count(tab(orders, 4)));
    }

    @Test
    public void unpaidOrderDetailCopiesItsNumberPaysAndCloses() throws Exception {
        // Order 3 is unpaid, so the detail shows the auto-close notice and hides the delete
        // button.
        OrderDetailActivity detail = open(OrderDetailActivity.class, order(OrderDetailActivity.class, 3));
        assertTrue(detail.findViewById(R.id.state_tv).isShown());
        assertEquals("订单将在30分钟后自动关闭", text(detail, R.id.state_tv));
        assertEquals("支付金额:108.00元", text(detail, R.id.pay_price_tv));
        assertEquals(View.GONE, detail.findViewById(R.id.del_tv).getVisibility());

        // The copy button puts the order number on the system clipboard as the first item of the
        // primary clip.
        click(detail.findViewById(R.id.copy_tv));
        ClipboardManager clipboard = (ClipboardManager) detail.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("1765600000000003", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        click(detail.findViewById(R.id.pay_tv));
        // The first payment goes through Alipay and fails; alipayPaysNext makes the next succeed,
        // and the second try taps only sure_tv, without choosing the method again.
        tapInDialog(R.id.ali_pay_rl);
        tapInDialog(R.id.sure_tv);
        waitFor(() -> "支付失败".equals(toast()));
        alipayPaysNext();
        click(detail.findViewById(R.id.pay_tv));
        tapInDialog(R.id.sure_tv);
        waitFor(() -> "支付成功!".equals(toast()));

        // Closing from the detail finishes the screen; a reopened detail of order 3 shows it
        // closed.
        click(detail.findViewById(R.id.close_order_tv));
        confirm("是否关闭订单?");
        assertTrue(detail.isFinishing());
        assertEquals(9, record("orders", "id", "3").get("order_state").getAsInt());
        assertEquals("订单已关闭", text(open(OrderDetailActivity.class, order(OrderDetailActivity.class, 3)), R.id.state_tv));
    }

    @Test
    public void shippedOrderDetailIsReceivedThenDeleted() {
        OrderDetailActivity detail = open(OrderDetailActivity.class, order(OrderDetailActivity.class, 1));
        assertEquals("订单已发货", text(detail, R.id.state_tv));
        click(detail.findViewById(R.id.logistics_tv));
        assertEquals(1, shadowOf(detail).getNextStartedActivity().getIntExtra("oid", 0));

        // Confirming receipt keeps the screen open as a done order that now offers delete;
        // deleting finishes the screen and removes order 1.
        click(detail.findViewById(R.id.receiver_tv));
        confirm("是否确认收货?");
        assertEquals("订单已完成", text(detail, R.id.state_tv));
        assertTrue(detail.findViewById(R.id.state_tv).isShown());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.del_tv).getVisibility());
        click(detail.findViewById(R.id.del_tv));
        confirm("是否删除订单?");
        assertTrue(detail.isFinishing());
        assertNull(record("orders", "id", "1"));
    }

    @Test
    public void logisticsShowsTheShippingEventsNewestFirst() {
        // Order 1 has three shipping events, newest first: row 0 is the delivery under way and row
        // 2 the shipment.
        LogisticsMsgActivity logistics = open(LogisticsMsgActivity.class, order(LogisticsMsgActivity.class, 1));
        RecyclerView events = logistics.findViewById(R.id.recycler);
        assertEquals(3, count(events));
        assertEquals("快件正在派送中", text(row(events, 0), R.id.context_tv));
        assertEquals("2026-12-11 08:15", text(row(events, 0), R.id.time_tv));
        assertEquals("商家已发货", text(row(events, 2), R.id.context_tv));
    }
}
