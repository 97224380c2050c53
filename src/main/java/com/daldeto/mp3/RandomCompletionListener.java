package com.daldeto.mp3;

import android.media.MediaPlayer;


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
		service.currentIndex = LocalPlayService.randomSongIndex();
		service.playCurrent();		
	}
}
