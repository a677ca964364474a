/*
 * Front end for the torch. It creates a CameraFlashController, finds the flash camera once, reads
 * the stored brightness from BrightnessStore for each torch or blink request, and logs failures
 * instead of throwing.
 */
package app.flash;

import android.content.Context;

import app.rating.ErrorLogDelegate;

public class FlashManager {

    private Context context;

    private final ErrorLogDelegate logger;
    private FlashController controller;
    private final BrightnessStore brightnessStore;


    public FlashManager(Context context, ErrorLogDelegate logger, BrightnessStore brightnessStore) {
        this.context = context;
        this.logger = logger;
        this.brightnessStore = brightnessStore;

        try {
            controller=new CameraFlashController();
            controller.findCameras(context);
        } catch (Exception e) {
            logger.logException(context, "init flash manager", true, e);
        }


    }

    /**
     * These pass-throughs have no try block; the controller methods catch their own failures.
     */
    public boolean isStrengthSupported() {
        return controller.supportsStrength(context);
    }

    public void release() {
        controller.release(context);
    }

    public int getMaxLevel() {
        return controller.getMaxLevel(context);
    }

    public void onDestroy() {
    }


    public void blink() {

        try {
            FlashLevel level = brightnessStore.getBrightness(context);
            // Arguments are offDelay 600 ms, 5000 blinks and onDelay 500 ms. That runs about 5000
            // × 1100 ms, roughly 92 minutes, unless release removes the pending posts first.
            controller.scheduleBlink(context, 600, 5000, 500,level.getLevel());
        } catch (Exception exception) {
            logger.logException(context, "blink flash", true, exception);
        }


    }


    public void startTorch() {
        try {
            FlashLevel level = brightnessStore.getBrightness(context);
            controller.turnOnWithLevel(context, level.getLevel());
        } catch (Exception exception) {
            logger.logException(context, "start flash", true, exception);
        }

    }

    /**
     * Only switches the torch off. A running blink keeps reposting until release removes its
     * posts.
     */
    public void stopTorch() {
        try {
            controller.turnOff(context);
        } catch (Exception exception) {
            logger.logException(context, "stop flash", true, exception);
        }

    }
}
