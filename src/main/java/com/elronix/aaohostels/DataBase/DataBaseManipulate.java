/*
 * Opens and manages a local SQLite database named aaoHostelDB. It holds three tables: a temporary
 * booking store, a confirmed order store and user details. The constructor opens a writable handle
 * and keeps it in sd, which every method uses; several methods fetch it again before use.
 * Room-level updates and deletes match on room_id and report 1 or 0 instead of a row count.
 * onCreate builds the tables the first time the database is opened. onUpgrade drops all three
 * tables and rebuilds them, so their rows are lost.
 */
package com.elronix.aaohostels.DataBase;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

public class DataBaseManipulate extends SQLiteOpenHelper {

    // All Static variables
    // Database Version
    private static final int DATABASE_VERSION = 1;
    // Database Name
    private static final String DATABASE_NAME = "aaoHostelDB";

    // Table names
    public static final String TABLE_TEMP_DATA_STORE = "tempDataStore";
    public static final String TABLE_ORDER_DATA_STORE = "orderDataStore";
    public static final String TABLE_USER_DETAILS = "user_details";

    /**
     * Shared writable handle, opened in the constructor and replaced by some methods before they
     * run their query.
     */
    SQLiteDatabase sd;

    public static Context context;

    /**
     * getWritableDatabase here creates the file and runs onCreate on first use, so the tables
     * exist as soon as an instance is built.
     */
    public DataBaseManipulate(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        sd = this.getWritableDatabase();
    }

    // Creating Tables
    @Override
    public void onCreate(SQLiteDatabase db) {
        // The temp store has remain_beds, taxRate and commision, which the order table lacks. The
        // order table has total_amount and payable_amount instead. In both tables, status starts
        // at 0.
        String CREATE_TEMP_DATA_STORE = "CREATE TABLE " + TABLE_TEMP_DATA_STORE + "(" +
                "id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "order_id TEXT," + "user_id Integer," +
                "curr_date TEXT," + "check_in_date TEXT," +
                "check_out_date TEXT," + "city_id Integer," +
                "city_name TEXT," + "hostel_id Integer," +
                "hostel_name TEXT," + "hostel_address TEXT," +
                "guest Integer," + "room_id Integer," +
                "custom_name TEXT," + "total_beds Integer," +
                "remain_beds Integer," + "total_nights Integer," +
                "base_price Integer," + "taxRate Integer," +
                "contact_no TEXT," + "commision Integer," +
                "status Integer default 0" + ")";

        String User_Details = "CREATE TABLE " + TABLE_USER_DETAILS + "(" +
                "id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "firstName TEXT," + "lastName TEXT," +
                "email TEXT," + "gender TEXT," +
                "primaryMob TEXT," + "secondaryMob TEXT," +
                "status Integer default 0" + ")";

        String CREATE_ORDER_DATA_STORE = "CREATE TABLE " + TABLE_ORDER_DATA_STORE + "(" +
                "id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "order_id TEXT," + "user_id Integer," +
                "curr_date TEXT," + "check_in_date TEXT," +
                "check_out_date TEXT," + "city_id Integer," +
                "city_name TEXT," + "hostel_id Integer," +
                "hostel_name TEXT," + "hostel_address TEXT," +
                "guest Integer," + "room_id Integer," +
                "custom_name TEXT," + "total_beds Integer," +
                "total_nights Integer," + "base_price Integer," +
                "contact_no TEXT," + "total_amount Integer," +
                "payable_amount Integer," + "status Integer default 0" + ")";

        db.execSQL(CREATE_TEMP_DATA_STORE);
        db.execSQL(User_Details);
        db.execSQL(CREATE_ORDER_DATA_STORE);

    }

    /**
     * Runs only when DATABASE_VERSION is raised; it deletes every stored row before recreating the
     * tables.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drop older table if existed
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_TEMP_DATA_STORE);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_ORDER_DATA_STORE);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_USER_DETAILS);

        // Create tables again
        onCreate(db);
    }

    //-------------------------------------Start-user defined method-------------------------------//
    public long InsertData(String tableName, ContentValues values, String init) {
        // init is passed as the nullColumnHack, the column set to NULL when values is empty. The
        // result is the new row id, or -1 on error.
        long val = sd.insert(tableName, init, values);
        return val;
    }

    public int UpdateRoomData(String tableName, ContentValues values, int rooId) {
        int val = 0;
        sd = this.getWritableDatabase();
        // The int is concatenated straight into the WHERE clause. The result is 1 if any row
        // matched, so updating three rows for room 5 still returns 1.
        if ((sd.update(tableName, values, "room_id=" + rooId, null)) > 0) {
            val = 1;
        } else {
            val = 0;
        }
        return val;
    }

    public int DeleteAllData(String tableName) {
        int val = 0;
        // A null WHERE clause removes every row. An already empty table returns 0.
        if ((sd.delete(tableName, null, null)) > 0) {
            val = 1;
        } else {
            val = 0;
        }
        return val;
    }

    public int DeleteRoomData(String tableName, int rooId) {
        int val = 0;
        // Removes all rows for that room; the result is 1 whether one row or several were deleted.
        if ((sd.delete(tableName, "room_id=" + rooId, null)) > 0) {
            val = 1;
        } else {
            val = 0;
        }
        return val;
    }

    /**
     * Marks every row in the temp store with status 1, whatever its current status.
     */
    public int updateStatus() {
        sd = this.getWritableDatabase();
        String sql = "UPDATE " + TABLE_TEMP_DATA_STORE + " SET status=1";
        // Run as a statement, so the update is done and the count is of the rows it changed.
        SQLiteStatement statement = sd.compileStatement(sql);
        int changed = statement.executeUpdateDelete();
        statement.close();
        return changed;
    }

    public boolean isDataExist(String tableName, int room_id) {
        boolean isExist = false;
        sd = this.getWritableDatabase();
        String sql = "Select * from " + tableName + " WHERE room_id=" + room_id;
        Cursor cur = sd.rawQuery(sql, null);
        // Any number of matching rows gives true. The cursor is closed before returning, so no
        // cursor is handed to the caller.
        if (cur.getCount() > 0) {
            isExist = true;
        } else {
            isExist = false;
        }
        cur.close();
        return isExist;
    }


    /**
     * Returns an open cursor over every row; the caller must close it.
     */
    public Cursor getAllData(String tableName) {
        sd = this.getWritableDatabase();
        String sql = "Select * from " + tableName;
        return sd.rawQuery(sql, null);
    }
}
