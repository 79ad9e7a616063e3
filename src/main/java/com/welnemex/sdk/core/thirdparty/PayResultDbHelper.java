package com.welnemex.sdk.core.thirdparty;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.welnemex.sdk.core.data.entity.RechargeEntity;

import java.util.ArrayList;

/**
 * Pay results of one store channel that have not reached the SDK server yet, one row per purchase
 * (columns as IabPayResultRequest.toContentValues names them). Each channel has its own database;
 * callers make a helper per use, so each call closes the database again.
 */
public class PayResultDbHelper extends SQLiteOpenHelper {

    private static final String TABLE = "pay_result";
    private final Context mCtx;
    private final String mPayType;

    protected PayResultDbHelper(Context ctx, String dbName, String payType) {
        super(ctx, dbName, null, 1);
        mCtx = ctx;
        mPayType = payType;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (" + RechargeEntity.IabPayResultRequest.IAB_ORDER + " TEXT, "
                + RechargeEntity.IabPayResultRequest.IAB_ORIGINAL_JSON + " TEXT UNIQUE, pruchase_signature TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** Stores the result; a result of the same purchase replaces the stored one. */
    public void insert(RechargeEntity.IabPayResultRequest request) {
        try (SQLiteDatabase db = getWritableDatabase()) {
            db.insertWithOnConflict(TABLE, null, request.toContentValues(), SQLiteDatabase.CONFLICT_REPLACE);
        }
    }

    public void delete(RechargeEntity.IabPayResultRequest request) {
        try (SQLiteDatabase db = getWritableDatabase()) {
            db.delete(TABLE, RechargeEntity.IabPayResultRequest.IAB_ORIGINAL_JSON + " = ?", new String[]{request.getOriginalJson()});
        }
    }

    public ArrayList<RechargeEntity.IabPayResultRequest> queryAll() {
        ArrayList<RechargeEntity.IabPayResultRequest> results = new ArrayList<>();
        try (SQLiteDatabase db = getReadableDatabase(); Cursor cursor = db.query(TABLE, null, null, null, null, null, null)) {
            while (cursor.moveToNext()) {
                RechargeEntity.IabPayResultRequest request = RechargeEntity.IabPayResultRequest.buildPayResultFromCursor(mCtx, cursor, mPayType);
                if (request != null) {
                    results.add(request);
                }
            }
        }
        return results;
    }
}
