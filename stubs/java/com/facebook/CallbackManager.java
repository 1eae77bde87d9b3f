/*
 * Stand-in for the Facebook SDK's callback manager (sign-in service, not rebuilt): hands an
 * activity result to the handler registered for its request code.
 */
package com.facebook;

import android.content.Intent;
import android.util.SparseArray;

public final class CallbackManager {
    public interface ResultHandler {
        void onActivityResult(int resultCode, Intent data);
    }

    private final SparseArray<ResultHandler> handlers = new SparseArray<>();

    private CallbackManager() {
    }

    public void register(int requestCode, ResultHandler handler) {
        handlers.put(requestCode, handler);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        ResultHandler handler = handlers.get(requestCode);
        if (handler != null) {
            handler.onActivityResult(resultCode, data);
        }
    }

    public static class Factory {
        public static CallbackManager create() {
            return new CallbackManager();
        }
    }
}
