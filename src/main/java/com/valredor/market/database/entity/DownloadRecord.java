package com.valredor.market.database.entity;

/**
 * A row of the records table: a finished download (type 20) or another kind of record.
 */
public class DownloadRecord {
    public String id;
    public String url;
    public String filePath;
    public int type;
    public String dump;
    public long time;

    public String getFilePath() {
        return this.filePath;
    }
}
