/*
 * Robolectric tests that drive the home screen and its search screens by clicks and typing, then
 * check started intents, shown texts, dialogs and saved preferences. DevicePlaces replaces
 * Geocoder. placeTheDevice runs before each test: it reseeds two places, puts the phone on the
 * first and grants location and storage permissions, so a test that wants to be refused or placed
 * elsewhere must change these afterwards. home() opens the main screen, page() reaches fragment
 * views however deeply they are nested, and search(), popup(), tapRow() and opened() wrap the
 * steps the tests repeat.
 */
package com.example.zheqiyun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.example.zheqiyun.util.SpHelper;
import com.example.zheqiyun.view.activity.ActivityActivity;
import com.example.zheqiyun.view.activity.BusinessTeamActivity;
import com.example.zheqiyun.view.activity.HomeSearchActivity;
import com.example.zheqiyun.view.activity.LoginActivity;
import com.example.zheqiyun.view.activity.MainActivity;
import com.example.zheqiyun.view.activity.SearchBusinessServiceActivity;
import com.example.zheqiyun.view.fragment.GovernmentServiceFragment;
import com.example.zheqiyun.view.fragment.MeetEachOtherFragment;
import com.example.zheqiyun.view.fragment.RecommendActivityFragment;
import com.example.zheqiyun.view.fragment.RecommendNicheFragment;
import com.example.zheqiyun.view.fragment.SearchBusinessFragment;
import com.example.zheqiyun.view.fragment.SearchBusinessServiceFragment;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.android.plugins.RxAndroidPlugins;

/**
 * Registering the shadow makes every Geocoder the app creates answer from DevicePlaces.places.
 */
@Config(shadows = DevicePlaces.class)
public class HomeTest extends BackendTest {
    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    @Before
    public void placeTheDevice() {
        // places is static, so it is emptied first; otherwise an earlier test's places would
        // remain.
        DevicePlaces.places.clear();
        DevicePlaces.add("黄龙体育中心", "黄龙路1号", 30.2690, 120.1300, "浙江省", "杭州市", "西湖区");
        DevicePlaces.add("天一广场", "中山东路188号", 29.8700, 121.5500, "浙江省", "宁波市", "海曙区");
        // The phone stands exactly on the first place, so reverse lookups give 杭州市 first unless a
        // test moves it.
        DevicePlaces.standAt(30.2690, 120.1300);
        // These grants hold for every test; locationNotAllowedYet takes the two location
        // permissions back.
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** The home page as the app opens it, answers coming to the main thread as on a phone. */
    private MainActivity home() {
        // reset() removes any scheduler handlers installed on RxAndroidPlugins earlier, so
        // main-thread work is posted to Android's main looper.
        RxAndroidPlugins.reset();
        return open(MainActivity.class, new Intent(app(), MainActivity.class));
    }

    /** The view of the screen's page (a fragment, maybe inside another) of the type. */
    private static View page(FragmentActivity screen, Class<? extends Fragment> type) {
        // A copy, so appending child fragments below leaves the manager's own list untouched.
        List<Fragment> pages = new ArrayList<>(screen.getSupportFragmentManager().getFragments());
        // An index loop over a growing list visits pages breadth-first: each page's children are
        // appended and checked after the pages already queued, so the shallowest match wins, and
        // the result is null when none matches.
        for (int i = 0; i < pages.size(); i++) {
            if (type.isInstance(pages.get(i))) return pages.get(i).getView();
            pages.addAll(pages.get(i).getChildFragmentManager().getFragments());
        }
        return null;
    }

    /** Types the keyword into the page's box and presses search on the keyboard. */
    private static void search(Activity screen, View page, String keyword) {
        EditText edit = page.findViewById(R.id.edit);
        // Focus is set both on the view and through the shadow, so getCurrentFocus() returns the
        // box as it would after a real tap.
        edit.requestFocus();
        shadowOf(screen).setCurrentFocus(edit);
        edit.setText(keyword);
        // Sends the action the keyboard's search key would send, then idles the main looper so the
        // work it posted runs before the test reads results.
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ShadowLooper.idleMainLooper();
    }

    private static RecyclerView popup(int id) {
        // Looks only in the latest popup window, so the left, center and right lists must belong
        // to the popup opened last.
        return shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(id);
    }

    private static void tapRow(RecyclerView list, int position) {
        click(row(list, position));
    }

    /** The path of the web page the screen opened for the record with the id. */
    private static String opened(Activity screen, int id) {
        // Takes the next started activity off the queue, so each call checks a different start; an
        // absent id extra reads as 0.
        Intent web = shadowOf(screen).getNextStartedActivity();
        assertEquals(id, web.getIntExtra("id", 0));
        return web.getStringExtra("path");
    }

    private static String shownInDialog() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.content_tv)).getText().toString();
    }

    private static void locationOn(boolean on) {
        // The dialog checked in turnsOnLocationAndSeesTheCity appears when this setting is off.
        shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE)).setLocationEnabled(on);
    }

    /** The app has not been allowed to locate yet, so it asks. */
    private static void locationNotAllowedYet() {
        // Only the location permissions are denied; the storage permission granted in
        // placeTheDevice stays.
        shadowOf(app()).denyPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /** With location off the user turns it on in the settings, allows locating and sees the city and its niches. */
    @Test
    public void turnsOnLocationAndSeesTheCity() {
        locationOn(false);
        locationNotAllowedYet();
        MainActivity main = home();
        // With location off, the app first asks to turn it on; right_tv is the answer that opens
        // the system settings for a result.
        assertEquals("当前未开启定位,是否开启定位?", shownInDialog());
        tapInDialog(R.id.right_tv);
        Intent settings = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, settings.getAction());

        // Location is switched on before the settings result is delivered, as it would be when the
        // user comes back from settings.
        locationOn(true);
        shadowOf(main).receiveResult(settings, Activity.RESULT_OK, null);
        // answerPrompt(true) allows the permission request that locationNotAllowedYet caused, and
        // fix() lets the delayed answer arrive; the place nearest the phone, 黄龙体育中心, gives 杭州市.
        answerPrompt(true);
        DevicePlaces.fix();
        assertEquals("杭州市", text(main, R.id.city_name_tv));
        // The city is shown, saved in SpHelper and used for the niche list's first row.
        assertEquals("杭州市", SpHelper.getCityName());
        RecyclerView niches = page(main, RecommendNicheFragment.class).findViewById(R.id.recycler);
        assertEquals("杭州市", text(row(niches, 0), R.id.city_tv));
    }

    /** The user leaves the home page before the phone has its fix: the late fix reaches no page. */
    @Test
    public void leavingBeforeTheFixEndsLocating() {
        // setup, pause, stop and destroy all run before the clock moves, so the fix comes after
        // the page is gone.
        Robolectric.buildActivity(MainActivity.class, new Intent(app(), MainActivity.class)).setup().pause().stop().destroy();
        DevicePlaces.fix();
        // No city gets saved, so SpHelper still returns an empty string.
        assertEquals("", SpHelper.getCityName());
    }

    @Test
    public void refusingToTurnOnLocationSaysSo() {
        locationOn(false);
        MainActivity main = home();
        // left_tv is the declining answer in the same dialog whose right_tv accepts in
        // turnsOnLocationAndSeesTheCity.
        tapInDialog(R.id.left_tv);
        assertEquals("没有定位权限", toast());
        assertEquals("定位中", text(main, R.id.city_name_tv));
    }

    @Test
    public void refusingTheLocationPermissionFailsToLocate() {
        locationNotAllowedYet();
        MainActivity main = home();
        answerPrompt(false);
        // Letting the clock run after the refusal shows that no late fix replaces the failure
        // text.
        DevicePlaces.fix();
        assertEquals("定位失败", text(main, R.id.city_name_tv));

        // The user picks the city instead, and sees its niches.
        click(main.findViewById(R.id.address_ll));
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        // The picked city takes effect only once the main looper idles, so this runs before the
        // label is read.
        ShadowLooper.idleMainLooper();
        assertEquals("杭州市", text(main, R.id.city_name_tv));
        RecyclerView niches = page(main, RecommendNicheFragment.class).findViewById(R.id.recycler);
        assertEquals("寻找服装面料供应商", text(row(niches, 0), R.id.content_tv));
    }

    /** The member taps the banner, a column and the pop-up ad, and opens search and events. */
    @Test
    public void homeFeedOpensBannerColumnsAdSearchAndEvents() throws Exception {
        logIn("13800000001");
        MainActivity main = home();
        View feed = page(main, MeetEachOtherFragment.class);
        // The banner's pages live in a ViewPager found inside the banner view; its first child
        // opens the goods with id 1.
        ViewPager banner = find(feed.findViewById(R.id.banner), ViewPager.class);
        click(banner.getChildAt(0));
        assertEquals(1, shadowOf(main).getNextStartedActivity().getIntExtra("goodsId", 0));

        RecyclerView columns = feed.findViewById(R.id.recycler);
        tapRow(columns, 1);
        assertEquals("http://h5.portal.example/column/2", shadowOf(main).getNextStartedActivity().getStringExtra("path"));

        // The pop-up ad comes 1.5 seconds into the clock; waitFor then keeps checking until its
        // dialog exists and is showing before it is tapped.
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        click(ShadowDialog.getLatestDialog().findViewById(R.id.bg_iv));
        assertEquals(2, shadowOf(main).getNextStartedActivity().getIntExtra("goodsId", 0));

        click(feed.findViewById(R.id.search_tv));
        // The extra is checked as "" rather than as absent; getStringExtra returns null for a
        // missing extra, which would fail here.
        assertEquals("", shadowOf(main).getNextStartedActivity().getStringExtra("name"));
        click(feed.findViewById(R.id.more_ll));
        assertEquals(ActivityActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void columnsNeedALoginAndSomeARealName() {
        // No one is logged in yet, so the first column tap goes to the login screen instead.
        MainActivity main = home();
        RecyclerView columns = page(main, MeetEachOtherFragment.class).findViewById(R.id.recycler);
        tapRow(columns, 0);
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // The second login is a member without real-name verification, which blocks column 1 but
        // not column 0; idling lets the page take in the login before the taps.
        logIn("13700000001");
        ShadowLooper.idleMainLooper();
        tapRow(columns, 1);
        assertEquals("您还没有实名认证,请先完成实名认证", shownInDialog());
        tapRow(columns, 0);
        assertEquals("http://h5.portal.example/column/1", shadowOf(main).getNextStartedActivity().getStringExtra("path"));
    }

    /** The user picks a city without any, and the home lists fall back to Hangzhou's niches and events. */
    @Test
    public void recommendedNichesAndEventsFallBackToHangzhou() {
        logIn("13800000001");
        // Standing on 天一广场 makes the reverse lookup give 宁波市, and the niche list falls back to
        // Hangzhou's records for it.
        DevicePlaces.standAt(29.8700, 121.5500);
        MainActivity main = home();
        DevicePlaces.fix();
        assertEquals("宁波市", text(main, R.id.city_name_tv));
        RecyclerView niches = page(main, RecommendNicheFragment.class).findViewById(R.id.recycler);
        assertEquals("寻找服装面料供应商", text(row(niches, 0), R.id.content_tv));
        click(main.findViewById(R.id.address_ll));
        // Item 0 of the city dialog is a city with no niches; the list still shows Hangzhou's
        // first niche, and tapping it opens businessDetail for id 1.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        ShadowLooper.idleMainLooper();
        assertEquals("寻找服装面料供应商", text(row(niches, 0), R.id.content_tv));
        tapRow(niches, 0);
        assertEquals("businessDetail", opened(main, 1));

        RecyclerView events = page(main, RecommendActivityFragment.class).findViewById(R.id.recycler);
        assertEquals("温商年会", text(row(events, 0), R.id.title_tv));
        tapRow(events, 0);
        assertEquals("activityDetail", opened(main, 1));
    }

    /** At the end of the located city's niches and events, the lists stop there; Hangzhou's next page is not mixed in. */
    @Test
    public void recommendedListsEndWithTheirCity() {
        // Makes twenty copies, ids 2 to 21, of each kind; only ids 2 to 11, ten records, are
        // marked 宁波市, so the other ten would appear only if another city's page were mixed in.
        for (String kind : new String[]{"niches", "activities"}) {
            for (int id = 2; id < 22; id++) {
                JsonObject record = copy(kind, id);
                if (id < 12) record.addProperty("city", "宁波市");
            }
        }
        DevicePlaces.standAt(29.8700, 121.5500);
        MainActivity main = home();
        DevicePlaces.fix();
        for (Class<? extends Fragment> type : Arrays.asList(RecommendNicheFragment.class, RecommendActivityFragment.class)) {
            RecyclerView list = page(main, type).findViewById(R.id.recycler);
            // Scrolling to the end asks for every further page, yet the count stays at the ten 宁波市
            // records.
            scrollToEnd(list);
            assertEquals(10, count(list));
        }
    }

    /**
     * Opens the home screen, taps its search box and returns the search screen that was started.
     */
    private HomeSearchActivity homeSearch() {
        MainActivity main = home();
        click(page(main, MeetEachOtherFragment.class).findViewById(R.id.search_tv));
        return openStarted(main, HomeSearchActivity.class);
    }

    /** The member finds a chamber by keyword and industry, opens it, and narrows by team. */
    @Test
    public void findsAChamberByKeywordIndustryAndTeam() {
        record("chambers", "id", "2").addProperty("check_state", 1);
        logIn("13800000001");
        HomeSearchActivity search = homeSearch();
        View chambers = page(search, SearchBusinessFragment.class);
        RecyclerView list = chambers.findViewById(R.id.recycler);
        // search() idles the looper itself, so the count can be read straight afterwards.
        search(search, chambers, "宁波");
        assertEquals(1, count(list));
        search(search, chambers, "");
        assertEquals(2, count(list));

        click(chambers.findViewById(R.id.industry_ll));
        // Each industry pick opens a fresh popup whose left list holds groups and right list their
        // industries; row 1 then row 0 gives 制造业 and keeps both chambers, while row 2 narrows the
        // list to one.
        tapRow(popup(R.id.left_recycler), 1);
        tapRow(popup(R.id.right_recycler), 0);
        assertEquals("制造业", text(chambers, R.id.industry_tv));
        assertEquals(2, count(list));
        click(chambers.findViewById(R.id.industry_ll));
        tapRow(popup(R.id.left_recycler), 1);
        tapRow(popup(R.id.right_recycler), 2);
        assertEquals("电气机械", text(chambers, R.id.industry_tv));
        assertEquals(1, count(list));
        tapRow(list, 0);
        assertEquals("busCollection", opened(search, 2));

        click(chambers.findViewById(R.id.team_ll));
        ListView teams = openStarted(search, BusinessTeamActivity.class).findViewById(R.id.mList_view);
        // The team is found by rendering each row through the adapter rather than by a fixed
        // position, and performItemClick takes the matching row's position.
        for (int i = 0; i < teams.getAdapter().getCount(); i++) {
            if (text(teams.getAdapter().getView(i, null, teams), R.id.name_tv).equals("温州商帮")) teams.performItemClick(null, i, 0);
        }
        // Idling lets the team choice reach the chamber page, which then finds no chamber under
        // the combined filters.
        ShadowLooper.idleMainLooper();
        assertEquals("温州商帮", text(chambers, R.id.team_tv));
        assertEquals(0, count(list));
    }

    /** A tap on an industry in the home page's row finds that industry's chambers, under its name. */
    @Test
    public void homeIndustryRowFindsItsChambers() {
        MainActivity main = home();
        // The first child of industry_ll holds the row's industry views, and child 1 is 服务业.
        ViewGroup industries = (ViewGroup) ((ViewGroup) page(main, MeetEachOtherFragment.class).findViewById(R.id.industry_ll)).getChildAt(0);
        click(industries.getChildAt(1));
        View chambers = page(openStarted(main, HomeSearchActivity.class), SearchBusinessFragment.class);
        assertEquals("服务业", text(chambers, R.id.industry_tv));
        assertEquals("杭州温州商会", text(row(chambers.findViewById(R.id.recycler), 0), R.id.name_tv));
    }

    /** The member finds a service by region, province and city, and opens it. */
    @Test
    public void findsAServiceByRegionAndCity() {
        // The second service is a deep copy of service 1 that differs only in id and city, so the
        // city filter below drops it.
        JsonObject other = record("business_services", "id", "1").deepCopy();
        other.addProperty("id", 2);
        other.addProperty("city_id", 330200);
        server.records("business_services").add(other);
        logIn("13800000001");
        HomeSearchActivity search = homeSearch();
        ((ViewPager) search.findViewById(R.id.vp)).setCurrentItem(1);
        View services = page(search, SearchBusinessServiceFragment.class);
        RecyclerView list = services.findViewById(R.id.recycler);
        // Both services show before any filter is applied.
        assertEquals(2, count(list));

        click(services.findViewById(R.id.area_ll));
        tapRow(popup(R.id.left_recycler), 1);
        // The three lists are region, province and city; row 1 in each gives 华东 and 杭州市 and leaves
        // only service 1.
        tapRow(popup(R.id.center_recycler), 1);
        tapRow(popup(R.id.right_recycler), 1);
        assertEquals("华东", text(services, R.id.area_tv));
        assertEquals("杭州市", text(services, R.id.city_tv));
        assertEquals(1, count(list));
        tapRow(list, 0);
        assertEquals("preferential", opened(search, 1));
    }

    /** The service search keeps the last ten words typed, a blank search none; a search starts at the first page. */
    @Test
    public void serviceSearchKeepsTheLastTenWords() {
        // Ten copies named 代办注册, ids 2 to 11, make eleven services, one more than the first page
        // shows.
        for (int id = 2; id <= 11; id++) {
            JsonObject more = record("business_services", "id", "1").deepCopy();
            more.addProperty("id", id);
            more.addProperty("goods_name", "代办注册");
            server.records("business_services").add(more);
        }
        logIn("13800000001");
        MainActivity main = home();
        ((ViewPager) main.findViewById(R.id.vp)).setCurrentItem(3);
        ShadowLooper.idleMainLooper();
        click(page(main, GovernmentServiceFragment.class).findViewById(R.id.business_service_ll));
        Intent started = shadowOf(main).getNextStartedActivity();
        SearchBusinessServiceActivity first = open(SearchBusinessServiceActivity.class, started);
        View box = first.getWindow().getDecorView();
        // A blank search of two spaces still lists everything but is not saved as a word.
        search(first, box, "  ");
        RecyclerView found = first.findViewById(R.id.recycler);
        assertEquals(10, count(found));
        // Asking for row 10, past the first ten, loads the second page, and idling then adds the
        // eleventh row.
        row(found, 10);
        ShadowLooper.idleMainLooper();
        assertEquals(11, count(found));
        assertTrue(SpHelper.getBusinessServiceSearchWords().isEmpty());

        // Eleven searches, 服务0 to 服务9 and then 代理, are one more than the history keeps, so 服务0,
        // the oldest, is dropped.
        for (int i = 0; i < 10; i++) search(first, box, "服务" + i);
        search(first, box, "代理");
        assertEquals(1, count(found));
        // A second screen opened from the same intent reads the saved words oldest first, so chip
        // 0 is 服务1 and chip 9 is 代理.
        SearchBusinessServiceActivity again = open(SearchBusinessServiceActivity.class, started);
        ViewGroup chips = again.findViewById(R.id.history_box);
        assertEquals(10, chips.getChildCount());
        assertEquals("服务1", ((TextView) chips.getChildAt(0)).getText().toString());
        // Tapping a chip fills the box and searches it, listing 代理记账 first.
        click(chips.getChildAt(9));
        assertEquals("代理", ((EditText) again.findViewById(R.id.edit)).getText().toString());
        assertEquals("代理记账", text(row(again.findViewById(R.id.recycler), 0), R.id.name_tv));
    }
}
