/*
 * Drives the profile screen and the change-mobile screen under Robolectric, with the server and
 * helpers that BackendTest provides. Each test logs a user in, builds a screen, taps views and
 * fills dialog fields. It then checks the stored user record on the server, the values kept in
 * SpHelper, or the toast shown. Dialog fields are looked up through
 * ShadowDialog.getLatestDialog(), so each lookup reaches whichever dialog opened last.
 */
package com.example.zheqiyun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.example.zheqiyun.util.SpHelper;
import com.example.zheqiyun.view.activity.ChangeMobileActivity;
import com.example.zheqiyun.view.activity.PersonalActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class ProfileTest extends BackendTest {

    /**
     * setup() takes the activity through create, start and resume, so its views exist before a
     * test clicks them.
     */
    private static PersonalActivity personal() {
        return Robolectric.buildActivity(PersonalActivity.class).setup().get();
    }

    @Test
    public void setsAvatarAndUserNumber() throws Exception {
        logIn("13800000001");
        String picture = DeviceImages.add("me.png");
        PersonalActivity activity = personal();

        activity.findViewById(R.id.head_rl).performClick();
        pickNewestImage(activity);
        // The head field is filled only after an asynchronous upload, so the test polls until it
        // is non-empty before reading it.
        waitFor(() -> !record("users", "mobile", "13800000001").get("head").getAsString().isEmpty());
        String head = record("users", "mobile", "13800000001").get("head").getAsString();
        assertTrue(server.hasFile(head));
        // SpHelper must hold the value DeviceImages.add returned, while the server record holds
        // the uploaded file name checked just above.
        assertEquals(picture, SpHelper.getHead());

        activity.findViewById(R.id.app_id_rl).performClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.ed)).setText("ab1234");
        ShadowDialog.getLatestDialog().findViewById(R.id.edit_btn).performClick();
        assertEquals("ab1234", record("users", "mobile", "13800000001").get("user_num").getAsString());
        // Changing the user number must leave the uploaded head and the locally kept head as they
        // were.
        assertEquals(head, record("users", "mobile", "13800000001").get("head").getAsString());
        assertEquals(picture, SpHelper.getHead());
        assertEquals("ab1234", text(activity, R.id.app_id_tv));
    }

    @Test
    public void userNumberMustBeSixToEightLong() {
        logIn("13800000001");
        PersonalActivity activity = personal();
        activity.findViewById(R.id.app_id_rl).performClick();
        EditText number = ShadowDialog.getLatestDialog().findViewById(R.id.ed);
        // "ab123" has 5 characters and "ab1234567" has 9, one outside each end of the 6 to 8
        // range, so both must give the length message.
        for (String tooShortOrLong : new String[]{"ab123", "ab1234567"}) {
            number.setText(tooShortOrLong);
            ShadowDialog.getLatestDialog().findViewById(R.id.edit_btn).performClick();
            assertEquals("请输入6到8位的字母或数字", toast());
        }
        // Input of only spaces counts as empty and gets its own message rather than the length
        // one.
        number.setText("  ");
        ShadowDialog.getLatestDialog().findViewById(R.id.edit_btn).performClick();
        assertEquals("请输入内容!", toast());
        // None of the refused inputs may reach the server, so the seeded number is unchanged.
        assertEquals("zs0001", record("users", "mobile", "13800000001").get("user_num").getAsString());
    }

    /**
     * Types the new number and taps the send-code view, so a code exists for that number before a
     * test reads it with server.smsCode.
     */
    private static ChangeMobileActivity changeMobile(String mobile) {
        ChangeMobileActivity activity = Robolectric.buildActivity(ChangeMobileActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.mobile_ed)).setText(mobile);
        activity.findViewById(R.id.verify_tv).performClick();
        return activity;
    }

    @Test
    public void changesMobileWithTheSmsCode() {
        logIn("13800000001");
        ChangeMobileActivity activity = changeMobile("13900000009");
        ((EditText) activity.findViewById(R.id.verify_ed)).setText(server.smsCode("13900000009"));
        activity.findViewById(R.id.btn).performClick();
        // After a correct code the screen closes, and the new number must be saved both locally
        // and on the user's server row.
        assertTrue(activity.isFinishing());
        assertEquals("13900000009", SpHelper.getMobile());
        assertEquals("13900000009", record("users", "id", "1").get("mobile").getAsString());
    }

    @Test
    public void changeMobileRefusesABadOrTakenNumber() {
        logIn("13800000001");
        // After two logins, 13800000001 belongs to an account other than the current one, which
        // the taken-number check relies on.
        logIn("13900000002");
        // "139000" has only six digits, so it fails the format check before any server lookup.
        changeMobile("139000");
        assertEquals("请输入正确的手机号码!", toast());
        changeMobile("13800000001");
        assertEquals("该手机号已被使用", toast());
    }
}
