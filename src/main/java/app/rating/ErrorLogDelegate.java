/*
 * Serializes logging calls on this object before handing them to ErrorLogger. logException moves
 * the exception ahead of the analyticsOnly flag to match ErrorLogger's parameter order.
 */
package app.rating;

import android.content.Context;

public class ErrorLogDelegate {
    private ErrorLogger logger;

    public ErrorLogDelegate(ErrorLogger logger) {
        this.logger = logger;
    }

    public synchronized void logEvent(Context context, String event, boolean analyticsOnly) {
        logger.logEvent(context, event, analyticsOnly);
    }

    public synchronized void logException(Context context, String msg, boolean analyticsOnly, Exception exception) {
        logger.logException(context, msg, exception, analyticsOnly);
    }
}
