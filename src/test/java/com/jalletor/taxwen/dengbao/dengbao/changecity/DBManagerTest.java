/*
 * Checks that DBManager.openDateBase leaves a chengshi.db file under DB_PATH whose city table
 * answers the four lookups the pickers make: distinct provinces in the id column, city names by
 * province, a JSON district array per city, and the province back from a city name. Robolectric
 * supplies the application context, and the test opens the file itself only after openDateBase has
 * run.
 */
package com.jalletor.taxwen.dengbao.dengbao.changecity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DBManagerTest {

    /** The pickers open DB_PATH/chengshi.db after openDateBase and walk province → city → district. */
    @Test
    public void openDateBaseBringsTheCityTableTheAddressPickerWalks() throws Exception {
        new DBManager(RuntimeEnvironment.getApplication()).openDateBase();
        SQLiteDatabase database = SQLiteDatabase.openOrCreateDatabase(DBManager.DB_PATH + "/chengshi.db", null);

        List<String> provinces = column(database.rawQuery("select DISTINCT(id) from city ", null));
        assertTrue(provinces.contains("浙江"));
        List<String> cities = column(database.rawQuery("select name from city where id = ?", new String[]{"浙江"}));
        assertTrue(cities.contains("杭州"));
        // The array column holds a JSON array of objects whose "s" field is a district name;
        // get(0) takes the first row for 杭州 and throws if the query finds none.
        JSONArray districts = new JSONArray(column(database.rawQuery("select array from city where name = ?", new String[]{"杭州"})).get(0));
        assertEquals("上城区", districts.getJSONObject(0).getString("s"));
        assertEquals("浙江", column(database.rawQuery("select id from city where name = ?", new String[]{"杭州"})).get(0));
        database.close();
    }

    /**
     * Reads the first column of every row as a string, in cursor order, and closes the cursor; an
     * empty result gives an empty list.
     */
    private static List<String> column(Cursor cursor) {
        List<String> values = new ArrayList<>();
        while (cursor.moveToNext()) {
            values.add(cursor.getString(0));
        }
        cursor.close();
        return values;
    }
}
