/*
 * Stand-in for the ad network's (Facebook Audience Network's) load error: the ad service is not
 * rebuilt.
 */
package com.facebook.ads;

public class AdError {
    private final String message;

    public AdError(String message) {
        this.message = message;
    }

    public String getErrorMessage() {
        return message;
    }
}
