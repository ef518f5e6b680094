/*
 * Robolectric tests of the category list, the detail screen and the favourites fragment over
 * FishBean rows. Before each test the rows are inserted straight into the FISH_BEAN table with
 * SQL. Two rows share category 3 and one has content over 25 characters, so both the cut-off and
 * the short-text case are covered. The liked state set on the detail screen is then checked
 * through SQLiteManager and FavFragment.
 */
package com.base.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.base.app.activity.ContentDetailActivity;
import com.base.app.activity.MainDetailActivity;
import com.base.app.fragment.FavFragment;
import com.base.tools.SQLiteManager;
import com.orm.SugarRecord;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class FishBeanTest extends ImportWait {
    /**
     * Longer than 25 characters, so the list row must show only its first 25.
     */
    private static final String LONG = "这是一段很长的内容，超过了二十五个字符，所以列表里只显示它的前二十五个字符";

    @Before
    public void addBeans() {
        insert("3", "Cats", "a1", "Tabby", LONG, "pic_red");
        insert("4", "Dogs", "b1", "Rex", "Short dog", "pic_blue");
        insert("3", "Cats", "a2", "Siamese", "Short cat", "pic_green");
    }

    private void insert(String cid, String cname, String strid, String name, String content2, String pic) {
        // The column names are the field names in upper case with underscores, so strLike is
        // STR_LIKE. "0" starts every row as not liked.
        SugarRecord.executeQuery("INSERT INTO FISH_BEAN (CID, CNAME, STRID, NAME, CONTENT2, STRPIC, STR_LIKE)"
                + " VALUES (?,?,?,?,?,?,?)", cid, cname, strid, name, content2,
                "file:///android_asset/img/" + pic + ".png", "0");
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static String detailId(Intent it) {
        assertEquals(ContentDetailActivity.class.getName(), it.getComponent().getClassName());
        return it.getStringExtra("strDetailID");
    }

    /**
     * Puts a FavFragment into a bare activity's content view. commitNow and idling make its list
     * ready before the test looks at it.
     */
    private static AppCompatActivity hostFavourites() {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new FavFragment()).commitNow();
        ShadowLooper.idleMainLooper();
        return host;
    }

    @Test
    public void categoryListShowsItsRowsAndOpensDetail() {
        Intent start = new Intent().putExtra("cdid", "3");
        MainDetailActivity activity = Robolectric.buildActivity(MainDetailActivity.class, start).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals("Cats", activity.getSupportActionBar().getTitle().toString());
        ListView list = activity.findViewById(R.id.listView1);
        // Three items: the two category 3 rows and the closing text row, which is not a FishBean.
        assertEquals(3, list.getAdapter().getCount());
        View first = list.getChildAt(0);
        View second = list.getChildAt(1);
        assertEquals("Tabby", text(first, R.id.contenttitle));
        assertEquals(LONG.substring(0, 25), text(first, R.id.contentsubtitle));
        assertEquals("Siamese", text(second, R.id.contenttitle));
        // Content of 25 characters or fewer is not shown; this fixed text is shown in its place.
        assertEquals("点击查看详情", text(second, R.id.contentsubtitle));
        assertEquals("没有更多帖子了", ((TextView) list.getChildAt(2)).getText().toString());

        list.performItemClick(second, 1, 1);
        assertEquals("a2", detailId(shadowOf(activity).getNextStartedActivity()));
        // A click on the closing row must start no activity.
        list.performItemClick(list.getChildAt(2), 2, 2);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void likeInDetailShowsInFavouritesAndDeleteUnlikes() {
        Intent start = new Intent().putExtra("strDetailID", "a1");
        ContentDetailActivity detail = Robolectric.buildActivity(ContentDetailActivity.class, start).setup().get();
        assertEquals("Tabby", detail.getSupportActionBar().getTitle().toString());
        assertEquals(LONG, ((TextView) detail.findViewById(R.id.detail_content)).getText().toString());
        ImageView like = detail.findViewById(R.id.detail_like);
        like.performClick();
        assertEquals(R.drawable.funney_listitem_zan_self, shadowOf(like.getDrawable()).getCreatedFromResId());
        // After one tap the liked list holds this entry. After the second it is null rather than
        // empty.
        assertEquals("a1", SQLiteManager.getAllLikeFishList().get(0).getStrid());
        like.performClick();
        assertEquals(R.drawable.funney_listitem_zan_xiao_0, shadowOf(like.getDrawable()).getCreatedFromResId());
        assertNull(SQLiteManager.getAllLikeFishList());
        // The third tap leaves the entry liked for the favourites part below.
        like.performClick();

        AppCompatActivity host = hostFavourites();
        ListView list = host.findViewById(R.id.listview2);
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getChildAt(0);
        assertEquals("Tabby", text(row, R.id.contenttitle));
        row.findViewById(R.id.contentleft).performClick();
        assertEquals("a1", detailId(shadowOf(host).getNextStartedActivity()));

        // Delete on a favourites row unlikes the entry and empties the list at once.
        row.findViewById(R.id.btnDelete).performClick();
        ShadowLooper.idleMainLooper();
        assertNull(SQLiteManager.getAllLikeFishList());
        assertEquals(0, list.getAdapter().getCount());
        assertEquals(0, list.getChildCount());
    }

    @Test
    public void favouritesWithNothingLikedShowsToast() {
        ListView list = hostFavourites().findViewById(R.id.listview2);
        // With nothing liked the fragment shows a toast and no rows.
        assertEquals("没有喜欢的数据哦", ShadowToast.getTextOfLatestToast());
        assertEquals(0, list.getChildCount());
    }
}
