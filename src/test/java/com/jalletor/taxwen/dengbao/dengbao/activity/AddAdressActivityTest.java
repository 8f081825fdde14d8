/*
 * Robolectric tests of the address form against the test server: picking a region in the city
 * picker dialog, saving, the default flag, the refusal when no region is set, and the closing of
 * the database cursor. Login.as is called with a phone and returns a user map, whose userid keys
 * the list of addresses the server stored. open builds the form with a "flag" extra and fills in
 * the name, phone and street, so that only the region and the default toggle vary between tests. A
 * save counts as done once the activity is finishing.
 */
package com.jalletor.taxwen.dengbao.dengbao.activity;

import static com.jalletor.taxwen.dengbao.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.widget.EditText;
import android.widget.TextView;

import com.jalletor.taxwen.dengbao.R;
import com.jalletor.taxwen.dengbao.TestSupport;
import com.jalletor.taxwen.dengbao.dengbao.pickerview.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AddAdressActivityTest {

    private AddAdressActivity open(int flag) {
        // The first and third tests pass flag 1, the other two pass 0; the saved master value is
        // checked against the flag and the default toggle.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddAdressActivity.class).putExtra("flag", flag);
        AddAdressActivity form = Robolectric.buildActivity(AddAdressActivity.class, intent).setup().get();
        ((EditText) form.findViewById(R.id.shoujianren_et)).setText("王五");
        ((EditText) form.findViewById(R.id.dianhua_et)).setText("13700000502");
        ((EditText) form.findViewById(R.id.xiangxi_et)).setText("文一路3号");
        return form;
    }

    private static List<Map<String, Object>> addressesOf(Map<String, Object> user) {
        // Returns null when the server has no address list for that user yet, which the refusal
        // test allows for.
        return TestSupport.server().store.addresses.get(String.valueOf(user.get("userid")));
    }

    @Test
    public void theFirstAddressIsSavedWithTheRegionPickedFromTheCityDatabase() {
        Map<String, Object> user = Login.as("13700000501");
        // With flag 1 and no tap on the default toggle, the saved address must still have master
        // set to 1.
        AddAdressActivity form = open(1);

        form.findViewById(R.id.diqu_lay).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        assertEquals("选择城市", ((TextView) picker.findViewById(R.id.tvTitle)).getText().toString());
        ((WheelView) picker.findViewById(R.id.options3)).setCurrentItem(1);
        picker.findViewById(R.id.btnSubmit).performClick();
        assertEquals("浙江 杭州市 西湖区", ((TextView) form.findViewById(R.id.diqu_tv)).getText().toString());

        form.findViewById(R.id.bt).performClick();
        waitFor(form::isFinishing);

        // The form finishes with result code 2, and the server keeps the region as the three names
        // shown in the field, under provinceId, cityId and distrectId.
        assertEquals(2, shadowOf(form).getResultCode());
        Map<String, Object> saved = addressesOf(user).get(0);
        assertEquals("王五", saved.get("accepter"));
        assertEquals("浙江", saved.get("provinceId"));
        assertEquals("杭州市", saved.get("cityId"));
        assertEquals("西湖区", saved.get("distrectId"));
        assertEquals(1, saved.get("master"));
    }

    @Test
    public void aFurtherAddressIsSavedAsDefaultWhenTheToggleIsOn() {
        Map<String, Object> user = Login.as("13700000504");
        AddAdressActivity form = open(0);
        form.findViewById(R.id.diqu_lay).performClick();
        // The picker is confirmed with its wheels as they open; here it only matters that a region
        // is set.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnSubmit).performClick();
        // With flag 0, the address is saved as the default only because this toggle was tapped.
        form.findViewById(R.id.setmoren_layout).performClick();

        form.findViewById(R.id.bt).performClick();
        waitFor(form::isFinishing);
        assertEquals(1, addressesOf(user).get(0).get("master"));
    }

    @Test
    public void withoutARegionTheServerRefusesAndTheFormStays() {
        Map<String, Object> user = Login.as("13700000503");
        AddAdressActivity form = open(1);

        // Saves with the region left empty; the refusal comes back as a toast, so the test waits
        // for that text and not for the form to finish.
        form.findViewById(R.id.bt).performClick();
        waitFor(() -> "请填写完整的地址".equals(ShadowToast.getTextOfLatestToast()));

        assertFalse(form.isFinishing());
        assertTrue(addressesOf(user) == null || addressesOf(user).isEmpty());
    }

    @Test
    public void theCityDatabaseIsReadWithoutLeavingCursorsOpen() {
        AddAdressActivity form = open(0);
        // Reads the form's private cursor field by reflection; it must already be closed once
        // setup has run.
        assertTrue(((Cursor) ReflectionHelpers.getField(form, "cursor")).isClosed());
    }
}
