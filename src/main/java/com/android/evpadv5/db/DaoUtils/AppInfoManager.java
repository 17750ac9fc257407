package com.android.evpadv5.db.DaoUtils;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.eldenex.model.AppInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The apps saved under each tag; a package appears at most once per tag.
 */
public class AppInfoManager {
    private final SQLiteOpenHelper mHelper;

    AppInfoManager(SQLiteOpenHelper helper) {
        mHelper = helper;
    }

    /**
     * Inserts the row, replacing any row with the same package and tag.
     */
    public void insertObject(AppInfo info) {
        ContentValues values = new ContentValues();
        values.put("pkgname", info.getPkgname());
        values.put("position", info.getPosition());
        values.put("tag", info.getTag());
        mHelper.getWritableDatabase().insertWithOnConflict(DaoUtils.TABLE_APP, null, values,
                SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * The rows saved under tag, ordered by position.
     */
    public List<AppInfo> getAppInfoByTag(String tag) {
        List<AppInfo> list = new ArrayList<>();
        Cursor cursor = mHelper.getReadableDatabase().query(DaoUtils.TABLE_APP,
                new String[]{"pkgname", "position", "tag"}, "tag=?", new String[]{tag},
                null, null, "position ASC, _id ASC");
        try {
            while (cursor.moveToNext()) {
                list.add(new AppInfo(cursor.getString(0), cursor.getInt(1), cursor.getString(2)));
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    public void deleApp(String pkg, String tag) {
        mHelper.getWritableDatabase().delete(DaoUtils.TABLE_APP, "pkgname=? AND tag=?",
                new String[]{pkg, tag});
    }
}
