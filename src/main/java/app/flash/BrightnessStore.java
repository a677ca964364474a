/*
 * Loads and saves the torch brightness level in default SharedPreferences, keeping the FlashLevel
 * in memory so that later reads skip preferences.
 */
package app.flash;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class BrightnessStore {

    private FlashLevel cache;
    private final int defaultLevel=1;

    public FlashLevel getBrightness(Context context) {
        // After the first load, the same object is returned even if the stored value changes
        // elsewhere.
        if (cache != null) return cache;


        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        cache=new FlashLevel();
        // A missing key gives defaultLevel, which is 1.
        cache.setLevel(sharedPrefs.getInt("configuration.call.brightness.2", defaultLevel));


        return cache;

    }

    public void saveBrightness(FlashLevel level, Context context) {
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.putInt("configuration.call.brightness.2", level.getLevel());

        // apply writes in the background, while the cache is updated at once so reads see the new
        // level.
        editor.apply();

        cache=level;
    }
}
