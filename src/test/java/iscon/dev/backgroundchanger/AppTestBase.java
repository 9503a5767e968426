/*
 * Sets up each Robolectric test of the app. Before every test it starts an AppListServer for
 * Globals.APP_ID, points Globals.strURL at it and resets the static Globals lists and flags; after
 * the test it stops the server. Subclasses drive the app through launch(), follow() and
 * runService(), which read a class name from an intent and build that activity or service.
 * Connectivity broadcasts and main-looper idling let the app's network work finish before a test
 * asserts.
 */
package iscon.dev.backgroundchanger;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import iscon.dev.backgroundchanger.global.Globals;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import stubserver.AppListServer;

/** Runs the app as Android would: the stand-in app-list server, the launcher activity and the host's broadcasts. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected AppListServer server;
    protected Context context;

    @Before
    public void startServer() throws Exception {
        context = RuntimeEnvironment.getApplication();
        server = new AppListServer(Globals.APP_ID);
        // Tests change strURL after this runs, for example by appending "missing/", to make the
        // app's list requests fail.
        Globals.strURL = server.url();
        Globals.splashAppList = new ArrayList<>();
        Globals.exitAppList = new ArrayList<>();
        Globals.privacyPolicy = "";
        Globals.isRate = false;
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Starts the manifest's launcher activity. */
    protected Activity launch() throws Exception {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The class comes from the manifest's launch intent, so no launcher class is named here.
        // setup() takes the activity through create, start, resume and visible.
        Class<? extends Activity> launcher = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(launcher, intent).setup().get();
    }

    /** Splash -> Start: the home screen. */
    protected Activity openHome() throws Exception {
        launch().findViewById(R.id.llStart).performClick();
        return follow();
    }

    /** Starts the activity that the last one started, as Android would. */
    protected Activity follow() throws Exception {
        // This pops the oldest pending start intent off the application's queue. If nothing was
        // started, the intent is null and the next line throws NullPointerException.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Class<? extends Activity> started = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(started, intent).setup().get();
    }

    /** Runs a service that the app started, as Android would. */
    protected void runService(Intent intent) throws Exception {
        Class<? extends Service> service = Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class);
        // Flags 0 and start id 1. Only onCreate and onStartCommand run; the service is not
        // destroyed afterwards.
        Robolectric.buildService(service, intent).create().startCommand(0, 1);
    }

    /** What Android sends a receiver when it registers and whenever the network changes. */
    protected void sendConnectivityChange() {
        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Idling delivers the broadcast to registered receivers on the main looper before this
        // returns.
        idle();
    }

    protected void setOnline(boolean online) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Passing null leaves no active network. The offline tests use this to make the app fall
        // back to JSON cached in preferences. Online sets a connected Wi-Fi network.
        shadowOf(connectivityManager).setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    /** Runs the main looper until done, for at most five seconds. */
    protected static boolean idleUntil(BooleanSupplier done) throws InterruptedException {
        // 200 rounds of a 25 ms sleep cap the wait at about 5 seconds. The sleeps give background
        // threads time to post their results.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            idle();
            Thread.sleep(25);
        }
        // A final idle runs anything posted during the last sleep, so the returned value includes
        // it. Callers either assert on it or ignore it when they only need to wait.
        idle();
        return done.getAsBoolean();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The texts shown in a view tree. */
    protected static List<String> visibleTexts(View view) {
        List<String> texts = new ArrayList<>();
        // A view counts when isShown (it and every ancestor are visible and attached) and it is a
        // TextView with non-empty text. Children are scanned depth first, in index order.
        if (view.isShown() && view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(visibleTexts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}
