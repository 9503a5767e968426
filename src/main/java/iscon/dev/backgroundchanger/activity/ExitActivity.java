/*
 * Exit confirmation screen that shows a grid of promoted apps from Globals.exitAppList. The public
 * setNetworkdetail, not called in this file, asks the parser for a fresh list when a network is up
 * and otherwise reparses JSON stored under exit_json; both paths end in OnAppListReceived, which
 * replaces the shared list and rebuilds the grid. A network receiver lives from onResume to
 * onPause, and any button click finishes the screen.
 */
package iscon.dev.backgroundchanger.activity;

import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import iscon.dev.backgroundchanger.R;
import iscon.dev.backgroundchanger.adapter.ExitAppListAdapter;
import iscon.dev.backgroundchanger.global.Globals;
import iscon.dev.backgroundchanger.modal.AppList;
import iscon.dev.backgroundchanger.parser.AppListJSONParser;
import iscon.dev.backgroundchanger.receiver.NetworkChangeReceiver;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ExitActivity extends AppCompatActivity implements AppListJSONParser.AppListListener, View.OnClickListener {

    private NetworkChangeReceiver mNetworkBroadcastReceiver;
    private AppListJSONParser objAppListJSONParser;
    private GridView gvExitApps;
    private TextView txtYes, txtNo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exit);
        objAppListJSONParser = new AppListJSONParser();
        bindView();
        // Shows whatever list is already in memory, which Globals starts as an empty list.
        setGridView(Globals.exitAppList);
    }

    private void bindView() {
        gvExitApps = (GridView) findViewById(R.id.gvExitApps);
        txtYes = (TextView) findViewById(R.id.txtYes);
        txtYes.setOnClickListener(this);
        txtNo = (TextView) findViewById(R.id.txtNo);
        txtNo.setOnClickListener(this);
    }

    private void setGridView(ArrayList<AppList> lstAppLists) {
        gvExitApps.setAdapter(new ExitAppListAdapter(ExitActivity.this, lstAppLists));
    }

    /**
     * Check network connection available or not
     */
    public void setNetworkdetail() {
        if (Globals.CheckNet(ExitActivity.this)) {
            objAppListJSONParser.SelectAllApps(this, "app_link/iscon_exit/", true);
        } else {
            showMoreApps();
        }
    }

    /**
     * Json Parsing for more apps on exit
     */
    private void showMoreApps() {
        String strResponse = Globals.getPrefString(ExitActivity.this, "exit_json");
        // isEmpty covers both a missing preference, read as null, and an empty string; the grid
        // then stays unchanged.
        if (!TextUtils.isEmpty(strResponse)) {
            try {
                JSONObject json = new JSONObject(strResponse);
                // A response without a data array throws JSONException, which is only printed, so
                // the grid keeps its old list.
                OnAppListReceived(objAppListJSONParser.SetAppListPropertiesFromJSONArray(json.getJSONArray("data")), true);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void OnAppListReceived(ArrayList<AppList> appMasters, boolean isExit) {
        // A null list becomes an empty one, so Globals.exitAppList is never left null and the grid
        // simply clears.
        if (appMasters != null) {
            Globals.exitAppList = appMasters;
        } else {
            Globals.exitAppList = new ArrayList<>();
        }
        setGridView(Globals.exitAppList);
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
        // Must stay paired with the registration in onResume; unregistering a receiver that isn't
        // registered throws IllegalArgumentException.
        unregisterReceiver(mNetworkBroadcastReceiver);
    }

    @Override
    public void onClick(View view) {
        // Only Yes reports RESULT_OK; No finishes with the default RESULT_CANCELED.
        if (view.getId() == R.id.txtYes) {
            setResult(RESULT_OK);
        }
        finish();
    }
}
