/*
 * Opens a version-1 SQLite database named ad.db inside a subfolder of the app's private files
 * directory. It creates the single datalist table (id, request text, time) on first open.
 */
package com.cs.tracking;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;

import java.io.File;

public class DatabaseHelper extends SQLiteOpenHelper {
	private Context context;
	public static final String DB_NAME = "ad.db";
	private SQLiteDatabase db;

	public DatabaseHelper(Context context) {
		super(context, getMyDatabaseName(context), null, 1);
		this.context = context;
		// Opening in the constructor runs onCreate right away when the file is new.
		db = getReadableDatabase();
	}

	// 创建表
	@Override
	public void onCreate(SQLiteDatabase db) {
		// Thirteen digits fit current epoch-millisecond timestamps.
		db.execSQL("create table datalist(id integer primary key autoincrement,request text,time integer(13))");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

	/**
	 * 数据库的完整路径
	 * 
	 */
	private static String getMyDatabaseName(Context context) {
		String MyDatabaseName = "";
		String sdStatus = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(sdStatus)) {
		}
		MyDatabaseName = context.getFilesDir().getPath() + "/9377/database/";
		File dbp = new File(MyDatabaseName);
		// The folders are created first so the database file can be opened at this full path.
		if (!dbp.exists()) {
			dbp.mkdirs();
		}
		MyDatabaseName += DB_NAME;
		return MyDatabaseName;
	}

}
