/*
 * Reports whether the device has an active network that is connected or connecting. A missing
 * ConnectivityManager, no active network or any exception gives false, and exceptions are logged.
 */
package app.flash;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import app.rating.ErrorLogDelegate;

public class NetworkChecker {

    private ErrorLogDelegate logger;
    public NetworkChecker(ErrorLogDelegate logger) {
        this.logger=logger;
    }

    public boolean isNetworkAvailable(Context context) {
        try {


            ConnectivityManager cn = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

            // getSystemService can return null, so this guards the call below.
            if (cn == null) {
                return false;
            }
            NetworkInfo nf = cn.getActiveNetworkInfo();
            return nf != null && nf.isConnectedOrConnecting();
        } catch (Exception exception) {
logger.logException(context,"Ads connection availability",true,exception);
            return false;
        }
    }
}
