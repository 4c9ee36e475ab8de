/*
 * Checks the notice list against the test backend: what each row shows, that every stored notice
 * is marked read, the picture screen, and paging by ten, each test logged in as member
 * 13800000001.
 */
package com.example.zheqiyun;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.example.zheqiyun.view.activity.NoticeDetailActivity;
import com.example.zheqiyun.view.activity.NoticeListActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

public class NoticeTest extends BackendTest {

    @Before
    public void logInAsAMember() {
        logIn("13800000001");
    }

    @Test
    public void listsTheNoticesMarksThemReadAndOpensThePicture() throws Exception {
        NoticeListActivity notices = open(NoticeListActivity.class, null);
        RecyclerView list = notices.findViewById(R.id.recycler);
        assertEquals(2, count(list));
        View newest = row(list, 0);
        assertEquals("2026年会员大会通知", text(newest, R.id.title_tv));
        assertEquals("会员大会将于12月20日在杭州召开, 详见海报。", text(newest, R.id.content_tv));
        assertEquals("浙企云上线啦", text(row(list, 1), R.id.title_tv));
        // The older notice has no picture: its detail link is gone and its image view has no
        // height.
        assertEquals(View.GONE, row(list, 1).findViewById(R.id.detail_ll).getVisibility());
        assertEquals(0, row(list, 1).findViewById(R.id.iv).getHeight());
        // Opening the list alone is enough for every notice record on the backend to be marked
        // read.
        for (JsonElement notice : server.records("notices")) assertEquals(1, notice.getAsJsonObject().get("is_read").getAsInt());

        click(row(list, 0).findViewById(R.id.detail_ll));
        NoticeDetailActivity detail = openStarted(notices, NoticeDetailActivity.class);
        // The picture is passed as an absolute URL on the test server and loads off the main
        // thread, so waitFor polls until the image is set.
        assertEquals(server.baseUrl() + "notice/2.png", detail.getIntent().getStringExtra("img"));
        ImageView picture = detail.findViewById(R.id.iv);
        waitFor(() -> picture.getDrawable() != null);
        assertEquals(750, picture.getDrawable().getIntrinsicWidth());
    }

    @Test
    public void theListPagesTenAtATime() {
        // Ten copies of notice 1, ids 10 to 19, join the two stored notices to make 12: the first
        // page shows 10, scrolling loads the last 2, and the original notice 1 ends the list at
        // row 11.
        for (int i = 0; i < 10; i++) {
            JsonObject notice = record("notices", "id", "1").deepCopy();
            notice.addProperty("id", 10 + i);
            notice.addProperty("title", "通知" + i);
            server.records("notices").add(notice);
        }
        NoticeListActivity notices = open(NoticeListActivity.class, null);
        RecyclerView list = notices.findViewById(R.id.recycler);
        assertEquals(10, count(list));
        list.scrollToPosition(10);
        list.layout(0, 0, 1080, 1920);
        ShadowLooper.idleMainLooper();
        assertEquals(12, count(list));
        assertEquals("浙企云上线啦", text(row(list, 11), R.id.title_tv));
    }
}
