/*
 * Drives fragments that HomeActivity builds but never shows, each placed inside a FragmentHost,
 * against the test server, then checks what they display and what their taps start or store. Each
 * test first seeds server rows through SignedIn, shows a fragment, and polls with Waits.until,
 * because the fragments fill their views from asynchronous replies. Assertions compare shown text
 * with rows read back from the shared Store. Hosts opened during a test are closed in the @After
 * step, so no host outlives its test.
 */
package com.jalmeto.weijuchuangxiang.activity_app_frame;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.jalmeto.weijuchuangxiang.R;
import com.jalmeto.weijuchuangxiang.Waits;
import com.jalmeto.weijuchuangxiang.activity_app_aapp.Activities;
import com.jalmeto.weijuchuangxiang.activity_app_aapp.SignedIn;
import com.jalmeto.weijuchuangxiang.activity_app_aapp.Views;
import com.jalmeto.weijuchuangxiang.activity_goods_trial.Base_Trail_Activity;
import com.jalmeto.weijuchuangxiang.activity_skin_face.SkinTestResultActivity;
import com.jalmeto.weijuchuangxiang.activity_topic.Topic_List_Activity;
import com.jalmeto.weijuchuangxiang.http.HttpUrl;
import com.jalmeto.weijuchuangxiang.richeditor.Article_Rich_Editor_Activity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import stubserver.StandInServer;
import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The old home, community and skin tabs, which HomeActivity builds but never shows, hosted
 * in a plain screen, and the topic lists the community tab opens.
 */
@RunWith(RobolectricTestRunner.class)
public class OldTabsJobsTest {

    /**
     * Server-side rows shared with the app's requests. The tests read this store to compare what a
     * screen shows with what the server holds.
     */
    private final Store store = StandInServer.get().store();

    @After
    public void closeHosts() {
        // Pauses, stops and destroys every host this test opened and empties the list, so no
        // fragment keeps polling or drawing into the next test.
        FragmentHost.closeAll();
    }

    /** The old home: skin-test count, the rankings, people to follow (follow one), the trial tile. */
    @Test
    public void oldHomeTabShowsCountsRankingsAndFollows() throws Exception {
        // its YOFO rows always show two articles of their channel (cate 2 and 1), so the server has them
        String author = SignedIn.register("pw1234");
        // Each channel gets two articles, for two channels: cate 2 and cate 1. The loop runs
        // twice, so the server holds two of each.
        for (int i = 0; i < 2; i++) {
            SignedIn.article(author, "review " + i, "cateId", "2");
            SignedIn.article(author, "radio " + i, "cateId", "1");
        }
        // The id returned here is the signed-in user, and it is later checked as the follower in
        // the "follow" link.
        String uid = SignedIn.newSession();
        Main_Fragment home = new Main_Fragment();
        FragmentHost host = FragmentHost.show(home);
        RecyclerView main = host.findViewById(R.id.recycle_main);
        // a YOFO row that fills later moves the rows below it, so both replies come first
        Waits.until("the YOFO rows", () -> ((List<?>) ReflectionHelpers.getField(home, "yofoTestList")).size() == 2
                && ((List<?>) ReflectionHelpers.getField(home, "yofoFmList")).size() == 2);

        // Row 1 must show the number of skinTest rows in the store, as text. For example, 3 stored
        // tests must show "3".
        Waits.until("the skin-test count", () -> row(main, 1) != null && String.valueOf(store.all("skinTest").size())
                .equals(((TextView) row(main, 1).findViewById(R.id.tv_show_skin_number)).getText().toString()));
        // Row 3's inner ranking list fills from its own reply, so the wait lasts until it has at
        // least one child.
        Waits.until("the ranking", () -> row(main, 3) != null
                && ((RecyclerView) row(main, 3).findViewById(R.id.product_rank_show)).getChildCount() > 0);
        RecyclerView ranked = row(main, 3).findViewById(R.id.product_rank_show);
        String firstProduct = ((TextView) ranked.getChildAt(0).findViewById(R.id.tv_good_info_name)).getText().toString();
        // The first ranked name must match the china_name of some stored product. This proves the
        // list comes from the server.
        assertTrue(store.find("product", "china_name", firstProduct) != null);

        Waits.until("the trial tile", () -> row(main, 5) != null);
        // The tile's click must start Base_Trail_Activity. Activities.await returns the intent the
        // host started next.
        row(main, 5).findViewById(R.id.rl_main_fuli).performClick();
        assertEquals(Base_Trail_Activity.class.getName(), Activities.await(host).getComponent().getClassName());

        Waits.until("people to follow", () -> row(main, 7) != null
                && ((RecyclerView) row(main, 7).findViewById(R.id.recycler_like_user)).getChildCount() > 0);
        View person = ((RecyclerView) row(main, 7).findViewById(R.id.recycler_like_user)).getChildAt(0);
        String nickname = ((TextView) person.findViewById(R.id.tv_user_name)).getText().toString();
        // The shown nickname is mapped back to its stored user. The follow link can then be
        // checked by that user's id.
        JsonObject followed = store.find("user", "nickname", nickname);
        TextView follow = person.findViewById(R.id.tv_user_state);
        // Before the tap the button reads 关注. After the server stores the link it must change to
        // 已关注.
        assertEquals("关注", follow.getText().toString());
        follow.performClick();
        // The link is checked in the store first, then on screen. The button only changes once the
        // reply has come back.
        Waits.until("followed", () -> store.linked("follow", uid, followed.get("id").getAsString()));
        // Row 7 is fetched again on every poll, because the list may rebind and replace the
        // earlier view.
        Waits.until("the button", () -> "已关注".equals(((TextView) ((RecyclerView) row(main, 7)
                .findViewById(R.id.recycler_like_user)).getChildAt(0).findViewById(R.id.tv_user_state)).getText().toString()));
    }

    /**
     * The community tab: server categories plus the fixed tabs, an article list per category,
     * the write button, and the topic lists its skin-care page opens.
     */
    @Test
    public void communityTabAndTopicLists() throws Exception {
        // One article in category 1, so the first category page has a known title to wait for.
        String author = SignedIn.register("pw1234");
        SignedIn.article(author, "skin knowledge", "cateId", "1");
        SignedIn.newSession();
        FragmentHost host = FragmentHost.show(new BBS_Fragment());
        ViewPager pages = host.findViewById(R.id.viewpager_comunity);
        // With the categories loaded there are 7 pages. That is three more than the 4 fixed pages
        // the failure test below sees.
        Waits.until("the category tabs", () -> pages.getAdapter() != null && pages.getAdapter().getCount() == 7);
        View titles = host.findViewById(R.id.magic_comunity_trial);
        // 护肤知识 comes from the server's categories and 最热 is one of the fixed titles. Both are
        // needed to prove the two sources were merged.
        Waits.until("the titles", () -> Views.text(titles, "护肤知识") != null && Views.text(titles, "最热") != null);
        Waits.until("the first category's articles", () -> Views.text(pages, "skin knowledge") != null);

        // The floating button must start the rich editor and not the old native editor.
        host.findViewById(R.id.floating_to_edit).performClick();
        assertEquals(Article_Rich_Editor_Activity.class.getName(), Activities.await(host).getComponent().getClassName());

        // Page index 2 is the skin-care page. Its #护肤大作战# entry opens the topic list whose intent
        // is reused below.
        pages.setCurrentItem(2);
        Waits.until("the skin-care page", () -> Views.text(pages, "#护肤大作战#") != null);
        Views.text(pages, "#护肤大作战#").performClick();
        Intent topics = Activities.await(host);
        assertEquals(Topic_List_Activity.class.getName(), topics.getComponent().getClassName());

        // three tabs; pulled down, the hot tab lists a row (fixed placeholders in the code) per article of the page
        Topic_List_Activity list = Robolectric.buildActivity(Topic_List_Activity.class, topics).setup().get();
        // The topic screen is built from the exact intent the community page started, so it gets
        // the same extras.
        ViewPager tabs = list.findViewById(R.id.viewpager_topic);
        assertEquals(3, tabs.getAdapter().getCount());
        assertEquals("最热话题", tabs.getAdapter().getPageTitle(0).toString());
        // The first fragment owns the hot tab, and its recycler is looked up inside that
        // fragment's view.
        RecyclerView hot = list.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.recycler_topic);
        // A pull-down needs a laid-out list, so the wait lasts until the recycler has a height.
        Waits.until("the list shown", () -> hot.getHeight() > 0);
        Views.pullDown(hot);
        // The expected count is the first page of the article list, capped at 5. For example, a
        // total of 3 expects 3 rows and a total of 12 expects 5.
        int page = Math.min(5, SignedIn.post("/api/article/list", "page", "1", "pageSize", "5").get("total").getAsInt());
        // Counts only rows whose state text reads 已关注. Other children, or children without that
        // view, add nothing.
        Waits.until("a row per article of the page", () -> {
            int rows = 0;
            for (int i = 0; i < hot.getChildCount(); i++) {
                TextView state = hot.getChildAt(i).findViewById(R.id.tv_atten_topic);
                rows += state != null && "已关注".equals(state.getText().toString()) ? 1 : 0;
            }
            return rows == page;
        });

        // taps on the shown tab refresh its page: the skin-care page (category id 3, here titled 用户文章)
        TextView skinCare = Views.text(titles, "用户文章");
        // Tapping the title of the page already shown three times must refresh it in place. The
        // current item stays at index 2.
        for (int i = 0; i < 3; i++) {
            skinCare.performClick();
        }
        assertEquals(2, pages.getCurrentItem());
    }

    /** With the category request failing on the network, the community tab still shows its four fixed tabs. */
    @Test
    public void communityTabShowsFixedTabsWhenCategoriesFail() throws Exception {
        // The static URL is saved here and restored in finally, so later tests in the same process
        // use the real endpoint.
        String categories = HttpUrl.ARTICLE_TYPE;
        // Nothing answers on loopback port 1, so the category request fails to connect.
        HttpUrl.ARTICLE_TYPE = "http://127.0.0.1:1/api/cate/article";
        try {
            FragmentHost host = FragmentHost.show(new BBS_Fragment());
            ViewPager pages = host.findViewById(R.id.viewpager_comunity);
            // Only the four fixed pages remain when no server categories arrive.
            Waits.until("the fixed tabs", () -> pages.getAdapter() != null && pages.getAdapter().getCount() == 4);
            Waits.until("the titles", () -> Views.text(host.findViewById(R.id.magic_comunity_trial), "关注") != null);
        } finally {
            HttpUrl.ARTICLE_TYPE = categories;
        }
    }

    /** The old skin tab: my latest test's skin type and notes, all of them on SkinTestResultActivity. */
    @Test
    public void oldSkinTabShowsMyLatestTest() throws Exception {
        // A fresh session whose user has no earlier face test. The test posted next is then that
        // user's latest one.
        String uid = SignedIn.newSession();
        SignedIn.post("/api/test/faceClick", "userId", uid, "result",
                "{\"part1\":\"y\",\"part2\":\"y\",\"part3\":\"y\",\"sex\":\"f\",\"testType\":\"normal\",\"isNasolabialFolds\":\"n\"}");
        FragmentHost host = FragmentHost.show(new Show_Skin_Result__Fragment());
        // The expected skin type is read from the user row after the post, so the check does not
        // depend on how the server derives it.
        String skinType = SignedIn.user(uid).get("skinType").getAsString();
        Waits.until("my skin type", () -> skinType.equals(((TextView) host.findViewById(R.id.tv_skin_name)).getText().toString()));
        RecyclerView notes = host.findViewById(R.id.rv_jiancejieguo);
        // The tab shows a single note. The full screen opened next must show 4.
        Waits.until("the first note", () -> notes.getChildCount() == 1);
        notes.getChildAt(0).findViewById(R.id.tv_quanbufuzhi).performClick();
        // Activities.open builds and returns the SkinTestResultActivity that the note's button
        // started.
        SkinTestResultActivity all = Activities.open(host, SkinTestResultActivity.class);
        RecyclerView allNotes = all.findViewById(R.id.rv_jiancejieguo);
        Waits.until("all notes", () -> allNotes.getChildCount() == 4);
    }

    /**
     * Scrolls to the position so the RecyclerView binds it, then returns the bound item view. It
     * returns null while no holder exists yet, so callers wrap it in Waits.until.
     */
    private static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }
}
