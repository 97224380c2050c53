/*
 * Stores per-URL download progress in the download_info table of DownloadDbHelper's database:
 * start and end positions, completed size and a version text. insert adds a row without checking
 * for an existing one, so isAbsent is the way to keep one row per URL. updateCompleteSize rewrites
 * the progress, queryByUrl reads it back, deleteByUrl removes it, and close releases the helper.
 */
package com.daldeto.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public final class DownloadDao {
	
	private DownloadDbHelper dbHelper;
	
	public DownloadDao(Context context){
		dbHelper = new DownloadDbHelper(context);
	}
	public final void close(){
		dbHelper.close();
	}
	public final void updateCompleteSize(int complete_size,String url){
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		// compelete_size is spelled exactly as in the table's create statement, which it must
		// match.
		db.execSQL("update download_info set compelete_size=? where url=?",
				new Object[]{complete_size,url});
	}
	public final void insert(DownloadInfo downloadInfo){
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.execSQL("insert into download_info(start_pos, end_pos,compelete_size,url,version) values (?,?,?,?,?)",
				new Object[]{downloadInfo.getStartPos(),downloadInfo.getEndPos(),
					downloadInfo.getCompletedSize(),downloadInfo.getUrl(),downloadInfo.getVersion()});
	}
	/**
	 * count(*) always returns one row, so moveToFirst succeeds; returns true when no row has this
	 * url.
	 */
	public final boolean isAbsent(String url){
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = db.rawQuery("select count(*)  from download_info where url=?", new String[]{url});
		cursor.moveToFirst();
		int downloadItem = cursor.getInt(0);
		cursor.close();
		return downloadItem==0;
	}
	public final DownloadInfo queryByUrl(String url){
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = db.rawQuery("select start_pos, end_pos,compelete_size,url,version from download_info where url=?", 
				new String[]{url});
		DownloadInfo downloadInfo = null;
		// If several rows share the url, the last one read is returned; returns null when none
		// match.
		while(cursor.moveToNext()){
			downloadInfo = new DownloadInfo(cursor.getInt(0),cursor.getInt(1),cursor.getInt(2),cursor.getString(3),
					cursor.getString(4));
		}
		cursor.close();
		return downloadInfo;
	}
	public final void deleteByUrl(String url){
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		db.delete("download_info", "url=?", new String[]{url});
		// Closes the helper's database; the next getReadableDatabase or getWritableDatabase call
		// reopens it.
		db.close();
	}
}
