/*
 * Carries out widget torch requests off the main thread. FlashWidgetProvider enqueues intents with
 * the turn-on or turn-off action. This service starts or stops the torch through a FlashManager it
 * builds on first use, and stores the new state in the provider's static flashOn flag. It then
 * broadcasts a widget update so the provider redraws every widget with the matching icon and next
 * action.
 */
package my.flashlight.app;

import app.flash.BrightnessStore;
import app.flash.FlashManager;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;

import androidx.core.app.JobIntentService;

import my.flashlight.app.widget.FlashWidgetProvider;

public class FlashIntentService  extends JobIntentService {


    private FlashManager controller;

    /**
     * Created on first use and then kept in the field for later work items handled by this service
     * instance.
     */
    private FlashManager getController() {
        if (controller == null) {
            controller = new FlashManager(getApplicationContext(), MyFlashApp.getErrorReporter(), new BrightnessStore());
        }
        return controller;
    }

    @Override
    protected void onHandleWork(Intent intent) {
        if ("FLASHLIGHT_TURN_ON".equals(intent.getAction())) {
            getController().startTorch();
            FlashWidgetProvider.flashOn = true;
        }
        if ("FLASHLIGHT_TURN_OFF".equals(intent.getAction())) {
            getController().stopTorch();
            FlashWidgetProvider.flashOn = false;
            getController().release();
        }

        // Runs for every intent, including unknown actions, so widgets are always redrawn from the
        // current flashOn value.
        sendWidgetUpdate();
    }

    private void sendWidgetUpdate() {
        Intent intent = new Intent(this, FlashWidgetProvider.class);
        intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        // Collects the ids of every placed instance of this widget, so the update broadcast
        // reaches onUpdate with all of them.
        int[] ids = AppWidgetManager.getInstance(getApplication())
                .getAppWidgetIds(new ComponentName(this, FlashWidgetProvider.class));
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids);
        sendBroadcast(intent);
    }

}
