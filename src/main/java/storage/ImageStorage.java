/*
 * Opens the walls.db SQLite database at version 1 and creates the walls table the first time the
 * database is made.
 */
package storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Local store of the walls the user liked, in the table walls.
 */
public final class ImageStorage extends SQLiteOpenHelper {

    public ImageStorage(Context context) {
        super(context, "walls.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // is_liked defaults to 0, so a row inserted without it counts as not liked.
        db.execSQL("CREATE TABLE walls (id INTEGER PRIMARY KEY, name TEXT, thumbnail_url TEXT, is_liked INTEGER NOT NULL DEFAULT 0, timestamp INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
