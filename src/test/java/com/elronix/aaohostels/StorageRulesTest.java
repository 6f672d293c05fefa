/*
 * Checks two local stores without any screen: DataBaseManipulate's tempDataStore table, addressed
 * by room id, and SharedPreferenceHelper's defaults and clearing. Return values are asserted as
 * row counts.
 */
package com.elronix.aaohostels;

import android.content.ContentValues;
import android.database.Cursor;

import com.elronix.aaohostels.DataBase.DataBaseManipulate;
import com.elronix.aaohostels.SharedPreference.SharedPreferenceHelper;
import com.elronix.aaohostels.Validation.ValidateAll;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class StorageRulesTest extends AppTestBase {

    private static ContentValues room(int roomId, int beds) {
        ContentValues values = new ContentValues();
        values.put("room_id", roomId);
        values.put("total_beds", beds);
        return values;
    }

    @Test
    public void tempRowsAreKeptOnePerRoomUpdatedAndDeletedByRoom() {
        DataBaseManipulate db = new DataBaseManipulate(RuntimeEnvironment.getApplication());
        // A delete count of 0 shows the table starts empty, which the later counts rely on.
        assertEquals(0, db.DeleteAllData("tempDataStore"));
        // A new row gives a positive insert result. Rooms 7 and 8 are added, and room 9 never is.
        assertTrue(db.InsertData("tempDataStore", room(7, 1), "id") > 0);
        db.InsertData("tempDataStore", room(8, 2), "id");
        assertTrue(db.isDataExist("tempDataStore", 7));
        assertFalse(db.isDataExist("tempDataStore", 9));

        // Updates go by room id and return the rows touched: 1 for room 7 and 0 for the absent
        // room 9.
        assertEquals(1, db.UpdateRoomData("tempDataStore", room(7, 3), 7));
        assertEquals(0, db.UpdateRoomData("tempDataStore", room(9, 3), 9));
        Cursor cursor = db.getAllData("tempDataStore");
        assertEquals(2, cursor.getCount());
        cursor.moveToFirst();
        // The first row read is expected to be room 7, now holding 3 beds after the update.
        assertEquals(3, cursor.getInt(cursor.getColumnIndex("total_beds")));
        cursor.close();

        assertEquals(1, db.DeleteRoomData("tempDataStore", 7));
        // Deleting room 7 a second time touches no row, so the final clear removes only room 8.
        assertEquals(0, db.DeleteRoomData("tempDataStore", 7));
        assertFalse(db.isDataExist("tempDataStore", 7));
        assertEquals(1, db.DeleteAllData("tempDataStore"));
        assertEquals(0, db.getAllData("tempDataStore").getCount());
    }

    @Test
    public void preferencesHaveDefaultsAndClearingForgetsTheUser() {
        SharedPreferenceHelper prefs = SharedPreferenceHelper.getInstance(RuntimeEnvironment.getApplication());
        // Before sign-in the user id is 0, push is the string "false", gender is "Male", and the
        // stay dates equal ValidateAll.getDate1 and getNextDate.
        assertEquals(0, prefs.getUserId());
        assertEquals("false", prefs.getPushNoti());
        assertEquals("Male", prefs.getGENDER());
        assertEquals(ValidateAll.getDate1(), prefs.getTempFromDate());
        assertEquals(ValidateAll.getNextDate(), prefs.getTempToDate());

        signIn();
        prefs.setPushNoti("true");
        prefs.storeOrderID("ORD9");
        assertEquals(1, prefs.getUserId());
        assertEquals("Ravi Kumar", prefs.getUsername());

        // Clearing must return the user id, email, order id and push setting to their defaults,
        // undoing the values set just above.
        prefs.clearPref();
        assertEquals(0, prefs.getUserId());
        assertEquals("", prefs.getEMAIL());
        assertEquals("false", prefs.getPushNoti());
        assertEquals("", prefs.getOrderId());
    }
}
