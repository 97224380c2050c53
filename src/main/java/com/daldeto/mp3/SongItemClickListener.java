/*
 * Handles taps on the song list: the up row moves to the parent folder, a folder row opens that
 * folder, and a .mp3 or .wav row starts playback. Folder changes are saved under curMp3Path with a
 * synchronous commit, and the list is rebuilt with a fresh SimpleAdapter over the new rows.
 */
package com.daldeto.mp3;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.SimpleAdapter;

import com.bridatro.poll.MainPage;
import com.bridatro.poll.R;

import java.io.File;
import java.util.Map;

final class SongItemClickListener implements AdapterView.OnItemClickListener {

	private Mp3Main act;

	SongItemClickListener(Mp3Main act) {
		this.act = act;
	}

	@Override
	public final void onItemClick(AdapterView a, View v, int i, long l) {
		// i indexes act.songItems directly, which matches the adapter because both use the same
		// list.
		Map map = (Map) act.songItems.get(i);
		String mp3Name = (String) map.get("mp3name");
		String mp3Path = (String) map.get("mp3path");
		// The up row is recognised by both its name and its mp3path value.
		if (mp3Name.equals("上一级") && mp3Path.equals("shangyiji")) {
			if (!act.currentDir.equals(Environment
					.getExternalStorageDirectory().toString())) {
				// Drops the last path segment; for example <root>/Music/Rock becomes <root>/Music.
				// At the root the tap does nothing.
				act.currentDir = act.currentDir.substring(0, act.currentDir
						.lastIndexOf("/"));
				SharedPreferences.Editor e = act.prefs.edit();
				e.putString("curMp3Path", act.currentDir);
				e.commit();
				act.songItems = Mp3Main.buildSongList(act.currentDir);
				// If the new folder lists nothing, the list is cleared, so no row of the previous
				// folder is left to tap.
				if (act.songItems != null && act.songItems.size() > 0) {
					act.songAdapter = new SimpleAdapter(
							act,
							act.songItems,
							R.layout.localsongitem,
							new String[] { "img", "mp3name" },
							new int[] { R.id.mp3ico, R.id.songName }); // 生成适配器的Item和动态数组对应的元素
					act.songList.setAdapter(act.songAdapter); // 设置适配器
				} else {
					act.songList.setAdapter(null);
				}
			}
		} else if (new File(mp3Path).isDirectory()) {
			act.currentDir = (String) map.get("mp3path");
			SharedPreferences.Editor e = act.prefs.edit();
			e.putString("curMp3Path", act.currentDir);
			e.commit();
			act.songItems = Mp3Main.buildSongList(act.currentDir);
			if (act.songItems != null && act.songItems.size() > 0) {
				act.songAdapter = new SimpleAdapter(act, act.songItems,
						R.layout.localsongitem, new String[] { "img", "mp3name" },
						new int[] { R.id.mp3ico, R.id.songName }); // 生成适配器的Item和动态数组对应的元素
				act.songList.setAdapter(act.songAdapter); // 设置适配器
			}
		} else if (mp3Path.toLowerCase().endsWith(".mp3") || mp3Path.toLowerCase().endsWith(".wav")) {
			// Sends command 7 with the whole row list and the tapped position, up and folder rows
			// included, and the service's skip loops pass over those rows. This screen then opens
			// MainPage and closes.
			act.songChosen = true;
			Intent intent = new Intent(act,
					LocalPlayService.class);				
		act.serviceCommand = 7;
			intent.putExtra("sign", act.serviceCommand);
			intent.putExtra("cursor", i);
			// The ArrayList of HashMaps travels as a Serializable extra.
			intent.putExtra("allSong", act.songItems);
			act.startService(intent);
			Intent intent2 = new Intent(act, MainPage.class);
			act.startActivity(intent2);
			act.finish();
		}
	}
}
