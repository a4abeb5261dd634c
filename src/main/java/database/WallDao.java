package database;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.dorteza.islamic_wallpapers.data.models.WallItem;

public final class WallDao {

    /**
     * Writes the wall with its like state into walls, replacing an earlier row of the same id.
     * Returns whether the row was written.
     */
    public static boolean updateLike(SQLiteDatabase db, WallItem wall) {
        ContentValues values = new ContentValues();
        values.put("id", wall.getId());
        values.put("name", wall.getName());
        values.put("thumbnail_url", wall.getThumbUri());
        values.put("is_liked", wall.getIsLiked() ? 1 : 0);
        values.put("timestamp", System.currentTimeMillis());
        return db.insertWithOnConflict("walls", null, values, SQLiteDatabase.CONFLICT_REPLACE) != -1;
    }
}
