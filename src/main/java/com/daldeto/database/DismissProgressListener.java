/*
 * Handles the background-download button: the progress dialog is hidden, but the DownloadThread
 * keeps running and DownloadHandler still updates the hidden dialog.
 */
package com.daldeto.database;

import android.content.DialogInterface;

final class DismissProgressListener implements
        DialogInterface.OnClickListener {
    private UpdateDownloader downloader;

    DismissProgressListener(UpdateDownloader downloader) {
        this.downloader = downloader;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // just cancel, leave the downloading process alone
        UpdateDownloader.progressDialog.dismiss();
    }
}
