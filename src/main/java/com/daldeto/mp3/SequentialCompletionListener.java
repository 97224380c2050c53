/*
 * When a track ends after a sequential-mode resume, moves the service on to the next song row
 * through playNext.
 */
package com.daldeto.mp3;

import android.media.MediaPlayer;

final class SequentialCompletionListener implements MediaPlayer.OnCompletionListener{
	private LocalPlayService service;
	
	
    SequentialCompletionListener(LocalPlayService service) {
		this.service=service;
	}


	@Override
	public final void onCompletion(MediaPlayer player) {
		
		service.playNext();		
	}
}
