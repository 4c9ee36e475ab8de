/*
 * Robolectric tests for the circle part of the app, run against the loopback backend. The screens
 * covered are the circle tab of the main screen and its pages, the article page, the member's own
 * circle, and the system messages list with its unread counts. Each test finds the pages' lists
 * through the fragments' arguments, drives taps and dialog answers, then checks row text, toasts,
 * started intents and stored server records. started() turns an intent into one comparable string
 * of screen name, path and id.
 */
package com.example.zheqiyun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;

import com.example.zheqiyun.view.activity.CircleArticleDetailActivity;
import com.example.zheqiyun.view.activity.LoginActivity;
import com.example.zheqiyun.view.activity.MainActivity;
import com.example.zheqiyun.view.activity.MyCircleActivity;
import com.example.zheqiyun.view.activity.SystemNoticeListActivity;
import com.example.zheqiyun.view.fragment.CircleFragment;
import com.example.zheqiyun.view.fragment.ItemCircleArticleFragment;
import com.flyco.tablayout.SlidingTabLayout;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.function.Predicate;

public class CircleTest extends BackendTest {

    /** The circle tab of the main screen, shown. */
    private Fragment circleTab(MainActivity main) {
        click(main.findViewById(R.id.circle_tv));
        for (Fragment tab : main.getSupportFragmentManager().getFragments()) {
            if (tab instanceof CircleFragment) return tab;
        }
        throw new AssertionError("no circle tab");
    }

    /**
     * Returns the recycler of the first page the test accepts. It fails rather than returning null
     * when no page matches.
     */
    private static RecyclerView list(FragmentManager pages, Predicate<Fragment> page) {
        for (Fragment fragment : pages.getFragments()) {
            if (page.test(fragment)) return fragment.getView().findViewById(R.id.recycler);
        }
        throw new AssertionError("no such page");
    }

    /**
     * Pages without arguments never match, so the test can run over every fragment in the manager.
     */
    private static Predicate<Fragment> with(String key, int value) {
        return page -> page.getArguments() != null && page.getArguments().getInt(key) == value;
    }

    /**
     * The collectors are read as JSON text, for example "[1]" or "[]".
     */
    private static String collectors(int post) {
        return record("circles", "id", String.valueOf(post)).get("collectors").toString();
    }

    private static String started(Intent intent) {
        // The regex drops everything up to the last dot of the class name. A missing path shows as
        // "null" and a missing id as 0, as in "WebActivity detailDynamic 2".
        return intent.getComponent().getShortClassName().replaceAll(".*\\.", "") + " " + intent.getStringExtra("path") + " " + intent.getIntExtra("id", 0);
    }

    /**
     * Checks the question on the latest dialog, then taps the given button; left_tv declines and
     * right_tv accepts.
     */
    private static void answer(String question, int button) {
        assertEquals(question, text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.content_tv));
        tapInDialog(button);
    }

    /** A member reads both feeds, unfollows and follows again a post, opens a post and his own circle. */
    @Test
    public void readsTheFeedsFollowsAndOpensAPost() {
        logIn("13800000001");
        MainActivity main = open(MainActivity.class, null);
        Fragment circle = circleTab(main);
        // The friends page is the one whose type argument is 1.
        RecyclerView friends = list(circle.getChildFragmentManager(), with("type", 1));
        assertEquals(3, count(friends));
        View newest = row(friends, 0);
        assertEquals("周末有一起去爬山的朋友吗?", text(newest, R.id.content_tv));
        assertEquals("个人", text(newest, R.id.company_tv));
        // The delete action stays hidden on the feed.
        assertEquals(View.GONE, newest.findViewById(R.id.delete_tv).getVisibility());

        // Post 5 starts collected by this member, so the first tap removes him and the second
        // restores "[1]".
        click(newest.findViewById(R.id.collect_iv));
        assertEquals("已取消收藏", toast());
        assertEquals("[]", collectors(5));
        click(row(friends, 0).findViewById(R.id.collect_iv));
        assertEquals("收藏成功", toast());
        assertEquals("[1]", collectors(5));

        // Tapping row 1 opens the post's H5 detail page for post 2.
        click(row(friends, 1));
        assertEquals("WebActivity detailDynamic 2", started(shadowOf(main).getNextStartedActivity()));
        // Title 1 switches to the page whose type argument is 2.
        click(((SlidingTabLayout) circle.getView().findViewById(R.id.tab)).getTitleView(1));
        RecyclerView beltAndRoad = list(circle.getChildFragmentManager(), with("type", 2));
        assertEquals("一带一路沿线的物流新线路开通了。", text(row(beltAndRoad, 1), R.id.content_tv));

        click(circle.getView().findViewById(R.id.my_circle_tv));
        openStarted(main, MyCircleActivity.class);
    }

    /** A guest reads the circle; following a post or opening the messages sends him to log in; back leaves. */
    @Test
    public void aGuestIsSentToLogIn() {
        // No one logs in here, so the message label shows no count.
        MainActivity main = open(MainActivity.class, null);
        assertEquals("消息", text(main, R.id.system_notice_tv));
        RecyclerView friends = list(circleTab(main).getChildFragmentManager(), with("type", 1));
        // For a guest, collecting only starts the login screen; the post's collectors stay "[1]".
        click(row(friends, 1).findViewById(R.id.collect_iv));
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertEquals("[1]", collectors(2));
        click(main.findViewById(R.id.system_notice_tv));
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // Back on the main screen closes it.
        pressBack(main);
        assertTrue(main.isFinishing());
    }

    /** A reader turns to 法规坐标 and opens the newest article. */
    @Test
    public void readsACircleArticle() {
        // The time is set in the device's own zone, so the list shows that same wall-clock time.
        // The newest time also puts article 3 first.
        record("circle_articles", "id", "3").addProperty("create_time", LocalDateTime.of(2025, 12, 12, 15, 30).atZone(ZoneId.systemDefault()).toEpochSecond());
        MainActivity main = open(MainActivity.class, null);
        Fragment circle = circleTab(main);
        click(((SlidingTabLayout) circle.getView().findViewById(R.id.tab)).getTitleView(2));
        // The article page has no type argument, so it is found by its fragment class.
        RecyclerView articles = list(circle.getChildFragmentManager(), page -> page instanceof ItemCircleArticleFragment);
        assertEquals(3, count(articles));
        assertEquals("出口退税办理流程说明", text(row(articles, 0), R.id.title_tv));
        assertEquals("2025/12/12 15:30", text(row(articles, 0), R.id.time_tv));
        click(row(articles, 0));
        CircleArticleDetailActivity article = openStarted(main, CircleArticleDetailActivity.class);
        WebView page = article.findViewById(R.id.web_view);
        // The article screen loads the H5 article page for id 3.
        assertEquals("http://web.portal.example/#/articleDetail?id=3", shadowOf(page).getLastLoadedUrl());
    }

    /** A member deletes one of his posts, unfollows a collected one, and goes to publish. */
    @Test
    public void myCircleDeletesUnfollowsAndPublishes() {
        logIn("13800000001");
        MyCircleActivity mine = open(MyCircleActivity.class, null);
        // In the member's circle, state 0 is his own posts and state 1 is the posts he collected.
        RecyclerView posts = list(mine.getSupportFragmentManager(), with("state", 0));
        assertEquals(2, count(posts));
        assertEquals("删除动态", text(row(posts, 0), R.id.delete_tv));
        click(row(posts, 0).findViewById(R.id.delete_tv));
        // Declining leaves all five posts stored; confirming removes post 4, which was the first
        // row.
        answer("是否删除动态?", R.id.left_tv);
        assertEquals(5, server.records("circles").size());
        click(row(posts, 0).findViewById(R.id.delete_tv));
        answer("是否删除动态?", R.id.right_tv);
        assertNull(record("circles", "id", "4"));
        assertEquals(1, count(posts));

        RecyclerView collected = list(mine.getSupportFragmentManager(), with("state", 1));
        assertEquals("取消收藏", text(row(collected, 0), R.id.delete_tv));
        click(row(collected, 0).findViewById(R.id.delete_tv));
        // Confirming unfollows post 5, clearing its collectors and leaving one collected row.
        answer("是否取消关注", R.id.right_tv);
        assertEquals(1, count(collected));
        assertEquals("[]", collectors(5));

        // Publishing opens the H5 release page with no id.
        click(mine.findViewById(R.id.right_tv));
        assertEquals("WebActivity releaseDynamic 0", started(shadowOf(mine).getNextStartedActivity()));
    }

    /** A member without real-name verification who taps 发布 is asked to verify first. */
    @Test
    public void publishingNeedsRealNameVerification() {
        // This member has no posts and no real-name verification. Publishing shows the verify
        // dialog and starts nothing.
        logIn("13900000009");
        MyCircleActivity mine = open(MyCircleActivity.class, null);
        assertEquals(0, count(list(mine.getSupportFragmentManager(), with("state", 0))));
        click(mine.findViewById(R.id.right_tv));
        assertEquals("您还没有实名认证,请先完成实名认证", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.content_tv));
        assertNull(shadowOf(mine).getNextStartedActivity());
    }

    /** The member's unread counts show; reading the messages, opening an order and deleting one clear the count. */
    @Test
    public void readsSystemMessagesAndTheCountDrops() {
        logIn("13800000001");
        // Built by hand, not through open(), so the test can pause and resume it to refresh the
        // counts and then destroy it itself.
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = home.get();
        assertEquals("公告(2)", text(main, R.id.notice_tv));
        assertEquals("消息(2)", text(main, R.id.system_notice_tv));
        click(main.findViewById(R.id.system_notice_tv));
        SystemNoticeListActivity messages = openStarted(main, SystemNoticeListActivity.class);
        RecyclerView list = messages.findViewById(R.id.recycler);
        assertEquals(2, count(list));
        assertEquals("订单待支付", text(row(list, 0), R.id.title_tv));
        // The second message has no visible_ll section.
        assertEquals(View.GONE, row(list, 1).findViewById(R.id.visible_ll).getVisibility());
        click(row(list, 0).findViewById(R.id.detail_ll));
        Intent order = shadowOf(messages).getNextStartedActivity();
        // An order message opens the order screen without a path or id; the order goes in the oid
        // extra instead.
        assertEquals("OrderDetailActivity null 0", started(order));
        assertEquals(3, order.getIntExtra("oid", 0));
        click(row(list, 1).findViewById(R.id.del_ll));
        assertEquals(1, count(list));
        assertNull(record("system_notices", "id", "2"));

        // Resuming reloads the counts. Reading the messages cleared the message count, but the
        // notice count stays at two.
        home.pause().resume();
        assertEquals("消息", text(main, R.id.system_notice_tv));
        assertEquals("公告(2)", text(main, R.id.notice_tv));
        home.pause().stop().destroy();
    }

    /** Each kind of message opens the screen of what it tells of; a chamber message opens the member's chamber. */
    @Test
    public void eachKindOfMessageOpensItsScreen() {
        logIn("13800000001");
        // Each copy of message 1 gets a new id, one of these types and target 20 plus its index.
        // Its time falls by one per copy, so copy i shows at row i.
        int[] types = {1, 3, 5, 7, 9, 13, 14};
        for (int i = 0; i < types.length; i++) {
            JsonObject message = record("system_notices", "id", "1").deepCopy();
            message.addProperty("id", 10 + i);
            message.addProperty("type", types[i]);
            message.addProperty("target_id", 20 + i);
            message.addProperty("create_time", 1766000000 - i);
            server.records("system_notices").add(message);
        }
        SystemNoticeListActivity messages = open(SystemNoticeListActivity.class, null);
        RecyclerView list = messages.findViewById(R.id.recycler);
        // Each type opens the screen it describes. For type 14 the chamber screen opens for the
        // member's chamber 1, not the message's target 26.
        String[] screens = {"BusinessHomePageActivity null 20", "NicheManagerActivity null 0", "ActivityManagerActivity null 0",
                "WebActivity detailDynamic 23", "WebActivity myBusiness 24", "WebActivity bankList?from=我的求助 0", "BusinessHomePageActivity null 1"};
        for (int i = 0; i < screens.length; i++) {
            click(row(list, i).findViewById(R.id.detail_ll));
            assertEquals(screens[i], started(shadowOf(messages).getNextStartedActivity()));
        }
    }
}
