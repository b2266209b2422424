/*
 * Drives the skin-test screens end to end under Robolectric, checking what the app shows against
 * what the server's Store holds, read through the shared store field and SkinApiRecords. Each test
 * opens a fresh session with SignedIn, most seed skin tests by posting to /api/test/faceClick, and
 * then a screen is built and clicked through in the order a user would go. Screens are chained
 * with Activities, and every asynchronous reply is awaited with Waits.until before a view is read.
 * The awaitStep and tapForehead helpers read the face screens' private fields and send raw touch
 * events placed in outline coordinates. Native graphics mode makes real drawing available, so one
 * test can read pixels off the screen.
 */
package com.jalmeto.weijuchuangxiang.activity_skin_face;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.jalmeto.weijuchuangxiang.HomeActivity;
import com.jalmeto.weijuchuangxiang.R;
import com.jalmeto.weijuchuangxiang.Waits;
import com.jalmeto.weijuchuangxiang.activity_app_aapp.Activities;
import com.jalmeto.weijuchuangxiang.activity_app_aapp.Face_Result_Dialog_Activity;
import com.jalmeto.weijuchuangxiang.activity_app_aapp.Face_Result_List;
import com.jalmeto.weijuchuangxiang.activity_app_aapp.Face_Results_Activity;
import com.jalmeto.weijuchuangxiang.activity_app_aapp.Views;
import com.jalmeto.weijuchuangxiang.activity_user_skin_change.Inser_Skin_Activity;
import com.jalmeto.weijuchuangxiang.activity_user_skin_change.Skin_Change_Activity;
import com.jalmeto.weijuchuangxiang.activity_user_skin_change.Skin_Record_Activity;
import com.jalmeto.weijuchuangxiang.activity_user_skin_change.Skin_Record_Info_Activity;
import com.jalmeto.weijuchuangxiang.activity_article.Article_Web_Activity;
import com.jalmeto.weijuchuangxiang.activity_app_aapp.Product_Info_Activity;
import com.jalmeto.weijuchuangxiang.activity_app_aapp.SignedIn;
import com.jalmeto.weijuchuangxiang.activity_user_info_update_message.User_Info_Setting_Information;
import com.jalmeto.weijuchuangxiang.application.UserSingle;
import com.jalmeto.weijuchuangxiang.bean.FreshUserInfo;
import com.jalmeto.weijuchuangxiang.ui.MapAreaImageView;
import com.jalmeto.weijuchuangxiang.ui.SkinTestDialog;
import com.jalmeto.weijuchuangxiang.utils.ScreenUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import stubserver.StandInServer;
import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The skin test, its results, the skin records and collections. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SkinTestJobsTest {

    /**
     * One Store shared by the server for every test; the assertions read saved and deleted skin
     * tests straight from it rather than through the app.
     */
    private final Store store = StandInServer.get().store();

    /**
     * A profile without sex and birthday is sent to complete it; then the 测肤 shortcut runs
     * the test: the photo step, the oil check (nose and forehead oily) and the questionnaire (one
     * sensitive spot on the forehead), submitted to the server, and the result screen opens.
     */
    @Test
    public void takeTheSkinTest() throws Exception {
        // The new session's user has no sex or birthday yet, which is what makes the product
        // screen ask for the profile first.
        String uid = SignedIn.newSession();
        Product_Info_Activity product = Robolectric.buildActivity(Product_Info_Activity.class,
                new Intent().putExtra("productId", "1")).setup().get();
        View testMySkin = product.findViewById(R.id.tv_to_skin_test);
        // The button is clickable only once the product reply has been handled, so the click waits
        // for its listener.
        Waits.until("the product", testMySkin::hasOnClickListeners);
        testMySkin.performClick();
        Dialog complete = ShadowDialog.getLatestDialog();
        assertEquals("请先完善基本信息", ((TextView) complete.findViewById(R.id.tv_alert_title)).getText().toString());
        complete.findViewById(R.id.rb_edit_choose_true).performClick();
        // Confirming the dialog must lead to the profile settings screen and not to the test.
        assertEquals(User_Info_Setting_Information.class.getName(), Activities.await(product).getComponent().getClassName());

        // the profile completed (the settings screen's own job), the shortcut starts the test
        SignedIn.post("/api/userInfo/edit", "userId", uid, "sex", "女", "birthday", "631152000");
        // Refreshes the cached user; the wait below holds until the reply has stored the new sex
        // in UserSingle.
        UserSingle.getInstance(null).getUserInfo("test", FreshUserInfo.NORMAL, uid);
        Waits.until("the profile", () -> "女".equals(UserSingle.getInstance(null).getSex()));
        // The ACTION_CEFU intent is the 测肤 shortcut; with a completed profile it must go straight
        // to the camera step.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class,
                new Intent(HomeActivity.ACTION_CEFU).setClass(org.robolectric.RuntimeEnvironment.getApplication(), HomeActivity.class)).setup().get();
        SkinForCameraActivity camera = Activities.open(home, SkinForCameraActivity.class);
        camera.findViewById(R.id.tv_paizhao).performClick();
        SkinForNormalActivity oil = Activities.open(camera, SkinForNormalActivity.class);
        oil.findViewById(R.id.iv_bizi).performClick();
        // A wait that is met at once, which still gives the click guard and the screen's messages
        // time, so the forehead tap is not dropped as a double click.
        Waits.until("the tap", () -> true);
        oil.findViewById(R.id.iv_etou).performClick();
        Waits.until("the tap", () -> true);
        oil.findViewById(R.id.tv_xiayibu).performClick();
        SkinTestForFaceActivity2New face = Activities.open(oil, SkinTestForFaceActivity2New.class);
        // The face outline has to be laid out before taps are sent to it.
        Waits.until("the face laid out", () -> face.findViewById(R.id.areaView).getHeight() > 0);
        // This user has no skin type yet, so the first step opens its tip, and the tip is closed
        // before tapping.
        awaitStep(face, 0, true);
        tapForehead(face, face.findViewById(R.id.areaView), false);
        // Six presses of next: the first five move through steps 1 to 5, waiting for each redraw,
        // and the sixth, on the fold step, submits.
        for (int step = 0; step < 6; step++) {
            face.findViewById(R.id.tv_xiayibu).performClick();
            if (step < 5) {
                awaitStep(face, step + 1, true);
            }
        }
        // Submission ends with the result screen started from the face screen; the loop polls
        // until that intent appears.
        Waits.until("the result screen", () -> {
            Intent next = Activities.next(face);
            return next != null && Face_Results_Activity.class.getName().equals(next.getComponent().getClassName());
        });
        // The newest stored test for this user is the one just submitted.
        JsonObject test = SkinApiRecords.latest(store, uid);
        JsonObject result = test.getAsJsonObject("result");
        // part1 and part3 are y because forehead and nose were both marked oily, and part2 stays n
        // with no cheek marked.
        assertEquals("y", result.get("part1").getAsString());
        assertEquals("n", result.get("part2").getAsString());
        assertEquals("y", result.get("part3").getAsString());
        // A profile of 女 is sent as fm.
        assertEquals("fm", result.get("sex").getAsString());
        // The single forehead tap on the first step counts as one sensitive spot.
        assertEquals(1, result.getAsJsonObject("part4").get("sensitive").getAsInt());
        assertEquals("测试完成", ShadowToast.getTextOfLatestToast());
        // Camera, oil check and questionnaire all close once the result opens.
        assertTrue(camera.isFinishing() && oil.isFinishing() && face.isFinishing());
    }

    /**
     * The result of a test (score, skin type, a row per problem, recommended products and
     * related articles, each opening its screen; "retest" from the menu), and the history list
     * grouped by day, whose rows open their results.
     */
    @Test
    public void seeTheResultAndTheHistory() throws Exception {
        // Every part oily plus two problem counts (sensitive and beans), so the report gets the 敏感
        // and 痘痘粉刺 rows asserted below.
        String oily = "{\"part1\":\"y\",\"part2\":\"y\",\"part3\":\"y\",\"sex\":\"fm\",\"testType\":\"testType_photo\",\"isNasolabialFolds\":\"n\","
                + "\"part4\":{\"sensitive\":1,\"antiRedness\":0,\"beans\":2,\"wrinkle\":0,\"speckle\":0}}";
        String author = SignedIn.register("pw1234");
        // The author takes the same oily test, so he has the same skin type as the tester and his
        // article qualifies as related reading.
        SignedIn.post("/api/test/faceClick", "userId", author, "result", oily);
        String routine = SignedIn.article(author, "oily skin routine");
        String uid = SignedIn.newSession();
        SignedIn.post("/api/userInfo/edit", "userId", uid, "sex", "女", "birthday", "631152000");
        // Two tests on the same day, older first; the history shows the newer one first and the
        // older one second.
        String older = SignedIn.post("/api/test/faceClick", "userId", uid, "result", oily).get("data").getAsString();
        String testId = SignedIn.post("/api/test/faceClick", "userId", uid, "result", oily).get("data").getAsString();
        UserSingle.getInstance(null).getUserInfo("test", FreshUserInfo.NORMAL, uid);
        Waits.until("the profile", () -> "女".equals(UserSingle.getInstance(null).getSex()));
        // The stored record supplies the fraction that the list and the summary print.
        JsonObject stored = store.get("skinTest", testId);

        Face_Result_List history = Robolectric.buildActivity(Face_Result_List.class, new Intent()).setup().get();
        RecyclerView days = history.findViewById(R.id.recyclerView_face_list);
        // Both tests fall on today, so there is one day group holding two rows.
        Waits.until("today's tests", () -> days.getChildCount() == 1
                && ((RecyclerView) days.getChildAt(0).findViewById(R.id.date_list)).getChildCount() == 2);
        RecyclerView today = days.getChildAt(0).findViewById(R.id.date_list);
        // The score is the stored fraction with 分 added, e.g. a fraction of 72 is shown as 72分.
        assertEquals(stored.get("fraction").getAsString() + "分",
                ((TextView) today.getChildAt(0).findViewById(R.id.tv_face_score)).getText().toString());
        today.getChildAt(0).findViewById(R.id.rlay_face_item).performClick();
        Face_Results_Activity result = Activities.open(history, Face_Results_Activity.class);
        // The first row is the newer test, testId.
        assertEquals(testId, result.getIntent().getStringExtra("testid"));
        today.getChildAt(1).findViewById(R.id.rlay_face_item).performClick();
        // The second row opens the older test.
        assertEquals(older, Activities.await(history).getStringExtra("testid"));

        RecyclerView report = result.findViewById(R.id.recycler_face_result_main);
        // The summary row is the report's first child, and its score is the bare fraction without
        // 分.
        Waits.until("the summary", () -> report.getChildCount() > 0 && stored.get("fraction").getAsString()
                .equals(((TextView) report.getChildAt(0).findViewById(R.id.tv_score)).getText().toString()));
        // The skin type shown is the one the server now gives this user after the tests.
        assertEquals(SignedIn.user(uid).get("skinType").getAsString(),
                ((TextView) report.getChildAt(0).findViewById(R.id.tv_fuzhi)).getText().toString());
        Views.awaitRow(report, "敏感");
        Views.awaitRow(report, "痘痘粉刺");
        View products = Views.awaitRow(report, "护肤定制");
        RecyclerView custom = products.findViewById(R.id.recycler_face_custom);
        Waits.until("the products", () -> custom.getChildCount() > 0);
        custom.getChildAt(0).findViewById(R.id.rlay_product).performClick();
        // A recommended product opens the product screen.
        assertEquals(Product_Info_Activity.class.getName(), Activities.await(result).getComponent().getClassName());
        // related reading: articles by people of my skin type, newest first (pictures only)
        RecyclerView articles = Views.awaitRow(report, "推荐阅读").findViewById(R.id.recycler_face_read);
        Waits.until("the articles", () -> articles.getChildCount() > 0);
        articles.getChildAt(0).findViewById(R.id.rlay_read).performClick();
        Intent read = Activities.await(result);
        assertEquals(Article_Web_Activity.class.getName(), read.getComponent().getClassName());
        // The only article by someone of this skin type is the author's routine, so it is the
        // first one shown.
        assertEquals(routine, read.getStringExtra("articleId"));

        // The top-right button opens a popup menu, read from the application's latest popup.
        result.findViewById(R.id.rl_right).performClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        menu.getContentView().findViewById(R.id.tv_again).performClick();
        assertEquals(SkinForCameraActivity.class.getName(), Activities.await(result).getComponent().getClassName());
        // Retesting starts at the camera step and closes the result screen.
        assertTrue(result.isFinishing());
    }

    /**
     * The skin record timeline (today's two tests), a record's detail and its deletion, the
     * skin-change charts by week, month and year, and the developer page Inser_Skin_Activity.
     */
    @Test
    public void skinRecordsAndChangeCharts() throws Exception {
        String uid = SignedIn.newSession();
        // The first test is never asserted on its own; it makes today's count 2.
        SignedIn.post("/api/test/faceClick", "userId", uid, "result", SkinResults.OILY_NOSE);
        String second = SignedIn.post("/api/test/faceClick", "userId", uid, "result", SkinResults.OILY_NOSE).get("data").getAsString();
        // The record's detail gives the water value the timeline prints for the newest test.
        JsonObject record = SignedIn.post("/api/test/detail", "testId", second).getAsJsonObject("data");

        Skin_Record_Activity records = Robolectric.buildActivity(Skin_Record_Activity.class, new Intent()).setup().get();
        RecyclerView days = records.findViewById(R.id.recyclerView);
        View today = Views.awaitRow(days, "今天");
        // tv_num counts today's tests.
        assertEquals("2", ((TextView) today.findViewById(R.id.tv_num)).getText().toString());
        RecyclerView tests = today.findViewById(R.id.recyclerView);
        Waits.until("today's records", () -> tests.getChildCount() == 2);
        // The cast binds before the division, so this is integer division: a water value of
        // "6000.5" becomes 6000 and then 60, read as 皮肤水分：60%.
        assertEquals("皮肤水分：" + (int) Double.parseDouble(record.get("water").getAsString()) / 100 + "%",
                ((TextView) tests.getChildAt(0).findViewById(R.id.tv_shuifen)).getText().toString());
        // Row 0 is the newer test, so its details are those of second.
        tests.getChildAt(0).findViewById(R.id.tv_xiangqing).performClick();
        Skin_Record_Info_Activity detail = Activities.open(records, Skin_Record_Info_Activity.class);
        assertEquals(second, detail.getIntent().getStringExtra("testId"));
        // The detail has loaded once its time text is filled.
        Waits.until("the detail", () -> ((TextView) detail.findViewById(R.id.tv_time)).getText().length() > 0);
        detail.findViewById(R.id.rl_right).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("确定删除", ((TextView) confirm.findViewById(R.id.tv_alert_title)).getText().toString());
        confirm.findViewById(R.id.rb_edit_choose_true).performClick();
        // Confirmed deletion closes the detail screen, and the server no longer holds the test.
        Waits.until("the deletion", detail::isFinishing);
        assertEquals(null, store.get("skinTest", second));
        // Back on the timeline, today's count drops from 2 to 1 once the list reloads.
        Waits.until("the timeline reloaded", () -> {
            View row = Views.row(days, "今天");
            return row != null && "1".equals(((TextView) row.findViewById(R.id.tv_num)).getText().toString());
        });

        // A third test, so this week holds two: the first and this one.
        SignedIn.post("/api/test/faceClick", "userId", uid, "result", SkinResults.OILY_NOSE);
        Skin_Change_Activity change = Robolectric.buildActivity(Skin_Change_Activity.class, new Intent()).setup().get();
        RecyclerView water = change.findViewById(R.id.rv_shuifen);
        Waits.until("this week's bars", () -> water.getAdapter() != null && water.getAdapter().getItemCount() == 2);
        // Kept so that each later period switch can be detected by the adapter being replaced.
        RecyclerView.Adapter<?> bars = water.getAdapter();
        change.findViewById(R.id.tv_yue).performClick();
        TextView period = change.findViewById(R.id.tv_time);
        // The month view labels its period as year and month, e.g. 2024-05 style, taken from the
        // device clock.
        assertEquals(new java.text.SimpleDateFormat("yyyy-MM").format(new java.util.Date()), period.getText().toString());
        bars = newBars("this month's bars", water, bars);
        // Both remaining tests fall in this month.
        assertEquals(2, bars.getItemCount());
        change.findViewById(R.id.tv_nian).performClick();
        assertEquals(new java.text.SimpleDateFormat("yyyy").format(new java.util.Date()), period.getText().toString());
        bars = newBars("this year's months", water, bars);
        // In the year view bars are per month, so both tests make one bar.
        assertEquals(1, bars.getItemCount());
        change.findViewById(R.id.iv_time_left).performClick();
        // Stepping back one year shows no months at all.
        assertEquals(0, newBars("last year's months", water, bars).getItemCount());

        Inser_Skin_Activity dev = Robolectric.buildActivity(Inser_Skin_Activity.class, new Intent()).setup().get();
        // The Inser_Skin_Activity button answers with the 请安装微信 toast.
        dev.findViewById(R.id.tv_wx).performClick();
        // (waiting also lets ButterKnife's click guard, shared by every screen, open again)
        Waits.until("the answer", () -> "请安装微信".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** A long press on a test in the history asks to delete it; confirmed, it is gone from the server and the list. */
    @Test
    public void deleteATestFromTheHistory() throws Exception {
        String uid = SignedIn.newSession();
        SignedIn.post("/api/test/faceClick", "userId", uid, "result", SkinResults.OILY_NOSE);
        String newest = SignedIn.post("/api/test/faceClick", "userId", uid, "result", SkinResults.OILY_NOSE).get("data").getAsString();
        Face_Result_List history = Robolectric.buildActivity(Face_Result_List.class, new Intent()).setup().get();
        RecyclerView days = history.findViewById(R.id.recyclerView_face_list);
        // Counts the rows of the first day group, read afresh on each call because the list is
        // rebuilt on reload.
        Callable<Integer> rows = () -> ((RecyclerView) days.getChildAt(0).findViewById(R.id.date_list)).getChildCount();
        Waits.until("today's tests", () -> days.getChildCount() == 1 && rows.call() == 2);
        ((RecyclerView) days.getChildAt(0).findViewById(R.id.date_list)).getChildAt(0).findViewById(R.id.rlay_face_item).performLongClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("是否要删除该记录？", ((TextView) confirm.findViewById(R.id.tv_content)).getText().toString());
        confirm.findViewById(R.id.rb_edit_choose_true).performClick();
        // The server loses the test first, then the list reloads to one row.
        Waits.until("the deletion", () -> store.get("skinTest", newest) == null);
        Waits.until("the list reloaded", () -> rows.call() == 1);

        // a finger held on a row asks to delete it and opens no result as well
        View kept = ((RecyclerView) days.getChildAt(0).findViewById(R.id.date_list)).getChildAt(0).findViewById(R.id.rlay_face_item);
        long t = SystemClock.uptimeMillis();
        kept.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        // Idling the main looper past the timeout plus 100 ms lets the long-press callback fire
        // before the up event.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(android.view.ViewConfiguration.getLongPressTimeout() + 100));
        kept.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 5, 5, 0));
        // A new dialog, not the earlier confirm, shows that the held finger asked for deletion.
        Waits.until("the question", () -> ShadowDialog.getLatestDialog() != confirm);
        // The up event after the long press must not also open the result screen.
        assertEquals(null, Activities.next(history));
    }

    /** The skin-change bars show the server's values as percents, and the products suit the signed-in user's skin. */
    @Test
    public void skinChangeIsTheSignedInUsers() throws Exception {
        SignedIn.register("pw1234"); // user "1" exists (this one or an earlier test's) with oily skin
        // User 1 gets an all-oily skin, so if the screen showed user 1's data and not the
        // signed-in user's, the products and bars would differ.
        SignedIn.post("/api/test/faceClick", "userId", "1", "result", "{\"part1\":\"y\",\"part2\":\"y\",\"part3\":\"y\"}");
        String uid = SignedIn.newSession();
        SignedIn.post("/api/test/faceClick", "userId", uid, "result", SkinResults.OILY_NOSE);
        List<String> suited = new ArrayList<>();
        // The server's product list for this user, first page of 10, in order, is what the screen
        // is expected to show.
        for (JsonElement p : SignedIn.post("/api/product/seam", "userId", uid, "pageSize", "10").getAsJsonArray("dataList")) {
            suited.add(p.getAsJsonObject().get("china_name").getAsString());
        }
        Skin_Change_Activity change = Robolectric.buildActivity(Skin_Change_Activity.class, new Intent()).setup().get();
        RecyclerView water = change.findViewById(R.id.rv_shuifen);
        // One test this week gives a single bar.
        Waits.until("this week's bar", () -> water.getChildCount() == 1);
        assertEquals("60%", ((TextView) water.getChildAt(0).findViewById(R.id.tv_bili)).getText().toString()); // an oily nose: 60% water
        GridView products = change.findViewById(R.id.skinchange_gv_guanzhu);
        // Waits until every adapter item has a view, so the names below cover the whole list.
        Waits.until("the products", () -> products.getChildCount() > 0 && products.getChildCount() == products.getAdapter().getCount());
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < products.getChildCount(); i++) {
            shown.add(((TextView) products.getChildAt(i).findViewById(R.id.tv_goods_name)).getText().toString());
        }
        // Same names in the same order as the server's list.
        assertEquals(suited, shown);
    }

    /** The result screen's first tab, highlighted, still reads 综合, and no second 综合 tab shows below it. */
    @Test
    public void theResultScreenShowsItsTabs() throws Exception {
        // an article by a user of the same skin: the last of the screen's three replies builds the
        // summary, and an empty article reply builds nothing
        String author = SignedIn.register("pw1234");
        // The author shares the tester's skin type, so his article comes back in the article
        // reply.
        SignedIn.post("/api/test/faceClick", "userId", author, "result", SkinResults.OILY_NOSE);
        SignedIn.article(author, "oily nose routine");
        String uid = SignedIn.newSession();
        String testId = SignedIn.post("/api/test/faceClick", "userId", uid, "result", SkinResults.OILY_NOSE).get("data").getAsString();
        Face_Results_Activity result = Robolectric.buildActivity(Face_Results_Activity.class,
                new Intent().putExtra("testid", testId)).setup().get();
        RecyclerView report = result.findViewById(R.id.recycler_face_result_main);
        // The summary row appears once the last reply has arrived.
        Waits.until("the summary", () -> report.getChildCount() > 0);
        View decor = result.getWindow().getDecorView();
        // Draws the whole window into a bitmap; native graphics mode is needed for real pixels.
        Bitmap screen = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(screen));
        TextView label = result.findViewById(R.id.tv_zonghe);
        int[] at = new int[2];
        label.getLocationInWindow(at);
        // Reads the pixel just inside the label's top-left corner: if it matched the label's text
        // color, the label would not stand out from what lies under it.
        assertNotEquals("the label stands out from what lies under it", label.getCurrentTextColor(), screen.getPixel(at[0] + 1, at[1] + 1));
        // The lower tab strip must stay hidden.
        assertTrue(!result.findViewById(R.id.tablelayout_face_results).isShown());
    }

    /**
     * The rules under the skin test: the oil check's consistency checks and the sex switch, the
     * questionnaire's undo and fold step, retesting and the
     * record list needing a profile and a login; the orphan screens (the older questionnaire,
     * which only names the tapped area, and the result dialog) behave as written.
     */
    @Test
    public void skinTestRulesAndOlderScreens() throws Exception {
        String uid = SignedIn.newSession();
        // This session's user has no profile, so retesting from the result has to ask for it
        // first.
        String testId = SignedIn.post("/api/test/faceClick", "userId", uid, "result", SkinResults.OILY_NOSE).get("data").getAsString();
        Face_Results_Activity result = Robolectric.buildActivity(Face_Results_Activity.class,
                new Intent().putExtra("testid", testId)).setup().get();
        result.findViewById(R.id.rl_right).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_again).performClick();
        assertEquals("请先完善基本信息", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_alert_title)).getText().toString());
        // Only the dialog shows; no screen is started.
        assertEquals(null, Activities.next(result));
        // its article reply toasts when it comes (none found: "没有文章推荐"), so it comes before a toast is read
        Object report = ReflectionHelpers.getField(result, "face_results_problem_fragments");
        // read_isok is set once the article reply is handled; waiting for it keeps its toast from
        // being mistaken for the oil check's toasts below.
        Waits.until("the result's articles", () -> ReflectionHelpers.getField(report, "read_isok"));
        // its summary row refreshes the profile, which then holds the result's skin type: the face
        // screen below opens no tips
        Waits.until("the skin type", () -> !android.text.TextUtils.isEmpty(UserSingle.getInstance(null).getSkinType()));

        SkinForNormalActivity oil = Robolectric.buildActivity(SkinForNormalActivity.class,
                new Intent().putExtra("sexType", "女")).setup().get();
        // Forehead marked without the nose breaks the rule checked on next.
        click(oil, R.id.iv_etou);
        click(oil, R.id.tv_xiayibu);
        assertEquals("额头出油，鼻子肯定出油", ShadowToast.getTextOfLatestToast());
        // Unmarks the forehead, then marks the left cheek: cheeks without the forehead break the
        // second rule.
        click(oil, R.id.iv_etou);
        click(oil, R.id.iv_zuolian);
        click(oil, R.id.tv_xiayibu);
        assertEquals("脸颊出油，额头肯定出油", ShadowToast.getTextOfLatestToast());
        // Neither broken rule lets the screen move on.
        assertEquals(null, Activities.next(oil));
        click(oil, R.id.iv_youlian); // the cheeks go together: both clear again
        // Switches the sex from 女, which is passed on as sexType 1.
        click(oil, R.id.ll_sex);
        click(oil, R.id.tv_xiayibu);
        Intent questions = Activities.await(oil);
        assertEquals("1", questions.getStringExtra("sexType"));
        // With both cheeks cleared, part2 is n.
        assertEquals("n", questions.getStringExtra("part2"));

        // The questionnaire is built from the oil check's own intent, so it gets the same extras.
        SkinTestForFaceActivity2New face = Robolectric.buildActivity(SkinTestForFaceActivity2New.class, questions).setup().get();
        Waits.until("the face laid out", () -> face.findViewById(R.id.areaView).getHeight() > 0);
        awaitStep(face, 0, false);
        tapForehead(face, face.findViewById(R.id.areaView), false);
        // Two forehead taps followed by one undo should leave a single sensitive spot.
        tapForehead(face, face.findViewById(R.id.areaView), false);
        click(face, R.id.ll_delete);
        // Five presses reach step 5, the fold step; no tips open on the way.
        for (int step = 0; step < 5; step++) {
            click(face, R.id.tv_xiayibu);
            awaitStep(face, step + 1, false);
        }
        // A tap on the fold step marks the folds, sent as isNasolabialFolds y.
        tapForehead(face, face.findViewById(R.id.areaView), false); // the fold step: a tap marks the folds
        click(face, R.id.tv_xiayibu);
        // The face screen closes after submitting.
        Waits.until("the submission", face::isFinishing);
        JsonObject sent = SkinApiRecords.latest(store, uid).getAsJsonObject("result");
        assertEquals(1, sent.getAsJsonObject("part4").get("sensitive").getAsInt()); // two taps, one undone
        assertEquals("y", sent.get("isNasolabialFolds").getAsString());
        // The switched sex is sent as m.
        assertEquals("m", sent.get("sex").getAsString());

        // With no user cached, the record list sends the user to login and closes.
        UserSingle.getInstance(null).clearUserInfo();
        Skin_Record_Activity records = Robolectric.buildActivity(Skin_Record_Activity.class, new Intent()).setup().get();
        assertEquals(com.jalmeto.weijuchuangxiang.activity_login_regiest.Login_Activity.class.getName(),
                Activities.await(records).getComponent().getClassName());
        assertTrue(records.isFinishing());

        // The older questionnaire reads the sex from UserSingle.
        UserSingle.getInstance(null).setSex("女");
        SkinTestForFaceActivity2 older = Robolectric.buildActivity(SkinTestForFaceActivity2.class, new Intent()).setup().get();
        android.support.v4.view.ViewPager pages = older.findViewById(R.id.viewpage);
        Waits.until("the first page", () -> pages.getChildCount() > 0 && pages.getChildAt(0).getHeight() > 0);
        // This outline takes clicks, so the tap sends both down and up, and the screen toasts the
        // tapped area's name, etou.
        tapForehead(older, pages.getChildAt(0).findViewById(R.id.areaView), true);
        Waits.until("the area named", () -> "etou".equals(ShadowToast.getTextOfLatestToast()));
        for (int step = 0; step < 6; step++) {
            click(older, R.id.tv_xiayibu);
        }
        // Six presses stop at the last page, index 5, whose button reads 提交; the screen stays
        // open.
        assertEquals(5, pages.getCurrentItem());
        assertEquals("提交", ((TextView) older.findViewById(R.id.tv_xiayibu)).getText().toString());
        assertTrue(!older.isFinishing());

        Face_Result_Dialog_Activity dialog = Robolectric.buildActivity(Face_Result_Dialog_Activity.class, new Intent()).setup().get();
        // A click on the dialog's background closes it.
        dialog.findViewById(R.id.v_beijing).performClick();
        assertTrue(dialog.isFinishing());
    }

    /** Waits for the reply to the period just asked for: each one gives the bars a new adapter. */
    private static RecyclerView.Adapter<?> newBars(String what, RecyclerView bars, RecyclerView.Adapter<?> before) throws Exception {
        // Compares by identity: a reply for the new period installs a new adapter, while the old
        // one stays until then.
        Waits.until(what, () -> bars.getAdapter() != before);
        return bars.getAdapter();
    }

    /** A click, then time for ButterKnife's debouncing and the screen's own messages. */
    private static void click(android.app.Activity screen, int id) throws Exception {
        // Every click in the rules test goes through this, so each has the debounce time before
        // the next.
        screen.findViewById(id).performClick();
        // Met at once, but the wait still gives the screen time to handle the click before the
        // next one.
        Waits.until("the click handled", () -> true);
    }

    /**
     * Waits for the face screen's redraw of this step, as a user sees it. For a user with no skin
     * type it opens the step's tip, closed with its own button as a user does before tapping on;
     * otherwise it opens none and only sets the step's marker (on the fold step, 提交).
     */
    private static void awaitStep(SkinTestForFaceActivity2New face, int step, boolean tip) throws Exception {
        // The screen's per-step tip flags: 1 once a step's tip has been shown, 0 otherwise.
        int[] shown = ReflectionHelpers.getField(face, "alertType");
        if (!tip) {
            // The marker image for each of steps 0 to 4; step 5, the fold step, has none and is
            // checked by its 提交 text.
            int[] markers = {R.mipmap.skintest_mingan_h, R.mipmap.skintest_xuesi_h, R.mipmap.skintest_doudou,
                    R.mipmap.skintest_xiwen_h, R.mipmap.skintest_bandian};
            TextView next = face.findViewById(R.id.tv_xiayibu);
            // A redraw of steps 0 to 4 sets ivId to that step's marker; the fold step turns the
            // next button into 提交.
            Waits.until("step " + step + " redrawn", () -> step == 5 ? "提交".equals(next.getText().toString())
                    : (int) ReflectionHelpers.getField(face, "ivId") == markers[step]);
            // No tip opened for this step.
            assertEquals(0, shown[step]);
            return;
        }
        // A user without a skin type gets each step's tip, flagged here once shown.
        Waits.until("step " + step + "'s tip", () -> shown[step] == 1);
        SkinTestDialog dialog = ReflectionHelpers.getField(face, "alertDialog");
        String[] tips = ReflectionHelpers.getField(face, "tishi");
        assertTrue(dialog == ShadowDialog.getLatestDialog() && dialog.isShowing());
        // The tip text is the step's entry in tishi with five leading spaces.
        assertEquals("     " + tips[step], ((TextView) dialog.findViewById(R.id.tv_alert)).getText().toString());
        // Closes the tip with its own button, as a user does before tapping on the face.
        dialog.findViewById(R.id.tv_queding).performClick();
        assertTrue(!dialog.isShowing());
    }

    /** Taps the middle of the forehead area of the face outline (750 x 1294 outline space). */
    private static void tapForehead(android.app.Activity face, View area, boolean clickable) throws Exception {
        Display display = ((WindowManager) face.getSystemService(android.content.Context.WINDOW_SERVICE)).getDefaultDisplay();
        // x is the middle of the 750-wide outline scaled to the display: a width of 480 gives
        // 480/750*375 = 240.
        float x = (int) (display.getWidth() / 750f * 375);
        // y is outline row 405 of 1294 scaled to the display height, less the status bar: a height
        // of 800 and a status bar of 0 give (int) 250.38 = 250.
        float y = (int) (405 / 1294f * display.getHeight() - ScreenUtils.getStatusHeight(face));
        long t = SystemClock.uptimeMillis();
        // an outline that takes no clicks gets a tap as its down event only
        area.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Only clickable outlines get the up event; the new questionnaire's outline reacts to the
        // down event alone.
        if (clickable) {
            area.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        }
        // Gives the screen time to handle the tap before the caller goes on.
        Waits.until("the tap handled", () -> true);
    }
}
