/*
 * Set after a fresh sequential start; when the track ends it calls playNext, which skips non-song
 * rows and wraps.
 */
package com.daldeto.mp3;

import android.media.MediaPlayer;

final class SingleTrackCompletionListener implements MediaPlayer.OnCompletionListener{
	private LocalPlayService service;
	
	
    SingleTrackCompletionListener(LocalPlayService service) {
		this.service=service;
	}


	@Override
	public final void onCompletion(MediaPlayer player) {
		
		service.playNext();		
	}
}
