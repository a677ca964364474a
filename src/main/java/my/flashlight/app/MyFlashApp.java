/*
 * Builds the process-wide error logger, its delegate, the brightness store and the network checker
 * in onCreate, and exposes them through static getters. The getters return null until onCreate has
 * run. It also forces the night theme for the whole app.
 */
package my.flashlight.app;

import app.flash.BrightnessStore;
import app.flash.NetworkChecker;
import app.rating.ErrorLogDelegate;
import app.rating.ErrorLogger;
import app.rating.LifecycleHelper;

import android.app.Application;

import androidx.appcompat.app.AppCompatDelegate;

public class MyFlashApp extends Application {


    private static ErrorLogDelegate errorReporter;
    private static ErrorLogger errorLogger;


    private static BrightnessStore flashStore;
    private static NetworkChecker networkChecker;

    public static ErrorLogDelegate getErrorReporter() {
        return errorReporter;
    }


    public static BrightnessStore getFlashStore() {
        return flashStore;
    }

    public static NetworkChecker getNetworkChecker() {
        return networkChecker;
    }


    public LifecycleHelper lifecycleHelper = new LifecycleHelper();


    @Override
    public void onCreate() {
        super.onCreate();
        errorLogger = new ErrorLogger();
        errorReporter = new ErrorLogDelegate(errorLogger);
        flashStore = new BrightnessStore();

        // Created after the error reporter, because it is handed that reporter.
        networkChecker = new NetworkChecker(errorReporter);
        try {
            // Any failure while setting night mode is ignored, so startup continues.
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        } catch (Exception e) {
        }
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }
}
