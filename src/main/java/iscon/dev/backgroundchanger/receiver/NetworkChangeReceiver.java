/*
 * Forwards network broadcasts to the activity that created the receiver by calling its
 * setNetworkdetail.
 */
package iscon.dev.backgroundchanger.receiver;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

import iscon.dev.backgroundchanger.activity.ExitActivity;
import iscon.dev.backgroundchanger.activity.MainActivity;
import iscon.dev.backgroundchanger.activity.SplashActivity;

public class NetworkChangeReceiver extends WakefulBroadcastReceiver {
	Context context;
	public NetworkChangeReceiver(Context context) {
		this.context = context;
	}
	
	/**
	 * With this constructor the stored Context stays null, so onReceive matches no branch and does
	 * nothing.
	 */
	public NetworkChangeReceiver() {
	}


	@Override
	public void onReceive(Context context, Intent intent) {
		// Tests the Context given to the constructor, not the one passed with the broadcast.
		if (this.context instanceof SplashActivity) {
			((SplashActivity)this.context).setNetworkdetail();
		} else 	if (this.context instanceof ExitActivity) {
			((ExitActivity)this.context).setNetworkdetail();
		}else if(this.context instanceof MainActivity){
			((MainActivity)this.context).setNetworkdetail();
		}
	}

}
