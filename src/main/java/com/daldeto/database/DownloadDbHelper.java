/*
 * Opens download.db at schema version 1 and creates the download_info table on first use.
 * onUpgrade is empty, so raising the version leaves the existing table as it is.
 */
package com.daldeto.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class DownloadDbHelper extends SQLiteOpenHelper{
	public DownloadDbHelper(Context context){
		super(context,"download.db",null,1);
	}
	@Override
	public final void onCreate(SQLiteDatabase db) {
		db.execSQL("create table download_info(_id integer PRIMARY KEY AUTOINCREMENT, start_pos integer, end_pos integer, compelete_size integer,url char,version char)");
	}
	@Override
	public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
