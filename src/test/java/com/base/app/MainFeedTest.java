/*
 * Drives the main screen through Robolectric. start() taps through the logo screen into
 * MainActivity and stores it in the shared field, so every test calls it before any other helper.
 * After each action, settle() advances the main looper 100 ms so posted work, layout and fragment
 * switches run before rows are read. The tests cover tab switching with its title and menu action,
 * row contents, paging by drag, pull-to-refresh, like and floor counters, row taps, and rows whose
 * post lacks an author or media.
 */
package com.base.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.base.app.activity.CoomentsActivity;
import com.base.app.activity.LogoActivity;
import com.base.app.activity.MainActivity;
import com.base.app.activity.PublishActivity;
import com.base.app.activity.SettingActivity;
import com.base.app.activity.TaskBigImgActivity;
import com.base.app.fragment.IndexPicFragment;
import com.base.app.fragment.IndexRecommendFragment;
import com.base.app.fragment.IndexVideoFragment;
import com.base.app.fragment.MyFragment;
import com.base.bean.FunnyContent;
import com.base.tools.SQLiteManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MainFeedTest extends ImportWait {

    /**
     * Set by start(); settle, select, current and the other helpers read it.
     */
    private MainActivity main;

    @Test
    public void tabsSwitchFragmentTitleAndMenuAction() {
        start();
        // Parallel arrays indexed by tab: 0 recommend, 1 video, 2 picture, 3 my page.
        Class<?>[] fragments = {IndexRecommendFragment.class, IndexVideoFragment.class, IndexPicFragment.class, MyFragment.class};
        int[] items = {R.id.navigation_main, R.id.navigation_tab2, R.id.navigation_tab3, R.id.navigation_tab4};
        String[] titles = {"推荐", "视频", "图文", "我的"};
        checkTab(0, fragments[0], titles[0]);
        // Ends back on tab 0, so switching to a tab that was already shown is checked too.
        for (int tab : new int[]{1, 2, 3, 0}) {
            select(items[tab]);
            checkTab(tab, fragments[tab], titles[tab]);
        }
    }

    @Test
    public void feedsShowRowsPageOnScrollAndRefresh() {
        RecyclerView feed = start();
        // Counts are compared as displayed strings: likes, floors, then comments.
        checkRow(feed, 0, "开心果本果", "今天的天空颜色像一块大蛋糕，看饿了。", false, "33", "1", "2");
        checkRow(feed, 1, "不想起床的周一", "闹钟响了五次，我和它都累了。", true, "27", "0", "2");
        feed.scrollToPosition(2);
        settle();
        checkRow(feed, 2, "哈哈镜", "给金鱼拍照，它每次都只给我看后脑勺。", false, "41", "2", "3");
        // Three recommend posts plus one extra row; in the picture feed that extra last row is the
        // footer whose tips text is checked below.
        assertEquals(4, feed.getAdapter().getItemCount());

        feed = select(R.id.navigation_tab2);
        assertEquals(4, feed.getAdapter().getItemCount());
        checkRow(feed, 0, "追剧达人", "试图和鸽子比赛走路，结果输了。", true, "20", "1", "2");
        feed.scrollToPosition(2);
        settle();
        checkRow(feed, 2, "一只大白鹅", "下雨天踩水坑，快乐加倍。", true, "30", "1", "2");

        feed = select(R.id.navigation_tab3);
        // The first page of 10 posts plus the footer gives 11.
        assertEquals(11, feed.getAdapter().getItemCount());
        checkRow(feed, 0, "爱笑的小土豆", "猫主子今天又把我的键盘当床了，工作只能暂", false, "10", "0", "2");
        // Dragging past the end loads page 2: 12 posts plus the footer make 13.
        dragToEnd(feed);
        assertEquals(13, feed.getAdapter().getItemCount());
        feed.scrollToPosition(11);
        settle();
        checkRow(feed, 11, "小雨点点", "今天的快乐来自于找到了口袋里的十块钱。", false, "43", "2", "5");
        // There is no third page, so the count stays 13 and the footer switches to its end-of-data
        // text.
        dragToEnd(feed);
        assertEquals(13, feed.getAdapter().getItemCount());
        TextView tips = (TextView) feed.findViewHolderForAdapterPosition(12).itemView.findViewById(R.id.tips);
        assertEquals("没有更多数据了", tips.getText().toString());

        // onRefresh is called on the current fragment directly rather than through a swipe, so
        // that fragment must implement the listener.
        SwipeRefreshLayout refresh = (SwipeRefreshLayout) main.findViewById(R.id.refreshLayout);
        ((SwipeRefreshLayout.OnRefreshListener) current()).onRefresh();
        assertTrue(refresh.isRefreshing());
        // Within 1100 ms the spinner stops and the feed is back to its first page of 11 items.
        shadowOf(main.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertFalse(refresh.isRefreshing());
        assertEquals(11, feed.getAdapter().getItemCount());
        feed.scrollToPosition(0);
        settle();
        checkRow(feed, 0, "爱笑的小土豆", "猫主子今天又把我的键盘当床了，工作只能暂", false, "10", "0", "2");
    }

    @Test
    public void likeCountsOnceAndFloorAddsEveryTap() {
        RecyclerView feed = start();
        // The first tap raises the likes shown from 33 to 34 and swaps in the self-liked icon. The
        // second tap leaves both the shown count and the stored count at 34, with the self-like
        // flag at 1.
        View row = tap(feed, 0, R.id.bottom_like_parent);
        assertEquals("34", text(row, R.id.bottom_btn_zan_num));
        ImageView icon = (ImageView) row.findViewById(R.id.bottom_btn_zan);
        assertEquals(R.drawable.funney_listitem_zan_self, shadowOf(icon.getDrawable()).getCreatedFromResId());
        row = tap(feed, 0, R.id.bottom_like_parent);
        assertEquals("34", text(row, R.id.bottom_btn_zan_num));
        FunnyContent saved = SQLiteManager.findFunnyContentByContentID("1201");
        assertEquals(1, saved.getnSelfLike());
        assertEquals(34, saved.getLikecount());

        // Two floor taps take the count from 1 to 3, so every tap adds and is saved.
        tap(feed, 0, R.id.bottom_floor_parent);
        row = tap(feed, 0, R.id.bottom_floor_parent);
        assertEquals("3", text(row, R.id.bottom_btn_cai_num));
        assertEquals(3, SQLiteManager.findFunnyContentByContentID("1201").getFloorcount());
    }

    @Test
    public void rowTapsOpenCommentsBigPictureAndPlayVideo() {
        RecyclerView feed = start();
        tap(feed, 1, R.id.bottom_msg_parent);
        assertOpened(CoomentsActivity.class, "1202");
        tap(feed, 0, R.id.center_img);
        assertOpened(TaskBigImgActivity.class, "1201");
        // Row 1 is a video post; tapping its cover starts nothing, because playing is left to the
        // play button.
        tap(feed, 1, R.id.center_img);
        assertNull(shadowOf(main).getNextStartedActivity());

        // Play swaps the cover and the play button for the VideoView, which is loaded with the raw
        // clip.
        View row = tap(feed, 1, R.id.center_play);
        VideoView video = (VideoView) row.findViewById(R.id.center_vedio);
        assertEquals("android.resource://com.base.app/raw/funny_clip", shadowOf(video).getVideoPath());
        assertEquals(View.VISIBLE, video.getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.center_img).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.center_play).getVisibility());
    }

    @Test
    public void postsWithoutAuthorOrMediaShowNoLeftovers() throws Exception {
        // The first post has no author and no media and goes in with source 0; the second has an
        // author with only an id, no video, and source 1. In the feeds below they appear at
        // position 3 of the recommend list and of the video list.
        addPost("{\"id\":1299,\"content\":\"只有一句话\"}", 0);
        addPost("{\"id\":1199,\"userInfo\":{\"id\":99},\"content\":\"视频丢了\"}", 1);
        RecyclerView feed = start();
        RecyclerView.ViewHolder videoRow = feed.findViewHolderForAdapterPosition(1);
        ImageView head = (ImageView) videoRow.itemView.findViewById(R.id.top_head);
        // Waits for the real head picture first, so the default icon seen after rebinding proves
        // the rebind replaced it.
        awaitPicture(head);
        feed.getAdapter().bindViewHolder(videoRow, 3); // as when the row is recycled
        assertEquals("该用户很懒", text(videoRow.itemView, R.id.top_name));
        assertEquals(R.drawable.default_icon, shadowOf(head.getDrawable()).getCreatedFromResId());
        assertEquals(View.GONE, videoRow.itemView.findViewById(R.id.center_img).getVisibility());
        assertEquals(View.GONE, videoRow.itemView.findViewById(R.id.center_play).getVisibility());

        feed = select(R.id.navigation_tab2);
        RecyclerView.ViewHolder firstRow = feed.findViewHolderForAdapterPosition(0);
        ImageView cover = (ImageView) firstRow.itemView.findViewById(R.id.center_img);
        awaitPicture(cover);
        // Rebinding the first video row with the video-less post must clear its loaded cover, and
        // play must then set no video path.
        feed.getAdapter().bindViewHolder(firstRow, 3);
        assertNull(cover.getDrawable());
        firstRow.itemView.findViewById(R.id.center_play).performClick();
        assertNull(shadowOf((VideoView) firstRow.itemView.findViewById(R.id.center_vedio)).getVideoPath());
    }

    private RecyclerView start() {
        // The intent the logo screen starts is reused to build MainActivity, so main gets whatever
        // extras the logo screen passes.
        LogoActivity logo = Robolectric.buildActivity(LogoActivity.class).setup().get();
        logo.findViewById(R.id.btn_start).performClick();
        main = Robolectric.buildActivity(MainActivity.class, shadowOf(logo).getNextStartedActivity()).setup().get();
        settle();
        return (RecyclerView) main.findViewById(R.id.recyclerView);
    }

    private void settle() {
        shadowOf(main.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private Fragment current() {
        return main.getSupportFragmentManager().findFragmentById(R.id.mainview);
    }

    private RecyclerView select(int item) {
        ((BottomNavigationView) main.findViewById(R.id.navigation)).setSelectedItemId(item);
        settle();
        // Looks inside the current fragment's view so it gets that tab's own list.
        return (RecyclerView) current().getView().findViewById(R.id.recyclerView);
    }

    private void checkTab(int tab, Class<?> fragment, String title) {
        assertEquals(fragment, current().getClass());
        assertEquals(title, main.getSupportActionBar().getTitle().toString());
        // Tab 3 shows the settings icon and opens SettingActivity; every other tab shows the
        // publish icon and opens PublishActivity.
        int icon = tab == 3 ? R.drawable.funney_my_btn_setting : R.drawable.funney_publish_btn;
        assertEquals(icon, shadowOf(((Toolbar) main.findViewById(R.id.action_bar)).getMenu().findItem(R.id.publish_btn).getIcon()).getCreatedFromResId());
        shadowOf(main).clickMenuItem(R.id.publish_btn);
        // getNextStartedActivity takes the intent off the queue, so each check sees only the one
        // started by its own click.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals((tab == 3 ? SettingActivity.class : PublishActivity.class).getName(), next.getComponent().getClassName());
    }

    private void checkRow(RecyclerView feed, int pos, String name, String content, boolean video,
                          String likes, String floors, String comments) {
        View row = feed.findViewHolderForAdapterPosition(pos).itemView;
        // The first row must sit at top 0, showing the list starts unscrolled.
        if (pos == 0) {
            assertEquals(0, row.getTop());
        }
        assertEquals(name, text(row, R.id.top_name));
        assertTrue(text(row, R.id.top_context).startsWith(content));
        // The picture stays visible for video rows too; only the play button tells the kinds
        // apart.
        assertEquals(View.VISIBLE, row.findViewById(R.id.center_img).getVisibility());
        assertEquals(video ? View.VISIBLE : View.GONE, row.findViewById(R.id.center_play).getVisibility());
        assertEquals(likes, text(row, R.id.bottom_btn_zan_num));
        assertEquals(floors, text(row, R.id.bottom_btn_cai_num));
        assertEquals(comments, text(row, R.id.bottom_btn_msg_num));
    }

    private View tap(RecyclerView feed, int pos, int id) {
        feed.findViewHolderForAdapterPosition(pos).itemView.findViewById(id).performClick();
        settle();
        // The holder is looked up again after settle, since the click may rebind or replace the
        // row view.
        return feed.findViewHolderForAdapterPosition(pos).itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private void assertOpened(Class<?> activity, String contentId) {
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(activity.getName(), next.getComponent().getClassName());
        assertEquals(contentId, next.getStringExtra("funnycontentid"));
    }

    /**
     * Builds a gesture from 10 px above the bottom edge that moves up 200 px every 20 ms over 60
     * steps, 12000 px in all, and lifts at that point to fling the list past its end. The 600 ms
     * idle then lets the fling and the page load finish.
     */
    private void dragToEnd(RecyclerView feed) {
        long t = SystemClock.uptimeMillis();
        float x = feed.getWidth() / 2f;
        float y = feed.getHeight() - 10;
        feed.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 60; i++) {
            feed.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, x, y - i * 200, 0));
        }
        feed.dispatchTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_UP, x, y - 12000, 0));
        shadowOf(main.getMainLooper()).idleFor(Duration.ofMillis(600));
    }
}
