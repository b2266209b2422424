/*
 * Exercises product browsing, product pages, ingredient lists and reports, and hearts (publishing,
 * reading, liking and deleting them) against the StandInServer. It uses the Shopper helpers to
 * sign in, seed users and hearts, find text in views and pick photos. setUp resets the server
 * store before each test and tearDown signs out after it, so tests share neither data nor session.
 * Content arrives asynchronously, so loaded content is checked through Waits.until. Started
 * screens are followed either with Activities.await/open or by reading the next started activity
 * from a shadow.
 */
package com.jalmeto.weijuchuangxiang.activity_app_aapp;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.jalmeto.weijuchuangxiang.HomeActivity;
import com.jalmeto.weijuchuangxiang.R;
import com.jalmeto.weijuchuangxiang.Shopper;
import com.jalmeto.weijuchuangxiang.Waits;
import com.jalmeto.weijuchuangxiang.activity_goods_info.Goods_ComponentInfoNew_Activity;
import com.jalmeto.weijuchuangxiang.activity_goods_info.Goods_ComponentInfo_Dialog_Activity;
import com.jalmeto.weijuchuangxiang.activity_goods_info.Goods_ComponentInfo_Errors_Activity;
import com.jalmeto.weijuchuangxiang.activity_goods_info.Goods_ComponentInfo_Errors_Dialog_Activity;
import com.jalmeto.weijuchuangxiang.activity_goods_list.Goods_List_Activity;
import com.jalmeto.weijuchuangxiang.activity_login_regiest.Login_Activity;
import com.jalmeto.weijuchuangxiang.app_utils.HeartUtils;
import com.jalmeto.weijuchuangxiang.application.UserSingle;
import com.jalmeto.weijuchuangxiang.bean.FreshUserInfo;
import com.jalmeto.weijuchuangxiang.greendao.HistorySaveDao;
import com.jalmeto.weijuchuangxiang.richeditor.Article_Tag_Picker_Activity;
import com.jalmeto.weijuchuangxiang.activity_goods_list.JP_Goods_Ranking_List_Activity;
import com.jalmeto.weijuchuangxiang.activity_goods_list.KR_Goods_Ranking_List_Activity;

import android.support.v4.view.ViewPager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.StandInServer;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import static com.jalmeto.weijuchuangxiang.Shopper.click;
import static com.jalmeto.weijuchuangxiang.Shopper.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The product jobs, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class ProductJobsTest {

    /**
     * Resets the server store before each test so earlier tests' hearts, wishes and feedback
     * cannot leak in.
     */
    @Before
    public void setUp() {
        Shopper.store().reset();
    }

    @After
    public void tearDown() {
        // Signs out after each test so the next one starts with no session unless it signs in
        // itself.
        Shopper.signOut();
    }

    /** The product tab shows the categories and the ranked list with my skin match; the picker opens a category. */
    @Test
    public void productLibraryTab() throws Exception {
        // Signs in a user with the given skin type; the skin-match header below is expected for
        // such a user.
        Shopper.signIn("干性");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // ll_bbs selects the product library page, whose recycler_product_library view holds the
        // ranked list.
        home.findViewById(R.id.ll_bbs).performClick();
        View tab = home.findViewById(R.id.recycler_product_library);
        Waits.until("the ranked list", () -> Shopper.texts(tab, "水润保湿面霜").size() > 0);
        assertEquals("产品与我的肤质匹配度排行榜", ((TextView) home.findViewById(R.id.tv_show_to_skin)).getText().toString());
        assertEquals(View.VISIBLE, tab.findViewById(R.id.ll_match_skin).getVisibility());

        RecyclerView covers = home.findViewById(R.id.recycler_to_next);
        Waits.until("the category covers", () -> covers.getChildCount() > 0);
        covers.getChildAt(0).findViewById(R.id.iv_next_list).performClick();
        // The cover click starts its list directly, so the next started activity is read from the
        // shadow without waiting.
        Intent list = shadowOf(home).getNextStartedActivity();
        assertEquals(Goods_List_Activity.class.getName(), list.getComponent().getClassName());
        assertEquals("护肤", list.getStringExtra("title"));

        home.findViewById(R.id.lv_product_filter).performClick();
        Intent pick = shadowOf(home).getNextStartedActivity();
        // The type picker is built from the intent the filter button started, so it gets the same
        // extras.
        Product_Type_Picker_Activity picker = Robolectric.buildActivity(Product_Type_Picker_Activity.class, pick).setup().get();
        View types = picker.findViewById(R.id.recycler_product_type);
        Waits.until("the category tree", () -> Shopper.texts(types, "面霜").size() > 0);
        click(types, "面霜");
        Intent chosen = shadowOf(picker).getNextStartedActivity();
        assertEquals(Goods_List_Activity.class.getName(), chosen.getComponent().getClassName());
        // Only the presence of typeId is checked, not its value.
        assertTrue(chosen.hasExtra("typeId"));
    }

    /** A category's tabs, sorted by skin match and filtered by an effect in the drawer. */
    @Test
    public void browseByCategory() throws Exception {
        // Seeds a second oily-skin user with a heart on product 3 scored 100 with the text 控油很好;
        // the skin-match sort and the 控油 filter below run over this data.
        Shopper.signIn("油性");
        JsonObject fan = new JsonObject();
        fan.addProperty("skinType", "油性");
        String fanId = StandInServer.get().store().insert("user", fan).get("id").getAsString();
        JsonObject heart = new JsonObject();
        heart.addProperty("userId", fanId);
        heart.addProperty("productId", "3");
        heart.addProperty("score", "100");
        heart.addProperty("content", "控油很好");
        StandInServer.get().store().insert("heart", heart);

        // Opens the category list with typeId 1, positionID 12 and the title shown on the tab.
        Intent intent = new Intent().putExtra("typeId", "1").putExtra("positionID", "12").putExtra("title", "精华");
        Goods_List_Activity list = Robolectric.buildActivity(Goods_List_Activity.class, intent).setup().get();
        Waits.until("the 精华 tab", () -> names(list).contains("清痘水杨酸精华"));
        // Before any sort, the shown tab lists the two products in this order.
        assertEquals(Arrays.asList("烟酰胺亮肤精华", "清痘水杨酸精华"), names(list));

        list.findViewById(R.id.ll_goods_sort).performClick();
        PopupWindow sort = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        sort.getContentView().findViewById(R.id.rb_skin_match).performClick();
        // After the skin-match choice, 清痘水杨酸精华 must move to the top and the sort label must
        // change.
        Waits.until("the skin-match order", () -> names(list).get(0).equals("清痘水杨酸精华"));
        assertEquals("成分匹配度从高到低", ((TextView) list.findViewById(R.id.tv_sort_show)).getText().toString());

        // The drawer's effect list loads on its own, so it is awaited before 控油 is clicked and the
        // drawer is closed.
        list.findViewById(R.id.btu_filter_skin).performClick();
        Waits.until("the drawer", () -> Shopper.texts(list.findViewById(R.id.recycle_goods_drawer), "控油").size() > 0);
        click(list.findViewById(R.id.recycle_goods_drawer), "控油");
        list.findViewById(R.id.tv_draw_finish).performClick();
        Waits.until("the filtered list", () -> names(list).equals(Arrays.asList("烟酰胺亮肤精华")));
    }

    /** The product names of the list on the shown tab of Goods_List_Activity, top to bottom. */
    private static List<String> names(Goods_List_Activity a) {
        // Shopper.page gives the shown page of the pager, or null before one is attached, in which
        // case the list is empty.
        View page = Shopper.page(a.findViewById(R.id.viewpager_goods_list));
        List<String> out = new ArrayList<>();
        if (page == null) {
            return out;
        }
        RecyclerView rows = page.findViewById(R.id.recycle_goodslist_show);
        // Only laid-out children are read, so the result covers the visible rows, and rows without
        // a name view are skipped.
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView name = rows.getChildAt(i).findViewById(R.id.tv_good_info_name);
            if (name != null) {
                out.add(name.getText().toString());
            }
        }
        return out;
    }

    /** The Japan ranking by year and the Korea ranking by category; a row opens the product. */
    @Test
    public void rankingLists() throws Exception {
        JP_Goods_Ranking_List_Activity jp = Robolectric.buildActivity(JP_Goods_Ranking_List_Activity.class, new Intent()).setup().get();
        ViewPager years = jp.findViewById(R.id.viewpage);
        // The first page shown is 2023, which lists 轻透防晒乳 and not 烟酰胺亮肤精华.
        Waits.until("the 2023 ranking", () -> Shopper.page(years) != null && Shopper.texts(Shopper.page(years), "轻透防晒乳").size() > 0);
        // Once the ranking is in, the latest dialog must be closed.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(Shopper.texts(Shopper.page(years), "烟酰胺亮肤精华").isEmpty());
        // Switching years by clicking the indicator label makes the pager show the 2024 page.
        click(jp.findViewById(R.id.magic_indicator), "2024年度");
        Waits.until("the 2024 ranking", () -> Shopper.page(years) != null && Shopper.texts(Shopper.page(years), "烟酰胺亮肤精华").size() > 0);
        Shopper.clickItem(Shopper.page(years), "烟酰胺亮肤精华");
        Intent product = shadowOf(jp).getNextStartedActivity();
        assertEquals(Product_Info_Activity.class.getName(), product.getComponent().getClassName());
        // The ranked row opens the product screen with productId 2.
        assertEquals("2", product.getStringExtra("productId"));

        KR_Goods_Ranking_List_Activity kr = Robolectric.buildActivity(KR_Goods_Ranking_List_Activity.class, new Intent()).setup().get();
        ViewPager cates = kr.findViewById(R.id.viewpage);
        // The Korea list opens on its 精华榜 page; 彩妆榜 is reached the same way through the indicator.
        Waits.until("the 精华榜", () -> Shopper.page(cates) != null && Shopper.texts(Shopper.page(cates), "清痘水杨酸精华").size() > 0);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        click(kr.findViewById(R.id.magic_indicator), "彩妆榜");
        Waits.until("the 彩妆榜", () -> Shopper.texts(Shopper.page(cates), "丝绒哑光口红").size() > 0);
        Shopper.clickItem(Shopper.page(cates), "丝绒哑光口红");
        // Row 丝绒哑光口红 opens productId 5.
        assertEquals("5", shadowOf(kr).getNextStartedActivity().getStringExtra("productId"));
    }

    /** A product's names, score, skin match, hearts and articles tabs, wish toggle, share and "write". */
    @Test
    public void viewProduct() throws Exception {
        // Seeds a fan's heart on product 1 scored 90, and a rich article by the fan linked to
        // product 1 through its products array.
        String me = Shopper.signIn("干性");
        String fan = Shopper.user("小雨", "干性");
        String heartId = Shopper.heart(fan, "1", 90, "滋润不油腻");
        JsonObject article = new JsonObject();
        article.addProperty("userId", fan);
        article.addProperty("title", "冬季保湿面霜测评");
        article.addProperty("description", "三款面霜对比");
        article.addProperty("is_rich", "1");
        JsonArray products = new JsonArray();
        products.add("1");
        article.add("products", products);
        Shopper.store().insert("article", article);
        // Called before the product page opens; the share below is expected to succeed and to be
        // recorded on product 1.
        Shopper.installWeChat();

        Product_Info_Activity info = Robolectric.buildActivity(Product_Info_Activity.class,
                new Intent().putExtra("productId", "1")).setup().get();
        View root = info.getWindow().getDecorView();
        // The page is ready once the product's other name is shown; the text calls after it fail
        // if the name, size, score or match line is missing.
        Waits.until("the product", () -> Shopper.texts(root, "Aqua Moist Cream").size() > 0);
        text(root, "水润保湿面霜");
        text(root, "净含量：50ml");
        text(root, "4.50分");
        text(root, "本产品共含3种成分，适合我的成分2种");

        // The wish button toggles: the first click links the user to product 1, the second removes
        // the link.
        info.findViewById(R.id.iv_product_add_wish).performClick();
        Waits.until("the wish", () -> "已加入心愿单".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(Shopper.store().linked("wish", me, "1"));
        info.findViewById(R.id.iv_product_add_wish).performClick();
        Waits.until("the wish removed", () -> !Shopper.store().linked("wish", me, "1"));

        Waits.until("the hearts tab", () -> Shopper.texts(root, "滋润不油腻").size() > 0);
        // The hearts tab label counts the product's hearts, one here.
        text(root, "心得(1)");
        click(root, "滋润不油腻");
        Intent heart = Activities.await(info);
        assertEquals(Heart_Info_Activity.class.getName(), heart.getComponent().getClassName());
        assertEquals(heartId, heart.getStringExtra("heartId"));
        // The articles tab is opened by clicking its label text, which counts the one linked
        // article.
        click(root, "文章(1)");
        Waits.until("the articles tab", () -> Shopper.texts(root, "冬季保湿面霜测评").size() > 0);

        info.findViewById(R.id.ll_product_share).performClick();
        // The share is done once the product record in the store has a share field.
        Waits.until("the share", () -> Shopper.store().get("product", "1").has("share"));
        assertEquals("分享成功了", ShadowToast.getTextOfLatestToast());

        info.findViewById(R.id.tv_reply_product).performClick();
        // The write button starts the heart editor with the product's name in the name extra.
        Intent write = shadowOf(info).getNextStartedActivity();
        assertEquals(Publish_Heart_Activity.class.getName(), write.getComponent().getClassName());
        assertEquals("水润保湿面霜", write.getStringExtra("name"));
    }

    /** Liking a heart in the product page's hearts tab, and taking the like back. */
    @Test
    public void likeHeartOnProductPage() throws Exception {
        // One heart by another user on product 1; the like toggles on and off.
        String me = Shopper.signIn("干性");
        String heartId = Shopper.heart(Shopper.user("小雨", "干性"), "1", 90, "滋润不油腻");
        Product_Info_Activity info = Robolectric.buildActivity(Product_Info_Activity.class,
                new Intent().putExtra("productId", "1")).setup().get();
        // The like view only exists once the hearts tab has bound its first row.
        Waits.until("the hearts tab", () -> info.findViewById(R.id.ll_discuss_zan) != null);
        info.findViewById(R.id.ll_discuss_zan).performClick();
        // Both the server link and the shown count must change before the step counts as done.
        Waits.until("the like", () -> Shopper.store().linked("praiseHeart", me, heartId)
                && "1".equals(((TextView) info.findViewById(R.id.tv_praise_count)).getText().toString()));
        info.findViewById(R.id.ll_discuss_zan).performClick();
        Waits.until("the like undone", () -> !Shopper.store().linked("praiseHeart", me, heartId)
                && "0".equals(((TextView) info.findViewById(R.id.tv_praise_count)).getText().toString()));
    }

    /** Liking two hearts before the first answer arrives counts one like on each. */
    @Test
    public void likeTwoHeartsOnProductPage() throws Exception {
        // Two hearts on product 1 by two users; both are liked in a row, before any answer, and
        // each must end with exactly one like.
        String me = Shopper.signIn("干性");
        String first = Shopper.heart(Shopper.user("小雨", "干性"), "1", 90, "滋润不油腻");
        String second = Shopper.heart(Shopper.user("小雪", "干性"), "1", 80, "冬天刚好");
        Product_Info_Activity info = Robolectric.buildActivity(Product_Info_Activity.class,
                new Intent().putExtra("productId", "1")).setup().get();
        ViewPager tabs = info.findViewById(R.id.viewpager_product_list);
        Waits.until("the hearts tab", () -> Shopper.page(tabs) != null && Shopper.texts(Shopper.page(tabs), "冬天刚好").size() > 0);
        RecyclerView hearts = Shopper.page(tabs).findViewById(R.id.recycler_product_list);
        // Rows are found by their text; they are looked up again in the final wait, because
        // rebinding can hand the text to another view.
        View a = Shopper.row(hearts, "滋润不油腻");
        View b = Shopper.row(hearts, "冬天刚好");
        // Checks that row a shows its own heart before clicking it.
        assertFalse(Shopper.texts(a, "滋润不油腻").isEmpty());
        a.findViewById(R.id.ll_discuss_zan).performClick();
        b.findViewById(R.id.ll_discuss_zan).performClick();
        Waits.until("both likes", () -> Shopper.store().linked("praiseHeart", me, first) && Shopper.store().linked("praiseHeart", me, second));
        Waits.until("one like on each", () -> "1".equals(((TextView) Shopper.row(hearts, "滋润不油腻").findViewById(R.id.tv_praise_count)).getText().toString())
                && "1".equals(((TextView) Shopper.row(hearts, "冬天刚好").findViewById(R.id.tv_praise_count)).getText().toString()));
    }

    /** A product's ingredients, all and by the "注意成分" group, and one ingredient's detail. */
    @Test
    public void productIngredients() throws Exception {
        // Product 2's ingredients: four in all, with one in the 香精 group, and the detail of the
        // first one.
        Shopper.signIn("油性");
        Product_Info_Activity info = Robolectric.buildActivity(Product_Info_Activity.class,
                new Intent().putExtra("productId", "2")).setup().get();
        Waits.until("the product", () -> Shopper.texts(info.getWindow().getDecorView(), "烟酰胺亮肤精华").size() > 0);
        info.findViewById(R.id.large_element_info).performClick();
        Goods_ComponentInfoNew_Activity list = Activities.open(info, Goods_ComponentInfoNew_Activity.class);
        View root = list.getWindow().getDecorView();
        // The summary line gives four ingredients; the next line gives the danger, acne and
        // fragrance counts.
        Waits.until("the ingredients", () -> Shopper.texts(root, "本产品共含4种成分").size() > 0);
        text(root, "危险成分1种,致痘成分0种，含有香精1种。");
        // The laid-out ingredient rows, top to bottom.
        assertEquals(Arrays.asList("水", "甘油", "烟酰胺", "香精"), ingredients(list));

        list.findViewById(R.id.ll_zhuyi).performClick();
        // The group chooser is a popup, reached through the application's latest popup window.
        View groups = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        Waits.until("the groups", () -> Shopper.texts(groups, "香精（1）").size() > 0);
        click(groups, "香精（1）");
        // Choosing 香精（1） narrows the list to that one ingredient.
        Waits.until("the 香精 group", () -> ingredients(list).equals(Arrays.asList("香精")));

        ((RecyclerView) list.findViewById(R.id.rv_info)).getChildAt(0).performClick();
        // The first row of the narrowed list is 香精, so its detail shows its names, its note and
        // the level 2.
        Goods_ComponentInfo_Dialog_Activity detail = Activities.open(list, Goods_ComponentInfo_Dialog_Activity.class);
        View d = detail.getWindow().getDecorView();
        text(d, "Fragrance;향료;香料;");
        text(d, "过敏；");
        assertEquals("2", ((TextView) detail.findViewById(R.id.tv_dengji)).getText().toString());
    }

    /** Report a wrong ingredient: pick the reason, describe it, add a photo, submit. */
    @Test
    public void reportWrongIngredient() throws Exception {
        // A photo named label is written to the device first, so the picker can list it.
        String me = Shopper.signIn("油性");
        Shopper.photo("label");
        // The report screen opened for product 2's ingredient 香精 shows the product's name and
        // size.
        Goods_ComponentInfo_Errors_Activity report = openIngredientReport();
        assertEquals("烟酰胺亮肤精华", ((TextView) report.findViewById(R.id.tv_goodsnanme_chain)).getText().toString());
        assertEquals("净含量：30ml", ((TextView) report.findViewById(R.id.tv_goods_unit)).getText().toString());

        // The reason dialog writes the chosen reason back into the report screen.
        report.findViewById(R.id.ll_cuowu).performClick();
        Goods_ComponentInfo_Errors_Dialog_Activity reasons = Activities.open(report, Goods_ComponentInfo_Errors_Dialog_Activity.class);
        Shopper.clickItem(reasons.getWindow().getDecorView(), "安全等级有误");
        assertEquals("安全等级有误", ((TextView) report.findViewById(R.id.tv_cuowu)).getText().toString());
        ((EditText) report.findViewById(R.id.et_content)).setText("香精应为2级以上");
        GridView photos = report.findViewById(R.id.gridView);
        // Clicking the first grid cell opens the picker; pickPhotos chooses one photo and returns
        // it.
        photos.performItemClick(photos.getChildAt(0), 0, 0);
        Shopper.pickPhotos(report, 1);
        report.findViewById(R.id.tv_tijiao).performClick();
        Waits.until("the report", () -> "提交成功，感谢您的反馈".equals(ShadowToast.getTextOfLatestToast()));
        // The one saved feedback must name the user, component 5, reason type 4 and one uploaded
        // image.
        JsonObject saved = Shopper.store().all("componentFeedback").get(0);
        assertEquals(me, saved.get("userId").getAsString());
        assertEquals("5", saved.get("componentId").getAsString());
        assertEquals("4", saved.get("typeId").getAsString());
        assertEquals(1, saved.getAsJsonArray("images").size());
        // The stored image name must point to a file the server actually received.
        assertTrue(Shopper.store().hasFile(saved.getAsJsonArray("images").get(0).getAsString()));
    }

    /** Product 2's ingredient 香精, opened from the product page, and its report screen. */
    private static Goods_ComponentInfo_Errors_Activity openIngredientReport() throws Exception {
        // Opens product 2, its ingredient list, the detail of row 3 and from there the report
        // screen.
        Product_Info_Activity info = Robolectric.buildActivity(Product_Info_Activity.class,
                new Intent().putExtra("productId", "2")).setup().get();
        Waits.until("the product", () -> Shopper.texts(info.getWindow().getDecorView(), "烟酰胺亮肤精华").size() > 0);
        info.findViewById(R.id.large_element_info).performClick();
        Goods_ComponentInfoNew_Activity list = Activities.open(info, Goods_ComponentInfoNew_Activity.class);
        // Waits for four rows so index 3 exists; in the order asserted in productIngredients that
        // row is 香精.
        Waits.until("the ingredients", () -> ingredients(list).size() == 4);
        ((RecyclerView) list.findViewById(R.id.rv_info)).getChildAt(3).performClick();
        Goods_ComponentInfo_Dialog_Activity detail = Activities.open(list, Goods_ComponentInfo_Dialog_Activity.class);
        detail.findViewById(R.id.tv_jubao).performClick();
        return Activities.open(detail, Goods_ComponentInfo_Errors_Activity.class);
    }

    /** The ingredient names the list of Goods_ComponentInfoNew_Activity shows, top to bottom. */
    private static List<String> ingredients(Goods_ComponentInfoNew_Activity a) {
        // Reads only the laid-out rows, so a list longer than the screen gives only the visible
        // names.
        RecyclerView rows = a.findViewById(R.id.rv_info);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            out.add(((TextView) rows.getChildAt(i).findViewById(R.id.tv_name)).getText().toString());
        }
        return out;
    }

    /** Read a heart (its page), like, collect, reply, share and report it; its author deletes it. */
    @Test
    public void readHeart() throws Exception {
        // A signed-in reader opens another user's heart on product 1; later the author signs in
        // and deletes it.
        String me = Shopper.signIn("干性");
        String author = Shopper.user("小雨", "干性");
        String heartId = Shopper.heart(author, "1", 80, "第二瓶了");
        Shopper.installWeChat();
        Heart_Info_Activity heart = openHeart();
        // The heart page's URL must carry the product id, the heart id and the reader's user id.
        assertTrue(shadowOf((WebView) heart.findViewById(R.id.webView_show_heart)).getLastLoadedUrl()
                .endsWith("/product/commentDetail?productId=1&commentId=" + heartId + "&userId=" + me));

        // Like and collect each add a store link from the reader to the heart; the like count
        // shown must become 1.
        heart.findViewById(R.id.ll_heart_praise).performClick();
        Waits.until("the like", () -> Shopper.store().linked("praiseHeart", me, heartId));
        Waits.until("the like count", () -> "1".equals(((TextView) heart.findViewById(R.id.tv_praise_num)).getText().toString()));
        heart.findViewById(R.id.ll_heart_collect).performClick();
        Waits.until("the collect", () -> Shopper.store().linked("collectHeart", me, heartId));

        // The reply box opens first; the reply is done once the store has a heartReply for this
        // heart and the count reads 1.
        heart.findViewById(R.id.ll_heart_pinglun).performClick();
        ((EditText) heart.findViewById(R.id.edt_comments)).setText("请问油皮能用吗");
        heart.findViewById(R.id.btn_send).performClick();
        Waits.until("the reply", () -> !Shopper.store().where("heartReply", r -> heartId.equals(r.get("heartId").getAsString())).isEmpty());
        Waits.until("the comment count", () -> "1".equals(((TextView) heart.findViewById(R.id.tv_comment_num)).getText().toString()));

        heart.findViewById(R.id.rl_right).performClick();
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // For a reader who is not the author, the more menu has no delete entry.
        assertEquals(null, menu.findViewById(R.id.rl_more_dele));
        menu.findViewById(R.id.rl_more_share).performClick();
        // Share and report each raise a counter on the heart record to 1.
        Waits.until("the share", () -> Shopper.store().get("heart", heartId).get("share").getAsInt() == 1);
        menu.findViewById(R.id.rl_more_report).performClick();
        Waits.until("the report", () -> Shopper.store().get("heart", heartId).get("reportNum").getAsInt() == 1);

        // As the author, the same menu offers delete; deleting finishes the screen and marks the
        // heart deleted "1" in the store.
        Shopper.signInAs(author);
        Heart_Info_Activity own = openHeart();
        own.findViewById(R.id.rl_right).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.rl_more_dele).performClick();
        Waits.until("the delete", () -> own.isFinishing());
        assertEquals("1", Shopper.store().get("heart", heartId).get("deleted").getAsString());
    }

    /** The first heart of product 1, opened from the product page's hearts tab (HeartUtils). */
    private static Heart_Info_Activity openHeart() throws Exception {
        // Opens product 1, waits for the hearts tab with one heart and its ll_click view, then
        // opens that heart's screen.
        Product_Info_Activity info = Robolectric.buildActivity(Product_Info_Activity.class,
                new Intent().putExtra("productId", "1")).setup().get();
        View root = info.getWindow().getDecorView();
        Waits.until("the hearts tab", () -> Shopper.texts(root, "心得(1)").size() > 0
                && info.findViewById(R.id.ll_click) != null);
        // Drains earlier intents, so the open below sees the heart screen and not a leftover
        // intent.
        Activities.drain(info);
        info.findViewById(R.id.ll_click).performClick();
        return Activities.open(info, Heart_Info_Activity.class);
    }

    /** Publish a heart: search the product (kept in the local history), stars, text, two photos and a tag. */
    @Test
    public void publishHeart() throws Exception {
        // A signed-in user publishes a heart with two photos; it must reach the server with
        // product, score, text, skin type, tag and both images.
        String me = Shopper.signIn("干性");
        Shopper.photo("cream");
        Shopper.photo("box");
        // Storage and camera permissions are granted up front, before the photo buttons are
        // clicked.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        // The heart editor is reached through the + chooser, as from the home screen.
        Publish_Show_Activity plus = Robolectric.buildActivity(Publish_Show_Activity.class, new Intent()).setup().get();
        plus.findViewById(R.id.ll_publish_discuss).performClick();
        Publish_Heart_Activity publish = Activities.open(plus, Publish_Heart_Activity.class);

        publish.findViewById(R.id.rl_add_goods).performClick();
        // openForResult follows the search screen the editor started; giveBack returns the chosen
        // product to the editor.
        Publish_Goods_Search search = Shopper.openForResult(publish, Publish_Goods_Search.class);
        Shopper.search(search.findViewById(R.id.et_search_content), "面霜");
        View results = search.findViewById(R.id.recycler_search_list);
        Waits.until("the search results", () -> Shopper.texts(results, "水润保湿面霜").size() > 0);
        // The search term is saved as the newest entry of the local search history.
        assertEquals("面霜", HistorySaveDao.queryHistory().get(0).getText());
        click(results, "水润保湿面霜");
        Shopper.giveBack(publish, search);
        assertEquals("水润保湿面霜", ((TextView) publish.findViewById(R.id.tv_goods_name)).getText().toString());

        ((MaterialRatingBar) publish.findViewById(R.id.rating_bar_score)).setRating(4);
        ((EditText) publish.findViewById(R.id.et_discuss_info)).setText("冬天用刚好");
        publish.findViewById(R.id.iv_fankui_choose_img1).performClick();
        Shopper.pickPhotos(publish, 2);
        // The tag button only works once the editor has its articleTag from the tag reply, so it
        // is awaited by reflection.
        Waits.until("the tag reply", () -> ReflectionHelpers.getField(publish, "articleTag") != null);
        publish.findViewById(R.id.rl_choose_tags).performClick();
        Article_Tag_Picker_Activity tags = Shopper.openForResult(publish, Article_Tag_Picker_Activity.class);
        Waits.until("the tags", () -> Shopper.texts(tags.getWindow().getDecorView(), "补水").size() > 0);
        click(tags.getWindow().getDecorView(), "补水");
        tags.findViewById(R.id.tv_article_finish).performClick();
        Shopper.giveBack(publish, tags);

        // Drains earlier intents, so the await at the end sees the heart screen started after
        // publishing.
        Activities.drain(publish);
        publish.findViewById(R.id.tv_publish_button).performClick();
        // Publishing first fetches an upload token; the field leaves the empty string once it
        // arrives.
        Waits.until("the upload token", () -> !"".equals(ReflectionHelpers.getField(publish, "token")));
        Thread.sleep(1000); // both uploads answer before the main looper runs again
        Waits.until("the heart", () -> publish.isFinishing());
        assertEquals(1, Shopper.store().where("heart", h -> me.equals(h.get("userId").getAsString())).size());
        JsonObject heart = Shopper.store().where("heart", h -> me.equals(h.get("userId").getAsString())).get(0);
        assertEquals("1", heart.get("productId").getAsString());
        // The rating of 4 set above is stored as score "80".
        assertEquals("80", heart.get("score").getAsString());
        assertEquals("冬天用刚好", heart.get("content").getAsString());
        // skin_type comes from the signed-in user's skin type.
        assertEquals("干性", heart.get("skin_type").getAsString());
        // The tag shown as 补水 is stored under the key is_water.
        assertEquals("[\"is_water\"]", heart.get("tags").toString());
        assertEquals(2, heart.getAsJsonArray("images").size());
        assertTrue(Shopper.store().hasFile(heart.getAsJsonArray("images").get(0).getAsString()));
        assertTrue(Shopper.store().hasFile(heart.getAsJsonArray("images").get(1).getAsString()));
        // After publishing, the editor starts the new heart's screen with the id the server gave
        // it.
        Intent shown = Activities.await(publish);
        assertEquals(Heart_Info_Activity.class.getName(), shown.getComponent().getClassName());
        assertEquals(heart.get("id").getAsString(), shown.getStringExtra("heartId"));
    }

    /** Publishing signed out: the server refuses the heart, then the photo's upload token; each ends the wait with its message. */
    @Test
    public void publishHeartSignedOut() throws Exception {
        // No one is signed in: the server refuses the heart, and with a photo it refuses the
        // upload token first.
        Shopper.photo("cream");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        Publish_Heart_Activity publish = Robolectric.buildActivity(Publish_Heart_Activity.class,
                new Intent().putExtra("productId", "1").putExtra("name", "水润保湿面霜")).setup().get();
        ((EditText) publish.findViewById(R.id.et_discuss_info)).setText("冬天用刚好");
        // With no photo, the heart goes to the server directly and the refusal comes back as the
        // login toast.
        publish.findViewById(R.id.tv_publish_button).performClick();
        Waits.until("the refusal", () -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
        // The refusal must also close the loading dialog.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // Clears the toasts so the next wait cannot pass on the first refusal.
        ShadowToast.reset();
        publish.findViewById(R.id.iv_fankui_choose_img1).performClick();
        Shopper.pickPhotos(publish, 1);
        publish.findViewById(R.id.tv_publish_button).performClick();
        Waits.until("the refused token", () -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Neither refusal finishes the editor.
        assertFalse(publish.isFinishing());
    }

    /** The picked photo is gone from the device before publishing: its upload fails, and the user is told. */
    @Test
    public void publishHeartUploadFails() throws Exception {
        // The photo is deleted from the device after it is picked and before publishing, so its
        // upload fails.
        Shopper.signIn("干性");
        File photo = Shopper.photo("cream");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        Publish_Heart_Activity publish = Robolectric.buildActivity(Publish_Heart_Activity.class,
                new Intent().putExtra("productId", "1").putExtra("name", "水润保湿面霜")).setup().get();
        ((EditText) publish.findViewById(R.id.et_discuss_info)).setText("冬天用刚好");
        publish.findViewById(R.id.iv_fankui_choose_img1).performClick();
        Shopper.pickPhotos(publish, 1);
        assertTrue(photo.delete());
        publish.findViewById(R.id.tv_publish_button).performClick();
        // The failure toast must show, the loading dialog must close and the editor must stay
        // open.
        Waits.until("the failed upload", () -> "图片上传失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(publish.isFinishing());
    }

    /** My hearts: open one, delete both (confirmed), then the recommendations show. */
    @Test
    public void myHearts() throws Exception {
        // Two hearts of my own; one is opened, then both are deleted, and the empty list gives way
        // to recommendations.
        String me = Shopper.signIn("干性");
        String first = Shopper.heart(me, "1", 80, "面霜很好推开");
        String second = Shopper.heart(me, "4", 100, "防晒不假白");
        User_Info_Heart_Activity mine = Robolectric.buildActivity(User_Info_Heart_Activity.class, new Intent()).setup().get();
        RecyclerView list = mine.findViewById(R.id.recycle_xinde);
        Waits.until("my hearts", () -> Shopper.texts(list, "面霜很好推开").size() > 0 && Shopper.texts(list, "防晒不假白").size() > 0);

        click(list, "防晒不假白");
        // The click starts the heart screen with that heart's id.
        assertEquals(second, Activities.await(mine).getStringExtra("heartId"));

        // Deletion order: left 1 removes shown[0] and expects one heart left, left 0 removes
        // shown[1] and expects none.
        String[] shown = {"防晒不假白", "面霜很好推开"};
        for (int left = 1; left >= 0; left--) {
            String gone = shown[1 - left];
            Shopper.row(list, gone).findViewById(R.id.iv_xinde_delete).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.rb_edit_choose_true).performClick();
            int expected = left;
            // the server deletes before the app has its answer: wait for the row to leave the list too
            Waits.until("the delete", () -> Shopper.store().where("heart", h -> !h.has("deleted")
                    && (first.equals(h.get("id").getAsString()) || second.equals(h.get("id").getAsString()))).size() == expected
                    && Shopper.texts(list, gone).isEmpty());
        }
        // With no hearts left, the recommendations view shows; its product opens productId 1.
        View recommended = mine.findViewById(R.id.recycle_no_content);
        Waits.until("the recommendations", () -> recommended.isShown() && Shopper.texts(recommended, "水润保湿面霜").size() > 0);
        click(recommended, "水润保湿面霜");
        assertEquals("1", Activities.await(mine).getStringExtra("productId"));
    }

    /** Deleting the top heart, then the bottom one, removes exactly those two. */
    @Test
    public void deleteTopThenBottomHeart() throws Exception {
        // Three hearts; deleting the top one and then the bottom one must leave 精华很好吸收 in place.
        String me = Shopper.signIn("干性");
        Shopper.heart(me, "1", 80, "面霜很好推开");
        Shopper.heart(me, "2", 90, "精华很好吸收");
        Shopper.heart(me, "4", 100, "防晒不假白");
        User_Info_Heart_Activity mine = Robolectric.buildActivity(User_Info_Heart_Activity.class, new Intent()).setup().get();
        RecyclerView list = mine.findViewById(R.id.recycle_xinde);
        Waits.until("my hearts", () -> Shopper.texts(list, "防晒不假白").size() > 0);
        Shopper.row(list, "面霜很好推开"); // scrolled through once, as a reader does
        for (String gone : new String[]{"防晒不假白", "面霜很好推开"}) {
            Shopper.row(list, gone).findViewById(R.id.iv_xinde_delete).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.rb_edit_choose_true).performClick();
            Waits.until("the delete", () -> Shopper.store().where("heart", h -> gone.equals(h.get("content").getAsString())
                    && !h.has("deleted")).isEmpty() && Shopper.texts(list, gone).isEmpty());
        }
        // The remaining heart must still be found in the list.
        Shopper.row(list, "精华很好吸收");
    }

    /** Deleting the top heart, then the bottom one before the first answer comes, removes both. */
    @Test
    public void deleteTwoHeartsBeforeTheAnswers() throws Exception {
        // Both deletes are confirmed before the first answer is handled; the empty-list
        // recommendations only show once both hearts are gone.
        String me = Shopper.signIn("干性");
        Shopper.heart(me, "1", 80, "面霜很好推开");
        Shopper.heart(me, "4", 100, "防晒不假白");
        User_Info_Heart_Activity mine = Robolectric.buildActivity(User_Info_Heart_Activity.class, new Intent()).setup().get();
        RecyclerView list = mine.findViewById(R.id.recycle_xinde);
        Waits.until("my hearts", () -> Shopper.texts(list, "面霜很好推开").size() > 0 && Shopper.texts(list, "防晒不假白").size() > 0);
        View[] rows = {Shopper.row(list, "防晒不假白"), Shopper.row(list, "面霜很好推开")};
        for (View row : rows) { // no looper turn in between: the first answer is not in yet
            row.findViewById(R.id.iv_xinde_delete).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.rb_edit_choose_true).performClick();
        }
        View recommended = mine.findViewById(R.id.recycle_no_content);
        Waits.until("the recommendations", recommended::isShown);
    }

    /** The input checks of publishing, replying and reporting: no product, no text, empty reply, a deleted heart, no reason / description. */
    @Test
    public void inputChecks() throws Exception {
        // Input checks, each answered with a toast and nothing saved.
        String me = Shopper.signIn("干性");
        Publish_Heart_Activity publish = Robolectric.buildActivity(Publish_Heart_Activity.class, new Intent()).setup().get();
        // With no product chosen, the publish button is disabled.
        assertFalse(publish.findViewById(R.id.tv_publish_button).isEnabled());
        publish.findViewById(R.id.rl_add_goods).performClick();
        Publish_Goods_Search search = Shopper.openForResult(publish, Publish_Goods_Search.class);
        Shopper.search(search.findViewById(R.id.et_search_content), "精华");
        Shopper.search(search.findViewById(R.id.et_search_content), "口红");
        // Each search adds one history entry, two in all.
        assertEquals(2, HistorySaveDao.queryHistory().size());
        ((EditText) search.findViewById(R.id.et_search_content)).setText("");
        // With the search box emptied, the history clear button asks for confirmation; confirming
        // empties the history and hides its panel.
        search.findViewById(R.id.iv_history_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.rb_edit_choose_true).performClick();
        Waits.until("the history cleared", () -> HistorySaveDao.queryHistory().isEmpty());
        assertFalse(search.findViewById(R.id.ll_history_show).isShown());

        Publish_Heart_Activity fromProduct = Robolectric.buildActivity(Publish_Heart_Activity.class,
                new Intent().putExtra("productId", "1").putExtra("name", "水润保湿面霜")).setup().get();
        // With a product passed in, the button is enabled, and publishing with no text shows the
        // 请填写使用感受 toast.
        assertTrue(fromProduct.findViewById(R.id.tv_publish_button).isEnabled());
        fromProduct.findViewById(R.id.tv_publish_button).performClick();
        assertEquals("请填写使用感受", ShadowToast.getTextOfLatestToast());

        String author = Shopper.user("小雨", "干性");
        String heartId = Shopper.heart(author, "1", 80, "第二瓶了");
        Heart_Info_Activity heart = openHeart();
        // Sending an empty reply shows the 内容不能为空 toast.
        heart.findViewById(R.id.ll_heart_pinglun).performClick();
        heart.findViewById(R.id.btn_send).performClick();
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
        // The heart is marked deleted directly in the store; heartShow then reports it deleted
        // with a toast.
        Shopper.store().get("heart", heartId).addProperty("deleted", "1");
        HeartUtils.heartShow(heart, heartId, null);
        Waits.until("the deleted heart", () -> "心得已删除".equals(ShadowToast.getTextOfLatestToast()));

        Goods_ComponentInfo_Errors_Activity report = openIngredientReport();
        // Submitting with no reason shows 请选择错误的原因; with a reason but no description it shows
        // 请填写问题描述; no feedback is stored.
        report.findViewById(R.id.tv_tijiao).performClick();
        assertEquals("请选择错误的原因", ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idle(); // ButterKnife drops a second click until the looper runs
        report.findViewById(R.id.ll_cuowu).performClick();
        Goods_ComponentInfo_Errors_Dialog_Activity reasons = Activities.open(report, Goods_ComponentInfo_Errors_Dialog_Activity.class);
        Shopper.clickItem(reasons.getWindow().getDecorView(), "成分说明有误");
        shadowOf(Looper.getMainLooper()).idle(); // ButterKnife drops a second click until the looper runs
        report.findViewById(R.id.tv_tijiao).performClick();
        assertEquals("请填写问题描述", ShadowToast.getTextOfLatestToast());
        assertTrue(Shopper.store().all("componentFeedback").isEmpty());
    }

    /** The gates: logged-out wish / like / skin-match sort open the login screen; an untested user is sent to the profile. */
    @Test
    public void loginAndProfileGates() throws Exception {
        // No one is signed in here; setUp reset the store and the last tearDown signed out.
        String author = Shopper.user("小雨", "干性");
        Shopper.heart(author, "1", 80, "第二瓶了");
        Product_Info_Activity info = Robolectric.buildActivity(Product_Info_Activity.class,
                new Intent().putExtra("productId", "1")).setup().get();
        Waits.until("the product", () -> Shopper.texts(info.getWindow().getDecorView(), "水润保湿面霜").size() > 0);
        info.findViewById(R.id.iv_product_add_wish).performClick();
        Intent login = shadowOf(info).getNextStartedActivity();
        assertEquals(Login_Activity.class.getName(), login.getComponent().getClassName());
        // The login intent names the gated action in operaType.
        assertEquals(FreshUserInfo.GOODS_ADD_WISH, login.getStringExtra("operaType"));

        Heart_Info_Activity heart = openHeart();
        heart.findViewById(R.id.ll_heart_praise).performClick();
        // Liking a heart while signed out also starts the login screen.
        assertEquals(Login_Activity.class.getName(), shadowOf(heart).getNextStartedActivity().getComponent().getClassName());

        Goods_List_Activity list = Robolectric.buildActivity(Goods_List_Activity.class,
                new Intent().putExtra("typeId", "1").putExtra("title", "护肤")).setup().get();
        list.findViewById(R.id.ll_goods_sort).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.rb_skin_match).performClick();
        // The skin-match sort, signed out, starts the login screen with operaType LIST_SKIN_MATCH.
        login = shadowOf(list).getNextStartedActivity();
        assertEquals(Login_Activity.class.getName(), login.getComponent().getClassName());
        assertEquals(FreshUserInfo.LIST_SKIN_MATCH, login.getStringExtra("operaType"));

        // Signs in with an empty skin type and clears sex on the server and in the local user.
        String me = Shopper.signIn("");
        Shopper.store().get("user", me).addProperty("sex", "");
        UserSingle.getInstance(null).setSex("");
        Goods_List_Activity untested = Robolectric.buildActivity(Goods_List_Activity.class,
                new Intent().putExtra("typeId", "1").putExtra("title", "护肤")).setup().get();
        untested.findViewById(R.id.ll_goods_sort).performClick();
        View sort = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // For such a user the skin-match entry carries an extra note, and clicking it shows a
        // dialog with 请先完善基本信息.
        assertEquals("成分匹配度从高到低  (未检测请先检测肤质)", ((TextView) sort.findViewById(R.id.rb_skin_match)).getText().toString());
        sort.findViewById(R.id.rb_skin_match).performClick();
        text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "请先完善基本信息");
    }
}
