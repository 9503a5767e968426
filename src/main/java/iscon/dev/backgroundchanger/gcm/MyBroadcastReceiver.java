/*
 * Starts NotificationService with isSend set to true on any broadcast it receives, which makes the
 * service show the first entry of the queued notification list.
 */
package iscon.dev.backgroundchanger.gcm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class MyBroadcastReceiver extends BroadcastReceiver {
    Context context;
    public MyBroadcastReceiver(Context context){
        this.context = context;
    }
    public MyBroadcastReceiver(){}

    @Override
    public void onReceive(Context context, Intent data) {
                Intent background = new Intent(context.getApplicationContext(), NotificationService.class);
                background.putExtra("isSend", true);
                context.startService(background);
    }
}
