/*
 * SQLite helper for a single table of favourite posts keyed by post id: addToFav copies a
 * SubCategoryList into a row, checkId_Fav tests whether an id is present and deleteFav removes it.
 * Android calls onCreate the first time the database is opened and onUpgrade when DATABASE_VERSION
 * rises.
 */
package com.fenvitia.samajevent.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.fenvitia.samajevent.model.SubCategoryList;

/**
 * The favourite posts, kept on the device.
 */
public class DatabaseHandler extends SQLiteOpenHelper {
    /**
     * Raising this number runs onUpgrade, which drops the table, so every saved favourite is lost.
     */
    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "samajevent.db";
    private static final String TABLE_FAVOURITE = "favourite";
    private static final String KEY_ID = "id";

    public DatabaseHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The id is the primary key, so there is at most one row per post.
        db.execSQL("CREATE TABLE " + TABLE_FAVOURITE + " (" + KEY_ID + " TEXT PRIMARY KEY, video_title TEXT, video_url TEXT, "
                + "video_thumbnail_b TEXT, category_name TEXT, total_viewer TEXT, event_date TEXT, post_type TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_FAVOURITE);
        onCreate(db);
    }

    public void addToFav(SubCategoryList item) {
        ContentValues values = new ContentValues();
        values.put(KEY_ID, item.getId());
        values.put("video_title", item.getVideo_title());
        values.put("video_url", item.getVideo_url());
        values.put("video_thumbnail_b", item.getVideo_thumbnail_b());
        values.put("category_name", item.getCategory_name());
        values.put("total_viewer", item.getTotal_viewer());
        values.put("event_date", item.getEvent_date());
        values.put("post_type", item.getPost_type());
        // On a duplicate id, insert does not throw; it returns -1 and the existing row stays, so
        // adding a post twice still leaves one row.
        getWritableDatabase().insert(TABLE_FAVOURITE, null, values);
    }

    /**
     * True when the post is not a favourite yet.
     */
    public boolean checkId_Fav(String id) {
        // Only the id column is read, with the id passed as a bound argument, because the row
        // count is all the method needs.
        Cursor cursor = getReadableDatabase().query(TABLE_FAVOURITE, new String[]{KEY_ID}, KEY_ID + "=?", new String[]{id}, null, null, null);
        boolean notFavourite = cursor.getCount() == 0;
        cursor.close();
        return notFavourite;
    }

    public void deleteFav(String id) {
        // Deleting an id that is not stored removes nothing and raises no error.
        getWritableDatabase().delete(TABLE_FAVOURITE, KEY_ID + "=?", new String[]{id});
    }
}
