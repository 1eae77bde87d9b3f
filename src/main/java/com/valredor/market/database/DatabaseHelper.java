/*
 * Keeps download records and other records in one SQLite table whose primary key is the pair (id,
 * type), so the same id can appear once for each type. A lazily created singleton opens the
 * database with AppStorage's context. addRecord replaces any row with the same id and type. Every
 * read goes through query, which sorts newest first by time and turns each row back into a
 * DownloadRecord. getRecord and hasRecord look up a single id, and getRecords returns up to a
 * limit for a type.
 */
package com.valredor.market.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.valredor.market.AppStorage;
import com.valredor.market.database.entity.DownloadRecord;
import com.valredor.market.util.ServiceLocator;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's database: one table of records, keyed by id and type. Type 20 is a finished download.
 */
public class DatabaseHelper extends SQLiteOpenHelper {
    public static final int TYPE_DOWNLOAD = 20;
    private static final String TABLE = "records";
    private static DatabaseHelper instance;

    private DatabaseHelper(final Context context) {
        // Version 1 with an empty onUpgrade: raising the version number would leave the existing
        // table unchanged.
        super(context, "wallpaper.db", null, 1);
    }

    /**
     * Opened on first use with the context AppStorage was initialised with.
     */
    public static synchronized DatabaseHelper getInstance() {
        // The lock makes sure the helper is created only once, even when two threads ask for it at
        // the same moment.
        if (DatabaseHelper.instance == null) {
            DatabaseHelper.instance = new DatabaseHelper(ServiceLocator.getService(AppStorage.class).getContext());
        }
        return DatabaseHelper.instance;
    }

    @Override
    public void onCreate(final SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (id TEXT NOT NULL, url TEXT, path TEXT, type INTEGER NOT NULL, dump TEXT, time INTEGER, PRIMARY KEY (id, type))");
    }

    @Override
    public void onUpgrade(final SQLiteDatabase db, final int oldVersion, final int newVersion) {
    }

    public void addRecord(final DownloadRecord record) {
        final ContentValues values = new ContentValues();
        values.put("id", record.id);
        values.put("url", record.url);
        values.put("path", record.filePath);
        values.put("type", record.type);
        values.put("dump", record.dump);
        values.put("time", record.time);
        // With CONFLICT_REPLACE, storing the same id and type again overwrites the row, with the
        // new path and time, rather than failing.
        this.getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * The download record of the id, or null when it has not been downloaded.
     */
    public DownloadRecord getRecord(final String id) {
        // Only TYPE_DOWNLOAD rows match, and the key allows at most one row per id, so get(0) is
        // that row.
        final List<DownloadRecord> records = this.query("type = ? AND id = ?", new String[]{String.valueOf(TYPE_DOWNLOAD), id}, null);
        return records.isEmpty() ? null : records.get(0);
    }

    public boolean hasRecord(final int type, final String id) {
        return !this.query("type = ? AND id = ?", new String[]{String.valueOf(type), id}, null).isEmpty();
    }

    /**
     * The newest records of the type, at most limit of them.
     */
    public List<DownloadRecord> getRecords(final int type, final int limit) {
        // The limit is passed to SQLite as text; for example, a limit of 10 yields the ten rows of
        // that type with the largest times.
        return this.query("type = ?", new String[]{String.valueOf(type)}, String.valueOf(limit));
    }

    private List<DownloadRecord> query(final String selection, final String[] args, final String limit) {
        final List<DownloadRecord> records = new ArrayList<DownloadRecord>();
        // A null projection returns all columns, sorted by time descending; a null limit means no
        // limit.
        final Cursor cursor = this.getReadableDatabase().query(TABLE, null, selection, args, null, null, "time DESC", limit);
        try {
            while (cursor.moveToNext()) {
                final DownloadRecord record = new DownloadRecord();
                record.id = cursor.getString(cursor.getColumnIndexOrThrow("id"));
                record.url = cursor.getString(cursor.getColumnIndexOrThrow("url"));
                record.filePath = cursor.getString(cursor.getColumnIndexOrThrow("path"));
                record.type = cursor.getInt(cursor.getColumnIndexOrThrow("type"));
                record.dump = cursor.getString(cursor.getColumnIndexOrThrow("dump"));
                record.time = cursor.getLong(cursor.getColumnIndexOrThrow("time"));
                records.add(record);
            }
        } finally {
            // Closing in finally releases the cursor even when a column is missing and
            // getColumnIndexOrThrow throws.
            cursor.close();
        }
        return records;
    }
}
