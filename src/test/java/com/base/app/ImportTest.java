/*
 * Checks what the first-start import, which the base class waits for, put into the database. It
 * covers the picture feed read in two pages, the video and recommend feeds, each post's first
 * image, video and author, and how many comments each post got. assertAsset and assertVideo back
 * the media checks by opening the bundled asset behind a URL.
 */
package com.base.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.base.bean.FunnyContent;
import com.base.bean.FunnyVideo;
import com.base.tools.SQLiteManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ImportTest extends ImportWait {

    /**
     * assertAsset cuts this prefix off to get the path under the assets folder, so prefix +
     * "img/cover_..." opens "img/cover_...".
     */
    private static final String ASSET = "file:///android_asset/";
    private static final String CLIP = "android.resource://com.base.app/raw/funny_clip";

    /**
     * The prefix is checked before cutting so the substring cannot strip part of some other URL.
     * open throws IOException for a missing asset, which fails the test, and reading one byte
     * shows the file is not empty.
     */
    private static void assertAsset(String url) throws IOException {
        assertTrue(url, url.startsWith(ASSET));
        try (InputStream in = BaseApplicatiom.mPetsApplication.getAssets().open(url.substring(ASSET.length()))) {
            assertTrue(url, in.read() != -1);
        }
    }

    private static void assertVideo(FunnyVideo video, int id) throws IOException {
        assertEquals(id, video.getVideoid());
        assertEquals(CLIP, video.getVideourl());
        assertTrue(video.getFirstpic().startsWith(ASSET + "img/cover_"));
        assertAsset(video.getFirstpic());
    }

    @Test
    public void postsComeWithTheirPicturesVideosAndAuthors() throws IOException {
        List<FunnyContent> pics = new ArrayList<>(SQLiteManager.queryFunnyContentPage_pic(1, 10));
        assertEquals(10, pics.size());
        // Page 2 with page size 10 holds only the last 2 posts, so the picture feed has 12 in
        // total.
        List<FunnyContent> page2 = SQLiteManager.queryFunnyContentPage_pic(2, 10);
        assertEquals(2, page2.size());
        pics.addAll(page2);
        for (int i = 0; i < 12; i++) {
            FunnyContent post = pics.get(i);
            // Ids run in step with position: i = 11 expects post 1012 with first image 7012.
            assertEquals(1001 + i, post.getContentid());
            assertEquals(7001 + i, post.getFirstImgData().getImgid());
            assertAsset(post.getFirstImgData().getUrl());
        }
        assertEquals("爱笑的小土豆", pics.get(0).getUserInfo().getNickname());

        List<FunnyContent> videos = SQLiteManager.queryFunnyContentPage_vedio(1, 10);
        assertEquals(3, videos.size());
        for (int i = 0; i < 3; i++) {
            FunnyVideo video = videos.get(i).getFirstVideoData();
            assertVideo(video, 8101 + i);
            assertEquals(320, video.getWidth());
            assertEquals(180, video.getHeight());
        }
        Context context = BaseApplicatiom.mPetsApplication;
        // assertVideo only compares the URL string, so the clip is opened here to show the
        // resource behind it exists and has data.
        try (InputStream clip = context.getResources().openRawResource(R.raw.funny_clip)) {
            assertTrue(clip.read() != -1);
        }

        // The recommend feed mixes kinds: the first post has only an image (7201), the second only
        // a video (8202), and post 1203, found by its id as a string, has both.
        List<FunnyContent> recommend = SQLiteManager.queryFunnyContentPage_recommend(1, 10);
        assertEquals(3, recommend.size());
        assertEquals(7201, recommend.get(0).getFirstImgData().getImgid());
        assertNull(recommend.get(0).getFirstVideoData());
        assertNull(recommend.get(1).getFirstImgData());
        assertVideo(recommend.get(1).getFirstVideoData(), 8202);
        FunnyContent both = SQLiteManager.findFunnyContentByContentID("1203");
        assertEquals(7203, both.getFirstImgData().getImgid());
        assertAsset(both.getFirstImgData().getUrl());
        assertVideo(both.getFirstVideoData(), 8203);
        assertEquals("哈哈镜", both.getUserInfo().getNickname());
    }

    @Test
    public void commentsAreOnThePostsTheyWereDealtTo() {
        // Post 1001 has 12 comments, which fit on one page of 20; that page begins with comment
        // 10012.
        assertEquals(12, SQLiteManager.queryFunnyCommentPage_pic(1, 20, 1001).size());
        assertEquals(10012, SQLiteManager.queryFunnyCommentPage_pic(1, 20, 1001).get(0).getCommentId());
        assertEquals(2, SQLiteManager.queryFunnyCommentPage_pic(1, 20, 1002).size());
        for (int id = 1003; id <= 1012; id++) {
            assertEquals(0, SQLiteManager.queryFunnyCommentPage_pic(1, 20, id).size());
        }
        assertEquals(2, SQLiteManager.queryFunnyCommentPage_video(1, 10, 1101).size());
        assertEquals(2, SQLiteManager.queryFunnyCommentPage_video(1, 10, 1102).size());
        assertEquals(0, SQLiteManager.queryFunnyCommentPage_video(1, 10, 1103).size());
        assertEquals(2, SQLiteManager.queryFunnyCommentPage_recommend(1, 10, 1201).size());
        assertEquals(2, SQLiteManager.queryFunnyCommentPage_recommend(1, 10, 1202).size());
        assertEquals(0, SQLiteManager.queryFunnyCommentPage_recommend(1, 10, 1203).size());
        // Video post 1101 has comments, yet the picture query finds none for it, so that query
        // does not return video-feed comments.
        assertEquals(0, SQLiteManager.queryFunnyCommentPage_pic(1, 20, 1101).size());
    }
}
