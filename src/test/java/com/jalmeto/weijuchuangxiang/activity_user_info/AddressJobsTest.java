/*
 * Drives the shipping-address screens under Robolectric and checks both what they show and the
 * address records kept in Session's store. Each test starts from Session.fresh, signs an account
 * in and builds Address_Management. The first test adds, edits and deletes one address through
 * Write_Address_Activity, waiting wherever a save reaches the screen or the store later. The
 * second seeds a record straight into the store and opens the list in picker mode, where a tap
 * hands the address back as the activity result instead of opening the form. pickArea drives the
 * wheel panel, and mine reads the signed-in user's records.
 */
package com.jalmeto.weijuchuangxiang.activity_user_info;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.jalmeto.weijuchuangxiang.R;
import com.jalmeto.weijuchuangxiang.Waits;
import com.jalmeto.weijuchuangxiang.activity_app_aapp.Address_Management;
import com.jalmeto.weijuchuangxiang.activity_goods_trial.Write_Address_Activity;
import com.jalmeto.weijuchuangxiang.bean.AddressBen;
import com.jalmeto.weijuchuangxiang.ui_address_picker.wheelview.MyWheelView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Shipping addresses, managed from the Me tab and picked for the grass game. */
@RunWith(RobolectricTestRunner.class)
public class AddressJobsTest {

    @Before
    public void setUp() throws Exception {
        // Resets Session before every test, so records and sign-in from one test don't carry into
        // the next.
        Session.fresh();
    }

    @Test
    public void manageShippingAddresses() throws Exception {
        JsonObject me = Session.signIn("收件人");
        Address_Management addresses = Robolectric.buildActivity(Address_Management.class).setup().get();

        // add: name, phone, the province/city/district wheel, street, default
        addresses.findViewById(R.id.rlay_add).performClick();
        Write_Address_Activity form = Session.next(addresses, Write_Address_Activity.class);
        ((EditText) form.findViewById(R.id.et_recipients)).setText("王小美");
        ((EditText) form.findViewById(R.id.et_number)).setText("13812345678");
        // Rows 3, 0 and 1 of the province, city and district wheels are expected to give the area
        // asserted on the next line, so changing the wheel data means changing both.
        pickArea(form, 3, 0, 1);
        assertEquals("广东省 广州市 海珠区", ((TextView) form.findViewById(R.id.tv_address)).getText().toString());
        ((EditText) form.findViewById(R.id.et_address)).setText("新港中路1号");
        ((CheckBox) form.findViewById(R.id.cb_moren)).setChecked(true);
        form.findViewById(R.id.tv_submit).performClick();
        // Saving is asynchronous, so the toast, the list and the store are checked only once the
        // form has begun finishing.
        Waits.until("the address saved", form::isFinishing);
        assertEquals("地址已保存", Session.toast());
        Session.shown(addresses, "王小美");
        // The list row joins province, city, district and street without spaces, unlike the form's
        // area field.
        Session.shown(addresses, "广东省广州市海珠区新港中路1号");
        // This user has just one address here, so the first record is the one just saved, and
        // is_default is "1" because the default box was ticked.
        JsonObject saved = mine(me).get(0);
        assertEquals("1", Session.field(saved, "is_default"));

        // edit: the row opens the form filled in; the street is changed
        Session.up(Session.findText(addresses, "王小美"), R.id.lay_address_item).performClick();
        // Tapping a row opens the same form activity, prefilled, which the phone check confirms.
        Write_Address_Activity edit = Session.next(addresses, Write_Address_Activity.class);
        assertEquals("13812345678", ((EditText) edit.findViewById(R.id.et_number)).getText().toString());
        ((EditText) edit.findViewById(R.id.et_address)).setText("新港中路2号");
        ((CheckBox) edit.findViewById(R.id.cb_moren)).setChecked(false);
        edit.findViewById(R.id.tv_submit).performClick();
        Waits.until("the address edited", edit::isFinishing);
        assertNull(shadowOf(edit).getNextStartedActivity()); // no latest-address offer over the edit form
        Session.shown(addresses, "广东省广州市海珠区新港中路2号");
        // The street is read through Session.field on the same saved JsonObject, and it is
        // expected to show the edited value.
        assertEquals("新港中路2号", Session.field(saved, "street"));

        // delete: long press shows the row's menu, then confirm
        View row = (View) Session.up(Session.findText(addresses, "王小美"), R.id.lay_address_item).getParent();
        Session.longPress(row);
        // The row menu is a PopupWindow, found as the application's most recent one.
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        Session.findText(menu.getContentView(), "删除").performClick();
        // Confirms in the dialog that the delete item brings up.
        Session.dialog().findViewById(R.id.rb_edit_choose_true).performClick();
        // Both the store and the list are polled, since the deletion reaches them asynchronously.
        Waits.until("the address deleted", () -> mine(me).isEmpty());
        Waits.until("the row gone", () -> Session.findText(addresses, "王小美") == null);
    }

    /** The grass game's claim screen opens the list as a picker; a tap returns that address. */
    @Test
    public void pickAnAddressForTheGrassGame() throws Exception {
        JsonObject me = Session.signIn("领奖人");
        JsonObject home = new JsonObject();
        // Key and value pairs build the record a user would otherwise save through the form, owned
        // by the signed-in account and marked default.
        for (String[] kv : new String[][]{{"userId", Session.id(me)}, {"name", "李四"}, {"phone", "13912345678"},
                {"province", "上海市"}, {"city", "上海市"}, {"district", "徐汇区"}, {"street", "漕溪北路8号"}, {"is_default", "1"}}) {
            home.addProperty(kv[0], kv[1]);
        }
        Session.store().insert("address", home);

        // The TYPE_XIAOCAO type extra opens the list in picker mode, which hides the add row.
        Intent fromGrassBuy = new Intent().putExtra("type", Address_Management.TYPE_XIAOCAO);
        Address_Management picker = Robolectric.buildActivity(Address_Management.class, fromGrassBuy).setup().get();
        assertEquals(View.GONE, picker.findViewById(R.id.rlay_add).getVisibility());
        Session.up(Session.shown(picker, "李四"), R.id.lay_address_item).performClick();
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        // The result intent carries the chosen address as a Serializable AddressBen.DataBean under
        // "address".
        AddressBen.DataBean picked = (AddressBen.DataBean) shadowOf(picker).getResultIntent().getSerializableExtra("address");
        // Its id matches the inserted record's id as read back through Session.id.
        assertEquals(Session.id(home), picked.getId());
        assertEquals("漕溪北路8号", picked.getStreet());
        // Picking finishes the list without starting any other screen.
        assertNull(shadowOf(picker).getNextStartedActivity());
    }

    /** Turns the area wheels to the given rows and confirms, as a user does in the panel. */
    static void pickArea(Write_Address_Activity form, int province, int city, int district) {
        // Tapping the area field opens the wheel panel as a PopupWindow, fetched as the
        // application's latest one.
        form.findViewById(R.id.tv_address).performClick();
        View panel = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((MyWheelView) panel.findViewById(R.id.province_wheel)).setCurrentItem(province);
        ((MyWheelView) panel.findViewById(R.id.city_wheel)).setCurrentItem(city);
        ((MyWheelView) panel.findViewById(R.id.district_wheel)).setCurrentItem(district);
        panel.findViewById(R.id.address_wheel_confirm).performClick();
    }

    private static List<JsonObject> mine(JsonObject me) {
        // Keeps only the address records whose userId equals the account's id, so an empty list
        // means the user has none left.
        return Session.store().where("address", a -> Session.id(me).equals(Session.field(a, "userId")));
    }
}
