/*
 * Tests the exit screen, the privacy page, the home screen's banners and the gallery pick.
 * openExit presses back on the splash screen, opens the exit screen that back started and sends a
 * connectivity broadcast so the exit screen loads its list. It then waits until the grid has one
 * child per adapter item. openBanners does the same for the home screen's ViewPager. Offline cases
 * put cached JSON in preferences and clear the active network before launching.
 */
package iscon.dev.backgroundchanger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;

import iscon.dev.backgroundchanger.activity.BackgroundActivity;
import iscon.dev.backgroundchanger.global.Globals;

import java.util.Arrays;

import org.junit.Test;

/** The exit screen, the privacy page and the home screen, reached from the splash screen. */
public class NavigationTest extends AppTestBase {

    private Activity openExit(Activity splash) throws Exception {
        splash.onBackPressed();
        Activity exit = follow();
        sendConnectivityChange();
        GridView grid = exit.findViewById(R.id.gvExitApps);
        // The wait's result is ignored; the assertions in the callers fail if the grid never
        // fills.
        idleUntil(() -> grid.getAdapter().getCount() > 0 && grid.getChildCount() == grid.getAdapter().getCount());
        return exit;
    }

    @Test
    public void exitShowsExitAppsAndYesFinishesTheApp() throws Exception {
        Activity exit = openExit(launch());
        // Both names must show, in this order.
        assertEquals(Arrays.asList("Beauty Camera", "Collage Maker"), visibleTexts(exit.findViewById(R.id.gvExitApps)));

        exit.findViewById(R.id.txtYes).performClick();
        assertTrue(exit.isFinishing());
        // Yes finishes with RESULT_OK, which makes the splash screen finish too, as
        // SplashActivityTest checks.
        assertEquals(Activity.RESULT_OK, shadowOf(exit).getResultCode());
    }

    @Test
    public void exitNoKeepsTheApp() throws Exception {
        Activity exit = openExit(launch());
        exit.findViewById(R.id.txtNo).performClick();
        assertTrue(exit.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(exit).getResultCode());
    }

    @Test
    public void exitOfflineShowsCachedExitApps() throws Exception {
        // Cached exit JSON has a data array of entries with application_name, application_link and
        // icon_link.
        Globals.setPrefString(context, "exit_json", "{\"data\":[{\"application_name\":\"Cached Exit\","
                + "\"application_link\":\"l\",\"icon_link\":\"http://images.example/i.png\"}]}");
        setOnline(false);
        Activity exit = openExit(launch());
        assertEquals(Arrays.asList("Cached Exit"), visibleTexts(exit.findViewById(R.id.gvExitApps)));
    }

    @Test
    public void privacyPageLoadsTheListsPrivacyLink() throws Exception {
        Activity splash = launch();
        sendConnectivityChange();
        // The privacy link arrives with the splash list, so the page opens only after
        // Globals.privacyPolicy has been filled.
        idleUntil(() -> !Globals.privacyPolicy.isEmpty());
        splash.findViewById(R.id.llPrivacyPolicy).performClick();
        WebView webView = follow().findViewById(R.id.webView);
        assertEquals("http://apps.example/privacy.html", shadowOf(webView).getLastLoadedUrl());
    }

    private ViewPager openBanners() throws Exception {
        Activity home = openHome();
        sendConnectivityChange();
        ViewPager pager = home.findViewById(R.id.vpBanner);
        idleUntil(() -> pager.getAdapter() != null);
        return pager;
    }

    @Test
    public void homeShowsServerBannersAsPages() throws Exception {
        ViewPager pager = openBanners();
        assertEquals(View.VISIBLE, pager.getVisibility());
        assertEquals(2, pager.getAdapter().getCount());
        // The first page's image view carries the banner file name as its tag.
        assertEquals("photo_blender_banner.png", pager.findViewById(R.id.ivGalleryImage).getTag());
    }

    @Test
    public void homeShowsCachedBannersOfflineAndNoneOnServerError() throws Exception {
        Globals.setPrefString(context, "banner_json", "{\"data\":[{\"application_name\":\"A\","
                + "\"application_link\":\"l\",\"banner\":\"cached.png\"}]}");
        setOnline(false);
        ViewPager pager = openBanners();
        assertEquals(1, pager.getAdapter().getCount());
        assertEquals(View.VISIBLE, pager.getVisibility());

        // Coming back online with a URL the server does not serve must hide the pager, even though
        // cached banners were shown before.
        Globals.strURL = server.url() + "missing/";
        setOnline(true);
        sendConnectivityChange();
        assertTrue(idleUntil(() -> pager.getVisibility() == View.GONE));
    }

    @Test
    public void pickedPhotoOpensTheEditorWithIt() throws Exception {
        Activity home = openHome();
        home.findViewById(R.id.llGallery).performClick();
        Intent pick = shadowOf(home).getNextStartedActivity();
        assertEquals("image/*", pick.getType());
        // Clearing the queue lets the null check below see only what the canceled result starts.
        shadowOf(home).clearNextStartedActivities();

        shadowOf(home).receiveResult(pick, Activity.RESULT_CANCELED, null);
        // A canceled pick starts nothing.
        assertNull(shadowOf(home).getNextStartedActivity());

        Uri photo = Uri.parse("content://media/external/images/media/7");
        shadowOf(home).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo));
        Intent editor = shadowOf(home).getNextStartedActivity();
        assertEquals(BackgroundActivity.class.getName(), editor.getComponent().getClassName());
        // The picked URI is handed on unchanged as the editor intent's data.
        assertEquals(photo, editor.getData());
    }
}
