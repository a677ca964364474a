/*
 * Robolectric tests of the flashlight app as a whole: app start, the launch hand-over, the consent
 * form, the main screen's torch, blink, brightness and exit controls, the about screen, the rate
 * prompt, the home-screen widget and its service, and the brightness, error and network helpers.
 * Before each test, freshProcess writes zero engagement figures and clears the tracker singleton
 * and the widget's static flag, since static state outlives a single test. mainScreen stores a
 * brightness level under LEVEL before it builds MainScreenActivity, so the screen reads that level
 * when it is created. Torch state is read back through AppStart's CameraManager helpers.
 */
package my.flashlight.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.job.JobScheduler;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.camera2.CameraManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;

import app.flash.BrightnessStore;
import app.flash.FlashLevel;
import app.rating.EngagementTracker;
import app.rating.RatePrompt;
import my.flashlight.app.widget.FlashWidgetProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class FlashAppTest {
    /**
     * The key under which the brightness level is stored; tests write it to seed a level and read
     * it to see what the buttons did.
     */
    private static final String LEVEL = "configuration.call.brightness.2";
    /**
     * One day in milliseconds: 24 × 60 × 60 × 1000 = 86,400,000. Used to age the first-run and
     * rate timestamps.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;
    private final Application application = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(application);
    private final ShadowLooper mainLooper = shadowOf(Looper.getMainLooper());

    @Before
    public void freshProcess() throws Exception {
        // A new process: the tracker singleton and the widget's flag start empty.
        engagement(0, 0, 0, 0);
        FlashWidgetProvider.flashOn = false;
    }

    /** Stores the engagement figures and drops the tracker singleton, so they are read afresh. */
    private void engagement(long launches, long firstRunTime, long errors, long lastRateTime) throws Exception {
        // commit finishes the write before returning, so the figures are in place before anything
        // reads them.
        prefs.edit().putLong("flashlight.user.engagement.lunch_times.0", launches)
                .putLong("flashlight.user.engagement.first_run.0", firstRunTime)
                .putLong("flashlight.user.engagement.errors.0", errors)
                .putLong("flashlight.user.engagement.last.rate.1", lastRateTime).commit();
        // Reflection clears EngagementTracker's static instance, so the next use builds a tracker
        // from these figures and not from values cached in an earlier test.
        Field instance = EngagementTracker.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    private ActivityController<MainScreenActivity> mainScreen(int savedLevel) {
        prefs.edit().putInt(LEVEL, savedLevel).commit();
        // setup() takes the activity to resumed before returning, so the torch start and any
        // dialog from onCreate or onResume have already run.
        return Robolectric.buildActivity(MainScreenActivity.class).setup();
    }

    @Test
    public void appStartBuildsServicesAndForcesDarkTheme() {
        // MyFlashApp's static services exist as soon as the test application is created, and the
        // default night mode is already forced to yes.
        assertNotNull(MyFlashApp.getErrorReporter());
        assertNotNull(MyFlashApp.getFlashStore());
        assertNotNull(MyFlashApp.getNetworkChecker());
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
    }

    @Test
    public void launchScreenCountsLaunchAndHandsOverToMainScreen() throws Exception {
        // launch returns once the launch screen has started another activity; that screen is
        // finishing and its intent opens MainScreenActivity. This first launch stored a count of 1
        // and a non-zero first-run time.
        Activity launchScreen = AppStart.launch();
        assertTrue(launchScreen.isFinishing());
        assertTrue(AppStart.next(launchScreen) instanceof MainScreenActivity);
        assertEquals(1, prefs.getLong("flashlight.user.engagement.lunch_times.0", 0));
        assertNotEquals(0, prefs.getLong("flashlight.user.engagement.first_run.0", 0));
    }

    @Test
    public void consentFormShowsUntilAnswered() {
        mainScreen(1);
        // With no answer stored, building the main screen shows the consent form as the latest
        // dialog.
        AlertDialog form = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(form.isShowing());
        form.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // idle lets the click and its dismissal finish before the stored answer is read.
        mainLooper.idle();
        assertTrue(prefs.getBoolean("flashlight.consent.accepted", false));

        // Once the answer exists, neither MainActivity nor a second main screen shows a dialog, so
        // the form stays the only one ever shown.
        Robolectric.buildActivity(MainActivity.class).setup();
        mainScreen(1);
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void mainScreenLightsTorchAtSavedLevelWithToolbarAndMenu() throws Exception {
        CameraManager cameraManager = AppStart.addFlashCamera(5);
        // Saved level 3 and a five-level flash: the torch is on at level 3 straight after setup,
        // before any looper idling.
        MainScreenActivity screen = mainScreen(3).get();
        assertTrue(AppStart.torchOn(cameraManager));
        assertEquals(3, cameraManager.getTorchStrengthLevel(AppStart.CAMERA_ID));
        assertTrue((screen.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        // The menu is checked only after idle, which lets posted menu creation run.
        mainLooper.idle();
        assertNotNull(((Toolbar) screen.findViewById(R.id.my_toolbar)).getMenu().findItem(R.id.action_about));
    }

    @Test
    public void blinkTogglesTorchThenEndsOff() throws Exception {
        CameraManager cameraManager = AppStart.addFlashCamera(5);
        MainScreenActivity screen = mainScreen(2).get();
        screen.findViewById(R.id.btnOn).performClick();
        // The checks at 100, 600 and 1200 ms after the click see the torch on, then off, then on,
        // and the level stays at the saved 2.
        mainLooper.idleFor(Duration.ofMillis(100));
        assertTrue(AppStart.torchOn(cameraManager));
        mainLooper.idleFor(Duration.ofMillis(500));
        assertFalse(AppStart.torchOn(cameraManager));
        mainLooper.idleFor(Duration.ofMillis(600));
        assertTrue(AppStart.torchOn(cameraManager));
        assertEquals(2, cameraManager.getTorchStrengthLevel(AppStart.CAMERA_ID));

        // 5000 × 1100 ms = 5,500,000 ms, about 92 minutes, runs the blinking to its end. The torch
        // is then off, and another 1100 ms leaves it off, so no further blink is scheduled.
        mainLooper.idleFor(Duration.ofMillis(5000L * 1100));
        assertFalse(AppStart.torchOn(cameraManager));
        mainLooper.idleFor(Duration.ofMillis(1100));
        assertFalse(AppStart.torchOn(cameraManager));
    }

    @Test
    public void brightnessButtonsMoveSavedLevelAndRestartTorch() throws Exception {
        CameraManager cameraManager = AppStart.addFlashCamera(5);
        MainScreenActivity screen = mainScreen(3).get();
        // btn_brighter takes the stored level from 3 to 2 and btn_darker takes it from 2 back to
        // 3; each click also relights the torch at the new level.
        screen.findViewById(R.id.btn_brighter).performClick();
        assertEquals(2, prefs.getInt(LEVEL, 0));
        assertEquals(2, cameraManager.getTorchStrengthLevel(AppStart.CAMERA_ID));
        screen.findViewById(R.id.btn_darker).performClick();
        assertEquals(3, prefs.getInt(LEVEL, 0));
        assertEquals(3, cameraManager.getTorchStrengthLevel(AppStart.CAMERA_ID));
        assertTrue(AppStart.torchOn(cameraManager));
    }

    @Test
    public void brightnessStaysWithinOneAndMaximum() {
        AppStart.addFlashCamera(5);
        MainScreenActivity screen = mainScreen(5).get();
        // At 5, darker leaves the level at 5. Five brighter clicks go 5 → 4 → 3 → 2 → 1, and the
        // fifth leaves it at 1.
        screen.findViewById(R.id.btn_darker).performClick();
        assertEquals(5, prefs.getInt(LEVEL, 0));
        for (int i = 0; i < 5; i++) screen.findViewById(R.id.btn_brighter).performClick();
        assertEquals(1, prefs.getInt(LEVEL, 0));
    }

    @Test
    public void withoutStrengthLevelsOrFlashButtonsHideAndTorchCallsDoNothing() {
        // With no camera added, both brightness buttons are gone, and a btnOn click followed by
        // two seconds of looper time must not throw.
        MainScreenActivity noFlash = mainScreen(1).get();
        assertEquals(View.GONE, noFlash.findViewById(R.id.btn_brighter).getVisibility());
        assertEquals(View.GONE, noFlash.findViewById(R.id.btn_darker).getVisibility());
        noFlash.findViewById(R.id.btnOn).performClick();
        mainLooper.idleFor(Duration.ofSeconds(2));

        // With a flash of maxLevel 1 the torch still lights at start, but the brightness buttons
        // stay hidden.
        CameraManager cameraManager = AppStart.addFlashCamera(1);
        MainScreenActivity oneLevel = mainScreen(1).get();
        assertTrue(AppStart.torchOn(cameraManager));
        assertEquals(View.GONE, oneLevel.findViewById(R.id.btn_brighter).getVisibility());
        assertEquals(View.GONE, oneLevel.findViewById(R.id.btn_darker).getVisibility());
    }

    @Test
    public void exitAndStopTurnTorchOffAndDropPendingBlinks() {
        CameraManager cameraManager = AppStart.addFlashCamera(5);
        ActivityController<MainScreenActivity> controller = mainScreen(2);
        controller.get().findViewById(R.id.btnOn).performClick();
        mainLooper.idleFor(Duration.ofMillis(100));
        // Exit marks the activity finishing. After pause and stop the torch is off, and five more
        // seconds of looper time show that no pending blink lights it again.
        controller.get().findViewById(R.id.btnExit).performClick();
        assertTrue(controller.get().isFinishing());
        controller.pause().stop();
        assertFalse(AppStart.torchOn(cameraManager));
        mainLooper.idleFor(Duration.ofSeconds(5));
        assertFalse(AppStart.torchOn(cameraManager));
    }

    @Test
    public void aboutOpensCustomerSupport() throws Exception {
        MainScreenActivity screen = mainScreen(1).get();
        // clickMenuItem runs the about item's handler, which starts CustomerSupportActivity. Its
        // version line is the app name and the versionName joined by a space.
        shadowOf(screen).clickMenuItem(R.id.action_about);
        Activity support = AppStart.next(screen);
        assertTrue(support instanceof CustomerSupportActivity);
        assertEquals("Flashlight 1.0", ((TextView) support.findViewById(R.id.support_app_version)).getText().toString());
    }

    @Test
    public void ratePromptCompletesReviewFlowAndRecordsRateTime() throws Exception {
        // Two launches, a first run three days ago, no errors and never rated satisfy every
        // condition that the next test varies. Opening the main screen therefore starts the review
        // flow, which completes after idle and stores a rate time less than a day old.
        engagement(2, System.currentTimeMillis() - 3 * DAY, 0, 0);
        mainScreen(1);
        mainLooper.idle();
        long rated = prefs.getLong("flashlight.user.engagement.last.rate.1", 0);
        assertTrue(System.currentTimeMillis() - rated < DAY);
    }

    @Test
    public void ratePromptHeldBackByEachCondition() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        long now = System.currentTimeMillis();
        // Columns follow engagement's parameters: launches, first-run time, errors and last rate
        // time; each row breaks one condition of the passing case above.
        long[][] heldBack = {
                {1, now - 3 * DAY, 0, 0},         // fewer than two launches
                {2, now - DAY, 0, 0},             // first run less than two days old
                {2, now - 3 * DAY, 1, 0},         // an error was counted
                {2, now - 3 * DAY, 0, now - DAY}, // rated less than two days ago
        };
        for (long[] figures : heldBack) {
            engagement(figures[0], figures[1], figures[2], figures[3]);
            // A new RatePrompt reads the tracker rebuilt by engagement, and showIfDue must return
            // false for every row.
            assertFalse(new RatePrompt().showIfDue(activity));
        }
    }

    @Test
    public void widgetTapRunsServiceThatTogglesTorchAndRedrawsWidget() throws Exception {
        CameraManager cameraManager = AppStart.addFlashCamera(5);
        prefs.edit().putInt(LEVEL, 4).commit();
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(application));
        int widgetId = widgets.createWidget(FlashWidgetProvider.class, app.flashlight.R.layout.flash_widget);
        // Before any tap the widget shows the off LED.
        assertEquals(app.flashlight.R.drawable.widget_led_off, led(widgets, widgetId));

        widgets.getViewFor(widgetId).performClick();
        mainLooper.idle();
        // After the tap and an idle, the first pending job has id 1731.
        assertEquals(1731, application.getSystemService(JobScheduler.class).getAllPendingJobs().get(0).getId());

        // The host's part: the job scheduler runs the service's work.
        FlashIntentService service = Robolectric.buildService(FlashIntentService.class).create().get();
        // onHandleWork is called directly with the turn-on action. The torch lights at the saved
        // level 4, the static flag is set and the widget redraws with the on LED.
        service.onHandleWork(new Intent("FLASHLIGHT_TURN_ON"));
        mainLooper.idle();
        assertTrue(FlashWidgetProvider.flashOn);
        assertTrue(AppStart.torchOn(cameraManager));
        assertEquals(4, cameraManager.getTorchStrengthLevel(AppStart.CAMERA_ID));
        assertEquals(app.flashlight.R.drawable.widget_led_on, led(widgets, widgetId));

        // The turn-off action clears the flag, puts the torch out and brings back the off LED.
        service.onHandleWork(new Intent("FLASHLIGHT_TURN_OFF"));
        mainLooper.idle();
        assertFalse(FlashWidgetProvider.flashOn);
        assertFalse(AppStart.torchOn(cameraManager));
        assertEquals(app.flashlight.R.drawable.widget_led_off, led(widgets, widgetId));
    }

    private static int led(ShadowAppWidgetManager widgets, int widgetId) {
        // Returns the drawable resource id that the widget image's bitmap was created from, as
        // recorded by Robolectric's bitmap shadow.
        ImageView image = (ImageView) widgets.getViewFor(widgetId);
        return shadowOf(((BitmapDrawable) image.getDrawable()).getBitmap()).getCreatedFromResId();
    }

    @Test
    public void brightnessLevelIsKeptInPreferences() {
        // With nothing saved, a BrightnessStore reports level 1. A level saved through the app's
        // store is read back by a new BrightnessStore, so the level is kept in preferences and not
        // in an instance.
        assertEquals(1, new BrightnessStore().getBrightness(application).getLevel());
        FlashLevel level = new FlashLevel();
        level.setLevel(4);
        MyFlashApp.getFlashStore().saveBrightness(level, application);
        assertEquals(4, new BrightnessStore().getBrightness(application).getLevel());
    }

    @Test
    public void errorReportsReachTheLog() {
        IllegalStateException failure = new IllegalStateException("torch busy");
        MyFlashApp.getErrorReporter().logException(application, "start flash", true, failure);
        MyFlashApp.getErrorReporter().logEvent(application, "Finding camera [M]", true);
        // Both calls log under the tag ErrorLogger in call order: first the exception with its
        // context text as msg, then the event text.
        ShadowLog.LogItem report = ShadowLog.getLogsForTag("ErrorLogger").get(0);
        assertEquals("start flash", report.msg);
        assertEquals(failure, report.throwable);
        assertEquals("Finding camera [M]", ShadowLog.getLogsForTag("ErrorLogger").get(1).msg);
    }

    @Test
    public void networkCheckerSeesNoNetwork() {
        ConnectivityManager connectivity = (ConnectivityManager) application.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With a null active network, isNetworkAvailable reports false.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        assertFalse(MyFlashApp.getNetworkChecker().isNetworkAvailable(application));
    }
}
