/*
 * Tests push handling. deliver() builds a c2dm RECEIVE intent with a priority, a militime and an
 * apps JSON array made by app(), and runs MyGcmListenerService on it. High priority shows one
 * notification per app at once. Normal priority shows one app and keeps the rest in the GCMList
 * preference; tapping a notification opens its store link and schedules an alarm that shows the
 * next app. Taps are replayed by running the service intent saved in a notification's content
 * intent.
 */
package iscon.dev.backgroundchanger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import iscon.dev.backgroundchanger.gcm.MyGcmListenerService;
import iscon.dev.backgroundchanger.gcm.MyInstanceIDListenerService;
import iscon.dev.backgroundchanger.gcm.RegistrationIntentService;
import iscon.dev.backgroundchanger.global.Globals;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowNotificationManager;

/** Push messages delivered to MyGcmListenerService as the push service would, and the taps on their notifications. */
public class PushTest extends AppTestBase {
    private ShadowApplication application;
    private ShadowNotificationManager notifications;

    @Before
    public void resetQueue() {
        // The service keeps its queue and counter in statics, which outlive a test in the same
        // JVM, so both are reset here. The counter restarts at 1, which matches ids 1 and 2 in the
        // high-priority test.
        MyGcmListenerService.listGcmModels = new ArrayList<>();
        MyGcmListenerService.notificationCount = 1;
        application = shadowOf(RuntimeEnvironment.getApplication());
        notifications = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    private static String app(String name) {
        return "{\"message\":\"Try " + name + "\",\"banner_url\":\"b.png\",\"icon_url\":\"http://images.example/i.png\","
                + "\"play_link\":\"market://details?id=" + name + "\",\"app_name\":\"" + name + "\"}";
    }

    private void deliver(String priority, String... apps) throws Exception {
        // The alarm test expects the next alarm more than 50000 ms ahead, which fits this militime
        // of 60000.
        Intent message = new Intent("com.google.android.c2dm.intent.RECEIVE").setClass(context, MyGcmListenerService.class)
                .putExtra("from", "000000000000").putExtra("priority", priority).putExtra("militime", "60000")
                .putExtra("apps", "[" + String.join(",", apps) + "]");
        runService(message);
    }

    private String shownName(int id) {
        // contentView is a RemoteViews; apply inflates it so the app name text can be read.
        View view = notifications.getNotification(id).contentView.apply(context, null);
        return ((TextView) view.findViewById(R.id.txtAppName)).getText().toString();
    }

    private void tap(int id) throws Exception {
        // The saved intent of the content PendingIntent is run directly as a service, as a tap
        // would do.
        runService(shadowOf(notifications.getNotification(id).contentIntent).getSavedIntent());
    }

    @Test
    public void firstStartAndTokenRefreshRegisterOnlyWithoutToken() throws Exception {
        runService(new Intent(context, MyInstanceIDListenerService.class));
        // A token refresh starts registration when no token is stored yet.
        assertEquals(RegistrationIntentService.class.getName(), application.getNextStartedService().getComponent().getClassName());
        launch();
        sendConnectivityChange();
        Intent registration = application.getNextStartedService();
        assertEquals(RegistrationIntentService.class.getName(), registration.getComponent().getClassName());
        runService(registration);
        // Once registration has run, the token preference becomes true.
        assertTrue(idleUntil(() -> Globals.getPrefBoolean(context, "token")));

        application.clearStartedServices();
        launch();
        sendConnectivityChange();
        // With the token flag set, neither a launch nor a refresh starts registration.
        assertNull(application.getNextStartedService());
        runService(new Intent(context, MyInstanceIDListenerService.class));
        assertNull(application.getNextStartedService());
    }

    @Test
    public void highPriorityShowsEachAppAtOnceAndTapOpensIt() throws Exception {
        deliver("high", app("one"), app("two"));
        // Both apps are notified at once, under ids 1 and 2.
        assertTrue(idleUntil(() -> notifications.size() == 2));
        assertEquals("one", shownName(1));
        assertEquals("two", shownName(2));

        tap(2);
        assertTrue(idleUntil(() -> application.peekNextStartedActivity() != null));
        // Tapping id 2 removes only that notification.
        assertEquals(1, notifications.size());
        assertEquals("market://details?id=two", application.getNextStartedActivity().getDataString());
    }

    @Test
    public void otherPriorityQueuesAppsAndShowsThemOneAfterAnother() throws Exception {
        deliver("normal", app("one"), app("two"));
        // Only the first app shows, under id 0. The second waits in the GCMList preference.
        assertTrue(idleUntil(() -> notifications.size() == 1 && Globals.getPrefString(context, "GCMList").contains("two")));
        assertEquals("one", shownName(0));

        ShadowAlarmManager alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
        tap(0);
        // The tap opens the first app's link, cancels its notification, drops it from GCMList and
        // schedules the next showing.
        assertTrue(idleUntil(() -> alarms.peekNextScheduledAlarm() != null));
        assertEquals(0, notifications.size());
        assertEquals("market://details?id=one", application.getNextStartedActivity().getDataString());
        assertFalse(Globals.getPrefString(context, "GCMList").contains("one"));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertTrue(alarm.getTriggerAtMs() - System.currentTimeMillis() > 50000);

        // Sending the alarm's broadcast by hand makes its receiver start a service. Running that
        // service shows the queued app, again under id 0.
        context.sendBroadcast(shadowOf(alarm.operation).getSavedIntent());
        idle();
        runService(application.getNextStartedService());
        assertTrue(idleUntil(() -> notifications.size() == 1));
        assertEquals("two", shownName(0));

        tap(0);
        assertTrue(idleUntil(() -> notifications.size() == 0));
        assertEquals("market://details?id=two", application.getNextStartedActivity().getDataString());
    }

    @Test
    public void queueStoredBeforeARestartIsKept() throws Exception {
        deliver("normal", app("one"));
        assertTrue(idleUntil(() -> notifications.size() == 1));
        // Clearing the static list mimics a process restart. The next delivery must add to the
        // stored GCMList rather than replace it, and the first notification stays.
        MyGcmListenerService.listGcmModels = new ArrayList<>();
        deliver("normal", app("two"));
        assertTrue(idleUntil(() -> Globals.getPrefString(context, "GCMList").contains("two")));
        assertTrue(Globals.getPrefString(context, "GCMList").contains("one"));
        assertEquals("one", shownName(0));
    }
}
