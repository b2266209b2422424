package com.jalmeto.weijuchuangxiang.activity_user_info_collect_fragment;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.view.ArrowRefreshHeader;
import com.jalmeto.weijuchuangxiang.R;
import com.jalmeto.weijuchuangxiang.Waits;
import com.jalmeto.weijuchuangxiang.activity_app_aapp.Activities;
import com.jalmeto.weijuchuangxiang.activity_app_aapp.Heart_Info_Activity;
import com.jalmeto.weijuchuangxiang.activity_app_aapp.SignedIn;
import com.jalmeto.weijuchuangxiang.activity_app_aapp.Theme_Info_Activity;
import com.jalmeto.weijuchuangxiang.activity_app_aapp.Topic_Info_Activity;
import com.jalmeto.weijuchuangxiang.activity_app_aapp.User_Info_Collect_Activity;
import com.jalmeto.weijuchuangxiang.activity_app_aapp.Views;
import com.jalmeto.weijuchuangxiang.activity_article.Article_Web_Activity;
import com.jalmeto.weijuchuangxiang.activity_trial_report.Report_Web_Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StandInServer;
import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/** My collections, five tabs with their counts; open an item, remove one. */
@RunWith(RobolectricTestRunner.class)
public class CollectionsJobsTest {

    private final Store store = StandInServer.get().store();

    @Test
    public void myCollectionsShowCountsOpenAndRemove() throws Exception {
        // The content belongs to a separate author account; the collecting is done by the user id
        // that newSession returns.
        String author = SignedIn.register("pw1234");
        String article = SignedIn.article(author, "collected article");
        String heart = SignedIn.heart(author, "6", "collected heart");
        String report = SignedIn.post("/api/trialReport/add", "userId", author, "title", "collected report",
                "is_rich", "1", "content", "<p>report</p>").get("trialReportId").getAsString();
        String uid = SignedIn.newSession();
        SignedIn.post("/api/article/collect", "userId", uid, "authorId", author, "articleId", article);
        SignedIn.post("/api/heart/collect", "userId", uid, "commentId", heart);
        SignedIn.post("/api/trialReport/collect", "userId", uid, "trialReportId", report);
        // The topic and theme with id 1 must already be in the store; pages 3 and 4 later click
        // them by their titles.
        SignedIn.post("/api/topic/collect.html", "userId", uid, "topicId", "1");
        SignedIn.post("/api/theme/collect.html", "userId", uid, "themeId", "1");
        // Heart rows are found by the Chinese name of product 6, the product the heart was written
        // for, not by the heart's title.
        String heartProduct = store.get("product", "6").get("china_name").getAsString();

        User_Info_Collect_Activity mine = Robolectric.buildActivity(User_Info_Collect_Activity.class, new Intent()).setup().get();
        View tabs = mine.findViewById(R.id.magic_indicator);
        // Each tab label joins the kind and its count, so one collected article gives "文章1";
        // waiting for all five labels means every count has arrived.
        Waits.until("the counts", () -> Views.text(tabs, "文章1") != null && Views.text(tabs, "试用1") != null
                && Views.text(tabs, "心得1") != null && Views.text(tabs, "话题1") != null && Views.text(tabs, "主题1") != null);
        ViewPager pages = mine.findViewById(R.id.viewpager_collect);

        // Page positions follow the tab order: 0 articles, 1 reports, 2 hearts, 3 topics, 4
        // themes.
        RecyclerView articles = page(mine, 0);
        Views.clickInRow(articles, "collected article", R.id.rl_article_click);
        // Opening an item starts another screen but leaves the row in place, so the same list is
        // used again for the delete.
        assertEquals(Article_Web_Activity.class.getName(), Activities.await(mine).getComponent().getClassName());
        Views.clickInRow(articles, "collected article", R.id.iv_article_del);
        confirm("是否要删除该文章？");
        // Removal is checked on both sides: no collectArticle link for this user and article in
        // the store, and no row with the title.
        Waits.until("the article removed", () -> !store.linked("collectArticle", uid, article)
                && Views.row(articles, "collected article") == null);

        pages.setCurrentItem(1);
        Views.clickInRow(page(mine, 1), "collected report", R.id.ll_click_to_article);
        assertEquals(Report_Web_Activity.class.getName(), Activities.await(mine).getComponent().getClassName());

        pages.setCurrentItem(2);
        RecyclerView hearts = page(mine, 2);
        Views.clickInRow(hearts, heartProduct, R.id.large_click);
        Intent shown = Activities.await(mine);
        assertEquals(Heart_Info_Activity.class.getName(), shown.getComponent().getClassName());
        // The heart screen gets the collected heart's id in the "heartId" extra.
        assertEquals(heart, shown.getStringExtra("heartId"));
        Views.clickInRow(hearts, heartProduct, R.id.iv_xinde_delete);
        confirm("是否要删除该心得？");
        Waits.until("the heart removed", () -> !store.linked("collectHeart", uid, heart)
                && Views.row(hearts, heartProduct) == null);

        pages.setCurrentItem(3);
        Views.clickInRow(page(mine, 3), "你的换季护肤秘诀", R.id.large_click);
        assertEquals(Topic_Info_Activity.class.getName(), Activities.await(mine).getComponent().getClassName());
        pages.setCurrentItem(4);
        Views.clickInRow(page(mine, 4), "夏日防晒大作战", R.id.rl_article_click);
        Intent theme = Activities.await(mine);
        assertEquals(Theme_Info_Activity.class.getName(), theme.getComponent().getClassName());
        assertEquals("1", theme.getStringExtra("themeId"));
        // Opening items from every tab must leave the collections screen itself running.
        assertFalse(mine.isFinishing());
    }

    /** Removing an article while a pull-to-refresh is on its way keeps the other one listed. */
    @Test
    public void removeDuringARefreshKeepsTheOthers() throws Exception {
        String author = SignedIn.register("pw1234");
        String kept = SignedIn.article(author, "kept article");
        String gone = SignedIn.article(author, "removed article");
        String uid = SignedIn.newSession();
        SignedIn.post("/api/article/collect", "userId", uid, "authorId", author, "articleId", kept);
        SignedIn.post("/api/article/collect", "userId", uid, "authorId", author, "articleId", gone);
        User_Info_Collect_Activity mine = Robolectric.buildActivity(User_Info_Collect_Activity.class, new Intent()).setup().get();
        LRecyclerView articles = (LRecyclerView) page(mine, 0);
        Views.clickInRow(articles, "removed article", R.id.iv_article_del);
        ShadowDialog.getLatestDialog().findViewById(R.id.rb_edit_choose_true).performClick();
        // The pull comes straight after the confirm tap, with no wait, so the refresh request
        // overlaps the remove.
        Views.pullDown(articles); // before the app has the answer to the remove
        // The wait lasts at least one second even if the header is already idle, then ends once
        // the header has left its refreshing state.
        long settle = System.currentTimeMillis() + 1000;
        Waits.until("the refresh and the remove", () -> System.currentTimeMillis() > settle
                && articles.getRefreshHeader().getState() != ArrowRefreshHeader.STATE_REFRESHING);
        assertFalse(store.linked("collectArticle", uid, gone));
        assertNotNull(Views.row(articles, "kept article"));
        assertNull(Views.row(articles, "removed article"));
    }

    /** The list of the collection tab at that position. */
    private static RecyclerView page(User_Info_Collect_Activity screen, int position) {
        // Takes the fragment at that index in the fragment manager, so this relies on fragments
        // being listed in tab order.
        return screen.getSupportFragmentManager().getFragments().get(position).getView().findViewById(R.id.recycler_collect_list);
    }

    /** Answers "yes" in the delete question the screen just showed. */
    private static void confirm(String question) throws Exception {
        // Reads the latest dialog, so it must be called right after the tap that opened the
        // question; a later dialog would be picked up instead.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(question, ((TextView) dialog.findViewById(R.id.tv_content)).getText().toString());
        dialog.findViewById(R.id.rb_edit_choose_true).performClick();
        // Waiting for the dialog to close lets the click's looper work finish before the test goes
        // on.
        Waits.until("the answer", () -> !dialog.isShowing());
    }
}
