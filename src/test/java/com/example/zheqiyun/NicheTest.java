/*
 * Drives the niche and event screens through Robolectric against the test backend that BackendTest
 * provides. Each test edits backend records, logs in, opens a screen, taps views and then checks
 * list counts, labels, stored records and the screen started next. The private helpers reach into
 * the screen's fragments, its sliding tab bar and the top window, where the pop-up filters and
 * menus appear. Records are changed before the screen that lists them is opened.
 */
package com.example.zheqiyun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.example.zheqiyun.view.activity.ActivityActivity;
import com.example.zheqiyun.view.activity.ActivityAddActivity;
import com.example.zheqiyun.view.activity.ActivityManagerActivity;
import com.example.zheqiyun.view.activity.ApplyLiveActivity;
import com.example.zheqiyun.view.activity.MainActivity;
import com.example.zheqiyun.view.activity.NicheManagerActivity;
import com.example.zheqiyun.view.activity.SearchActivityActivity;
import com.example.zheqiyun.view.activity.SearchActivityResultActivity;
import com.example.zheqiyun.view.activity.SearchNicheActivity;
import com.example.zheqiyun.view.activity.SearchNicheResultActivity;
import com.example.zheqiyun.view.activity.WebActivity;
import com.flyco.tablayout.SlidingTabLayout;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import io.reactivex.android.plugins.RxAndroidPlugins;

public class NicheTest extends BackendTest {

    /**
     * Opens the screen with a plain explicit intent that has no extras, through the two-argument
     * open of BackendTest.
     */
    private <T extends Activity> T open(Class<T> type) {
        return open(type, new Intent(RuntimeEnvironment.getApplication(), type));
    }

    /**
     * Logs in as the member with that mobile number before the screen exists.
     * RxAndroidPlugins.reset drops any main-thread scheduler hook, so work on
     * AndroidSchedulers.mainThread is posted to the main looper instead of running at once.
     */
    private <T extends Activity> T screen(String mobile, Class<T> type) {
        logIn(mobile);
        // The pages ask for their lists before their adapters exist; the answers come after, as on a phone.
        RxAndroidPlugins.reset();
        return open(type);
    }

    /**
     * Returns the view of the fragment at that place in the support fragment manager's list; the
     * tests use 0 for the first tab's page and 1 for the second.
     */
    private static View page(Activity screen, int index) {
        return ((FragmentActivity) screen).getSupportFragmentManager().getFragments().get(index).getView();
    }

    /**
     * Taps the tab's title view as a user would, rather than setting the pager's item directly.
     */
    private static void tab(Activity screen, int index) {
        click(((SlidingTabLayout) screen.findViewById(R.id.tab)).getTitleView(index));
    }

    /** The window on top, such as the drop-down the screen just showed. */
    private static View topWindow() {
        // The last root name is taken as the newest window; with no window at all the index would
        // be -1 and throw.
        String[] names = WindowManagerGlobal.getInstance().getViewRootNames();
        return WindowManagerGlobal.getInstance().getRootView(names[names.length - 1]);
    }

    /**
     * Looks the list up inside the top window, not the activity, because the drop-down lists live
     * in their own window.
     */
    private static void pick(int list, int position) {
        click(row(topWindow().findViewById(list), position));
    }

    /** Opens a two-column filter of the page and picks a row on each side. */
    private static void filter(View page, int filter, int left, int right) {
        // The right pick must come after the left one, since the right list is looked up in the
        // top window only once the left row has been clicked.
        click(page.findViewById(filter));
        pick(R.id.left_recycler, left);
        pick(R.id.right_recycler, right);
    }

    private static void search(Activity screen, String word) {
        EditText edit = screen.findViewById(R.id.edit);
        // Gives the activity a current focus on the field before the search action, as it would
        // have while typing on a device.
        shadowOf(screen).setCurrentFocus(edit);
        edit.setText(word);
        // Fires the keyboard's search action directly; no button is tapped to start the search.
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    /** Pages through the niches, pulls for new ones, filters them and opens one. */
    @Test
    public void browsesNichesPageByPageAndByIndustryCityAndType() {
        // Seeds ten niches with ids 10 to 19: i from 0 to 6 get industry 12, i 7 and 8 get city
        // 330200, and i 9 gets niche type 2, so each filter below narrows a known set.
        for (int i = 0; i < 10; i++) {
            JsonObject niche = copy("niches", 10 + i);
            if (i < 7) niche.addProperty("industry_id", 12);
            else if (i < 9) niche.addProperty("city_id", 330200);
            else niche.addProperty("niche_type", 2);
        }
        ActivityActivity screen = screen("13800000001", ActivityActivity.class);
        View niches = page(screen, 0);
        RecyclerView list = niches.findViewById(R.id.recycler);
        // Only the first page of ten is shown before any scrolling.
        assertEquals(10, count(list));

        // Niche 30 is added after the screen has loaded, so it can appear only through the
        // pull-to-refresh; its content in row 0 shows the refresh put it first.
        JsonObject added = copy("niches", 30);
        added.addProperty("niche_type", 3);
        added.addProperty("content", "招商引资");
        pullDown(niches.findViewById(R.id.refresh));
        assertEquals("招商引资", text(row(list, 0), R.id.content_tv));
        // Scrolling to row 10, laying the list out at 1080 by 1920 and running the looper loads
        // the next page, taking the count from 10 to 12.
        list.scrollToPosition(10);
        list.layout(0, 0, 1080, 1920);
        ShadowLooper.idleMainLooper();
        assertEquals(12, count(list));

        // Each filter picks row 1 on both sides, and they add up: the count goes to 5 with the
        // industry, 3 with the city and 1 with the type.
        filter(niches, R.id.industry_ll, 1, 1);
        assertEquals("服装鞋帽", text(niches, R.id.industry_tv));
        assertEquals(5, count(list));
        filter(niches, R.id.city_ll, 1, 1);
        assertEquals("杭州市", text(niches, R.id.city_tv));
        assertEquals(3, count(list));
        // The type filter is a single list in its own pop-up, rv_window, not a two-column filter.
        click(niches.findViewById(R.id.type_ll));
        pick(R.id.rv_window, 1);
        assertEquals("合作", text(niches, R.id.type_tv));
        assertEquals(1, count(list));
        // The one niche left is expected to open the web detail with path businessDetail and id 1.
        click(row(list, 0));
        opensWeb(screen, "businessDetail", 1);
    }

    /** Filters the events by industry, a whole province and media type, and opens one. */
    @Test
    public void browsesEventsByIndustryProvinceAndMediaType() {
        // Events 2 and 3 get media type 2 and event 4 industry 22; only event 3 is moved to 宁波市,
        // so picking the whole province still keeps it.
        copy("activities", 2).addProperty("media_type", 2);
        JsonObject ningbo = copy("activities", 3);
        ningbo.addProperty("city", "宁波市");
        ningbo.addProperty("media_type", 2);
        copy("activities", 4).addProperty("industry_id", 22);
        ActivityActivity screen = screen("13800000001", ActivityActivity.class);
        // Switches to the second tab, whose page holds the events.
        tab(screen, 1);
        View events = page(screen, 1);
        RecyclerView list = events.findViewById(R.id.recycler);
        assertEquals(4, count(list));

        // Four events before filtering: the industry pick leaves 3, the province keeps all 3, and
        // the video type leaves 2.
        filter(events, R.id.industry_ll, 2, 1);
        assertEquals("餐饮", text(events, R.id.industry_tv));
        assertEquals(3, count(list));
        // Right row 0 stands for the whole province, so the label shows 浙江省 rather than a city.
        filter(events, R.id.city_ll, 1, 0);
        assertEquals("浙江省", text(events, R.id.city_tv));
        assertEquals(3, count(list));
        click(events.findViewById(R.id.type_ll));
        pick(R.id.rv_window, 1);
        assertEquals("视频", text(events, R.id.type_tv));
        assertEquals(2, count(list));
        // Row 0 after the filters is event 3, opened as the web detail with path activityDetail.
        click(row(list, 0));
        opensWeb(screen, "activityDetail", 3);
    }

    /** Searches niches; the last ten words stay as chips, a blank search is made but not kept. */
    @Test
    public void searchesNichesAndKeepsTheLastTenWords() {
        ActivityActivity screen = screen("13800000001", ActivityActivity.class);
        click(screen.findViewById(R.id.search_iv));
        SearchNicheActivity search = openStarted(screen, SearchNicheActivity.class);
        search(search, "面料");
        SearchNicheResultActivity result = openStarted(search, SearchNicheResultActivity.class);
        RecyclerView list = result.findViewById(R.id.recycler);
        assertEquals(1, count(list));
        click(row(list, 0));
        opensWeb(result, "businessDetail", 1);

        // The same search screen is searched again after starting the result screen; a single
        // space goes out as an empty keyWord and is not kept as a chip.
        search(search, " ");
        assertEquals("", started(search, SearchNicheResultActivity.class).getStringExtra("keyWord"));
        // With 面料 and then 词1 to 词10 searched, only the newest ten remain: 面料 drops out, 词1 is the
        // first chip and 词10 the tenth, so the chips run oldest first.
        for (int i = 1; i <= 10; i++) search(search, "词" + i);
        // Reopens the search screen from the main screen so the chips are built again from the
        // saved words.
        click(screen.findViewById(R.id.search_iv));
        ViewGroup chips = openStarted(screen, SearchNicheActivity.class).findViewById(R.id.history_box);
        assertEquals(10, chips.getChildCount());
        assertEquals("词1", ((TextView) chips.getChildAt(0)).getText().toString());
        click(chips.getChildAt(9));
        assertEquals("词10", started(search, SearchNicheResultActivity.class).getStringExtra("keyWord"));
    }

    /** On the events tab, searches events by name and opens the one found. */
    @Test
    public void searchesEventsByName() {
        // Event 2 is renamed without 年会, so the search for 年会 finds event 1 alone.
        copy("activities", 2).addProperty("name", "温商读书会");
        ActivityActivity screen = screen("13800000001", ActivityActivity.class);
        tab(screen, 1);
        click(screen.findViewById(R.id.search_iv));
        SearchActivityActivity search = openStarted(screen, SearchActivityActivity.class);
        search(search, "年会");
        SearchActivityResultActivity result = openStarted(search, SearchActivityResultActivity.class);
        RecyclerView list = result.findViewById(R.id.recycler);
        assertEquals(1, count(list));
        assertEquals("温商年会", text(row(list, 0), R.id.title_tv));
        click(row(list, 0));
        opensWeb(result, "activityDetail", 1);
    }

    /**
     * Taps the publish icon, then a choice in the menu that opens in its own window.
     */
    private static void publish(Activity screen, int choice) {
        click(screen.findViewById(R.id.publish_iv));
        click(topWindow().findViewById(choice));
    }

    /** A verified member publishes a niche, an event or goes live from the publish menu. */
    @Test
    public void thePublishMenuOpensEachForm() {
        // This member is verified and in a chamber: the niche choice opens a web form with path
        // releaseBusiness, while events and going live open native screens.
        ActivityActivity screen = screen("13800000001", ActivityActivity.class);
        publish(screen, R.id.publish_niche_tv);
        assertEquals("releaseBusiness", started(screen, WebActivity.class).getStringExtra("path"));
        publish(screen, R.id.publish_activity_tv);
        started(screen, ActivityAddActivity.class);
        publish(screen, R.id.apply_tv);
        started(screen, ApplyLiveActivity.class);
    }

    /** Unverified, the user has no publish menu; without a chamber, no niches or events. */
    @Test
    public void publishingAndManagingNeedVerificationAndAChamber() {
        ActivityActivity unverified = screen("13700000099", ActivityActivity.class);
        // For an unverified user the publish icon is gone, and the niche entry of the My page is
        // refused with a toast instead of opening the manager.
        assertEquals(View.GONE, unverified.findViewById(R.id.publish_iv).getVisibility());
        MainActivity main = open(MainActivity.class);
        click(main.findViewById(R.id.my_tv));
        click(main.findViewById(R.id.my_business_opportunities_ll));
        assertEquals("您当前没有商会或商会正在审核中", toast());

        // Setting identity to 1 on the user's record makes a newly opened screen show the publish
        // menu; with no chamber, both publish choices are refused with the same toast.
        record("users", "mobile", "13700000099").addProperty("identity", 1);
        ActivityActivity verified = open(ActivityActivity.class);
        // Clears earlier toasts so each check sees only the toast of the step before it.
        ShadowToast.reset();
        publish(verified, R.id.publish_niche_tv);
        assertEquals("您当前没有商会或商会正在审核中", toast());
        ShadowToast.reset();
        publish(verified, R.id.publish_activity_tv);
        assertEquals("您当前没有商会或商会正在审核中", toast());
    }

    /** From the My page, asks to have a niche recommended, deletes one, opens one and publishes. */
    @Test
    public void managesMyNiches() {
        // Niche 2 gets recommend_state 0 so its row offers 申请推荐; a tap must set the stored state
        // to 1 and the label to 审核中.
        copy("niches", 2).addProperty("recommend_state", 0);
        MainActivity main = screen("13800000001", MainActivity.class);
        click(main.findViewById(R.id.my_tv));
        click(main.findViewById(R.id.my_business_opportunities_ll));
        NicheManagerActivity manager = openStarted(main, NicheManagerActivity.class);
        assertEquals(2, count(page(manager, 0).findViewById(R.id.recycler)));

        tab(manager, 1);
        RecyclerView list = page(manager, 1).findViewById(R.id.recycler);
        assertEquals("申请推荐", text(row(list, 0), R.id.apply_tv));
        click(row(list, 0).findViewById(R.id.apply_tv));
        assertEquals(1, record("niches", "id", "2").get("recommend_state").getAsInt());
        assertEquals("审核中", text(row(list, 0), R.id.apply_tv));
        // Deleting row 1 removes niche 1 from the backend and leaves one row, niche 2, which then
        // opens as its detail.
        click(row(list, 1).findViewById(R.id.tv_Del));
        assertNull(record("niches", "id", "1"));
        assertEquals(1, count(list));
        click(row(list, 0));
        opensWeb(manager, "businessDetail", 2);

        // The header's right text is the manager's publish entry and opens the same
        // releaseBusiness web form as the publish menu.
        assertTrue(manager.findViewById(R.id.right_tv).isShown());
        click(manager.findViewById(R.id.right_tv));
        assertEquals("releaseBusiness", started(manager, WebActivity.class).getStringExtra("path"));
    }

    /** Asks to have an event recommended, deletes one and opens one. */
    @Test
    public void managesMyEvents() {
        // Follows the same steps as managesMyNiches for events, but opens the manager directly,
        // and its delete button id is del_tv, not tv_Del.
        JsonObject mine = copy("activities", 2);
        mine.addProperty("recommend_state", 0);
        mine.addProperty("name", "温商读书会");
        ActivityManagerActivity manager = screen("13800000001", ActivityManagerActivity.class);
        tab(manager, 1);
        RecyclerView list = page(manager, 1).findViewById(R.id.recycler);
        assertEquals("温商读书会", text(row(list, 0), R.id.title_tv));
        click(row(list, 0).findViewById(R.id.apply_tv));
        assertEquals(1, record("activities", "id", "2").get("recommend_state").getAsInt());
        assertEquals("审核中", text(row(list, 0), R.id.apply_tv));
        click(row(list, 1).findViewById(R.id.del_tv));
        assertNull(record("activities", "id", "1"));
        assertEquals(1, count(list));
        click(row(list, 0));
        opensWeb(manager, "activityDetail", 2);
    }

    /** Past the first page of one's own niches and events, coming back to the list or deleting one shows each row once. */
    @Test
    public void managersShowEachRowOnceAfterPaging() {
        // Copies with ids 2 to 11 plus the stored record make 11 of each, one more than a page of
        // ten.
        for (int id = 2; id <= 11; id++) {
            copy("niches", id);
            copy("activities", id);
        }
        logIn("13800000001");
        RxAndroidPlugins.reset();
        // Both managers run the same steps; building them with Robolectric's controller, not open,
        // lets the test pause, resume and destroy them.
        for (Class<? extends FragmentActivity> type : Arrays.asList(NicheManagerActivity.class, ActivityManagerActivity.class)) {
            ActivityController<? extends FragmentActivity> manager = Robolectric.buildActivity(type).setup();
            ShadowLooper.idleMainLooper();
            tab(manager.get(), 1);
            RecyclerView list = page(manager.get(), 1).findViewById(R.id.recycler);
            scrollToEnd(list);
            assertEquals(11, count(list));
            // A pause and resume must bring the list back to its first page of 10, not add those
            // 10 to the 11 already shown.
            manager.pause().resume();
            ShadowLooper.idleMainLooper();
            assertEquals(10, count(list));
            scrollToEnd(list);
            // After paging to the end again, deleting one row must leave 11 minus 1 = 10, with no
            // page listed twice.
            click(row(list, 0).findViewById(type == NicheManagerActivity.class ? R.id.tv_Del : R.id.del_tv));
            assertEquals(10, count(list));
            // Ends the first manager's lifecycle before the second one is built.
            manager.pause().stop().destroy();
        }
    }
}
