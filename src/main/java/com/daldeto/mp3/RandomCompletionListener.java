package com.daldeto.mp3;

import android.media.MediaPlayer;

import java.util.Random;

/**
 * After a track ends in shuffle mode, picks a random row whose path ends in .mp3 or .wav; the same
 * track can repeat.
 */
final class RandomCompletionListener implements MediaPlayer.OnCompletionListener{
	private LocalPlayService service;
	
	
    RandomCompletionListener(LocalPlayService service) {
		this.service=service;
	}


	@Override
	public final void onCompletion(MediaPlayer player) {
		Random random = new Random();
		do{
			service.currentIndex = random.nextInt(LocalPlayService.playList.size()); //随机生成1个索引，取出对应音频
		}while(!LocalPlayService.isSong(service.currentIndex));
		service.playCurrent();		
	}
}
