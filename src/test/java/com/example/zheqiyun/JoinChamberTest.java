/*
 * Drives the screens for joining or creating a chamber of commerce, re-certifying a refused
 * chamber, sharing its QR code and reviewing join applications. Each test logs a seeded mobile in,
 * taps through the screens in the order a user would, and picks up each screen another one
 * started. It then checks both the screen and the records the backend holds afterwards, so record
 * assertions always follow the taps that write them. The QR save tests clear the Rx scheduler
 * hooks and then poll with waitFor instead of asserting straight after the tap.
 */
package com.example.zheqiyun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.provider.ContactsContract;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ListView;

import com.example.zheqiyun.view.activity.AddBusinessActivity;
import com.example.zheqiyun.view.activity.AddMemberActivity;
import com.example.zheqiyun.view.activity.ApplyActivity;
import com.example.zheqiyun.view.activity.BusinessQrActivity;
import com.example.zheqiyun.view.activity.BusinessTeamActivity;
import com.example.zheqiyun.view.activity.CreateBusinessActivity;
import com.example.zheqiyun.view.activity.IndustryActivity;
import com.example.zheqiyun.view.activity.MapActivity;
import com.example.zheqiyun.view.activity.MemberImportActivity;
import com.example.zheqiyun.view.activity.ScanActivity;
import com.example.zheqiyun.view.fragment.ApplyCompleteFragment;
import com.example.zheqiyun.view.fragment.ApplyWaitFragment;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import qrscan.QrScanner;

public class JoinChamberTest extends BackendTest {

    /**
     * Logs the mobile in, opens the join screen with state 0 and taps join_tv. That leaves the
     * screen where the tests find the number field, the scan icon and the create entry, so every
     * join test starts from here.
     */
    private AddBusinessActivity joinScreen(String mobile) {
        logIn(mobile);
        AddBusinessActivity join = open(AddBusinessActivity.class, new Intent(RuntimeEnvironment.getApplication(), AddBusinessActivity.class).putExtra("state", 0));
        click(join.findViewById(R.id.join_tv));
        return join;
    }

    /**
     * Returns the backend's application for a mobile, or null once none exists; the cancel test
     * relies on the null.
     */
    private static JsonObject application(String mobile) {
        return record("applications", "mobile", mobile);
    }

    @Test
    public void joinsByTypedNumberThenCancels() {
        AddBusinessActivity join = joinScreen("13600000001");
        // An empty number is refused on the screen with a prompt to enter one. The next try uses a
        // number for which the backend answers that it does not exist.
        click(join.findViewById(R.id.apply_tv));
        assertEquals("请输入商户编号", toast());
        ((EditText) join.findViewById(R.id.ed)).setText("100002");
        click(join.findViewById(R.id.apply_tv));
        assertEquals("商户编号不存在", toast());

        ((EditText) join.findViewById(R.id.ed)).setText("100001");
        // With an existing number the backend stores an application in state 0, and the screen
        // swaps apply for the cancel button.
        click(join.findViewById(R.id.apply_tv));
        assertEquals(0, application("13600000001").get("state").getAsInt());
        assertTrue(join.findViewById(R.id.cancel_tv).isShown());

        // Cancelling removes the application record outright, so the lookup returns null, and the
        // join entry shows again.
        click(join.findViewById(R.id.cancel_tv));
        assertNull(application("13600000001"));
        assertTrue(join.findViewById(R.id.join_tv).isShown());
    }

    @Test
    public void joinsByScannedNumber() {
        AddBusinessActivity join = joinScreen("13600000001");
        click(join.findViewById(R.id.scan_iv));
        // The scan screen is the one the join screen started. holdUp hands it the code, and idling
        // the main looper delivers the result back.
        ScanActivity scan = openStarted(join, ScanActivity.class);
        QrScanner.holdUp("100001");
        ShadowLooper.idleMainLooper();
        // A scanned number fills the field and applies straight away, with no tap on apply_tv. The
        // stored application already points at chamber 1.
        assertTrue(scan.isFinishing());
        assertEquals("100001", ((EditText) join.findViewById(R.id.ed)).getText().toString());
        assertEquals(1, application("13600000001").get("business_id").getAsInt());
        assertTrue(join.findViewById(R.id.cancel_tv).isShown());
    }

    @Test
    @Config(shadows = DevicePlaces.class)
    public void createsAChamberThatGoesIntoReview() throws Exception {
        // Puts an image on the device so that the licence picker later has a newest image to pick.
        DeviceImages.add("licence.png");
        AddBusinessActivity join = joinScreen("13600000002");
        // Submitting an empty form is refused first with a prompt for the chamber name.
        click(join.findViewById(R.id.create_tv));
        CreateBusinessActivity create = openStarted(join, CreateBusinessActivity.class);
        click(create.findViewById(R.id.submit_tv));
        assertEquals("请输入商会名", toast());

        ((EditText) create.findViewById(R.id.name_ed)).setText("上海温州商会");
        click(create.findViewById(R.id.industry_rl));
        IndustryActivity industry = openStarted(create, IndustryActivity.class);
        // Picks the first industry group and its first entry, then confirms; the chamber is later
        // stored with industry [11] from this pick.
        row(industry.findViewById(R.id.left_recycler), 0).performClick();
        row(industry.findViewById(R.id.right_recycler), 0).performClick();
        click(industry.findViewById(R.id.right_tv));

        // The places list is static, so it is cleared before one place is registered at the spot
        // the device stands on. The map's first row is then that place, and the chamber's province
        // comes out as 上海市.
        DevicePlaces.places.clear();
        DevicePlaces.add("人民广场", "人民大道1号", 31.2300, 121.4700, "上海市", "上海市", "黄浦区");
        DevicePlaces.standAt(31.2300, 121.4700);
        // Granted before the map opens, so the flow goes on without waiting on a permission
        // prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(create.findViewById(R.id.location_rl));
        MapActivity map = openStarted(create, MapActivity.class);
        // The fix is delivered only once the map screen exists. Picking the first place row then
        // fills the form's location.
        DevicePlaces.fix();
        row(map.findViewById(R.id.recycler), 0).performClick();

        click(create.findViewById(R.id.team_rl));
        BusinessTeamActivity teams = openStarted(create, BusinessTeamActivity.class);
        ListView list = teams.findViewById(R.id.mList_view);
        // The team list is grouped under letter headers, and the first row's header is C. Tapping
        // that row closes the list and shows its team on the form; the chamber later stores that
        // team as team_id 3.
        assertEquals("C", text(list.getAdapter().getView(0, null, list), R.id.catalog));
        list.performItemClick(null, 0, 0);
        assertTrue(teams.isFinishing());
        assertEquals("潮汕商帮", text(create, R.id.team_tv));

        ((EditText) create.findViewById(R.id.code_ed)).setText("91310000MA1XXXXX3C");
        click(create.findViewById(R.id.license_iv));
        pickNewestImage(create);

        // Adds one manager by name and mobile, so the form counts 1. After submit that mobile is
        // stored as a type 2 member.
        click(create.findViewById(R.id.create_business_manager_ll));
        click(create.findViewById(R.id.add_tv));
        AddMemberActivity manager = openStarted(create, AddMemberActivity.class);
        ((EditText) manager.findViewById(R.id.name_ed)).setText("冯五");
        ((EditText) manager.findViewById(R.id.mobile_ed)).setText("13600000005");
        click(manager.findViewById(R.id.save_btn));
        assertEquals("已添加1人", text(create, R.id.manager_num_tv));

        // Serves the device contacts from ChamberTest's provider. Rows 0 and 1 are both picked, so
        // the form counts 2 imported members.
        Robolectric.setupContentProvider(ChamberTest.DeviceContacts.class, ContactsContract.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        click(create.findViewById(R.id.create_business_user_ll));
        click(create.findViewById(R.id.input_tv));
        MemberImportActivity contacts = openStarted(create, MemberImportActivity.class);
        ((ListView) contacts.findViewById(R.id.country_lvcountry)).performItemClick(null, 0, 0);
        ((ListView) contacts.findViewById(R.id.country_lvcountry)).performItemClick(null, 1, 1);
        click(contacts.findViewById(R.id.right_tv));
        assertEquals("已添加2人", text(create, R.id.user_num_tv));

        // The licence upload finishes asynchronously. Polling until businessPic is filled makes
        // submit see the uploaded picture.
        waitFor(() -> !create.businessPic().isEmpty());
        click(create.findViewById(R.id.submit_tv));
        assertTrue(create.isFinishing());
        // The new chamber waits for review with check_state 0. The creator becomes type 1 and the
        // added manager type 2, and each imported contact keeps its contact name as remark.
        JsonObject chamber = record("chambers", "name", "上海温州商会");
        assertEquals(0, chamber.get("check_state").getAsInt());
        assertEquals(3, chamber.get("team_id").getAsInt());
        assertEquals("[11]", chamber.get("industry").toString());
        assertEquals("上海市", chamber.get("province").getAsString());
        assertTrue(server.hasFile(chamber.get("business_pic").getAsString()));
        assertEquals(1, record("members", "mobile", "13600000002").get("type").getAsInt());
        assertEquals(2, record("members", "mobile", "13600000005").get("type").getAsInt());
        assertEquals("Anna", record("members", "mobile", "13700000009").get("remark").getAsString());
        assertEquals("周八", record("members", "mobile", "13700000008").get("remark").getAsString());
    }

    @Test
    public void recertifiesARefusedChamber() throws Exception {
        DeviceImages.add("licence.png");
        logIn("13700000002");
        // Opens chamber 2 for editing by id; its name, team and industry are filled from the
        // backend's record.
        CreateBusinessActivity edit = open(CreateBusinessActivity.class, new Intent(RuntimeEnvironment.getApplication(), CreateBusinessActivity.class)
                .putExtra("isEdit", true).putExtra("id", 2));
        assertEquals("宁波商会", ((EditText) edit.findViewById(R.id.name_ed)).getText().toString());
        assertEquals("宁波商帮", text(edit, R.id.team_tv));
        assertEquals("电气机械", text(edit, R.id.industry_tv));
        // Unchanged, the form is refused until a registration licence is uploaded.
        click(edit.findViewById(R.id.submit_tv));
        assertEquals("请上传商会登记执照", toast());

        ((EditText) edit.findViewById(R.id.name_ed)).setText("宁波温州商会");
        click(edit.findViewById(R.id.license_iv));
        pickNewestImage(edit);
        waitFor(() -> !edit.businessPic().isEmpty());
        // After renaming and uploading, chamber 2 goes back to check_state 0 under the new name.
        // Its existing members keep types 2 and 3.
        click(edit.findViewById(R.id.submit_tv));
        assertTrue(edit.isFinishing());
        JsonObject chamber = record("chambers", "id", "2");
        assertEquals("宁波温州商会", chamber.get("name").getAsString());
        assertEquals(0, chamber.get("check_state").getAsInt());
        assertEquals(2, record("members", "mobile", "13700000012").get("type").getAsInt());
        assertEquals(3, record("members", "mobile", "13700000013").get("type").getAsInt());
    }

    /** A refused chamber that names no industry opens for re-certification with none chosen. */
    @Test
    public void recertifiesARefusedChamberWithoutIndustries() {
        logIn("13700000002");
        // Empties the stored chamber's industry list before the screen loads it. The industry
        // label is then empty while the team still shows.
        record("chambers", "id", "2").add("industry", new JsonArray());
        CreateBusinessActivity edit = open(CreateBusinessActivity.class, new Intent(RuntimeEnvironment.getApplication(), CreateBusinessActivity.class)
                .putExtra("isEdit", true).putExtra("id", 2));
        assertEquals("", text(edit, R.id.industry_tv));
        assertEquals("宁波商帮", text(edit, R.id.team_tv));
    }

    @Test
    public void qrCodeIsSavedAndItsNumberCopied() throws Exception {
        logIn("13800000001");
        // The chamber's home page hands on its business_msg's qr_code and num.
        BusinessQrActivity qr = open(BusinessQrActivity.class, new Intent(RuntimeEnvironment.getApplication(), BusinessQrActivity.class)
                .putExtra("qrCode", server.baseUrl() + "business_qr/100001.png").putExtra("num", "100001"));
        // Copy puts only the chamber number, 100001, on the clipboard.
        click(qr.findViewById(R.id.copy_tv));
        assertEquals("已复制到剪切板", toast());
        ClipboardManager clipboard = (ClipboardManager) qr.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("100001", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The picture is fetched off the main thread and saved on it, as on a phone.
        RxJavaPlugins.reset();
        // The Android hooks are cleared as well as the RxJava ones, since they decide where the
        // main-thread half of the save runs.
        RxAndroidPlugins.reset();
        click(qr.findViewById(R.id.save_tv));
        // The success toast arrives only after the asynchronous save, so it is polled for.
        waitFor(() -> "已保存到手机相册".equals(toast()));
        // The picture lands in business_qr_img under external storage. One file of more than 100
        // bytes shows the fetched picture was written, not an empty file.
        File[] saved = new File(Environment.getExternalStorageDirectory(), "business_qr_img").listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].length() > 100);
    }

    /** A save whose picture can't be fetched, or can't be written where it goes, says it failed. */
    @Test
    public void qrCodeSaveThatFailsSaysSo() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
        // The first pass asks for a path the server has no picture for. The second asks for an
        // existing picture, but a plain file created at the end of the first pass already holds
        // the folder's name.
        for (String picture : new String[]{"missing/100001.png", "business_qr/100001.png"}) {
            BusinessQrActivity qr = open(BusinessQrActivity.class, new Intent(RuntimeEnvironment.getApplication(), BusinessQrActivity.class)
                    .putExtra("qrCode", server.baseUrl() + picture).putExtra("num", "100001"));
            click(qr.findViewById(R.id.save_tv));
            waitFor(() -> "保存失败".equals(toast()));
            // A failure also leaves the dialog the save opened no longer showing.
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
            // Clears the toasts so that the second pass waits for its own failure message, not the
            // first pass's.
            ShadowToast.reset();
            // A file in the saved pictures' place leaves them no folder.
            new File(Environment.getExternalStorageDirectory(), "business_qr_img").createNewFile();
        }
    }

    /**
     * Finds the attached tab fragment of the given class and returns its recycler. Fails the test
     * when no such tab is attached.
     */
    private static RecyclerView list(ApplyActivity screen, Class<? extends Fragment> tab) {
        for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(fragment)) return fragment.getView().findViewById(R.id.recycler);
        }
        throw new AssertionError("no tab " + tab);
    }

    @Test
    public void reviewsApplicationsToJoin() {
        logIn("13800000001");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ApplyActivity.class).putExtra("id", 1);
        ApplyActivity applications = open(ApplyActivity.class, intent);
        RecyclerView waiting = list(applications, ApplyWaitFragment.class);
        // Chamber 1 starts with two waiting applications.
        assertEquals(2, count(waiting));
        assertEquals("郑十一", text(row(waiting, 0), R.id.name_tv));
        // Refuses the first row, then passes the row that moves up into its place; both leave the
        // waiting list.
        click(row(waiting, 0).findViewById(R.id.refuse_tv));
        click(row(waiting, 0).findViewById(R.id.pass_tv));
        assertEquals(0, count(waiting));
        // The passed applicant becomes a type 3 member, and the refused one gets no member record
        // at all.
        assertEquals(3, record("members", "mobile", "13600000009").get("type").getAsInt());
        assertNull(record("members", "mobile", "13600000011"));

        // Reopens the screen and reads the completed tab: three entries, with the refused one
        // first showing its operator and a passed one at row 2.
        RecyclerView done = list(open(ApplyActivity.class, intent), ApplyCompleteFragment.class);
        assertEquals(3, count(done));
        assertEquals("已拒绝", text(row(done, 0), R.id.state_tv));
        assertEquals("操作/张三", text(row(done, 0), R.id.operator_tv));
        assertEquals("已通过", text(row(done, 2), R.id.state_tv));
    }

    /** Past the first page of applications, a reviewed one leaves the list and none shows twice. */
    @Test
    public void reviewingAfterPagingShowsEachApplicationOnce() {
        // Ten more applications, ids 4 to 13, raise the waiting total to 12. That is more than the
        // first load shows, so scrollToEnd must fetch a further page.
        for (int id = 4; id < 14; id++) copy("applications", id);
        logIn("13800000001");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ApplyActivity.class).putExtra("id", 1);
        RecyclerView waiting = list(open(ApplyActivity.class, intent), ApplyWaitFragment.class);
        scrollToEnd(waiting);
        assertEquals(12, count(waiting));
        // After one pass the list holds 10 rows, not 11. The list is reloaded from its first page
        // after a review, so no entry appears twice.
        click(row(waiting, 0).findViewById(R.id.pass_tv));
        assertEquals(10, count(waiting));
    }
}
