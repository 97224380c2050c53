/*
 * Downloads one byte range over HTTP on its own thread and writes it into the file at
 * manager.savePath at the matching offset. After each chunk it saves the running count to the
 * database, so an interrupted download can resume from there. It also sends message 1 with the
 * chunk length to manager.handler; a short or failed transfer sends message 2 instead.
 */
package com.daldeto.database;

import android.os.Message;

import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载线程
 * 
 * 
 */
public final class DownloadThread extends Thread {

    // owning DownloadManager
    private DownloadManager manager;

    // start position
    private int startOffset;

    // end position
    private int endOffset;

    // downloaded file size
    private int completed;

    // download path
    private String url;

    public DownloadThread(DownloadManager manager, int startOffset,
            int endOffset, int completed, String downloadUrl) {
        super();
        this.manager = manager;
        this.startOffset = startOffset;
        this.endOffset = endOffset;
        this.completed = completed;
        this.url = downloadUrl;
    }

    @Override
    public final void run() {
        InputStream is = null;
        try {
            DownloadManager.connection = (HttpURLConnection) new URL(
                    this.url).openConnection();
            DownloadManager.connection.setConnectTimeout(5000);
            DownloadManager.connection.setRequestMethod("GET");

            // Range表示请求server的
            // 哪一段数据
            DownloadManager.connection.setRequestProperty("Range", "bytes="
                    + (startOffset + completed) + "-" + endOffset);

            // The request range and the seek below both start at startOffset + completed: with a
            // range of 0 to 4999 and 2048 done, they ask for bytes=2048-4999 and write from offset
            // 2048.
            DownloadManager.randomFile = new RandomAccessFile(manager.savePath,
                    "rwd");

            // set seek
            DownloadManager.randomFile.seek(startOffset + completed);
            // open the response stream
            is = DownloadManager.connection.getInputStream();

            // read buffer
            byte[] buffer = new byte[1024];

            // readlength
            int length = 0;
            while ((length = is.read(buffer)) != -1) {
                // write to file
                DownloadManager.randomFile.write(buffer, 0, length);

                // increment
                completed += length;

                // Writing the count after every chunk keeps the stored progress equal to the bytes
                // on disk, apart from the chunk in flight.
                manager.recordStore.updateCompleteSize(completed, url);

                Message message = Message.obtain();

                message.what = 1;
                message.arg1 = length;
                manager.handler.sendMessage(message);
            }

            // query the record
            final DownloadInfo downloadInfo = manager.recordStore.queryByUrl(url);

            int blockSize = downloadInfo.getEndPos()
                    - downloadInfo.getStartPos() + 1;
            // The stream can end early without an exception; comparing against the stored block
            // size catches that, so 4000 of 5000 bytes sends message 2.
            if (completed < blockSize) {
                Message message = Message.obtain();

                message.what = 2;
                message.arg1 = 0;
                manager.handler.sendMessage(message);
            }

        } catch (IOException e) {
            // This branch is also reached when CancelDownloadListener closes the shared file
            // mid-transfer, since the next write then fails.
            Message message = Message.obtain();

            message.what = 2;
            message.arg1 = 0;
            manager.handler.sendMessage(message);
            e.printStackTrace();
        } finally {
            try {
                if (is != null) {
                    is.close();
                }

                DownloadManager.randomFile.close();
                DownloadManager.connection.disconnect();
                manager.recordStore.close();

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }
}
