/*
 * Negative button of the fresh-download prompt: it does nothing beyond the dialog closing, so the
 * next version check asks again.
 */
package com.daldeto.database;

import android.content.DialogInterface;

final class UpdateIgnoreListener implements
        DialogInterface.OnClickListener {

    private UpdateDownloader downloader;
    
    UpdateIgnoreListener(UpdateDownloader downloader) {
        this.downloader = downloader;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {

        // just exit without notice

    }
}
