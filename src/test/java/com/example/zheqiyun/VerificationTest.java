/*
 * Drives the real-name and company verification screens under Robolectric against the test
 * backend, then checks the toast, whether the screen finishes, the stored user record and the
 * values kept in SpHelper. Each test logs in as the same mobile number and builds a fresh
 * activity. The ID-card path picks the front picture, waits until its recognised values show, then
 * picks the back, waits for the loading dialog to close, and submits. The validation tests submit
 * incomplete input and expect the message for the first missing item while the screen stays open.
 */
package com.example.zheqiyun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.TextView;

import com.example.zheqiyun.util.SpHelper;
import com.example.zheqiyun.view.activity.CompanyAuthenticationActivity;
import com.example.zheqiyun.view.activity.UserAuthenticationActivity;
import com.google.gson.JsonObject;
import com.wildma.idcardcamera.camera.CameraActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class VerificationTest extends BackendTest {

    /**
     * Logs in before building the activity so the screen starts with that session; setup() takes
     * it through create, start and resume so its views can be found.
     */
    private static UserAuthenticationActivity userAuthentication() {
        logIn("13900000002");
        return Robolectric.buildActivity(UserAuthenticationActivity.class).setup().get();
    }

    /** Taps a side of the card and chooses 相册 (0) or 相机 (1). */
    private static void choose(UserAuthenticationActivity activity, int side, int source) {
        // The tap must show a list dialog, because the next line acts on the newest alert dialog
        // and picks the item at the given position.
        activity.findViewById(side).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(source);
    }

    @Test
    public void verifiesRealNameFromTheIdCardPictures() throws Exception {
        UserAuthenticationActivity activity = userAuthentication();
        // The name and id_num pairs given with the picture are the same values the test later
        // expects on screen, in the user record and in SpHelper.
        DeviceImages.add("front.png", "name", "李四", "id_num", "330102199001011234");
        choose(activity, R.id.id_card_front_rl, 0);
        pickNewestImage(activity);
        // The wait ends on the id number, and the name is asserted only afterwards, so both must
        // be filled by the same recognition result.
        waitFor(() -> !text(activity, R.id.id_num_tv).isEmpty());
        assertEquals("李四", text(activity, R.id.name_tv));

        DeviceImages.add("back.png");
        choose(activity, R.id.id_card_back_rl, 0);
        pickNewestImage(activity);
        // Submitting only after the newest dialog closes keeps the click behind the back picture's
        // processing.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        activity.findViewById(R.id.send_tv).performClick();

        assertEquals("认证成功", toast());
        assertTrue(activity.isFinishing());
        // A successful verification must leave identity 1 and the recognised id number on the
        // server record, and the same name and identity in local storage.
        JsonObject user = record("users", "mobile", "13900000002");
        assertEquals(1, user.get("identity").getAsInt());
        assertEquals("330102199001011234", user.get("id_num").getAsString());
        assertEquals("李四", SpHelper.getRealName());
        assertEquals(1, SpHelper.getUserIdentity());
    }

    @Test
    public void submitNeedsBothSidesRecognised() throws Exception {
        UserAuthenticationActivity activity = userAuthentication();
        // With nothing picked, the first check that fails is the one for the front side's name.
        activity.findViewById(R.id.send_tv).performClick();
        assertEquals("请拍摄身份证人像面获取姓名", toast());

        // The camera here takes a plain picture, which holds no card to recognise.
        choose(activity, R.id.id_card_front_rl, 1);
        // The camera screen was started for a result; tapping the TextView that find returns takes
        // the picture, and returnResult hands it back to the verification screen.
        CameraActivity camera = startedForResult(activity, CameraActivity.class);
        find(camera.getWindow().getDecorView(), TextView.class).performClick();
        returnResult(activity, camera);
        waitFor(() -> "未识别到身份证信息,请重新上传".equals(toast()));
        // A failed recognition leaves the name empty rather than keeping a partial result.
        assertEquals("", text(activity, R.id.name_tv));

        DeviceImages.add("front.png", "name", "李四", "id_num", "330102199001011234");
        choose(activity, R.id.id_card_front_rl, 0);
        pickNewestImage(activity);
        waitFor(() -> !text(activity, R.id.id_num_tv).isEmpty());
        activity.findViewById(R.id.send_tv).performClick();
        // With only the front recognised, submit asks for the back, and identity still being 0 on
        // the record shows nothing was saved.
        assertEquals("请上传身份证国徽面", toast());
        assertEquals(0, record("users", "mobile", "13900000002").get("identity").getAsInt());
    }

    /** The upload token ran out while the screen stood open: the upload fails and its loading closes. */
    @Test
    public void aFailedUploadClosesTheLoading() throws Exception {
        UserAuthenticationActivity activity = userAuthentication();
        // The stored upload token is replaced after the screen has opened, so the front picture's
        // upload runs with it.
        SpHelper.save_qn_token("expired");
        DeviceImages.add("front.png", "name", "李四", "id_num", "330102199001011234");
        choose(activity, R.id.id_card_front_rl, 0);
        pickNewestImage(activity);
        waitFor(() -> "上传图片失败,请稍后再试".equals(toast()));
        // The loading dialog must be closed once the failure toast has appeared.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * Fills the three form fields as given; an empty string leaves that field blank for the
     * validation test.
     */
    private static CompanyAuthenticationActivity company(String name, String code, String position) {
        logIn("13900000002");
        CompanyAuthenticationActivity activity = Robolectric.buildActivity(CompanyAuthenticationActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.company_name_ed)).setText(name);
        ((EditText) activity.findViewById(R.id.company_code_ed)).setText(code);
        ((EditText) activity.findViewById(R.id.position_ed)).setText(position);
        return activity;
    }

    @Test
    public void verifiesTheCompanyWithItsLicence() throws Exception {
        CompanyAuthenticationActivity activity = company("杭州新创科技有限公司", "91330100MA2XXXXX0X", "总经理");
        DeviceImages.add("licence.png");
        // Unlike the ID card, the licence area is followed straight by the picture pick, with no
        // dialog choice in between.
        activity.findViewById(R.id.pic_rl).performClick();
        pickNewestImage(activity);
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        activity.findViewById(R.id.send_tv).performClick();

        assertTrue(activity.isFinishing());
        JsonObject user = record("users", "mobile", "13900000002");
        assertEquals("杭州新创科技有限公司", user.get("company_name").getAsString());
        assertEquals("总经理", user.get("position").getAsString());
        // The stored company_license value must name a file the server actually holds, so the
        // licence was uploaded before submitting.
        assertTrue(server.hasFile(user.get("company_license").getAsString()));
        assertEquals("杭州新创科技有限公司", SpHelper.getCompanyName());
    }

    @Test
    public void companyFormIsCheckedFieldByField() {
        // Each row is name, code, position and the expected toast. The rows blank one field at a
        // time in the order the screen checks them; the last row fills all three, so the check
        // reached is the missing licence.
        String[][] forms = {{"", "code", "经理", "请输入公司名"}, {"公司", "", "经理", "请输入执照代码"},
                {"公司", "code", "", "请输入当前职位"}, {"公司", "code", "经理", "请上传营业执照"}};
        for (String[] form : forms) {
            // A new activity for each row keeps text typed for an earlier row from carrying over.
            CompanyAuthenticationActivity activity = company(form[0], form[1], form[2]);
            activity.findViewById(R.id.send_tv).performClick();
            assertEquals(form[3], toast());
            assertFalse(activity.isFinishing());
        }
    }
}
