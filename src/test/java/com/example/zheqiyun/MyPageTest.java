/*
 * Exercises the My tab of the main screen and what it leads to: the member's details, the
 * real-name check, customer service and the chamber entry. It follows that entry on to the
 * chamber's home page, goods management, and publishing or editing goods with pictures. Most tests
 * log a seeded mobile in and open the tab through myTab, which keeps the main screen in main. They
 * then tap entries and check which screen was started and with which extras, and the goods tests
 * also read the backend's chamber_goods records after saving.
 */
package com.example.zheqiyun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.example.zheqiyun.view.activity.AddBusinessActivity;
import com.example.zheqiyun.view.activity.ApplyActivity;
import com.example.zheqiyun.view.activity.BusinessHomePageActivity;
import com.example.zheqiyun.view.activity.BusinessQrActivity;
import com.example.zheqiyun.view.activity.GoodsAddActivity;
import com.example.zheqiyun.view.activity.GoodsManagerActivity;
import com.example.zheqiyun.view.activity.IndustryActivity;
import com.example.zheqiyun.view.activity.LoginActivity;
import com.example.zheqiyun.view.activity.MainActivity;
import com.example.zheqiyun.view.activity.MemberListActivity;
import com.example.zheqiyun.view.activity.SettingActivity;
import com.example.zheqiyun.view.activity.UserAuthenticationActivity;
import com.example.zheqiyun.view.activity.WebActivity;
import com.example.zheqiyun.view.fragment.MyFragment;
import com.flyco.tablayout.SlidingTabLayout;
import com.google.gson.JsonObject;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.ui.ImagePreviewDelActivity;
import com.meiqia.meiqiasdk.activity.MQConversationActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class MyPageTest extends BackendTest {
    /**
     * Set by each myTab call; tests read from it which screen the tab started.
     */
    private MainActivity main;

    /** The "My" tab of the main screen, as the user opens it. */
    private View myTab() {
        // Opens the main screen and switches to the My tab before looking for its fragment.
        main = open(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        click(main.findViewById(R.id.my_tv));
        for (Fragment tab : main.getSupportFragmentManager().getFragments()) {
            if (tab instanceof MyFragment) return tab.getView();
        }
        // Null when no MyFragment is attached, which makes the calling test fail on its first
        // lookup.
        return null;
    }

    /** A verified member sees name, company and chamber; the ID check says it is done. */
    @Test
    public void myTabShowsTheVerifiedMember() {
        logIn("13800000001");
        View my = myTab();
        assertEquals("张三", text(my, R.id.name_tv));
        assertEquals("企业:杭州示例科技有限公司", text(my, R.id.company_name_tv));
        assertEquals("商会:杭州温州商会", text(my, R.id.business_name_tv));
        // For a verified member the ID entry only toasts that verification is already done.
        click(my.findViewById(R.id.ocr_ll));
        assertEquals("您已经认证", toast());
        click(my.findViewById(R.id.setting_iv));
        started(main, SettingActivity.class);
    }

    /** A new member's chamber is fetched for the tab; the ID check opens verification. */
    @Test
    public void myTabFetchesTheChamberAndOpensVerification() {
        logIn("13900000002");
        View my = myTab();
        // This member has no company, shown as 暂无 (none), yet the chamber name still appears.
        assertEquals("企业:暂无", text(my, R.id.company_name_tv));
        assertEquals("商会:杭州温州商会", text(my, R.id.business_name_tv));
        click(my.findViewById(R.id.ocr_ll));
        started(main, UserAuthenticationActivity.class);
    }

    /** Logged out, an entry asks to log in; logged in, 客服 opens the chat. */
    @Test
    public void serviceOpensTheChatOnceLoggedIn() {
        // Not logged in yet, so the service entry starts the login screen. The same tab view, not
        // reopened, opens the chat once logIn has run.
        View my = myTab();
        click(my.findViewById(R.id.service_ll));
        started(main, LoginActivity.class);
        logIn("13800000001");
        click(my.findViewById(R.id.service_ll));
        openStarted(main, MQConversationActivity.class);
    }

    /** "My chamber" asks to verify first, then opens the form, or the form of the pending application. */
    @Test
    public void myChamberRoutesByVerificationAndApplication() {
        // This member is not verified. The chamber entry shows a dialog, and its right button
        // starts verification.
        logIn("13700000099");
        View chamber = myTab().findViewById(R.id.my_business_ll);
        click(chamber);
        assertEquals("您还没有实名认证,请先完成实名认证", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.content_tv));
        tapInDialog(R.id.right_tv);
        started(main, UserAuthenticationActivity.class);

        // Identity 1 marks the user verified. With no application the join screen starts without a
        // state extra.
        JsonObject user = record("users", "mobile", "13700000099");
        user.addProperty("identity", 1);
        click(chamber);
        assertFalse(started(main, AddBusinessActivity.class).hasExtra("state"));
        // Adds an application for this user, copied from application 1 under id 9. The next tap
        // passes state 1 to the join screen.
        JsonObject application = record("applications", "id", "1").deepCopy();
        application.addProperty("id", 9);
        application.add("user_id", user.get("id"));
        server.records("applications").add(application);
        click(chamber);
        assertEquals(1, started(main, AddBusinessActivity.class).getIntExtra("state", 0));
    }

    /** A member's "my chamber" opens the chamber's home page. */
    private BusinessHomePageActivity chamberHome() {
        // Logs in the member of chamber 1 and follows the My tab's chamber entry to the home page.
        logIn("13800000001");
        click(myTab().findViewById(R.id.my_business_ll));
        return openStarted(main, BusinessHomePageActivity.class);
    }

    /** The chamber's home page shows its name, state, goods and members, and leads to each part. */
    @Test
    public void chamberHomeShowsTheChamberAndLeadsOn() {
        BusinessHomePageActivity home = chamberHome();
        assertEquals("杭州温州商会", text(home, R.id.title_tv));
        assertEquals("已认证", text(home, R.id.title_right_tv));
        RecyclerView products = home.findViewById(R.id.product_recycler);
        assertEquals("温州皮鞋定制", text(row(products, 0), R.id.name_tv));
        assertEquals("同乡中秋聚会", text(row(home.findViewById(R.id.fellow_townsman_recycler), 0), R.id.name_tv));
        // Three members show in the book list.
        assertEquals(3, count(home.findViewById(R.id.book_recycler)));

        // The product row opens WebActivity with goods id 1, the member entry passes memberType 1,
        // and the QR button passes the chamber number 100001.
        click(row(products, 0));
        assertEquals(1, started(home, WebActivity.class).getIntExtra("id", 0));
        click(home.findViewById(R.id.member_ship_ll));
        assertEquals(1, started(home, MemberListActivity.class).getIntExtra("memberType", 0));
        click(home.findViewById(R.id.apply_ll));
        started(home, ApplyActivity.class);
        click(home.findViewById(R.id.right_iv));
        assertEquals("100001", started(home, BusinessQrActivity.class).getStringExtra("num"));
    }

    /** A chamber that can't be found leads nowhere: its entries wait for the chamber's details. */
    @Test
    public void chamberHomeEntriesWaitForTheChamber() {
        logIn("13800000001");
        // Chamber 99 is not found, so its details never arrive and neither entry starts a screen.
        BusinessHomePageActivity home = open(BusinessHomePageActivity.class, new Intent(RuntimeEnvironment.getApplication(), BusinessHomePageActivity.class).putExtra("id", 99));
        click(home.findViewById(R.id.product_manager_ll));
        click(home.findViewById(R.id.member_ship_ll));
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    /**
     * Taps the tab title, then takes that page's fragment from the pager adapter and returns its
     * recycler.
     */
    private static RecyclerView goodsTab(GoodsManagerActivity manager, int tab) {
        click(((SlidingTabLayout) manager.findViewById(R.id.tab)).getTitleView(tab));
        return ((FragmentPagerAdapter) ((ViewPager) manager.findViewById(R.id.vp)).getAdapter()).getItem(tab).getView().findViewById(R.id.recycler);
    }

    /** A manager takes a goods item off the shelf; the owner's own list offers to edit one. */
    @Test
    public void managesTheChambersGoods() {
        BusinessHomePageActivity home = chamberHome();
        click(home.findViewById(R.id.product_manager_ll));
        GoodsManagerActivity manager = openStarted(home, GoodsManagerActivity.class);
        // Tab 1 holds the goods on the shelf. Taking item 1 down sets its state to 3 and removes
        // it from this tab.
        RecyclerView onShelf = goodsTab(manager, 1);
        assertEquals("温州皮鞋定制", text(row(onShelf, 0), R.id.title_tv));
        click(row(onShelf, 0).findViewById(R.id.down_tv));
        assertEquals(3, record("chamber_goods", "id", "1").get("state").getAsInt());
        assertEquals(0, count(onShelf));

        // The owner's own goods list offers edit on its first row, which starts GoodsAddActivity
        // for id 2 with isEdit set.
        click(home.findViewById(R.id.my_product_tv));
        GoodsManagerActivity mine = openStarted(home, GoodsManagerActivity.class);
        click(row(goodsTab(mine, 0), 0).findViewById(R.id.edit_tv));
        Intent edit = started(mine, GoodsAddActivity.class);
        assertEquals(2, edit.getIntExtra("id", 0));
        assertTrue(edit.getBooleanExtra("isEdit", false));
    }

    /**
     * Taps publish and checks the toast; each call names the first part still missing.
     */
    private static void publishSays(GoodsAddActivity add, String message) {
        click(add.findViewById(R.id.right_tv));
        assertEquals(message, toast());
    }

    /** The owner publishes a product step by step; each missing part is named in turn, and a deleted carousel picture stays out. */
    @Test
    public void publishesAProductOnceEveryPartIsGiven() throws Exception {
        // Two device images: both go to the carousel, and one of them is deleted again later.
        DeviceImages.add("shoe.png");
        DeviceImages.add("sole.png");
        logIn("13800000001");
        GoodsManagerActivity mine = open(GoodsManagerActivity.class, new Intent(RuntimeEnvironment.getApplication(), GoodsManagerActivity.class)
                .putExtra("flag", "user").putExtra("memberType", 1).putExtra("type", 1));
        click(mine.findViewById(R.id.right_tv));
        GoodsAddActivity add = openStarted(mine, GoodsAddActivity.class);
        publishSays(add, "请选择行业");

        click(add.findViewById(R.id.industry_ll));
        IndustryActivity industry = openStarted(add, IndustryActivity.class);
        // The second industry group's first entry is stored as industry_id 21.
        row(industry.findViewById(R.id.left_recycler), 1).performClick();
        row(industry.findViewById(R.id.right_recycler), 0).performClick();
        publishSays(add, "请选择城市");
        click(add.findViewById(R.id.city_ll));
        // The city picker shows on the form itself; its first province and first city give 杭州市.
        row(add.findViewById(R.id.left_recycler), 0).performClick();
        row(add.findViewById(R.id.right_recycler), 0).performClick();
        publishSays(add, "请上传主图或者视频");

        click(add.findViewById(R.id.pic_rl));
        pickNewestImage(add);
        // The main picture uploads asynchronously, so the next check waits for pic to be filled.
        waitFor(() -> !add.pic().isEmpty());
        publishSays(add, "请上传轮播图");
        RecyclerView carousel = add.findViewById(R.id.img_recycler);
        // The carousel shows one row more than it has pictures, the last row being the add slot.
        // Picking both images here gives 3 rows.
        click(row(carousel, 0));
        ImageGridActivity picker = startedForResult(add, ImageGridActivity.class);
        ((ListView) find(picker.getWindow().getDecorView(), ListView.class)).performItemClick(null, 0, 0);
        ((ListView) find(picker.getWindow().getDecorView(), ListView.class)).performItemClick(null, 1, 1);
        // Taps the picker's first text view to finish the selection.
        click(find(picker.getWindow().getDecorView(), TextView.class));
        returnResult(add, picker);
        waitFor(() -> carousel.getAdapter().getItemCount() == 3);
        click(row(carousel, 0));
        ImagePreviewDelActivity preview = startedForResult(add, ImagePreviewDelActivity.class);
        ((ViewGroup) find(preview.getWindow().getDecorView(), TextView.class).getParent()).getChildAt(1).performClick();
        preview.onBackPressed();
        returnResult(add, preview);
        waitFor(() -> carousel.getAdapter().getItemCount() == 2);
        // Row 1 is now the add slot. One more image makes two carousel pictures.
        click(row(carousel, 1));
        picker = startedForResult(add, ImageGridActivity.class);
        ((ListView) find(picker.getWindow().getDecorView(), ListView.class)).performItemClick(null, 0, 0);
        click(find(picker.getWindow().getDecorView(), TextView.class));
        returnResult(add, picker);
        waitFor(() -> add.playPic().size() > 1);
        publishSays(add, "请输入产品名称");
        ((EditText) add.findViewById(R.id.name_ed)).setText("温州皮鞋");
        publishSays(add, "请添加详情");
        // The detail text is entered in a dialog and confirmed; that completes the form.
        click(add.findViewById(R.id.add_text_tv));
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.ed)).setText("真皮手工");
        tapInDialog(R.id.confirm_tv);
        publishSays(add, "发布成功,请等待审核");

        assertTrue(add.isFinishing());
        // The stored goods has industry_id 21, the city and an uploaded main picture. It has
        // exactly two carousel pictures, so the deleted one stayed out.
        JsonObject goods = record("chamber_goods", "name", "温州皮鞋");
        assertEquals(21, goods.get("industry_id").getAsInt());
        assertEquals("杭州市", goods.get("city").getAsString());
        assertTrue(server.hasFile(goods.get("pic").getAsString()));
        assertTrue(server.hasFile(goods.getAsJsonArray("play_pic").get(0).getAsString()));
        assertEquals(2, goods.getAsJsonArray("play_pic").size());
    }

    /** The owner renames a goods item; its pictures are kept. */
    @Test
    public void editsAGoodsItem() {
        logIn("13800000001");
        // Opens goods 1 for editing; its name and city are filled from the backend.
        GoodsAddActivity edit = open(GoodsAddActivity.class, new Intent(RuntimeEnvironment.getApplication(), GoodsAddActivity.class)
                .putExtra("type", 1).putExtra("id", 1).putExtra("isEdit", true));
        assertEquals("温州皮鞋定制", ((EditText) edit.findViewById(R.id.name_ed)).getText().toString());
        assertEquals("杭州市", text(edit, R.id.city_tv));
        ((EditText) edit.findViewById(R.id.name_ed)).setText("温州皮鞋私人定制");
        click(edit.findViewById(R.id.right_tv));
        assertTrue(edit.isFinishing());
        JsonObject goods = record("chamber_goods", "id", "1");
        assertEquals("温州皮鞋私人定制", goods.get("name").getAsString());
        // The first carousel picture keeps its existing server url after the rename.
        assertEquals(server.baseUrl() + "chamber-goods-1-1.jpg", goods.getAsJsonArray("play_pic").get(0).getAsString());
    }

    /** Deleting the only carousel picture in the preview empties the carousel. */
    @Test
    public void deletingEveryCarouselPictureLeavesNone() {
        logIn("13800000001");
        GoodsAddActivity edit = open(GoodsAddActivity.class, new Intent(RuntimeEnvironment.getApplication(), GoodsAddActivity.class)
                .putExtra("type", 1).putExtra("id", 1).putExtra("isEdit", true));
        RecyclerView carousel = edit.findViewById(R.id.img_recycler);
        // Deleting the only picture leaves just the add slot, so publishing asks for carousel
        // pictures again.
        click(row(carousel, 0));
        ImagePreviewDelActivity preview = startedForResult(edit, ImagePreviewDelActivity.class);
        ((ViewGroup) find(preview.getWindow().getDecorView(), TextView.class).getParent()).getChildAt(1).performClick();
        returnResult(edit, preview);
        assertEquals(1, carousel.getAdapter().getItemCount());
        publishSays(edit, "请上传轮播图");
    }
}
