/*
 * Stand-in for the Facebook SDK's profile (sign-in service, not rebuilt): the id and name given on
 * the stand-in sign-in screen. Setting the current profile tells every running ProfileTracker.
 */
package com.facebook;

import android.net.Uri;

public final class Profile {
    private static Profile current;

    private final String id;
    private final String name;

    public Profile(String id, String name) {
        this.id = id;
        this.name = name;
    }

    /** The current profile, or null when signed out. */
    public static Profile a() {
        return current;
    }

    public static void setCurrent(Profile profile) {
        Profile old = current;
        current = profile;
        ProfileTracker.notifyTrackers(old, profile);
    }

    public String c() {
        return id;
    }

    public String d() {
        return name;
    }

    /** The stand-in has no picture server: the Uri only names the profile and the size. */
    public Uri getProfilePictureUri(int width, int height) {
        return Uri.parse("profile://" + id + "/picture?width=" + width + "&height=" + height);
    }
}
