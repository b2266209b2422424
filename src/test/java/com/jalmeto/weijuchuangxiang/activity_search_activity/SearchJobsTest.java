/*
 * Robolectric tests for the search, barcode scan, cosmetics shelf, wish list and grass game
 * screens. Each test seeds rows through Shopper.store() (insert, link), often signs in with
 * Shopper.signIn, builds an activity, drives its views, and uses Waits.until for replies that
 * arrive off the main thread before checking both the views and the store rows. The store is reset
 * before each test and the user signed out after it. Activities.await and Activities.open pick up
 * the next screen a view started, while Shopper.openForResult and giveBack carry a result back to
 * the screen that asked for it.
 */
package com.jalmeto.weijuchuangxiang.activity_search_activity;

import android.Manifest;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.view.ArrowRefreshHeader;
import com.google.gson.JsonObject;
import com.jalmeto.weijuchuangxiang.R;
import com.jalmeto.weijuchuangxiang.Shopper;
import com.jalmeto.weijuchuangxiang.Waits;
import com.jalmeto.weijuchuangxiang.activity_app_aapp.Activities;
import com.jalmeto.weijuchuangxiang.activity_app_aapp.Grass_Buy_Activity;
import com.jalmeto.weijuchuangxiang.activity_app_aapp.Grass_Main_Activity;
import com.jalmeto.weijuchuangxiang.activity_app_aapp.Grass_Product_List_Dialog;
import com.jalmeto.weijuchuangxiang.activity_app_aapp.Grass_Strategy;
import com.jalmeto.weijuchuangxiang.activity_app_aapp.Grass_Water_Activity;
import com.jalmeto.weijuchuangxiang.activity_app_aapp.Hot_Topic_List_Activity;
import com.jalmeto.weijuchuangxiang.activity_app_aapp.Product_Info_Activity;
import com.jalmeto.weijuchuangxiang.activity_app_aapp.Publish_Goods_Search;
import com.jalmeto.weijuchuangxiang.activity_app_aapp.Publish_Heart_Activity;
import com.jalmeto.weijuchuangxiang.activity_app_aapp.SignedIn;
import com.jalmeto.weijuchuangxiang.activity_login_regiest.Login_Activity;
import com.jalmeto.weijuchuangxiang.activity_qrcode.Result_Activity;
import com.jalmeto.weijuchuangxiang.activity_qrcode.Scan_Activity;
import com.jalmeto.weijuchuangxiang.activity_user_useing.Insert_Use_Goods_Activity;
import com.jalmeto.weijuchuangxiang.activity_user_useing.UseGoods_Search_GoodsAndBrandActivity;
import com.jalmeto.weijuchuangxiang.activity_user_useing.Use_Goods_Activity;
import com.jalmeto.weijuchuangxiang.activity_user_zhangcao.ZhangCaoGoodsActivity;
import com.jalmeto.weijuchuangxiang.activity_user_zhangcao.ZhangCaoGoodsTypeActivity;
import com.jalmeto.weijuchuangxiang.greendao.HistorySaveDao;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.EAN13Writer;
import com.zhy.http.okhttp.OkHttpUtils;

import java.awt.image.BufferedImage;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowDialog;

import static com.jalmeto.weijuchuangxiang.Shopper.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The search, scan, shelf, wish-list and grass jobs, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class SearchJobsTest {

    @Before
    public void setUp() {
        // Rows inserted by one test would otherwise show up in the next one's lists and counts.
        Shopper.store().reset();
    }

    @After
    public void tearDown() {
        Shopper.signOut();
    }

    /** Search everything from the search bar: hot words, five result tabs, follow a user, the kept history. */
    @Test
    public void searchEverything() throws Exception {
        // signIn returns the new user's id; the argument is the skin type shown on user rows.
        String me = Shopper.signIn("干性");
        String fan = Shopper.user("保湿达人", "干性");
        // The fan posts a heart about product 4 so the heart tab has a match for the query.
        Shopper.heart(fan, "4", 80, "保湿又防晒");
        JsonObject article = new JsonObject();
        article.addProperty("userId", fan);
        article.addProperty("title", "秋冬保湿攻略");
        article.addProperty("is_rich", "1");
        Shopper.store().insert("article", article);
        JsonObject topic = new JsonObject();
        topic.addProperty("topic_name", "保湿大挑战");
        topic.addProperty("type", "normal");
        Shopper.store().insert("topic", topic);

        // The hot-keyword list is fetched as a signed-in user and handed to the screen as the
        // hotKeyJson extra, beside clickText, which becomes the field's hint.
        String hotKeyJson = SignedIn.post("/api/hotKeyword/list").toString();
        Main_Search_Activity search = Robolectric.buildActivity(Main_Search_Activity.class,
                new Intent().putExtra("clickText", "补水").putExtra("hotKeyJson", hotKeyJson)).setup().get();
        // Shopper.text asserts that the hot-word list shows that word.
        Shopper.text(search.findViewById(R.id.flow_hot_list), "面霜");
        assertEquals("补水", ((EditText) search.findViewById(R.id.et_search_content)).getHint().toString());
        Shopper.search(search.findViewById(R.id.et_search_content), "保湿");
        ViewPager tabs = search.findViewById(R.id.viewpager_search);
        // Waits for the result panel and for the product tab, shown first, to list the matching
        // product.
        Waits.until("the results", () -> search.findViewById(R.id.ll_main_search).isShown()
                && Shopper.page(tabs) != null && Shopper.texts(Shopper.page(tabs), "水润保湿面霜").size() > 0);
        // The query is stored first in the search history.
        assertEquals("保湿", HistorySaveDao.queryHistory().get(0).getText());

        // Each pair is a tab title and a text that tab must show for the query.
        String[][] expected = {{"文章", "秋冬保湿攻略"}, {"用户", "保湿达人"}, {"心得", "保湿又防晒"}, {"话题", "保湿大挑战"}};
        for (String[] tab : expected) {
            click(search.findViewById(R.id.tablayout_search), tab[0]);
            Waits.until("the " + tab[0] + " tab", () -> Shopper.texts(Shopper.page(tabs), tab[1]).size() > 0);
            if (tab[0].equals("用户")) {
                // Following from the user tab turns the button into the followed label and adds a
                // follow link in the store.
                click(Shopper.page(tabs), "+关注");
                Waits.until("the follow", () -> Shopper.texts(Shopper.page(tabs), "已关注").size() > 0);
                assertTrue(Shopper.store().linked("follow", me, fan));
            }
        }
        // The product tab comes last because clicking a product leaves the screen: it opens
        // Product_Info_Activity with type "search".
        click(search.findViewById(R.id.tablayout_search), "产品");
        click(Shopper.page(tabs), "水润保湿面霜");
        Intent product = Activities.await(search);
        assertEquals(Product_Info_Activity.class.getName(), product.getComponent().getClassName());
        assertEquals("search", product.getStringExtra("type"));

        // Clearing the field brings back the history panel, which lists the earlier query.
        search.findViewById(R.id.iv_search_del).performClick();
        Shopper.text(search.findViewById(R.id.flow_history_list), "保湿");
        // Deleting the history asks for confirmation; afterwards the stored history is empty and
        // the panel hidden.
        search.findViewById(R.id.iv_history_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.rb_edit_choose_true).performClick();
        Waits.until("the history cleared", () -> HistorySaveDao.queryHistory().isEmpty()
                && !search.findViewById(R.id.ll_history_show).isShown());
    }

    /** Leaving the search while its five tabs still load: their late answers find no screen and crash nothing. */
    @Test
    public void leaveSearchWhileLoading() throws Exception {
        // No hotKeyJson extra here; only the hint is given.
        ActivityController<Main_Search_Activity> controller = Robolectric.buildActivity(Main_Search_Activity.class,
                new Intent().putExtra("clickText", "补水")).setup();
        Shopper.search(controller.get().findViewById(R.id.et_search_content), "保湿");
        // The screen is destroyed right after the search, while its tab requests are still out.
        controller.pause().stop().destroy();
        // The test passes when every OkHttp call has finished, running and queued, without any
        // reply throwing on the gone screen.
        Waits.until("the late answers", () -> OkHttpUtils.getOkHttpClient().dispatcher().runningCallsCount()
                + OkHttpUtils.getOkHttpClient().dispatcher().queuedCallsCount() == 0);
    }

    /** The editors pick a product by search ("rich" mode): the pick goes back with its name, picture, brand and size. */
    @Test
    public void pickProductForEditor() throws Exception {
        Shopper.signIn("干性");
        // The "rich" type makes a pick close the screen with a result instead of opening a
        // product.
        Search_Goods_Activity pick = Robolectric.buildActivity(Search_Goods_Activity.class,
                new Intent().putExtra("type", "rich")).setup().get();
        Shopper.search(pick.findViewById(R.id.et_search_content), "防晒");
        View rows = pick.findViewById(R.id.rv_goodsList);
        Waits.until("the results", () -> Shopper.texts(rows, "轻透防晒乳").size() > 0);
        // Only products matching the query are listed.
        assertTrue(Shopper.texts(rows, "水润保湿面霜").isEmpty());
        click(rows, "轻透防晒乳");
        assertTrue(pick.isFinishing());
        Intent picked = shadowOf(pick).getResultIntent();
        // The result carries the picked product's id, name, brand and size.
        assertEquals("4", picked.getStringExtra("productId"));
        assertEquals("轻透防晒乳", picked.getStringExtra("name"));
        assertEquals("水润", picked.getStringExtra("brand"));
        assertEquals("60ml", picked.getStringExtra("unit"));
        // The picture goes back both as a path ending in the seeded image name and as non-empty
        // image bytes.
        assertTrue(picked.getStringExtra("path").endsWith("/pic.com/seed/product_00000004.png"));
        assertTrue(picked.getByteArrayExtra("image").length > 0);
    }

    /** The stand-alone user search (follow from the list) and article search (open one). */
    @Test
    public void standAloneUserAndArticleSearch() throws Exception {
        String me = Shopper.signIn("干性");
        String fan = Shopper.user("油皮小王", "油性");
        JsonObject article = new JsonObject();
        article.addProperty("userId", fan);
        article.addProperty("title", "油皮控油心得");
        article.addProperty("description", "控油三步");
        article.addProperty("is_rich", "1");
        // insert returns the stored row, whose generated id the opened article must carry.
        String articleId = Shopper.store().insert("article", article).get("id").getAsString();

        Search_User_Activity users = Robolectric.buildActivity(Search_User_Activity.class, new Intent()).setup().get();
        Shopper.search(users.findViewById(R.id.et_search_content), "油皮");
        View found = users.findViewById(R.id.rv_goodsList);
        Waits.until("the users", () -> Shopper.texts(found, "油皮小王").size() > 0);
        // User rows show the skin type.
        Shopper.text(found, "油性");
        click(found, "+关注");
        Waits.until("the follow", () -> Shopper.texts(found, "已关注").size() > 0);
        assertTrue(Shopper.store().linked("follow", me, fan));

        Search_Article_Activity articles = Robolectric.buildActivity(Search_Article_Activity.class, new Intent()).setup().get();
        Shopper.search(articles.findViewById(R.id.et_search_content), "控油");
        View list = articles.findViewById(R.id.rv_goodsList);
        Waits.until("the articles", () -> Shopper.texts(list, "油皮控油心得").size() > 0);
        // Article rows show the description under the title.
        Shopper.text(list, "控油三步");
        click(list, "油皮控油心得");
        Intent open = Activities.await(articles);
        assertEquals(articleId, open.getStringExtra("articleId"));
    }

    /** A nickname with angle brackets is listed as typed, not read as markup. */
    @Test
    public void nicknameWithBrackets() throws Exception {
        // Nobody is signed in; the user search still lists results.
        Shopper.user("油皮<小王>", "油性");
        Search_User_Activity users = Robolectric.buildActivity(Search_User_Activity.class, new Intent()).setup().get();
        Shopper.search(users.findViewById(R.id.et_search_content), "油皮");
        Waits.until("the users", () -> Shopper.texts(users.findViewById(R.id.rv_goodsList), "+关注").size() > 0);
        // The exact name with its angle brackets must appear in the row.
        Shopper.text(users.findViewById(R.id.rv_goodsList), "油皮<小王>");
    }

    /**
     * Scan a product barcode. The camera preview is a stand-in, so the code comes from a
     * picked photo of the barcode, decoded on ZXing core; then the exact match, the similar
     * products, and "help us record it" for a code known but not yet in the library.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void scanBarcode() throws Exception {
        Shopper.signIn("干性");
        // Storage and camera permissions are granted before the scan screen asks for them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        // The barcode photo is written under external storage's DCIM folder before the scan screen
        // opens.
        File dir = new File(Environment.getExternalStorageDirectory(), "DCIM");
        dir.mkdirs();
        // ZXing encodes the 13-digit code into a 380 by 160 bar matrix.
        BitMatrix bars = new EAN13Writer().encode("6900000000021", BarcodeFormat.EAN_13, 380, 160);
        BufferedImage image = new BufferedImage(bars.getWidth(), bars.getHeight(), BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < bars.getWidth(); x++) {
            for (int y = 0; y < bars.getHeight(); y++) {
                // A set matrix cell becomes a black pixel, an unset one white.
                image.setRGB(x, y, bars.get(x, y) ? 0x000000 : 0xFFFFFF);
            }
        }
        ImageIO.write(image, "png", new File(dir, "barcode.png"));

        // selectType "2" makes a scan open Result_Activity rather than return a result.
        Scan_Activity scan = Robolectric.buildActivity(Scan_Activity.class, new Intent().putExtra("selectType", "2")).setup().get();
        // The right button of the scan screen starts picking a photo.
        scan.findViewById(R.id.rl_right).performClick();
        Shopper.pickOnePhoto(scan);
        Activities.drain(scan);
        Intent result = Activities.await(scan);
        assertEquals(Result_Activity.class.getName(), result.getComponent().getClassName());
        // The decoded digits reach Result_Activity as the scanCode extra.
        assertEquals("6900000000021", result.getStringExtra("scanCode"));

        Result_Activity found = Robolectric.buildActivity(Result_Activity.class, result).setup().get();
        RecyclerView rows = found.findViewById(R.id.rl_fuzhi);
        // The exact match is listed by product name with its details label.
        Waits.until("the match", () -> Shopper.texts(rows, "产品名：烟酰胺亮肤精华").size() > 0);
        Shopper.text(Shopper.row(rows, "产品名：烟酰胺亮肤精华"), "详情");
        // A similar product is listed beside the exact match.
        View similar = Shopper.row(rows, "产品名：清痘水杨酸精华");
        Shopper.text(similar, "详情");
        similar.findViewById(R.id.ll_goods).performClick();
        // The similar row opens product 3, the exact match product 2.
        assertEquals("3", Activities.await(found).getStringExtra("productId"));
        Shopper.row(rows, "产品名：烟酰胺亮肤精华").findViewById(R.id.ll_goods).performClick();
        assertEquals("2", Activities.await(found).getStringExtra("productId"));

        // A code with no product in the library but an entry in the barcode book.
        Result_Activity unknown = Robolectric.buildActivity(Result_Activity.class,
                new Intent().putExtra("scanCode", "6900000000076")).setup().get();
        RecyclerView book = unknown.findViewById(R.id.rl_fuzhi);
        Waits.until("the barcode book entry", () -> Shopper.texts(book, "产品名：玫瑰保湿喷雾").size() > 0);
        // Library products are still listed alongside the book entry.
        Shopper.row(book, "产品名：水润保湿面霜");
        View entry = Shopper.row(book, "产品名：玫瑰保湿喷雾");
        // The book entry offers a help-record label instead of details.
        Shopper.text(entry, "帮忙录入");
        entry.findViewById(R.id.ll_goods).performClick();
        Waits.until("the record", () -> "提交成功，感谢您的补充".equals(ShadowToast.getTextOfLatestToast()));
        // Submitting from that entry stores a barcodeRecord with the entry's name and licence
        // number.
        JsonObject record = Shopper.store().all("barcodeRecord").get(0);
        assertEquals("玫瑰保湿喷雾", record.get("name").getAsString());
        assertEquals("国妆备进字J20180001", record.get("license").getAsString());
    }

    /**
     * My cosmetics shelf: add a product (brand and product search, expiry date, opened date,
     * shelf life), see it under "expiring", edit it (barcode scan, an expiry date in the past),
     * see it under "expired", delete it.
     */
    @Test
    public void cosmeticsShelf() throws Exception {
        String me = Shopper.signIn("干性");
        Use_Goods_Activity shelf = Robolectric.buildActivity(Use_Goods_Activity.class, new Intent()).setup().get();
        View tabs = shelf.findViewById(R.id.magic_indicator);
        // The tab counts show zero expiring before anything is added.
        Waits.until("the counts", () -> Shopper.texts(tabs, "快过期(0)").size() > 0);

        // The right button opens the add form.
        shelf.findViewById(R.id.rl_right).performClick();
        Insert_Use_Goods_Activity add = Activities.open(shelf, Insert_Use_Goods_Activity.class);
        // The brand field opens a brand search whose pick fills the field.
        add.findViewById(R.id.et_pinpai).performClick();
        UseGoods_Search_GoodsAndBrandActivity brands = Activities.open(add, UseGoods_Search_GoodsAndBrandActivity.class);
        Shopper.search(brands.findViewById(R.id.et_search_content), "水润");
        Waits.until("the brands", () -> Shopper.texts(brands.findViewById(R.id.rv_goodsList), "水润").size() > 0);
        click(brands.findViewById(R.id.rv_goodsList), "水润");
        assertEquals("水润", ((EditText) add.findViewById(R.id.et_pinpai)).getText().toString());
        shadowOf(Looper.getMainLooper()).idle(); // ButterKnife drops a second click until the looper runs
        // The product-name field opens the same search screen, this time for products.
        add.findViewById(R.id.et_chanpinmingcheng).performClick();
        UseGoods_Search_GoodsAndBrandActivity products = Activities.open(add, UseGoods_Search_GoodsAndBrandActivity.class);
        Shopper.search(products.findViewById(R.id.et_search_content), "面霜");
        Waits.until("the products", () -> Shopper.texts(products.findViewById(R.id.rv_goodsList), "水润保湿面霜").size() > 0);
        click(products.findViewById(R.id.rv_goodsList), "水润保湿面霜");
        assertEquals("水润保湿面霜", ((EditText) add.findViewById(R.id.et_chanpinmingcheng)).getText().toString());

        // An expiry date 20 days ahead lands the product under expiring.
        Calendar soon = Calendar.getInstance();
        soon.add(Calendar.DAY_OF_MONTH, 20);
        shadowOf(Looper.getMainLooper()).idle();
        add.findViewById(R.id.et_guoqiriqi).performClick();
        Shopper.pickDate(soon);
        shadowOf(Looper.getMainLooper()).idle();
        // The switch marks the product as opened, which makes the opened date and is_open "1" part
        // of the save.
        add.findViewById(R.id.iv_kaiguan).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        add.findViewById(R.id.et_kaifengriqi).performClick();
        Shopper.pickDate(Calendar.getInstance());
        ((EditText) add.findViewById(R.id.et_baozhiqi)).setText("12");
        shadowOf(Looper.getMainLooper()).idle();
        add.findViewById(R.id.tv_baocun).performClick();
        // Saving stores an own row and closes the form.
        Waits.until("the shelf", () -> !Shopper.store().all("own").isEmpty() && add.isFinishing());
        JsonObject own = Shopper.store().all("own").get(0);
        assertEquals(me, own.get("userId").getAsString());
        assertEquals("水润", own.get("brand").getAsString());
        // The stored picture is the chosen product's seeded image.
        assertEquals("seed/product_00000001.png", own.get("image").getAsString());
        // The expiry date is stored as yyyy-MM-dd of the picked day.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(soon.getTime()), own.get("expire_time").getAsString());
        assertEquals("1", own.get("is_open").getAsString());
        assertEquals("12", own.get("quality_time").getAsString());
        Waits.until("the expiring count", () -> Shopper.texts(tabs, "快过期(1)").size() > 0);

        click(tabs, "快过期(1)");
        View pager = shelf.findViewById(R.id.viewpage);
        Waits.until("the expiring list", () -> Shopper.texts(pager, "水润保湿面霜").size() > 0);
        // Clicking a listed item opens the same form to edit it.
        Shopper.itemOf(pager, "水润保湿面霜").performClick();
        Insert_Use_Goods_Activity edit = Activities.open(shelf, Insert_Use_Goods_Activity.class);
        edit.findViewById(R.id.iv_chanpinmingcheng).performClick();
        // The scan screen is opened for a result and given a code directly through
        // onScanQRCodeSuccess.
        Scan_Activity scan = Shopper.openForResult(edit, Scan_Activity.class);
        scan.onScanQRCodeSuccess("6900000000069");
        // giveBack hands the scan result to the edit form, which looks the code up.
        Shopper.giveBack(edit, scan);
        Waits.until("the scanned product", () -> "无瑕持妆粉底液".equals(((EditText) edit.findViewById(R.id.et_chanpinmingcheng)).getText().toString()));
        // The scanned product fills the brand as well as the name.
        assertEquals("雅黎", ((EditText) edit.findViewById(R.id.et_pinpai)).getText().toString());
        // An expiry date three days ago moves the item from expiring to expired.
        Calendar past = Calendar.getInstance();
        past.add(Calendar.DAY_OF_MONTH, -3);
        shadowOf(Looper.getMainLooper()).idle();
        edit.findViewById(R.id.et_guoqiriqi).performClick();
        Shopper.pickDate(past);
        shadowOf(Looper.getMainLooper()).idle();
        edit.findViewById(R.id.tv_baocun).performClick();
        Waits.until("the edit", () -> "无瑕持妆粉底液".equals(Shopper.store().all("own").get(0).get("name").getAsString()) && edit.isFinishing());
        // Both tab counts change: expired goes to one and expiring back to zero.
        Waits.until("the expired count", () -> Shopper.texts(tabs, "已过期(1)").size() > 0 && Shopper.texts(tabs, "快过期(0)").size() > 0);

        click(tabs, "已过期(1)");
        Waits.until("the expired list", () -> Shopper.texts(pager, "无瑕持妆粉底液").size() > 0);
        // A long press asks to delete; confirming removes the own row and the expired count drops
        // to zero.
        Shopper.itemOf(pager, "无瑕持妆粉底液").performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.rb_edit_choose_true).performClick();
        Waits.until("the delete", () -> Shopper.store().all("own").isEmpty() && Shopper.texts(tabs, "已过期(0)").size() > 0);
    }

    /** My wish list by category: open a product, delete one (long press), delete the rest (edit, all), then recommendations and "add". */
    @Test
    public void wishListByCategory() throws Exception {
        String me = Shopper.signIn("干性");
        // Four wished products; 1, 2 and 3 fall in one category, 5 in another.
        for (String p : new String[]{"1", "2", "3", "5"}) {
            Shopper.store().link("wish", me, p);
        }
        ZhangCaoGoodsTypeActivity types = Robolectric.buildActivity(ZhangCaoGoodsTypeActivity.class, new Intent()).setup().get();
        View grid = types.findViewById(R.id.gridview);
        // The grid shows each category's count: (3) for the three and (1) for product 5.
        Waits.until("the categories", () -> Shopper.texts(grid, "(3)").size() > 0);
        Shopper.text(grid, "(1)");
        // Opening the category holding the three lists them.
        Shopper.clickItem(grid, "护肤");
        ZhangCaoGoodsActivity wishes = Activities.open(types, ZhangCaoGoodsActivity.class);
        View list = wishes.findViewById(R.id.rv_goodsList);
        Waits.until("the wishes", () -> Shopper.texts(list, "清痘水杨酸精华").size() > 0);
        assertEquals(3, ((RecyclerView) list).getAdapter().getItemCount() - 2); // the list adds a header and a footer row
        // Product 5 belongs to the other category and is not listed.
        assertTrue(Shopper.texts(list, "丝绒哑光口红").isEmpty());

        Shopper.itemOf(list, "清痘水杨酸精华").findViewById(R.id.ll_goods).performClick();
        // Clicking a row opens product 3.
        assertEquals("3", Activities.await(wishes).getStringExtra("productId"));
        // A long press deletes one wish after confirmation.
        Shopper.itemOf(list, "清痘水杨酸精华").findViewById(R.id.ll_goods).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.rb_edit_choose_true).performClick();
        Waits.until("one deleted", () -> !Shopper.store().linked("wish", me, "3") && Shopper.texts(list, "清痘水杨酸精华").isEmpty());

        // The right button enters edit mode; select-all then delete removes the two remaining
        // wishes of this category.
        wishes.findViewById(R.id.rl_right).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // ButterKnife drops a second click until the looper runs
        wishes.findViewById(R.id.ll_quanxuan).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        wishes.findViewById(R.id.tv_shanchu).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.rb_edit_choose_true).performClick();
        // Of the four wishes, 3 went singly and 1 and 2 together, leaving only 5 from the other
        // category.
        Waits.until("the rest deleted", () -> Shopper.store().linksFrom("wish", me).size() == 1);
        assertTrue(Shopper.store().linked("wish", me, "5"));
        // With the category empty, the list shows recommendations such as product 4.
        Waits.until("the recommendations", () -> Shopper.texts(list, "轻透防晒乳").size() > 0);
    }

    /**
     * The grass game: pick a wished product for level 1, water my plant and a friend's, the
     * tasks and the strategy screen, then harvest a grown plant with my address.
     */
    @Test
    public void grassGame() throws Exception {
        String me = Shopper.signIn("干性");
        // Two wishes, 1 and 4, give the level-1 pick list something to show.
        Shopper.store().link("wish", me, "1");
        Shopper.store().link("wish", me, "4");
        String friend = Shopper.user("小雨", "干性");
        // The friend already grows product 5 at level 1, not yet harvested.
        JsonObject friendsGrass = new JsonObject();
        friendsGrass.addProperty("userId", friend);
        friendsGrass.addProperty("level", 1);
        friendsGrass.addProperty("productId", "5");
        friendsGrass.addProperty("isApply", "0");
        Shopper.store().insert("grass", friendsGrass);

        Grass_Main_Activity grass = Robolectric.buildActivity(Grass_Main_Activity.class, new Intent()).setup().get();
        RecyclerView main = grass.findViewById(R.id.recycler_main);
        // Waits for a wished product in the list, then scrolls back to the top where the level
        // locks are.
        Shopper.awaitRow(main, "轻透防晒乳");
        main.scrollToPosition(0);
        // The lock gets its click from the level-data reply, not from the wish list above.
        Waits.until("the level data", () -> grass.findViewById(R.id.im_lock_1).hasOnClickListeners());
        grass.findViewById(R.id.im_lock_1).performClick();
        // The lock opens the wish-list dialog for a result.
        Grass_Product_List_Dialog pick = Shopper.openForResult(grass, Grass_Product_List_Dialog.class);
        // The dialog states level 1's price limit.
        Shopper.text(pick.getWindow().getDecorView(), "第1关请选择50元以内的产品");
        View wishes = pick.findViewById(R.id.recycler_show_list);
        Waits.until("the wish list", () -> Shopper.texts(wishes, "水润保湿面霜").size() > 0);
        click(wishes, "水润保湿面霜");
        Shopper.giveBack(grass, pick);
        // The pick creates a grass row for me on the server.
        Waits.until("level 1 started", () -> !Shopper.store().where("grass", g -> me.equals(g.get("userId").getAsString())).isEmpty());
        // The test relies on mine being the store's own row, so edits to it change server data and
        // later server updates show in it.
        JsonObject mine = Shopper.store().where("grass", g -> me.equals(g.get("userId").getAsString())).get(0);
        assertEquals("1", mine.get("productId").getAsString());
        // The screen reloads its levels at once, maybe before the server has the pick: pull to refresh
        // once that reload is over (a pull while the header still refreshes does nothing).
        Waits.until("the list idle", () -> ((LRecyclerView) main).getRefreshHeader().getState() != ArrowRefreshHeader.STATE_REFRESHING);
        ((LRecyclerView) main).refresh();
        Waits.until("level 1 growing", () -> Shopper.texts(grass.findViewById(R.id.tv_level_1), "水润保湿面霜").size() > 0);

        Activities.drain(grass);
        grass.findViewById(R.id.im_level_1).performClick();
        Grass_Water_Activity water = Robolectric.buildActivity(Grass_Water_Activity.class,
                shadowOf(grass).getNextStartedActivityForResult().intent).setup().get();
        RecyclerView tasks = water.findViewById(R.id.recycler_task);
        // The plant is ready once the power maximum shows "/100" and the task list has more than
        // six rows.
        Waits.until("my plant", () -> "/100".equals(((TextView) water.findViewById(R.id.tv_tree_pow_max)).getText().toString())
                && tasks.getAdapter().getItemCount() > 6);
        water.findViewById(R.id.rlay_watering).performClick();
        // One watering takes the shown power to 10.
        Waits.until("the watering", () -> "10".equals(((TextView) water.findViewById(R.id.tv_tree_pow)).getText().toString()));
        assertEquals("浇水成功", ShadowToast.getTextOfLatestToast());
        // The topic task opens the hot-topic list.
        Shopper.row(tasks, "参与一个话题").findViewById(R.id.task_button).performClick();
        assertEquals(Hot_Topic_List_Activity.class.getName(), Activities.await(water).getComponent().getClassName());
        water.findViewById(R.id.rlay_strategy).performClick();
        Grass_Strategy strategy = Activities.open(water, Grass_Strategy.class);
        assertTrue(strategy.findViewById(R.id.ll_back).isShown());

        Grass_Water_Activity friends = Robolectric.buildActivity(Grass_Water_Activity.class,
                new Intent().putExtra("otherId", friend)).setup().get();
        Waits.until("the friend's plant", () -> "/100".equals(((TextView) friends.findViewById(R.id.tv_tree_pow_max)).getText().toString()));
        friends.findViewById(R.id.rlay_watering).performClick();
        Waits.until("the friend watered", () -> "10".equals(((TextView) friends.findViewById(R.id.tv_tree_pow)).getText().toString()));
        // Watering the friend's plant stores exactly one water row from me to the friend.
        assertEquals(1, Shopper.store().where("water", w -> me.equals(w.get("from").getAsString()) && friend.equals(w.get("to").getAsString())).size());

        // Seconds in a day; add_time values are in seconds.
        long day = 86400;
        long now = System.currentTimeMillis() / 1000;
        // Back-dates the plant by ten days and adds one watering for each of the nine days before
        // today, so it reads as grown.
        mine.addProperty("add_time", String.valueOf(now - 10 * day));
        for (int d = 1; d <= 9; d++) {
            JsonObject w = new JsonObject();
            w.addProperty("from", me);
            w.addProperty("to", me);
            w.addProperty("add_time", String.valueOf(now - d * day));
            Shopper.store().insert("water", w);
        }
        JsonObject address = new JsonObject();
        address.addProperty("userId", me);
        address.addProperty("name", "李华");
        address.addProperty("phone", "13900001111");
        address.addProperty("province", "上海市");
        address.addProperty("city", "上海市");
        address.addProperty("district", "徐汇区");
        address.addProperty("street", "漕溪北路1号");
        address.addProperty("is_default", "1");
        // A default address for the harvest form to load; its id must end up on the grass row.
        String addressId = Shopper.store().insert("address", address).get("id").getAsString();

        // otherId set to my own id opens my plant.
        Grass_Water_Activity grown = Robolectric.buildActivity(Grass_Water_Activity.class,
                new Intent().putExtra("otherId", me)).setup().get();
        Waits.until("the grown plant", () -> grown.findViewById(R.id.rlay_grass_succeed).isShown());
        grown.findViewById(R.id.rlay_grass_succeed).performClick();
        Grass_Buy_Activity buy = Activities.open(grown, Grass_Buy_Activity.class);
        // The harvest form loads my default address and shows the product being grown.
        Waits.until("my address", () -> "李华".equals(((TextView) buy.findViewById(R.id.address_name)).getText().toString()));
        assertEquals("水润保湿面霜", ((TextView) buy.findViewById(R.id.tv_item_product_title)).getText().toString());
        buy.findViewById(R.id.rlsy_submit).performClick();
        // Submitting marks the grass row applied and records the address id.
        Waits.until("the harvest", () -> "1".equals(mine.get("isApply").getAsString()));
        assertEquals(addressId, mine.get("addressId").getAsString());
    }

    /** The checks of the searches and the scan: an empty search (default hint / hot-word hint), an unreadable photo, an unknown code, the shelf's scan, a logged-out follow. */
    @Test
    public void searchAndScanChecks() throws Exception {
        // clickText equal to this default hint means an empty search does nothing and keeps no
        // history.
        Main_Search_Activity plain = Robolectric.buildActivity(Main_Search_Activity.class,
                new Intent().putExtra("clickText", "搜索你感兴趣的")).setup().get();
        Shopper.search(plain.findViewById(R.id.et_search_content), "");
        assertTrue(HistorySaveDao.queryHistory().isEmpty());
        // With a real hint, an empty search searches the hint and stores it in history.
        Main_Search_Activity hinted = Robolectric.buildActivity(Main_Search_Activity.class,
                new Intent().putExtra("clickText", "防晒")).setup().get();
        Shopper.search(hinted.findViewById(R.id.et_search_content), "");
        ViewPager tabs = hinted.findViewById(R.id.viewpager_search);
        Waits.until("the hint's results", () -> hinted.findViewById(R.id.ll_main_search).isShown()
                && Shopper.texts(Shopper.page(tabs), "轻透防晒乳").size() > 0);
        assertEquals("防晒", HistorySaveDao.queryHistory().get(0).getText());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        // A photo with no barcode makes the scan report it unreadable.
        Shopper.photo("face");
        Scan_Activity scan = Robolectric.buildActivity(Scan_Activity.class, new Intent().putExtra("selectType", "2")).setup().get();
        scan.findViewById(R.id.rl_right).performClick();
        Shopper.pickOnePhoto(scan);
        Waits.until("the unreadable photo", () -> "无法识别".equals(ShadowToast.getTextOfLatestToast()));
        // A code with neither a product nor a book entry shows the no-data panel.
        Result_Activity unknown = Robolectric.buildActivity(Result_Activity.class,
                new Intent().putExtra("scanCode", "1234567890128")).setup().get();
        Waits.until("no such product", () -> unknown.findViewById(R.id.ll_wushuju).isShown());
        // selectType "1" returns the scanned code as the result extra instead of opening a result
        // screen.
        Scan_Activity forShelf = Robolectric.buildActivity(Scan_Activity.class, new Intent().putExtra("selectType", "1")).setup().get();
        forShelf.onScanQRCodeSuccess("6900000000014");
        assertEquals("6900000000014", shadowOf(forShelf).getResultIntent().getStringExtra("result"));

        // Nobody is signed in here, so a follow opens Login_Activity.
        Shopper.user("油皮小王", "油性");
        Search_User_Activity users = Robolectric.buildActivity(Search_User_Activity.class, new Intent()).setup().get();
        Shopper.search(users.findViewById(R.id.et_search_content), "油皮");
        Waits.until("the users", () -> Shopper.texts(users.findViewById(R.id.rv_goodsList), "+关注").size() > 0);
        click(users.findViewById(R.id.rv_goodsList), "+关注");
        assertEquals(Login_Activity.class.getName(), Activities.await(users).getComponent().getClassName());
    }

    /** The product search of a heart: an empty search with the default hint searches nothing and keeps nothing. */
    @Test
    public void emptyProductSearch() throws Exception {
        Shopper.signIn("干性");
        Publish_Heart_Activity publish = Robolectric.buildActivity(Publish_Heart_Activity.class, new Intent()).setup().get();
        publish.findViewById(R.id.rl_add_goods).performClick();
        Publish_Goods_Search search = Shopper.openForResult(publish, Publish_Goods_Search.class);
        // An empty search under the default hint stores nothing in history.
        Shopper.search(search.findViewById(R.id.et_search_content), "");
        assertTrue(HistorySaveDao.queryHistory().isEmpty());
    }

    /** A product scanned into a new shelf entry is saved with the product's picture. */
    @Test
    public void scannedProductIsShelvedWithItsPicture() throws Exception {
        Shopper.signIn("干性");
        // An empty goods extra opens the form as a new entry.
        Insert_Use_Goods_Activity add = Robolectric.buildActivity(Insert_Use_Goods_Activity.class,
                new Intent().putExtra("goods", "")).setup().get();
        add.findViewById(R.id.iv_chanpinmingcheng).performClick();
        Scan_Activity scan = Shopper.openForResult(add, Scan_Activity.class);
        scan.onScanQRCodeSuccess("6900000000069");
        Shopper.giveBack(add, scan);
        Waits.until("the scanned product", () -> "无瑕持妆粉底液".equals(((EditText) add.findViewById(R.id.et_chanpinmingcheng)).getText().toString()));
        ((EditText) add.findViewById(R.id.et_guoqiriqi)).setText("2030-01-01");
        shadowOf(Looper.getMainLooper()).idle();
        add.findViewById(R.id.tv_baocun).performClick();
        Waits.until("the shelf", () -> !Shopper.store().all("own").isEmpty());
        // The saved row's image names a file the store holds.
        assertTrue(Shopper.store().hasFile(Shopper.store().all("own").get(0).get("image").getAsString()));
    }

    /** A shelf product search that finds nothing, after one that found rows, shows none of the old rows. */
    @Test
    public void shelfSearchWithoutResultsDropsTheOldRows() throws Exception {
        Shopper.signIn("干性");
        // selectType "2" makes this the product search.
        UseGoods_Search_GoodsAndBrandActivity products = Robolectric.buildActivity(UseGoods_Search_GoodsAndBrandActivity.class,
                new Intent().putExtra("selectType", "2")).setup().get();
        View rows = products.findViewById(R.id.rv_goodsList);
        Shopper.search(products.findViewById(R.id.et_search_content), "面霜");
        Waits.until("the products", () -> Shopper.texts(rows, "水润保湿面霜").size() > 0);
        Shopper.search(products.findViewById(R.id.et_search_content), "没有这种产品");
        Waits.until("no results", () -> products.findViewById(R.id.ll_nodatas).isShown());
        // The no-data panel shows and none of the previous rows remain.
        assertEquals(0, Shopper.texts(rows, "水润保湿面霜").size());
    }

    /** The checks of the shelf and the grass game: each missing shelf field, watering twice a day, a locked level, harvesting a plant not grown. */
    @Test
    public void shelfAndGrassChecks() throws Exception {
        String me = Shopper.signIn("干性");
        Insert_Use_Goods_Activity add = Robolectric.buildActivity(Insert_Use_Goods_Activity.class,
                new Intent().putExtra("goods", "")).setup().get();
        // Each press reports the first missing field in turn: brand, product, picture, expiry
        // date, opened date, shelf life.
        save(add, "请选择品牌");
        ((EditText) add.findViewById(R.id.et_pinpai)).setText("水润");
        save(add, "请选择产品");
        ((EditText) add.findViewById(R.id.et_chanpinmingcheng)).setText("水润保湿面霜");
        // Typing a product name gives no picture; only a product picked from the search brings
        // one.
        save(add, "请选择图片");
        shadowOf(Looper.getMainLooper()).idle();
        add.findViewById(R.id.et_chanpinmingcheng).performClick();
        UseGoods_Search_GoodsAndBrandActivity products = Activities.open(add, UseGoods_Search_GoodsAndBrandActivity.class);
        Waits.until("the products", () -> Shopper.texts(products.findViewById(R.id.rv_goodsList), "水润保湿面霜").size() > 0);
        click(products.findViewById(R.id.rv_goodsList), "水润保湿面霜");
        save(add, "请选择过期时间");
        ((EditText) add.findViewById(R.id.et_guoqiriqi)).setText("2030-01-01");
        shadowOf(Looper.getMainLooper()).idle();
        // Switching to opened adds the opened date as a required field.
        add.findViewById(R.id.iv_kaiguan).performClick();
        save(add, "请选择开封日期");
        ((EditText) add.findViewById(R.id.et_kaifengriqi)).setText("2025-01-01");
        save(add, "请填写保质期");
        // None of the refused saves stored a row.
        assertTrue(Shopper.store().all("own").isEmpty());

        JsonObject grass = new JsonObject();
        grass.addProperty("userId", me);
        grass.addProperty("level", 1);
        grass.addProperty("productId", "4");
        grass.addProperty("isApply", "0");
        // A level-1 plant of product 4, not harvested.
        Shopper.store().insert("grass", grass);
        Grass_Water_Activity water = Robolectric.buildActivity(Grass_Water_Activity.class, new Intent().putExtra("otherId", me)).setup().get();
        Waits.until("my plant", () -> "/100".equals(((TextView) water.findViewById(R.id.tv_tree_pow_max)).getText().toString()));
        water.findViewById(R.id.rlay_watering).performClick();
        Waits.until("the watering", () -> "浇水成功".equals(ShadowToast.getTextOfLatestToast()));
        // A second watering on the same day is refused.
        water.findViewById(R.id.rlay_watering).performClick();
        Waits.until("the second watering", () -> "今天已经浇过水了".equals(ShadowToast.getTextOfLatestToast()));

        Grass_Main_Activity main = Robolectric.buildActivity(Grass_Main_Activity.class, new Intent()).setup().get();
        Waits.until("level 1 growing", () -> Shopper.texts(main.findViewById(R.id.tv_level_1), "轻透防晒乳").size() > 0);
        // Level 2's lock refuses while level 1 is still growing.
        main.findViewById(R.id.im_lock_2).performClick();
        assertEquals("请先完成当前培养！", ShadowToast.getTextOfLatestToast());

        // Harvest form without an address on file.
        Grass_Buy_Activity noAddress = Robolectric.buildActivity(Grass_Buy_Activity.class, new Intent().putExtra("productid", "4")
                .putExtra("current_level", "1").putExtra("name", "轻透防晒乳")).setup().get();
        noAddress.findViewById(R.id.rlsy_submit).performClick();
        assertEquals("请去我的地址添加一条地址信息", ShadowToast.getTextOfLatestToast());

        JsonObject address = new JsonObject();
        address.addProperty("userId", me);
        address.addProperty("name", "李华");
        address.addProperty("is_default", "1");
        Shopper.store().insert("address", address);
        // With an address, the server refuses because the plant is not grown.
        Grass_Buy_Activity buy = Robolectric.buildActivity(Grass_Buy_Activity.class, new Intent().putExtra("productid", "4")
                .putExtra("current_level", "1").putExtra("name", "轻透防晒乳")).setup().get();
        Waits.until("my address", () -> "李华".equals(((TextView) buy.findViewById(R.id.address_name)).getText().toString()));
        buy.findViewById(R.id.rlsy_submit).performClick();
        Waits.until("the refusal", () -> "小草还没有长成，继续加油".equals(ShadowToast.getTextOfLatestToast()));
        // The refusal leaves the grass row unapplied.
        assertEquals("0", grass.get("isApply").getAsString());
    }

    /** Presses 保存 on the shelf form (after the looper ran, as ButterKnife wants) and checks its refusal. */
    private static void save(Insert_Use_Goods_Activity form, String refusal) {
        // Runs the looper first because ButterKnife drops a click that comes too soon after the
        // previous one.
        shadowOf(Looper.getMainLooper()).idle();
        form.findViewById(R.id.tv_baocun).performClick();
        assertEquals(refusal, ShadowToast.getTextOfLatestToast());
    }
}
