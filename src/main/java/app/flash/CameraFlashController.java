/*
 * Drives the camera torch through CameraManager. findCameras picks the camera id, and torch on/off
 * and blinking do nothing while that id is null. On/off and strength requests go straight to the
 * camera service, while blinking posts a BlinkTask on a Handler; that task reposts itself and
 * calls back into setTorch and release. Failures are logged through the app error reporter rather
 * than thrown, and the synchronized methods share this instance's monitor with BlinkTask.
 */
package app.flash;

import android.content.Context;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Build;
import android.os.Handler;

import my.flashlight.app.MyFlashApp;

public class CameraFlashController implements FlashController {
    /**
     * Fetched lazily from the context by getCameraManager and reused after that.
     */
    private CameraManager cameraManager;
    /**
     * Stays null until findFlashCameras finds a camera with a flash unit.
     */
    private String cameraId;
    private CameraManager.TorchCallback torchCallback;
    /**
     * Replaced on every startBlink. BlinkTask reposts onto it, and stopBlink clears its queue.
     */
    private Handler handler;


    // The last camera that reports a flash unit is used.
    private void findFlashCameras(Context context) {
        try {
            CameraManager cManager = getCameraManager(context);
            for (String id : cManager.getCameraIdList()) {
                CameraCharacteristics characteristics = cManager.getCameraCharacteristics(id);
                Boolean flashAvail = characteristics.get(CameraCharacteristics.FLASH_INFO_AVAILABLE);
                // The characteristic can be null, so it is checked before unboxing.
                if (flashAvail != null && flashAvail) {
                    setCameraId(id);
                }
            }
        } catch (Exception exception) {
            MyFlashApp.getErrorReporter().logException(context, "Finding camera" + " [M]", true, exception);
        } catch (Error error) {
            MyFlashApp.getErrorReporter().logEvent(context, "Finding camera" + " [M] " + error.getMessage(),
                    true);
        }
    }

    /**
     * Drops every pending post on the handler, including a queued BlinkTask, but does not switch
     * the torch off.
     */
    private void stopBlink(Context context) {
        try {
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
            }
        } catch (Exception exception) {
            MyFlashApp.getErrorReporter().logException(context, "stop blink" + " [M]", true, exception);
        }
    }

    private void torchOff(Context context) {
        try {
            String cameraId = getCameraId(context);
            if (cameraId != null) {

                getCameraManager(context).setTorchMode(cameraId, false);
            }
        } catch (Exception e) {
            MyFlashApp.getErrorReporter().logException(context, "Flash Off" + " " +
                    "[M]", true, e);
        }
    }

    /**
     * Strength mode is used only on Android 13 (TIRAMISU) and later, and only when level is at
     * least 1. For example, level 0 on Android 13, or any level on an older version, just switches
     * the torch on.
     */
    private synchronized void torchOn(Context context, int level) {
        try {


            int currentAndroidSDK = Build.VERSION.SDK_INT;
            String cameraId = getCameraId(context);

            if (cameraId != null) {
                if (currentAndroidSDK >= Build.VERSION_CODES.TIRAMISU && level >= 1) {

                    CameraManager cameraManager = getCameraManager(context);
                    cameraManager.turnOnTorchWithStrengthLevel(cameraId, level);
                } else {
                    getCameraManager(context).setTorchMode(cameraId,
                            true);
                }
            }
        } catch (Exception e) {
            MyFlashApp.getErrorReporter().logException(context, "Flash On"+" " +
                    "[M]", true, e);
        }

    }

    @Override
    public void turnOff(Context context) {
        torchOff(context);
    }

    /**
     * BlinkTask calls this for each toggle while holding the same lock.
     */
    @Override
    public synchronized void setTorch(Context context, boolean on, int torchLevel) {
        if (on) {
            torchOn(context, torchLevel);
        } else {
            torchOff(context);
        }


    }

    /**
     * Falls back to 1 on versions before Android 13, when the characteristic is absent, or when
     * the lookup fails.
     */
    @Override
    public int getMaxLevel(Context context) {
        int maxLevel = 1;

        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                CameraManager cameraManager = getCameraManager(context);
                Integer maxLvl =
                        cameraManager.getCameraCharacteristics(getCameraId(context))
                                .get(CameraCharacteristics.FLASH_INFO_STRENGTH_MAXIMUM_LEVEL);
                if (maxLvl != null) {
                    maxLevel = maxLvl;
                }
            }
        } catch (Exception exception) {
            MyFlashApp.getErrorReporter().logException(context, "brsupp?", true, exception);
        }

        return maxLevel;
    }


    /**
     * Synchronized wrapper, so scheduling holds the same lock as BlinkTask's toggles.
     */
    @Override
    public synchronized void scheduleBlink(Context context, int offDelay, int blinkCount, int onDelay, int torchLevel) {

        startBlink(context, offDelay, blinkCount, onDelay, torchLevel);

    }

    @Override
    public void findCameras(Context context) {
        findFlashCameras(context);
    }

    @Override
    public void turnOnWithLevel(Context context, int torchLevel) {
        torchOn(context, torchLevel);
    }

    /**
     * True only when the maximum is above 1; a maximum of 1 means the torch has a single on level.
     */
    @Override
    public boolean supportsStrength(Context context) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                CameraManager cameraManager = getCameraManager(context);
                Integer maxLevel =
                        cameraManager.getCameraCharacteristics(getCameraId(context))
                                .get(CameraCharacteristics.FLASH_INFO_STRENGTH_MAXIMUM_LEVEL);
                if (maxLevel != null && maxLevel > 1) {
                    return true;
                }
            }
        } catch (Exception exception) {
            MyFlashApp.getErrorReporter().logException(context, "brsupp?", true, exception);
        }

        return false;
    }

    /**
     * Stops pending blink posts and unregisters torchCallback when one is set. It does not turn
     * the torch off, so callers switch it off first, as BlinkTask does.
     */
    @Override
    public void release(Context context) {
        try {
            stopBlink(context);

            if (torchCallback != null) {
                getCameraManager(context).unregisterTorchCallback(torchCallback);
            }
        } catch (Exception e) {
            MyFlashApp.getErrorReporter().logException(context, "unreg torch " +
                    "callback"+" " +
                    "[M]", true, e);
        }
    }

    /**
     * Needs a camera id, or nothing is scheduled. Pending posts on the old handler are removed
     * before a new handler replaces it, so only one sequence stays queued. The first toggle runs
     * 100 ms later.
     */
    public void startBlink(Context context, int offDelay, int blinkCount,
                           int onDelay, int torchLevel) {
        try {
            if (getCameraId(context) != null) {
                if (handler != null) {
                    stopBlink(context);
                }
                // The no-argument Handler binds to the calling thread's Looper, so this must run
                // on a Looper thread; on any other thread the constructor throws and the catch
                // below logs it.
                handler = new Handler();
                handler.postDelayed(new BlinkTask(context, this, blinkCount,
                        offDelay, onDelay, torchLevel,handler, MyFlashApp.getErrorReporter()), 100);
            }
        } catch (Exception exception) {
            MyFlashApp.getErrorReporter().logException(context, "Schedule flash" +
                    " [M]", true, exception);
        }
    }

    /**
     * Touches the manager first so it is cached. The id itself is set only by findFlashCameras,
     * through setCameraId.
     */
    public synchronized String getCameraId(Context context) {
        getCameraManager(context);
        return cameraId;
    }

    public synchronized CameraManager getCameraManager(Context context) {
        if (cameraManager == null) {
            cameraManager = ((CameraManager) context.getSystemService(Context.CAMERA_SERVICE));
        }
        return cameraManager;
    }

    public synchronized void setCameraId(String cameraId) {
        this.cameraId = cameraId;
    }


}
