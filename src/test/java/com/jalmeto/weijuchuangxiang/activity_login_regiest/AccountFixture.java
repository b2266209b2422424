package com.jalmeto.weijuchuangxiang.activity_login_regiest;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.jalmeto.weijuchuangxiang.LaunchActivity;
import com.jalmeto.weijuchuangxiang.R;
import com.jalmeto.weijuchuangxiang.Waits;
import com.jalmeto.weijuchuangxiang.application.UserSingle;
import com.jalmeto.weijuchuangxiang.bean.FreshUserInfo;
import com.jalmeto.weijuchuangxiang.greendao.User;
import com.jalmeto.weijuchuangxiang.greendao.UserSaveDao;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import stubserver.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Small helpers of the account tests: server users, a signed-in session, typing and clicking. */
public final class AccountFixture {

    private static final List<ActivityController<?>> OPENED = new ArrayList<>();
    private static final AtomicInteger SEQ = new AtomicInteger((int) (System.nanoTime() % 1000000));

    private AccountFixture() {
    }

    /** A phone number no earlier test used (the server lives as long as the test JVM). */
    public static String newPhone() {
        return newPhone("139");
    }

    public static String newPhone(String prefix) {
        return String.format("%s%08d", prefix, SEQ.incrementAndGet() % 100000000);
    }

    /** Registers a user on the server through its own SMS-code and register endpoints. */
    public static String serverUser(String phone, String password) throws Exception {
        post("/api/checkCode/send", "phone", phone);
        String code = StandInServer.get().checkCode(phone);
        JsonObject answer = post("/api/reg/does.html", "phone", phone, "checkCode", code, "password", password);
        assertEquals(answer.toString(), "success", answer.get("status").getAsString());
        return answer.get("userId").getAsString();
    }

    /** The server's record of the user. */
    public static JsonObject serverUserRow(String userId) {
        return StandInServer.get().store().get("user", userId);
    }

    /**
     * A signed-in session the way the app's password log-in makes it: the user id in UserSingle,
     * the account row (with its password) in greenDAO, and the profile loaded from the server.
     */
    public static void signIn(String userId, String phone, String password) throws Exception {
        UserSingle.getInstance(null).setUserId(userId);
        User user = new User();
        user.setUserId(userId);
        user.setUserName(phone);
        user.setPassWord(password);
        user.setAccountStatus(User.ACCOUNT_USE);
        user.setAccentType(User.ACCOUNT_REGIEST);
        UserSaveDao.insertUser(user);
        UserSingle.getInstance(null).getUserInfo(AccountFixture.class.getName(), FreshUserInfo.NORMAL, userId);
        Waits.until("profile of " + userId, () -> UserSingle.getInstance(null).getNickname() != null);
    }

    /** The log-in screen as LaunchActivity opens it when no account is stored. */
    public static FragmentActivity loginFromLaunch() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Login_Activity.class);
        intent.putExtra("fromActivity", LaunchActivity.class.getName());
        intent.putExtra("operaType", FreshUserInfo.LAUNCH);
        return open(Login_Activity.class, intent);
    }

    /** Builds a screen from the intent the app sent and lets it lay out its pages. */
    public static <T extends Activity> T open(Class<T> cls, Intent intent) throws Exception {
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        OPENED.add(controller);
        Waits.until("layout of " + cls.getSimpleName(), () -> true);
        return controller.get();
    }

    /** Destroys the screens the test opened, so none of them stays on the EventBus. */
    public static void closeAll() {
        for (ActivityController<?> controller : OPENED) {
            controller.pause().stop().destroy();
        }
        OPENED.clear();
    }

    /** The fragment of that class shown by the activity (e.g. one tab of a pager). */
    public static <F extends Fragment> F fragment(FragmentActivity activity, Class<F> cls) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) {
                return cls.cast(f);
            }
        }
        throw new AssertionError("no " + cls.getSimpleName() + " in " + activity);
    }

    public static void type(View root, int id, String text) {
        ((TextView) root.findViewById(id)).setText(text);
    }

    public static void type(Activity activity, int id, String text) {
        type(activity.getWindow().getDecorView(), id, text);
    }

    /** A tap, then the main looper runs what the tap posted (e.g. ButterKnife's re-enabling). */
    public static void click(View root, int id) {
        root.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void click(Activity activity, int id) {
        click(activity.getWindow().getDecorView(), id);
    }

    public static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    public static String text(View root, int id) {
        return text(root.findViewById(id));
    }

    public static String text(Activity activity, int id) {
        return text(activity.findViewById(id));
    }

    /** Picks the yes/no choice of the confirm dialog on screen. */
    public static void confirm(boolean yes) {
        ShadowDialog.getLatestDialog().findViewById(yes ? R.id.rb_edit_choose_true : R.id.rb_edit_choose_false).performClick();
    }

    /** Waits until a step-by-step screen shows that step label, e.g. "(2/3)". */
    public static void step(Activity activity, String label) throws Exception {
        Waits.until("step " + label, () -> label.equals(text(activity, R.id.tv_current_step)));
    }

    /** Waits for the next activity the screen starts and returns its intent. */
    public static Intent nextStarted(Activity activity) throws Exception {
        AtomicReference<Intent> next = new AtomicReference<>();
        Waits.until("a screen started by " + activity.getClass().getSimpleName(),
                () -> next.updateAndGet(i -> i != null ? i : shadowOf(activity).getNextStartedActivity()) != null);
        return next.get();
    }

    /** Waits until the latest toast shows that text. */
    public static void toast(String text) throws Exception {
        Waits.until("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static JsonObject post(String path, String... pairs) throws Exception {
        Map<String, String> params = new HashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            params.put(pairs[i], pairs[i + 1]);
        }
        params.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        params.put("signature", StandInServer.sign(params));
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            form.add(e.getKey(), e.getValue());
        }
        Request request = new Request.Builder().url(StandInServer.get().baseUrl() + path).post(form.build()).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return new com.google.gson.JsonParser().parse(response.body().string()).getAsJsonObject();
        }
    }
}
