// Stand-in for the newer support-v4's WakefulBroadcastReceiver, which r7 lacks: a plain BroadcastReceiver.
package android.support.v4.content;

import android.content.BroadcastReceiver;

public abstract class WakefulBroadcastReceiver extends BroadcastReceiver {
}
