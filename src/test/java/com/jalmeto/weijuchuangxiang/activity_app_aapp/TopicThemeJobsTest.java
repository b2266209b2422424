/*
 * Robolectric tests that drive the topic, theme, sign-up and channel screens against a local HTTP
 * server and check both what the screens show and what the server's store then holds. Each test
 * first seeds data through SignedIn (articles, likes, users), then signs a separate user in, and
 * only then builds the screens, so the first requests already find that data. Replies arrive off
 * the main thread, so every check that depends on one polls through Waits.until instead of
 * asserting at once. Two tests swap a shared network setting, the OkHttpUtils client or the image
 * token URL, and restore it in a finally block so later tests see the normal setting.
 */
package com.jalmeto.weijuchuangxiang.activity_app_aapp;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;

import com.jalmeto.weijuchuangxiang.R;
import com.jalmeto.weijuchuangxiang.Waits;
import com.jalmeto.weijuchuangxiang.activity_article.Article_Web_Activity;
import com.jalmeto.weijuchuangxiang.activity_bbs.TAG_Picker_Activity;
import com.jalmeto.weijuchuangxiang.activity_topic.Topic_List_Activity;
import com.jalmeto.weijuchuangxiang.http.HttpUrl;
import com.jalmeto.weijuchuangxiang.richeditor.Article_Rich_Editor_Activity;
import com.zhy.http.okhttp.OkHttpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;

import stubserver.StandInServer;
import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs on topics, themes and the editorial channels. */
@RunWith(RobolectricTestRunner.class)
public class TopicThemeJobsTest {

    /**
     * The same store the server answers from, so links and records written by the app can be read
     * back directly.
     */
    private final Store store = StandInServer.get().store();

    /**
     * The hot topic list opens each kind of topic; a normal topic is collected and
     * uncollected, an article in it liked, and "write" opens the editor on the topic; the q&a
     * topic shows its answers and the overseas topic one page per country.
     */
    @Test
    public void browseCollectLikeAndWriteIntoTopics() throws Exception {
        // Content comes from a second user, so the signed-in user's likes and collections start
        // empty.
        String author = SignedIn.register("pw1234");
        String inTopic = SignedIn.article(author, "topic article", "topic_id", "1");
        SignedIn.article(author, "answer", "topic_id", "3");
        SignedIn.article(author, "from Korea", "topic_id", "2", "country", "韩国");
        // The session is made last; newSession sets the current user that the screens below send
        // with their requests.
        String uid = SignedIn.newSession();

        Hot_Topic_List_Activity hot = Robolectric.buildActivity(Hot_Topic_List_Activity.class, new Intent()).setup().get();
        RecyclerView topics = hot.findViewById(R.id.recycler_hot_topic);
        // Tapping the large click area of the row with this title opens that topic; the list is
        // polled until the row is shown.
        Views.clickInRow(topics, "你的换季护肤秘诀", R.id.large_click);
        Topic_Info_Activity topic = Activities.open(hot, Topic_Info_Activity.class);
        TextView collect = topic.findViewById(R.id.tv_topic_collect);
        // The collect label is read only after the topic's text has arrived, since the label may
        // be set by the same reply.
        Waits.until("the topic", () -> "换季皮肤干燥起皮？来分享你的护肤秘诀吧。".equals(
                ((TextView) topic.findViewById(R.id.tv_topic_info)).getText().toString()));
        assertEquals("收藏", collect.getText().toString());
        collect.performClick();
        Waits.until("collected", () -> "已收藏".equals(collect.getText().toString()));
        // Collecting is checked on the server side as well, as a link between the user and topic
        // 1.
        assertTrue(store.linked("collectTopic", uid, "1"));
        collect.performClick();
        Waits.until("uncollected", () -> "收藏".equals(collect.getText().toString()));
        assertFalse(store.linked("collectTopic", uid, "1"));

        RecyclerView articles = topic.findViewById(R.id.recycler_topic_list);
        // The like goes to the article seeded into topic 1 at the start; its count then shows 1
        // because nobody else liked it.
        Views.clickInRow(articles, "topic article", R.id.ll_click_praise);
        Waits.until("the like", () -> store.linked("praiseArticle", uid, inTopic));
        Waits.until("the count", () -> "1".equals(((TextView) Views.awaitRow(articles, "topic article")
                .findViewById(R.id.tv_article_praise_num)).getText().toString()));

        // Writing from a topic starts the rich editor with the topic id and the type "topic" as
        // extras.
        topic.findViewById(R.id.rl_leave_message).performClick();
        Intent write = Activities.await(topic);
        assertEquals(Article_Rich_Editor_Activity.class.getName(), write.getComponent().getClassName());
        assertEquals("1", write.getStringExtra("topic_id"));
        assertEquals("topic", write.getStringExtra("type"));

        // This topic's answer list shows the article seeded with topic_id 3.
        Views.clickInRow(topics, "女神问答：敏感肌怎么选面霜", R.id.large_click);
        God_Quest_Activity quest = Activities.open(hot, God_Quest_Activity.class);
        Views.awaitRow(quest.findViewById(R.id.recycler_quest_god), "answer");

        Views.clickInRow(topics, "海外代购好物分享", R.id.large_click);
        Foreign_Info_Activity oversea = Activities.open(hot, Foreign_Info_Activity.class);
        ViewPager countries = oversea.findViewById(R.id.viewpager_foreign);
        // The pager gets its adapter only after the country list arrives, so both the adapter and
        // its count of 4 are polled.
        Waits.until("the country pages", () -> countries.getAdapter() != null && countries.getAdapter().getCount() == 4);
        oversea.findViewById(R.id.iv_foreign_filter).performClick();
        Intent filter = Activities.await(oversea);
        // The filter screen is started by hand from the captured intent, because Robolectric does
        // not launch started activities itself.
        Foreign_Filter_Dialog dialog = Robolectric.buildActivity(Foreign_Filter_Dialog.class, filter).setup().get();
        Views.clickInRow(dialog.findViewById(R.id.recycler_show_list), "韩国", R.id.tv_country_show);
        // The dialog's result is handed back to the overseas screen as if the dialog had finished,
        // which runs its result handling.
        shadowOf(oversea).receiveResult(filter, Activity.RESULT_OK, shadowOf(dialog).getResultIntent());
        // Picking the Korean entry moves the pager to page 1.
        assertEquals(1, countries.getCurrentItem());
        // The fragment at index 1 may not have made its view yet, so a null view counts as not
        // ready rather than failing.
        Waits.until("the Korean page", () -> {
            View page = oversea.getSupportFragmentManager().getFragments().get(1).getView();
            RecyclerView list = page == null ? null : page.findViewById(R.id.recycler_foreign_list);
            return list != null && Views.row(list, "from Korea") != null;
        });
    }

    /** The topic's hot sort puts a liked article before a newer one. */
    @Test
    public void sortTopicArticlesByLikes() throws Exception {
        String author = SignedIn.register("pw1234");
        String liked = SignedIn.article(author, "liked", "topic_id", "1");
        SignedIn.article(author, "newer", "topic_id", "1");
        // The like is written straight into the store, so the liked article has one like and the
        // newer one none.
        store.link("praiseArticle", author, liked);
        // The topic screen is opened directly with topicId 1 in place of going through the hot
        // list.
        Topic_Info_Activity topic = Robolectric.buildActivity(Topic_Info_Activity.class, new Intent().putExtra("topicId", "1")).setup().get();
        RecyclerView articles = topic.findViewById(R.id.recycler_topic_list);
        // Waiting for the newer row makes sure the first list has loaded before the sort is
        // changed.
        Views.awaitRow(articles, "newer");
        topic.findViewById(R.id.tv_filter_hot).performClick();
        // Order is judged by adapter positions, not by screen order, so rows scrolled out of view
        // still compare correctly.
        Waits.until("the liked article first", () -> {
            View first = Views.row(articles, "liked");
            int firstAt = first == null ? -1 : articles.getChildAdapterPosition(first);
            View second = Views.row(articles, "newer");
            return firstAt >= 0 && second != null && firstAt < articles.getChildAdapterPosition(second);
        });
    }

    /**
     * The topic list's tabs, scrolled while their first pages still load: each takes the later
     * page that answers first, then shows its first page.
     */
    @Test
    public void topicTabsTakeALaterPageBeforeTheFirst() throws Exception {
        String author = SignedIn.register("pw1234");
        // Six articles give the lists enough rows to be dragged and to ask for a later page.
        for (int i = 0; i < 6; i++) {
            SignedIn.article(author, "topic row " + i);
        }
        // The first-page requests wait on this future; the 10 second timeout completes it if the
        // test stops before releasing them, so no request waits forever.
        CompletableFuture<Void> firstPages = new CompletableFuture<Void>().completeOnTimeout(null, 10, TimeUnit.SECONDS);
        AtomicInteger laterPages = new AtomicInteger();
        OkHttpClient plain = OkHttpUtils.getOkHttpClient();
        // A client built from plain.newBuilder() shares plain's dispatcher, so the counts on
        // plain.dispatcher() below include calls made through it.
        OkHttpUtils.initClient(plain.newBuilder().addInterceptor(chain -> {
            FormBody form = (FormBody) chain.request().body();
            for (int i = 0; i < form.size(); i++) {
                // A page 1 request blocks on its network thread until the future completes, while
                // any other page is counted and sent at once.
                if (form.name(i).equals("page") && form.value(i).equals("1")) {
                    firstPages.join();
                } else if (form.name(i).equals("page")) {
                    laterPages.incrementAndGet();
                }
            }
            return chain.proceed(chain.request());
        }).build());
        try {
            // Building the activity creates each tab fragment, and each sends its first-page
            // request, which the interceptor holds.
            Topic_List_Activity list = Robolectric.buildActivity(Topic_List_Activity.class, new Intent()).setup().get();
            List<Fragment> tabs = list.getSupportFragmentManager().getFragments();
            for (Fragment tab : tabs) {
                RecyclerView topics = tab.getView().findViewById(R.id.recycler_topic);
                // A list with zero height takes no touch scroll, so each is awaited until laid
                // out.
                Waits.until("the list shown", () -> topics.getHeight() > 0);
                // Dragging up asks the tab for its next page while its first page is still held.
                Views.dragUp(topics);
            }
            // Every tab must have sent one later page, and three calls must still be pending in
            // the dispatcher, which are the first-page requests still held at join.
            Waits.until("the later pages", () -> laterPages.get() == tabs.size()
                    && plain.dispatcher().runningCallsCount() + plain.dispatcher().queuedCallsCount() == 3);
            // Releasing the first pages now makes them answer after the later pages did.
            firstPages.complete(null);
            for (Fragment tab : tabs) {
                RecyclerView topics = tab.getView().findViewById(R.id.recycler_topic);
                // Each tab must end with its first page shown, 5 + 2 items, whatever the later
                // page brought earlier.
                Waits.until("the first page", () -> topics.getAdapter().getItemCount() == 5 + 2);
            }
        } finally {
            firstPages.complete(null);
            OkHttpUtils.initClient(plain);
        }
    }

    /**
     * A normal theme (collected), a video theme, and signing up to a theme event with a
     * photo picked from the device, uploaded, and sent with the form once, though submit is
     * tapped again during the upload.
     */
    @Test
    public void browseCollectAndSignUpToThemes() throws Exception {
        // Each flag or extra puts the article on a different theme's list: the sunscreen diary on
        // theme 1, the video on theme 2, the makeup one on theme 3.
        String author = SignedIn.register("pw1234");
        SignedIn.article(author, "sunscreen diary", "is_sunscreen_book", "1");
        SignedIn.article(author, "three minute look", "video", "video.mp4");
        SignedIn.article(author, "hello makeup", "is_cosmetics", "1");
        String uid = SignedIn.newSession();

        Theme_Info_Activity theme = Robolectric.buildActivity(Theme_Info_Activity.class,
                new Intent().putExtra("themeId", "1")).setup().get();
        Views.awaitRow(theme.findViewById(R.id.recycler_theme_list), "sunscreen diary");
        Waits.until("the theme info", () -> ((TextView) theme.findViewById(R.id.tv_theme_info)).getText().length() > 0);
        assertEquals("防晒是最好的抗老。分享你的防晒心得。", ((TextView) theme.findViewById(R.id.tv_theme_info)).getText().toString());
        TextView collect = theme.findViewById(R.id.tv_theme_collect);
        collect.performClick();
        Waits.until("collected", () -> "已收藏".equals(collect.getText().toString()));
        assertTrue(store.linked("collectTheme", uid, "1"));

        Quick_Cosmetics_Activity video = Robolectric.buildActivity(Quick_Cosmetics_Activity.class,
                new Intent().putExtra("themeId", "2")).setup().get();
        Views.awaitRow(video.findViewById(R.id.recycler_cosmetics_list), "three minute look");
        // The video theme must not show the sunscreen article, so this checks the filter, not just
        // that a list loaded.
        assertTrue(Views.row(video.findViewById(R.id.recycler_cosmetics_list), "sunscreen diary") == null);

        Hello_Person_Activity hello = Robolectric.buildActivity(Hello_Person_Activity.class,
                new Intent().putExtra("themeId", "3")).setup().get();
        Views.awaitRow(hello.findViewById(R.id.recycler_hello_list), "hello makeup");
        hello.findViewById(R.id.tv_hello_apply).performClick();
        Hello_Person_BaoMing form = Activities.open(hello, Hello_Person_BaoMing.class);
        ((EditText) form.findViewById(R.id.et_name)).setText("Lin");
        ((EditText) form.findViewById(R.id.et_phone)).setText("13812345678");
        ((EditText) form.findViewById(R.id.et_text)).setText("I test lipsticks");
        // Choosing the girl option sets the sex, which the form needs before it will send.
        form.findViewById(R.id.layout_girl).performClick();
        File photo = Photos.onDevice("sign-up.png");
        // The permissions are granted before the picker tap, so the tap goes on to pick a photo.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        form.findViewById(R.id.iv_baoming_choose_img1).performClick();
        Photos.pick(form, photo);
        form.findViewById(R.id.lay_submit).performClick();
        // The token field turns non-empty once the upload token reply arrives, which marks that
        // the photo upload has begun.
        Waits.until("the upload token", () -> !"".equals(ReflectionHelpers.getField(form, "token")));
        // A second tap during the upload must not send a second form; the count of exactly one
        // record below checks this.
        form.findViewById(R.id.lay_submit).performClick(); // again, while the photo uploads
        Waits.until("the sign-up", () -> form.isFinishing());
        // Records are filtered by this user's id, so sign-ups from other tests do not count.
        assertEquals(1, store.where("signUp", s -> uid.equals(s.get("userId").getAsString())).size());
        JsonObject signUp = store.find("signUp", "userId", uid);
        assertEquals("Lin", signUp.get("name").getAsString());
        assertEquals("13812345678", signUp.get("phone").getAsString());
        assertEquals("I test lipsticks", signUp.get("introduction").getAsString());
        assertEquals(1, signUp.getAsJsonArray("images").size());
        // The image named in the record must have reached the server as a stored file.
        assertTrue(store.hasFile(signUp.getAsJsonArray("images").get(0).getAsString()));
    }

    /** The sign-up form's checks: every field, the sex and a photo are needed, and a real mobile number; a failed token request or photo upload is told. */
    @Test
    public void signUpFormChecksItsFields() throws Exception {
        SignedIn.newSession();
        Hello_Person_BaoMing form = Robolectric.buildActivity(Hello_Person_BaoMing.class,
                new Intent().putExtra("themeId", "3")).setup().get();
        // With nothing filled in, the first check fails and shows the incomplete toast.
        form.findViewById(R.id.lay_submit).performClick();
        assertEquals("请填写完整", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.et_name)).setText("Lin");
        ((EditText) form.findViewById(R.id.et_phone)).setText("15412345678");
        ((EditText) form.findViewById(R.id.et_text)).setText("hi");
        form.findViewById(R.id.layout_boy).performClick();
        form.findViewById(R.id.lay_submit).performClick();
        // The 154 number is still in place here, so the photo check runs before the phone format
        // check.
        assertEquals("请填写完整", ShadowToast.getTextOfLatestToast()); // no photo yet
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        form.findViewById(R.id.iv_baoming_choose_img1).performClick();
        File photo = Photos.onDevice("check.png");
        Photos.pick(form, photo);
        form.findViewById(R.id.lay_submit).performClick();
        // With a photo present, the 154 number is now rejected by the format check.
        assertEquals("手机号格式不正确", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.et_phone)).setText("13812345678");
        String tokens = HttpUrl.GET_IMAGE_TOKEN;
        // Port 1 on the loopback address refuses connections, so the token request fails and the
        // network error toast is shown.
        HttpUrl.GET_IMAGE_TOKEN = "http://127.0.0.1:1/api/image/token";
        try {
            form.findViewById(R.id.lay_submit).performClick();
            Waits.until("the failed token request", () -> "网络错误！".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            // The token URL is a static field shared across tests, so it is put back even if the
            // wait fails.
            HttpUrl.GET_IMAGE_TOKEN = tokens;
        }
        // With the file deleted, the token request succeeds but the upload cannot read the photo.
        assertTrue(photo.delete()); // gone from the device, so its upload fails
        form.findViewById(R.id.lay_submit).performClick();
        Waits.until("the failed upload", () -> "图片上传失败".equals(ShadowToast.getTextOfLatestToast()));
        // After a failed upload the form stays open for another try.
        assertFalse(form.isFinishing());
    }

    /**
     * The expert notes and the YOFO reviews each show their channel, filter by a tag picked
     * in TAG_Picker_Activity, sort hot or new, and open an article.
     */
    @Test
    public void expertNotesAndYofoReviewsFilterAndSort() throws Exception {
        String author = SignedIn.register("pw1234");
        String noteHot = SignedIn.article(author, "hot note", "is_pore_protect", "1");
        SignedIn.article(author, "new note", "is_pore_protect", "1");
        SignedIn.article(author, "untagged note");
        // cateId 2 puts the review articles in the YOFO channel, apart from the notes.
        String reviewHot = SignedIn.article(author, "hot review", "cateId", "2", "is_pore_protect", "1");
        SignedIn.article(author, "new review", "cateId", "2", "is_pore_protect", "1");
        SignedIn.article(author, "untagged review", "cateId", "2");
        // Two other users like each hot article, giving it two likes, so hot order puts it first
        // and new order puts the later article first.
        for (int i = 0; i < 2; i++) {
            String fan = SignedIn.register("pw1234");
            SignedIn.post("/api/article/praise", "userId", fan, "authorId", author, "articleId", noteHot);
            SignedIn.post("/api/article/praise", "userId", fan, "authorId", author, "articleId", reviewHot);
        }
        SignedIn.newSession();

        Expert_Note_Activity notes = Robolectric.buildActivity(Expert_Note_Activity.class, new Intent()).setup().get();
        channel(notes, R.id.recycler_expert_tags, R.id.recycler_expert_note, "hot note", "new note", "untagged note");
        YoFo_Appraisal_Activity reviews = Robolectric.buildActivity(YoFo_Appraisal_Activity.class,
                new Intent().putExtra("id", "")).setup().get();
        channel(reviews, R.id.recycler_expert_tags, R.id.recycler_expert_note, "hot review", "new review", "untagged review");
        // The reviews list must not show notes, which proves the channel filter.
        assertTrue(Views.row(reviews.findViewById(R.id.recycler_expert_note), "hot note") == null);
    }

    /** Picks the tag 毛孔护理, checks hot then new order, and opens the hot article. */
    private static void channel(Activity screen, int tagsId, int listId, String hot, String fresh, String untagged) throws Exception {
        // Each channel screen uses the same list and tag ids, so one helper checks both.
        RecyclerView list = screen.findViewById(listId);
        // The untagged row shows that the unfiltered list has loaded.
        Views.awaitRow(list, untagged);
        // The tag field being set means the tag reply has arrived, so the chips are filled.
        Waits.until("the tag reply", () -> ReflectionHelpers.getField(screen, "articleTag") != null);
        Activities.drain(screen);
        RecyclerView chips = screen.findViewById(tagsId);
        // The chip at index 1 opens the tag picker.
        chips.getChildAt(1).findViewById(R.id.tv_tags_show).performClick();
        Intent pick = Activities.await(screen);
        // The picker is built from the captured intent and its result is fed back by hand, as with
        // the country filter.
        TAG_Picker_Activity picker = Robolectric.buildActivity(TAG_Picker_Activity.class, pick).setup().get();
        Views.text(picker.findViewById(R.id.recycler_article_tag), "毛孔护理").performClick();
        picker.findViewById(R.id.tv_dialog_succ).performClick();
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        // The filter counts as applied once the untagged row is gone and a tagged one shows.
        Waits.until("the tag filter", () -> Views.row(list, untagged) == null && Views.row(list, fresh) != null);
        // Hot order is the default, so the article with two likes leads.
        assertEquals(hot, firstTitle(list));
        screen.findViewById(R.id.ll_find_sort).performClick();
        // The sort choices live in a popup window, reached through the application's latest popup.
        PopupWindow sort = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        sort.getContentView().findViewById(R.id.tv_new_filter).performClick();
        Waits.until("the newest first", () -> fresh.equals(firstTitle(list)));
        // Opening an article starts the web article screen with the picked row.
        Views.clickInRow(list, hot, R.id.large_click_normal);
        assertEquals(Article_Web_Activity.class.getName(), Activities.await(screen).getComponent().getClassName());
    }

    /** The title of the first article row of a list. */
    private static String firstTitle(RecyclerView list) throws Exception {
        for (int p = 0; p < list.getAdapter().getItemCount(); p++) {
            // Only laid-out rows can be found, so each position is scrolled to before it is looked
            // up.
            list.scrollToPosition(p);
            Waits.until("layout", () -> true);
            // Rows without a title view, such as headers, are skipped; a row not yet laid out
            // gives null and is skipped too.
            View row = list.getLayoutManager().findViewByPosition(p);
            TextView title = row == null ? null : row.findViewById(R.id.tv_article_title_normal);
            if (title != null) {
                return title.getText().toString();
            }
        }
        // Null means no row with a title was found, which the callers' comparisons treat as a
        // mismatch.
        return null;
    }
}
