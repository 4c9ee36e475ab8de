/*
 * Covers the shop flow from goods search through the detail screen and spec sheet, the cart, the
 * order screen and payment. Helpers add cart lines directly to the server records, tap views and
 * let the bottom sheet settle, pick spec options, and pay through the order dialog. WeChat results
 * are fed back to the order screen through the SDK's message path to the app's pay entry screen.
 * Orders created here get id 4, because three orders exist on the server before each test, as
 * orderNeedsAnAddress checks.
 */
package com.example.zheqiyun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;

import com.example.zheqiyun.bean.ConfirmOrderBean;
import com.example.zheqiyun.view.activity.CartActivity;
import com.example.zheqiyun.view.activity.GoodsDetailActivity;
import com.example.zheqiyun.view.activity.PayOrderActivity;
import com.example.zheqiyun.view.activity.SearchGoodsActivity;
import com.example.zheqiyun.view.activity.SearchGoodsResultActivity;
import com.example.zheqiyun.view.activity.VipServiceActivity;
import com.example.zheqiyun.wxapi.WXPayEntryActivity;
import com.google.gson.JsonObject;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDisplay;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class ShopTest extends BackendTest {

    private static Intent to(Class<? extends Activity> screen) {
        return new Intent(RuntimeEnvironment.getApplication(), screen);
    }

    /** Taps a view of the detail screen, then lets its bottom sheet settle. */
    private static void tap(Activity screen, int id) {
        click(screen.findViewById(id));
        // One second of main-looper time lets the sheet's animation finish before the next view
        // lookup.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    /** In the spec sheet, taps an option of a spec group. */
    private static void chooseSku(GoodsDetailActivity detail, int group, int option) {
        // Each spec group is a row of dl_recycler, holding its own sku_recycler of options.
        RecyclerView options = row(detail.findViewById(R.id.dl_recycler), group).findViewById(R.id.sku_recycler);
        click(row(options, option));
    }

    @SuppressWarnings("unchecked")
    private static List<ConfirmOrderBean> ordered(Intent payOrder) {
        // The extra is read back as Serializable, so the cast to the list type is unchecked.
        return (List<ConfirmOrderBean>) payOrder.getSerializableExtra("beans");
    }

    /**
     * Adds a cart line for user 1 straight to the server records. id is the line id, stockId picks
     * the spec, and num is the quantity.
     */
    private static void addToCart(int id, int goodsId, int stockId, int num) {
        JsonObject line = new JsonObject();
        line.addProperty("id", id);
        line.addProperty("user_id", 1);
        line.addProperty("goods_id", goodsId);
        line.addProperty("stock_id", stockId);
        line.addProperty("num", num);
        server.records("carts").add(line);
    }

    @Test
    public void searchShowsTheGoodsOfTheNameAndOpensOne() {
        SearchGoodsActivity search = open(SearchGoodsActivity.class, null);
        EditText edit = search.findViewById(R.id.edit);
        edit.setText("龙");
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        SearchGoodsResultActivity results = openStarted(search, SearchGoodsResultActivity.class);

        RecyclerView found = results.findViewById(R.id.recycler);
        // The search word matches two goods; row 1 is the second, priced at 45.00, and it opens
        // its detail with goodsId 2.
        assertEquals(2, count(found));
        assertEquals("龙泉青瓷茶杯", text(row(found, 1), R.id.name_tv));
        assertEquals("售价￥45.00", text(row(found, 1), R.id.price_tv));
        click(row(found, 1));
        assertEquals(2, shadowOf(results).getNextStartedActivity().getIntExtra("goodsId", 0));
    }

    @Test
    public void detailAddsTheChosenSkuToTheCart() {
        logIn("13800000001");
        GoodsDetailActivity detail = open(GoodsDetailActivity.class, to(GoodsDetailActivity.class).putExtra("goodsId", 1));
        assertEquals("西湖龙井茶礼盒", text(detail, R.id.goods_name_tv));
        tap(detail, R.id.add_car_tv);
        // The first tap opens the sheet, and the second, with no spec chosen, asks for one.
        tap(detail, R.id.add_car_tv);
        assertEquals("请选择规格", toast());

        chooseSku(detail, 0, 1);
        chooseSku(detail, 1, 0);
        // Option 1 of group 0 and option 0 of group 1 are shown joined with '#', and the sheet
        // shows the price of that spec.
        assertEquals("已选择:雨前#250g", text(detail, R.id.dl_sku_tv));
        assertEquals("￥98.00", text(detail, R.id.dl_price_tv));
        ((EditText) detail.findViewById(R.id.dl_num_ed)).setText("");
        tap(detail, R.id.dl_reduce_iv);
        tap(detail, R.id.dl_add_iv);
        assertEquals("1", text(detail, R.id.dl_num_ed));
        tap(detail, R.id.dl_add_iv);
        tap(detail, R.id.dl_add_iv);
        tap(detail, R.id.dl_reduce_iv);
        tap(detail, R.id.add_car_tv);
        assertEquals("加入购物车成功", toast());
        assertEquals("1", text(detail, R.id.dl_num_ed));
        JsonObject line = record("carts", "stock_id", "103");
        assertEquals(2, line.get("num").getAsInt());
        tap(detail, R.id.add_car_tv);
        chooseSku(detail, 1, 1);
        // Option 1 of group 1 selects stock 104, which the server refuses for lack of stock, and
        // no cart line is made for it.
        tap(detail, R.id.add_car_tv);
        assertEquals("库存不足", toast());
        assertNull(record("carts", "stock_id", "104"));
    }

    /** A spec the shop doesn't sell is refused without asking the shop; a sold-out service closes the loading. */
    @Test
    public void unsoldSpecsAreRefusedAndTheLoadingCloses() {
        logIn("13800000001");
        // Removing the fourth stock entry of good 1 leaves option 1 of each group with no matching
        // stock.
        record("goods", "id", "1").getAsJsonArray("stocks").remove(3);
        GoodsDetailActivity detail = open(GoodsDetailActivity.class, to(GoodsDetailActivity.class).putExtra("goodsId", 1));
        tap(detail, R.id.add_car_tv);
        chooseSku(detail, 0, 1);
        chooseSku(detail, 1, 1);
        assertEquals("该规格暂无库存", toast());
        tap(detail, R.id.add_car_tv);
        // After a failed choice, both add-to-cart and buy-now refuse with the same spec-failure
        // toast.
        assertEquals("规格选择失败", toast());
        tap(detail, R.id.reserve_tv);
        tap(detail, R.id.reserve_tv);
        assertEquals("规格选择失败", toast());

        // Good 3 loses its first stock entry, so reserving it finds no stock, and the loading
        // dialog must be closed afterwards.
        record("goods", "id", "3").getAsJsonArray("stocks").remove(0);
        GoodsDetailActivity service = open(GoodsDetailActivity.class, to(GoodsDetailActivity.class).putExtra("goodsId", 3));
        tap(service, R.id.reserve_tv);
        assertEquals("该规格暂无库存", toast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void buyingNowOrdersTheChosenGoodsPostFreeOverTheLimit() throws Exception {
        logIn("13800000001");
        GoodsDetailActivity detail = open(GoodsDetailActivity.class, to(GoodsDetailActivity.class).putExtra("goodsId", 1));
        assertEquals("立即购买", text(detail, R.id.reserve_tv));
        tap(detail, R.id.reserve_tv);
        chooseSku(detail, 0, 0);
        chooseSku(detail, 1, 0);
        // Option 0 of each group maps to stock 101, ordered with quantity 1 and order type 1.
        tap(detail, R.id.reserve_tv);

        PayOrderActivity order = openStarted(detail, PayOrderActivity.class);
        assertEquals(1, order.getIntent().getIntExtra("type", 0));
        ConfirmOrderBean bean = ordered(order.getIntent()).get(0);
        assertEquals("101", bean.getStock_id());
        assertEquals("1", bean.getNum());
        // At 168 the order is over the free-postage limit, while the 98 cart order below pays 10
        // postage, so the limit lies between the two.
        assertEquals("包邮", text(order, R.id.postage_tv));
        assertEquals("￥168.0", text(order, R.id.total_price_tv));

        // Alipay is set up to succeed before paying, so the order screen closes with the success
        // toast.
        alipayPaysNext();
        click(order.findViewById(R.id.refer_tv));
        pay(R.id.ali_pay_rl);
        waitFor(order::isFinishing);
        assertEquals("支付成功!", toast());
        // The screen started after a successful payment gets the new order id 4.
        assertEquals(4, shadowOf(order).getNextStartedActivity().getIntExtra("oid", 0));
        assertEquals(101, record("orders", "id", "4").getAsJsonArray("son_order_list").get(0).getAsJsonObject().get("stock_id").getAsInt());
    }

    @Test
    public void vipServicesReserveOpensTheOrder() {
        logIn("13800000001");
        VipServiceActivity services = open(VipServiceActivity.class, null);
        RecyclerView list = services.findViewById(R.id.recycler);
        assertEquals(1, count(list));
        assertEquals("￥2000.00", text(row(list, 0), R.id.price_tv));

        click(row(list, 0).findViewById(R.id.add_tv));
        PayOrderActivity order = openStarted(services, PayOrderActivity.class);
        assertEquals(2, order.getIntent().getIntExtra("type", 0));
        assertEquals("301", ordered(order.getIntent()).get(0).getStock_id());
        // A VIP service order is type 2: it has no postage row, and the total equals its price of
        // 2000.
        assertEquals(View.GONE, order.findViewById(R.id.postage_rl).getVisibility());
        assertEquals("￥2000.0", text(order, R.id.total_price_tv));

        click(order.findViewById(R.id.refer_tv));
        pay(R.id.ali_pay_rl);
        assertEquals(301, record("orders", "id", "4").getAsJsonArray("son_order_list").get(0).getAsJsonObject().get("stock_id").getAsInt());
    }

    @Test
    public void cartChangesQuantitiesTotalsTheCheckedAndDeletes() {
        CartActivity cart = twoRowCart();
        RecyclerView list = cart.findViewById(R.id.recycler);
        assertEquals(2, count(list));
        assertEquals("梅子青", text(row(list, 0), R.id.sku_tv));

        click(cart.findViewById(R.id.pay_tv));
        assertEquals("请选择商品", toast());

        click(row(list, 1).findViewById(R.id.add_iv));
        assertEquals(2, record("carts", "id", "1").get("num").getAsInt());
        click(row(list, 0).findViewById(R.id.reduce_iv));
        assertEquals(1, record("carts", "id", "2").get("num").getAsInt());
        // Minus at a quantity of 1 keeps it at 1.
        click(row(list, 0).findViewById(R.id.reduce_iv));
        assertEquals(1, record("carts", "id", "2").get("num").getAsInt());

        click(row(list, 1).findViewById(R.id.checkbox));
        // Checking row 1 alone gives 2 × 98 = 196. Checking row 0 too adds 1 × 45 for 241 and
        // ticks the select-all box.
        assertEquals("￥196.0", text(cart, R.id.total_price_tv));
        assertFalse(((CheckBox) cart.findViewById(R.id.all_check_box)).isChecked());
        click(row(list, 0).findViewById(R.id.checkbox));
        assertTrue(((CheckBox) cart.findViewById(R.id.all_check_box)).isChecked());
        assertEquals("￥241.0", text(cart, R.id.total_price_tv));

        EditText typed = row(list, 1).findViewById(R.id.num_tv);
        typed.setText("3");
        typed.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals(3, record("carts", "id", "1").get("num").getAsInt());
        // Typing 3 and pressing Done saves it, and the total becomes 3 × 98 + 45 = 339.
        assertEquals("￥339.0", text(cart, R.id.total_price_tv));
        // The field is looked up again after the update instead of reusing the earlier reference.
        typed = row(list, 1).findViewById(R.id.num_tv);
        typed.setText(" ");
        typed.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals("请输入内容!", toast());

        click(row(list, 0).findViewById(R.id.del_tv));
        assertNull(record("carts", "id", "2"));
        assertEquals("￥294.0", text(cart, R.id.total_price_tv));
        click(cart.findViewById(R.id.pay_tv));
        Intent order = shadowOf(cart).getNextStartedActivity();
        assertEquals(3, order.getIntExtra("type", 0));
        assertEquals("1", ordered(order).get(0).getId());
    }

    /** The soft keyboard opens to the height, or closes at 0, leaving the rest of the screen visible. */
    private static void keyboard(Activity screen, int height) {
        // The display height becomes the decor bottom minus the keyboard height. A dispatched
        // global layout then runs the tree observer's listeners, as a keyboard opening or closing
        // would.
        View decor = screen.getWindow().getDecorView();
        shadowOf(ShadowDisplay.getDefaultDisplay()).setHeight(decor.getBottom() - height);
        decor.getViewTreeObserver().dispatchOnGlobalLayout();
    }

    @Test
    public void cartKeyboardClosingRedrawsTheRowsOnceAndNotAfterDone() {
        CartActivity cart = twoRowCart();
        RecyclerView list = cart.findViewById(R.id.recycler);
        EditText typed = row(list, 1).findViewById(R.id.num_tv);
        // row(list, 0) is called only for its effect on the list before the keyboard opens.
        row(list, 0);
        keyboard(cart, 300);
        typed.setText("3");
        typed.onEditorAction(EditorInfo.IME_ACTION_DONE);
        int[] redrawn = {0};
        list.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                redrawn[0]++;
            }
        });
        // Done has already saved 3, so closing the keyboard afterwards must not send another
        // adapter change.
        keyboard(cart, 0);
        assertEquals(3, record("carts", "id", "1").get("num").getAsInt());
        assertEquals(0, redrawn[0]);

        keyboard(cart, 300);
        keyboard(cart, 0);
        // An open and close with no Done in between must send exactly one change.
        assertEquals(1, redrawn[0]);
    }

    private CartActivity twoRowCart() {
        logIn("13800000001");
        addToCart(1, 1, 103, 1);
        addToCart(2, 2, 201, 2);
        return open(CartActivity.class, null);
    }

    private PayOrderActivity orderFromTheCart() {
        logIn("13800000001");
        addToCart(1, 1, 103, 1);
        CartActivity cart = open(CartActivity.class, null);
        // All lines are checked first, since paying with nothing checked is refused.
        click(cart.findViewById(R.id.all_check_box));
        click(cart.findViewById(R.id.pay_tv));
        return openStarted(cart, PayOrderActivity.class);
    }

    /**
     * Selects a payment way in the dialog, then confirms it.
     */
    private static void pay(int way) {
        tapInDialog(way);
        tapInDialog(R.id.sure_tv);
    }

    @Test
    public void submitsTheOrderWithPostageAndPaysWithAlipay() throws Exception {
        PayOrderActivity order = orderFromTheCart();
        assertEquals("张三  13800000001\n浙江省杭州市西湖区文三路90号", text(order, R.id.address_tv));
        assertEquals("10.00元", text(order, R.id.postage_tv));
        // One line at 98 plus 10.00 postage gives 108.
        assertEquals("￥108.0", text(order, R.id.total_price_tv));

        click(order.findViewById(R.id.refer_tv));
        pay(R.id.ali_pay_rl);
        JsonObject made = record("orders", "id", "4");
        assertEquals(1, made.get("order_state").getAsInt());
        assertEquals("108.00", made.get("total_price").getAsString());
        // Submitting the order empties the server cart even though the payment then fails.
        assertTrue(server.records("carts").isEmpty());
        // Unlike the buy-now test, no Alipay success is set up, so payment ends with the failure
        // toast and the order screen stays open.
        waitFor(() -> "支付失败".equals(toast()));
        assertFalse(order.isFinishing());
    }

    @Test
    public void orderNeedsAnAddress() {
        logIn("13800000001");
        // Both stored addresses are removed, so the order screen has none to show.
        server.records("addresses").remove(record("addresses", "id", "1"));
        server.records("addresses").remove(record("addresses", "id", "2"));
        addToCart(1, 1, 103, 1);
        CartActivity cart = open(CartActivity.class, null);
        click(cart.findViewById(R.id.all_check_box));
        click(cart.findViewById(R.id.pay_tv));
        PayOrderActivity order = openStarted(cart, PayOrderActivity.class);
        assertEquals("新增收获地址", text(order, R.id.address_tv));
        // The dialog shown for the missing address is dismissed with its left button, so no
        // address is added.
        tapInDialog(R.id.left_tv);

        click(order.findViewById(R.id.refer_tv));
        assertEquals("请选择收获地址!", toast());
        // No order is created, so the count stays at the 3 stored ones.
        assertEquals(3, server.records("orders").size());
    }

    /** WeChat hands the pay result to the app's entry screen, as it does after paying. */
    private void weChatAnswers(int code) {
        PayResp result = new PayResp();
        result.errCode = code;
        Bundle bundle = new Bundle();
        result.toBundle(bundle);
        // The bundle and Args carry the same token string, and the target is the app's own pay
        // entry screen.
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = RuntimeEnvironment.getApplication().getPackageName();
        args.targetClassName = WXPayEntryActivity.class.getName();
        args.token = "com.tencent.mm.openapi.token";
        args.bundle = bundle;
        MMessageActV2.send(RuntimeEnvironment.getApplication(), args);
        // send starts an activity from the application, and the entry screen is built from that
        // started intent.
        Activity entry = open(WXPayEntryActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertTrue(entry.isFinishing());
    }

    @Test
    public void weChatPayResultReachesTheOrderScreen() {
        PayOrderActivity order = orderFromTheCart();
        click(order.findViewById(R.id.refer_tv));
        pay(R.id.wechat_pay_rl);
        // The order exists with state 1 before any WeChat result arrives.
        assertEquals(1, record("orders", "id", "4").get("order_state").getAsInt());

        weChatAnswers(-2);
        // errCode -2 gives the cancel toast and leaves the order screen open, while 0 closes it
        // and opens the result with oid 4.
        assertEquals("取消支付", toast());
        assertFalse(order.isFinishing());
        weChatAnswers(0);
        assertTrue(order.isFinishing());
        assertEquals(4, shadowOf(order).getNextStartedActivity().getIntExtra("oid", 0));
    }
}
