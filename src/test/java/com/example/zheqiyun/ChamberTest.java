/*
 * Robolectric tests for the chamber screens, run against the loopback backend that BackendTest
 * resets before each test. The screens covered are chamber info editing, the industry picker in
 * both modes, the member list with its rights checks, adding a member by hand and importing from
 * the address book. Most tests log in as a seeded member, open a screen with the intent extras it
 * reads, and drive its views through the base class helpers. They then check three things: toasts,
 * on-screen text and the records the server stored. DevicePlaces, DeviceImages and DeviceContacts
 * stand in for the phone's location, gallery and contacts.
 */
package com.example.zheqiyun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.example.zheqiyun.event.EventClass;
import com.example.zheqiyun.view.activity.AddMemberActivity;
import com.example.zheqiyun.view.activity.BusinessMsgActivity;
import com.example.zheqiyun.view.activity.IndustryActivity;
import com.example.zheqiyun.view.activity.IntelligenceActivity;
import com.example.zheqiyun.view.activity.MapActivity;
import com.example.zheqiyun.view.activity.MemberImportActivity;
import com.example.zheqiyun.view.activity.MemberListActivity;
import com.google.gson.JsonObject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

public class ChamberTest extends BackendTest {

    /**
     * record() compares the field's string form, so the numeric id of the seeded chamber matches
     * "1".
     */
    private static JsonObject chamber() {
        return record("chambers", "id", "1");
    }

    /**
     * Logs in before the screen opens so its requests run as that member; the id extra 1 picks the
     * chamber that chamber() reads back.
     */
    private BusinessMsgActivity chamberInfo() {
        logIn("13800000001");
        return open(BusinessMsgActivity.class, new Intent(RuntimeEnvironment.getApplication(), BusinessMsgActivity.class).putExtra("id", 1));
    }

    /**
     * Relies on the click before it having opened the edit sheet, since it writes into whichever
     * dialog was shown last and then taps its confirm button.
     */
    private static void typeInSheet(String text) {
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.ed)).setText(text);
        tapInDialog(R.id.edit_btn);
    }

    /** A finger's tap on the view, for views that answer touches rather than clicks. */
    private static void tap(View view) {
        // Both events share one down time and hit the view's centre as measured; the up comes 80
        // ms after the down, so the pair reads as one short tap.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, view.getWidth() / 2f, view.getHeight() / 2f, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 80, MotionEvent.ACTION_UP, view.getWidth() / 2f, view.getHeight() / 2f, 0));
    }

    /**
     * The DevicePlaces shadow makes the map step below see only the places and position the test
     * sets on it.
     */
    @Test
    @Config(shadows = DevicePlaces.class)
    public void editsAndSavesTheChamberInfo() throws Exception {
        // Puts one image in the device gallery so the picker's first row is this logo.
        DeviceImages.add("logo.png");
        BusinessMsgActivity info = chamberInfo();
        // Both texts come from the seed chamber: two industries and one consulting phone.
        assertEquals("服装鞋帽,餐饮", text(info, R.id.industry_tv));
        assertEquals("当前1个职能咨询", text(info, R.id.intelligence_phone_tv));

        // The picked logo uploads in the background; the wait before saving lets that upload
        // finish.
        click(info.findViewById(R.id.logo_rl));
        pickNewestImage(info);
        click(info.findViewById(R.id.email_edit_tv));
        typeInSheet("hz@example.com");
        // The seed chamber already has 服装, so adding 电器 gives two, as both the label and the
        // stored ["服装","电器"] show.
        click(info.findViewById(R.id.property_add_tv));
        typeInSheet("电器");
        assertEquals("产业(2)个", text(info, R.id.property_tv));
        // Flipping this switch is what the stored is_hide of 1 checks at the end.
        tap(info.findViewById(R.id.switch_btn));

        // Row 1 of each side adds 物流 to the two chosen industries; the stored list then has three
        // ids, [11,21,22].
        click(info.findViewById(R.id.industry_rl));
        IndustryActivity industry = openStarted(info, IndustryActivity.class);
        RecyclerView parents = industry.findViewById(R.id.left_recycler);
        row(parents, 1).performClick();
        row(industry.findViewById(R.id.right_recycler), 1).performClick();
        click(industry.findViewById(R.id.right_tv));
        assertTrue(industry.isFinishing());
        assertEquals("服装鞋帽,餐饮,物流", text(info, R.id.industry_tv));

        click(info.findViewById(R.id.phone_edit_tv));
        typeInSheet("0571-88000009");
        // Opens the intro for inline editing; the right_tv tap that follows confirms it, as
        // intro_tv shows, and the screen stays open for more edits.
        click(info.findViewById(R.id.intro_edit_tv));
        ((EditText) info.findViewById(R.id.intro_ed)).setText("温州人在杭州的家");
        click(info.findViewById(R.id.right_tv));
        assertEquals("温州人在杭州的家", text(info, R.id.intro_tv));

        // Clearing the places first leaves the one added place as row 0 of the map list. Granting
        // the permissions beforehand keeps the location tap from raising a prompt.
        DevicePlaces.places.clear();
        DevicePlaces.add("黄龙体育中心", "黄龙路1号", 30.2690, 120.1300, "浙江省", "杭州市", "西湖区");
        DevicePlaces.standAt(30.2690, 120.1300);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(info.findViewById(R.id.location_rl));
        MapActivity map = openStarted(info, MapActivity.class);
        // The position fix is delivered only after the map screen is open, so the screen is
        // listening when it arrives.
        DevicePlaces.fix();
        row(map.findViewById(R.id.recycler), 0).performClick();
        // Picking a place fills the address field with the place name, not its street.
        assertEquals("黄龙体育中心", ((EditText) info.findViewById(R.id.address_ed)).getText().toString());

        click(info.findViewById(R.id.intelligence_phone_edit_tv));
        IntelligenceActivity phones = openStarted(info, IntelligenceActivity.class);
        // Deleting the only phone and confirming brings the count to zero; the stored
        // intelligence_phone array is then empty.
        row(phones.findViewById(R.id.recycler), 0).findViewById(R.id.del_iv).performClick();
        click(phones.findViewById(R.id.right_tv));
        assertEquals("当前0个职能咨询", text(info, R.id.intelligence_phone_tv));

        // Saving before the upload ends would store an empty logo. The wait polls every 20 ms for
        // up to 500 rounds.
        waitFor(() -> !info.logo().isEmpty());
        click(info.findViewById(R.id.right_tv));
        assertTrue(info.isFinishing());
        JsonObject stored = chamber();
        assertEquals("hz@example.com", stored.get("email").getAsString());
        assertEquals("[\"服装\",\"电器\"]", stored.get("property").toString());
        assertEquals("[11,21,22]", stored.get("industry").toString());
        assertEquals(0, stored.getAsJsonArray("intelligence_phone").size());
        assertEquals(1, stored.get("is_hide").getAsInt());
        assertEquals("0571-88000009", stored.get("phone").getAsString());
        assertEquals("温州人在杭州的家", stored.get("intro").getAsString());
        assertEquals("黄龙体育中心", stored.get("address").getAsString());
        // The place latitude 30.2690 is stored as its shortest decimal form, "30.269".
        assertEquals("30.269", stored.get("lat").getAsString());
        // The stored logo name must name a file the server really received.
        assertTrue(server.hasFile(stored.get("logo").getAsString()));
    }

    /**
     * An email with nothing after the @ is refused with a toast, and the sheet stays open for a
     * retry.
     */
    @Test
    public void chamberInfoRefusesABadEmailAndAnEmptyAddress() {
        BusinessMsgActivity info = chamberInfo();
        click(info.findViewById(R.id.email_edit_tv));
        typeInSheet("hz@");
        assertEquals("请输入正确的邮箱", toast());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        ((EditText) info.findViewById(R.id.address_ed)).setText(" ");
        click(info.findViewById(R.id.right_tv));
        assertEquals("地址不能为空", toast());
        assertEquals("文三路100号", chamber().get("address").getAsString());
    }

    /**
     * isCreate picks multi-select mode; the empty topBean list means nothing starts selected.
     */
    private IndustryActivity industryPicker(boolean isCreate) {
        logIn("13800000001");
        return open(IndustryActivity.class, new Intent(RuntimeEnvironment.getApplication(), IndustryActivity.class)
                .putExtra("isCreate", isCreate).putExtra("topBean", new ArrayList<>()));
    }

    /**
     * Confirming with nothing chosen is refused, and the picker stays open.
     */
    @Test
    public void industryPickerTakesAtMostSixAndNotNone() {
        IndustryActivity picker = industryPicker(true);
        click(picker.findViewById(R.id.right_tv));
        assertEquals("请选择行业", toast());
        assertFalse(picker.isFinishing());

        RecyclerView parents = picker.findViewById(R.id.left_recycler);
        RecyclerView children = picker.findViewById(R.id.right_recycler);
        // Taps every child of the first three parents and then one more. The selected list stays
        // at six, which shows that six is the cap.
        for (int parent = 0; parent < 3; parent++) {
            row(parents, parent).performClick();
            for (int child = 0; child < children.getAdapter().getItemCount(); child++) row(children, child).performClick();
        }
        row(children, 0).performClick();
        assertEquals(6, count(picker.findViewById(R.id.top_recycler)));
    }

    public static class SinglePick {
        EventClass.IndustrySingleEvent picked;

        @Subscribe
        public void onPick(EventClass.IndustrySingleEvent event) {
            picked = event;
        }
    }

    /**
     * With isCreate false, one child tap picks, posts the event and closes the picker. The
     * subscriber is unregistered before the asserts so the shared default bus does not keep it for
     * later tests.
     */
    @Test
    public void singleIndustryPickReturnsAtOnce() {
        SinglePick asker = new SinglePick();
        EventBus.getDefault().register(asker);
        IndustryActivity picker = industryPicker(false);
        // Parent row 2 is the third parent, so the picked child reports parent_industry_id 3.
        row(picker.findViewById(R.id.left_recycler), 2).performClick();
        row(picker.findViewById(R.id.right_recycler), 0).performClick();
        EventBus.getDefault().unregister(asker);
        assertEquals("茶叶", asker.picked.name);
        assertEquals(3, asker.picked.parent_industry_id);
        assertTrue(picker.isFinishing());
    }

    /**
     * memberType is the signed-in member's role passed to the list; id 1 is the seeded chamber.
     */
    private MemberListActivity members(String mobile, int memberType) {
        logIn(mobile);
        return open(MemberListActivity.class, new Intent(RuntimeEnvironment.getApplication(), MemberListActivity.class)
                .putExtra("id", 1).putExtra("memberType", memberType));
    }

    @Test
    public void listsAndDeletesMembers() {
        MemberListActivity list = members("13800000001", 1);
        RecyclerView managers = list.findViewById(R.id.add_business_manager_recycler);
        RecyclerView plain = list.findViewById(R.id.add_business_user_recycler);
        // Managers and plain members are two lists; 王五 is the only plain member and has mobile
        // 13900000003.
        assertEquals("李四", text(row(managers, 1), R.id.name_tv));
        assertEquals("王五", text(row(plain, 0), R.id.name_tv));

        // Deleting asks for confirmation; right_tv confirms and removes the member's record and
        // row.
        row(plain, 0).findViewById(R.id.del_iv).performClick();
        tapInDialog(R.id.right_tv);
        assertNull(record("members", "mobile", "13900000003"));
        assertEquals(0, count(plain));
    }

    /**
     * The plain member 王五 logs in with type 3. Adding, editing, deleting directly and deleting
     * after confirming each end in the no-rights toast, and his stored type stays 3.
     */
    @Test
    public void aMemberWithoutTheRightCannotManage() {
        MemberListActivity list = members("13900000003", 3);
        click(list.findViewById(R.id.add_business_manager_ll));
        assertEquals("您没有权限", toast());
        row(list.findViewById(R.id.add_business_manager_recycler), 1).findViewById(R.id.edit_iv).performClick();
        assertEquals("您没有权限", toast());

        row(list.findViewById(R.id.add_business_manager_recycler), 1).findViewById(R.id.del_iv).performClick();
        assertEquals("您没有权限", toast());
        row(list.findViewById(R.id.add_business_user_recycler), 0).findViewById(R.id.del_iv).performClick();
        tapInDialog(R.id.right_tv);
        assertEquals("您没有权限", toast());
        assertEquals(3, record("members", "mobile", "13900000003").get("type").getAsInt());
    }

    @Test
    public void addsAndEditsAMemberByHand() {
        MemberListActivity list = members("13800000001", 1);
        // Opening the plain-member section first makes the new member a plain one, stored with
        // type 3.
        click(list.findViewById(R.id.add_business_user_ll));
        click(list.findViewById(R.id.add_tv));
        AddMemberActivity add = openStarted(list, AddMemberActivity.class);
        ((EditText) add.findViewById(R.id.mobile_ed)).setText("13700000007");
        // A mobile alone is not enough; the save is refused until a name is typed.
        click(add.findViewById(R.id.save_btn));
        assertEquals("请输入姓名", toast());
        ((EditText) add.findViewById(R.id.name_ed)).setText("孙七");
        click(add.findViewById(R.id.save_btn));
        assertTrue(add.isFinishing());
        assertEquals(3, record("members", "mobile", "13700000007").get("type").getAsInt());

        // Manager row 1 is 李四 with mobile 13900000002; in edit mode the mobile is locked.
        row(list.findViewById(R.id.add_business_manager_recycler), 1).findViewById(R.id.edit_iv).performClick();
        AddMemberActivity edit = openStarted(list, AddMemberActivity.class);
        assertFalse(edit.findViewById(R.id.mobile_ed).isEnabled());
        ((EditText) edit.findViewById(R.id.name_ed)).setText("李四四");
        // Tapping member_tv turns the manager into a plain member, which the stored type 3
        // confirms.
        click(edit.findViewById(R.id.member_tv));
        click(edit.findViewById(R.id.save_btn));
        JsonObject edited = record("members", "mobile", "13900000002");
        assertEquals("李四四", edited.get("remark").getAsString());
        assertEquals(3, edited.get("type").getAsInt());
    }

    /** The phone's address book. */
    public static class DeviceContacts extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            MatrixCursor contacts = new MatrixCursor(projection);
            for (String[] contact : new String[][]{{"周八", "137 0000 0008"}, {"赵六", "13700000006"}, {"Anna", "13700000009"}}) {
                // The column order follows the projection: when the number is asked for first, the
                // row is given as number then name, otherwise as name then number.
                contacts.addRow(projection[0].equals(ContactsContract.CommonDataKinds.Phone.NUMBER) ? new Object[]{contact[1], contact[0]} : contact);
            }
            return contacts;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    @Test
    public void importsContactsFoundByPinyin() {
        // Registering the provider under the contacts authority routes the app's contact queries
        // here. Granting READ_CONTACTS first avoids a permission prompt.
        Robolectric.setupContentProvider(DeviceContacts.class, ContactsContract.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        MemberListActivity list = members("13800000001", 1);
        click(list.findViewById(R.id.add_business_user_ll));
        click(list.findViewById(R.id.input_tv));
        MemberImportActivity contacts = openStarted(list, MemberImportActivity.class);
        ListView rows = contacts.findViewById(R.id.country_lvcountry);
        // The rows are grouped by initial letter, so Anna opens the list under the A heading.
        assertEquals("A", text(rows.getAdapter().getView(0, null, rows), R.id.catalog));
        assertEquals("赵六", text(rows.getAdapter().getView(2, null, rows), R.id.name_tv));

        // Confirming before choosing anyone is refused with a toast.
        click(contacts.findViewById(R.id.right_tv));
        assertEquals("请选择联系人", toast());

        // Anna is chosen before the filter. Her choice survives the filter and she is imported
        // too, as the last check shows.
        rows.performItemClick(null, 0, 0);
        ((EditText) contacts.findViewById(R.id.filter_edit)).setText("zhao");
        assertEquals(1, rows.getAdapter().getCount());
        rows.performItemClick(null, 0, 0);
        click(contacts.findViewById(R.id.right_tv));
        assertTrue(contacts.isFinishing());
        JsonObject imported = record("members", "mobile", "13700000006");
        assertEquals("赵六", imported.get("remark").getAsString());
        assertEquals(3, imported.get("type").getAsInt());
        // 周八 was never chosen, so no member has that remark.
        assertNull(record("members", "remark", "周八"));
        assertEquals("Anna", record("members", "mobile", "13700000009").get("remark").getAsString());
    }
}
