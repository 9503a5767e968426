/*
 * Tests the launcher's splash screen. The app grid is filled from the server, from cached
 * splash_json when offline, or left empty on a server error. Other tests cover the storage
 * permission request, the auto-start dialog on listed makers, the links of the app tiles and the
 * three buttons. gridNames waits until the rvAppList grid has a view for every adapter item,
 * because the list loads only after the connectivity broadcast.
 */
package iscon.dev.backgroundchanger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import iscon.dev.backgroundchanger.activity.ExitActivity;
import iscon.dev.backgroundchanger.activity.MainActivity;
import iscon.dev.backgroundchanger.activity.WebActivity;
import iscon.dev.backgroundchanger.global.Globals;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/**
 * Has no setup of its own; each test starts from AppTestBase's fresh server and reset Globals.
 */
public class SplashActivityTest extends AppTestBase {

    private List<String> gridNames(Activity activity) throws InterruptedException {
        GridView grid = activity.findViewById(R.id.rvAppList);
        // The result is ignored; an unfilled grid shows up as wrong names in the caller's
        // assertion.
        idleUntil(() -> grid.getAdapter() != null && grid.getChildCount() == grid.getAdapter().getCount());
        return visibleTexts(grid);
    }

    @Test
    public void startFillsGridFromServerList() throws Exception {
        Activity splash = launch();
        sendConnectivityChange();
        // Three names, in this order. The same load fills the privacy and account links; the exit
        // list is waited for separately until it reaches two entries.
        assertEquals(Arrays.asList("Photo Blender", "Neon Sketch", "Face Swap"), gridNames(splash));
        assertEquals("http://apps.example/privacy.html", Globals.privacyPolicy);
        assertTrue(Globals.accountLink.contains("Iscon+Dev"));
        assertTrue(idleUntil(() -> Globals.exitAppList.size() == 2));
    }

    @Test
    public void offlineStartFillsGridFromCachedList() throws Exception {
        // Cached splash JSON carries privacy_link, ac_link and the data array. Offline, it must
        // fill both the grid and the privacy link.
        Globals.setPrefString(context, "splash_json", "{\"privacy_link\":\"http://cached.example/p\",\"ac_link\":\"a\","
                + "\"data\":[{\"application_name\":\"Cached App\",\"application_link\":\"l\",\"icon_link\":\"http://images.example/i.png\"}]}");
        setOnline(false);
        Activity splash = launch();
        sendConnectivityChange();
        assertEquals(Arrays.asList("Cached App"), gridNames(splash));
        assertEquals("http://cached.example/p", Globals.privacyPolicy);
    }

    @Test
    public void serverErrorLeavesEmptyGrid() throws Exception {
        // An unserved path makes the request fail. The grid still gets an adapter, holds zero
        // items and stays visible.
        Globals.strURL = server.url() + "missing/";
        Activity splash = launch();
        sendConnectivityChange();
        GridView grid = splash.findViewById(R.id.rvAppList);
        assertTrue(idleUntil(() -> grid.getAdapter() != null));
        assertEquals(0, grid.getAdapter().getCount());
        assertEquals(View.VISIBLE, grid.getVisibility());
    }

    @Test
    public void storagePermissionIsAskedOnlyWhenNotGranted() throws Exception {
        Activity splash = launch();
        // Nothing is granted at first, so the first launch must ask for write storage.
        assertTrue(Arrays.asList(shadowOf(splash).getLastRequestedPermission().requestedPermissions)
                .contains(Manifest.permission.WRITE_EXTERNAL_STORAGE));

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // With both permissions granted, a new launch requests nothing.
        assertNull(shadowOf(launch()).getLastRequestedPermission());
    }

    @Test
    public void autoStartDialogShowsOnceOnListedMakers() throws Exception {
        launch();
        // The default manufacturer gets no dialog.
        assertNull(ShadowDialog.getLatestDialog());

        String manufacturer = Build.MANUFACTURER;
        // Build.MANUFACTURER is a static final field, so it is changed through reflection. It is
        // restored in finally so that later tests see the real value.
        ReflectionHelpers.setStaticField(Build.class, "MANUFACTURER", "Xiaomi");
        try {
            ComponentName autoStart = new ComponentName("com.miui.securitycenter",
                    "com.miui.permcenter.autostart.AutoStartManagementActivity");
            // Registers the auto-start activity so that it resolves; the dialog's OK button must
            // open it.
            shadowOf(context.getPackageManager()).addActivityIfNotPresent(autoStart);
            launch();
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            assertTrue(((TextView) dialog.findViewById(R.id.txtDescription2)).getText().toString().contains("Background Changer"));
            dialog.findViewById(R.id.txtOk).performClick();
            assertFalse(dialog.isShowing());
            assertEquals(autoStart, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent());

            ShadowDialog.reset();
            launch();
            // A later launch shows no dialog again.
            assertNull(ShadowDialog.getLatestDialog());
        } finally {
            ReflectionHelpers.setStaticField(Build.class, "MANUFACTURER", manufacturer);
        }
    }

    @Test
    public void tappingAnAppOpensItsLink() throws Exception {
        Activity splash = launch();
        sendConnectivityChange();
        gridNames(splash);
        GridView grid = splash.findViewById(R.id.rvAppList);
        // Tile 1 is Neon Sketch; its card view opens that app's Play Store link.
        grid.getChildAt(1).findViewById(R.id.card_view).performClick();
        Intent intent = shadowOf(splash).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=iscon.dev.neonsketch", intent.getDataString());
    }

    @Test
    public void buttonsOpenTheirScreensAndExitFinishes() throws Exception {
        Activity splash = launch();
        splash.findViewById(R.id.llPrivacyPolicy).performClick();
        assertEquals(WebActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        splash.findViewById(R.id.llStart).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());

        splash.onBackPressed();
        Intent exit = shadowOf(splash).getNextStartedActivity();
        assertEquals(ExitActivity.class.getName(), exit.getComponent().getClassName());
        // The exit screen's result decides the outcome: canceled keeps the splash screen open, and
        // OK finishes it.
        shadowOf(splash).receiveResult(exit, Activity.RESULT_CANCELED, null);
        assertFalse(splash.isFinishing());
        shadowOf(splash).receiveResult(exit, Activity.RESULT_OK, null);
        assertTrue(splash.isFinishing());
    }
}
