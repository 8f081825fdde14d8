/*
 * Checks the address edit form. An address passed in as a DizhiItem extra is shown, edited and
 * saved to the server, which updates the stored entry with the same id in place. The form also
 * closes the city database cursor it opens during setup.
 */
package com.jalletor.taxwen.dengbao.dengbao.activity;

import static com.jalletor.taxwen.dengbao.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.widget.EditText;
import android.widget.TextView;

import com.jalletor.taxwen.dengbao.R;
import com.jalletor.taxwen.dengbao.TestSupport;
import com.jalletor.taxwen.dengbao.dengbao.entity.DizhiItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class UpdateDizhiActivityTest {

    @Test
    public void anEditedAddressIsSavedUnderItsId() {
        // Login.as creates and logs in a user for this phone; its userid keys the address book in
        // the server store.
        String userid = String.valueOf(Login.as("13700000601").get("userid"));
        Map<String, Object> address = new LinkedHashMap<>();
        address.put("id", String.valueOf(TestSupport.server().store.nextId()));
        address.put("accepter", "赵六");
        address.put("phone", "13700000601");
        address.put("provinceId", "江苏");
        address.put("cityId", "南京市");
        address.put("distrectId", "玄武区");
        address.put("address", "中山路5号");
        address.put("master", 1);
        List<Map<String, Object>> kept = new ArrayList<>();
        kept.add(address);
        // The test keeps references to the list and the map, so the saved edit can be checked on
        // the very objects the server holds.
        TestSupport.server().store.addresses.put(userid, kept);
        // The item mirrors the stored map field by field, including its id, as the form's caller
        // would pass it.
        DizhiItem item = new DizhiItem();
        item.setId((String) address.get("id"));
        item.setAccepter("赵六");
        item.setPhone("13700000601");
        item.setProvinceId("江苏");
        item.setCityId("南京市");
        item.setDistrectId("玄武区");
        item.setAddress("中山路5号");
        item.setMaster(1);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UpdateDizhiActivity.class).putExtra("dizhiItem", item);
        UpdateDizhiActivity form = Robolectric.buildActivity(UpdateDizhiActivity.class, intent).setup().get();
        // The region line is the province, city and district joined by spaces.
        assertEquals("江苏 南京市 玄武区", ((TextView) form.findViewById(R.id.diqu_tv)).getText().toString());

        ((EditText) form.findViewById(R.id.xiangxi_et)).setText("中山路6号");
        form.findViewById(R.id.bt).performClick();
        // Saving goes through the server and the form finishes only after the reply, so the test
        // waits for finishing.
        waitFor(form::isFinishing);

        assertEquals(2, shadowOf(form).getResultCode());
        // There is still one entry: the save matched by id rather than appending a new address.
        assertEquals(1, kept.size());
        assertEquals("中山路6号", address.get("address"));
        // Fields that were not edited keep their earlier values.
        assertEquals("南京市", address.get("cityId"));
        assertEquals(1, address.get("master"));
    }

    @Test
    public void theCityDatabaseIsReadWithoutLeavingCursorsOpen() {
        DizhiItem item = new DizhiItem();
        item.setId("1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UpdateDizhiActivity.class).putExtra("dizhiItem", item);
        UpdateDizhiActivity form = Robolectric.buildActivity(UpdateDizhiActivity.class, intent).setup().get();
        // The private cursor field is read by reflection, since the form has no accessor for it.
        assertTrue(((Cursor) ReflectionHelpers.getField(form, "cursor")).isClosed());
    }
}
