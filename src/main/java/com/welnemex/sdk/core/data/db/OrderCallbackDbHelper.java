package com.welnemex.sdk.core.data.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.welnemex.sdk.core.data.entity.RechargeEntity;

/**
 * Remembers when the order reissue handler first tried to send each stored pay result, so that a
 * result the server keeps refusing is given up after a week.
 */
public class OrderCallbackDbHelper extends SQLiteOpenHelper {

    private static final String TABLE = "order_callback";
    private static final String KEY = "original_json";
    private static final String FIRST_TIME = "first_time";
    private static final long KEEP_MILLIS = 7L * 24 * 60 * 60 * 1000;

    public OrderCallbackDbHelper(Context ctx) {
        super(ctx, "vsdk_order_callback.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (" + KEY + " TEXT PRIMARY KEY, " + FIRST_TIME + " INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * @return 1 to send the result again (always on the first pass after a launch), -1 when its
     * first try is more than a week old and the caller should drop it
     */
    public int checkState(RechargeEntity.IabPayResultRequest request, boolean appLaunchRequestFirst) {
        String[] key = {request.getOriginalJson()};
        ContentValues cv = new ContentValues();
        cv.put(KEY, key[0]);
        cv.put(FIRST_TIME, System.currentTimeMillis());
        try (SQLiteDatabase db = getWritableDatabase()) {
            db.insertWithOnConflict(TABLE, null, cv, SQLiteDatabase.CONFLICT_IGNORE);
            long firstTime;
            try (Cursor cursor = db.query(TABLE, new String[]{FIRST_TIME}, KEY + " = ?", key, null, null, null)) {
                cursor.moveToFirst();
                firstTime = cursor.getLong(0);
            }
            if (appLaunchRequestFirst || System.currentTimeMillis() - firstTime < KEEP_MILLIS) {
                return 1;
            }
            db.delete(TABLE, KEY + " = ?", key);
            return -1;
        }
    }
}
