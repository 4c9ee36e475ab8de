/*
 * Robolectric tests that drive the address list, address edit and map screens against the backend
 * fake that BackendTest provides through server, record and logIn. Before each test, DevicePlaces
 * is filled with four fixed places and the location and storage permissions are granted. A Catcher
 * is also registered on the default EventBus to keep the last address or location event posted.
 * The catcher is unregistered in resetSchedulers before the parent's own reset runs.
 */
package com.example.zheqiyun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;
import android.widget.EditText;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.zheqiyun.event.EventClass;
import com.example.zheqiyun.view.activity.AddressEditActivity;
import com.example.zheqiyun.view.activity.AddressListActivity;
import com.example.zheqiyun.view.activity.MapActivity;
import com.google.gson.JsonObject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * Robolectric uses the DevicePlaces shadow for every test in this class.
 */
@Config(shadows = DevicePlaces.class)
public class AddressTest extends BackendTest {
    /**
     * Keeps only the latest event of either type. JUnit makes a new test instance for each test,
     * so event starts null in every test.
     */
    public static class Catcher {
        Object event;

        @Subscribe
        public void onAddress(EventClass.AddressSelectEvent event) {
            this.event = event;
        }

        @Subscribe
        public void onLocation(EventClass.LocationEvent event) {
            this.event = event;
        }
    }

    private final Catcher catcher = new Catcher();

    @Before
    public void placeTheDevice() {
        // places is static, so it is cleared first or places from an earlier test would carry
        // over.
        DevicePlaces.places.clear();
        // Three of the places are in Hangzhou (two in 西湖区 and one in 余杭区), and one is in Shanghai.
        // Three names contain 西溪, and two of those are in Hangzhou. The search test depends on
        // that.
        DevicePlaces.add("西溪湿地", "天目山路518号", 30.2700, 120.0700, "浙江省", "杭州市", "西湖区");
        DevicePlaces.add("黄龙体育中心", "黄龙路1号", 30.2690, 120.1300, "浙江省", "杭州市", "西湖区");
        DevicePlaces.add("西溪印象城", "五常大道1号", 30.2800, 120.0200, "浙江省", "杭州市", "余杭区");
        DevicePlaces.add("西溪路", "西溪路1号", 31.2300, 121.4700, "上海市", "上海市", "黄浦区");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The default EventBus is process-wide, so registration is paired with the unregister in
        // resetSchedulers.
        EventBus.getDefault().register(catcher);
    }

    @Override
    public void resetSchedulers() {
        // Unregisters first so this test's catcher cannot receive events posted by the next test.
        EventBus.getDefault().unregister(catcher);
        super.resetSchedulers();
    }

    private static ActivityController<AddressListActivity> addresses(Intent intent) {
        // Logs in as the user whose two stored addresses the list tests expect, then setup() takes
        // the activity through create, start and resume.
        logIn("13800000001");
        return Robolectric.buildActivity(AddressListActivity.class, intent).setup();
    }

    @Test
    public void orderScreenPicksAnAddressFromTheList() {
        AddressListActivity list = addresses(new Intent(RuntimeEnvironment.getApplication(), AddressListActivity.class)).get();
        RecyclerView recycler = list.findViewById(R.id.recycler);
        // Row 0's address text is province, city, district and street joined by single spaces.
        assertEquals(2, count(recycler));
        assertEquals("浙江省 杭州市 西湖区 文三路90号", text(row(recycler, 0), R.id.address_tv));
        assertEquals("张三 13800000001", text(row(recycler, 1), R.id.info_tv));

        // Without an isSelect extra, tapping a row posts AddressSelectEvent with that row's
        // address and closes the screen.
        recycler.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals("江南大道588号", ((EventClass.AddressSelectEvent) catcher.event).addressBean.getAddress());
        assertTrue(list.isFinishing());
    }

    @Test
    public void managingAddressesPicksNoneAndPagesThroughThem() {
        // Adds ten copies of record 2 with ids 10 to 19, giving 12 addresses, which is more than
        // the first page of 10.
        for (int i = 0; i < 10; i++) {
            JsonObject address = record("addresses", "id", "2").deepCopy();
            address.addProperty("id", 10 + i);
            server.records("addresses").add(address);
        }
        // With isSelect set to true, a tap posts no event and leaves the screen open.
        AddressListActivity list = addresses(new Intent(RuntimeEnvironment.getApplication(), AddressListActivity.class).putExtra("isSelect", true)).get();
        RecyclerView recycler = list.findViewById(R.id.recycler);
        recycler.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertNull(catcher.event);
        assertFalse(list.isFinishing());

        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) recycler.getAdapter();
        assertEquals(10, adapter.getData().size());
        // Scrolling to position 10 and laying out binds the load-more footer. Idling the looper
        // then delivers page 1, which adds the last 2 addresses.
        recycler.scrollToPosition(10);
        recycler.layout(0, 0, 1080, 1920);
        ShadowLooper.idleMainLooper();
        assertEquals(12, adapter.getData().size());
        // Row 11 is the last address. Splitting on spaces and taking index 3 picks the street, the
        // fourth part after province, city and district.
        assertEquals("江南大道588号", text(row(recycler, 11), R.id.address_tv).split(" ")[3]);
    }

    @Test
    public void addsAnAddressPickedOnTheMapThenEditsAndDeletesIt() {
        ActivityController<AddressListActivity> screen = addresses(new Intent(RuntimeEnvironment.getApplication(), AddressListActivity.class));
        AddressListActivity list = screen.get();
        list.findViewById(R.id.right_tv).performClick();
        AddressEditActivity edit = Robolectric.buildActivity(AddressEditActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();

        // The standAt point is 0.0001 degrees from 西溪湿地, which is why that place is expected in
        // the first row around.
        DevicePlaces.standAt(30.2701, 120.0701);
        edit.findViewById(R.id.address_tv).performClick();
        MapActivity map = Robolectric.buildActivity(MapActivity.class, shadowOf(edit).getNextStartedActivity()).setup().get();
        DevicePlaces.fix();
        RecyclerView around = map.findViewById(R.id.recycler);
        assertEquals("西溪湿地", text(row(around, 0), R.id.title_tv));
        around.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertTrue(map.isFinishing());
        // The picked place fills in only province, city and district; the door number is typed
        // separately.
        assertEquals("浙江省 杭州市 西湖区", text(edit, R.id.address_tv));

        ((EditText) edit.findViewById(R.id.door_num_ed)).setText("5号楼301");
        ((EditText) edit.findViewById(R.id.name_ed)).setText("李四");
        ((EditText) edit.findViewById(R.id.mobile_ed)).setText("13900000003");
        ((CheckBox) edit.findViewById(R.id.default_check)).setChecked(true);
        edit.findViewById(R.id.btn).performClick();
        assertTrue(edit.isFinishing());
        JsonObject added = record("addresses", "address", "5号楼301");
        // Saving with the default box checked makes the new address the default, and address 1
        // loses its default flag, so one default remains.
        assertEquals(1, added.get("is_default").getAsInt());
        assertEquals(0, record("addresses", "id", "1").get("is_default").getAsInt());

        // Stopping and resuming the list screen makes it show the saved address, which is expected
        // at the top.
        screen.pause().stop().restart().start().resume();
        RecyclerView recycler = list.findViewById(R.id.recycler);
        assertEquals("李四 13900000003", text(row(recycler, 0), R.id.info_tv));

        // The row's edit icon opens the edit screen filled from that address; the editing intent
        // is kept to reopen the same address later.
        recycler.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.edit_iv).performClick();
        Intent editing = shadowOf(list).getNextStartedActivity();
        edit = Robolectric.buildActivity(AddressEditActivity.class, editing).setup().get();
        assertEquals("5号楼301", ((EditText) edit.findViewById(R.id.door_num_ed)).getText().toString());
        ((EditText) edit.findViewById(R.id.door_num_ed)).setText("6号楼101");
        edit.findViewById(R.id.btn).performClick();
        // The assertion reads the same stored JsonObject that record returned earlier, so it sees
        // the backend change the record in place.
        assertEquals("6号楼101", added.get("address").getAsString());

        edit = Robolectric.buildActivity(AddressEditActivity.class, editing).setup().get();
        edit.findViewById(R.id.right_tv).performClick();
        // Deleting asks for confirmation first; the looper is idled so the delete completes before
        // the record is checked.
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(edit.isFinishing());
        assertNull(record("addresses", "address", "6号楼101"));
    }

    @Test
    public void addressNeedsItsDoorNumberAndAGoodPhone() {
        logIn("13800000001");
        AddressEditActivity edit = Robolectric.buildActivity(AddressEditActivity.class).setup().get();
        ((EditText) edit.findViewById(R.id.name_ed)).setText("李四");
        ((EditText) edit.findViewById(R.id.mobile_ed)).setText("13900000003");
        edit.findViewById(R.id.btn).performClick();
        // The door number is checked before the phone, so this save stops at the door number.
        assertEquals("请输入门牌号!", toast());

        ((EditText) edit.findViewById(R.id.door_num_ed)).setText("5号楼301");
        ((EditText) edit.findViewById(R.id.mobile_ed)).setText("139");
        edit.findViewById(R.id.btn).performClick();
        // "139" is too short and is rejected with the phone format message.
        assertEquals("手机号格式错误", toast());
        assertFalse(edit.isFinishing());
        // Neither attempt saves anything, so the two stored addresses are all that remain.
        assertEquals(2, server.records("addresses").size());
    }

    @Test
    public void searchesPlacesInTheLocatedCity() {
        DevicePlaces.standAt(30.2701, 120.0701);
        MapActivity map = Robolectric.buildActivity(MapActivity.class).setup().get();
        DevicePlaces.fix();
        // The city label comes from the located position, which is in Hangzhou.
        assertEquals("杭州市", text(map, R.id.city_name_tv));

        ((EditText) map.findViewById(R.id.ed)).setText("西溪");
        // Idling delivers the search results for the typed text.
        ShadowLooper.idleMainLooper();
        RecyclerView found = map.findViewById(R.id.search_recycler);
        // Only the two Hangzhou places that contain 西溪 are listed; 西溪路 is in Shanghai and is left
        // out.
        assertEquals(2, found.getAdapter().getItemCount());
        assertEquals("西溪印象城", text(row(found, 1), R.id.title_tv));
        found.findViewHolderForAdapterPosition(1).itemView.performClick();
        EventClass.LocationEvent picked = (EventClass.LocationEvent) catcher.event;
        assertEquals("西溪印象城", picked.address);
        assertEquals("余杭区", picked.districtName);
        // The latitude 30.2800 comes back as the text "30.28".
        assertEquals("30.28", picked.latitude);
        assertTrue(map.isFinishing());
    }

    @Test
    public void mapSaysWhenThereIsNoFix() {
        MapActivity map = Robolectric.buildActivity(MapActivity.class).setup().get();
        DevicePlaces.fix();
        // This test makes no standAt call, so the map gets no position and its city label shows
        // 定位失败!.
        assertEquals("定位失败!", text(map, R.id.city_name_tv));
    }
}
