package com.valredor.market.download.task;

/**
 * What DownloadTask fetches: the item's id, the URL of its large picture and the item's JSON.
 */
public class DownloadRequest {
    public String id;
    public String largePicture;
    public String dump;
}
