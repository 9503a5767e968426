/*
 * Home screen with a banner pager and a gallery button. The button opens the system content picker
 * for images, and a picked image's URI is handed as intent data to BackgroundActivity. The public
 * setNetworkdetail fetches banners through BannerListParser when online or reparses JSON stored
 * under banner_json, and both routes end in OnAppListBannerReceived, which shows or hides the
 * pager. A network receiver is registered in onResume and removed in onPause.
 */
package iscon.dev.backgroundchanger.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;

import iscon.dev.backgroundchanger.R;
import iscon.dev.backgroundchanger.global.Globals;
import iscon.dev.backgroundchanger.modal.AppList;
import iscon.dev.backgroundchanger.parser.BannerListParser;
import iscon.dev.backgroundchanger.receiver.NetworkChangeReceiver;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity implements BannerListParser.BannerListener, View.OnClickListener {

    /**
     * Request code that onActivityResult checks before forwarding the picked image.
     */
    private static final int PICK_IMAGE = 100;
    private NetworkChangeReceiver mNetworkBroadcastReceiver;
    private BannerListParser objBannerListParser;
    private ViewPager vpBanner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        objBannerListParser = new BannerListParser();
        vpBanner = (ViewPager) findViewById(R.id.vpBanner);
        // This is the only view given this listener, so onClick doesn't check the id.
        findViewById(R.id.llGallery).setOnClickListener(this);
    }

    /**
     * Check network connection available or not
     */
    public void setNetworkdetail() {
        if (Globals.CheckNet(MainActivity.this)) {
            // Passes itself as listener, so the result arrives in OnAppListBannerReceived.
            objBannerListParser.SelectBanner(this, "app_link/iscon_banner/");
        } else {
            showBanners();
        }
    }

    /**
     * Json Parsing for banners
     */
    private void showBanners() {
        String strResponse = Globals.getPrefString(MainActivity.this, "banner_json");
        // A missing or empty stored response leaves the pager as it is.
        if (!TextUtils.isEmpty(strResponse)) {
            try {
                JSONObject json = new JSONObject(strResponse);
                OnAppListBannerReceived(objBannerListParser.SetAppListPropertiesFromJSONArray(json.getJSONArray("data")));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void OnAppListBannerReceived(final ArrayList<AppList> lstAppList) {
        // An empty list, e.g. from "data": [], hides the pager instead of showing zero pages.
        if (lstAppList == null || lstAppList.size() == 0) {
            vpBanner.setVisibility(View.GONE);
            return;
        }
        vpBanner.setVisibility(View.VISIBLE);
        // A new adapter replaces the old one on every call; it holds this list, so the page count
        // and each page's SliderFragment come from the same entries, with fragments created as
        // pages are needed.
        vpBanner.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return SliderFragment.createInstance(lstAppList.get(position));
            }

            @Override
            public int getCount() {
                return lstAppList.size();
            }
        });
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        startActivityForResult(intent, PICK_IMAGE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or one with no result intent, starts nothing.
        if (requestCode == PICK_IMAGE && resultCode == RESULT_OK && data != null) {
            Intent intent = new Intent(MainActivity.this, BackgroundActivity.class);
            // BackgroundActivity.onCreate opens this URI through the content resolver.
            intent.setData(data.getData());
            startActivity(intent);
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
        // Must pair with the registration in onResume, or unregistering throws.
        unregisterReceiver(mNetworkBroadcastReceiver);
    }
}
