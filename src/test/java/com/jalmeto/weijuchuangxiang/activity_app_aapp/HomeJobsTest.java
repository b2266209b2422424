/*
 * Drives the home screen and the screens it routes to under Robolectric. Each test first seeds
 * data on the StandInServer and sets up a session through SignedIn, then builds the activity with
 * setup(). It clicks views or posts events and broadcasts, and follows the intents the screen
 * starts with Activities.await/open, asserting each target class and its extras. Server replies
 * arrive asynchronously, so every check on loaded content goes through Waits.until instead of
 * asserting at once. The private helpers assertLogin, home and assertRoute fold the repeated
 * login-gate and link-route checks into one call each.
 */
package com.jalmeto.weijuchuangxiang.activity_app_aapp;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.jalmeto.weijuchuangxiang.activity_article.Article_Web_Activity;
import com.jalmeto.weijuchuangxiang.activity_bbs.TAG_Picker_Activity;
import com.jalmeto.weijuchuangxiang.activity_comment.Web_Link_Activity;
import com.jalmeto.weijuchuangxiang.activity_goods_list.JP_Goods_Ranking_List_Activity;
import com.jalmeto.weijuchuangxiang.activity_goods_list.KR_Goods_Ranking_List_Activity;
import com.jalmeto.weijuchuangxiang.activity_search_activity.Main_Search_Activity;
import com.jalmeto.weijuchuangxiang.activity_skin_face.SkinForCameraActivity;
import com.jalmeto.weijuchuangxiang.application.UserSingle;
import com.jalmeto.weijuchuangxiang.bean.FreshUserInfo;
import stubserver.StandInServer;

import com.jalmeto.weijuchuangxiang.HomeActivity;
import com.jalmeto.weijuchuangxiang.LaunchActivity;
import com.jalmeto.weijuchuangxiang.activity_goods_trial.Trial_Web_Info_Activity;
import com.jalmeto.weijuchuangxiang.activity_login_regiest.Login_Activity;
import com.jalmeto.weijuchuangxiang.app_utils.StartToActivity;
import com.jalmeto.weijuchuangxiang.activity_trial_report.Report_Web_Activity;
import com.jalmeto.weijuchuangxiang.activity_user_info_update_message.User_Info_Setting_Information;
import com.jalmeto.weijuchuangxiang.broadcase.JiGuangBroadCase;
import com.jalmeto.weijuchuangxiang.greendao.IsOpen;
import com.jalmeto.weijuchuangxiang.greendao.IsOpenSaveDao;
import com.jalmeto.weijuchuangxiang.R;
import com.jalmeto.weijuchuangxiang.Waits;
import com.jalmeto.weijuchuangxiang.event.SkinTestResultShareListener;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs that start on the home screen: the shell and the home tab. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {

    /** The four tabs, the "+" chooser, the skin-result share and Back twice to leave. */
    @Test
    public void homeShellSwitchesTabsPublishesSharesAndExits() throws Exception {
        // The session is created before the activity is built, so the screen starts signed in; the
        // returned uid is reused for the share event below.
        String uid = SignedIn.newSession();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, new Intent()).setup().get();
        ViewPager pager = home.findViewById(R.id.view_content);
        // Four pages; the clicks below show the mapping ll_skin to item 1, ll_bbs to 2, ll_user to
        // 3 and ll_main back to 0.
        assertEquals(4, pager.getAdapter().getCount());

        home.findViewById(R.id.ll_skin).performClick();
        assertEquals(1, pager.getCurrentItem());
        // Text colors are compared as packed ARGB ints: after the switch the skin label and the
        // home label must carry different colors.
        assertEquals(0xFF323232, ((TextView) home.findViewById(R.id.tv_skin)).getCurrentTextColor());
        assertEquals(0xFF909090, ((TextView) home.findViewById(R.id.tv_main)).getCurrentTextColor());
        home.findViewById(R.id.ll_bbs).performClick();
        assertEquals(2, pager.getCurrentItem());
        home.findViewById(R.id.ll_user).performClick();
        assertEquals(3, pager.getCurrentItem());
        home.findViewById(R.id.ll_main).performClick();
        assertEquals(0, pager.getCurrentItem());

        // Intents started while the screen was set up are dropped first, so the open below sees
        // the chooser's intent and not a leftover one.
        Activities.drain(home);
        home.findViewById(R.id.ll_publish).performClick();
        // open waits for the started intent, asserts it names Publish_Show_Activity and builds
        // that activity from the same intent, so its extras reach it.
        Publish_Show_Activity chooser = Activities.open(home, Publish_Show_Activity.class);
        chooser.findViewById(R.id.ll_publish_discuss).performClick();
        // The chooser starts the heart editor itself, so the chooser's own shadow is read rather
        // than the home screen's, and the chooser must be finishing right after the click.
        assertEquals(Publish_Heart_Activity.class.getName(),
                shadowOf(chooser).getNextStartedActivity().getComponent().getClassName());
        assertTrue(chooser.isFinishing());

        // The skin-result share: the share stand-in has no WeChat installed.
        EventBus.getDefault().post(new SkinTestResultShareListener(1, uid));
        // The toast is read straight after the post with no wait, so the subscriber must have run
        // by the time post returns.
        assertEquals("请安装微信", ShadowToast.getTextOfLatestToast());

        // The first Back only shows the toast and keeps the screen; the second Back, with no time
        // advanced in between, finishes it.
        home.onBackPressed();
        assertEquals("再次点击就会退出程序!", ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    /**
     * The home tab shows the hot word, banner, entrance tiles, the unlock tile (no skin type
     * yet) and then my gifts, and the waterfall with paging; each opens its screen.
     */
    @Test
    public void homeTabShowsServerContentAndOpensEachScreen() throws Exception {
        // Seed: one author with a heart on product 1 and 19 articles titled "article 0" to
        // "article 18"; with 18 items a page, the waterfall has a second page to load.
        String author = SignedIn.register("pw1234");
        String heartId = SignedIn.heart(author, "1", "heart about the cream");
        String first = "article 0";
        for (int i = 0; i < 19; i++) {
            SignedIn.article(author, "article " + i);
        }
        // A fresh session is opened after seeding; this user has no skin type yet, which is why
        // the unlock tile is expected to be visible below.
        String uid = SignedIn.newSession();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, new Intent()).setup().get();
        // Fragment 0 of the pager is the home tab; all later lookups start from its root view.
        View tab = home.getSupportFragmentManager().getFragments().get(0).getView();
        Activities.drain(home);

        // the list header (banner, tiles, gifts) leaves the view tree when the list scrolls
        View unlock = tab.findViewById(R.id.rl_unlock_skin);
        // These header views are captured now, while the header is still attached; once the feed
        // scrolls, findViewById on the tab would no longer find them.
        RecyclerView gifts = tab.findViewById(R.id.recycler_gift);
        TextView mySkin = tab.findViewById(R.id.tv_show_skin);
        TextView hotWord = tab.findViewById(R.id.tv_search_text);
        // Waits for the hot word to arrive; the search intent must then carry exactly the text
        // shown, under the extra clickText.
        Waits.until("a hot word", () -> !hotWord.getText().toString().isEmpty());
        tab.findViewById(R.id.ll_main_search).performClick();
        Intent search = Activities.await(home);
        assertEquals(Main_Search_Activity.class.getName(), search.getComponent().getClassName());
        assertEquals(hotWord.getText().toString(), search.getStringExtra("clickText"));

        // banner 3 of the seed is a web link
        ViewPager banner = (ViewPager) ((ViewGroup) tab.findViewById(R.id.item_top_banner)).getChildAt(0);
        // The banner pager is the first child of the item_top_banner container; its count of 3
        // must match the seeded banners before a page is picked.
        Waits.until("the banner", () -> banner.getAdapter().getCount() == 3);
        // Without smooth scrolling, scrollX jumps straight to page 2, so the left-edge match below
        // finds that page at once.
        banner.setCurrentItem(2, false);
        Waits.until("banner page", () -> banner.getChildCount() > 0);
        // ViewPager children are not ordered by item, so the page on screen is found as the child
        // whose left edge equals the pager's current scroll offset.
        for (int i = 0; i < banner.getChildCount(); i++) {
            if (banner.getChildAt(i).getLeft() == banner.getScrollX()) {
                banner.getChildAt(i).performClick();
            }
        }
        Web_Link_Activity web = Activities.open(home, Web_Link_Activity.class);
        assertEquals("YOFO 帮助中心", ((TextView) web.findViewById(R.id.tv_title)).getText().toString());
        // The web link screen must load the server's base URL plus "/help" into its WebView and
        // show the banner's title.
        assertEquals(StandInServer.get().baseUrl() + "/help",
                shadowOf((WebView) web.findViewById(R.id.webView_link)).getLastLoadedUrl());

        RecyclerView tiles = tab.findViewById(R.id.recycler_entrance);
        // Waits for both an adapter and six laid-out tiles; the tile at index 3 is expected to
        // open the hot topic list.
        Waits.until("the entrance tiles", () -> tiles.getAdapter() != null && tiles.getChildCount() == 6);
        tiles.getChildAt(3).findViewById(R.id.iv_show_entrace).performClick();
        assertEquals(Hot_Topic_List_Activity.class.getName(), Activities.await(home).getComponent().getClassName());

        tab.findViewById(R.id.tv_to_japan).performClick();
        assertEquals(JP_Goods_Ranking_List_Activity.class.getName(), Activities.await(home).getComponent().getClassName());
        tab.findViewById(R.id.tv_to_korea).performClick();
        assertEquals(KR_Goods_Ranking_List_Activity.class.getName(), Activities.await(home).getComponent().getClassName());

        // no skin type yet: the unlock tile starts the skin test
        assertEquals(View.VISIBLE, unlock.getVisibility());
        // A click on the unlock tile starts the skin test camera screen while the user has no skin
        // type.
        unlock.performClick();
        assertEquals(SkinForCameraActivity.class.getName(), Activities.await(home).getComponent().getClassName());

        // the waterfall: 18 a page, the next page on reaching the end
        LRecyclerView feed = tab.findViewById(R.id.recycler_main);
        // Waits until a row shows "article 18", so the first page is bound before its item count
        // is taken.
        Views.awaitRow(feed, "article 18");
        int firstPage = feed.getAdapter().getItemCount();
        // Drags up to 30 times and stops as soon as the item count grows; the wait after it still
        // fails the test if page 2 never arrives.
        for (int i = 0; i < 30 && feed.getAdapter().getItemCount() == firstPage; i++) {
            Views.dragUp(feed); // the next page loads when the list comes to rest at its end
        }
        Waits.until("page 2", () -> feed.getAdapter().getItemCount() > firstPage);
        // Clicks large_click_normal in the row showing "article 0"; the article screen must
        // receive that article's server id, which is looked up in the store by its title.
        Views.clickInRow(feed, first, R.id.large_click_normal);
        Article_Web_Activity article = Activities.open(home, Article_Web_Activity.class);
        assertEquals(StandInServer.get().store().find("article", "title", first).get("id").getAsString(),
                article.getIntent().getStringExtra("articleId"));
        // The heart row is found by its product's name rather than its own text, and must open the
        // heart screen with the seeded heart id.
        Views.clickInRow(feed, "水润保湿面霜", R.id.large_click_normal); // a heart shows its product
        Intent heart = Activities.await(home);
        assertEquals(Heart_Info_Activity.class.getName(), heart.getComponent().getClassName());
        assertEquals(heartId, heart.getStringExtra("heartId"));

        // after a skin test the gifts for my skin type replace the unlock tile
        SignedIn.post("/api/test/faceClick", "userId", uid, "result", SKIN_RESULT);
        UserSingle.getInstance(null).getUserInfo(HomeActivity.class.getName(), FreshUserInfo.NORMAL, uid);
        Waits.until("my gifts", () -> gifts.getAdapter() != null && gifts.getAdapter().getItemCount() > 0);
        assertEquals(View.GONE, unlock.getVisibility());
        // The expected label uses the skinType the server now holds for this user, whatever
        // SKIN_RESULT produced there.
        assertEquals("我的肤质:" + SignedIn.user(uid).get("skinType").getAsString(),
                mySkin.getText().toString());
        // Scrolls back to the top so the header, and with it the gifts list, is attached again and
        // lays out its rows.
        feed.scrollToPosition(0);
        Waits.until("the gifts shown", () -> gifts.getChildCount() > 0);
        gifts.getChildAt(0).findViewById(R.id.ll_product_click).performClick();
        assertEquals(Product_Info_Activity.class.getName(), Activities.await(home).getComponent().getClassName());
    }

    /**
     * The Find tab's modules, quality themes (and the theme list), the waterfall sorted by
     * time and filtered by a tag picked in TAG_Picker_Activity, and the followed-users feed with
     * its wish toggle.
     */
    @Test
    public void findTabAndFollowedFeed() throws Exception {
        // Seed: one author with a cosme-tagged article, a heart on product 2 and a newer plain
        // article; the session opened after it follows that author.
        String author = SignedIn.register("pw1234");
        SignedIn.article(author, "cosme pick", "is_cosme", "1");
        SignedIn.heart(author, "2", "followed heart");
        SignedIn.article(author, "newest plain");
        String uid = SignedIn.newSession();
        // Follows the author: userId is the user being followed and fromUserId is the new
        // session's user.
        SignedIn.post("/api/user/attention", "userId", author, "fromUserId", uid);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, new Intent()).setup().get();
        // ll_skin selects pager item 1, and fragment 1 is the Find tab; the module positions used
        // below are 0 entrance, 1 topic, 3 themes, 4 sort and tag head, 5 article list.
        home.findViewById(R.id.ll_skin).performClick();
        Fragment find = home.getSupportFragmentManager().getFragments().get(1);
        View tab = find.getView();
        RecyclerView main = tab.findViewById(R.id.recycler_find_main);
        Waits.until("the modules", () -> main.getAdapter().getItemCount() == 6);
        Activities.drain(home);

        // module row 1 (a topic) and the quality themes
        main.scrollToPosition(1);
        // scrollToPosition only asks for a layout, so the holder is awaited before its views are
        // clicked.
        Waits.until("module row", () -> main.findViewHolderForAdapterPosition(1) != null);
        main.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.ll_into_content).performClick();
        Intent topic = Activities.await(home);
        assertEquals(Topic_Info_Activity.class.getName(), topic.getComponent().getClassName());
        assertEquals("1", topic.getStringExtra("topicId"));
        // the themes have their own reply; a theme row bound before it stays hidden until bound again
        Waits.until("the themes", () -> !((List<?>) ReflectionHelpers.getField(find, "themeList")).isEmpty());
        main.scrollToPosition(3);
        // Rebinding position 3 after the themes are in lets the row show its list; the wait also
        // needs no pending adapter updates, so the holder it finds is the rebound one.
        main.getAdapter().notifyItemChanged(3); // bound again, as scrolling it out and back would
        Waits.until("theme row", () -> !main.hasPendingAdapterUpdates() && main.findViewHolderForAdapterPosition(3) != null
                && main.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.ll_theme_list).getVisibility() == View.VISIBLE);
        View themes = main.findViewHolderForAdapterPosition(3).itemView;
        // The theme is clicked inside the row's nested recycler_theme list, not in the outer
        // module list.
        Views.clickInRow(themes.findViewById(R.id.recycler_theme), "三分钟快速美妆", R.id.rl_article_click);
        assertEquals(Quick_Cosmetics_Activity.class.getName(), Activities.await(home).getComponent().getClassName());
        themes.findViewById(R.id.ll_into_theme).performClick();
        Theme_List_Activity themeList = Activities.open(home, Theme_List_Activity.class);
        Views.clickInRow(themeList.findViewById(R.id.recycler_theme_list), "Hello 美妆达人招募", R.id.rl_article_click);
        // The sign-up screen is started by the theme list screen, so it is awaited on that
        // activity and not on home.
        Intent signUp = Activities.await(themeList);
        assertEquals(Hello_Person_Activity.class.getName(), signUp.getComponent().getClassName());
        assertEquals("3", signUp.getStringExtra("themeId"));

        // sort by time: the newest article comes first. With no likes the first page (by likes) starts
        // with it already, so wait for that page, then for the list that the new order's reply binds.
        main.scrollToPosition(5);
        // Waits for row 5 and its nested article list's first adapter, which holds the first page
        // sorted by likes.
        Waits.until("article row", () -> main.findViewHolderForAdapterPosition(5) != null && main.findViewHolderForAdapterPosition(5)
                .itemView.<RecyclerView>findViewById(R.id.recycler_article_list).getAdapter() != null);
        View head = main.findViewHolderForAdapterPosition(4).itemView;
        // Keeps a reference to the by-likes adapter: the newest article already comes first in
        // that order, so only a different adapter proves the time sort took effect.
        RecyclerView.Adapter<?> byLikes = main.findViewHolderForAdapterPosition(5)
                .itemView.<RecyclerView>findViewById(R.id.recycler_article_list).getAdapter();
        head.findViewById(R.id.ll_find_sort).performClick();
        // The sort menu is a PopupWindow, so it is reached through the application shadow's latest
        // popup rather than the view tree.
        PopupWindow sort = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        sort.getContentView().findViewById(R.id.tv_new_filter).performClick();
        assertFalse(sort.isShowing());
        Waits.until("the newest first", () -> {
            RecyclerView.ViewHolder row = main.findViewHolderForAdapterPosition(5);
            RecyclerView articles = row == null ? null : row.itemView.findViewById(R.id.recycler_article_list);
            // Null while row 5 is unbound, its list is missing, or the list still shows the
            // by-likes adapter; otherwise the first laid-out article view.
            View first = articles == null || articles.getAdapter() == byLikes ? null : articles.getLayoutManager().findViewByPosition(0);
            return first != null && Views.text(first, "newest plain") != null;
        });

        // pick the tag "Cosme": only the tagged article stays; the chip hands on the tags of the tag reply
        Waits.until("the tag reply", () -> ReflectionHelpers.getField(find, "articleTag") != null);
        RecyclerView chips = head.findViewById(R.id.recycler_find_tags);
        // The chip at index 1 opens the tag picker; its text must later read "Cosme".
        chips.getChildAt(1).findViewById(R.id.tv_tags_show).performClick();
        Intent pick = Activities.await(home);
        // The picker is built from the intent the home screen started, and its result is handed
        // back with receiveResult, since the test delivers results by hand.
        TAG_Picker_Activity picker = Robolectric.buildActivity(TAG_Picker_Activity.class, pick).setup().get();
        Views.text(picker.findViewById(R.id.recycler_article_tag), "Cosme").performClick();
        picker.findViewById(R.id.tv_dialog_succ).performClick();
        assertTrue(picker.isFinishing());
        shadowOf(home).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        Waits.until("the tag filter", () -> {
            RecyclerView.ViewHolder row = main.findViewHolderForAdapterPosition(5);
            RecyclerView articles = row == null ? null : row.itemView.findViewById(R.id.recycler_article_list);
            // The filter is done when row 5 lists at least one article, "newest plain" is gone and
            // "cosme pick" is present.
            return articles != null && articles.getAdapter().getItemCount() >= 1
                    && Views.row(articles, "newest plain") == null && Views.row(articles, "cosme pick") != null;
        });
        assertEquals("Cosme", ((TextView) chips.getChildAt(1).findViewById(R.id.tv_tags_show)).getText().toString());
        RecyclerView articles = main.findViewHolderForAdapterPosition(5).itemView.findViewById(R.id.recycler_article_list);
        Views.clickInRow(articles, "cosme pick", R.id.large_click_normal);
        assertEquals(Article_Web_Activity.class.getName(), Activities.await(home).getComponent().getClassName());

        // "关注": the followed user's article and heart; wish the heart's product
        main.scrollToPosition(0);
        // Row 0 is the entrance row, which holds the tv_atten_list button for the followed-users
        // feed.
        Waits.until("entrance row", () -> main.findViewHolderForAdapterPosition(0) != null);
        main.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_atten_list).performClick();
        Find_Atten_Activity followed = Activities.open(home, Find_Atten_Activity.class);
        RecyclerView feed = followed.findViewById(R.id.recycler_atten_list);
        Views.awaitRow(feed, "newest plain");
        // The toast count is taken before the click, so the wait needs a new toast and cannot pass
        // on one shown earlier.
        int toasts = ShadowToast.shownToastCount();
        Views.clickInRow(feed, "followed heart", R.id.iv_zhong_cao);
        // The wish links the user to product "2", the product of the followed author's heart.
        Waits.until("the wish", () -> StandInServer.get().store().linked("wish", uid, "2") && ShadowToast.shownToastCount() > toasts);
        assertEquals("已加入心愿单", ShadowToast.getTextOfLatestToast());
        Views.clickInRow(feed, "followed heart", R.id.iv_zhong_cao);
        // A second click on the same row undoes the wish; only the store link is checked.
        Waits.until("the wish undone", () -> !StandInServer.get().store().linked("wish", uid, "2"));
    }

    /**
     * A yofo://app?module=article link opens the app, which restores the session and shows
     * the article; an opened JPush notice with a web link shows the page and is reported read.
     */
    @Test
    public void linkAndPushOpenContent() throws Exception {
        // Seed: one article by a registered author and a fresh signed-in session that should be
        // restored when the link opens the app.
        String author = SignedIn.register("pw1234");
        String articleId = SignedIn.article(author, "linked article");
        String uid = SignedIn.newSession();
        // An IsOpen record with isFirstOpen 1 is saved before LaunchActivity is built; the launch
        // then goes on to HomeActivity, as the next lines assert.
        IsOpen opened = new IsOpen();
        opened.setIsFirstOpen(1);
        IsOpenSaveDao.insertIsOpen(opened);

        // The deep link carries module=article and the seeded articleId as query parameters.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("yofo://app?module=article&articleId=" + articleId));
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class, link).setup().get();
        // The launch screen must hand the module on as the "module" extra; home then starts the
        // article screen with the same articleId.
        HomeActivity home = Activities.open(launch, HomeActivity.class);
        assertEquals("article", home.getIntent().getStringExtra("module"));
        Intent shown = Activities.await(home);
        assertEquals(Article_Web_Activity.class.getName(), shown.getComponent().getClassName());
        assertEquals(articleId, shown.getStringExtra("articleId"));

        // A notification-opened intent is built by hand and passed straight to the receiver's
        // onReceive, with the JSON extras carrying type, link and noticeId.
        Intent push = new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED");
        push.putExtra("cn.jpush.android.EXTRA", "{\"type\":\"link\",\"link\":\"" + StandInServer.get().baseUrl()
                + "/article/detail?articleId=" + articleId + "\",\"noticeId\":\"77\"}");
        new JiGuangBroadCase().onReceive(RuntimeEnvironment.getApplication(), push);
        Web_Link_Activity page = Activities.open(home, Web_Link_Activity.class);
        assertTrue(shadowOf((WebView) page.findViewById(R.id.webView_link)).getLastLoadedUrl().endsWith("articleId=" + articleId));
        // Opening the notice is reported to the server, which links noticeRead from the user to
        // notice 77.
        Waits.until("the notice read", () -> StandInServer.get().store().linked("noticeRead", uid, "77"));
    }

    /** A push whose extras carry no type field (only a key that starts with "type") is just read. */
    @Test
    public void pushWithoutTypeIsRead() throws Exception {
        // The extras JSON has a typeName key but no type key; with no route to follow, the only
        // effect checked is that notice 12 is reported read.
        String uid = SignedIn.newSession();
        Intent push = new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED");
        push.putExtra("cn.jpush.android.EXTRA", "{\"typeName\":\"活动\",\"noticeId\":\"12\"}");
        new JiGuangBroadCase().onReceive(RuntimeEnvironment.getApplication(), push);
        Waits.until("the notice read", () -> StandInServer.get().store().linked("noticeRead", uid, "12"));
    }

    /** The routes: each module of a link and each push type opens its screen. */
    @Test
    public void linkModulesAndPushTypesRouteToTheirScreens() throws Exception {
        // Seed for the routes: a heart on product 3, a rich trial report, and an article deleted
        // on the server to hit the deleted-content path.
        String author = SignedIn.register("pw1234");
        String heartId = SignedIn.heart(author, "3", "routed heart");
        // The trial report endpoint returns the new id under trialReportId.
        String reportId = SignedIn.post("/api/trialReport/add", "userId", author, "title", "routed report",
                "is_rich", "1", "content", "<p>report</p>").get("trialReportId").getAsString();
        String gone = SignedIn.article(author, "deleted article");
        SignedIn.post("/api/article/delete", "userId", author, "articleId", gone);
        // The uid is not needed; the session only has to exist so the routes run signed in.
        SignedIn.newSession();

        // Arguments are the expected screen, an extra to check and its value, then key/value pairs
        // for the home intent; here module=product with productId 4 must open
        // Product_Info_Activity with productId 4.
        assertRoute(Product_Info_Activity.class, "productId", "4", "module", "product", "productId", "4");
        assertRoute(Heart_Info_Activity.class, "heartId", heartId, "module", "productCommentDetail", "productId", "3", "commentId", heartId);
        assertRoute(Trial_Web_Info_Activity.class, "trialId", "1", "module", "trial", "trialId", "1");
        assertRoute(Report_Web_Activity.class, "trialReportId", reportId, "module", "trialReport", "trialReportId", reportId);
        // A null extra name means only the target screen is checked.
        assertRoute(SkinForCameraActivity.class, null, null, "module", "testFaceInfo");
        assertRoute(User_Info_Setting_Information.class, null, null, "module", "updateInfo");
        // This home screen is kept so it can observe the activities the pushes below start.
        HomeActivity home = home("module", "article", "articleId", gone);
        // A route to a deleted article starts no screen; the wait is for the toast.
        Waits.until("the deleted notice", () -> "文章已删除".equals(ShadowToast.getTextOfLatestToast()));

        Intent push = new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED");
        // A productDetail push with detailId 5 must start the product screen with productId 5.
        push.putExtra("cn.jpush.android.EXTRA", "{\"type\":\"productDetail\",\"detailId\":\"5\",\"noticeId\":\"8\"}");
        new JiGuangBroadCase().onReceive(RuntimeEnvironment.getApplication(), push);
        Intent product = Activities.await(home);
        assertEquals(Product_Info_Activity.class.getName(), product.getComponent().getClassName());
        assertEquals("5", product.getStringExtra("productId"));
        // The same push intent is reused; putExtra replaces the JSON for the articleDetail case.
        String articleId = SignedIn.article(author, "pushed article");
        push.putExtra("cn.jpush.android.EXTRA", "{\"type\":\"articleDetail\",\"detailId\":\"" + articleId + "\",\"noticeId\":\"9\"}");
        new JiGuangBroadCase().onReceive(RuntimeEnvironment.getApplication(), push);
        Intent article = Activities.await(home);
        assertEquals(Article_Web_Activity.class.getName(), article.getComponent().getClassName());
        assertEquals(articleId, article.getStringExtra("articleId"));
    }

    /**
     * The rules under these jobs: a refused permission offers exit or settings; logged out, the
     * followed feed, collecting, signing up and the skin test ask for a login first (and the skin
     * test opens nothing else); a topic the server doesn't know shows the retry panel.
     */
    @Test
    public void loggedOutGatesPermissionDenialAndServerErrors() throws Exception {
        // A signed-in session to begin with; the permission part below needs the home screen built
        // normally.
        SignedIn.newSession();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, new Intent()).setup().get();
        // Simulates the camera being refused for request code 1001; the dialog's negative button
        // is expected to end the screen.
        home.onRequestPermissionsResult(1001, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});
        AlertDialog denied = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(denied.isShowing());
        denied.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Finishing is awaited rather than asserted at once.
        Waits.until("the exit", home::isFinishing);

        // With the user cleared, a newly built home screen must start the login screen at once,
        // with HomeActivity as fromActivity.
        UserSingle.getInstance(null).clearUserInfo();
        home = Robolectric.buildActivity(HomeActivity.class, new Intent()).setup().get();
        assertLogin(Activities.await(home), HomeActivity.class);
        home.findViewById(R.id.ll_skin).performClick();
        RecyclerView find = home.getSupportFragmentManager().getFragments().get(1).getView().findViewById(R.id.recycler_find_main);
        Waits.until("the modules", () -> find.getAdapter().getItemCount() == 6 && find.findViewHolderForAdapterPosition(0) != null);
        find.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_atten_list).performClick();
        // The followed-feed gate is raised by the Find fragment, so fromActivity carries
        // Find_Fragment's class name.
        assertLogin(Activities.await(home), Find_Fragment.class);
        // doSkinTest is called directly with a null second argument; it must start only the login
        // screen, which is why the next intent must be null.
        StartToActivity.doSkinTest(home, null);
        assertLogin(Activities.await(home), Main_Fragment.class);
        assertEquals(null, Activities.next(home));

        // Collecting topic 1 and signing up for theme 3 each need a login, and each gate names its
        // own screen.
        Topic_Info_Activity topic = Robolectric.buildActivity(Topic_Info_Activity.class, new Intent().putExtra("topicId", "1")).setup().get();
        topic.findViewById(R.id.tv_topic_collect).performClick();
        assertLogin(Activities.await(topic), Topic_Info_Activity.class);
        Hello_Person_Activity hello = Robolectric.buildActivity(Hello_Person_Activity.class, new Intent().putExtra("themeId", "3")).setup().get();
        hello.findViewById(R.id.tv_hello_apply).performClick();
        assertLogin(Activities.await(hello), Hello_Person_Activity.class);

        // Topic 999 is not on the server, so the screen shows the retry panel with the failure
        // text.
        Topic_Info_Activity unknown = Robolectric.buildActivity(Topic_Info_Activity.class, new Intent().putExtra("topicId", "999")).setup().get();
        Waits.until("the retry panel", () -> "数据获取失败，点我可以刷新呦".equals(
                ((TextView) unknown.findViewById(R.id.tv_nodatas)).getText().toString()));
        assertEquals(View.VISIBLE, unknown.findViewById(R.id.ll_nodatas).getVisibility());
    }

    /**
     * A gate started Login_Activity and named the screen it came from in the fromActivity extra.
     */
    private static void assertLogin(Intent started, Class<?> from) {
        assertEquals(Login_Activity.class.getName(), started.getComponent().getClassName());
        assertEquals(from.getName(), started.getStringExtra("fromActivity"));
    }

    /**
     * Builds a home screen whose intent carries the given extras; they must come as key, value
     * pairs, and an odd count throws at extras[i + 1].
     */
    private static HomeActivity home(String... extras) {
        Intent intent = new Intent();
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        return Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
    }

    /**
     * Builds a home screen from the route extras and checks the first screen it starts, plus one
     * string extra when extra is not null.
     */
    private static void assertRoute(Class<?> screen, String extra, String value, String... extras) throws Exception {
        HomeActivity home = home(extras);
        Intent shown = Activities.await(home);
        assertEquals(screen.getName(), shown.getComponent().getClassName());
        if (extra != null) {
            assertEquals(value, shown.getStringExtra(extra));
        }
    }

    /** A skin test result as the questionnaire sends it (oily nose only). */
    static final String SKIN_RESULT = "{\"part1\":\"n\",\"part2\":\"n\",\"part3\":\"y\",\"sex\":\"f\","
            + "\"birthday\":\"1990-01-01\",\"testType\":\"normal\",\"isNasolabialFolds\":\"n\"}";
}
