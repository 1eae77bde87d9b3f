/*
 * Forwards a named event and its value to EventTracker.onEvent.
 */
package util.thread;

import android.content.Context;

import com.tracker.core.EventTracker;

public class EventReporter {

    public static void report(Context context, String name , String value){
        EventTracker.onEvent(context ,name ,value);
    }
}
