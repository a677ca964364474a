/*
 * Runnable that toggles the torch once per run and reposts itself on the given handler, waiting
 * onDelay after switching on and offDelay after switching off. Once blinkCount on/off pairs are
 * done, it switches the torch off and releases the controller.
 */
package app.flash;

import android.content.Context;
import android.os.Handler;

import app.rating.ErrorLogDelegate;

public class BlinkTask implements Runnable {
    private final Context context;
    private final FlashController controller;
    private final int blinkCount;
    private final int offDelay;
    private final int onDelay;
    /**
     * Counts the toggles made so far and is never reset, so one instance drives a single sequence.
     */
    private int step = 0;
    private boolean lit;
    private final Handler handler;
    private final ErrorLogDelegate logger;
    private final int torchLevel;



    public BlinkTask(Context context, FlashController controller, int blinkCount, int
            offDelay, int onDelay, int torchLevel, Handler handler,
                     ErrorLogDelegate logger) {
        this.context = context;
        this.controller=controller;
        this.blinkCount = blinkCount;
        this.offDelay = offDelay;
        this.onDelay = onDelay;
        this.handler = handler;
        this.logger=logger;
        this.torchLevel=torchLevel;
    }

    @Override
    public void run() {

        // Locks the controller instance, the same monitor that CameraFlashController's
        // synchronized methods use, so a toggle does not interleave with setTorch or scheduleBlink
        // on that controller.
        synchronized (controller) {
            try {
                System.out.println("***BLINK***" + controller + " " + System
                        .currentTimeMillis());

                // Each blink takes two toggles. With blinkCount 3, six runs toggle and the seventh
                // run takes the else branch.
                if (step < blinkCount * 2) {
                    lit = !lit;
                    controller.setTorch(context, lit, torchLevel);
                    step++;
                    // Wait some amount of time
                    if (!lit)

                        handler.postDelayed(this, offDelay);
                    else
                        handler.postDelayed(this, onDelay);
                    return;
                } else {
                    // Ends the sequence; no repost follows this branch.
                    lit = false;
                    controller.setTorch(context, false, torchLevel);
                   controller.release(context);
                }
            } catch (Exception exception) {
                // An exception thrown before postDelayed means no repost, so the sequence stops
                // there.
                logger.logException(context, "actual blink", true, exception);
            }
        }
    }
}
