/*
 * onCreate looks up the installed package's versionName and shows it after the app name in
 * support_app_version.
 */
package my.flashlight.app;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * About screen: the app's name and version, and where to get help. Back closes it.
 */
public class CustomerSupportActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_support);
        // If the lookup fails, the exception goes to the app's error reporter and the line shows
        // the name followed by a space and an empty version.
        String version = "";
        try {
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (Exception e) {
            MyFlashApp.getErrorReporter().logException(this, "support version", true, e);
        }
        ((TextView) findViewById(R.id.support_app_version)).setText(getString(R.string.app_name) + " " + version);
    }
}
