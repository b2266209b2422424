package com.jalmeto.weijuchuangxiang.activity_article;

import android.app.Activity;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowDialog;
import com.jalmeto.weijuchuangxiang.greendao.ArticleSaveDao;
import com.jalmeto.weijuchuangxiang.greendao.Article;
import com.jalmeto.weijuchuangxiang.bean.ImageBean;
import android.text.TextUtils;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.view.View;
import android.os.Environment;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.dmcbig.mediapicker.PickerActivity;
import com.dmcbig.mediapicker.entity.Media;
import com.even.mricheditor.RichEditorCallback;
import com.google.gson.JsonObject;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.google.gson.JsonParser;
import com.jalmeto.weijuchuangxiang.R;
import com.jalmeto.weijuchuangxiang.Waits;
import com.jalmeto.weijuchuangxiang.application.UserSingle;
import com.jalmeto.weijuchuangxiang.greendao.User;
import com.jalmeto.weijuchuangxiang.greendao.UserSaveDao;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

import stubserver.J;
import stubserver.StandInServer;
import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Small shared steps of the article and trial job tests: users, seeded articles, finding views. */
public final class ArticleTestKit {

    private ArticleTestKit() {
    }

    public static Store store() {
        return StandInServer.get().store();
    }

    /** A user the server knows (as registration leaves one), not signed in on this device. */
    public static String newUser(String phone, String nickname) {
        JsonObject u = store().insert("user", J.obj("phone", phone, "password", "pw123456", "nickname", nickname,
                "image", "", "cover", "", "sex", "", "birthday", "", "email", "", "skinType", "", "tag", "",
                "pri", 0, "inviteCode", "YF" + phone.substring(5)));
        return J.s(u, "id");
    }

    /** A new user signed in the way Login_By_PassWord leaves the app: session id, stored account, profile. */
    public static String signIn(String phone, String nickname) throws Exception {
        String id = newUser(phone, nickname);
        UserSingle.getInstance(null).setUserId(id);
        User user = new User();
        user.setUserId(id);
        user.setUserName(phone);
        user.setPassWord("pw123456");
        user.setAccountStatus(User.ACCOUNT_USE);
        user.setAccentType(User.ACCOUNT_REGIEST);
        UserSaveDao.insertUser(user);
        UserSingle.getInstance(null).getUserInfo(null, null, id);
        Waits.until("profile of " + nickname, () -> nickname.equals(UserSingle.getInstance(null).getNickname()));
        return id;
    }

    public static void signOut() {
        UserSingle.getInstance(null).clearUserInfo();
    }

    /** A native (block) article by authorId, stored as the legacy editor's publish stores one. */
    public static String nativeArticle(String authorId, String title, String text, String productId) {
        JsonArray blocks = new JsonArray();
        blocks.add(J.obj("content", text, "image", "", "productId", ""));
        if (productId != null) {
            blocks.add(J.obj("content", "", "image", "", "productId", productId));
        }
        JsonObject a = J.obj("userId", authorId, "title", title, "description", text, "image", "seed/product_2.png",
                "is_rich", "0", "cateId", "3", "is_gif", "0", "video", "", "view_times", 0, "share", 0);
        a.add("content", blocks);
        a.add("imageList", new JsonArray());
        a.add("tags", new JsonArray());
        a.add("newTags", new JsonArray());
        JsonArray products = new JsonArray();
        if (productId != null) {
            products.add(productId);
        }
        a.add("products", products);
        return J.s(store().insert("article", a), "id");
    }

    /** A rich (HTML) article by authorId with the given products. */
    public static String richArticle(String authorId, String title, String html, String... productIds) {
        JsonObject a = J.obj("userId", authorId, "title", title, "description", title, "image", "seed/product_3.png",
                "content", html, "is_rich", "1", "cateId", "3", "is_gif", "0", "video", "", "view_times", 0, "share", 0);
        a.add("imageList", new JsonArray());
        a.add("tags", new JsonArray());
        a.add("newTags", new JsonArray());
        JsonArray products = new JsonArray();
        for (String p : productIds) {
            products.add(p);
        }
        a.add("products", products);
        return J.s(store().insert("article", a), "id");
    }

    /** Puts a WeChat app on the device, so the share stand-in offers sharing. */
    public static void installWeChat() {
        PackageInfo p = new PackageInfo();
        p.packageName = "com.tencent.mm";
        p.applicationInfo = new ApplicationInfo();
        p.applicationInfo.packageName = p.packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(p);
    }

    /** The first view under root whose text contains the given text, or null. */
    public static TextView findText(View root, String text) {
        if (root instanceof TextView && root.isShown() && ((TextView) root).getText().toString().contains(text)) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                TextView t = findText(g.getChildAt(i), text);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    /** All shown views under root with that id. */
    public static List<View> findAll(View root, int id) {
        List<View> out = new ArrayList<>();
        collect(root, id, out);
        return out;
    }

    private static void collect(View v, int id, List<View> out) {
        if (v.getId() == id && v.isShown()) {
            out.add(v);
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), id, out);
            }
        }
    }

    public static View root(Activity a) {
        return a.getWindow().getDecorView();
    }

    /** Waits until a view with the text is shown in the activity, and returns it. */
    public static TextView waitText(Activity a, String text) throws Exception {
        Waits.until("\"" + text + "\" on " + a.getClass().getSimpleName(), () -> findText(root(a), text) != null);
        return findText(root(a), text);
    }

    /** Taps the view: the click goes to it or to the nearest parent that listens for clicks. */
    public static void tap(View v) {
        View target = v;
        while (!target.hasOnClickListeners() && target.getParent() instanceof View) {
            target = (View) target.getParent();
        }
        target.performClick();
    }

    /** Waits for the activity to start another one, checks its class, and returns the intent. */
    public static Intent nextStarted(Activity from, Class<?> expected) throws Exception {
        Waits.until(expected.getSimpleName() + " started", () -> shadowOf(from).peekNextStartedActivity() != null);
        Intent i = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), i.getComponent().getClassName());
        return i;
    }

    /**
     * After a rich editor's publish: waits until the server holds the item, checks that it was
     * published once, and returns the app's opening of it.
     */
    public static Intent published(Activity editor, Class<?> screen, Callable<Integer> storedCount) throws Exception {
        Waits.until("published", () -> storedCount.call() > 0);
        long settle = System.currentTimeMillis() + 1000;
        Waits.until("publishing settled", () -> System.currentTimeMillis() > settle);
        assertEquals(1, (int) storedCount.call());
        return nextStarted(editor, screen);
    }

    /** Builds and shows the activity the intent names. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T open(Intent i) throws Exception {
        Class<T> cls = (Class<T>) Class.forName(i.getComponent().getClassName());
        return Robolectric.buildActivity(cls, i).setup().get();
    }

    /** Writes a real PNG of w x h pixels under external storage (where the media picker looks). */
    public static File pictureFile(String name, int w, int h) throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), "DCIM");
        dir.mkdirs();
        File f = new File(dir, name);
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        ImageIO.write(img, "png", f);
        return f;
    }

    /**
     * Picks the given files in the media picker the screen opened (tapping them in its grid and
     * then the done button), and hands the picker's result back to the screen.
     */
    public static void pickMedia(Activity screen, File... files) throws Exception {
        Intent toPicker = nextStarted(screen, PickerActivity.class);
        PickerActivity picker = open(toPicker);
        GridView grid = null;
        for (View v : allViews(root(picker))) {
            if (v instanceof GridView) {
                grid = (GridView) v;
            }
        }
        for (File f : files) {
            for (int i = 0; i < grid.getCount(); i++) {
                if (((Media) grid.getItemAtPosition(i)).path.equals(f.getPath())) {
                    grid.performItemClick(null, i, i);
                }
            }
        }
        findText(root(picker), "完成").performClick();
        shadowOf(screen).receiveResult(toPicker, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /** Picks the file in the image picker (single mode) the screen opened, and hands its result back. */
    public static void pickImage(Activity screen, File file) throws Exception {
        Intent toPicker = nextStarted(screen, ImageGridActivity.class);
        returnResult(screen, toPicker, chooseImage(toPicker, file));
    }

    /** Opens the image picker (single mode) and picks the file in it; gives the finished picker. */
    public static ImageGridActivity chooseImage(Intent toPicker, File file) throws Exception {
        ImageGridActivity picker = open(toPicker);
        GridView grid = null;
        for (View v : allViews(root(picker))) {
            if (v instanceof GridView) {
                grid = (GridView) v;
            }
        }
        for (int i = 0; i < grid.getCount(); i++) {
            if (((ImageItem) grid.getItemAtPosition(i)).path.equals(file.getPath())) {
                grid.performItemClick(null, i, i);
            }
        }
        return picker;
    }

    /** Hands the result a started screen set when it finished back to the screen that started it. */
    public static void returnResult(Activity screen, Intent started, Activity done) {
        shadowOf(screen).receiveResult(started, shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
    }

    private static List<View> allViews(View root) {
        List<View> out = new ArrayList<>();
        out.add(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                out.addAll(allViews(((ViewGroup) root).getChildAt(i)));
            }
        }
        return out;
    }

    /**
     * Plays the part of the rich editor page (assets/richEditor.html) in a WebView that runs no
     * script here: it applies the insertHtml / insertImageUrl calls the app sends, takes what the
     * user types, and answers refreshHtml through the page's "MRichEditor" interface.
     */
    public static final class EditorPage {
        private final WebView view;
        private final StringBuilder html = new StringBuilder();
        private String seen;

        public EditorPage(WebView view) {
            this.view = view;
            seen = shadowOf(view).getLastLoadedUrl();
        }

        /** Applies the app's latest call to the page, if it is a new one. */
        public void sync() {
            String url = shadowOf(view).getLastLoadedUrl();
            if (url == null || url.equals(seen)) {
                return;
            }
            seen = url;
            if (url.startsWith("javascript:insertHtml(")) {
                html.append(arg(url));
            } else if (url.startsWith("javascript:insertImageUrl(")) {
                html.append("<img src=\"").append(arg(url)).append("\"><br>");
            }
        }

        /** Answers the app's refreshHtml call (after its publish or back button) with the page's HTML. */
        public void answer() {
            sync();
            assertEquals("javascript:refreshHtml()", shadowOf(view).getLastLoadedUrl());
            ((RichEditorCallback) shadowOf(view).getJavascriptInterface("MRichEditor")).returnHtml(html.toString());
        }

        public void type(String text) {
            sync();
            html.append(text);
        }

        public String html() {
            sync();
            return html.toString();
        }

        private static String arg(String url) {
            String lit = url.substring(url.indexOf('(') + 1, url.lastIndexOf(')'));
            return JsonParser.parseString(lit).getAsString();
        }
    }

    /** The old editors' steps: the title screen, then the first text block's screen. */
    public static void writeInLegacyEditor(Activity editor, String title, String text) throws Exception {
        editor.findViewById(R.id.et_wenzhang_edit_title).performClick();
        Intent toTitle = nextStarted(editor, Article_Edit_Title.class);
        Article_Edit_Title titleScreen = open(toTitle);
        ((EditText) titleScreen.findViewById(R.id.et_wenzhang_title_edit)).setText(title);
        titleScreen.findViewById(R.id.tv_wenzhang_title_edit_final).performClick();
        returnResult(editor, toTitle, titleScreen);

        Waits.until("text block", () -> !findAll(root(editor), R.id.et_wenzhang_edit_content).isEmpty());
        findAll(root(editor), R.id.et_wenzhang_edit_content).get(0).performClick();
        Intent toText = nextStarted(editor, Article_Edit_Content.class);
        Article_Edit_Content textScreen = open(toText);
        ((EditText) textScreen.findViewById(R.id.et_wenzhang_content_edit)).setText(text);
        textScreen.findViewById(R.id.tv_wenzhang_content_edit_final).performClick();
        returnResult(editor, toText, textScreen);
    }

    /**
     * In an old editor: a cover, a title, a text block and a block image, both uploaded, then kept
     * as a draft on the way out. Gives the saved draft.
     */
    public static Article saveLegacyDraft(Activity editor, String me, String title, String files) throws Exception {
        editor.findViewById(R.id.tv_wenzhang_edit_choose_fengmian).performClick();
        pickImage(editor, pictureFile(files + "_cover.png", 64, 48));
        writeInLegacyEditor(editor, title, "先存一下");
        findAll(root(editor), R.id.iv_wenzhang_edit_img).get(0).performClick();
        pickImage(editor, pictureFile(files + "_pic.png", 40, 30));
        Waits.until("the uploads", () -> {
            List<ImageBean> images = ReflectionHelpers.getField(editor, "need_update_images");
            return images.size() == 2 && !TextUtils.isEmpty(images.get(0).getDesName()) && !TextUtils.isEmpty(images.get(1).getDesName());
        });
        editor.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.rb_edit_choose_true).performClick();
        return ArticleSaveDao.queryListFromUserId(me).get(0);
    }
}
