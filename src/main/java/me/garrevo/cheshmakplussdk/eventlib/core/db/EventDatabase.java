/*
 * Keeps event JSON text in one SQLite table, reached through a single static helper. init must run
 * before any other method, because each of them reads that helper. insert adds rows with rising
 * ids. getEvents reads the oldest rows as a batch, and removeSentEvents drops a sent batch with
 * one id comparison. resetEvents deletes single rows by id instead.
 */
package me.garrevo.cheshmakplussdk.eventlib.core.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import me.garrevo.cheshmakplussdk.eventlib.core.model.Event;

/**
 * The events waiting to be sent, oldest first (by row id).
 */
public class EventDatabase {

    private static final String TABLE = "events";
    private static SQLiteOpenHelper helper;

    public static boolean isInitialized() {
        return helper != null;
    }

    /**
     * Synchronized with a null check, so a repeated or concurrent call keeps the first helper.
     */
    public static synchronized void init(Context context) {
        if (helper == null) {
            // The application context keeps the long-lived helper from holding an activity.
            helper = new SQLiteOpenHelper(context.getApplicationContext(), "garrevo_events.db", null, 1) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                    // AUTOINCREMENT makes ids rise and never reuse a deleted id, which the
                    // oldest-first order and the <= delete in removeSentEvents rely on.
                    db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, json TEXT NOT NULL)");
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            };
        }
    }

    public static void insert(String json) {
        ContentValues values = new ContentValues();
        values.put("json", json);
        helper.getWritableDatabase().insert(TABLE, null, values);
    }

    public static long getEventCount() {
        return DatabaseUtils.queryNumEntries(helper.getReadableDatabase(), TABLE);
    }

    /**
     * The oldest stored events, at most limit of them.
     */
    public static List<Event> getEvents(int limit) {
        List<Event> events = new ArrayList<>();
        // Rows are sorted by _id ascending and capped at limit, which the query API takes as text.
        Cursor cursor = helper.getReadableDatabase().query(TABLE, new String[]{"_id", "json"}, null, null, null, null, "_id", String.valueOf(limit));
        try {
            while (cursor.moveToNext())
                events.add(new Event(cursor.getLong(0), cursor.getString(1)));
        } finally {
            // The finally block closes the cursor even when reading a row throws.
            cursor.close();
        }
        return events;
    }

    /**
     * Deletes a sent batch: every event up to its last id.
     */
    public static void removeSentEvents(long lastEventId) {
        // For example, a last id of 57 deletes row 57 and every row below it, including older rows
        // that were not in the batch.
        helper.getWritableDatabase().delete(TABLE, "_id <= ?", new String[]{String.valueOf(lastEventId)});
    }

    /**
     * Drops the events the server refused as stale or invalid, so later batches go without them.
     */
    public static void resetEvents(Set<String> eventIds) {
        SQLiteDatabase db = helper.getWritableDatabase();
        // Each id gets its own delete. An empty set deletes nothing, and an id with no row changes
        // nothing.
        for (String id : eventIds)
            db.delete(TABLE, "_id = ?", new String[]{id});
    }
}
