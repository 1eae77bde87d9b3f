/*
 * Handler on the download thread's looper that passes messages whose arg1 is 2, the code
 * DownloadManager.enqueue sets, to processMessage and ignores any other arg1.
 */
package com.valredor.market.download;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class DownloadHandler extends Handler {
    final DownloadManager manager;

    public DownloadHandler(final DownloadManager manager, final Looper looper) {
        super(looper);
        this.manager = manager;
    }

    @Override
    public void handleMessage(final Message msg) {
        switch (msg.arg1) {
            case 2: {
                this.manager.processMessage(msg.obj);
                break;
            }
        }
    }
}
