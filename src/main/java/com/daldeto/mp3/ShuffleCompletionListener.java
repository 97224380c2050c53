package com.daldeto.mp3;

import android.media.MediaPlayer;


/**
 * Set after a fresh shuffle start; picks a random row whose path ends in .mp3 or .wav and plays it,
 * repeats allowed.
 */
final class ShuffleCompletionListener implements MediaPlayer.OnCompletionListener{
	private LocalPlayService service;
	
	
    ShuffleCompletionListener(LocalPlayService service) {
		this.service=service;
	}


	@Override
	public final void onCompletion(MediaPlayer player) {
		service.currentIndex = LocalPlayService.randomSongIndex();
		service.playCurrent();		
	}
}
