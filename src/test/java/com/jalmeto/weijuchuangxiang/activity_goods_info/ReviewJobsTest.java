/*
 * Drives the product review screens end to end under Robolectric. Each test seeds users and
 * reviews through Shopper, builds an activity with the intent extras the screen reads, taps its
 * views, and then uses Waits.until for text in the views or rows in Shopper.store(), since server
 * answers arrive asynchronously. Assertions check both sides: what the screens show, and what the
 * store recorded, as links such as praiseHeart or rows such as heart and heartReply. setUp and
 * tearDown bracket every test so store rows and the signed-in user never carry over, and tapAt80
 * sets the score slider with synthesized touches.
 */
package com.jalmeto.weijuchuangxiang.activity_goods_info;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import com.jalmeto.weijuchuangxiang.R;
import com.jalmeto.weijuchuangxiang.Shopper;
import com.jalmeto.weijuchuangxiang.Waits;
import com.jalmeto.weijuchuangxiang.activity_app_aapp.Activities;
import com.jalmeto.weijuchuangxiang.activity_app_aapp.SignedIn;
import com.jalmeto.weijuchuangxiang.activity_login_regiest.Login_Activity;
import com.jalmeto.weijuchuangxiang.activity_user_info.UserInfo_Pingjia_Activity;
import com.jalmeto.weijuchuangxiang.app_utils.UserShowUtils;
import com.jalmeto.weijuchuangxiang.bean.FreshUserInfo;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.IOException;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.jalmeto.weijuchuangxiang.Shopper.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The product review jobs, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class ReviewJobsTest {

    /**
     * reset() runs before each test because tests count rows: oldProductPage expects exactly one
     * productSearchClick for product 2, and writeReviewWithoutWeChat expects exactly one heart,
     * which rows left by an earlier test would break.
     */
    @Before
    public void setUp() {
        Shopper.store().reset();
    }

    /**
     * Signing out after each test is what lets reviewChecks begin logged out, since it taps "write
     * a review" before any signIn and expects the login screen.
     */
    @After
    public void tearDown() {
        Shopper.signOut();
    }

    /** The old product page: details, reviews (like, report), wish, write and report links. */
    @Test
    public void oldProductPage() throws Exception {
        // signIn returns the signed-in user's id. The reviewer is a separate user, so liking or
        // reporting the review is recorded as a link from me to that review's id.
        String me = Shopper.signIn("油性");
        String fan = Shopper.user("阿青", "油性");
        String review = Shopper.heart(fan, "2", 90, "提亮明显");
        // The "search" type is what the productSearchClick count below rests on: opening product 2
        // this way must record exactly one search click. setup() runs create, start and resume, so
        // the product request has gone out before the wait begins.
        Goods_Info_Activity page = Robolectric.buildActivity(Goods_Info_Activity.class,
                new Intent().putExtra("productId", "2").putExtra("type", "search")).setup().get();
        RecyclerView list = page.findViewById(R.id.recycler_goods_info);
        Waits.until("the product", () -> Shopper.texts(list, "烟酰胺亮肤精华").size() > 0);
        Shopper.text(list, "英文名：Niacinamide Bright Serum");
        assertEquals(1, Shopper.store().countTo("productSearchClick", "2"));

        // Tapping the wish row, found inside the recycler by its view id, must link me to product
        // 2 under "wish".
        Shopper.rowView(list, R.id.ll_xinyuanqingdan).performClick();
        Waits.until("the wish", () -> Shopper.store().linked("wish", me, "2"));

        View row = Shopper.row(list, "提亮明显");
        row.findViewById(R.id.ll_discuss_zan).performClick();
        Waits.until("the like", () -> Shopper.store().linked("praiseHeart", me, review));
        row.findViewById(R.id.ll_discuss_report).performClick();
        Waits.until("the report", () -> Shopper.store().linked("reportHeart", me, review));

        // Each Activities.await call takes the next intent the page started, so taps and awaits
        // must alternate in this order: first the review editor, then the ingredient error screen
        // with dataType "1".
        page.findViewById(R.id.floating_to_edit).performClick();
        assertEquals(Goods_Evaluate_Activity.class.getName(), Activities.await(page).getComponent().getClassName());
        Shopper.rowView(list, R.id.ll_chengfenbaocuo).performClick();
        Intent error = Activities.await(page);
        assertEquals(Goods_ComponentInfo_Errors_Activity.class.getName(), error.getComponent().getClassName());
        assertEquals("1", error.getStringExtra("dataType"));
    }

    /** Review lists per skin type and by sort, a review's thread (reply), a user's reviews and the skin grades. */
    @Test
    public void reviewLists() throws Exception {
        String me = Shopper.signIn("油性");
        String oily = Shopper.user("阿青", "油性");
        String normal = Shopper.user("小白", "中性");
        // Two reviews of product 2 by users of different skin types, scored 90 and 60. The 油性 tab
        // must show only the 90-point one, and sorting by grade must put it first.
        String good = Shopper.heart(oily, "2", 90, "提亮明显");
        Shopper.heart(normal, "2", 60, "一般般");

        GoodsEvaluate_ForSkinType_List_Activity bySkin = Robolectric.buildActivity(GoodsEvaluate_ForSkinType_List_Activity.class,
                new Intent().putExtra("productId", "2")).setup().get();
        ViewPager tabs = bySkin.findViewById(R.id.viewpage);
        Waits.until("the skin tabs", () -> !Shopper.texts(bySkin.findViewById(R.id.magic_indicator), "油性").isEmpty());
        // The tab titles come from a request, so the indicator is clicked only after its 油性 text
        // has appeared.
        click(bySkin.findViewById(R.id.magic_indicator), "油性");
        Waits.until("the 油性 tab", () -> Shopper.page(tabs) != null && Shopper.texts(Shopper.page(tabs), "提亮明显").size() > 0);
        assertTrue(Shopper.texts(Shopper.page(tabs), "一般般").isEmpty());
        // Shopper.page(tabs) is the tab page now shown; its first like view belongs to the only
        // review on the 油性 tab, the one in good.
        Shopper.page(tabs).findViewById(R.id.ll_discuss_zan).performClick();
        Waits.until("the like", () -> Shopper.store().linked("praiseHeart", me, good));

        Goods_Info_Discuss_List_Activity all = Robolectric.buildActivity(Goods_Info_Discuss_List_Activity.class,
                new Intent().putExtra("productId", "2").putExtra("productChinName", "烟酰胺亮肤精华")).setup().get();
        RecyclerView rows = all.findViewById(R.id.recycler_discuss_list);
        Waits.until("all reviews", () -> Shopper.texts(rows, "一般般").size() > 0);
        Shopper.row(rows, "提亮明显");
        // After sorting by grade the list is scrolled back to the top. The wait passes once the
        // rows found hold the 90-point text and none of them hold 一般般.
        all.findViewById(R.id.rb_sort_by_grade).performClick();
        rows.scrollToPosition(0);
        Waits.until("highest score first", () -> Shopper.texts(rows, "提亮明显").size() > 0 && Shopper.texts(rows, "一般般").isEmpty());

        Goods_Info_Discuss_Activity thread = Robolectric.buildActivity(Goods_Info_Discuss_Activity.class,
                new Intent().putExtra("commentId", good).putExtra("productId", "2")).setup().get();
        RecyclerView floors = thread.findViewById(R.id.recycler_discuss_info);
        Waits.until("the review", () -> Shopper.texts(floors, "提亮明显").size() > 0);
        // Tapping the review's comment row opens the reply box. The reply must be addressed to the
        // review's author, so toUserId is oily while userId is me.
        Shopper.rowView(floors, R.id.ll_pinglun).performClick();
        ((EditText) thread.findViewById(R.id.edt_comments)).setText("用了多久见效？");
        thread.findViewById(R.id.btn_send).performClick();
        Waits.until("the reply", () -> !Shopper.store().where("heartReply", r -> good.equals(r.get("heartId").getAsString())).isEmpty());
        JsonObject reply = Shopper.store().where("heartReply", r -> good.equals(r.get("heartId").getAsString())).get(0);
        assertEquals(me, reply.get("userId").getAsString());
        assertEquals(oily, reply.get("toUserId").getAsString());

        User_Evaluate_List_Activity theirs = Robolectric.buildActivity(User_Evaluate_List_Activity.class,
                new Intent().putExtra("userId", oily)).setup().get();
        RecyclerView reviews = theirs.findViewById(R.id.rv_product);
        Waits.until("their reviews", () -> reviews.getAdapter() != null);
        Shopper.row(reviews, "提亮明显");
        // oily has written exactly one review here, yet the adapter reports two items, so the
        // count includes one item that is not a review row.
        assertEquals(2, reviews.getAdapter().getItemCount());

        Goods_OtherSkin_Grade_Activity grades = Robolectric.buildActivity(Goods_OtherSkin_Grade_Activity.class,
                new Intent().putExtra("productId", "2")).setup().get();
        // Scores show with one decimal and a 分 suffix: 90 becomes 90.0分 and 60 becomes 60.0分.
        Waits.until("the grades", () -> Shopper.texts(grades.getWindow().getDecorView(), "90.0分").size() > 0);
        Shopper.text(grades.getWindow().getDecorView(), "60.0分");
    }

    /**
     * A user's reviews: a like and a report count for the signed-in user; a next page that fails
     * to load, retried from the no-data view, starts again at the first page.
     */
    @Test
    public void aUsersReviews() throws Exception {
        // Three 80-point reviews by fan named 第1条心得 to 第3条心得, then a 90-point one created last,
        // which makes it the newest of the four.
        String fan = Shopper.user("阿青", "油性");
        String me = Shopper.signIn("油性");
        for (int i = 1; i < 4; i++) {
            Shopper.heart(fan, "2", 80, "第" + i + "条心得");
        }
        String newest = Shopper.heart(fan, "2", 90, "最新的心得");
        // A one-element array lets the interceptor lambda read a flag that the test flips later; a
        // captured local could not be reassigned.
        boolean[] nextPageFails = {true};
        // OkHttpUtils keeps one global client. The test swaps in a copy with an interceptor and
        // puts the original back in finally; otherwise every later test would keep going through
        // this interceptor.
        OkHttpClient client = OkHttpUtils.getOkHttpClient();
        OkHttpUtils.initClient(client.newBuilder().addInterceptor(chain -> {
            FormBody form = (FormBody) chain.request().body();
            // While the flag is set, any request whose form has a field page equal to "2" fails
            // with an IOException, as a dropped connection would. Requests with no form body pass
            // straight through.
            for (int i = 0; nextPageFails[0] && form != null && i < form.size(); i++) {
                if ("page".equals(form.name(i)) && "2".equals(form.value(i))) {
                    throw new IOException("no network");
                }
            }
            return chain.proceed(chain.request());
        }).build());
        try {
            User_Evaluate_List_Activity theirs = Robolectric.buildActivity(User_Evaluate_List_Activity.class,
                    new Intent().putExtra("userId", fan)).setup().get();
            RecyclerView reviews = theirs.findViewById(R.id.rv_product);
            Waits.until("their reviews", () -> reviews.getAdapter() != null);
            View row = Shopper.row(reviews, "最新的心得");
            row.findViewById(R.id.ll_discuss_zan).performClick();
            Waits.until("the like", () -> Shopper.store().linked("praiseHeart", me, newest));
            row.findViewById(R.id.ll_discuss_report).performClick();
            Waits.until("the report", () -> Shopper.store().linked("reportHeart", me, newest));

            // Asking for the row 第2条心得 moves down the list, after which the page-2 request goes
            // out and fails, so the list falls back to its no-data view.
            Shopper.row(reviews, "第2条心得");
            Waits.until("the no-data view", () -> theirs.findViewById(R.id.ll_nodatas).isShown());
            // Clearing the flag before the retry lets page requests through again. The retry from
            // the no-data view starts again at page 1, which is why the newest review must come
            // back.
            nextPageFails[0] = false;
            theirs.findViewById(R.id.ll_nodatas).performClick();
            Shopper.awaitRow(reviews, "最新的心得");
        } finally {
            OkHttpUtils.initClient(client);
        }
    }

    /**
     * A user's seven reviews: the long newest one offers to expand (here and in the skin-type
     * list), its reply shows under it alone, and the pages past the fifth review show too.
     */
    @Test
    public void aUsersManyReviews() throws Exception {
        String fan = Shopper.user("阿青", "油性");
        String me = Shopper.signIn("油性");
        // Six 80-point reviews plus the newest make seven, more than five. The newest has four
        // lines of text, enough for the list to offer expanding it.
        for (int i = 1; i < 7; i++) {
            Shopper.heart(fan, "2", 80, "第" + i + "条心得");
        }
        String newest = Shopper.heart(fan, "2", 90, "最新的心得\n第二行\n第三行\n第四行");
        // The reply is posted as me on the newest review only. Each older row is then checked not
        // to show it, so a reply leaking into a reused row would fail the test.
        SignedIn.post("/api/product/commentReply", "fromUserId", me, "commentId", newest, "content", "用了多久见效", "type", "comment");
        User_Evaluate_List_Activity theirs = Robolectric.buildActivity(User_Evaluate_List_Activity.class,
                new Intent().putExtra("userId", fan)).setup().get();
        RecyclerView reviews = theirs.findViewById(R.id.rv_product);
        Waits.until("their reviews", () -> reviews.getAdapter() != null);
        View row = Shopper.row(reviews, "最新的心得");
        assertEquals(View.VISIBLE, row.findViewById(R.id.expand_view).getVisibility());
        Shopper.text(row, "用了多久见效");
        // awaitRow waits for 第1条心得, the oldest of the seven, so the list must have loaded past its
        // first page.
        Shopper.awaitRow(reviews, "第1条心得");
        for (int i = 1; i < 7; i++) {
            assertTrue(Shopper.texts(Shopper.row(reviews, "第" + i + "条心得"), "用了多久见效").isEmpty());
        }

        GoodsEvaluate_ForSkinType_List_Activity bySkin = Robolectric.buildActivity(GoodsEvaluate_ForSkinType_List_Activity.class,
                new Intent().putExtra("productId", "2")).setup().get();
        ViewPager tabs = bySkin.findViewById(R.id.viewpage);
        Waits.until("the skin tabs", () -> !Shopper.texts(bySkin.findViewById(R.id.magic_indicator), "油性").isEmpty());
        click(bySkin.findViewById(R.id.magic_indicator), "油性");
        Waits.until("the 油性 tab", () -> Shopper.page(tabs) != null && Shopper.texts(Shopper.page(tabs), "最新的心得").size() > 0);
        // The same four-line review must also offer expanding in the skin-type list, which renders
        // its own rows.
        assertEquals(View.VISIBLE, Shopper.itemOf(Shopper.page(tabs), "最新的心得").findViewById(R.id.expand_view).getVisibility());
    }

    /** Leaving the skin grades while a like on a review is on its way closes them cleanly. */
    @Test
    public void leaveSkinGradesBeforeALikeAnswers() throws Exception {
        Shopper.signIn("油性");
        Shopper.heart(Shopper.user("阿青", "油性"), "2", 90, "提亮明显");
        // The controller is kept, not only the activity, so the test can drive pause, stop and
        // destroy itself.
        ActivityController<Goods_Skin_Score_Activity> grades = Robolectric.buildActivity(Goods_Skin_Score_Activity.class,
                new Intent().putExtra("productId", "2").putExtra("skinKey", "oiliness")).setup();
        ViewPager tabs = grades.get().findViewById(R.id.view_skin_socre);
        Waits.until("the 油性 tab", () -> Shopper.page(tabs) != null && Shopper.texts(Shopper.page(tabs), "提亮明显").size() > 0);
        // The stand-in answers while holding its store, so holding it keeps the like in flight.
        synchronized (Shopper.store()) {
            Shopper.page(tabs).findViewById(R.id.ll_discuss_zan).performClick();
            // The activity is torn down inside the lock, so it is destroyed before the like's
            // answer can be delivered.
            grades.pause().stop().destroy();
        }
        // The test ends only after the client has no running calls, so the late answer has been
        // handled by the destroyed activity.
        Waits.until("the like's answer", () -> OkHttpUtils.getOkHttpClient().dispatcher().runningCallsCount() == 0);
    }

    /** Write a review from the old product page: score slider, country, currency, price, text, share to WeChat. */
    @Test
    public void writeReview() throws Exception {
        String me = Shopper.signIn("油性");
        // installWeChat makes the share target available, so confirming with ll_weixin selected
        // goes through a share, and the share's result closes the page.
        Shopper.installWeChat();
        Goods_Info_Activity page = Robolectric.buildActivity(Goods_Info_Activity.class,
                new Intent().putExtra("productId", "2")).setup().get();
        Waits.until("the product", () -> Shopper.texts(page.findViewById(R.id.recycler_goods_info), "烟酰胺亮肤精华").size() > 0);
        page.findViewById(R.id.floating_to_edit).performClick();
        Goods_Evaluate_Activity write = Activities.open(page, Goods_Evaluate_Activity.class);
        Shopper.text(write.getWindow().getDecorView(), "烟酰胺亮肤精华(Niacinamide Bright Serum)");

        // tapAt80 touches the bar at 80% of its width. The value shows with two decimals as 80.00
        // and is stored as the text "80".
        tapAt80(write.findViewById(R.id.rl_progess));
        assertEquals("80.00", ((TextView) write.findViewById(R.id.progesss_value)).getText().toString());

        write.findViewById(R.id.ll_guojia).performClick();
        Country_Picker_Activity countries = Activities.open(write, Country_Picker_Activity.class);
        Waits.until("the countries", () -> Shopper.texts(countries.getWindow().getDecorView(), "韩国").size() > 0);
        click(countries.getWindow().getDecorView(), "韩国");
        // One picker activity serves both lists. The currency picker opens only after the country
        // has been chosen, and each choice returns to the write page.
        write.findViewById(R.id.ll_bizhong).performClick();
        Country_Picker_Activity money = Activities.open(write, Country_Picker_Activity.class);
        Waits.until("the currencies", () -> Shopper.texts(money.getWindow().getDecorView(), "韩元").size() > 0);
        click(money.getWindow().getDecorView(), "韩元");
        assertEquals("韩国", ((TextView) write.findViewById(R.id.et_guojia)).getText().toString());
        ((EditText) write.findViewById(R.id.et_jiage)).setText("26800");
        ((EditText) write.findViewById(R.id.et_pingjia)).setText("两周后肤色均匀了");
        write.findViewById(R.id.ll_weixin).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // ButterKnife drops a second click until the looper runs
        write.findViewById(R.id.tv_queren).performClick();

        // The stored heart is found by my userId, and the assertions then check every field typed
        // or picked above.
        Waits.until("the review", () -> !Shopper.store().where("heart", h -> me.equals(h.get("userId").getAsString())).isEmpty());
        JsonObject review = Shopper.store().where("heart", h -> me.equals(h.get("userId").getAsString())).get(0);
        assertEquals("2", review.get("productId").getAsString());
        assertEquals("80", review.get("score").getAsString());
        assertEquals("韩国", review.get("country").getAsString());
        assertEquals("韩元", review.get("money_type").getAsString());
        assertEquals("26800", review.get("price").getAsString());
        assertEquals("两周后肤色均匀了", review.get("content").getAsString());
        Waits.until("the share and close", write::isFinishing);
        // The page closes on the share's result, before the server answers the share report.
        Waits.until("the share counted", () -> review.get("share").getAsInt() == 1);
    }

    /** Without WeChat and with no share target: the review is posted, the page returns RESULT_OK and closes. */
    @Test
    public void writeReviewWithoutWeChat() throws Exception {
        Shopper.signIn("油性");
        // The goods extra carries the product as JSON, so the editor opens without the product
        // page. With no share picked, confirming posts the review and finishes with RESULT_OK.
        Goods_Evaluate_Activity write = Robolectric.buildActivity(Goods_Evaluate_Activity.class,
                new Intent().putExtra("goods", "{\"productId\":\"2\",\"china_name\":\"烟酰胺亮肤精华\",\"image\":\"\"}")).setup().get();
        tapAt80(write.findViewById(R.id.rl_progess));
        ((EditText) write.findViewById(R.id.et_pingjia)).setText("两周后肤色均匀了");
        write.findViewById(R.id.tv_queren).performClick();
        Waits.until("the page closed", write::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(write).getResultCode());
        // Exactly one heart in the store means the confirm posted once.
        assertEquals(1, Shopper.store().all("heart").size());
    }

    /** My reviews and article comments (UserInfo_Pingjia_Activity), delete each, then "you may like". */
    @Test
    public void myReviewsAndComments() throws Exception {
        String me = Shopper.signIn("干性");
        String writer = Shopper.user("小雨", "干性");
        // me reviews product 4 and comments on an article by another user. The article is inserted
        // straight into the store, and its comment posted through the API must report status
        // "success" before the screen opens.
        Shopper.heart(me, "4", 100, "防晒不假白");
        JsonObject article = new JsonObject();
        article.addProperty("userId", writer);
        article.addProperty("title", "干皮换季护理");
        article.addProperty("description", "三步保湿");
        article.addProperty("is_rich", "1");
        String articleId = Shopper.store().insert("article", article).get("id").getAsString();
        assertEquals("success", SignedIn.post("/api/article/comment", "userId", me, "articleId", articleId, "content", "写得真好")
                .get("status").getAsString());

        // With no extras the screen opens on the reviews tab; the article-comments tab is reached
        // later by clicking its title.
        UserInfo_Pingjia_Activity mine = Robolectric.buildActivity(UserInfo_Pingjia_Activity.class, new Intent()).setup().get();
        ViewPager tabs = mine.findViewById(R.id.viewpager_pingjia);
        Waits.until("my reviews", () -> Shopper.page(tabs) != null && Shopper.texts(Shopper.page(tabs), "防晒不假白").size() > 0);
        Shopper.text(Shopper.page(tabs), "轻透防晒乳");
        // large_click opens the product page, and its intent carries productId "4".
        Shopper.page(tabs).findViewById(R.id.large_click).performClick();
        assertEquals("4", Activities.await(mine).getStringExtra("productId"));
        Shopper.page(tabs).findViewById(R.id.iv_pingjia_delete).performClick();
        // The delete icon opens a confirm dialog, and the confirm button is taken from the most
        // recent dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.rb_edit_choose_true).performClick();
        // Passes once no heart by me lacks a deleted key, which holds whether the row was removed
        // or marked.
        Waits.until("the review deleted", () -> Shopper.store().where("heart", h -> me.equals(h.get("userId").getAsString()) && !h.has("deleted")).isEmpty());
        // With no reviews left, the empty-state list offers recommendations, among them 水润保湿面霜.
        Waits.until("you may like", () -> Shopper.texts(Shopper.page(tabs).findViewById(R.id.recycle_no_content), "水润保湿面霜").size() > 0);

        click(mine.findViewById(R.id.tablayout_pingjia), "文章评论");
        Waits.until("my comments", () -> Shopper.texts(Shopper.page(tabs), "干皮换季护理").size() > 0);
        Shopper.page(tabs).findViewById(R.id.iv_pingjia_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.rb_edit_choose_true).performClick();
        // the comment list gives way to same-skin recommendations, which here hold the same article
        Waits.until("the comment deleted", () -> Shopper.texts(Shopper.page(tabs).findViewById(R.id.coor_have_content), "干皮换季护理").isEmpty());
        Waits.until("you may like", () -> Shopper.texts(Shopper.page(tabs).findViewById(R.id.recycler_no_content), "干皮换季护理").size() > 0);
    }

    /** Deleting my newest article comment and then my oldest takes out each comment tapped. */
    @Test
    public void deleteCommentsInTurn() throws Exception {
        String me = Shopper.signIn("干性");
        JsonObject article = new JsonObject();
        article.addProperty("userId", Shopper.user("小雨", "干性"));
        article.addProperty("title", "干皮换季护理");
        String articleId = Shopper.store().insert("article", article).get("id").getAsString();
        // Three comments are posted from oldest to newest. Deleting the newest and then the oldest
        // must leave only the middle one, which fails if a deletion hits the wrong row after the
        // list has shifted.
        for (String words : new String[]{"最早的评论", "中间的评论", "最新的评论"}) {
            SignedIn.post("/api/article/comment", "userId", me, "articleId", articleId, "content", words);
        }
        UserInfo_Pingjia_Activity mine = Robolectric.buildActivity(UserInfo_Pingjia_Activity.class,
                new Intent().putExtra("type", UserShowUtils.TYPE_ARTICLE)).setup().get();
        ViewPager tabs = mine.findViewById(R.id.viewpager_pingjia);
        Waits.until("my comments", () -> Shopper.page(tabs) != null && Shopper.texts(Shopper.page(tabs), "最新的评论").size() > 0);
        RecyclerView list = Shopper.page(tabs).findViewById(R.id.recycle_pingjia_wengzhang);
        for (String words : new String[]{"最新的评论", "最早的评论"}) {
            Shopper.row(list, words).findViewById(R.id.iv_pingjia_delete).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.rb_edit_choose_true).performClick();
            // Each deletion waits for its own text to leave the list before the next row is looked
            // up.
            Waits.until("the comment taken out", () -> Shopper.texts(list, words).isEmpty());
        }
        Shopper.text(list, "中间的评论");
    }

    /** The checks: logged-out "write a review" opens the login screen; an empty review or reply is refused. */
    @Test
    public void reviewChecks() throws Exception {
        // No signIn happens before this point, and the previous test's tearDown left no one signed
        // in.
        String oily = Shopper.user("阿青", "油性");
        String good = Shopper.heart(oily, "2", 90, "提亮明显");
        Goods_Info_Activity page = Robolectric.buildActivity(Goods_Info_Activity.class,
                new Intent().putExtra("productId", "2")).setup().get();
        Waits.until("the product", () -> Shopper.texts(page.findViewById(R.id.recycler_goods_info), "烟酰胺亮肤精华").size() > 0);
        page.findViewById(R.id.floating_to_edit).performClick();
        Intent login = Activities.await(page);
        assertEquals(Login_Activity.class.getName(), login.getComponent().getClassName());
        // operaType tells the login screen what the user was doing, here GOODS_DISCUSS.
        assertEquals(FreshUserInfo.GOODS_DISCUSS, login.getStringExtra("operaType"));
        GoodsEvaluate_ForSkinType_List_Activity bySkin = Robolectric.buildActivity(GoodsEvaluate_ForSkinType_List_Activity.class,
                new Intent().putExtra("productId", "2")).setup().get();
        ViewPager tabs = bySkin.findViewById(R.id.viewpage);
        Waits.until("the skin tabs", () -> !Shopper.texts(bySkin.findViewById(R.id.magic_indicator), "油性").isEmpty());
        click(bySkin.findViewById(R.id.magic_indicator), "油性");
        Waits.until("the 油性 tab", () -> Shopper.page(tabs) != null && Shopper.texts(Shopper.page(tabs), "提亮明显").size() > 0);
        Shopper.page(tabs).findViewById(R.id.ll_discuss_zan).performClick(); // logged out: no userId
        Waits.until("the refusal", () -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));

        Shopper.signIn("油性");
        Goods_Evaluate_Activity write = Robolectric.buildActivity(Goods_Evaluate_Activity.class,
                new Intent().putExtra("goods", "{\"productId\":\"2\",\"china_name\":\"烟酰胺亮肤精华\",\"image\":\"\"}")).setup().get();
        // The toast is checked right after the click, so an empty review is refused on the click
        // itself.
        write.findViewById(R.id.tv_queren).performClick();
        assertEquals("请填写评论", ShadowToast.getTextOfLatestToast());

        Goods_Info_Discuss_Activity thread = Robolectric.buildActivity(Goods_Info_Discuss_Activity.class,
                new Intent().putExtra("commentId", good).putExtra("productId", "2")).setup().get();
        RecyclerView floors = thread.findViewById(R.id.recycler_discuss_info);
        Waits.until("the review", () -> Shopper.texts(floors, "提亮明显").size() > 0);
        Shopper.rowView(floors, R.id.ll_pinglun).performClick();
        // An empty reply is refused the same way. The blank reply of two spaces passes that check
        // and is refused by the server instead.
        thread.findViewById(R.id.btn_send).performClick();
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
        // The reply list is taken before the blank send, so the wait watches the list that briefly
        // holds the refused reply until it is taken out again.
        ListView replies = (ListView) Shopper.rowView(floors, R.id.lv_user_comment_replys);
        Shopper.rowView(floors, R.id.ll_pinglun).performClick();
        ((EditText) thread.findViewById(R.id.edt_comments)).setText("  ");
        thread.findViewById(R.id.btn_send).performClick(); // the server refuses a blank reply
        Waits.until("the refused reply taken out", () -> replies.getAdapter().getCount() == 0);
        assertTrue(Shopper.store().all("heartReply").isEmpty());
        // No heart by anyone but oily shows the empty review was not stored either.
        assertTrue(Shopper.store().where("heart", h -> !oily.equals(h.get("userId").getAsString())).isEmpty());
    }

    /** Taps the score bar at 80% of its width. */
    private static void tapAt80(View bar) {
        // getLocationOnScreen fills at with the bar's left and top. With left 10 and width 500, x
        // is 10 + 400 = 410, and y sits one pixel below the top, so both events land inside the
        // bar.
        int[] at = new int[2];
        bar.getLocationOnScreen(at);
        float x = at[0] + bar.getWidth() * 0.8f;
        // A down followed by an up at the same point makes one tap, and the score comes from where
        // the tap lands.
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, at[1] + 1, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, at[1] + 1, 0));
    }
}
