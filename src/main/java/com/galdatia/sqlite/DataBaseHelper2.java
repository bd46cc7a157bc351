/*
 * Opens a database file at an explicit path, creating the file if it is absent. onCreate and
 * onUpgrade here are empty.
 */
package com.galdatia.sqlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * 打开SD卡上的数据库文件，DataBaseTools负责建表
 */
public class DataBaseHelper2 extends SDSQLiteOpenHelper {

	public DataBaseHelper2(Context context, String name,
			SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	/**
	 * 打开指定路径的数据库，文件不存在时创建
	 */
	public SQLiteDatabase open(String path) {
		// This static open ignores the helper's name and version, so opening a database this way
		// never leads to onCreate or onUpgrade.
		return SQLiteDatabase.openOrCreateDatabase(path, null);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
