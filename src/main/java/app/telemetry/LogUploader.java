/*
 * Uploads telemetry reports. flush sends the report given to setReport if there is one. Otherwise
 * it resends cached files through FileSendCallback, and in both cases it then cleans up the
 * transport. The report path loads stored headers and attaches them Base64-encoded, then builds
 * the message through ReportCache. It drops the message if it is blocked, wraps it in a plain or
 * encrypted envelope and sends it. sendPayload decodes the server reply into result code 2 or 3,
 * and callers use 1 for no reply. The encrypted and keepFiles flags take effect on the next flush.
 */
package app.telemetry;

import android.content.Context;
import android.util.Base64;

import com.analytics.core.AppIdentity;
import com.analytics.core.MessageFilter;
import com.analytics.core.ReportCache;

public class LogUploader {
    /**
     * Static, so each new instance overwrites the context that every instance uses.
     */
    private static Context appContext;
    private ReportData pendingReport;
    private ResponseStore responseStore;
    private HeaderStore store;

    ReportCallback callback;
    boolean keepFiles;
    private final int protocolVersion;
    private boolean encrypted=false;
    NetworkSender transport;

    public LogUploader(Context context, ReportCallback callback) {
        protocolVersion = 1;
        this.store = HeaderStore.getInstance(context);
        this.responseStore = ResponseStore.getInstance(context);
        appContext = context;
        this.callback = callback;
        this.transport = new NetworkSender(appContext);
        this.transport.setCallback(this.callback);
    }

    /**
     * A status of 1 stores and saves the returned config before the code is chosen. If decoding
     * throws, the error is printed and the code still comes from whatever status the response
     * object holds.
     */
    int sendPayload(byte[] payload) {
    	SendResponse response = new SendResponse();
    	Deserializer deserializer = new Deserializer(new ProtocolFactory());

        try {
        	deserializer.deserialize(response, payload);
            if (response.status == 1) {
                this.responseStore.update(response.getConfig());
                this.responseStore.save();
            }
            Logger.info("send log:" + response.getMessage());
        } catch (Exception exp) {
            exp.printStackTrace();
        }
        return response.status == 1 ? 2 : 3;
    }

    
    private void sendCachedFiles(){
        ReportCache.getInstance(appContext).getFileStore().processFiles(new FileSendCallback(this));
    }

    private void uploadReport() {
        this.store.load();
        ReportData report = pendingReport;
        try {
            Header header = this.store.getHeader();
            // If header serialization fails, the error is logged and the report goes out without
            // new header data.
            report.info.headerData = Base64.encodeToString(new Serializer().serialize(header), Base64.DEFAULT);
        } catch (Exception e) {
            Logger.exception(e);
        }
        byte[] message = ReportCache.getInstance(appContext).buildMessage(report);
        // A blocked message is dropped silently, with no callback and no caching.
        if (!MessageFilter.isBlocked(appContext, message)) {
            byte[] envelope;
            if (message == null) {
                Logger.error("message is null");
            } else {
                if (!this.encrypted) {
                    envelope = Envelope.build(appContext, AppIdentity.get(appContext), message).toBytes();
                } else {
                    envelope = Envelope.buildEncrypted(appContext, AppIdentity.get(appContext), message).toBytes();
                }

                ReportCache.getInstance(appContext).onSendStart();
                byte[] response = this.transport.send(envelope);
                // Code 1 saves the envelope to the cache for a later resend unless keepFiles is
                // set. Code 2 marks the headers sent, notifies the callback and resets the pending
                // timestamp. Code 3 only notifies.
                switch (response == null ? 1 : sendPayload(response)) {
                    case 1:
                        if (!keepFiles) {
                            ReportCache.getInstance(appContext).save(envelope);
                            break;
                        }
                        break;
                    case 2:
                        this.store.markSent();
                        this.callback.onSendFinished();
                        ReportData.pendingSince = 0L;
                        break;
                    case 3:
                        this.callback.onSendFinished();
                        break;
                    default:
                        break;
                }
            }
        }
    }

    public void flush() {
        try {
            // The pending report and the cached files are never both sent in one flush.
            if (this.pendingReport != null) {
                uploadReport();
            } else {
            	sendCachedFiles();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Runs even when the upload threw, because the first try swallows its exception.
        try {
            this.transport.cleanup();
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    public void setReport(ReportData report) {
        pendingReport = report;
    }

    public void addListener(ResponseListener listener) {
        responseStore.addListener(listener);
    }

	public void setEncrypted(boolean encrypted) {
		this.encrypted = encrypted;
	}

	public void setKeepFiles(boolean keepFiles) {
		this.keepFiles = keepFiles;
	}
}
