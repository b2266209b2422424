/*
 * Covers trials and trial reports end to end under Robolectric, mostly through the static helpers
 * of ArticleTestKit. Tests seed rows with store().insert and open screens by tapping list rows.
 * nextStarted takes the intent that each tap started, and the tests then wait for the store or the
 * views to show the outcome. Trial pages and rich reports are web views, so their script calls are
 * made directly on the Java object registered under the name "article". report inserts a trial
 * report of trial 1 in either content form, and showReport opens it through ReportUtils, which
 * picks the screen.
 */
package com.jalmeto.weijuchuangxiang.activity_goods_trial;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jalmeto.weijuchuangxiang.R;
import com.jalmeto.weijuchuangxiang.Waits;
import com.jalmeto.weijuchuangxiang.activity_app_aapp.Views;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.jalmeto.weijuchuangxiang.activity_login_regiest.Login_Activity;
import com.jalmeto.weijuchuangxiang.activity_other_userinfo.UserInfo_Other_Activity;
import com.jalmeto.weijuchuangxiang.bean.FreshUserInfo;
import com.jalmeto.weijuchuangxiang.activity_trial_report.Report_Discuss_Info;
import com.jalmeto.weijuchuangxiang.activity_trial_report.Report_Edit_Activity;
import com.jalmeto.weijuchuangxiang.activity_trial_report.Report_Discuss_List;
import com.jalmeto.weijuchuangxiang.activity_trial_report.Report_Info_Activity;
import com.jalmeto.weijuchuangxiang.activity_trial_report.Report_Web_Activity;
import com.jalmeto.weijuchuangxiang.app_utils.ReportUtils;
import com.jalmeto.weijuchuangxiang.bean.ImageBean;
import com.jalmeto.weijuchuangxiang.greendao.Article;
import com.jalmeto.weijuchuangxiang.greendao.ArticleSaveDao;
import com.jalmeto.weijuchuangxiang.richeditor.Report_Rich_Editor_Activity;
import com.jalmeto.weijuchuangxiang.activity_trial_report.Report_List_Activity;
import com.jalmeto.weijuchuangxiang.http.RichUrl;
import com.zhy.http.okhttp.OkHttpUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import stubserver.J;

import static com.jalmeto.weijuchuangxiang.activity_article.ArticleTestKit.*;
import com.jalmeto.weijuchuangxiang.activity_article.ArticleTestKit.EditorPage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Trials, applying for one, trial discussions and trial reports. */
@RunWith(RobolectricTestRunner.class)
public class TrialJobsTest {

    /**
     * Titles the trial list shows for trial 1, still open, and trial 2, ended. browseTrials ties
     * OPEN_TRIAL to trialId "1", and writeTrialReport ties ENDED_TRIAL to trialId "2".
     */
    private static final String OPEN_TRIAL = "水润保湿面霜 免费试用";
    private static final String ENDED_TRIAL = "轻透防晒乳 试用（已结束）";

    @After
    public void tearDown() {
        // Each test signs in itself. trialChecksAndErrors opens a trial page before any signIn, so
        // a user left signed in would change the button text it asserts.
        signOut();
    }

    /**
     * Menus behind rl_right show as popup windows. This returns the most recent popup the
     * application recorded, so it must be called after the tap that shows the menu.
     */
    private static PopupWindow latestPopup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** The trial base, as the "trial" tile opens it. */
    private static Base_Trail_Activity trialBase() {
        // With no extras, setup() runs create, start and resume, and the lists begin loading.
        return Robolectric.buildActivity(Base_Trail_Activity.class).setup().get();
    }

    /** Opens a trial's page from the trial list, as a tap on its row does. */
    private static Trial_Web_Info_Activity openTrial(Activity base, String title) throws Exception {
        // waitText waits for the row's title before the tap. nextStarted must then find an intent
        // for the trial page, and open starts that page for real.
        tap(waitText(base, title));
        return open(nextStarted(base, Trial_Web_Info_Activity.class));
    }

    private static Trial_Web_Info_Activity.TrialOperation bridge(Trial_Web_Info_Activity page) {
        WebView view = page.findViewById(R.id.webView_show_trial);
        // The page registers its bridge object on the web view under "article". The cast lets
        // tests call its methods as the page script would, without running any script.
        return (Trial_Web_Info_Activity.TrialOperation) shadowOf(view).getJavascriptInterface("article");
    }

    // The trial list with each trial's state, and my applications with theirs.
    @Test
    public void browseTrials() throws Exception {
        String me = signIn("13800001501", "试用达人小秦");
        // The application to trial 2 is stored before the screen is built, so the first requests
        // already include it; the second pager page must then show the ended trial and 中奖啦.
        store().insert("trialApply", J.obj("trialId", "2", "userId", me, "addressId", ""));
        Base_Trail_Activity base = trialBase();
        TextView open = waitText(base, OPEN_TRIAL);
        waitText(base, "距离结束：");
        waitText(base, "已结束");
        ((ViewPager) base.findViewById(R.id.viewpager_goods_trial)).setCurrentItem(1);
        waitText(base, ENDED_TRIAL);
        waitText(base, "中奖啦");
        ((ViewPager) base.findViewById(R.id.viewpager_goods_trial)).setCurrentItem(0);
        Trial_Web_Info_Activity page = openTrial(base, OPEN_TRIAL);
        assertEquals("1", page.getIntent().getStringExtra("trialId"));
    }

    // Leaving the trial list while a tapped trial's state is on its way closes it cleanly.
    @Test
    public void leaveTrialsBeforeATrialOpens() throws Exception {
        ActivityController<Base_Trail_Activity> base = Robolectric.buildActivity(Base_Trail_Activity.class).setup();
        TextView row = waitText(base.get(), OPEN_TRIAL);
        // The stand-in answers while holding its store, so holding it keeps the state in flight.
        synchronized (store()) {
            tap(row);
            // The list is destroyed inside the lock, before the tapped trial's state can arrive.
            base.pause().stop().destroy();
        }
        // Once no calls are running the late answer has been handled, and no activity may have
        // been started from the destroyed list.
        Waits.until("the trial's state", () -> OkHttpUtils.getOkHttpClient().dispatcher().runningCallsCount() == 0);
        assertNull(shadowOf(base.get()).peekNextStartedActivity());
    }

    // A trial's page: its button state, a comment, a share, and the page's bridge calls.
    @Test
    public void trialPage() throws Exception {
        installWeChat();
        String me = signIn("13800001511", "试用达人小韩");
        Trial_Web_Info_Activity page = openTrial(trialBase(), OPEN_TRIAL);
        WebView view = page.findViewById(R.id.webView_show_trial);
        // The page URL is RICH_TRIAL followed by the trial id and the user id; for trial 1 it
        // continues "1&userId=" and then me.
        String url = RichUrl.RICH_TRIAL + "1&userId=" + me;
        assertEquals(url, shadowOf(view).getLastLoadedUrl());
        assertEquals("进行中", ((TextView) page.findViewById(R.id.tv_sub_report)).getText().toString());

        page.findViewById(R.id.ll_trial_discuss).performClick();
        ((EditText) page.findViewById(R.id.edt_comments)).setText("想试试这款");
        page.findViewById(R.id.btn_send).performClick();
        Waits.until("comment stored", () -> store().find("comment", "content", "想试试这款") != null);
        // After the comment is stored, the page refreshes its web content by loading
        // javascript:reload() instead of a new URL.
        Waits.until("page reloaded", () -> "javascript:reload()".equals(shadowOf(view).getLastLoadedUrl()));
        String commentId = J.s(store().find("comment", "content", "想试试这款"), "id");

        // The share count is read first, so the check is relative: whatever the seeded count, one
        // share must add exactly one.
        int shares = J.i(store().get("trial", "1"), "share");
        page.findViewById(R.id.ll_trial_share).performClick();
        Waits.until("share counted", () -> J.i(store().get("trial", "1"), "share") == shares + 1);

        Trial_Web_Info_Activity.TrialOperation js = bridge(page);
        // praiseDiscuss takes the comment id and two state strings as the script passes them, and
        // the like must show up as a praiseComment link from me.
        js.praiseDiscuss(commentId, "praised", "0");
        Waits.until("comment liked", () -> store().linked("praiseComment", me, commentId));
        // These bridge calls only start screens; toApplyPersonList passes the trial id on as
        // trialId.
        js.toApplyPersonList();
        assertEquals("1", nextStarted(page, Update_List_Activity.class).getStringExtra("trialId"));
        js.toTrialCommentList("1");
        nextStarted(page, Trial_Discuss_List.class);
    }

    // Applying: the share, then the address form with the latest address offered.
    @Test
    public void applyForTrial() throws Exception {
        installWeChat();
        String me = signIn("13800001521", "试用达人小冯");
        // One default address for me gives the latest-address screen a row to offer.
        store().insert("address", J.obj("userId", me, "name", "冯小姐", "phone", "13912345678", "province", "广东省",
                "city", "深圳市", "district", "南山区", "street", "科技园1号", "is_default", "1"));
        Trial_Web_Info_Activity page = openTrial(trialBase(), OPEN_TRIAL);
        // With WeChat installed, applying goes through a share first, so the trialShare link must
        // exist by the time the address form is started.
        bridge(page).applyFress("applied");
        Intent toForm = nextStarted(page, Write_Address_Activity.class);
        assertTrue(store().linked("trialShare", me, "1"));
        Write_Address_Activity form = open(toForm);
        Intent toLatest = nextStarted(form, Latest_Address_Activity.class);
        Latest_Address_Activity latest = open(toLatest);
        waitText(latest, "冯小姐");
        latest.findViewById(R.id.tv_confirm).performClick();
        // returnResult hands the confirmed address back to the form as the latest screen's result.
        // The form then shows province, city and district joined by spaces, without the street.
        returnResult(form, toLatest, latest);
        assertEquals("广东省 深圳市 南山区", ((TextView) form.findViewById(R.id.tv_address)).getText().toString());
        // Submitting must store a trialApply by me for trial 1 and close the form.
        form.findViewById(R.id.tv_submit).performClick();
        Waits.until("applied", () -> !store().where("trialApply",
                a -> me.equals(J.s(a, "userId")) && "1".equals(J.s(a, "trialId"))).isEmpty());
        Waits.until("form closed", form::isFinishing);
    }

    /** A trial report of trial 1 by userId, stored as the report editors store one. */
    static String report(String userId, String title, boolean rich) {
        // view_times and share start at 0, so share checks can expect exactly 1 after one share.
        JsonObject r = J.obj("userId", userId, "trialId", "1", "title", title, "description", title,
                "image", "seed/product_1.png", "image_width", "60", "image_height", "40", "is_rich", rich ? "1" : "0",
                "is_gif", "0", "video", "", "view_times", 0, "share", 0);
        // Rich reports hold HTML in content. Block reports hold a JSON array of blocks, here one
        // text block with empty image and productId, and is_rich records which form it is.
        // readReport opens the rich form in Report_Web_Activity and the block form in
        // Report_Info_Activity.
        if (rich) {
            r.addProperty("content", "<p>" + title + "的正文</p>");
        } else {
            JsonArray blocks = new JsonArray();
            blocks.add(J.obj("content", title + "的正文", "image", "", "productId", ""));
            r.add("content", blocks);
        }
        r.add("imageList", new JsonArray());
        r.add("products", new JsonArray());
        // Returns the id the store assigned on insert.
        return J.s(store().insert("trialReport", r), "id");
    }

    // Who applied for a trial, from the trial page; a row opens that user's page.
    @Test
    public void whoApplied() throws Exception {
        String other = newUser("13800001531", "申请人小许");
        // Setting skinType on the user is what lets the applicant's row show 油性.
        store().get("user", other).addProperty("skinType", "油性");
        store().insert("trialApply", J.obj("trialId", "1", "userId", other, "addressId", ""));
        signIn("13800001532", "试用达人小何");
        Trial_Web_Info_Activity page = openTrial(trialBase(), OPEN_TRIAL);
        // The list opens from the bridge as the page script would, and tapping an applicant passes
        // that user's id as viewUserId.
        bridge(page).toApplyPersonList();
        Update_List_Activity list = open(nextStarted(page, Update_List_Activity.class));
        waitText(list, "油性");
        tap(waitText(list, "申请人小许"));
        assertEquals(other, nextStarted(list, UserInfo_Other_Activity.class).getStringExtra("viewUserId"));
    }

    // More applicants than one page: the next page comes on reaching the list's end.
    @Test
    public void whoAppliedBeyondOnePage() throws Exception {
        List<String> applications = new ArrayList<>();
        // Eleven applicants, with i from 11 to 21, each with a distinct phone built from i, for
        // example 13800001711. That is more than one page of ten.
        for (int i = 11; i <= 21; i++) {
            String user = newUser("138000017" + i, "排队的申请人" + i);
            applications.add(J.s(store().insert("trialApply", J.obj("trialId", "1", "userId", user, "addressId", "")), "id"));
        }
        try {
            Update_List_Activity list = open(new Intent(RuntimeEnvironment.getApplication(), Update_List_Activity.class).putExtra("trialId", "1"));
            RecyclerView rows = list.findViewById(R.id.recycler_apply_list);
            // The first page holds 12 items: a header, ten rows and a footer, so the eleventh
            // applicant is not there yet.
            Waits.until("the first page", () -> rows.getAdapter().getItemCount() == 1 + 10 + 1); // header, 10 rows, footer
            // Drags up at most 30 times and stops as soon as the last applicant's row is found;
            // the bound ends the loop even if page two never loads.
            for (int i = 0; i < 30 && Views.row(rows, "排队的申请人21") == null; i++) {
                Views.dragUp(rows);
            }
            assertTrue(Views.row(rows, "排队的申请人21") != null);
        } finally {
            for (String a : applications) {
                store().remove("trialApply", a); // the other trial tests expect trial 1's first page as they left it
            }
        }
    }

    // The trial's discussion: the list, a thread, a reply to the floor and to a reply, a like.
    @Test
    public void trialDiscussion() throws Exception {
        String me = signIn("13800001541", "试用达人小吕");
        Trial_Web_Info_Activity page = openTrial(trialBase(), OPEN_TRIAL);
        // Opens the comment box on the trial page; the stored comment's id is read back by its
        // content for the like check.
        page.findViewById(R.id.ll_trial_discuss).performClick();
        ((EditText) page.findViewById(R.id.edt_comments)).setText("第一次申请");
        page.findViewById(R.id.btn_send).performClick();
        Waits.until("comment stored", () -> store().find("comment", "content", "第一次申请") != null);
        String commentId = J.s(store().find("comment", "content", "第一次申请"), "id");
        bridge(page).toTrialCommentList("1");
        Trial_Discuss_List list = open(nextStarted(page, Trial_Discuss_List.class));
        waitText(list, "第一次申请");
        // The first like view and the first large_click in the list belong to the only comment.
        list.findViewById(R.id.ll_wenzhang_discuss_zan).performClick();
        Waits.until("liked", () -> store().linked("praiseComment", me, commentId));
        list.findViewById(R.id.large_click).performClick();
        Trial_Discuss_Info thread = open(nextStarted(list, Trial_Discuss_Info.class));
        waitText(thread, "第一次申请");
        thread.findViewById(R.id.ll_wenzhang_discuss_pinglun).performClick();
        ((EditText) thread.findViewById(R.id.edt_comments)).setText("祝你好运");
        thread.findViewById(R.id.btn_send).performClick();
        Waits.until("reply stored", () -> store().find("reply", "content", "祝你好运") != null);
        // Tapping the reply's text targets that reply, so the next send is a reply to a reply,
        // stored with type "reply".
        tap(waitText(thread, "祝你好运"));
        ((EditText) thread.findViewById(R.id.edt_comments)).setText("谢谢你");
        thread.findViewById(R.id.btn_send).performClick();
        Waits.until("reply to reply stored", () -> store().find("reply", "content", "谢谢你") != null);
        assertEquals("reply", J.s(store().find("reply", "content", "谢谢你"), "type"));
    }

    // The trial's reports, all and by the author's skin type; a row opens the report.
    @Test
    public void reportsBySkinType() throws Exception {
        String oily = newUser("13800001551", "油皮小杨");
        store().get("user", oily).addProperty("skinType", "油性");
        String dry = newUser("13800001552", "干皮小朱");
        store().get("user", dry).addProperty("skinType", "干性");
        // Two reports of trial 1 by authors of different skin types; only the oily one may show on
        // the oily tab.
        String oilyReport = report(oily, "油皮用了不闷", false);
        report(dry, "干皮用了很润", false);
        signIn("13800001553", "读者小秦");
        Trial_Web_Info_Activity page = openTrial(trialBase(), OPEN_TRIAL);
        bridge(page).toTrialReportList("1");
        Report_List_Activity reports = open(nextStarted(page, Report_List_Activity.class));
        waitText(reports, "油皮用了不闷");
        waitText(reports, "干皮用了很润");
        // Tapping the 油性 tab must move the pager to index 2.
        tap(waitText(reports, "油性"));
        assertEquals(2, ((ViewPager) reports.findViewById(R.id.viewpager_trial_report)).getCurrentItem());
        View oilyPage = null;
        // The tab's fragment is picked by its skinType argument "oiliness", not by its position in
        // the fragment manager's list.
        for (Fragment f : reports.getSupportFragmentManager().getFragments()) {
            if (f.getArguments() != null && "oiliness".equals(f.getArguments().getString("skinType"))) {
                oilyPage = f.getView();
            }
        }
        // A final copy of oilyPage for the lambda, since oilyPage itself is reassigned in the
        // loop.
        View shown = oilyPage;
        Waits.until("oily reports", () -> findText(shown, "油皮用了不闷") != null);
        assertNull(findText(shown, "干皮用了很润"));
        // The report row opens the report screen with the report id as trialReportId.
        tap(waitText(reports, "油皮用了不闷"));
        assertEquals(oilyReport, nextStarted(reports, Report_Info_Activity.class).getStringExtra("trialReportId"));
    }

    /** Calls the page bridge's method as the page's script does. */
    private static void callJs(Object bridge, String name, String... args) throws Exception {
        // Looks the method up by name, with one String parameter per argument, so callJs(b,
        // "toTrialReportCommentList", id) finds toTrialReportCommentList(String).
        // setAccessible(true) lets invoke reach a public method whose class is not public. The
        // cast to Object[] passes args as the argument list instead of as one argument.
        Class<?>[] types = new Class<?>[args.length];
        java.util.Arrays.fill(types, String.class);
        java.lang.reflect.Method m = bridge.getClass().getMethod(name, types);
        m.setAccessible(true);
        m.invoke(bridge, (Object[]) args);
    }

    /** Opens a report the way every list does: ReportUtils asks the server which screen fits. */
    private static <T extends Activity> T showReport(String reportId, Class<T> screen) throws Exception {
        // A bare host activity, so the only intent it starts is the one reportShow chooses;
        // nextStarted then checks that this is the expected screen.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ReportUtils.reportShow(host, reportId);
        return open(nextStarted(host, screen));
    }

    // Read a report, native and rich, and react: like, collect, follow, comment, share,
    // report; the author edits or deletes it.
    @Test
    public void readReport() throws Exception {
        installWeChat();
        String author = newUser("13800001561", "报告作者小沈");
        String me = signIn("13800001562", "读者小韦");
        String nat = report(author, "原生报告一篇", false);
        // nat is a block report by another user, so it opens the native screen, and following
        // links me to its author.
        Report_Info_Activity info = showReport(nat, Report_Info_Activity.class);
        waitText(info, "原生报告一篇的正文");
        info.findViewById(R.id.ll_wenzhang_buttom_dianzan).performClick();
        Waits.until("liked", () -> store().linked("praiseReport", me, nat));
        info.findViewById(R.id.ll_wenzhang_buttom_shoucang).performClick();
        Waits.until("collected", () -> store().linked("collectReport", me, nat));
        tap(waitText(info, "+关注"));
        Waits.until("followed", () -> store().linked("follow", me, author));
        info.findViewById(R.id.ll_wenzhang_buttom_pinglun).performClick();
        ((EditText) info.findViewById(R.id.edt_comments)).setText("写得真细");
        info.findViewById(R.id.btn_send).performClick();
        Waits.until("commented", () -> store().find("comment", "content", "写得真细") != null);
        // Share and report both come from the rl_right popup, and the same menu view is reused for
        // both taps.
        info.findViewById(R.id.rl_right).performClick();
        View menu = latestPopup().getContentView();
        menu.findViewById(R.id.rl_more_share).performClick();
        Waits.until("shared", () -> J.i(store().get("trialReport", nat), "share") == 1);
        menu.findViewById(R.id.rl_more_report).performClick();
        Waits.until("reported", () -> store().linked("reportReport", me, nat));

        // A rich report by me opens the web screen, whose URL is RICH_REPOR plus the report id and
        // my user id. Because the report is mine, its menu offers edit and delete.
        String rich = report(me, "我的富文本报告", true);
        Report_Web_Activity web = showReport(rich, Report_Web_Activity.class);
        WebView view = web.findViewById(R.id.webView_show_article);
        assertEquals(RichUrl.RICH_REPOR + rich + "&userId=" + me, shadowOf(view).getLastLoadedUrl());
        callJs(shadowOf(view).getJavascriptInterface("article"), "toTrialReportCommentList", rich);
        assertEquals(rich, nextStarted(web, Report_Discuss_List.class).getStringExtra("trialReportId"));
        web.findViewById(R.id.rl_right).performClick();
        latestPopup().getContentView().findViewById(R.id.rl_more_edit).performClick();
        Intent edit = nextStarted(web, Report_Rich_Editor_Activity.class);
        assertEquals(rich, edit.getStringExtra("trialReportId"));
        // A fresh web screen is opened for the delete. Deletion must leave the row marked with
        // deleted "1".
        web = showReport(rich, Report_Web_Activity.class);
        web.findViewById(R.id.rl_right).performClick();
        latestPopup().getContentView().findViewById(R.id.rl_more_dele).performClick();
        Waits.until("deleted", () -> "1".equals(J.s(store().get("trialReport", rich), "deleted")));
    }

    // A report's comment threads: the list, a thread, replies, likes.
    @Test
    public void reportDiscussion() throws Exception {
        String author = newUser("13800001571", "报告作者小孔");
        String me = signIn("13800001572", "读者小曹");
        String id = report(author, "讨论用的报告", false);
        Report_Info_Activity info = showReport(id, Report_Info_Activity.class);
        waitText(info, "讨论用的报告的正文");
        info.findViewById(R.id.ll_wenzhang_buttom_pinglun).performClick();
        ((EditText) info.findViewById(R.id.edt_comments)).setText("有对比图吗");
        info.findViewById(R.id.btn_send).performClick();
        Waits.until("commented", () -> store().find("comment", "content", "有对比图吗") != null);
        String commentId = J.s(store().find("comment", "content", "有对比图吗"), "id");
        Report_Discuss_List list = open(new Intent(info, Report_Discuss_List.class)
                .putExtra("trialReportId", id).putExtra("authorId", author));
        waitText(list, "有对比图吗");
        list.findViewById(R.id.ll_wenzhang_discuss_zan).performClick();
        Waits.until("liked", () -> store().linked("praiseComment", me, commentId));
        list.findViewById(R.id.large_click).performClick();
        Report_Discuss_Info thread = open(nextStarted(list, Report_Discuss_Info.class));
        waitText(thread, "有对比图吗");
        thread.findViewById(R.id.ll_wenzhang_discuss_pinglun).performClick();
        ((EditText) thread.findViewById(R.id.edt_comments)).setText("补一张图");
        thread.findViewById(R.id.btn_send).performClick();
        Waits.until("reply stored", () -> store().find("reply", "content", "补一张图") != null);
        tap(waitText(thread, "补一张图"));
        ((EditText) thread.findViewById(R.id.edt_comments)).setText("好的");
        thread.findViewById(R.id.btn_send).performClick();
        Waits.until("reply to reply stored", () -> store().find("reply", "content", "好的") != null);
    }

    // A winner writes the trial report in the rich editor from the trial page (uploads go
    // through the Qiniu stand-in), then edits it from the report page.
    @Test
    public void writeTrialReport() throws Exception {
        String me = signIn("13800001581", "中奖的小潘");
        // Having applied to trial 2, which has ended, me sees 提交试用报告 on its button, and that
        // button opens the rich editor with trialId "2".
        store().insert("trialApply", J.obj("trialId", "2", "userId", me, "addressId", ""));
        File cover = pictureFile("report_cover.png", 80, 60);
        File pic = pictureFile("report_pic.png", 40, 30);
        Base_Trail_Activity base = trialBase();
        ((ViewPager) base.findViewById(R.id.viewpager_goods_trial)).setCurrentItem(1);
        Trial_Web_Info_Activity page = openTrial(base, ENDED_TRIAL);
        assertEquals("提交试用报告", ((TextView) page.findViewById(R.id.tv_sub_report)).getText().toString());
        page.findViewById(R.id.ll_sub_report).performClick();
        Intent toEditor = nextStarted(page, Report_Rich_Editor_Activity.class);
        assertEquals("2", toEditor.getStringExtra("trialId"));
        Report_Rich_Editor_Activity editor = open(toEditor);
        Waits.until("editor page", () -> editor.findViewById(R.id.web_article_rich) != null);
        EditorPage editorPage = new EditorPage(editor.findViewById(R.id.web_article_rich));
        editor.findViewById(R.id.rl_add_cover).performClick();
        pickMedia(editor, cover);
        ((EditText) editor.findViewById(R.id.et_article_title)).setText("防晒乳两周体验");
        editorPage.type("<p>不油不闷</p>");
        editor.findViewById(R.id.ll_article_insert_image).performClick();
        pickMedia(editor, pic);
        editorPage.sync();
        // The publish tap is followed by editorPage.answer(). published is given the count of
        // reports with this title and yields the report page's intent.
        editor.findViewById(R.id.tv_article_update).performClick();
        editorPage.answer();
        Report_Web_Activity web = open(published(editor, Report_Web_Activity.class,
                () -> store().where("trialReport", x -> "防晒乳两周体验".equals(J.s(x, "title"))).size()));
        JsonObject r = store().get("trialReport", web.getIntent().getStringExtra("trialReportId"));
        assertEquals("防晒乳两周体验", J.s(r, "title"));
        assertEquals("2", J.s(r, "trialId"));
        // The content must hold the typed text and an uploaded image's address, and the cover
        // named in image must exist among the stored files.
        assertTrue(J.s(r, "content").contains("不油不闷") && J.s(r, "content").contains("http://img.example/"));
        assertTrue(store().hasFile(J.s(r, "image")));

        web.findViewById(R.id.rl_right).performClick();
        latestPopup().getContentView().findViewById(R.id.rl_more_edit).performClick();
        Report_Rich_Editor_Activity again = open(nextStarted(web, Report_Rich_Editor_Activity.class));
        // Waits until the progress dialog is gone and the saved title has been filled in, so the
        // edit starts from the stored report.
        Waits.until("report loaded", () -> again.getProgressDialog() == null
                && "防晒乳两周体验".equals(((EditText) again.findViewById(R.id.et_article_title)).getText().toString()));
        WebView view = again.findViewById(R.id.web_article_rich);
        EditorPage againPage = new EditorPage(view);
        // Reports a full page load to the chrome client before html() reads the editor page, which
        // must then hold the saved body.
        shadowOf(view).getWebChromeClient().onProgressChanged(view, 100);
        assertTrue(againPage.html().contains("不油不闷"));
        ((EditText) again.findViewById(R.id.et_article_title)).setText("防晒乳两周体验（更新）");
        again.findViewById(R.id.tv_article_update).performClick();
        againPage.answer();
        nextStarted(again, Report_Web_Activity.class);
        // The update keeps the same row: same id, new title, unchanged cover image.
        assertEquals("防晒乳两周体验（更新）", J.s(store().get("trialReport", J.s(r, "id")), "title"));
        assertEquals(J.s(r, "image"), J.s(store().get("trialReport", J.s(r, "id")), "image"));
    }

    // The checks and error answers the trial jobs rest on.
    @Test
    public void trialChecksAndErrors() throws Exception {
        // A guest sees no state and is sent to log in to apply.
        Base_Trail_Activity base = trialBase();
        Trial_Web_Info_Activity guest = openTrial(base, OPEN_TRIAL);
        // With no one signed in, the button reads 登陆后查看状态, and applying sends the guest to login
        // with operaType TRIAL_SHARE.
        assertEquals("登陆后查看状态", ((TextView) guest.findViewById(R.id.tv_sub_report)).getText().toString());
        bridge(guest).applyFress("applied");
        assertEquals(FreshUserInfo.TRIAL_SHARE, nextStarted(guest, Login_Activity.class).getStringExtra("operaType"));

        // An empty trial comment is refused.
        String me = signIn("13800001591", "试用达人小罗");
        Trial_Web_Info_Activity page = openTrial(trialBase(), OPEN_TRIAL);
        page.findViewById(R.id.ll_trial_discuss).performClick();
        page.findViewById(R.id.btn_send).performClick();
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());

        // The address form: every field but the street is needed, and the phone must be a mobile
        // number; with no earlier address, none is offered.
        Write_Address_Activity form = open(new Intent(page, Write_Address_Activity.class).putExtra("trialId", "1"));
        form.findViewById(R.id.tv_submit).performClick();
        assertEquals("请将信息填写完整", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.et_recipients)).setText("罗先生");
        ((EditText) form.findViewById(R.id.et_number)).setText("12345678901");
        form.findViewById(R.id.tv_address).performClick();
        // Confirming the wheel with its default choice fills the address. The phone 12345678901
        // then fails the mobile check, while 13812345678 passes.
        latestPopup().getContentView().findViewById(R.id.address_wheel_confirm).performClick();
        form.findViewById(R.id.tv_submit).performClick();
        assertEquals("手机号码格式不正确", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.et_number)).setText("13812345678");
        form.findViewById(R.id.tv_submit).performClick();
        // the form closes on its reply, whose toast then comes before the report's below
        Waits.until("address saved", () -> form.isFinishing() && "地址已保存".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(store().find("address", "name", "罗先生") != null);
        // Saving an address from this form starts no screen and creates no trialApply, even with
        // trialId "1" in its intent.
        assertTrue(shadowOf(form).peekNextStartedActivity() == null);
        assertTrue(store().where("trialApply", a -> me.equals(J.s(a, "userId"))).isEmpty());

        // A deleted report only shows a toast; the report editor asks for a cover first.
        String gone = report(me, "删掉的报告", false);
        // Marking the report deleted before reportShow makes it answer with a toast instead of
        // opening a screen.
        store().get("trialReport", gone).addProperty("deleted", "1");
        ReportUtils.reportShow(page, gone);
        Waits.until("deleted toast", () -> "试用报告已删除".equals(ShadowToast.getTextOfLatestToast()));
        Report_Rich_Editor_Activity editor = open(new Intent(page, Report_Rich_Editor_Activity.class).putExtra("trialId", "1"));
        Waits.until("editor page", () -> editor.findViewById(R.id.web_article_rich) != null);
        EditorPage editorPage = new EditorPage(editor.findViewById(R.id.web_article_rich));
        // Publishing without a cover is refused after the page's answer, with 请选择封面.
        editor.findViewById(R.id.tv_article_update).performClick();
        editorPage.answer();
        Waits.until("cover asked", () -> "请选择封面".equals(ShadowToast.getTextOfLatestToast()));
    }

    // The old report editor: cover, title and a text block, published as a block report,
    // which then opens.
    @Test
    public void legacyReportEditor() throws Exception {
        String me = signIn("13800001601", "老编辑小马");
        // Storage and camera permissions are granted so the cover picker can proceed.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.CAMERA);
        Report_Edit_Activity editor = Robolectric.buildActivity(Report_Edit_Activity.class).setup().get();
        editor.findViewById(R.id.tv_wenzhang_edit_choose_fengmian).performClick();
        pickImage(editor, pictureFile("legacy_report.png", 64, 48));

        writeInLegacyEditor(editor, "老编辑器的报告", "用了两周");

        // Publishing waits for the cover's upload, read through the editor's getCoverDesName;
        // rl_right then publishes and opens the native report screen.
        Waits.until("the cover's upload", () -> !TextUtils.isEmpty(ReflectionHelpers.<String>callInstanceMethod(editor, "getCoverDesName")));
        editor.findViewById(R.id.rl_right).performClick();
        Intent shown = nextStarted(editor, Report_Info_Activity.class);
        JsonObject r = store().get("trialReport", shown.getStringExtra("trialReportId"));
        assertEquals("老编辑器的报告", J.s(r, "title"));
        assertEquals(me, J.s(r, "userId"));
        // content is checked as JSON text because block content is an array.
        assertTrue(r.get("content").toString().contains("用了两周"));
        assertTrue(store().hasFile(J.s(r, "image")));
    }

    // The old report editor does not publish a report that has a cover but no title.
    @Test
    public void legacyReportNeedsTitle() throws Exception {
        signIn("13800001611", "没写标题的小马");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.CAMERA);
        Report_Edit_Activity editor = Robolectric.buildActivity(Report_Edit_Activity.class).setup().get();
        editor.findViewById(R.id.tv_wenzhang_edit_choose_fengmian).performClick();
        pickImage(editor, pictureFile("untitled_report.png", 64, 48));
        // An empty title with a cover and block text, so rl_right must refuse with 请确认封面和标题填写完整.
        writeInLegacyEditor(editor, "", "用了两周");
        editor.findViewById(R.id.rl_right).performClick();
        Waits.until("title asked", () -> "请确认封面和标题填写完整".equals(ShadowToast.getTextOfLatestToast()));
    }

    // A saved draft with a cover and a block image opens again and publishes with both.
    @Test
    public void legacyReportDraftReopens() throws Exception {
        String me = signIn("13800001631", "存草稿的小马");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.CAMERA);
        Report_Edit_Activity editor = Robolectric.buildActivity(Report_Edit_Activity.class).setup().get();
        // saveLegacyDraft stores a draft with a cover and a block image; the second editor opens
        // that draft by type "draft" and its articleId.
        Article draft = saveLegacyDraft(editor, me, "没写完的报告", "draft");

        Report_Edit_Activity again = Robolectric.buildActivity(Report_Edit_Activity.class, new Intent()
                .putExtra("type", "draft").putExtra("articleId", draft.getAriticleId())).setup().get();
        Waits.until("the title", () -> "没写完的报告".equals(((TextView) again.findViewById(R.id.et_wenzhang_edit_title)).getText().toString()));
        again.findViewById(R.id.rl_right).performClick();
        JsonObject r = store().get("trialReport", nextStarted(again, Report_Info_Activity.class).getStringExtra("trialReportId"));
        // The published image must be the draft's cover name, and the content must hold the
        // desName of the second entry in the first editor's need_update_images.
        assertEquals(draft.getCoverDesname(), J.s(r, "image"));
        assertTrue(r.get("content").toString().contains(ReflectionHelpers.<List<ImageBean>>getField(editor, "need_update_images").get(1).getDesName()));
    }

    // A draft whose block has only text takes a picked image and uploads it.
    @Test
    public void legacyReportDraftTakesAnImage() throws Exception {
        String me = signIn("13800001621", "草稿小周");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.CAMERA);
        Article draft = new Article();
        // The draft's only block has text and an empty productId but no image key.
        draft.setContent("[{\"content\":\"只有文字\",\"productId\":\"\"}]");
        draft.setBeginUserId(me);
        ArticleSaveDao.insertArticle(draft);
        Report_Edit_Activity editor = Robolectric.buildActivity(Report_Edit_Activity.class, new Intent()
                .putExtra("type", "draft").putExtra("articleId", draft.getAriticleId())).setup().get();
        Waits.until("the block", () -> !findAll(root(editor), R.id.iv_wenzhang_edit_img).isEmpty());
        findAll(root(editor), R.id.iv_wenzhang_edit_img).get(0).performClick();
        pickImage(editor, pictureFile("draft_block.png", 40, 30));
        // isAllUpdate must turn true once the picked block image has been uploaded.
        Waits.until("the image's upload", () -> ReflectionHelpers.<Boolean>getField(editor, "isAllUpdate"));
    }
}
