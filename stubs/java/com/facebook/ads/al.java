/*
 * Stand-in for the ad network's (Facebook Audience Network's) load listener: the ad service is not
 * rebuilt.
 */
package com.facebook.ads;

public interface al {
    /** The ads are loaded. */
    void a();

    /** The load failed. */
    void a(c_2 error);
}
