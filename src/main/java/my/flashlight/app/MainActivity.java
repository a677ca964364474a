/*
 * Acts as a launch screen. It shows the consent form, then loads the stored brightness and records
 * a launch for the rating logic on a background thread. Finally it returns to the UI thread to
 * open MainScreenActivity and finish itself.
 */
package my.flashlight.app;

import app.consent.ConsentForm;
import app.flash.BrightnessStore;
import app.rating.EngagementTracker;

import android.content.Intent;
import android.os.Bundle;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;

public class MainActivity extends AppCompatActivity {

    private void initInBackground() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    BrightnessStore flashStore = MyFlashApp.getFlashStore();
                    flashStore.getBrightness(getApplicationContext());
                    EngagementTracker.getInstance(MainActivity.this).recordLaunch(MainActivity.this);
                } catch (Exception e) {
                    MyFlashApp.getErrorReporter().logException(MainActivity.this, "init", true, e);
                }
                // Runs after the try/catch, so the main screen opens even when loading brightness
                // or recording the launch throws.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        launchMainScreen(MainActivity.this);
                    }
                });
            }
        }).start();
    }

    static void launchMainScreen(MainActivity activity) {
        activity.startMainScreen();
    }

    private void startMainScreen() {
        try {
            Intent openMain = new Intent(this, MainScreenActivity.class);
            startActivity(openMain);
            // Finishing takes this launch screen off the back stack, so Back from the main screen
            // does not return here.
            finish();
        } catch (Exception e) {
            MyFlashApp.getErrorReporter().logException(this, "gofwd", true, e);
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            EdgeToEdge.enable(this);
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_main);
            // Cookie consent
            ConsentForm.show(this, null, true, true, true, true, true);
            initInBackground();
        } catch (Exception e) {
            MyFlashApp.getErrorReporter().logException(this, "error showing cookie consent", false, e);
            // Background init is also started from the catch, so a failure in consent or layout
            // setup still leads on to the main screen.
            initInBackground();
        }
    }
}
