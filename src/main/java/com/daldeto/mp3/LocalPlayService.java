/*
 * Background player for local audio files that takes numbered commands through start intents (play
 * or resume, pause, previous, next, set mode, load list). It drives one static MediaPlayer over
 * playList, whose rows are Maps with mp3path and mp3name. Mode, pause and reload flags are static,
 * and playCurrent reads them to choose between resuming, reloading the current row or drawing a
 * random song row. Skips walk playList past rows that aren't .mp3 or .wav. Each start posts
 * progressTask, which pause, skip and destroy remove.
 */
package com.daldeto.mp3;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.IBinder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Map;
import java.util.Random;

public class LocalPlayService extends Service {
	/**
	 * Static, so the one MediaPlayer is shared across service instances and read directly by
	 * ProgressBroadcaster.
	 */
	public static MediaPlayer player = new MediaPlayer();
    static ArrayList playList = new ArrayList();
    /**
     * Index into playList of the row being played; set by command 7, the skip loops and the random
     * draw.
     */
    int currentIndex = 0;
    private static int playMode = 0;                //播放模式：0为顺序播放；1为随机播放
    private static int pauseState=0;                 //暂停状态：1为暂停状态；0为播放状态
    private static boolean keepCurrentTrack=false; //是否保存了当前文件
    private static boolean needsReload=false;          //是否要释放现有的资源
    String currentName;
    Handler handler;    
    Runnable progressTask = new ProgressBroadcaster(this);

    @Override
 public IBinder onBind(Intent t){
		return null;  	
    }
	
	@Override
	public void onCreate() {
		handler=new Handler();		
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (player.isPlaying()) {
			player.stop();
		}
		
		handler.removeCallbacks(progressTask);
	}

	@Override
	public void onStart(Intent t, int startId) {
		super.onStart(t, startId);

		// A missing sign extra counts as 1, play or resume.
		switch (t.getIntExtra("sign", 1)) {
			case 1:
				playCurrent();
				break;
	
			case 2:
				// Pauses only while playing. pauseState=1 makes the next playCurrent resume
				// instead of reload, and removing progressTask stops the progress broadcasts.
				if (player.isPlaying()) {
					player.pause();
					pauseState=1;
					handler.removeCallbacks(progressTask);
				}
				break;
	
			case 3:
				// Marks a reload so that, when paused, playCurrent loads the newly found row
				// instead of resuming the old one.
				needsReload=true;
				handler.removeCallbacks(progressTask);
				if(playList!=null&&playList.size()>0){
					// 向前查找上一个音频文件，越过开头时从末尾继续
					while(true){
						// Example: rows [up, Sub, a.mp3, b.mp3] with currentIndex 2 step to 1
						// (Sub, not a song), then 0 (the up row, not a song), then -1, which wraps
						// to 3, and b.mp3 plays.
						if((--currentIndex)<0){
							currentIndex=playList.size()-1;
							if(!isSong(currentIndex)){
								continue;
							}
							playCurrent();
							break;
						}
						if(isSong(currentIndex)){
							playCurrent();
							break;
						}
					}
				}
				break;
	
			case 4:
				playNext();
				break;
			
			case 5:
				// Only stores the mode; the completion listener already on the player stays until
				// the next playCurrent sets one.
				playMode=t.getIntExtra("playtype", 0);
				break;
				
			case 7:
				// keepCurrentTrack makes a shuffle-mode start play this chosen row first instead
				// of a random one; clearing pauseState forces a fresh load rather than a resume.
				keepCurrentTrack=true;
				currentIndex=t.getIntExtra("cursor", 0);
				playList=(ArrayList) t.getSerializableExtra("allSong");
				pauseState=0;
				playCurrent();
				break;
	
			default:   
				break;
		}
	}
	
	
	/**
	 * After a pause it resumes, or reloads when a skip set needsReload; otherwise it loads
	 * playList[currentIndex], or a random song row (.mp3 or .wav) in shuffle mode. Each start posts
	 * progressTask and sets the completion listener for the mode.
	 */
	public final void playCurrent(){
		try {
			if(pauseState==1){				
				pauseState=0;
				if(needsReload){
					needsReload=false;
					if (playMode==0) {
						// reset returns the player to the idle state that setDataSource requires,
						// and prepare loads the file synchronously before start.
						player.reset();
						player.setDataSource(((Map)playList.get(currentIndex)).get("mp3path").toString());
						player.prepare();
						player.start();
				    	currentName = ((Map)playList.get(currentIndex)).get("mp3name").toString();			    	
					}else if(playMode==1){
						// Shuffle ignores the index found by the skip loop and draws until the
						// row's path ends in .mp3 or .wav.
						currentIndex = randomSongIndex();
						player.reset();
						player.setDataSource(((Map)playList.get(currentIndex)).get("mp3path").toString());
						player.prepare();
						player.start();
				    	currentName = ((Map)playList.get(currentIndex)).get("mp3name").toString();						
					}
				}else{ 
					player.start();
				}								
				
				// Both resume and reload after a pause post progressTask and pick the completion
				// listener by mode; only sequential mode turns looping off.
				handler.post(progressTask);
				if (playMode==0) {
					player.setLooping(false);
					player.setOnCompletionListener(new SequentialCompletionListener(this));
				}else if(playMode==1){
					player.setOnCompletionListener(new RandomCompletionListener(this));
				}

			}else if(playList!=null&&playList.size()>0){
				needsReload=false;
				if(playMode==0){
					player.reset();
					player.setDataSource(((Map)playList.get(currentIndex)).get("mp3path").toString());
					player.prepare();
					player.start();
			    	currentName = ((Map)playList.get(currentIndex)).get("mp3name").toString();
					handler.post(progressTask);
					player.setLooping(false);
					player.setOnCompletionListener(new SingleTrackCompletionListener(this));
				}else if (playMode==1) {
					if(keepCurrentTrack){//是否保持当前已选定的音频
						keepCurrentTrack=false;						
						player.reset();
						player.setDataSource(((Map)playList.get(currentIndex)).get("mp3path").toString());
						player.prepare();
						player.start();
				    	currentName = ((Map)playList.get(currentIndex)).get("mp3name").toString();						
					}else{
						currentIndex = randomSongIndex();
						player.reset();
						player.setDataSource(((Map)playList.get(currentIndex)).get("mp3path").toString());
						player.prepare();
						player.start();
				    	currentName = ((Map)playList.get(currentIndex)).get("mp3name").toString();						
					}
					handler.post(progressTask);
					player.setOnCompletionListener(new ShuffleCompletionListener(this));
				}
			}
			
		} catch (IllegalArgumentException e) {					 	
			// Errors from loading or starting are printed and swallowed, so callers see no
			// failure.
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
	}
	

	/** Whether playList[index] is a song: its path ends in .mp3 or .wav. */
	static boolean isSong(int index){
		// The path is lower-cased first, so .MP3 and .WAV also count; the up row's path,
		// shangyiji, fails the test.
		String path = ((Map)playList.get(index)).get("mp3path").toString().toLowerCase();
		return path.endsWith(".mp3") || path.endsWith(".wav");
	}

	/** A random playList index whose row is a song; the same song can come up again. */
	static int randomSongIndex(){
		Random random = new Random();
		int index;
		do{
			index = random.nextInt(playList.size()); //随机生成1个索引，取出对应音频
		}while(!isSong(index));
		return index;
	}

    public final void playNext(){    	
      	needsReload=true;
    	handler.removeCallbacks(progressTask);    	
    	if(playList!=null&&playList.size()>0){
    		// 向后查找下一个音频文件，越过末尾时从开头继续
    		while(true){
    			// Example: rows [up, a.mp3, Sub] with currentIndex 1 step to 2 (Sub, not a song),
    			// then to 3, which wraps to 0 (the up row, not a song), then on to 1, and a.mp3
    			// plays.
    			if((++currentIndex)>=playList.size()){
    				currentIndex=0;
    				if(!isSong(currentIndex)){
    					continue;
    				}
    				playCurrent();
    				return;
    			}
    			if(isSong(currentIndex)){
            		playCurrent();
            		return;
            	}
    		}
    	}
    }

}
