/*
 * Broadcast receiver that turns every intent it receives, whatever its action, into one
 * no-argument callback on the listener given at construction; with a null listener, broadcasts are
 * ignored.
 */
package zenbetix.style.cake.make.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class IabBroadcastReceiver extends BroadcastReceiver {
    private final BroadcastListener mListener;

    public IabBroadcastReceiver(BroadcastListener mListener) {
        this.mListener = mListener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (this.mListener != null) {
            this.mListener.receivedBroadcast();
        }
    }

    public interface BroadcastListener {
        void receivedBroadcast();
    }
}
