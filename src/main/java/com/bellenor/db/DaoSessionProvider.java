/*
 * Keeps one DaoSession for the whole process; init opens the writable database through
 * DevOpenHelper, and getInstance returns null until init has run.
 */
package com.bellenor.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.bellenor.app.Constants;

/**
 * Opens the app's greenDAO database once (from BellenorApplication.onCreate) and hands out its session.
 */
public class DaoSessionProvider {

    private static DaoSession daoSession;

    public static synchronized void init(Context context) {
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(context.getApplicationContext(), Constants.DATABASE_NAME, null);
        // Opening the database here runs onCreate or onUpgrade, so the tables exist before any
        // session is used.
        SQLiteDatabase db = helper.getWritableDatabase();
        daoSession = new DaoMaster(db).newSession();
    }

    public static DaoSession getInstance() {
        return daoSession;
    }
}
