/*
 * Stand-in for android.support.v13.app.ActivityCompat (support-v13 28.0.0, not served here). As in the
 * real library it only extends the served android.support.v4.app.ActivityCompat, whose static helpers
 * (shouldShowRequestPermissionRationale, ...) do the work.
 */
package android.support.v13.app;

/**
 * Activity helpers for code that imports them from the v13 package.
 */
public class ActivityCompat extends android.support.v4.app.ActivityCompat {
    protected ActivityCompat() {
    }
}
