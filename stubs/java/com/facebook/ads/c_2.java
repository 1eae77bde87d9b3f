/*
 * Stand-in for the ad network's (Facebook Audience Network's) load error: the ad service is not
 * rebuilt.
 */
package com.facebook.ads;

public class c_2 {
    private final String message;

    public c_2(String message) {
        this.message = message;
    }

    /** The error message. */
    public String b() {
        return message;
    }
}
