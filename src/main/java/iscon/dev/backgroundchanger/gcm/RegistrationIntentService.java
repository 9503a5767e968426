/*
 * On the IntentService worker thread, gets an instance ID token for the sender id in the
 * gcm_defaultSenderId resource with the GCM scope, logs it, and records only a true flag under
 * "token" in the app preferences through Globals, not the token itself. Any exception is logged
 * and leaves the flag as it was.
 */
package iscon.dev.backgroundchanger.gcm;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.iid.InstanceID;

import iscon.dev.backgroundchanger.R;
import iscon.dev.backgroundchanger.global.Globals;

public class RegistrationIntentService extends IntentService {

    public RegistrationIntentService() {
        super("RegistrationIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            InstanceID instanceID = InstanceID.getInstance(this);
            String token = instanceID.getToken(getString(R.string.gcm_defaultSenderId),
                    GoogleCloudMessaging.INSTANCE_ID_SCOPE, null);
            Log.i("RegistrationIntent", "GCM Registration Token: " + token);
            Globals.setPrefBoolean(this, "token", true);
        } catch (Exception e) {
            Log.e("RegistrationIntent", "Failed to complete token refresh", e);
        }
    }
}
