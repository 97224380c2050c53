/*
 * Runs on the Looper of the thread that built its UpdateDownloader and turns DownloadThread
 * messages into progress-dialog updates. Message 1 adds arg1 bytes; once the bar is full, it
 * replaces camera.bin with the temp file, drops the database record, and sends what=1, arg1=1 to
 * the caller's handler. Message 2 sends what=2, arg1=2 there and closes the dialog.
 */
package com.daldeto.database;

import android.os.Handler;
import android.os.Message;

import com.daldeto.util.NetworkUtils;

import java.io.File;

final class DownloadHandler extends Handler {

    private UpdateDownloader downloader;

    DownloadHandler(UpdateDownloader downloader) {
        super();
        this.downloader = downloader;
    }

    @Override
    public final void handleMessage(Message message) {
        switch (message.what) {
            case 1:
                int length = message.arg1;
                // Completion requires progress to equal max exactly: with max 5000 and 1024-byte
                // chunks, progress runs 1024, 2048, 3072 and 4096, then reaches 5000 after a final
                // 904-byte chunk.
                UpdateDownloader.progressDialog.incrementProgressBy(length);
                // if download is complete
                if (UpdateDownloader.progressDialog.getProgress() == UpdateDownloader.progressDialog
                        .getMax()) {
                    // cancel display dialog
                    UpdateDownloader.progressDialog.dismiss();

                    if (NetworkUtils.isSdCardMounted()) {
                        final File dataFile = new File(downloader.binFilePath);
                        if (dataFile.exists()) {
                            dataFile.delete();
                        }
                        // Removing the record makes the next prepareDownload treat this URL as
                        // new.
                        downloader.downloadManager
                                .removeRecord(downloader.downloadUrl);
                    }

                    // try to rename
                    if (NetworkUtils.isSdCardMounted()) {
                        final File tempFile = new File(
                                downloader.tempFilePath);
                        final File binFile = new File(downloader.binFilePath);
                        if (tempFile.exists()) {
                            tempFile.renameTo(binFile);
                        }
                    }

                    Message msg = Message.obtain();
                    msg.what = 1;
                    msg.arg1 = 1;
                    downloader.handler.sendMessage(msg);
                }
                break;
            case 2:

                Message msg = Message.obtain();
                msg.what = 2;
                msg.arg1 = 2;
                downloader.handler.sendMessage(msg);

                // Download failed or stopped early
                UpdateDownloader.progressDialog.dismiss();
                break;
            default:
                break;
        }
    }

}
