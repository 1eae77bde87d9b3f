/*
 * Uploads one cached report file per process call through the uploader's transport and tells the
 * file processor the outcome. It returns false when the send got no response and files are not
 * kept, or when anything throws. Otherwise it returns true. After each file the uploader's
 * callback is told that the send finished.
 */
package app.telemetry;

import com.analytics.core.FileProcessor;

import java.io.File;
import java.io.FileInputStream;

class FileSendCallback implements FileProcessor {
    final LogUploader uploader;
   

    FileSendCallback(LogUploader uploader) {
        this.uploader = uploader;
    }

    @Override
    public boolean process(File file) {
        boolean result = true;
        FileInputStream fileInputStream = null;
        try {
            fileInputStream = new FileInputStream(file);
            byte[] data = StreamUtils.readBytes(fileInputStream);
            // The stream is closed before the network send so the file is not held open during it.
            // The finally block's second close is quiet.
            StreamUtils.closeQuietly(fileInputStream);
            byte[] response = this.uploader.transport.send(data);
            // sendPayload only returns 2 or 3, so status 1 means the transport returned no
            // response at all.
            int status = response == null ? 1 : this.uploader.sendPayload(response);
            if (status == 1 && !this.uploader.keepFiles) {
                result = false;
            }
            return result;
        } catch (Exception e) {
            return false;
        } finally {
            StreamUtils.closeQuietly(fileInputStream);
        }
    }

    @Override
    public void onFinish(File file) {
        // This fires once per processed file, not once per batch.
        this.uploader.callback.onSendFinished();
    }

    @Override
    public void onStart(File file) {
    }
}
