/*
 * Torch operations used by FlashManager and BlinkTask. CameraFlashController implements them, and
 * there findCameras must run before the torch calls can act.
 */
package app.flash;

import android.content.Context;

public interface FlashController {
    void turnOff(Context context);

    void setTorch(Context context, boolean on, int torchLevel);

    int getMaxLevel(Context context);

    /**
     * offDelay and onDelay are milliseconds.
     */
    void scheduleBlink(Context context, int offDelay, int blinkCount, int onDelay, int torchLevel);

    void findCameras(Context context);

    void turnOnWithLevel(Context context, int torchLevel);

    boolean supportsStrength(Context context);

    /**
     * In CameraFlashController this stops pending blinks without turning the torch off.
     */
    void release(Context context);
}
