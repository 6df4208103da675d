/*
 * Wraps a single proximity alert as a broadcast receiver that listens on its own action, made of a
 * shared prefix plus a receiver id drawn from GeoLocator.counter. The constructor builds a
 * broadcast PendingIntent for that action, and createIntentFilter gives the matching filter to
 * register the receiver with. onReceive reads the entering flag from the intent extras and passes
 * it, and then the id, to the callback, only as far as the callback's parameter count allows. A
 * false result from the callback leads to unregister, which removes the alert, the receiver and
 * this entry from the locator's list.
 */
package fr.pcsoft.wdjava.geo.proximity;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationManager;

import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDVoid;

class ProximityReceiver extends BroadcastReceiver {
    /**
     * Key under which the entering flag is read from the broadcast extras.
     */
    private static final String extraKey = decryptString(prepareChars(""));
    /**
     * Shared start of every receiver's action; buildAction appends the id to it.
     */
    private static final String actionPrefix = decryptString(prepareChars(""));
    final GeoLocator geoLocator;
    private PendingIntent pendingIntent = null;
    private WDCallback callback = null;
    private int receiverId = 0;

    /**
     * The alert is removed before the receiver is unregistered, and the locator's list is updated
     * last; a missing PendingIntent or LocationManager skips only the first step.
     */
    void unregister(Context context, LocationManager locationManager) {
        if (!(this.pendingIntent == null || locationManager == null)) {
            locationManager.removeProximityAlert(this.pendingIntent);
        }
        context.unregisterReceiver(this);
        if (this.geoLocator.proximityAlerts != null) {
            this.geoLocator.proximityAlerts.remove(this);
        }
    }

    private final String buildAction() {
        // A receiverId of 3 gives actionPrefix followed by "3", so each receiver only hears its
        // own alert.
        return actionPrefix + this.receiverId;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (this.callback != null) {
            boolean isEntering = intent.getExtras().getBoolean(extraKey);
            // Arguments are filled by position up to the callback's parameter count, so a callback
            // with no parameters gets an empty array.
            int argCount = this.callback.getParameterCount();
            WDObjet[] args = new WDObjet[argCount];
            if (argCount >= 1) {
                args[0] = WDCallback.fromBoolean(isEntering);
            }
            if (argCount >= 2) {
                args[1] = WDCallback.fromInt(this.receiverId);
            }
            WDObjet result = this.callback.execute(args);
            // a callback returning false stops the alert
            if (result != null && !(result instanceof WDVoid) && !result.getBoolean()) {
                unregister(context, this.geoLocator.locationManager);
            }
        }
    }

    public ProximityReceiver(GeoLocator geoLocator, Context context, WDCallback callback) {
        this.geoLocator = geoLocator;
        // The counter is post-incremented, so this receiver takes the current value and the next
        // receiver gets a distinct one.
        this.receiverId = GeoLocator.counter++;
        // receiverId must be set before this line because buildAction reads it. Request code 0 is
        // shared, so the distinct action per id is what keeps the PendingIntents apart under
        // FLAG_UPDATE_CURRENT.
        this.pendingIntent = PendingIntent.getBroadcast(context, 0, new Intent(buildAction()), PendingIntent.FLAG_UPDATE_CURRENT);
        this.callback = callback;
    }

    IntentFilter createIntentFilter() {
        return new IntentFilter(buildAction());
    }

    PendingIntent getPendingIntent() {
        return this.pendingIntent;
    }

    public int getReceiverId() {
        return this.receiverId;
    }

    /**
     * Each char is XORed with one of five values picked by its index modulo 5, the fifth position
     * using the initial value; the array is changed in place and the result interned.
     */
    private static String decryptString(char[] cArr) {
        int length = cArr.length;
        for (int i = 0; length > i; i++) {
            char c = cArr[i];
            char c2 = 1;
            switch (i % 5) {
                case 0:
                    c2 = '|';
                    break;
                case 1:
                    c2 = '&';
                    break;
                case 2:
                    c2 = 23;
                    break;
                case 3:
                    c2 = 'S';
                    break;
            }
            cArr[i] = (char) (c ^ c2);
        }
        return new String(cArr).intern();
    }

    /**
     * A one-char input has its low bit flipped before decryptString runs.
     */
    private static char[] prepareChars(String str) {
        char[] charArray = str.toCharArray();
        if (charArray.length == 1) {
            charArray[0] = (char) (charArray[0] ^ 1);
        }
        return charArray;
    }
}
