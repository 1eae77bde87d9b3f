/*
 * Handler on the main looper that turns each message's what code into a loadAd call on the owner.
 * It holds the context only weakly, so a queued message does not keep it alive.
 */
package app.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

final class ContextHandler extends Handler {
    final AdLoader owner;
    private WeakReference<Context> contextRef;

    public ContextHandler(AdLoader owner, Context context) {
        super(Looper.getMainLooper());
        this.owner = owner;
        this.contextRef = new WeakReference<Context>(context);
    }

    @Override
    public void handleMessage(Message message) {
        // If the context has already been collected, the message is dropped and nothing loads.
        Context context = this.contextRef.get();
        if (context != null) {
            this.owner.loadAd(context, message.what);
        }
    }
}
