/*
 * Stand-in for the Facebook SDK's profile (sign-in service, not rebuilt): the id and name given on
 * the stand-in sign-in screen, kept across restarts with the token. Setting the current profile
 * tells every running ProfileTracker.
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
    public static Profile getCurrentProfile() {
        if (current == null && AccessToken.store() != null && AccessToken.store().contains("name")) {
            current = new Profile(AccessToken.store().getString("id", null), AccessToken.store().getString("name", null));
        }
        return current;
    }

    public static void setCurrentProfile(Profile profile) {
        Profile old = current;
        current = profile;
        if (AccessToken.store() != null) {
            AccessToken.store().edit().putString("id", profile == null ? null : profile.id).putString("name", profile == null ? null : profile.name).apply();
        }
        ProfileTracker.notifyTrackers(old, profile);
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /** The stand-in has no picture server: the Uri only names the profile and the size. */
    public Uri getProfilePictureUri(int width, int height) {
        return Uri.parse("profile://" + id + "/picture?width=" + width + "&height=" + height);
    }
}
