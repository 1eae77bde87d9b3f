package app.telemetry;

import android.content.Context;
import android.util.Base64;

public class LogUploader {
    private static Context appContext;
    private ReportData pendingReport;
    private ResponseStore queue;
    private HeaderStore store;

    ReportCallback callback;
    boolean keepFiles;
    private final int protocolVersion;
    private boolean encrypted=false;
    NetworkSender transport;

    public LogUploader(Context context, ReportCallback callback) {
        protocolVersion = 1;
        this.store = HeaderStore.getInstance(context);
        this.queue = ResponseStore.getInstance(context);
        // The static context is replaced by each new instance.
        appContext = context;
        this.callback = callback;
        this.transport = new NetworkSender(appContext);
        this.transport.setCallback(this.callback);
    }

    /**
     * Maps the server reply to 2 (status 1) or 3 (anything else). If parsing throws, whatever
     * status already holds still decides the result.
     */
    int sendPayload(byte[] payload) {
    	SendResponse avroMessage = new SendResponse();
    	Deserializer avroPacker = new Deserializer(new ProtocolFactory());

        try {
        	avroPacker.deserialize(avroMessage, payload);
            if (avroMessage.status == 1) {
                // Server config is stored only on an accepted reply.
                this.queue.update(avroMessage.getConfig());
                this.queue.save();
            }
            Logger.info("send log:" + avroMessage.getMessage());
        } catch (Exception exp) {
            exp.printStackTrace();
        }
        return avroMessage.status == 1 ? 2 : 3;
    }

    
    private void registerListener(){
        com.analytics.core.ReportCache.getInstance(appContext).getFileStore().processFiles(new FileSendCallback(this));
    }

    /**
     * The store is loaded before its header is read. If the header fails, the send continues
     * without a new headerData.
     */
    private void uploadReport() {
        this.store.load();
        ReportData report = pendingReport;
        String str = null;
        try {
            Header header = this.store.getHeader();
            str = Base64.encodeToString(new Serializer().serialize(header), 0);
            report.info.headerData = str;
        } catch (Exception e) {
            Logger.exception(e);
        }
        byte[] message = com.analytics.core.ReportCache.getInstance(appContext).buildMessage(report);
        // A blocked message is neither sent nor cached.
        if (!com.analytics.core.MessageFilter.isBlocked(appContext, message)) {
            byte[] envelope;
            if (message == null) {
                Logger.error("message is null");
            } else {
                if (!this.encrypted) {
                    envelope = Envelope.build(appContext, com.analytics.core.AppIdentity.get(appContext), message).toBytes();
                } else {
                    envelope = Envelope.buildEncrypted(appContext, com.analytics.core.AppIdentity.get(appContext), message).toBytes();
                }

                com.analytics.core.ReportCache.getInstance(appContext).onSendStart();
                byte[] response = this.transport.send(envelope);
                // 1 means no response, so the envelope is cached for retry unless keepFiles is
                // set. 2 means accepted. 3 means rejected, which is not cached.
                switch (response == null ? 1 : sendPayload(response)) {
                    case 1:
                        if (!keepFiles) {
                            com.analytics.core.ReportCache.getInstance(appContext).save(envelope);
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
            // With no pending report, cached files are replayed instead. pendingReport stays set,
            // so each flush resends it until replaced.
            if (this.pendingReport != null) {
                uploadReport();
            } else {
            	registerListener();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // Runs even when sending threw.
            this.transport.cleanup();
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    public void setReport(ReportData report) {
        pendingReport = report;
    }

    public void enqueue(ResponseListener aWrapper) {
        queue.addListener(aWrapper);
    }

	public void setEncrypted(boolean encrypted) {
		this.encrypted = encrypted;
	}

	public void setKeepFiles(boolean keepFiles) {
		this.keepFiles = keepFiles;
	}
}
