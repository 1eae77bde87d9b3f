package com.valredor.market.mvp.base;

import com.valredor.market.ApiUrls;
import com.valredor.market.data.DefaultPostHandler;
import com.valredor.market.data.VSHttpListData;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import util.thread.ThreadUtils;

/**
 * Fetches a list URL page by page on a thread of its own and keeps, on the main thread, what
 * was loaded.
 */
public class ListLoader {
    public interface Callback {
        /** On the main thread; the page is null when it could not be loaded. */
        void onLoaded(VSHttpListData<Object> page);
    }

    private final String url;
    private final Class<?> itemClass;
    private final DefaultPostHandler postHandler;
    private VSHttpListData<Object> data;

    public ListLoader(final String url, final Class<?> itemClass, final DefaultPostHandler postHandler) {
        this.url = url;
        this.itemClass = itemClass;
        this.postHandler = postHandler;
    }

    /** Every item loaded so far, or null before the first page came. */
    public VSHttpListData<Object> getData() {
        return this.data;
    }

    public boolean hasMore() {
        return this.data != null && this.data.items.size() < this.data.total;
    }

    /**
     * Loads a page; it is added after the items there are when appending, else it replaces them.
     */
    public void load(final int page, final boolean append, final Callback callback) {
        final String pageUrl = ApiUrls.resolve(this.url) + (this.url.contains("?") ? "&" : "?") + "page=" + page;
        new Thread(new Runnable() {
            @Override
            public void run() {
                VSHttpListData<Object> result = null;
                try {
                    result = VSHttpListData.parse(fetch(pageUrl), ListLoader.this.itemClass);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                final VSHttpListData<Object> loaded = result;
                ThreadUtils.getInstance().runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        accept(loaded, append);
                        callback.onLoaded(loaded);
                    }
                });
            }
        }).start();
    }

    private void accept(final VSHttpListData<Object> loaded, final boolean append) {
        if (loaded == null) {
            return;
        }
        if (this.postHandler != null) {
            this.postHandler.onPostHandle(loaded);
        }
        if (append && this.data != null) {
            this.data.items.addAll(loaded.items);
            this.data.page = loaded.page;
            this.data.total = loaded.total;
        } else {
            this.data = loaded;
        }
    }

    private static String fetch(final String pageUrl) throws IOException {
        final HttpURLConnection connection = (HttpURLConnection) new URL(pageUrl).openConnection();
        try {
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException(pageUrl + ": HTTP " + connection.getResponseCode());
            }
            final ByteArrayOutputStream out = new ByteArrayOutputStream();
            final InputStream in = connection.getInputStream();
            final byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }
}
