/*
 * Builds up the user's own activity through the real screens: publish posts an 8 by 8 PNG through
 * the picker result, comment sends a comment on a post, and likeFirstFeedRow likes post 1201. It
 * then opens the my-page tab and checks its three lists of published posts, comments and likes.
 * Those lists are checked for contents, for the confirm dialog that deletes a row, and for rows
 * rebound with another entry's data. Each list holds its entries plus one more row, so a single
 * entry gives an item count of 2, and 1 after it is deleted.
 */
package com.base.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.base.app.activity.CoomentsActivity;
import com.base.app.activity.MainActivity;
import com.base.app.activity.PublishActivity;
import com.base.bean.FunnyComment;
import com.base.bean.FunnyContent;
import com.base.tools.SQLiteManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MyPageTest extends ImportWait {

    @Test
    public void myPageShowsWhatWasPublishedCommentedAndLiked() throws Exception {
        publish("我的新帖");
        comment("1001", "我的评论");
        // Read before liking, so the likes tab must show this count plus one.
        int likes = SQLiteManager.findFunnyContentByContentID("1201").getLikecount();
        likeFirstFeedRow();

        MainActivity main = openMyPage();
        RecyclerView list = (RecyclerView) main.findViewById(R.id.recyclerView);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("我的新帖", text(row(list, 0), R.id.top_context));
        BitmapDrawable picture = (BitmapDrawable) ((ImageView) row(list, 0).findViewById(R.id.center_img)).getDrawable();
        assertEquals(8, picture.getBitmap().getWidth()); // the 8x8 PNG, not a stand-in bitmap

        tab(main, R.id.tab_comments);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("我的评论", text(row(list, 0), R.id.top_context));
        // A comment row shows the comment text on top and the commented post's text under it.
        assertEquals(SQLiteManager.findFunnyContentByContentID("1001").getContent(), text(row(list, 0), R.id.center_content));

        tab(main, R.id.tab_like);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals(SQLiteManager.findFunnyContentByContentID("1201").getContent(), text(row(list, 0), R.id.top_context));
        assertEquals("" + (likes + 1), text(row(list, 0), R.id.bottom_btn_zan_num));
    }

    @Test
    public void confirmDeletesEachRowAndCancelKeepsIt() throws Exception {
        publish("要删的帖");
        FunnyContent mine = SQLiteManager.queryFunnyContentPage_MyPublish(1, 10).get(0);
        comment("1001", "要删的评论");
        comment("" + mine.getContentid(), "帖子的评论");
        int likes = SQLiteManager.findFunnyContentByContentID("1201").getLikecount();
        likeFirstFeedRow();

        MainActivity main = openMyPage();
        RecyclerView list = (RecyclerView) main.findViewById(R.id.recyclerView);
        // Cancel keeps both the row and the stored post. Confirm removes the post, and with it
        // every comment whose content_id is that post.
        answer(list, DialogInterface.BUTTON_NEGATIVE);
        assertEquals("要删的帖", text(row(list, 0), R.id.top_context));
        assertNotNull(SQLiteManager.findFunnyContentByContentID("" + mine.getContentid()));
        answer(list, DialogInterface.BUTTON_POSITIVE);
        assertEquals(1, list.getAdapter().getItemCount());
        assertNull(SQLiteManager.findFunnyContentByContentID("" + mine.getContentid()));
        assertEquals(0, FunnyComment.count(FunnyComment.class, "content_id=?", new String[]{"" + mine.getContentid()}));

        tab(main, R.id.tab_comments);
        assertEquals(2, list.getAdapter().getItemCount());
        answer(list, DialogInterface.BUTTON_NEGATIVE);
        assertEquals("要删的评论", text(row(list, 0), R.id.top_context));
        // Of the two comments made, only the one on 1001 remains, because the other went with its
        // deleted post.
        assertEquals(1, myComments().size());
        answer(list, DialogInterface.BUTTON_POSITIVE);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(0, myComments().size());

        tab(main, R.id.tab_like);
        answer(list, DialogInterface.BUTTON_NEGATIVE);
        // Cancel leaves the like in place. Confirm clears the self-like flag and puts the stored
        // like count back to its value before the like.
        assertEquals(1, SQLiteManager.findFunnyContentByContentID("1201").getnSelfLike());
        assertEquals(2, list.getAdapter().getItemCount());
        answer(list, DialogInterface.BUTTON_POSITIVE);
        assertEquals(1, list.getAdapter().getItemCount());
        FunnyContent unliked = SQLiteManager.findFunnyContentByContentID("1201");
        assertEquals(0, unliked.getnSelfLike());
        assertEquals(likes, unliked.getLikecount());
    }

    @Test
    public void commentRowOpensItsPostAndLikesOnce() {
        comment("1002", "点一下");
        MainActivity main = openMyPage();
        RecyclerView list = (RecyclerView) main.findViewById(R.id.recyclerView);
        tab(main, R.id.tab_comments);

        row(list, 0).findViewById(R.id.center_content).performClick();
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(CoomentsActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("1002", opened.getStringExtra("funnycontentid"));

        // Tapping like twice on the comment row leaves both the self-like flag and the count at 1.
        for (int i = 0; i < 2; i++) {
            row(list, 0).findViewById(R.id.bottom_like_parent).performClick();
            ShadowLooper.idleMainLooper();
            FunnyComment liked = myComments().get(0);
            assertEquals(1, liked.getnSelfLike());
            assertEquals(1, liked.getLikecount());
        }
    }

    @Test
    public void recycledRowsShowNoPictureOfAnotherPost() throws Exception {
        // Saving the flag makes this post without author or picture appear in the likes list next
        // to 1201.
        FunnyContent bare = addPost("{\"id\":1299,\"content\":\"只有一句话\"}", 0);
        bare.setnSelfLike(1);
        bare.save();
        likeFirstFeedRow();
        comment("1201", "有图的帖");
        comment("1299", "没图的帖");
        MainActivity main = openMyPage();
        RecyclerView list = (RecyclerView) main.findViewById(R.id.recyclerView);

        // Row 1 is the entry whose head and picture load. Rebinding it with position 0's data, the
        // bare post, must bring back the default icon and leave no picture.
        tab(main, R.id.tab_like);
        ImageView head = (ImageView) row(list, 1).findViewById(R.id.top_head);
        ImageView picture = (ImageView) row(list, 1).findViewById(R.id.center_img);
        awaitPicture(head);
        awaitPicture(picture);
        list.getAdapter().bindViewHolder(list.findViewHolderForAdapterPosition(1), 0); // as when the row is recycled
        assertEquals(R.drawable.default_icon, shadowOf(head.getDrawable()).getCreatedFromResId());
        assertNull(picture.getDrawable());

        // In the comments tab, row 1 holds the comment on the post with a picture. Rebound with
        // position 0's data, it shows the comment on the bare post and no picture.
        tab(main, R.id.tab_comments);
        View row = row(list, 1);
        picture = (ImageView) row.findViewById(R.id.center_img);
        awaitPicture(picture);
        list.getAdapter().bindViewHolder(list.findViewHolderForAdapterPosition(1), 0);
        assertEquals("没图的帖", text(row, R.id.top_context));
        assertNull(picture.getDrawable());
    }

    private void publish(String content) throws Exception {
        // Writes a real 8 by 8 PNG in one colour, whose path goes back to PublishActivity under
        // the "image_Path" extra.
        File png = File.createTempFile("pick", ".png");
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFFFF9800);
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        PublishActivity publish = Robolectric.buildActivity(PublishActivity.class).setup().get();
        publish.findViewById(R.id.imageV).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(publish).getNextStartedActivityForResult();
        assertEquals(21, picker.requestCode);
        // Skips the picker screen and hands the result straight to PublishActivity under the
        // request code it used.
        shadowOf(publish).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putExtra("image_Path", png.getPath()));
        ((TextView) publish.findViewById(R.id.text_feedback_content)).setText(content);
        publish.findViewById(R.id.btn_feedback).performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Sends without idling the looper; callers check the stored comments right after.
     */
    private void comment(String contentId, String content) {
        Intent intent = new Intent().putExtra("funnycontentid", contentId);
        CoomentsActivity comments = Robolectric.buildActivity(CoomentsActivity.class, intent).setup().get();
        ((TextView) comments.findViewById(R.id.editTextComments)).setText(content);
        comments.findViewById(R.id.sendmsgTxt).performClick();
    }

    private void likeFirstFeedRow() {
        // A fresh MainActivity opens on the recommend tab, whose first row is post 1201.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        row((RecyclerView) main.findViewById(R.id.recyclerView), 0).findViewById(R.id.bottom_like_parent).performClick();
        assertEquals(1, SQLiteManager.findFunnyContentByContentID("1201").getnSelfLike());
    }

    private MainActivity openMyPage() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        // Clicks the item view inside the navigation bar, as a user tap would.
        main.findViewById(R.id.navigation).findViewById(R.id.navigation_tab4).performClick();
        ShadowLooper.idleMainLooper();
        return main;
    }

    private void tab(MainActivity main, int id) {
        main.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    private void answer(RecyclerView list, int button) {
        // Tapping a row's top area opens the confirm dialog; the newest dialog's given button is
        // then pressed.
        row(list, 0).findViewById(R.id.top_cotent_parent).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static View row(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static List<FunnyComment> myComments() {
        // The user's own comments are those stored with n_self_comment = 1.
        return FunnyComment.find(FunnyComment.class, "n_self_comment=?", "1");
    }
}
