/*
 * Stores tasks and apps in two local SQLite tables through SQLiteOpenHelper, which creates both
 * tables on first open and drops and recreates them when the version changes. The insert methods
 * first run a count query on the url column and write only when it returns zero, so url works as a
 * unique key enforced in code; the schema declares no UNIQUE constraint. The read methods either
 * map each cursor row to a model object by column name or only take the cursor's row count, and
 * they close the cursor before returning. Updates and single deletes match on the autoincrement id
 * column.
 */
package com.seltarel.projecthelodemo.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.seltarel.projecthelodemo.model.OfferListModel;
import com.seltarel.projecthelodemo.model.Tasks;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class DatabaseHelper extends SQLiteOpenHelper {

    // Logcat tag
    private static final String LOG = DatabaseHelper.class.getName();

    // Database Version
    private static final int DATABASE_VERSION = 1;

    // Database Name
    private static final String DATABASE_NAME = "tasks-db";

    // Table Names
    private static final String TABLE_TASKS = "contacts";

    private static final String TABLE_APPS = "apps";

    // Common column names
    private static final String KEY_ID = "id";

    // TASKS Table - column names
    private static final String KEY_TITLE = "title";
    private static final String KEY_INFO = "info";
    /**
     * KEY_LOGO and KEY_URL are used by both tables. url is the column both insert methods check
     * for duplicates.
     */
    private static final String KEY_LOGO = "logo";
    private static final String KEY_URL = "url";
    private static final String KEY_TYPE = "type";
    /**
     * Stored as TEXT. getRemainingTasks counts only rows whose value is exactly "no".
     */
    private static final String KEY_COMPLETED = "completed";

    // APPS Table - column names
    private static final String KEY_NAME = "name";
    /**
     * The only INTEGER data column; getApps reads it with getInt.
     */
    private static final String KEY_COINS = "coins";
    private static final String KEY_INSTALLED = "installed";

    // Table Create Statements
    // Tasks table create statement
    private static final String CREATE_TABLE_CONTACTS = "CREATE TABLE "
            + TABLE_TASKS + "(" + KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT," + KEY_TITLE + " TEXT," + KEY_INFO + " TEXT,"
            + KEY_LOGO + " TEXT," + KEY_URL + " TEXT," + KEY_TYPE + " TEXT,"
            + KEY_COMPLETED + " TEXT" + ")";

    // Apps table create statement
    private static final String CREATE_TABLE_APPS = "CREATE TABLE " + TABLE_APPS
            + "(" + KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT," + KEY_NAME
            + " TEXT," + KEY_LOGO + " TEXT,"
            + KEY_URL + " TEXT,"
            + KEY_COINS + " INTEGER,"
            + KEY_INSTALLED + " TEXT" + ")";


    /**
     * No database is opened here. SQLiteOpenHelper opens the file, and runs onCreate or onUpgrade
     * if needed, on the first getReadableDatabase or getWritableDatabase call. A null factory
     * gives default cursors.
     */
    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        // creating required tables
        db.execSQL(CREATE_TABLE_CONTACTS);
        db.execSQL(CREATE_TABLE_APPS);
    }

    /**
     * No data is migrated. Any version change drops both tables with IF EXISTS, so a missing table
     * does not fail, and then rebuilds them empty through onCreate.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // on upgrade drop older tables
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_TASKS);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_APPS);

        // create new tables
        onCreate(db);
    }


    // ------------------------ "tasks" table methods ----------------//

    /**
     * Creating a task, unless one with the same url exists
     */
    public void insertTask(String title, String info, String logo, String url, String
            type, String completed) {
        // Only a zero count inserts. Calling this twice with url "a" leaves one row, and the
        // second call's title and other fields are dropped, not merged.
        if (checkIfTaskExist(url) == 0) {
            SQLiteDatabase db = this.getWritableDatabase();

            ContentValues values = new ContentValues();
            values.put(KEY_TITLE, title);
            values.put(KEY_INFO, info);
            values.put(KEY_LOGO, logo);
            values.put(KEY_URL, url);
            values.put(KEY_TYPE, type);
            values.put(KEY_COMPLETED, completed);

            // insert row
            db.insert(TABLE_TASKS, null, values);
        }
    }

    /**
     * Insert app data into Apps SQLITE
     */
    public void insertApp(String name, String url, String logo, int coins, String installed) {

        if (checkIfAppExist(url) == 0) {
            SQLiteDatabase db = this.getWritableDatabase();

            ContentValues values = new ContentValues();
            values.put(KEY_NAME, name);
            values.put(KEY_URL, url);
            values.put(KEY_LOGO, logo);
            values.put(KEY_COINS, coins);
            values.put(KEY_INSTALLED, installed);

            // insert row
            db.insert(TABLE_APPS, null, values);
        }
    }

    /**
     * Returns every app row with no ORDER BY, so SQLite decides the order. An empty table yields
     * an empty list, not null.
     */
    public List<OfferListModel> getApps() {

        List<OfferListModel> apps = new ArrayList<>();

        // array of columns to fetch
        String[] columns = new String[]{KEY_ID, KEY_NAME, KEY_URL, KEY_LOGO, KEY_INSTALLED, KEY_COINS};

        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = db.query(TABLE_APPS, columns, null, null, null, null, null);

        apps.clear();

        while (cursor.moveToNext()) {

            // Values are fetched by column name through getColumnIndex, so the order of the
            // columns array does not matter. The model receives id as text, then logo, name, coins
            // and url, in that order.
            OfferListModel apps_object = new OfferListModel(cursor.getString(cursor.getColumnIndex(KEY_ID)),
                    cursor.getString(cursor.getColumnIndex(KEY_LOGO)),
                    cursor.getString(cursor.getColumnIndex(KEY_NAME)),
                    cursor.getInt(cursor.getColumnIndex(KEY_COINS)),
                    cursor.getString(cursor.getColumnIndex(KEY_URL))
            );

            apps.add(apps_object);
        }
        Log.e("APPS", apps.toString());
        cursor.close();

        return apps;
    }

    /**
     * Updating a task
     */
    public int updateTasks(Tasks todo) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_TITLE, todo.getTitle());
        values.put(KEY_INFO, todo.getInfo());
        values.put(KEY_LOGO, todo.getLogo());
        values.put(KEY_URL, todo.getUrl());
        values.put(KEY_TYPE, todo.getType());
        values.put(KEY_COMPLETED, todo.getCompleted());

        // updating row
        return db.update(TABLE_TASKS, values, KEY_ID + " = ?",
                new String[]{String.valueOf(todo.getId())});
    }


    /**
     * getting all tasks
     */
    public List<Tasks> getAllTasks() {
        List<Tasks> todos = new ArrayList<>();
        // array of columns to fetch
        String[] columns = new String[]{KEY_ID, KEY_TITLE, KEY_INFO, KEY_LOGO, KEY_URL, KEY_TYPE, KEY_COMPLETED};

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.query(TABLE_TASKS, columns, null, null, null, null, null);

        // looping through all rows and adding to list
        todos.clear();
        while (cursor.moveToNext()) {
            Tasks td = new Tasks(cursor.getString(cursor.getColumnIndex(KEY_ID)),
                    cursor.getString(cursor.getColumnIndex(KEY_TITLE)),
                    cursor.getString(cursor.getColumnIndex(KEY_INFO)),
                    cursor.getString(cursor.getColumnIndex(KEY_LOGO)),
                    cursor.getString(cursor.getColumnIndex(KEY_URL)),
                    cursor.getString(cursor.getColumnIndex(KEY_TYPE)),
                    cursor.getString(cursor.getColumnIndex(KEY_COMPLETED)));

            todos.add(td);
        }
        Log.e("TASKS", todos.toString());
        cursor.close();

        return todos;
    }

    /**
     * Getting tasks count
     */
    public long getCount() {

        // array of columns to fetch
        String[] columns = new String[]{KEY_ID, KEY_TITLE, KEY_INFO, KEY_LOGO, KEY_URL, KEY_TYPE, KEY_COMPLETED};

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.query(TABLE_TASKS, columns, null, null, null, null, null);

        long count = cursor.getCount();
        cursor.close();

        return count;
    }

    /**
     * Returns how many app rows have exactly this url; insertApp treats any value other than 0 as
     * already present. With SQLite's default binary collation, the match is case-sensitive.
     */
    public long checkIfAppExist(String url) {

        // array of columns to fetch
        String[] columns = new String[]{KEY_ID, KEY_URL, KEY_NAME};

        String where = KEY_URL + " = ?";

        String[] whereArgs = {url};

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.query(TABLE_APPS, columns, where, whereArgs, null, null, null);

        long count = cursor.getCount();
        cursor.close();

        return count;

    }

    public long checkIfTaskExist(String url) {

        // array of columns to fetch
        String[] columns = new String[]{KEY_ID, KEY_URL};

        String where = KEY_URL + " = ?";

        String[] whereArgs = {url};

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.query(TABLE_TASKS, columns, where, whereArgs, null, null, null);

        long count = cursor.getCount();
        cursor.close();

        return count;

    }

    /**
     * getting remaining tasks
     */
    public long getRemainingTasks() {

        // array of columns to fetch
        String[] columns = new String[]{KEY_ID, KEY_TITLE, KEY_INFO, KEY_LOGO, KEY_URL, KEY_TYPE, KEY_COMPLETED};
        String where = KEY_COMPLETED + " = ?";
        String[] whereArgs = {"no"};

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.query(TABLE_TASKS, columns, where, whereArgs, null, null, null);

        long size = cursor.getCount();
        cursor.close();

        return size;
    }

    /**
     * Delete all tasks
     */
    public void deleteAll() {
        SQLiteDatabase db = this.getReadableDatabase();
        db.execSQL("DELETE FROM " + TABLE_TASKS);
    }

    /**
     * Delete all apps
     */
    public void deleteAllApps() {
        SQLiteDatabase db = this.getReadableDatabase();
        db.execSQL("DELETE FROM " + TABLE_APPS);
    }

    /**
     * Delete app
     */
    public void deleteApp(String appId) {
        SQLiteDatabase db = this.getReadableDatabase();
        db.delete(TABLE_APPS, KEY_ID + " = ?",
                new String[]{String.valueOf(appId)});
    }


    /**
     * get datetime
     */
    private String getDateTime() {
        SimpleDateFormat dateFormat = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        Date date = new Date();
        return dateFormat.format(date);
    }

}
