// Stand-in for Google Play services' GoogleCloudMessaging (no registry here serves it): the scope constant only.
package com.google.android.gms.gcm;

public class GoogleCloudMessaging {
    public static final String INSTANCE_ID_SCOPE = "GCM";
}
