/*
 * Exercises the publishing screens: an event form with a poster or video and content blocks, a
 * charity help request in new and edit modes, and starting a live stream. eventForm fills the
 * fields common to the event tests, using the industry screen and the form's own city lists, and
 * adds one text block. writeInDialog and dragDown then imitate typing into the latest dialog and
 * dragging a content row by its handle. After each publish, the test reads the stored record back
 * from the server, and each refused case is checked by its toast and by whether the screen stays
 * open.
 */
package com.example.zheqiyun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.example.zheqiyun.adapter.GoodsAddContentAdapter;
import com.example.zheqiyun.view.activity.ActivityAddActivity;
import com.example.zheqiyun.view.activity.ActivityManagerActivity;
import com.example.zheqiyun.view.activity.ApplyLiveActivity;
import com.example.zheqiyun.view.activity.BigLoveApplyActivity;
import com.example.zheqiyun.view.activity.IndustryActivity;
import com.example.zheqiyun.view.activity.LocalVideoActivity;
import com.example.zheqiyun.view.activity.SWCameraStreamingActivity;
import com.flyco.tablayout.SlidingTabLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import io.reactivex.android.plugins.RxAndroidPlugins;

public class PublishTest extends BackendTest {

    /**
     * Fills the text field of the most recent dialog and confirms it, which is how both forms add
     * a text block.
     */
    private static void writeInDialog(String text) {
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.ed)).setText(text);
        tapInDialog(R.id.confirm_tv);
    }

    /**
     * The industry is chosen on a second screen that the form starts, while the city is chosen in
     * lists inside the form itself. Industry row 1 and its first sub-row are stored as industry_id
     * 21, as the publish test checks.
     */
    private ActivityAddActivity eventForm() {
        logIn("13800000001");
        ActivityAddActivity add = open(ActivityAddActivity.class, new Intent(RuntimeEnvironment.getApplication(), ActivityAddActivity.class));
        ((EditText) add.findViewById(R.id.name_ed)).setText("温商新春联谊会");
        click(add.findViewById(R.id.industry_ll));
        IndustryActivity industry = openStarted(add, IndustryActivity.class);
        row(industry.findViewById(R.id.left_recycler), 1).performClick();
        row(industry.findViewById(R.id.right_recycler), 0).performClick();
        click(add.findViewById(R.id.city_ll));
        row(add.findViewById(R.id.left_recycler), 0).performClick();
        row(add.findViewById(R.id.right_recycler), 0).performClick();
        assertEquals("杭州市", text(add, R.id.city_tv));
        click(add.findViewById(R.id.add_text_tv));
        writeInDialog("时间:正月初八");
        return add;
    }

    /** A finger drags the row by its handle down over the next row. */
    private static void dragDown(RecyclerView list, int position) {
        // The down event goes to the handle first and then to the list, at the row's position in
        // list coordinates.
        View handle = row(list, position).findViewById(R.id.drag_iv);
        long now = SystemClock.uptimeMillis();
        handle.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        // The drag point sits five pixels inside the handle's left edge and the row's top. The
        // target y is the bottom of the next row, so the row passes it completely.
        float x = handle.getX() + 5;
        float y = row(list, position).getTop() + 5;
        float to = row(list, position + 1).getBottom();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // Ten moves, 20 ms apart, walk y from the start to the target; step 5, for example, puts y
        // halfway. After each move the list is measured and laid out 1080 pixels wide, so moved
        // rows get new positions before the next move.
        for (int step = 1; step <= 10; step++) {
            list.dispatchTouchEvent(MotionEvent.obtain(now, now + step * 20, MotionEvent.ACTION_MOVE, x, y + (to - y) * step / 10, 0));
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
            list.layout(0, 0, 1080, list.getMeasuredHeight());
        }
        // The release comes at 240 ms, after the last move at 200 ms, with y at the target.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 240, MotionEvent.ACTION_UP, x, to, 0));
    }

    @Test
    public void publishesAnEventWithAPosterAndContent() throws Exception {
        // The image is added before the form opens, so pickNewestImage picks it as the poster.
        DeviceImages.add("poster.png");
        ActivityAddActivity add = eventForm();
        click(add.findViewById(R.id.right_tv));
        // All fields but the media are filled, so this is the only reason publishing is refused.
        assertEquals("请上传图片或者视频", toast());

        click(add.findViewById(R.id.poster_rl));
        pickNewestImage(add);
        // media() stays empty until the poster upload finishes.
        waitFor(() -> !add.media().isEmpty());
        DeviceImages.add("hall.png");
        click(add.findViewById(R.id.add_img_tv));
        pickNewestImage(add);
        RecyclerView blocks = add.findViewById(R.id.recycler);
        waitFor(() -> count(blocks) == 2);
        click(add.findViewById(R.id.add_text_tv));
        writeInDialog("地点:待定");
        // Row 2 is the text just added, so deleting it leaves the first text block and the image.
        // Dragging row 0 below row 1 puts the image first, whose adapter type is 3.
        click(row(blocks, 2).findViewById(R.id.del_iv));
        dragDown(blocks, 0);
        assertEquals(3, ((GoodsAddContentAdapter) blocks.getAdapter()).getData().get(0).getType());

        click(add.findViewById(R.id.right_tv));
        assertTrue(add.isFinishing());
        JsonObject event = record("activities", "name", "温商新春联谊会");
        // media_type 1 is the poster case; the video test expects 2.
        assertEquals(1, event.get("media_type").getAsInt());
        assertEquals(add.media(), event.get("media").getAsString());
        assertEquals(21, event.get("industry_id").getAsInt());
        assertEquals("杭州市", event.get("city").getAsString());
        JsonArray content = event.getAsJsonArray("content");
        // Only the two remaining blocks are stored, in dragged order: first the uploaded image,
        // then the text.
        assertEquals(2, content.size());
        assertTrue(server.hasFile(content.get(0).getAsJsonObject().get("value").getAsString()));
        assertEquals("时间:正月初八", content.get(1).getAsJsonObject().get("value").getAsString());

        // The manager screen is opened after the same reset as in editsAHelpRequest. Its second
        // tab must then list the event just published.
        RxAndroidPlugins.reset();
        ActivityManagerActivity mine = open(ActivityManagerActivity.class, new Intent(RuntimeEnvironment.getApplication(), ActivityManagerActivity.class));
        click(((SlidingTabLayout) mine.findViewById(R.id.tab)).getTitleView(1));
        // The second tab's list lives in the fragment at index 1, so it is reached through the
        // fragment manager.
        RecyclerView events = mine.getSupportFragmentManager().getFragments().get(1).getView().findViewById(R.id.recycler);
        assertEquals("温商新春联谊会", text(row(events, 0), R.id.title_tv));
    }

    @Test
    public void publishingNeedsATitle() {
        logIn("13800000001");
        ActivityAddActivity add = open(ActivityAddActivity.class, new Intent(RuntimeEnvironment.getApplication(), ActivityAddActivity.class));
        click(add.findViewById(R.id.right_tv));
        assertEquals("请输入标题", toast());
        // With nothing filled, the title is checked first and the form stays open.
        assertFalse(add.isFinishing());
    }

    /** A province tapped after a city was picked, with no city of its own, leaves no city. */
    @Test
    public void anotherProvinceWithoutACityAsksForACity() {
        ActivityAddActivity add = eventForm();
        click(add.findViewById(R.id.city_ll));
        row(add.findViewById(R.id.left_recycler), 1).performClick();
        pressBack(add);
        // Every other field is still filled from eventForm, so the city check is the one that
        // fails.
        click(add.findViewById(R.id.right_tv));
        assertEquals("请选择城市", toast());
    }

    @Test
    public void publishesAnEventWithAVideoFromThePhone() throws Exception {
        DeviceImages.addVideo("party.mp4");
        ActivityAddActivity add = eventForm();
        // Choosing video as the media type makes a video required, so the form now asks for one.
        click(add.findViewById(R.id.media_type_ll));
        tapInDialog(R.id.video_tv);
        click(add.findViewById(R.id.right_tv));
        assertEquals("请选择视频", toast());

        click(add.findViewById(R.id.video_rl));
        tapInDialog(R.id.local_video_tv);
        LocalVideoActivity videos = openStarted(add, LocalVideoActivity.class);
        ((ListView) videos.findViewById(R.id.list)).performItemClick(null, 0, 0);
        assertTrue(videos.isFinishing());
        // The media delete icon shows only once the form holds the chosen video.
        assertTrue(add.findViewById(R.id.media_del_iv).isShown());

        click(add.findViewById(R.id.right_tv));
        // Unlike the poster case, the form closes only after an asynchronous step, so the test
        // polls for it.
        waitFor(add::isFinishing);
        JsonObject event = record("activities", "name", "温商新春联谊会");
        assertEquals(2, event.get("media_type").getAsInt());
        assertTrue(server.hasFile(event.get("media").getAsString()));
    }

    @Test
    public void asksForCharityHelp() throws Exception {
        DeviceImages.add("help.png");
        logIn("13800000001");
        BigLoveApplyActivity help = open(BigLoveApplyActivity.class, new Intent(RuntimeEnvironment.getApplication(), BigLoveApplyActivity.class));
        click(help.findViewById(R.id.right_tv));
        // The help type is the first field checked, before the title or image.
        assertEquals("请选择求助类型", toast());

        click(help.findViewById(R.id.classify_ll));
        // The help types are listed in a dialog; tapping row 0 is stored as tid 1, and its name
        // shows in the form.
        RecyclerView types = ShadowDialog.getLatestDialog().findViewById(R.id.recycler);
        row(types, 0).performClick();
        assertEquals("助学", text(help, R.id.classify_tv));
        click(help.findViewById(R.id.province_ll));
        // Province row 1 is the one stored by name in the final check.
        row(help.findViewById(R.id.province_recycler), 1).performClick();
        click(help.findViewById(R.id.pic_rl));
        pickNewestImage(help);
        waitFor(() -> !help.imgSrc().isEmpty());
        ((EditText) help.findViewById(R.id.name_ed)).setText("资助山区学生");
        click(help.findViewById(R.id.add_text_tv));
        writeInDialog("十名学生的学费");
        click(help.findViewById(R.id.right_tv));
        assertTrue(help.isFinishing());
        JsonObject stored = record("benefits", "title", "资助山区学生");
        assertEquals(1, stored.get("tid").getAsInt());
        assertEquals("上海市", stored.get("province").getAsString());
        assertEquals(help.imgSrc(), stored.get("img_src").getAsString());
    }

    @Test
    public void editsAHelpRequest() {
        logIn("13800000001");
        // The screen asks for the request before it is set up; the answer comes after, as on a phone.
        RxAndroidPlugins.reset();
        // Edit mode needs isEdit together with the record id, and the form fills itself from
        // benefit 1 on the server.
        BigLoveApplyActivity help = open(BigLoveApplyActivity.class, new Intent(RuntimeEnvironment.getApplication(), BigLoveApplyActivity.class)
                .putExtra("isEdit", true).putExtra("id", 1));
        assertTrue(help.findViewById(R.id.name_ed).isShown());
        assertEquals("助医", text(help, R.id.classify_tv));
        // The stored content of benefit 1 loads as a single block.
        assertEquals(1, count(help.findViewById(R.id.recycler)));
        ((EditText) help.findViewById(R.id.name_ed)).setText("为白血病患儿筹款");
        click(help.findViewById(R.id.right_tv));
        assertTrue(help.isFinishing());
        JsonObject stored = record("benefits", "id", "1");
        assertEquals("为白血病患儿筹款", stored.get("title").getAsString());
        // Editing only the title must keep the stored image name.
        assertEquals("benefit-1.jpg", stored.get("img_src").getAsString());
    }

    @Test
    public void goesLiveWithThePushAddress() throws Exception {
        logIn("13800000001");
        ApplyLiveActivity apply = open(ApplyLiveActivity.class, new Intent(RuntimeEnvironment.getApplication(), ApplyLiveActivity.class));
        click(apply.findViewById(R.id.live_tv));
        // Refusing the permission shows a toast, and the next tap asks again.
        answerPrompt(false);
        assertEquals("请允许权限", toast());
        click(apply.findViewById(R.id.live_tv));
        answerPrompt(true);
        Intent started = shadowOf(apply).peekNextStartedActivity();
        // The live screen gets the push address in the url extra, the same extra the rtmp check in
        // the next test reads.
        assertEquals("rtmp://127.0.0.1/live/u1", started.getStringExtra("url"));
        SWCameraStreamingActivity live = openStarted(apply, SWCameraStreamingActivity.class);
        // A zero-bitrate status shows once the streaming screen has started.
        waitFor(() -> text(live, R.id.statusTv).startsWith("bitrate:0 kbps"));

        click(live.findViewById(R.id.camera_btn));
        click(live.findViewById(R.id.face_btn));
        click(live.findViewById(R.id.orientation_btn));
        // The three toggles are tapped first, and 100 ms of main-looper time then run the work
        // they posted before the labels are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals("前摄像头", text(live, R.id.camera_btn));
        assertEquals("开启美颜", text(live, R.id.face_btn));
        assertEquals("横屏", text(live, R.id.orientation_btn));
        // After the orientation toggle, the requested orientation is still portrait, while the
        // button shows its next choice.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, live.getRequestedOrientation());
    }

    /** A push address that is not rtmp closes the live screen as it is created, as a phone shows it. */
    @Test
    public void aBadPushAddressClosesTheLiveScreen() {
        // Only create() runs, with no start or resume, so the address check has to close the
        // screen during creation.
        SWCameraStreamingActivity live = Robolectric.buildActivity(SWCameraStreamingActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                SWCameraStreamingActivity.class).putExtra("url", "http://127.0.0.1/live/u1")).create().get();
        assertTrue(live.isFinishing());
        assertEquals("推流地址错误", toast());
    }
}
