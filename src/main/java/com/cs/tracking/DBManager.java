/*
 * Stores pending request strings in the local datalist table so they can be read back and removed
 * later. A single lazily created instance is shared. Each call opens its own database through a
 * new DatabaseHelper and closes it before returning. Rows are matched by exact request text, so
 * deleting one value removes every duplicate row holding it.
 */
package com.cs.tracking;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class DBManager {
	private static	DBManager instance = null;
	
	/**
	 * The null check is repeated inside the lock so two threads cannot both create an instance.
	 */
	public static DBManager getInstance(){
		if (instance==null) {
			synchronized (DBManager.class) {
				if (instance ==null)
					instance = new DBManager();
			}			
		}
		return instance;
	}
	
	public void insert(Context ac,String params){
		Log.e("database", "params insert="+params);
		SQLiteDatabase db=new DatabaseHelper(ac).getReadableDatabase();
		// The time is stored as the current epoch milliseconds, which getList uses for ordering.
		String time=System.currentTimeMillis()+"";
		String insert_sql = "insert into datalist(request,time) values(?,?)";
		try {
			// Insert failures are swallowed without logging, so a failed row is simply lost.
			db.execSQL(insert_sql, new Object[]{params, time});
		} catch (Exception e) {
		}
		db.close();
	}
	
	public void delete(Context ac,String params){
		Log.e("database", "params delete"+params);
		SQLiteDatabase db=new DatabaseHelper(ac).getReadableDatabase();
		String delete_sql = "delete from datalist where request=?";
		try {
			db.execSQL(delete_sql, new Object[]{params});
			Log.e("DATABASE", "DELETE success-----------------------");
		} catch (Exception e) {
			Log.e("DATABASE", "DELETE ERROR e="+e.toString());
		}
		db.close();
	}
	
	public void delete(Context ac,List<String> list){
		// One connection serves the whole list. A failed delete is logged, and the loop moves on
		// to the next entry.
		SQLiteDatabase db=new DatabaseHelper(ac).getReadableDatabase();
		for (int i = 0; i < list.size(); i++) {
			String params=list.get(i);
			Log.e("database", "params delete"+params);
			String delete_sql = "delete from datalist where request=?";
			try {
				db.execSQL(delete_sql, new Object[]{params});
				Log.e("DATABASE", "DELETE success-----------------------");
			} catch (Exception e) {
				Log.e("DATABASE", "DELETE ERROR e="+e.toString());
			}
		}
		db.close();
	}
	public ArrayList<String> getList(Context ac){
		ArrayList<String> aar = new ArrayList<String>();  
		DatabaseHelper helper = new DatabaseHelper(ac);
		SQLiteDatabase db=helper.getReadableDatabase();
		// Newest rows come first, ordered by their stored millisecond time.
		String sql = "select request from datalist order by time desc";
		Cursor cursor = db.rawQuery(sql, null);
		while (cursor.moveToNext()) {
			String request = cursor.getString(0);
			aar.add(request);
		}
		cursor.close();
		db.close();
		return aar;
	}
	
}
