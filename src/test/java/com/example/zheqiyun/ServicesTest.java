/*
 * Walks the home tabs and service screens of the main activity: the university page, the shop
 * front, the government and business service sections, and the search flow with its saved history.
 * homeTab logs in, opens MainActivity, taps a tab title and returns that page's view. The tests
 * then compare list rows with records on the server and check which screen or web page each tap
 * starts. The main field is set by homeTab and read afterwards by opensWeb and started, so a test
 * that uses main must call homeTab first.
 */
package com.example.zheqiyun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.androidkun.xtablayout.XTabLayout;
import com.example.zheqiyun.util.SpHelper;
import com.example.zheqiyun.view.activity.CartActivity;
import com.example.zheqiyun.view.activity.GoodsDetailActivity;
import com.example.zheqiyun.view.activity.GovernmentClassifyActivity;
import com.example.zheqiyun.view.activity.LoginActivity;
import com.example.zheqiyun.view.activity.MainActivity;
import com.example.zheqiyun.view.activity.SearchBusinessServiceActivity;
import com.example.zheqiyun.view.activity.SearchGovernmentActivity;
import com.example.zheqiyun.view.activity.SearchGovernmentResultActivity;
import com.example.zheqiyun.view.activity.VipResultActivity;
import com.example.zheqiyun.view.activity.WebActivity;
import com.flyco.tablayout.SlidingTabLayout;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class ServicesTest extends BackendTest {
    /**
     * Assigned only by homeTab; tests that never call it leave it null.
     */
    private MainActivity main;

    /** The page of the home tab that the user taps on the main screen. */
    private View homeTab(int index) {
        logIn("13800000001");
        main = open(MainActivity.class, null);
        // The home page is the fragment in main_fl, and its own tab strip and pager are looked up
        // inside it.
        View home = main.getSupportFragmentManager().findFragmentById(R.id.main_fl).getView();
        click(((SlidingTabLayout) home.findViewById(R.id.tab)).getTitleView(index));
        // The returned view belongs to the pager adapter's item at the same index as the tapped
        // title.
        return ((FragmentPagerAdapter) ((ViewPager) home.findViewById(R.id.vp)).getAdapter()).getItem(index).getView();
    }

    private static void tapTab(View tabs, int index) {
        // An XTabLayout's first child holds the tab views, so the index picks one tab view, and
        // that view is clicked.
        click(((ViewGroup) ((XTabLayout) tabs).getChildAt(0)).getChildAt(index));
    }

    /**
     * Builds an explicit intent for a screen in the test application, so the screen can be opened
     * directly with open.
     */
    private static Intent to(Class<? extends Activity> screen) {
        return new Intent(RuntimeEnvironment.getApplication(), screen);
    }

    /** On 企慧大学 the user sees activities, interviews and museums by category, and opens each. */
    @Test
    public void universityShowsActivitiesInterviewsAndMuseums() {
        // Ten copies of museum 1, with ids 10 to 19, give the first museum category more entries
        // than the first load shows: 10 rows at first, and 11 after scrolling to the end.
        for (int id = 10; id < 20; id++) {
            JsonObject museum = record("museums", "id", "1").deepCopy();
            museum.addProperty("id", id);
            server.records("museums").add(museum);
        }
        View page = homeTab(1);
        RecyclerView activities = page.findViewById(R.id.activity_recycler);
        assertEquals(2, count(activities));
        assertEquals("温商创业论坛", text(row(activities, 0), R.id.tv));
        assertEquals("浙江省杭州市", text(row(activities, 0), R.id.address_tv));
        click(row(activities, 0));
        // Each tap is checked by the web page name and record id it opens, here the first activity
        // with id 1.
        opensWeb(main, "universityDetail", 1);

        RecyclerView people = page.findViewById(R.id.people_recycler);
        assertEquals("对话温商", text(row(people, 0), R.id.type_content_tv));
        click(row(people, 0));
        opensWeb(main, "personInterview", 1);
        click(page.findViewById(R.id.people_ll));
        opensWeb(main, "interviewList", 0);
        click(page.findViewById(R.id.activity_more_ll));
        opensWeb(main, "universityAdmin", 0);

        RecyclerView museums = page.findViewById(R.id.museum_recycler);
        assertEquals(10, count(museums));
        // row(museums, 0) is called only for its effect on the list before the scroll.
        row(museums, 0);
        // A 20000-pixel sideways scroll reaches the end of the horizontal list, which brings in
        // the remaining row.
        museums.scrollBy(20000, 0);
        assertEquals(11, count(museums));
        tapTab(page.findViewById(R.id.museum_tab), 1);
        // The second museum tab holds a single museum, which opens museumAdmin with id 2.
        assertEquals(1, count(museums));
        click(row(museums, 0));
        opensWeb(main, "museumAdmin", 2);
        pullDown(page.findViewById(R.id.refresh));
        // After the pull-down refresh, the list again shows only its first 10 rows.
        assertEquals(10, count(museums));

        View banner = page.findViewById(R.id.banner);
        // The banner is measured and laid out at a fixed 1080 by 400, so its pager has a child
        // page to click.
        banner.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        banner.layout(0, 0, 1080, 400);
        click(find(banner, ViewPager.class).getChildAt(0));
        Intent web = started(main, WebActivity.class);
        // The banner opens a JS-enabled web screen with the path of the banner entry.
        assertTrue(web.getBooleanExtra("isJsWeb", false));
        assertEquals("http://h5.portal.example/university", web.getStringExtra("path"));
    }

    /** On 商帮文创 the user sees goods by category and the VIP strip, and opens goods, results, all results and the cart. */
    @Test
    public void shopFrontShowsGoodsByCategoryAndTheVipStrip() {
        View page = homeTab(2);
        XTabLayout classify = page.findViewById(R.id.tab);
        assertEquals("酒水", classify.getTabAt(1).getText());
        RecyclerView goods = page.findViewById(R.id.recycler);
        assertEquals(1, count(goods));
        assertEquals("西湖龙井茶礼盒", text(row(goods, 0), R.id.name_tv));
        // Tapping the second category replaces the single listed good, and tapping that good opens
        // its detail with goodsId 2.
        tapTab(classify, 1);
        assertEquals("龙泉青瓷茶杯", text(row(goods, 0), R.id.name_tv));
        click(row(goods, 0));
        assertEquals(2, started(main, GoodsDetailActivity.class).getIntExtra("goodsId", 0));

        RecyclerView vip = page.findViewById(R.id.vip_recycler);
        // Row 1 of the VIP strip opens resultsDetail with id 1, while the more icon and the
        // floating icon start full screens.
        assertEquals("VIP年度成果", text(row(vip, 1), R.id.tv));
        click(row(vip, 1));
        opensWeb(main, "resultsDetail", 1);
        click(page.findViewById(R.id.more_iv));
        started(main, VipResultActivity.class);
        click(page.findViewById(R.id.float_iv));
        started(main, CartActivity.class);
    }

    /** The user reads the exclusive results and opens one. */
    @Test
    public void vipResultsListAndOpen() {
        logIn("13800000001");
        VipResultActivity results = open(VipResultActivity.class, to(VipResultActivity.class));
        RecyclerView list = results.findViewById(R.id.recycler);
        assertEquals(1, count(list));
        assertEquals("VIP年度成果", text(row(list, 0), R.id.type_content_tv));
        click(row(list, 0));
        opensWeb(results, "resultsDetail", 1);
    }

    /** A guest who taps a result is asked to log in first. */
    @Test
    public void aGuestMustLogInToOpenAResult() {
        VipResultActivity results = open(VipResultActivity.class, to(VipResultActivity.class));
        click(row(results.findViewById(R.id.recycler), 0));
        started(results, LoginActivity.class);
        // Once the login screen has started, no other screen may follow, so a guest never reaches
        // the result page.
        assertNull(shadowOf(results).getNextStartedActivity());
    }

    /** On 政企服务 the user browses both sections by sub-classify, the business services by industry, and leads on. */
    @Test
    public void serviceSectionsShowThreeOfEachAndLeadOn() {
        View page = homeTab(3);
        assertEquals("政务服务", text(page, R.id.classify_1_tv));
        assertEquals("企业服务", text(page, R.id.classify_2_tv));
        RecyclerView one = page.findViewById(R.id.classify_one_recycler);
        assertEquals("小微企业减税政策", text(row(one, 0), R.id.tv));
        // Tapping sub-tab 1 of the first section replaces its first row.
        tapTab(page.findViewById(R.id.classify_one_tab), 1);
        assertEquals("营业执照办理流程", text(row(one, 0), R.id.tv));
        click(row(one, 0));
        opensWeb(main, "partyDetail", 2);
        // The first child of row 1 opens the result list rather than a detail page. It passes the
        // section title, firstCid 1, gid 4 and an empty keyword.
        click(((ViewGroup) row(one, 1)).getChildAt(0));
        Intent more = started(main, SearchGovernmentResultActivity.class);
        assertEquals("政务服务", more.getStringExtra("title"));
        assertEquals(1, more.getIntExtra("firstCid", 0));
        assertEquals(4, more.getIntExtra("gid", 0));
        assertEquals("", more.getStringExtra("keyWord"));
        RecyclerView found = open(SearchGovernmentResultActivity.class, more).findViewById(R.id.recycler);
        // With the empty keyword, the result screen lists the single record of that sub-classify.
        assertEquals(1, count(found));

        RecyclerView two = page.findViewById(R.id.classify_two_recycler);
        assertEquals("合同纠纷法律咨询", text(row(two, 0), R.id.tv));
        // Tapping the second section's header opens its classify screen with that title and gid 2.
        click(page.findViewById(R.id.classify_2_tv));
        Intent classify = started(main, GovernmentClassifyActivity.class);
        assertEquals("企业服务", classify.getStringExtra("title"));
        assertEquals(2, classify.getIntExtra("gid", 0));

        RecyclerView business = page.findViewById(R.id.business_service_recycler);
        tapTab(page.findViewById(R.id.business_service_tab), 1);
        assertEquals("代理记账", text(row(business, 0), R.id.name_tv));
        // The industry line shows a prefix followed by the industry name of the service.
        assertEquals("行业:金融", text(row(business, 0), R.id.business_tv));
        click(row(business, 0));
        opensWeb(main, "preferential", 1);
        click(page.findViewById(R.id.business_service_ll));
        started(main, SearchBusinessServiceActivity.class);
    }

    /**
     * Sends the search IME action after typing, which is what makes the search screen start its
     * result screen.
     */
    private static void search(SearchGovernmentActivity search, String keyWord) {
        EditText edit = search.findViewById(R.id.edit);
        edit.setText(keyWord);
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    /** The user browses a classify by its tabs, searches it by a word and finds the word in the history. */
    @Test
    public void classifyListsByTabAndSearchKeepsTheWord() {
        logIn("13800000001");
        GovernmentClassifyActivity classify = open(GovernmentClassifyActivity.class, to(GovernmentClassifyActivity.class).putExtra("title", "政务服务").putExtra("gid", 1));
        RecyclerView list = classify.findViewById(R.id.recycler);
        assertEquals("小微企业减税政策", text(row(list, 0), R.id.tv));
        tapTab(classify.findViewById(R.id.tab), 1);
        assertEquals(1, count(list));
        click(row(list, 0));
        opensWeb(classify, "partyDetail", 2);

        click(classify.findViewById(R.id.right_iv));
        SearchGovernmentActivity search = openStarted(classify, SearchGovernmentActivity.class);
        // The search is sent from the screen that the classify screen's right icon started.
        search(search, "营业执照");
        SearchGovernmentResultActivity results = openStarted(search, SearchGovernmentResultActivity.class);
        RecyclerView found = results.findViewById(R.id.recycler);
        assertEquals("营业执照办理流程", text(row(found, 0), R.id.tv));
        assertEquals(1, count(found));

        // A search screen built afterwards reads the saved history, so the word searched earlier
        // becomes the first history entry.
        SearchGovernmentActivity again = open(SearchGovernmentActivity.class, null);
        TextView word = (TextView) ((ViewGroup) again.findViewById(R.id.history_box)).getChildAt(0);
        assertEquals("营业执照", word.getText().toString());
        click(word);
        // Tapping a history word searches it again, passing it as keyWord.
        assertEquals("营业执照", started(again, SearchGovernmentResultActivity.class).getStringExtra("keyWord"));
    }

    /** A blank search shows every service and is not kept in the history. */
    @Test
    public void aBlankSearchIsNotKept() {
        SearchGovernmentActivity search = open(SearchGovernmentActivity.class, null);
        // A keyword of only spaces lists all 3 services and adds nothing to SpHelper's history.
        search(search, "  ");
        SearchGovernmentResultActivity results = openStarted(search, SearchGovernmentResultActivity.class);
        assertEquals(3, count(results.findViewById(R.id.recycler)));
        assertTrue(SpHelper.getGovernmentSearchWords().isEmpty());
    }
}
