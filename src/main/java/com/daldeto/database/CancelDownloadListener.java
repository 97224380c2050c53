/*
 * Handles the progress dialog's cancel button by closing the file that the running DownloadThread
 * writes into.
 */
package com.daldeto.database;

import android.content.DialogInterface;

import java.io.IOException;

final class CancelDownloadListener implements
        DialogInterface.OnClickListener {

    private UpdateDownloader downloader;

    CancelDownloadListener(UpdateDownloader downloader) {
        this.downloader = downloader;
    }

    @Override
    public final void onClick(DialogInterface dialog, int id) {
        dialog.cancel();
        // stop the downloading

        if (DownloadManager.connection != null) {
            try {
                // Once the shared file is closed, the thread's next write throws IOException,
                // which sends the failure message; nothing is closed unless a connection was
                // opened.
                DownloadManager.randomFile.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }
}
