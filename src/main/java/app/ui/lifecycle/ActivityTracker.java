package app.ui.lifecycle;

import android.app.Activity;

import java.lang.ref.WeakReference;

/** Knows the screen in front, as told by the screens when they resume and pause. */
public class ActivityTracker {

    public static WeakReference<Activity> front = new WeakReference<>(null);

    public static void setCurrent(Activity activity) {
        front = new WeakReference<>(activity);
    }

    /** Forgets the activity only if it is still the one in front. */
    public static void clear(Activity activity) {
        if (front.get() == activity) {
            front = new WeakReference<>(null);
        }
    }

    /** Returns the screen in front, or fallback when none is. */
    public static Activity current(Activity fallback) {
        Activity activity = front.get();
        return activity != null ? activity : fallback;
    }
}
