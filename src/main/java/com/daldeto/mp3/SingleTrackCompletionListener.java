package com.daldeto.mp3;

import android.media.MediaPlayer;

/**
 * Set after a fresh sequential start; moves to the next playable file, wrapping at the end.
 */
final class SingleTrackCompletionListener implements MediaPlayer.OnCompletionListener{
	private LocalPlayService act;
	
	
    SingleTrackCompletionListener(LocalPlayService act) {
		this.act=act;
	}


	@Override
	public final void onCompletion(MediaPlayer arg0) {
		
		act.playNext();		
	}
}
