/*
 * Writes events to Logcat at info level and exceptions at error level with their stack trace,
 * under the tag "ErrorLogger". The context and analyticsOnly arguments do not change the output.
 */
package app.rating;

import android.content.Context;
import android.util.Log;

import stubs.AnalyticsClient;

public class ErrorLogger {
    private AnalyticsClient analytics=new AnalyticsClient();


    public void logEvent(Context context, String event, boolean
            analyticsOnly) {
        Log.i("ErrorLogger", event);
    }

    public void logException(Context context, String msg, Exception exception,
                             boolean analyticsOnly) {
        Log.e("ErrorLogger", msg, exception);
    }
}
