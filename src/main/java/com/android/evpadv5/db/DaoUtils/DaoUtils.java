package com.android.evpadv5.db.DaoUtils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.eldenex.model.AppCache;

/**
 * Entry point to the launcher database: the saved apps per tag (AppInfoManager) and the app
 * cache holding the model JSON. One instance per application.
 */
public class DaoUtils {
    static final String TABLE_APP = "app_info";
    static final String TABLE_CACHE = "app_cache";
    private static final String CACHE_KEY_MODEL = "model";

    private static DaoUtils sInstance;

    private final Context mAppContext;
    private final SQLiteOpenHelper mHelper;
    private final AppInfoManager mAppInfoManager;

    private DaoUtils(Context appContext) {
        mAppContext = appContext;
        mHelper = new DbHelper(appContext);
        mAppInfoManager = new AppInfoManager(mHelper);
    }

    private static synchronized DaoUtils getInstance(Context context) {
        Context appContext = context.getApplicationContext();
        if (sInstance == null || sInstance.mAppContext != appContext) {
            sInstance = new DaoUtils(appContext);
        }
        return sInstance;
    }

    public static AppInfoManager getAppInfoInstance(Context context) {
        return getInstance(context).mAppInfoManager;
    }

    public static DaoUtils getAppCacheInstance(Context context) {
        return getInstance(context);
    }

    /**
     * The cached model JSON, or null when none has been saved.
     */
    public AppCache getModel() {
        Cursor cursor = mHelper.getReadableDatabase().query(TABLE_CACHE, new String[]{"val"},
                "cache_key=?", new String[]{CACHE_KEY_MODEL}, null, null, null);
        try {
            if (cursor.moveToFirst()) {
                return new AppCache(cursor.getString(0));
            }
            return null;
        } finally {
            cursor.close();
        }
    }

    /**
     * Replaces the cached model JSON.
     */
    public void saveModel(String json) {
        ContentValues values = new ContentValues();
        values.put("cache_key", CACHE_KEY_MODEL);
        values.put("val", json);
        mHelper.getWritableDatabase().insertWithOnConflict(TABLE_CACHE, null, values,
                SQLiteDatabase.CONFLICT_REPLACE);
    }

    private static class DbHelper extends SQLiteOpenHelper {
        private static final String DB_NAME = "launcher.db";
        private static final int DB_VERSION = 1;

        DbHelper(Context context) {
            super(context, DB_NAME, null, DB_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE " + TABLE_APP + " ("
                    + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + "pkgname TEXT NOT NULL, "
                    + "position INTEGER NOT NULL DEFAULT 0, "
                    + "tag TEXT NOT NULL, "
                    + "UNIQUE (pkgname, tag) ON CONFLICT REPLACE)");
            db.execSQL("CREATE TABLE " + TABLE_CACHE + " ("
                    + "cache_key TEXT PRIMARY KEY, "
                    + "val TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
