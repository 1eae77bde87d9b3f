/*
 * Starts analytics when the app starts. It shares the application context with the settings,
 * builds a loader selector and a log uploader from it, and starts the tracker with both.
 */
package com.valredor.market;

import android.content.Context;

import com.tracker.core.EventTracker;

import app.telemetry.LoaderSelector;
import app.telemetry.LogUploader;
import app.telemetry.SdkSettings;

/** Sets up the analytics at the app's start. */
public class Bootstrap {

    public static void initialize(Context context) {
        // Taking the application context keeps the static SdkSettings.sharedContext from holding
        // on to a passed-in activity.
        Context app = context.getApplicationContext();
        SdkSettings.sharedContext = app;
        SdkSettings settings = new SdkSettings(app);
        LoaderSelector selector = new LoaderSelector(settings);
        LogUploader uploader = new LogUploader(app, EventTracker.FINISHED);
        // The range is read from settings.onlineConfig, not from the listener's argument.
        uploader.addListener(config -> selector.updateRange(settings.onlineConfig));
        EventTracker.start(selector, uploader);
    }
}
