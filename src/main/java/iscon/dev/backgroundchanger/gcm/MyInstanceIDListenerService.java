/*
 * Starts RegistrationIntentService when the instance ID token is refreshed, unless the boolean
 * preference token is already true.
 */
package iscon.dev.backgroundchanger.gcm;

import android.content.Intent;

import com.google.android.gms.iid.InstanceIDListenerService;

import iscon.dev.backgroundchanger.global.Globals;

public class MyInstanceIDListenerService extends InstanceIDListenerService {

    @Override
    public void onTokenRefresh() {
        requestToken();
    }

    private void requestToken() {
        if (!Globals.getPrefBoolean(this, "token")) {
            Intent intent = new Intent(this, RegistrationIntentService.class);
            startService(intent);
        }
    }
}
