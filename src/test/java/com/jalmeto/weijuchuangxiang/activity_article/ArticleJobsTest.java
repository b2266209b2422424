/*
 * Runs the article jobs end to end on Robolectric against the test server: reading native and rich
 * articles, liking, collecting, sharing, reporting, commenting and replying, adding products to
 * the wish list, publishing and republishing with the rich editor and the old native editor,
 * drafts, and collection folders. Most tests sign a user in through ArticleTestKit helpers, seed
 * articles in the Store, open a screen, tap its views, then poll with Waits.until until the
 * matching Store row or on-screen text appears. Screens a tap would start are caught with
 * nextStarted and built with open. Results go back to the caller with returnResult. signOut runs
 * after every test, so each test starts as a guest unless it signs in.
 */
package com.jalmeto.weijuchuangxiang.activity_article;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.content.Intent;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import com.jalmeto.weijuchuangxiang.R;
import com.jalmeto.weijuchuangxiang.Waits;
import com.jalmeto.weijuchuangxiang.app_utils.ArticleUtils;
import com.jalmeto.weijuchuangxiang.http.RichUrl;
import com.jalmeto.weijuchuangxiang.activity_app_aapp.Publish_Show_Activity;
import com.jalmeto.weijuchuangxiang.activity_app_aapp.User_Info_Article_Activity;
import com.jalmeto.weijuchuangxiang.activity_user_info.UserInfo_Article_Activity;
import com.jalmeto.weijuchuangxiang.activity_user_info.UserInfo_Collect_Activity;
import com.jalmeto.weijuchuangxiang.activity_user_info.UserInfo_HuiFu_Activity;
import com.jalmeto.weijuchuangxiang.activity_user_info.UserInfo_JiFen_Activity;
import com.jalmeto.weijuchuangxiang.activity_user_info.UserInfo_MyArticle_Activity;
import com.jalmeto.weijuchuangxiang.activity_login_regiest.Login_Activity;
import com.jalmeto.weijuchuangxiang.application.UserSingle;
import com.jalmeto.weijuchuangxiang.bean.FreshUserInfo;
import com.jalmeto.weijuchuangxiang.bean.ImageBean;
import com.jalmeto.weijuchuangxiang.activity_user_info_collect.Article_Note_Activity;
import com.jalmeto.weijuchuangxiang.activity_user_info_collect.Edit_Article_Note_Activity;
import com.jalmeto.weijuchuangxiang.bean.RichImageBean;
import com.jalmeto.weijuchuangxiang.greendao.Article;
import com.jalmeto.weijuchuangxiang.greendao.RichDraft;
import com.jalmeto.weijuchuangxiang.greendao.RichDraftSaveDao;
import com.jalmeto.weijuchuangxiang.activity_search_activity.Search_Goods_Activity;
import com.jalmeto.weijuchuangxiang.richeditor.Article_Rich_Editor_Activity;
import com.jalmeto.weijuchuangxiang.richeditor.Article_Tag_Picker_Activity;
import com.jalmeto.weijuchuangxiang.richeditor.Location_Address_Activity;
import com.lzy.imagepicker.ui.ImageGridActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import stubserver.J;

import static com.jalmeto.weijuchuangxiang.activity_article.ArticleTestKit.*;
import com.jalmeto.weijuchuangxiang.activity_article.ArticleTestKit.EditorPage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Reading, reacting to, commenting on, publishing and collecting articles. */
@RunWith(RobolectricTestRunner.class)
public class ArticleJobsTest {

    @After
    public void tearDown() {
        // Clears the signed-in user after each test, so a test that opens screens as a guest
        // really is one.
        signOut();
    }

    /**
     * A bare Activity used only as a context from which screens are started and then caught with
     * nextStarted.
     */
    private static Activity host() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Opens an article the way every list does: ArticleUtils asks the server which screen fits. */
    private static <T extends Activity> T showArticle(String articleId, Class<T> screen) throws Exception {
        // ArticleUtils asks the server which screen fits the article. The started intent is
        // therefore caught and checked against the expected class before the screen is built.
        Activity host = host();
        new ArticleUtils().articleShow(host, articleId, null);
        return open(nextStarted(host, screen));
    }

    /**
     * The \A delimiter makes the whole response one token, so next() returns the full body. Both
     * the stream and the scanner close when the call returns.
     */
    private static String get(String url) throws Exception {
        try (InputStream in = new URL(url).openStream(); Scanner s = new Scanner(in, "UTF-8")) {
            return s.useDelimiter("\\A").next();
        }
    }

    // A native article shows its blocks, author and follow button; a rich one loads its page
    // and answers the page's bridge calls.
    @Test
    public void readArticle() throws Exception {
        // The author is only created, while the reader is signed in, so the follow below goes from
        // reader to author.
        String author = newUser("13800001001", "作者阿青");
        String me = signIn("13800001002", "读者小白");
        String nat = nativeArticle(author, "春季保湿心得", "每天早晚各一次", "1");

        Article_Info_Activity info = showArticle(nat, Article_Info_Activity.class);
        waitText(info, "春季保湿心得");
        waitText(info, "作者阿青");
        waitText(info, "每天早晚各一次");
        // The follow button is checked twice: the link must be stored and the button text must
        // change.
        info.findViewById(R.id.tv_wenzhang_guanzhu).performClick();
        Waits.until("follow stored", () -> store().linked("follow", me, author));
        waitText(info, "已关注");

        String rich = richArticle(author, "防晒的正确打开方式", "<p>出门前半小时涂</p>", "4");
        Article_Web_Activity web = showArticle(rich, Article_Web_Activity.class);
        WebView view = web.findViewById(R.id.webView_show_article);
        ShadowWebView sv = shadowOf(view);
        // The rich page URL is the article id appended to RichUrl.RICH_ARTICLE, followed by the
        // signed-in user's id.
        String url = RichUrl.RICH_ARTICLE + rich + "&userId=" + me;
        assertEquals(url, sv.getLastLoadedUrl());
        // The page is fetched for real from the server, to prove it serves both the title and the
        // HTML body of the article.
        String page = get(url);
        assertTrue(page.contains("防晒的正确打开方式") && page.contains("出门前半小时涂"));
        // The WebView exposes the bridge under the name "article". The test calls it directly, as
        // the page's script would.
        Article_Web_Activity.ArticleOperation bridge = (Article_Web_Activity.ArticleOperation) sv.getJavascriptInterface("article");
        // The second argument is the script callback name. The screen reports the result by
        // loading a javascript: URL that calls it, which is what the wait two lines down checks.
        bridge.cancelFocus(author, "focusChanged");
        Waits.until("unfollow stored", () -> !store().linked("follow", me, author));
        Waits.until("page told", () -> sv.getLastLoadedUrl().startsWith("javascript:focusChanged("));
        // The bridge must start the comment list for the same article id it was given.
        bridge.toArticleCommentList(rich, author);
        assertEquals(rich, nextStarted(web, Article_Discuss_List.class).getStringExtra("articleId"));
    }

    /**
     * The most recently shown popup of the application, such as the more menu or the folder
     * picker.
     */
    private static PopupWindow latestPopup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    // Like, collect, share (WeChat), report someone's article; edit and delete one's own.
    @Test
    public void reactToArticle() throws Exception {
        // Share goes through WeChat, so it is installed first for the share row to act.
        installWeChat();
        String author = newUser("13800001011", "作者小蓝");
        String me = signIn("13800001012", "读者小绿");
        String id = nativeArticle(author, "卸妆要温柔", "用油卸", null);
        Article_Info_Activity info = showArticle(id, Article_Info_Activity.class);
        waitText(info, "卸妆要温柔");

        info.findViewById(R.id.ll_wenzhang_buttom_dianzan).performClick();
        Waits.until("like stored", () -> store().linked("praiseArticle", me, id));
        info.findViewById(R.id.ll_wenzhang_buttom_shoucang).performClick();
        Waits.until("collect stored", () -> store().linked("collectArticle", me, id));
        Waits.until("counts shown", () -> "1".contentEquals(((TextView) info.findViewById(R.id.tv_praise_num)).getText())
                && "1".contentEquals(((TextView) info.findViewById(R.id.tv_collect_num)).getText()));

        info.findViewById(R.id.rl_right).performClick();
        View menu = latestPopup().getContentView();
        // The more menu of someone else's article has no delete entry.
        assertNull(menu.findViewById(R.id.rl_more_dele));
        menu.findViewById(R.id.rl_more_share).performClick();
        // Sharing increments the article's share counter on the server, from 0 to 1.
        Waits.until("share counted", () -> J.i(store().get("article", id), "share") == 1);
        menu.findViewById(R.id.rl_more_report).performClick();
        // The report succeeds only once per user. articleChecksAndErrors covers the second
        // attempt.
        Waits.until("report answered", () -> "举报成功，我们会尽快处理".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(store().linked("reportArticle", me, id));

        // An article written by the signed-in user, so its menu offers edit and delete.
        String mine = nativeArticle(me, "我的护肤日记", "第一天", null);
        Article_Info_Activity own = showArticle(mine, Article_Info_Activity.class);
        waitText(own, "我的护肤日记");
        own.findViewById(R.id.rl_right).performClick();
        latestPopup().getContentView().findViewById(R.id.rl_more_edit).performClick();
        // Edit must hand the article id to the rich editor.
        assertEquals(mine, nextStarted(own, Article_Rich_Editor_Activity.class).getStringExtra("articleId"));
        // The delete step runs on a freshly opened screen of the same article.
        own = showArticle(mine, Article_Info_Activity.class);
        waitText(own, "我的护肤日记");
        own.findViewById(R.id.rl_right).performClick();
        latestPopup().getContentView().findViewById(R.id.rl_more_dele).performClick();
        // After deleting, the screen finishes itself. The server row is marked deleted with "1"
        // rather than removed.
        Waits.until("deleted", own::isFinishing);
        assertEquals("1", J.s(store().get("article", mine), "deleted"));
    }

    // On a rich article: a guest's collect goes to the login screen, and the log-in carries it out.
    @Test
    public void collectRichArticleAfterLogin() throws Exception {
        String author = newUser("13800001013", "作者小棕");
        String id = richArticle(author, "登录后收藏", "<p>收藏我</p>");
        Article_Web_Activity web = showArticle(id, Article_Web_Activity.class);
        web.findViewById(R.id.ll_wenzhang_buttom_shoucang).performClick();
        // The guest's tap must lead to the login screen. Its extras carry the pending action.
        Intent login = nextStarted(web, Login_Activity.class);
        String me = newUser("13800001014", "读者小粉");
        // Signing in is done by hand here: set the user id, then call getUserInfo with the
        // fromActivity and operaType extras the login intent carried. That call is what performs
        // the pending collect.
        UserSingle.getInstance(null).setUserId(me);
        UserSingle.getInstance(null).getUserInfo(login.getStringExtra("fromActivity"), login.getStringExtra("operaType"), me);
        Waits.until("collect stored", () -> store().linked("collectArticle", me, id));
    }

    // On a native article: after a guest's like and log-in the folder popup opens, and the folder
    // picked there holds the collected article.
    @Test
    public void collectIntoPickedFolderAfterLogin() throws Exception {
        String author = newUser("13800001015", "作者小橙");
        String id = nativeArticle(author, "收进面膜夹", "敷十分钟", null);
        Article_Info_Activity info = showArticle(id, Article_Info_Activity.class);
        waitText(info, "收进面膜夹");
        info.findViewById(R.id.ll_wenzhang_buttom_dianzan).performClick();
        Intent login = nextStarted(info, Login_Activity.class);
        String me = newUser("13800001016", "读者小紫");
        // The folder is created before the log-in, so the popup shown after it lists the folder.
        String cateId = J.s(store().insert("collectCate", J.obj("userId", me, "title", "面膜夹", "description", "")), "id");
        UserSingle.getInstance(null).setUserId(me);
        UserSingle.getInstance(null).getUserInfo(login.getStringExtra("fromActivity"), login.getStringExtra("operaType"), me);
        // The wait covers the popup existing, showing, and listing the folder by title.
        Waits.until("folders shown", () -> latestPopup() != null && latestPopup().isShowing()
                && findText(latestPopup().getContentView(), "面膜夹") != null);
        // Tapping this row must file the article in the folder just made, as the assert on cateId
        // below checks.
        latestPopup().getContentView().findViewById(R.id.ll_collect_two).performClick();
        Waits.until("collected", () -> "1".contentEquals(((TextView) info.findViewById(R.id.tv_collect_num)).getText()));
        assertEquals(cateId, J.s(store().linkRow("collectArticle", me, id), "cateId"));
    }

    // The same on a rich article: the folder picked in the popup holds the collected article.
    @Test
    public void collectRichArticleIntoPickedFolderAfterLogin() throws Exception {
        String author = newUser("13800001017", "作者小青");
        String id = richArticle(author, "收进精华夹", "<p>收我进夹</p>");
        Article_Web_Activity web = showArticle(id, Article_Web_Activity.class);
        web.findViewById(R.id.ll_wenzhang_buttom_dianzan).performClick();
        Intent login = nextStarted(web, Login_Activity.class);
        String me = newUser("13800001018", "读者小蓝");
        String cateId = J.s(store().insert("collectCate", J.obj("userId", me, "title", "精华夹", "description", "")), "id");
        UserSingle.getInstance(null).setUserId(me);
        UserSingle.getInstance(null).getUserInfo(login.getStringExtra("fromActivity"), login.getStringExtra("operaType"), me);
        Waits.until("folders shown", () -> latestPopup() != null && latestPopup().isShowing()
                && findText(latestPopup().getContentView(), "精华夹") != null);
        latestPopup().getContentView().findViewById(R.id.ll_collect_two).performClick();
        Waits.until("collected", () -> store().linked("collectArticle", me, id));
        assertEquals(cateId, J.s(store().linkRow("collectArticle", me, id), "cateId"));
    }

    // Comment on an article, see all comments, open one, reply to it and to a reply, like it.
    @Test
    public void commentAndReply() throws Exception {
        String author = newUser("13800001021", "作者小紫");
        String me = signIn("13800001022", "读者小橙");
        String id = nativeArticle(author, "敏感肌怎么选", "少即是多", null);
        Article_Info_Activity info = showArticle(id, Article_Info_Activity.class);
        waitText(info, "敏感肌怎么选");
        // The comment button reveals the input field that the text is typed into.
        info.findViewById(R.id.ll_wenzhang_buttom_pinglun).performClick();
        ((EditText) info.findViewById(R.id.edt_comments)).setText("说得好");
        info.findViewById(R.id.btn_send).performClick();
        // Exactly one comment with this text must exist. Its id then identifies the thread for
        // likes and replies.
        Waits.until("comment stored", () -> store().where("comment", c -> "说得好".equals(J.s(c, "content"))).size() == 1);
        String commentId = J.s(store().where("comment", c -> "说得好".equals(J.s(c, "content"))).get(0), "id");

        // The list is opened directly with the article and author ids, the extras it is started
        // with elsewhere.
        Intent toList = new Intent(info, Article_Discuss_List.class).putExtra("articleId", id).putExtra("authorId", author);
        Article_Discuss_List list = open(toList);
        waitText(list, "说得好");
        list.findViewById(R.id.ll_wenzhang_discuss_zan).performClick();
        Waits.until("comment like stored", () -> store().linked("praiseComment", me, commentId));
        // Tapping a comment's row opens its thread screen.
        list.findViewById(R.id.large_click).performClick();
        Article_Discuss_Info thread = open(nextStarted(list, Article_Discuss_Info.class));
        waitText(thread, "说得好");
        thread.findViewById(R.id.ll_wenzhang_discuss_pinglun).performClick();
        ((EditText) thread.findViewById(R.id.edt_comments)).setText("谢谢");
        thread.findViewById(R.id.btn_send).performClick();
        // The reply to the comment is stored with type "comment", as the replies helper encodes
        // it.
        Waits.until("reply stored", () -> replies(commentId).contains("comment:谢谢"));
        TextView replyRow = waitText(thread, "谢谢");
        ((View) replyRow.getParent()).performClick();
        ((EditText) thread.findViewById(R.id.edt_comments)).setText("不客气");
        thread.findViewById(R.id.btn_send).performClick();
        Waits.until("reply to reply stored", () -> replies(commentId).contains("reply:不客气"));
    }

    /**
     * Lists the replies of one comment as type:content strings. For example, a stored reply of
     * type "reply" with content 不客气 becomes "reply:不客气". Replies to other comments are skipped.
     */
    private static List<String> replies(String commentId) {
        List<String> out = new ArrayList<>();
        for (JsonObject r : store().all("reply")) {
            if (commentId.equals(J.s(r, "commentId"))) {
                out.add(J.s(r, "type") + ":" + J.s(r, "content"));
            }
        }
        return out;
    }

    // Put an article's products on the wish list, one by one and all at once.
    @Test
    public void wishArticleProducts() throws Exception {
        String author = newUser("13800001031", "作者小黄");
        String me = signIn("13800001032", "读者小灰");
        // The two trailing arguments give the article products 1 and 4, so the product count reads
        // "2".
        String id = richArticle(author, "夏日清单", "<p>两样就够</p>", "1", "4");
        Article_Web_Activity web = showArticle(id, Article_Web_Activity.class);
        assertEquals("2", ((TextView) web.findViewById(R.id.tv_contains_goods)).getText().toString());
        web.findViewById(R.id.ll_contains_goods).performClick();
        Article_Product_List_Dialog dialog = open(nextStarted(web, Article_Product_List_Dialog.class));
        waitText(dialog, "水润保湿面霜");
        // The first add button puts product 1 on the wish list. The add-all button then adds
        // product 4 as well.
        findAll(root(dialog), R.id.iv_add_product).get(0).performClick();
        Waits.until("one wished", () -> store().linked("wish", me, "1"));
        dialog.findViewById(R.id.ll_add_collse).performClick();
        Waits.until("all wished", () -> store().linked("wish", me, "4"));
    }

    // Publish an article with the rich editor: cover, title, text with an inline image and a
    // product, a picked and a new tag, no location; uploads go through the Qiniu stand-in.
    @Test
    public void publishRichArticle() throws Exception {
        // Only the author is signed in. All uploads and the saved article are checked through the
        // store.
        String me = signIn("13800001041", "写手小美");
        File cover = pictureFile("article_cover.png", 60, 40);
        File pic = pictureFile("article_pic.png", 30, 20);
        Publish_Show_Activity chooser = Robolectric.buildActivity(Publish_Show_Activity.class).setup().get();
        chooser.findViewById(R.id.ll_publish_article).performClick();
        Article_Rich_Editor_Activity editor = open(nextStarted(chooser, Article_Rich_Editor_Activity.class));
        Waits.until("editor page", () -> editor.findViewById(R.id.web_article_rich) != null);
        // EditorPage works on the editor's WebView. The test uses it to type into, sync and read
        // the page's HTML.
        EditorPage page = new EditorPage(editor.findViewById(R.id.web_article_rich));

        editor.findViewById(R.id.rl_add_cover).performClick();
        pickMedia(editor, cover);
        ((EditText) editor.findViewById(R.id.et_article_title)).setText("我的夏日护肤");

        // The editor asks the server for its tag list first. Tapping +添加标签 before articleTag is
        // set would come too early.
        Waits.until("the tag reply", () -> ReflectionHelpers.getField(editor, "articleTag") != null);
        tap(waitText(editor, "+添加标签"));
        Intent toTags = nextStarted(editor, Article_Tag_Picker_Activity.class);
        Article_Tag_Picker_Activity tags = open(toTags);
        tap(waitText(tags, "补水"));
        // Runs pending main-thread work, so the tag tapped just before is laid out among the
        // selected tags.
        shadowOf(Looper.getMainLooper()).idle();
        EditText newTag = null;
        // Takes the EditText inside a selected-tags view that is attached to a window. If several
        // match, the last one found wins.
        for (View v : findAll(root(tags), R.id.flow_selected_show)) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                if (((android.view.ViewGroup) v).getChildAt(i) instanceof EditText && v.getWindowToken() != null) {
                    newTag = (EditText) ((android.view.ViewGroup) v).getChildAt(i);
                }
            }
        }
        // The field is focused and given focus in the shadow, so the IME done action below adds 夏天
        // as a new tag.
        newTag.requestFocus();
        shadowOf(tags).setCurrentFocus(newTag);
        newTag.setText("夏天");
        newTag.onEditorAction(EditorInfo.IME_ACTION_DONE);
        tags.findViewById(R.id.tv_article_finish).performClick();
        // Delivers the tag picker's result back to the editor, as finishing with a result would.
        returnResult(editor, toTags, tags);

        editor.findViewById(R.id.rl_choose_address).performClick();
        Intent toPlace = nextStarted(editor, Location_Address_Activity.class);
        Location_Address_Activity place = open(toPlace);
        // Choosing NO_SHOW_ADDRESS saves no location. This is why the stored position is empty
        // below.
        tap(waitText(place, Location_Address_Activity.NO_SHOW_ADDRESS));
        returnResult(editor, toPlace, place);
        waitText(editor, Location_Address_Activity.NO_SHOW_ADDRESS);

        page.type("<p>早晚两次补水</p>");
        editor.findViewById(R.id.ll_article_insert_image).performClick();
        pickMedia(editor, pic);
        // After each insert the page is synced, so its HTML includes the inserted image and
        // product.
        page.sync();
        editor.findViewById(R.id.ll_article_insert_product).performClick();
        Intent toSearch = nextStarted(editor, Search_Goods_Activity.class);
        Search_Goods_Activity search = open(toSearch);
        EditText box = search.findViewById(R.id.et_search_content);
        box.setText("面霜");
        // The search runs on the IME search action, not on a button.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitText(search, "水润保湿面霜");
        findAll(root(search), R.id.large_click).get(0).performClick();
        returnResult(editor, toSearch, search);
        page.sync();
        // The inserted product brings its picture, prodrct_1.jpg, into the HTML.
        assertTrue(page.html().contains("prodrct_1.jpg"));

        editor.findViewById(R.id.tv_article_update).performClick();
        page.answer();
        // Waits until the publish starts the web screen. The lambda counts stored articles with
        // this title.
        Intent shown = published(editor, Article_Web_Activity.class,
                () -> store().where("article", x -> "我的夏日护肤".equals(J.s(x, "title"))).size());
        JsonObject a = store().get("article", shown.getStringExtra("articleId"));
        assertEquals("我的夏日护肤", J.s(a, "title"));
        assertEquals(me, J.s(a, "userId"));
        // The picked tag 补水 is stored as is_water, and the typed tag goes into newTags.
        assertEquals("[\"is_water\"]", a.get("tags").toString());
        assertEquals("[\"夏天\"]", a.get("newTags").toString());
        assertEquals("[\"1\"]", a.get("products").toString());
        assertTrue(J.s(a, "content").contains("早晚两次补水"));
        assertTrue(store().hasFile(J.s(a, "image")));
        // The no-address choice stores an empty position.
        assertEquals("", J.s(a, "position"));
        Article_Web_Activity web = open(shown);

        // Edit it again: the editor loads the article, the page gets its content back, and the
        // changed title is saved without uploading the cover again.
        web.findViewById(R.id.rl_right).performClick();
        latestPopup().getContentView().findViewById(R.id.rl_more_edit).performClick();
        Article_Rich_Editor_Activity again = open(nextStarted(web, Article_Rich_Editor_Activity.class));
        // The editor shows a progress dialog while it loads the article. The dialog being gone
        // means the title and content have arrived.
        Waits.until("article loaded", () -> again.getProgressDialog() == null);
        EditText title = again.findViewById(R.id.et_article_title);
        assertEquals("我的夏日护肤", title.getText().toString());
        WebView view = again.findViewById(R.id.web_article_rich);
        EditorPage againPage = new EditorPage(view);
        // Reporting 100 percent progress tells the editor its page has loaded, so it pushes the
        // stored content back in.
        shadowOf(view).getWebChromeClient().onProgressChanged(view, 100);
        // The content now comes back with the product picture and uploaded images at their media
        // host address.
        assertTrue(againPage.html().contains("prodrct_1.jpg") && againPage.html().contains("http://pic.media.example/"));
        title.setText("我的夏日护肤（修订）");
        // The cover name is kept. The saved row must still hold it, because an unchanged cover is
        // not uploaded again.
        String coverName = J.s(a, "image");
        again.findViewById(R.id.tv_article_update).performClick();
        againPage.answer();
        Waits.until("edit saved", () -> "我的夏日护肤（修订）".equals(J.s(store().get("article", J.s(a, "id")), "title")));
        assertEquals(coverName, J.s(store().get("article", J.s(a, "id")), "image"));
        assertTrue(J.s(store().get("article", J.s(a, "id")), "content").contains("早晚两次补水"));
    }


    // Saving again a video article whose video and still are both uploaded already saves it
    // once.
    @Test
    public void republishVideoArticleOnce() throws Exception {
        String me = signIn("13800001101", "写手小影");
        String id = richArticle(me, "一段视频", "<p>看视频</p>");
        // The video is set on the stored row, so the editor loads an article whose video is
        // already uploaded.
        store().get("article", id).addProperty("video", "article_video.mp4");
        Article_Rich_Editor_Activity editor = open(new Intent(host(), Article_Rich_Editor_Activity.class).putExtra("articleId", id));
        Waits.until("article loaded", () -> editor.getProgressDialog() == null);
        WebView view = editor.findViewById(R.id.web_article_rich);
        EditorPage page = new EditorPage(view);
        // The page load is reported as finished, so the editor fills it before the save.
        shadowOf(view).getWebChromeClient().onProgressChanged(view, 100);
        editor.findViewById(R.id.tv_article_update).performClick();
        page.answer();
        // The first save must start the web screen.
        nextStarted(editor, Article_Web_Activity.class);
        // Waits a full second so any further save has time to happen. Then no second screen may
        // have been started.
        long settle = System.currentTimeMillis() + 1000;
        Waits.until("saving settled", () -> System.currentTimeMillis() > settle);
        assertNull(shadowOf(editor).peekNextStartedActivity());
    }

    /** Taps the "yes" choice of the confirm dialog the screen just showed. */
    private static void confirm() {
        // Taps the yes choice of the latest dialog, so the action it guards goes ahead.
        ShadowDialog.getLatestDialog().findViewById(R.id.rb_edit_choose_true).performClick();
    }

    // My articles, opened from the Me tab; one is deleted after the confirm dialog.
    @Test
    public void myArticles() throws Exception {
        String me = signIn("13800001051", "作者小林");
        String keep = nativeArticle(me, "留着的文章", "留", null);
        String drop = richArticle(me, "要删的文章", "<p>删</p>");
        User_Info_Article_Activity mine = Robolectric.buildActivity(User_Info_Article_Activity.class).setup().get();
        waitText(mine, "留着的文章");
        TextView row = waitText(mine, "要删的文章");
        View item = row;
        // Climbs from the title text to the first ancestor that contains the delete button, which
        // is the row.
        while (item.findViewById(R.id.iv_article_del) == null) {
            item = (View) item.getParent();
        }
        item.findViewById(R.id.iv_article_del).performClick();
        confirm();
        // The server marks the article deleted with "1", and the row must then leave the list.
        Waits.until("deleted on server", () -> "1".equals(J.s(store().get("article", drop), "deleted")));
        Waits.until("row gone", () -> findText(root(mine), "要删的文章") == null);
        // The other article's deleted field stays empty.
        assertEquals("", J.s(store().get("article", keep), "deleted"));
    }

    // My published articles and my local drafts; a draft opens again in
    // the rich editor with its title, cover and text, and publishing it removes the draft.
    @Test
    public void myArticlesAndDrafts() throws Exception {
        String me = signIn("13800001061", "作者小周");
        nativeArticle(me, "发过的文章", "发", null);
        File cover = pictureFile("draft_cover.png", 50, 50);
        RichDraft draft = new RichDraft();
        // The cover is stored as RichImageBean JSON holding the local file path and no uploaded
        // name.
        draft.setCover(new Gson().toJson(new RichImageBean(cover.getPath(), null)));
        draft.setFrame("");
        draft.setImage_width("50");
        draft.setImage_height("50");
        draft.setTitle("没写完的草稿");
        draft.setContent("<p>草稿里的话</p>");
        draft.setArticleTagJson("");
        draft.setProductInfoListJson("[]");
        draft.setImages("[]");
        // The draft's time is written in whole seconds.
        draft.setAddTime(String.valueOf(System.currentTimeMillis() / 1000));
        // The begin user id ties the draft to the signed-in user, so it is counted and listed
        // under that user.
        draft.setBeginUserId(me);
        RichDraftSaveDao.insertArticle(draft);

        UserInfo_Article_Activity tabs = Robolectric.buildActivity(UserInfo_Article_Activity.class).setup().get();
        // The tab titles carry counts: one published article and one draft.
        waitText(tabs, "我的发布 (1)");
        waitText(tabs, "我的草稿 (1)");
        waitText(tabs, "发过的文章");
        ((ViewPager) tabs.findViewById(R.id.viewpager_wenzhang)).setCurrentItem(1);
        tap(waitText(tabs, "没写完的草稿"));
        Article_Rich_Editor_Activity editor = open(nextStarted(tabs, Article_Rich_Editor_Activity.class));
        Waits.until("editor page", () -> editor.findViewById(R.id.web_article_rich) != null);
        assertEquals("没写完的草稿", ((EditText) editor.findViewById(R.id.et_article_title)).getText().toString());
        WebView view = editor.findViewById(R.id.web_article_rich);
        EditorPage page = new EditorPage(view);
        // Finishing the page load makes the editor put the draft's content into the page.
        shadowOf(view).getWebChromeClient().onProgressChanged(view, 100);
        assertTrue(page.html().contains("草稿里的话"));
        editor.findViewById(R.id.tv_article_update).performClick();
        page.answer();
        Intent shown = nextStarted(editor, Article_Web_Activity.class);
        assertEquals(J.s(store().find("article", "title", "没写完的草稿"), "id"), shown.getStringExtra("articleId"));
        // Publishing removes the user's draft, so none are left.
        assertEquals(0, RichDraftSaveDao.queryListFromUserId(me).size());
    }

    // A draft of the old native editor with a cover and a block image opens again and publishes
    // with both.
    @Test
    public void legacyArticleDraftReopens() throws Exception {
        String me = signIn("13800001111", "存草稿的小林");
        // The old editor needs storage and camera permissions before it can pick images.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.CAMERA);
        Article_Edit_Activity editor = Robolectric.buildActivity(Article_Edit_Activity.class).setup().get();
        Article draft = saveLegacyDraft(editor, me, "没写完的文章", "legacy_draft");

        // Type "draft" together with the article id reopens the saved draft in the old editor.
        Article_Edit_Activity again = Robolectric.buildActivity(Article_Edit_Activity.class, new Intent()
                .putExtra("type", "draft").putExtra("articleId", draft.getAriticleId())).setup().get();
        Waits.until("the title", () -> "没写完的文章".equals(((TextView) again.findViewById(R.id.et_wenzhang_edit_title)).getText().toString()));
        // The right-hand button publishes and starts the info screen for the new article.
        again.findViewById(R.id.rl_right).performClick();
        JsonObject a = store().get("article", nextStarted(again, Article_Info_Activity.class).getStringExtra("articleId"));
        assertEquals(draft.getCoverDesname(), J.s(a, "image"));
        // The published content must name the uploaded file of the image at index 1 in the first
        // editor's need_update_images list.
        assertTrue(a.get("content").toString().contains(ReflectionHelpers.<List<ImageBean>>getField(editor, "need_update_images").get(1).getDesName()));
    }

    /** The row of a list that holds the view. */
    private static View rowOf(View v) {
        // Climbs up from v until its parent is a RecyclerView. The view reached is one row of that
        // list. v must lie inside a RecyclerView.
        while (!(v.getParent() instanceof RecyclerView)) {
            v = (View) v.getParent();
        }
        return v;
    }

    /** Long-presses a folder row and taps the menu button with that text. */
    private static void folderMenu(Activity screen, String folder, String button) throws Exception {
        // A long press on a folder row opens a popup menu. The button is then found in it by its
        // text.
        rowOf(waitText(screen, folder)).performLongClick();
        tap(findText(latestPopup().getContentView(), button));
    }

    // Collection folders (old design): add, rename, open one, move an article to another
    // folder, delete a folder.
    @Test
    public void collectionFolders() throws Exception {
        String author = newUser("13800001071", "作者小吴");
        String me = signIn("13800001072", "收藏家小郑");
        String id = nativeArticle(author, "收藏的文章一", "一", null);
        store().link("collectArticle", me, id);
        // Filing the article under cateId "0" makes it appear in the 默认收藏夹 folder.
        store().linkRow("collectArticle", me, id).addProperty("cateId", "0");

        UserInfo_Collect_Activity folders = Robolectric.buildActivity(UserInfo_Collect_Activity.class).setup().get();
        waitText(folders, "默认收藏夹");
        folders.findViewById(R.id.ll_wenzhang_save_add).performClick();
        Intent toEdit = nextStarted(folders, Edit_Article_Note_Activity.class);
        Edit_Article_Note_Activity edit = open(toEdit);
        ((EditText) edit.findViewById(R.id.et_wenzhang_title)).setText("面霜合集");
        edit.findViewById(R.id.tv_wenzhang_finish).performClick();
        // Returns the edit screen's result to the folder list, which creates the folder on the
        // server.
        returnResult(folders, toEdit, edit);
        Waits.until("folder made", () -> store().find("collectCate", "title", "面霜合集") != null);
        String cateId = J.s(store().find("collectCate", "title", "面霜合集"), "id");

        // The edit entry opens the same edit screen, filled with the folder's current title.
        folderMenu(folders, "面霜合集", "编辑");
        toEdit = nextStarted(folders, Edit_Article_Note_Activity.class);
        edit = open(toEdit);
        EditText title = edit.findViewById(R.id.et_wenzhang_title);
        assertEquals("面霜合集", title.getText().toString());
        title.setText("面霜精选");
        edit.findViewById(R.id.tv_wenzhang_finish).performClick();
        returnResult(folders, toEdit, edit);
        Waits.until("folder renamed", () -> "面霜精选".equals(J.s(store().get("collectCate", cateId), "title")));

        tap(waitText(folders, "默认收藏夹"));
        Article_Note_Activity inside = open(nextStarted(folders, Article_Note_Activity.class));
        waitText(inside, "收藏的文章一");
        inside.findViewById(R.id.iv_note_more_action).performClick();
        // The move entry opens the folder list as a picker. Its pick comes back to the article
        // screen as a result.
        latestPopup().getContentView().findViewById(R.id.ll_action_move).performClick();
        Intent toPicker = nextStarted(inside, UserInfo_Collect_Activity.class);
        UserInfo_Collect_Activity picker = open(toPicker);
        tap(waitText(picker, "面霜精选"));
        returnResult(inside, toPicker, picker);
        Waits.until("moved", () -> cateId.equals(J.s(store().linkRow("collectArticle", me, id), "cateId")));

        folderMenu(folders, "面霜精选", "删除");
        confirm();
        Waits.until("folder deleted", () -> store().get("collectCate", cateId) == null);
        // Deleting the folder puts its article back under cateId "0".
        assertEquals("0", J.s(store().linkRow("collectArticle", me, id), "cateId"));
    }

    // The placeholder screens and Article_Collect_Activity's old folder list open with
    // their layouts (and the folder list shows the user's folders).
    @Test
    public void placeholderScreensOpen() throws Exception {
        signIn("13800001081", "用户小钱");
        // A folder for the signed-in user, so the old folder list has a title to show.
        store().insert("collectCate", J.obj("userId", UserSingle.getInstance(null).getUserId(), "title", "旅行装", "description", ""));
        assertTrue(Robolectric.buildActivity(UserInfo_HuiFu_Activity.class).setup().get().findViewById(R.id.recycle_user_info_huifu) != null);
        Robolectric.buildActivity(UserInfo_JiFen_Activity.class).setup();
        Robolectric.buildActivity(UserInfo_MyArticle_Activity.class).setup();
        Article_Collect_Activity folders = Robolectric.buildActivity(Article_Collect_Activity.class).setup().get();
        waitText(folders, "旅行装");
    }

    // My articles lists the signed-in user's own articles, with no error shown.
    @Test
    public void myArticlesListed() throws Exception {
        String me = signIn("13800001082", "作者小冯");
        nativeArticle(me, "我的第一篇文章", "写给自己", null);
        UserInfo_MyArticle_Activity mine = Robolectric.buildActivity(UserInfo_MyArticle_Activity.class).setup().get();
        waitText(mine, "我的第一篇文章");
        // With the article loaded, the error view stays GONE.
        assertEquals(View.GONE, mine.findViewById(R.id.article_error).getVisibility());
    }

    // The checks and error answers the article jobs rest on.
    @Test
    public void articleChecksAndErrors() throws Exception {
        String author = newUser("13800001091", "作者小孙");
        String gone = nativeArticle(author, "已删的文章", "删", null);
        // This article is marked deleted in the store. Opening it must only show a toast.
        store().get("article", gone).addProperty("deleted", "1");
        String id = nativeArticle(author, "检查用的文章", "查", null);

        // A guest's like goes to the login screen; a deleted article only shows a toast.
        Article_Info_Activity guest = showArticle(id, Article_Info_Activity.class);
        waitText(guest, "检查用的文章");
        guest.findViewById(R.id.ll_wenzhang_buttom_dianzan).performClick();
        // The guest's like leads to the login screen, carrying ARTICLE_PRAISE as the pending
        // action.
        assertEquals(FreshUserInfo.ARTICLE_PRAISE, nextStarted(guest, Login_Activity.class).getStringExtra("operaType"));
        Activity host = host();
        new ArticleUtils().articleShow(host, gone, null);
        Waits.until("deleted toast", () -> "文章已删除".equals(ShadowToast.getTextOfLatestToast()));

        // An empty comment is refused on the screen; a second report is refused by the server.
        String me = signIn("13800001092", "读者小李");
        Article_Info_Activity info = showArticle(id, Article_Info_Activity.class);
        waitText(info, "检查用的文章");
        info.findViewById(R.id.ll_wenzhang_buttom_pinglun).performClick();
        // Sending with an empty field is refused by the screen itself, with a toast.
        info.findViewById(R.id.btn_send).performClick();
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
        // A report link is stored beforehand, so the server refuses the second report.
        store().link("reportArticle", me, id);
        info.findViewById(R.id.rl_right).performClick();
        latestPopup().getContentView().findViewById(R.id.rl_more_report).performClick();
        Waits.until("refused", () -> "您已经举报过该文章".equals(ShadowToast.getTextOfLatestToast()));

        // The rich editor asks for a cover first, then a title.
        Article_Rich_Editor_Activity editor = Robolectric.buildActivity(Article_Rich_Editor_Activity.class).setup().get();
        Waits.until("editor page", () -> editor.findViewById(R.id.web_article_rich) != null);
        EditorPage page = new EditorPage(editor.findViewById(R.id.web_article_rich));
        // A publish with neither cover nor title asks for the cover. Once a cover is picked, the
        // same publish asks for the title.
        editor.findViewById(R.id.tv_article_update).performClick();
        page.answer();
        Waits.until("cover asked", () -> "请选择封面".equals(ShadowToast.getTextOfLatestToast()));
        editor.findViewById(R.id.rl_add_cover).performClick();
        pickMedia(editor, pictureFile("check_cover.png", 20, 20));
        editor.findViewById(R.id.tv_article_update).performClick();
        page.answer();
        Waits.until("title asked", () -> "请输入标题".equals(ShadowToast.getTextOfLatestToast()));

        // A folder needs a title.
        Edit_Article_Note_Activity folder = open(new Intent(info, Edit_Article_Note_Activity.class).putExtra("activity_title", "添加收藏夹"));
        // Finishing the folder screen without a title shows a toast instead of returning.
        folder.findViewById(R.id.tv_wenzhang_finish).performClick();
        assertEquals("标题不能为空！", ShadowToast.getTextOfLatestToast());
    }

    // The old native editor: cover, title and a text block on their own screens, published
    // as a block article, which then opens.
    @Test
    public void legacyArticleEditor() throws Exception {
        String me = signIn("13800001101", "老编辑小陆");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.CAMERA);
        File cover = pictureFile("legacy_cover.png", 64, 48);
        Article_Edit_Activity editor = Robolectric.buildActivity(Article_Edit_Activity.class).setup().get();
        editor.findViewById(R.id.tv_wenzhang_edit_choose_fengmian).performClick();
        // The cover is picked on the image picker screen, and its upload starts on return.
        pickImage(editor, cover);

        writeInLegacyEditor(editor, "老编辑器写的文章", "一段正文");

        // Publishing waits until the cover's upload has produced a stored name, read through the
        // private getCoverDesName.
        Waits.until("the cover's upload", () -> !TextUtils.isEmpty(ReflectionHelpers.<String>callInstanceMethod(editor, "getCoverDesName")));
        editor.findViewById(R.id.rl_right).performClick();
        Intent shown = nextStarted(editor, Article_Info_Activity.class);
        JsonObject a = store().get("article", shown.getStringExtra("articleId"));
        assertEquals("老编辑器写的文章", J.s(a, "title"));
        assertEquals(me, J.s(a, "userId"));
        // An article from the old editor is stored with is_rich "0", a block article.
        assertEquals("0", J.s(a, "is_rich"));
        assertTrue(a.get("content").toString().contains("一段正文"));
        assertTrue(store().hasFile(J.s(a, "image")));
        // The published article opens on the info screen and shows its text block.
        waitText(open(shown), "一段正文");
    }

    // In the old native editor a second cover, picked while the first one's upload is coming
    // back, is the cover that gets uploaded.
    @Test
    public void legacyEditorSecondCover() throws Exception {
        signIn("13800001121", "换封面的小周");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.CAMERA);
        File first = pictureFile("first_cover.png", 64, 48);
        File second = pictureFile("second_cover.png", 48, 64);
        Article_Edit_Activity editor = Robolectric.buildActivity(Article_Edit_Activity.class).setup().get();
        editor.findViewById(R.id.tv_wenzhang_edit_choose_fengmian).performClick();
        // Both pickers are started and filled before either result returns, so their order of
        // return is controlled below.
        Intent toFirst = nextStarted(editor, ImageGridActivity.class);
        ImageGridActivity firstPicker = chooseImage(toFirst, first);
        editor.findViewById(R.id.tv_wenzhang_edit_choose_fengmian).performClick();
        Intent toSecond = nextStarted(editor, ImageGridActivity.class);
        ImageGridActivity secondPicker = chooseImage(toSecond, second);

        // The first cover's upload starts, and its answer is waiting when the second cover comes.
        returnResult(editor, toFirst, firstPicker);
        // Polls for up to ten seconds, idling the main looper between checks, until currentImage
        // is set, which shows the first upload has begun.
        for (long end = System.currentTimeMillis() + 10000; ReflectionHelpers.getField(editor, "currentImage") == null; ) {
            assertTrue("the first cover's upload starts", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // The one-second pause lets the first upload's answer be waiting when the second cover
        // arrives.
        Thread.sleep(1000);
        returnResult(editor, toSecond, secondPicker);
        Waits.until("the second cover's upload", () -> !TextUtils.isEmpty(ReflectionHelpers.<String>callInstanceMethod(editor, "getCoverDesName")));
        // The cover name the editor ends with must belong to a file stored on the server.
        assertTrue(store().hasFile(ReflectionHelpers.<String>callInstanceMethod(editor, "getCoverDesName")));
    }
}
