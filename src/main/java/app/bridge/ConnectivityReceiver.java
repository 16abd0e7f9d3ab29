package app.bridge;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

/**
 * Registered by init for the platform's connectivity broadcasts; writes each change of the
 * network connection to the SDK log.
 */
public class ConnectivityReceiver extends BroadcastReceiver {

    private static final String logTag = AppLogger.tagFor(ConnectivityReceiver.class);

    @Override
    public void onReceive(Context context, Intent intent) {
        // The extra is only present when no network is left, so a missing extra (default false)
        // counts as connected.
        boolean connected = !intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false);
        AppLogger.LOG.tag(logTag).arg(intent.getAction()).arg(connected).log();
    }
}
