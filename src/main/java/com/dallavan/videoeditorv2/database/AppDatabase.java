/*
 * Keeps one SQLite table of saved output files, created on first open. Callers reach it through a
 * process-wide singleton, write rows with insert and read names back filtered by a type code. The
 * version is 1 and onUpgrade is empty, so onCreate is the only place the schema is built.
 */
package com.dallavan.videoeditorv2.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

public class AppDatabase extends SQLiteOpenHelper {
    /**
     * Created lazily once and bound to the application context, so an Activity passed to
     * getInstance is not held.
     */
    private static AppDatabase instance;

    private AppDatabase(Context context) {
        super(context, "video_editor.db", null, 1);
    }

    /**
     * Synchronized so that two threads on first use can't each build their own helper.
     */
    public static synchronized AppDatabase getInstance(Context context) {
        if (instance == null) {
            instance = new AppDatabase(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE saved_file (id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, path TEXT, duration INTEGER, size TEXT, type INTEGER, resolution TEXT, text TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * duration is stored as INTEGER while size and resolution are stored as text; id is filled by
     * AUTOINCREMENT.
     */
    public void insert(String name, String path, long duration, String size, int type, String resolution, String text) {
        ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("path", path);
        values.put("duration", duration);
        values.put("size", size);
        values.put("type", type);
        values.put("resolution", resolution);
        values.put("text", text);
        getWritableDatabase().insert("saved_file", null, values);
    }

    /**
     * Returns the names of rows of one type, newest first by descending id. For example, inserting
     * first (type 0), gif (type 2) and second (type 0) gives [second, first] for type 0. The
     * result is an empty list when nothing matches, and try-with-resources closes the cursor.
     */
    public List<String> getNames(int type) {
        List<String> names = new ArrayList<>();
        try (Cursor cursor = getReadableDatabase().query("saved_file", new String[]{"name"}, "type = ?", new String[]{String.valueOf(type)}, null, null, "id DESC")) {
            while (cursor.moveToNext()) {
                names.add(cursor.getString(0));
            }
        }
        return names;
    }
}
