/*
 * Immutable record of one download task, as stored and returned by DownloadDao: the URL, the
 * inclusive byte range, the bytes done, and the data version.
 */
package com.daldeto.database;

public final class DownloadInfo {
    private String url;

    // strat pos
    private int startPos;

    // end pos
    private int endPos;

    // complete size
    private int completedSize;

    /**
     * The version current when the record was inserted; prepareDownload resumes only while it
     * matches the server's version.
     */
    private String version;

    public DownloadInfo() {
        super();
    }

    /**
     * endPos is inclusive: a 5000-byte file is recorded as 0 to 4999, and callers compute the size
     * as endPos - startPos + 1.
     */
    public DownloadInfo(int startPos, int endPos, int completedSize,
            String url, String version) {
        this.startPos = startPos;
        this.endPos = endPos;
        this.completedSize = completedSize;
        this.url = url;
        this.version = version;

    }

    // version getter
    public final String getVersion() {
        return this.version;
    }

    // url getter
    public final String getUrl() {
        return this.url;
    }

    // startPos getter
    public final int getStartPos() {
        return this.startPos;
    }

    // endPos getter
    public final int getEndPos() {
        return this.endPos;
    }

    // completeSize getter
    public final int getCompletedSize() {
        return this.completedSize;
    }

    @Override
    public final String toString() {
        return "DownloadInfo , startPos=" + this.startPos + ", endPos="
                + this.endPos + ", compeleteSize=" + this.completedSize + "]";
    }
}
