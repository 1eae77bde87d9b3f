package com.valredor.market;

/**
 * Told, on the main thread, how a load ended: the answer's text, or what failed.
 */
public interface LoadCallback {
    void onLoadSucceed(String json);

    void onLoadFailure(String error);
}
