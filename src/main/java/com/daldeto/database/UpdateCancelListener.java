/*
 * Negative button of the partial-download prompt: it closes the dialog and leaves the temp file
 * and its record in place.
 */
package com.daldeto.database;

import android.content.DialogInterface;

final class UpdateCancelListener implements
        DialogInterface.OnClickListener {
    private UpdateDownloader downloader;
    
    UpdateCancelListener(UpdateDownloader downloader) {
        this.downloader = downloader;
    }
    
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // do nothing, just return
    }
    
}
