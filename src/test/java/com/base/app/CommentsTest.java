/*
 * Robolectric tests of the comments screen and the big image screen, run against the posts and
 * comments present when each test starts. The helpers start CoomentsActivity for a post id, then
 * reach rows by scrolling so their holders exist. They also fake a finger drag that pages in more
 * comments. The tests check paging, sending, liking once and the header's picture and video
 * behaviour. They also draw the big image screen and compare its centre pixel with a picture
 * asset.
 */
package com.base.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.base.app.activity.CoomentsActivity;
import com.base.app.activity.TaskBigImgActivity;
import com.base.bean.FunnyComment;
import com.github.piasy.biv.view.BigImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CommentsTest extends ImportWait {

    /**
     * setup() takes the activity through create, start and resume. Idling the main looper after
     * that runs any work it posted.
     */
    private CoomentsActivity start(String contentId) {
        Intent intent = new Intent(BaseApplicatiom.mPetsApplication, CoomentsActivity.class)
                .putExtra("funnycontentid", contentId);
        CoomentsActivity activity = Robolectric.buildActivity(CoomentsActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    private static RecyclerView list(CoomentsActivity activity) {
        return (RecyclerView) activity.findViewById(R.id.recyclerViewComments);
    }

    /**
     * Scrolls first because findViewHolderForAdapterPosition returns null for a position that has
     * not been laid out.
     */
    private static View row(RecyclerView rv, int position) {
        rv.scrollToPosition(position);
        ShadowLooper.idleMainLooper();
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Starts at 90% of the height and moves up 8% ten times, 16 ms apart, for a drag of 80% of the
     * list. Then it idles 2 s of looper time so loads posted with a delay also run.
     */
    private static void dragUp(RecyclerView rv) {
        long t = SystemClock.uptimeMillis();
        float x = rv.getWidth() / 2f, y = rv.getHeight() * 0.9f, step = rv.getHeight() * 0.08f;
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            rv.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16, MotionEvent.ACTION_MOVE, x, y - i * step, 0));
        }
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 176, MotionEvent.ACTION_UP, x, y - 10 * step, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    @Test
    public void showsThePostAndPagesItsCommentsNewestFirst() {
        CoomentsActivity activity = start("1001");
        assertEquals("评论", activity.getSupportActionBar().getTitle().toString());
        RecyclerView rv = list(activity);
        // 12 items: the post header at 0, ten comments at 1 to 10 and the tips row at 11.
        assertEquals(12, rv.getAdapter().getItemCount());
        View header = row(rv, 0);
        assertEquals(View.VISIBLE, header.findViewById(R.id.top_imageView).getVisibility());
        assertEquals(View.GONE, header.findViewById(R.id.top_videoView).getVisibility());
        assertEquals("夜猫子", text(row(rv, 1), R.id.cell_nickname));
        assertEquals("小橘子", text(row(rv, 10), R.id.cell_nickname));
        assertEquals("正在加载更多...", text(row(rv, 11), R.id.tips));

        dragUp(rv);
        // The first drag adds the last two comments, giving 12 comments plus header and tips. The
        // second drag finds nothing more and leaves the count at 14.
        assertEquals(14, rv.getAdapter().getItemCount());
        dragUp(rv);
        assertEquals(14, rv.getAdapter().getItemCount());
        assertEquals("没有更多数据了", text(row(rv, 13), R.id.tips));
        assertEquals("笑点很低", text(row(rv, 11), R.id.cell_nickname));
        assertEquals("路人甲", text(row(rv, 12), R.id.cell_nickname));
        Set<String> names = new HashSet<>();
        // Twelve distinct names across rows 1 to 12 show that no comment was repeated or skipped
        // between batches.
        for (int i = 1; i <= 12; i++) {
            names.add(text(row(rv, i), R.id.cell_nickname));
        }
        assertEquals(12, names.size());
    }

    @Test
    public void sendingSavesOwnCommentsAndRefusesBlankInput() {
        CoomentsActivity activity = start("1001");
        TextView input = (TextView) activity.findViewById(R.id.editTextComments);
        View send = activity.findViewById(R.id.sendmsgTxt);
        long before = FunnyComment.count(FunnyComment.class);
        // Both the empty and the all-space input must be refused with the same toast and save
        // nothing.
        for (String blank : new String[] {"", "   "}) {
            input.setText(blank);
            send.performClick();
            assertEquals("请输入您的神评论", ShadowToast.getTextOfLatestToast());
        }
        assertEquals(before, FunnyComment.count(FunnyComment.class));

        input.setText("第一条");
        send.performClick();
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
        // A sent comment clears the input field.
        assertEquals("", input.getText().toString());
        input.setText("第二条");
        send.performClick();
        List<FunnyComment> mine = FunnyComment.find(FunnyComment.class, "n_self_comment=1");
        assertEquals(2, mine.size());
        // Own comments get consecutive ids from 30000 and are saved against post 1001 with source
        // 2.
        assertEquals(30000, mine.get(0).getCommentId());
        assertEquals(30001, mine.get(1).getCommentId());
        assertEquals("第一条", mine.get(0).getContent());
        assertEquals(1001, mine.get(0).getContentID());
        assertEquals(2, mine.get(0).getnSource());
    }

    @Test
    public void aCommentIsLikedOnce() {
        RecyclerView rv = list(start("1001"));
        View row = row(rv, 1);
        int count = Integer.parseInt(text(row, R.id.cell_like_count_num));
        // Taps twice and fetches the row again each time, since notifyItemChanged can bind a
        // different view. The count must stay at one more than before.
        for (int tap = 0; tap < 2; tap++) {
            row.findViewById(R.id.like_content_parent).performClick();
            ShadowLooper.idleMainLooper();
            row = row(rv, 1);
            assertEquals(String.valueOf(count + 1), text(row, R.id.cell_like_count_num));
        }
        ImageView icon = (ImageView) row.findViewById(R.id.cell_like_img);
        assertEquals(R.drawable.funney_listitem_zan_self, shadowOf(icon.getDrawable()).getCreatedFromResId());
        // Checks the saved record for the first comment as well as the screen.
        FunnyComment saved = FunnyComment.find(FunnyComment.class, "commentId=?", "10012").get(0);
        assertEquals(1, saved.getnSelfLike());
        assertEquals(count + 1, saved.getLikecount());
    }

    @Test
    public void headerPictureOpensBigImageAndVideoPostShowsPlayer() throws Exception {
        CoomentsActivity activity = start("1001");
        row(list(activity), 0).findViewById(R.id.top_imageView).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(TaskBigImgActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1001", next.getStringExtra("funnycontentid"));

        // On the video post both the player and its play button show, and tapping the picture
        // opens nothing.
        CoomentsActivity video = start("1101");
        View header = row(list(video), 0);
        assertEquals(View.VISIBLE, header.findViewById(R.id.top_videoView).getVisibility());
        assertEquals(View.VISIBLE, header.findViewById(R.id.top_play).getVisibility());
        header.findViewById(R.id.top_imageView).performClick();
        assertNull(shadowOf(video).getNextStartedActivity());

        // A post added with source 1 and no video field: pressing play must leave the player with
        // no path.
        addPost("{\"id\":1199,\"userInfo\":{\"id\":99},\"content\":\"视频丢了\"}", 1);
        header = row(list(start("1199")), 0);
        header.findViewById(R.id.top_play).performClick();
        assertNull(shadowOf((VideoView) header.findViewById(R.id.top_videoView)).getVideoPath());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void bigImageShowsThePostsPicture() throws Exception {
        // Runs AsyncTask work on the calling thread so it finishes within the test.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Intent intent = new Intent(BaseApplicatiom.mPetsApplication, TaskBigImgActivity.class)
                .putExtra("funnycontentid", "1001");
        TaskBigImgActivity activity = Robolectric.buildActivity(TaskBigImgActivity.class, intent).setup().get();
        BigImageView big = (BigImageView) activity.findViewById(R.id.mBigImage);
        // Waits up to 200 rounds, about 5 s of real sleep, for the view to get its main child.
        for (int i = 0; i < 200 && big.getMainView() == null; i++) {
            Thread.sleep(25); // Glide downloads the picture on its own threads
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertSame(big.getSSIV(), big.getChildAt(0));
        Bitmap shot = Bitmap.createBitmap(big.getWidth(), big.getHeight(), Bitmap.Config.ARGB_8888);
        big.draw(new Canvas(shot));
        // The first draw only sets loading going. Idling lets it finish, and the second draw shows
        // the decoded picture.
        ShadowLooper.idleMainLooper();
        assertTrue(big.getSSIV().isImageLoaded());
        big.draw(new Canvas(shot));
        Bitmap red = BitmapFactory.decodeStream(activity.getAssets().open("img/pic_red.png"));
        int want = red.getPixel(0, 0), got = shot.getPixel(big.getWidth() / 2, big.getHeight() / 2);
        // Allows 8 per channel because the picture is drawn in RGB_565, which drops low bits of
        // each colour.
        assertEquals(Color.red(want), Color.red(got), 8); // drawn as RGB_565
        assertEquals(Color.green(want), Color.green(got), 8);
        assertEquals(Color.blue(want), Color.blue(got), 8);
    }
}
