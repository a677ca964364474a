/*
 * Home-screen widget that toggles the torch. Each redraw uses the static flashOn flag to pick the
 * icon and the next action, and makes the button broadcast that action back to this provider.
 * onReceive passes those broadcasts to FlashIntentService as queued work. The service then changes
 * the torch, sets the flag and requests another redraw.
 */
package my.flashlight.app.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.widget.RemoteViews;

import androidx.core.app.JobIntentService;

import my.flashlight.app.FlashIntentService;

public class FlashWidgetProvider extends AppWidgetProvider {

    /**
     * In-memory only and set by FlashIntentService. It starts false in a new process, so widgets
     * then show the off icon and offer turn-on.
     */
    public static boolean flashOn;

    @Override
    public void onReceive(Context context, Intent intent) {
        // The superclass still dispatches the standard widget actions, such as the update
        // broadcast, to onUpdate.
        super.onReceive(context, intent);
        try {
            if ("FLASHLIGHT_TURN_ON".equals(intent.getAction()) || "FLASHLIGHT_TURN_OFF".equals(intent.getAction())) {
                // The work is queued under the fixed job id 1731; JobIntentService expects the
                // same id for every enqueue to one service.
                JobIntentService.enqueueWork(context, FlashIntentService.class, 1731, intent);
            }
        } catch (Exception ignored) {
        }
    }


    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        for (int i = 0; i < appWidgetIds.length; ++i) {
            Intent serviceIntent = new Intent(context, FlashIntentService.class);

            int ledSrc = app.flashlight.R.drawable.widget_led_off;

            Intent configIntent = new Intent(context, FlashWidgetProvider.class);

            if (flashOn) {
                configIntent.setAction("FLASHLIGHT_TURN_OFF");
                serviceIntent.setAction("FLASHLIGHT_TURN_OFF");
                ledSrc = app.flashlight.R.drawable.widget_led_on;
            } else {
                configIntent.setAction("FLASHLIGHT_TURN_ON");
                serviceIntent.setAction("FLASHLIGHT_TURN_ON");
            }

            // Every widget gets the same action in one pass, so they share one PendingIntent.
            // FLAG_IMMUTABLE stops the sender from filling in or changing the intent.
            PendingIntent configPendingIntent = PendingIntent.getBroadcast(context, 0,
                    configIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            // Get the layout for the App Widget and attach an on-click listener
            // to the button
            RemoteViews views = new RemoteViews(context.getPackageName(), app.flashlight.R.layout.flash_widget);
            views.setOnClickPendingIntent(app.flashlight.R.id.btnFlash, configPendingIntent);
            BitmapFactory.Options options = new BitmapFactory.Options();
            views.setImageViewBitmap(app.flashlight.R.id.btnFlash, BitmapFactory.decodeResource(context.getResources(), ledSrc, options));

            // Push update for this widget to the home screen
            appWidgetManager.updateAppWidget(appWidgetIds[i], views);
        }
    }
}
