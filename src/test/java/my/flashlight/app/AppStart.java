/*
 * Helpers shared with FlashAppTest, plus one test that prints the first screen. addFlashCamera
 * registers CAMERA_ID with the shadow CameraManager, and launch opens the launcher activity, then
 * pumps the main looper until that activity starts another. next and open turn a started intent
 * into a fully set-up activity, and torchOn reads the shadow's torch mode. start chains these
 * calls and prints the screen class, whether the latest dialog is showing, the toolbar title and
 * its up option, the visibility of four buttons, and the torch state and level.
 */
package my.flashlight.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the app on Robolectric as a device would: a back camera with a flash whose torch has
 * strength levels, then MainActivity launched from the home screen. Prints what a user would see.
 * Run it by name: mvn -B test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    /**
     * The one id under which the camera is added and every torch query is made.
     */
    static final String CAMERA_ID = "0";

    /** Gives the device a camera with a flash; a maxLevel above 1 means strength levels. */
    static CameraManager addFlashCamera(int maxLevel) {
        CameraCharacteristics characteristics = ShadowCameraCharacteristics.newCameraCharacteristics();
        ShadowCameraCharacteristics shadow = shadowOf(characteristics);
        shadow.set(CameraCharacteristics.LENS_FACING, CameraCharacteristics.LENS_FACING_BACK);
        shadow.set(CameraCharacteristics.FLASH_INFO_AVAILABLE, true);
        shadow.set(CameraCharacteristics.FLASH_INFO_STRENGTH_MAXIMUM_LEVEL, maxLevel);
        // The same manager is returned so callers can read torch state back from it after the app
        // has used the camera.
        CameraManager cameraManager = RuntimeEnvironment.getApplication().getSystemService(CameraManager.class);
        shadowOf(cameraManager).addCamera(CAMERA_ID, characteristics);
        return cameraManager;
    }

    /** Launches the app as the launcher does; returns the launch screen once it has handed over. */
    static Activity launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // getLaunchIntentForPackage resolves the activity that has the launcher category in the
        // manifest Robolectric loads.
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity launchScreen = open(launcher);
        // Polls at most 500 times, 10 ms apart (about five seconds), idling the main looper each
        // round until the launch screen has started something. Peek leaves the intent queued for
        // next; if none arrives, the launch screen is returned anyway.
        for (int i = 0; i < 500 && shadowOf(launchScreen).peekNextStartedActivity() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return launchScreen;
    }

    /** Opens the screen that the given one started, as the system does. */
    static Activity next(Activity from) throws Exception {
        // getNextStartedActivity removes the intent from the shadow's queue, so each started
        // intent is opened once.
        return open(shadowOf(from).getNextStartedActivity());
    }

    private static Activity open(Intent intent) throws Exception {
        // The class comes from the intent's component, which must be set. setup() runs create,
        // start, resume and visible, so the returned activity is resumed.
        return Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
    }

    static boolean torchOn(CameraManager cameraManager) {
        // Reads the shadow's torch mode, which ShadowTorchCameraManager also sets when the torch
        // is lit at a level.
        return shadowOf(cameraManager).getTorchMode(CAMERA_ID);
    }

    @Test
    public void start() throws Exception {
        // Five levels, matching the "of 5" printed at the end.
        CameraManager cameraManager = addFlashCamera(5);
        AppCompatActivity screen = (AppCompatActivity) next(launch());
        System.out.println("Screen: " + screen.getClass().getSimpleName());
        // The last dialog shown during this test, or null if none was shown.
        Dialog dialog = ShadowDialog.getLatestDialog();
        System.out.println("Consent form: " + (dialog != null && dialog.isShowing() ? "showing" : "not showing"));
        System.out.println("Toolbar: " + screen.getSupportActionBar().getTitle()
                + ((screen.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0 ? " (with the info icon)" : ""));
        // getResourceEntryName prints each button's id name instead of its number.
        for (int id : new int[] {R.id.btnOn, R.id.btn_brighter, R.id.btn_darker, R.id.btnExit}) {
            View button = screen.findViewById(id);
            System.out.println("Button " + screen.getResources().getResourceEntryName(id) + ": "
                    + (button.getVisibility() == View.VISIBLE ? "shown" : "hidden"));
        }
        // The level printed is the one the torch was last lit at for CAMERA_ID, or 0 if it was
        // never lit at a level.
        System.out.println("Torch: " + (torchOn(cameraManager) ? "on" : "off")
                + " at level " + cameraManager.getTorchStrengthLevel(CAMERA_ID) + " of 5");
    }
}
