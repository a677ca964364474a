/*
 * Shows the main flashlight screen. On creation it builds a FlashManager over the shared
 * BrightnessStore and switches the torch on at once. It wires buttons to exit, blink and step the
 * brightness level, and may show a rating prompt when a network is available. A level change is
 * saved to the store and then applied by stopping and restarting the torch. Leaving the screen
 * through onStop turns the torch off and releases the controller.
 */
package my.flashlight.app;

import app.consent.ConsentForm;
import app.flash.BrightnessStore;
import app.flash.FlashLevel;
import app.flash.FlashManager;
import app.flash.NetworkChecker;
import app.rating.RatePrompt;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

public class MainScreenActivity extends AppCompatActivity {


    private FlashManager flashController;


    /**
     * Static accessor that the anonymous click listeners use to reach the controller field.
     */
    static FlashManager getFlashController(MainScreenActivity activity) {
        return activity.flashController;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            EdgeToEdge.enable(this);
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_main_screen);
            // Cookie consent
            ConsentForm.show(this, null, true, true, true, true, true);
            Toolbar myToolbar = findViewById(R.id.my_toolbar);
            setSupportActionBar(myToolbar);

            final ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.setHomeAsUpIndicator(R.drawable.ic_info);
                actionBar.setDisplayHomeAsUpEnabled(true);
            }

            findViewById(R.id.btnExit).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
            findViewById(R.id.btnOn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    activateFromView(MainScreenActivity.this);
                }
            });

            final BrightnessStore brightnessStore = MyFlashApp.getFlashStore();
            flashController = new FlashManager(getApplicationContext(), MyFlashApp.getErrorReporter(), brightnessStore);

            flashController.onDestroy();
            // The torch comes on during onCreate, before any button is pressed.
            turnOnFlash();

            // The level buttons are shown only when the controller reports strength support;
            // otherwise both are hidden and get no listeners.
            if (flashController.isStrengthSupported()) {
                findViewById(R.id.btn_brighter).setVisibility(View.VISIBLE);
                findViewById(R.id.btn_brighter).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {


                            // Re-read from the store on every click rather than cached, so each
                            // step starts from the last saved value.
                            FlashLevel flashLevel = brightnessStore.getBrightness(getApplicationContext());
                            int cur = flashLevel.getLevel();
                            // The brighter button decrements the level and stops at 1. For
                            // example, 3 becomes 2, while 1 is left unchanged and nothing is saved
                            // or restarted.
                            if (cur > 1) {
                                flashLevel.setLevel(cur - 1);
                                brightnessStore.saveBrightness(flashLevel, getApplicationContext());
                                // Stop then start, so the torch comes back on after the newly
                                // saved level.
                                getFlashController(MainScreenActivity.this).stopTorch();
                                getFlashController(MainScreenActivity.this).startTorch();
                            }
                        } catch (Exception e) {
                            MyFlashApp.getErrorReporter().logException(getApplicationContext(), "br+", true, e);
                        }
                    }
                });
                findViewById(R.id.btn_darker).setVisibility(View.VISIBLE);
                findViewById(R.id.btn_darker).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            FlashLevel flashLevel = brightnessStore.getBrightness(getApplicationContext());
                            int cur = flashLevel.getLevel();
                            // The darker button increments the level up to the controller's
                            // getMaxLevel. For example, with a maximum of 5, level 4 becomes 5 and
                            // level 5 stays as it is.
                            if (cur < getFlashController(MainScreenActivity.this).getMaxLevel()) {
                                flashLevel.setLevel(cur + 1);
                                brightnessStore.saveBrightness(flashLevel, getApplicationContext());
                                getFlashController(MainScreenActivity.this).stopTorch();
                                getFlashController(MainScreenActivity.this).startTorch();
                            }
                        } catch (Exception e) {
                            MyFlashApp.getErrorReporter().logException(getApplicationContext(), "br+", true, e);
                        }
                    }
                });
            } else {
                findViewById(R.id.btn_brighter).setVisibility(View.GONE);
                findViewById(R.id.btn_darker).setVisibility(View.GONE);
            }

            NetworkChecker checker = MyFlashApp.getNetworkChecker();
            // The rating prompt is considered only when a network is available.
            if (checker.isNetworkAvailable(this)) {
                new RatePrompt().showIfDue(this);
            }

        } catch (Exception e) {
            // Any failure during setup is logged and swallowed. The controller may then be null,
            // which the helper methods below check for.
            MyFlashApp.getErrorReporter().logException(this, "Creating main activity", true, e);
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        try {
            MenuInflater menuInflater = getMenuInflater();
            menuInflater.inflate(R.menu.main_activity_actions, menu);
        } catch (Exception e) {
            MyFlashApp.getErrorReporter().logException(this, "not able to init g+ ", false, e);
        }
        // Returning true keeps the menu enabled even if inflation threw.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Only the about item is handled here; every other item, including home, falls through to
        // the default handling.
        if (id == R.id.action_about) {
            openCustomerSupport();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void openCustomerSupport() {
        try {
            Intent openAbout = new Intent(this, CustomerSupportActivity.class);
            startActivity(openAbout);
        } catch (Exception e) {
            MyFlashApp.getErrorReporter().logException(this, "showing customer support info", false, e);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    static void activateFromView(MainScreenActivity activity) {
        activity.activateController();
    }

    private void activateController() {
        if (flashController != null) {
            // The on button calls blink on the controller. The null check covers an onCreate that
            // failed before the controller was built.
            flashController.blink();
        }
    }

    private void releaseController() {
        if (flashController != null) {
            flashController.release();
        }
    }

    @Override
    protected void onStop() {
        // Runs whenever the screen stops, including when the about screen opens, so the torch is
        // off and released on return. onResume does not restart it.
        super.onStop();
        turnOffFlash();
        releaseController();
    }


    private void turnOnFlash() {
        if (flashController != null) {
            flashController.startTorch();
        }
    }

    private void turnOffFlash() {
        if (flashController != null) {
            flashController.stopTorch();
        }
    }
}
