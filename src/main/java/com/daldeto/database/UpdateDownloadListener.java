/*
 * Positive button of the prompt shown when no temp file exists: it starts the download through the
 * same path a resume takes.
 */
package com.daldeto.database;

import android.content.DialogInterface;

final class UpdateDownloadListener implements
        DialogInterface.OnClickListener {
    private UpdateDownloader downloader;
    
    UpdateDownloadListener(UpdateDownloader downloader) {
        this.downloader = downloader;
    }
    
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        downloader.startDownload();
    }
}
