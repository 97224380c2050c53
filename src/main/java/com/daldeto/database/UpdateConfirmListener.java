/*
 * Positive button of the prompt shown when a partial temp file exists: it starts the download,
 * which prepareDownload may resume.
 */
package com.daldeto.database;

import android.content.DialogInterface;

final class UpdateConfirmListener implements
        DialogInterface.OnClickListener {

    private UpdateDownloader downloader;
    
    UpdateConfirmListener(UpdateDownloader downloader) {
        this.downloader = downloader;
    }
    
    @Override
    public final void onClick(DialogInterface dialog, int which) {
      downloader.startDownload();
    }
}
