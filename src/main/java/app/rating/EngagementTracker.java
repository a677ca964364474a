/*
 * Process-wide singleton that caches engagement data kept in default SharedPreferences: first-run
 * time, launch count, widget-launch count, error count and last rate time. Each Long field stays
 * null until loaded, and the getters load lazily. recordLaunch and recordRate update the field and
 * the stored value together. RatePrompt reads these values to decide whether a review prompt is
 * due.
 */
package app.rating;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.Date;

public class EngagementTracker {
    /**
     * Created on the first getInstance call without locking; the context passed then is used only
     * for the initial load.
     */
    private static EngagementTracker instance;
    private Long firstRunTime;
    private Long launchCount;
    private Long widgetLaunchCount;
    private Long errorCount;
    private Long lastRateTime;

    private void putLongPref(Context context, String preferenceName,
                             long value) {

        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.putLong(preferenceName, value);

        editor.apply();


    }

    /**
     * refreshAll loads every field, so isFirstRunOlderThan, which reads its field directly, sees a
     * value.
     */
    public static EngagementTracker getInstance(Context context) {
        if (instance == null) {
            instance = new EngagementTracker();

            instance.refreshAll(context);
        }

        return instance;
    }

    private long getLongPref(Context context, String preferenceName) {
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        // A missing key reads as 0, which is how "never recorded" shows up.
        return sharedPrefs.getLong(preferenceName, 0l);

    }

    /**
     * The 24L factor moves the arithmetic to long, so large day counts do not overflow int; 2 days
     * is 172,800,000 ms. A prevTimeMillis of 0 lies far in the past, so it counts as elapsed.
     */
    private boolean isDaysElapsed(long prevTimeMillis, int days) {
        Date currentDate = new java.util.Date();

        return currentDate.getTime() - prevTimeMillis >= days * 24L * 60 * 60 * 1000L;
    }

    public long getErrorCount(Context context) {
        if (errorCount == null) {
            errorCount = getLongPref(context, "flashlight.user.engagement.errors.0");
        }
        return errorCount;
    }

    public long getFirstRunTime(Context context) {
        if (firstRunTime == null) {
            SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
            firstRunTime = sharedPrefs.getLong("flashlight.user.engagement.first_run.0", 0l);
        }

        return firstRunTime;
    }

    public long getLaunchCount(Context context) {
        if (launchCount == null) {
            launchCount = getLongPref(context, "flashlight.user.engagement.lunch_times.0");
        }

        return launchCount;
    }

    public long getLastRateTime(Context context) {
        if (lastRateTime == null) {
            SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
            lastRateTime = sharedPrefs.getLong("flashlight.user.engagement.last.rate.1", 0l);
        }

        return lastRateTime;
    }

    public long getWidgetLaunchCount(Context context) {
        if (widgetLaunchCount == null) {
            widgetLaunchCount = getLongPref(context, "flashlight.user.engagement.widget_launch.0");
        }

        return widgetLaunchCount;
    }

    public void refreshAll(Context context) {
        getFirstRunTime(context);
        getLaunchCount(context);


        getWidgetLaunchCount(context);
        getErrorCount(context);
        getLastRateTime(context);

    }

    /**
     * Returns false only before the field is loaded. A stored 0, meaning no first run was
     * recorded, counts as older.
     */
    public boolean isFirstRunOlderThan(int days) {
        return firstRunTime != null && isDaysElapsed(firstRunTime, days);
    }

    /**
     * A user who never rated has 0 stored, so this returns true.
     */
    public boolean isLastRateOlderThan(Context context, int days) {
        return isDaysElapsed(getLastRateTime(context), days);
    }


    /**
     * The first launch stamps the first-run time once. The count is loaded before the increment
     * because += on a null Long would throw; for example, a stored 4 becomes 5.
     */
    public void recordLaunch(Context context) {
        if (getFirstRunTime(context) == 0L) {
            firstRunTime = System.currentTimeMillis();

            SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor editor = sharedPrefs.edit();
            editor.putLong("flashlight.user.engagement.first_run.0", firstRunTime);
            editor.apply();

        }
        getLaunchCount(context);

        launchCount += 1L;

        putLongPref(context, "flashlight.user.engagement.lunch_times.0", launchCount);

    }

    /**
     * Stamps the current time, so isLastRateOlderThan(context, 2) stays false for the next 48
     * hours.
     */
    public void recordRate(Context context) {
        lastRateTime = System.currentTimeMillis();

        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.putLong("flashlight.user.engagement.last.rate.1", lastRateTime);
        editor.apply();
    }
}
