/*
 * Tests the address list and the add or edit form under Robolectric, using the stub server, looper
 * helpers and login helper its base class gives. addressList opens the list through its static
 * start method and waits until either rows or the empty view appear; row then reads laid-out
 * children by index. The tests check that only one address is the default, that edits and deletes
 * reach the server's store, that the form refuses incomplete input, and that the three-wheel area
 * picker fills the area field and reports null for levels a province does not have.
 */
package com.jalsator.market.ui.address;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalsator.market.Issue8Base;
import com.jalsator.market.R;
import com.jalsator.market.bean.Province;
import com.jalsator.market.ui.address.wheel.WheelView;
import com.jalsator.market.ui.main.MainActivity;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import shopstub.ShopStore;

/**
 * The tall screen qualifier gives the list room to lay out every row the tests read by child
 * index.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h900dp")
public class AddressListActivityTest extends Issue8Base {

    /** The address list as the personal information screen opens it (to manage), once loaded. */
    private AddressListActivity addressList() throws Exception {
        // The list is started from a main screen, and the empty string passed to start is how the
        // personal information screen opens it to manage addresses.
        MainActivity main = open(MainActivity.class, new Intent());
        AddressListActivity.start(main, "");
        AddressListActivity list = next(main, AddressListActivity.class);
        RecyclerView rows = list.findViewById(R.id.rv);
        // Loading is done once either a row has been laid out or the empty view is visible.
        idleUntil(() -> rows.getChildCount() > 0 || list.findViewById(R.id.rlNodata).getVisibility() == View.VISIBLE);
        return list;
    }

    private static View row(AddressListActivity list, int i) {
        // getChildAt counts only laid-out children, so the index matches the list position only
        // while all rows fit on the screen.
        return ((RecyclerView) list.findViewById(R.id.rv)).getChildAt(i);
    }

    private static void type(android.app.Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    @Test
    public void listSetsTheDefaultEditsAndDeletes() throws Exception {
        // Adds a second address for user 1 with state "0" and empty city and district fields, so
        // the list shows two rows.
        ShopStore.Address other = new ShopStore.Address();
        other.user_id = 1;
        other.user_addr_id = "2";
        other.receipt_man = "王三";
        other.receipt_tel = "13900000003";
        other.province_id = "440000";
        other.province_name = "广东省";
        other.city_id = other.district_id = other.city_name = other.district_name = "";
        other.receipt_addr = "天河路 1 号";
        other.state = "0";
        server.store.addresses.add(other);
        AddressListActivity list = addressList();
        CheckBox first = row(list, 0).findViewById(R.id.ck_addressList1);
        assertEquals("已设默认", first.getText().toString());
        // The checkbox of the current default is disabled, so it cannot be unset by tapping it
        // again.
        assertFalse(first.isEnabled());
        // tapping a row only picks it for an order
        row(list, 1).performClick();
        assertFalse(list.isFinishing());

        // Making the second address the default must clear the first one, both in the list and in
        // the store, so there is only one default.
        row(list, 1).findViewById(R.id.ck_addressList1).performClick();
        idleUntil(() -> "已设默认".equals(((CheckBox) row(list, 1).findViewById(R.id.ck_addressList1)).getText().toString()));
        assertEquals("设为默认", ((CheckBox) row(list, 0).findViewById(R.id.ck_addressList1)).getText().toString());
        assertEquals("0", server.store.addresses.get(0).state);

        row(list, 1).findViewById(R.id.rl_addressListEdit).performClick();
        // The edit form opens filled from the tapped row.
        ManagerAddressActivity edit = next(list, ManagerAddressActivity.class);
        assertEquals("王三", ((TextView) edit.findViewById(R.id.et_ManagerAddressName)).getText().toString());
        type(edit, R.id.et_ManagerAddressDetail, "天河路 8 号");
        edit.findViewById(R.id.btn_ManagerAddress).performClick();
        idleUntil(edit::isFinishing);
        assertEquals("天河路 8 号", other.receipt_addr);
        // Editing keeps the default state the address had.
        assertEquals("1", other.state);

        // left is the number of addresses expected after each delete: 1, then 0.
        for (int left = 1; left >= 0; left--) {
            // The latest dialog is saved first so the check below can prove the delete tap opened
            // a new one.
            Dialog before = ShadowDialog.getLatestDialog();
            row(list, 0).findViewById(R.id.rl_addressListDelete).performClick();
            Dialog ask = ShadowDialog.getLatestDialog();
            assertTrue(ask != before);
            assertEquals("确定删除该地址吗？", ((TextView) ask.findViewById(R.id.tvMessage)).getText().toString());
            ask.findViewById(R.id.tvBtnRight).performClick();
            // The loop variable is copied into a final local because the lambda needs an
            // effectively final value.
            int n = left;
            idleUntil(() -> ((RecyclerView) list.findViewById(R.id.rv)).getChildCount() == n);
            assertEquals(n, server.store.addresses.size());
            assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        }
        idleUntil(() -> list.findViewById(R.id.rlNodata).getVisibility() == View.VISIBLE);
    }

    @Test
    public void addingNeedsNameTelDetailAndAnAreaFromTheWheels() throws Exception {
        // Logs in as the second user, who has no addresses, so the list opens on its empty view.
        login(server.store.users.get(1));
        AddressListActivity list = addressList();
        assertEquals(View.VISIBLE, list.findViewById(R.id.rlNodata).getVisibility());
        list.findViewById(R.id.btn_addressListAdd).performClick();
        ManagerAddressActivity add = next(list, ManagerAddressActivity.class);
        type(add, R.id.et_ManagerAddressName, "李二");
        type(add, R.id.et_ManagerAddressTele, "13800000002");
        type(add, R.id.et_ManagerAddressDetail, "深南大道 9 号");
        add.findViewById(R.id.btn_ManagerAddress).performClick();
        // Name, phone and detail alone are refused; an area must also be picked.
        assertEquals("请输入完整的地址", ShadowToast.getTextOfLatestToast());

        add.findViewById(R.id.et_ManagerAddressAdress).performClick();
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof CityPickerDialog);
        Dialog picker = ShadowDialog.getLatestDialog();
        int[] wheels = {R.id.provinceWheel, R.id.citiesWheel, R.id.districtWheel};
        for (int id : wheels) {
            // the next wheel is filled 50 ms after this one turns
            ((WheelView) picker.findViewById(id)).setCurrentItem(1, false);
            // Advancing the clock 100 ms runs the delayed fill, so the next wheel has items before
            // it is set.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        picker.findViewById(R.id.tvFinish).performClick();
        // Index 1 on each of the three wheels gives this province, city and district.
        assertEquals("广东省 深圳市 福田区", ((TextView) add.findViewById(R.id.et_ManagerAddressAdress)).getText().toString());
        add.findViewById(R.id.btn_ManagerAddress).performClick();
        idleUntil(add::isFinishing);
        ShopStore.Address made = server.store.addresses.get(1);
        assertEquals(2, made.user_id);
        // The three area ids, name, detail and state "1" are joined into one string to compare
        // them at once; state "1" makes the first address the default.
        assertEquals("440000/440300/440304 李二 深南大道 9 号 1", made.province_id + "/" + made.city_id + "/" + made.district_id
                + " " + made.receipt_man + " " + made.receipt_addr + " " + made.state);
    }

    @Test
    public void theFormWithoutActionOrAddressAndAFirstProvinceWithoutCities() throws Exception {
        // A plain activity hosts the launches, since these cases only need something to start
        // from.
        Activity host = open(Activity.class, null);
        // With no action, tapping save neither saves nor closes the form.
        ManagerAddressActivity.launchWithIntent(host, null); // no action: saving does nothing
        ManagerAddressActivity none = next(host, ManagerAddressActivity.class);
        none.findViewById(R.id.btn_ManagerAddress).performClick();
        assertFalse(none.isFinishing());
        // Modify mode without an address leaves the fields empty, so saving is refused as
        // incomplete.
        ManagerAddressActivity.launch(host, "编辑地址", ManagerAddressActivity.ACTION_MODIFY); // no address to fill in
        ManagerAddressActivity edit = next(host, ManagerAddressActivity.class);
        edit.findViewById(R.id.btn_ManagerAddress).performClick();
        assertEquals("请输入完整的地址", ShadowToast.getTextOfLatestToast());

        // A single province with an empty childAreas list, so the city and district wheels have
        // nothing to show.
        List<Province> areas = new Gson().fromJson("[{\"id\":\"810000\",\"name\":\"香港特别行政区\",\"childAreas\":[]}]",
                new TypeToken<List<Province>>() { }.getType());
        Object[] picked = new Object[3];
        // The listener stores the three picked values in the array so they can be compared after
        // the dialog closes.
        CityPickerDialog picker = new CityPickerDialog(edit, areas, null, null, null, (p, c, d) -> {
            picked[0] = p;
            picked[1] = c;
            picked[2] = d;
        });
        picker.show();
        picker.findViewById(R.id.tvFinish).performClick();
        // With no cities, finishing reports the province and null for both the city and the
        // district.
        assertEquals(Arrays.asList(areas.get(0), null, null), Arrays.asList(picked));
    }
}
