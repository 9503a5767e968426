/*
 * Runs the launch screen: it goes fullscreen, preloads a Facebook interstitial ad, asks for
 * storage permissions and, on four device makers, shows a one-time dialog that opens the system
 * auto-start settings. Lists of promoted apps come from AppListJSONParser through the
 * OnAppListReceived callback and are kept in the shared Globals.splashAppList and
 * Globals.exitAppList, which other screens can read. setNetworkdetail fetches fresh lists when the
 * network is up and otherwise rebuilds the splash list from JSON cached in preferences. A
 * connectivity receiver is held only between onResume and onPause. Back goes to ExitActivity, and
 * this screen finishes only if that screen returns RESULT_OK.
 */
package iscon.dev.backgroundchanger.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.shimmer.ShimmerFrameLayout;

import iscon.dev.backgroundchanger.R;
import iscon.dev.backgroundchanger.adapter.SplashAppListAdapter;
import iscon.dev.backgroundchanger.gcm.RegistrationIntentService;
import iscon.dev.backgroundchanger.global.Globals;
import iscon.dev.backgroundchanger.modal.AppList;
import iscon.dev.backgroundchanger.parser.AppListJSONParser;
import iscon.dev.backgroundchanger.receiver.NetworkChangeReceiver;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the parser's result listener and as the click handler for both the privacy-policy row
 * and the start row.
 */
public class SplashActivity extends AppCompatActivity implements AppListJSONParser.AppListListener, View.OnClickListener {

    /**
     * A new instance is made and registered in every onResume and unregistered in onPause, so the
     * two calls must stay paired.
     */
    private NetworkChangeReceiver mNetworkBroadcastReceiver;
    private AppListJSONParser objAppListJSONParser;
    private SplashAppListAdapter objAppListAdapter;
    private GridView rvApplist;
    private LinearLayout llPrivacyPolicy, llStart;
    private InterstitialAd interstitialAd;
    private GridLayoutManager gridLayoutManager;
    /**
     * Request code passed to requestPermissions; the grant result is not handled in this class.
     */
    int PERMISSION_ALL = 1;
    String[] PERMISSIONS = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private TextView textView;
    private Animation zoomin, zoomout;
    /**
     * Filled in onCreate only for a matching manufacturer, then read by the dialog's OK handler to
     * build the explicit intent.
     */
    String AUTO_START_PACKAGE_NAME;
    String AUTO_START_ACTIVITY;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // Hides the status bar for the splash screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Must run before loadFBInterstitial, which does nothing while interstitialAd is still
        // null.
        initFBInterstitial(this);
        loadFBInterstitial();


        // Prompts only when at least one of the two storage permissions is missing.
        if (!hasPermissions(this, PERMISSIONS)) {
            ActivityCompat.requestPermissions(this, PERMISSIONS, PERMISSION_ALL);
        }

        objAppListJSONParser = new AppListJSONParser();

        bindView();
        gridLayoutManager = new GridLayoutManager(SplashActivity.this, 3, LinearLayoutManager.VERTICAL, false);
        // The flag becomes true only when OK is tapped in the dialog. Unmatched manufacturers
        // never see the dialog, and their flag stays false.
        if (!Globals.getPrefBoolean(SplashActivity.this, "isPermission")) {
            if (Build.MANUFACTURER.equalsIgnoreCase("xiaomi")) {
                AUTO_START_PACKAGE_NAME = "com.miui.securitycenter";
                AUTO_START_ACTIVITY = "com.miui.permcenter.autostart.AutoStartManagementActivity";

                ShowDialog(SplashActivity.this);
            } else if (Build.MANUFACTURER.equalsIgnoreCase("oppo")) {
                AUTO_START_PACKAGE_NAME = "com.coloros.safecenter";
                AUTO_START_ACTIVITY = "com.coloros.safecenter.permission.startup.StartupAppListActivity";
                ShowDialog(SplashActivity.this);
            } else if (Build.MANUFACTURER.equalsIgnoreCase("vivo")) {
                AUTO_START_PACKAGE_NAME = "com.vivo.permissionmanager";
                AUTO_START_ACTIVITY = "com.vivo.permissionmanager.activity.BgStartUpManagerActivity";
                ShowDialog(SplashActivity.this);
            } else if (Build.MANUFACTURER.equalsIgnoreCase("huawei")) {
                AUTO_START_PACKAGE_NAME = "com.huawei.systemmanager";
                AUTO_START_ACTIVITY = "com.huawei.systemmanager.optimize.process.ProtectActivity";
                ShowDialog(SplashActivity.this);
            }
        }

    }

    /**
     * Builds a non-cancelable, untitled, translucent dialog, so the only way out is the OK text.
     */
    private void ShowDialog(final SplashActivity splashActivity) {
        final Dialog dialog = new Dialog(splashActivity, android.R.style.Theme_Translucent);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dailog_permission);
        dialog.setCancelable(false);
        // zoomin and zoomout are stored in fields because each listener refers to the other
        // animation and to textView.
        zoomin = AnimationUtils.loadAnimation(SplashActivity.this, R.anim.zoomin);

        zoomout = AnimationUtils.loadAnimation(SplashActivity.this, R.anim.zoomout);


        textView = (TextView) dialog.findViewById(R.id.textView);
        textView.startAnimation(zoomin);

        zoomin.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Chains zoomin into zoomout. The zoomout listener does nothing on end, so the
                // pulse plays once rather than looping.
                textView.startAnimation(zoomout);

            }
        });


        zoomout.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }
        });


        TextView txtDescription2 = (TextView) dialog.findViewById(R.id.txtDescription2);
        // Fills the description2 format string with the app's name.
        txtDescription2.setText(String.format(getString(R.string.description2), getString(R.string.app_name)));
        TextView txtOk = (TextView) dialog.findViewById(R.id.txtOk);
        txtOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent intent = new Intent();
                    intent.setComponent(new ComponentName(AUTO_START_PACKAGE_NAME, AUTO_START_ACTIVITY));
                    intent.putExtra("extra_pkgname", getPackageName());
                    // Checks that the target settings activity exists before launching it. If the
                    // list is empty, nothing is started, but the dialog still closes.
                    final List<ResolveInfo> apps = getPackageManager().queryIntentActivities(intent,
                            PackageManager.MATCH_DEFAULT_ONLY);
                    if (apps.size() > 0) {
                        startActivity(intent);
                    }
                } catch (final ActivityNotFoundException e) {
                    Log.e(" ", "Failed to launch AutoStart Screen ", e);
                    return;
                } catch (Exception e) {
                    Log.e(" ", "Failed to launch AutoStart Screen ", e);
                    return;
                } finally {
                    // The finally block runs even after the return in either catch, so the dialog
                    // is always dismissed and isPermission is always saved as true, even if the
                    // settings screen could not be opened.
                    dialog.dismiss();
                    Globals.setPrefBoolean(splashActivity, "isPermission", true);

                }

            }
        });

        dialog.show();
    }

    /**
     * Check the permission
     *
     * @param context
     * @param permissions
     * @return perimission is granted or not
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        // Returns true with no checks below Android M, where permissions are granted at install,
        // and also when context or permissions is null. Otherwise it returns false on the first
        // permission that is not granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null && permissions != null) {
            for (String permission : permissions) {
                if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Looks up the views, attaches this activity as their click listener, and starts both shimmer
     * effects at once.
     */
    private void bindView() {
        rvApplist = (GridView) findViewById(R.id.rvAppList);
        llPrivacyPolicy = (LinearLayout) findViewById(R.id.llPrivacyPolicy);
        llPrivacyPolicy.setOnClickListener(this);
        llStart = (LinearLayout) findViewById(R.id.llStart);
        llStart.setOnClickListener(this);

        ShimmerFrameLayout container =
                (ShimmerFrameLayout) findViewById(R.id.shimmer_view_container);
        container.startShimmerAnimation();

        ShimmerFrameLayout container1 =
                (ShimmerFrameLayout) findViewById(R.id.shimmer_view_container1);
        container1.startShimmerAnimation();

    }


    /**
     * Makes a new adapter on each call instead of updating the old one, so every call redraws the
     * grid from the given list.
     */
    private void setRecyclerView(ArrayList<AppList> lstAppLists) {
        rvApplist.setVisibility(View.VISIBLE);
        objAppListAdapter = new SplashAppListAdapter(SplashActivity.this, lstAppLists);
        rvApplist.setAdapter(objAppListAdapter);
    }

    /**
     * Check network connection available or not
     *
     */
    public void setNetworkdetail() {
        // When online, it shows any list already held in memory at once, then asks for a fresh
        // splash list whose result redraws the grid through OnAppListReceived.
        if (Globals.CheckNet(SplashActivity.this)) {
            requestToken();

            if (Globals.splashAppList.size() > 0) {
                setRecyclerView(Globals.splashAppList);
            }

            requestAppList(false);

            // The exit list is requested only while it is empty, so once it has entries it is not
            // fetched again while the static field keeps them.
            if (Globals.exitAppList.size() <= 0) {
                requestAppList(true);
            }
        } else {
            showMoreApps();
        }
    }

    private void requestToken() {
        // Starts the registration service only until the token preference has been set to true.
        if (!Globals.getPrefBoolean(SplashActivity.this, "token")) {
            Intent intent = new Intent(this, RegistrationIntentService.class);
            startService(intent);
        }
    }


    /**
     * Send Api request to get app list
     *
     * @param isExit true false
     *               true get exit applist - applist used to show exit dialog
     *               false get splash applist - applist used to view on splash screen
     */
    private void requestAppList(boolean isExit) {
        if (isExit) {//Request for Exit App List
            // The isExit flag is passed through to the parser, which returns it in
            // OnAppListReceived so that callback knows which global list to fill.
            objAppListJSONParser.SelectAllApps(this, "app_link/iscon_exit/", isExit);
        } else {//Request for Splash App List
            objAppListJSONParser.SelectAllApps(this, "app_link/iscon_splash/", isExit);
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        mNetworkBroadcastReceiver = new NetworkChangeReceiver(this);
        registerReceiver(mNetworkBroadcastReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(mNetworkBroadcastReceiver);

    }

    @Override
    public void onBackPressed() {
        // Opens the exit screen instead of closing; the request code 1010 is checked in
        // onActivityResult.
        startActivityForResult(new Intent(SplashActivity.this, ExitActivity.class), 1010);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result, such as the user backing out of ExitActivity, keeps the splash screen
        // open.
        if (resultCode == RESULT_OK) {
            if (requestCode == 1010) {
                finish();
            }
        }
    }

    @Override
    public void OnAppListReceived(ArrayList<AppList> appMasters, boolean isExit) {
        if (isExit) {
            if (appMasters != null) {
                Globals.exitAppList = appMasters;
            } else {
                Globals.exitAppList = new ArrayList<>();
            }
        } else {
            if (appMasters != null) {
                Globals.splashAppList = appMasters;
            } else {
                Globals.splashAppList = new ArrayList<>();
            }
            setRecyclerView(Globals.splashAppList);
        }
    }

    /**
     * Json Parsing for more apps on splash
     */
    private void showMoreApps() {
        // Offline fallback that rebuilds the splash list from the last JSON saved under
        // splash_json. If nothing is saved, the grid is left unchanged.
        String strResponse = Globals.getPrefString(SplashActivity.this, "splash_json");

        if (!TextUtils.isEmpty(strResponse)) {
            try {

                JSONObject json = new JSONObject(strResponse);

                // A missing or empty link leaves the value already in Globals unchanged.
                if (json.optString("ac_link") != null && !TextUtils.isEmpty(json.optString("ac_link"))) {
                    Globals.accountLink = json.optString("ac_link");
                }

                if (json.optString("privacy_link") != null && !TextUtils.isEmpty(json.optString("privacy_link"))) {
                    Globals.privacyPolicy = json.optString("privacy_link");
                }

                // getJSONArray throws if data is missing or not an array. The catch then leaves
                // the list and the grid as they were.
                JSONArray jArray = json.getJSONArray("data");
                if (jArray.length() != 0) {
                    Globals.splashAppList = objAppListJSONParser.SetAppListPropertiesFromJSONArray(jArray);
                    setRecyclerView(Globals.splashAppList);
                } else {
                    // An empty array still clears the global list and redraws the grid, so no
                    // stale apps stay on screen.
                    Globals.splashAppList = new ArrayList<>();
                    setRecyclerView(Globals.splashAppList);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Facebook Ads
     */
    private void initFBInterstitial(Context context) {
        // The placement ID comes from the fb_inter string resource.
        interstitialAd = new InterstitialAd(this, context.getResources().getString(R.string.fb_inter));
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Loads the next ad right after one is closed, so a later tap on Start has one
                // ready.
                loadFBInterstitial();
            }

            @Override
            public void onError(Ad ad, AdError adError) {

            }

            @Override
            public void onAdLoaded(Ad ad) {

            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });
    }

    private void loadFBInterstitial() {
        if (interstitialAd != null)
            interstitialAd.loadAd();
    }

    public void showFBInterstitial() {
        // If the ad is not loaded yet, this does nothing, and navigation goes on without an ad.
        if (interstitialAd != null && interstitialAd.isAdLoaded()) {
            interstitialAd.show();
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.llPrivacyPolicy) {
            startActivity(new Intent(SplashActivity.this, WebActivity.class));
        } else if (view.getId() == R.id.llStart) {
            // MainActivity is started first, then the interstitial is shown if one is loaded.
            startActivity(new Intent(SplashActivity.this, MainActivity.class));
            showFBInterstitial();
        }
    }
}
