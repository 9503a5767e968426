/*
 * Fetches a list of apps from a server with Volley and hands it to the calling Context.
 * SelectAllApps builds the URL, sends a GET, caches the raw response in preferences, stores the
 * privacy and account links in Globals, and turns the "data" array into AppList objects via
 * SetAppListPropertiesFromJSONArray. The result reaches the Context through AppListListener, which
 * the Context must implement; the failure paths report null instead of a list. Delivery is
 * asynchronous, after SelectAllApps has returned.
 */
package iscon.dev.backgroundchanger.parser;

import android.content.Context;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import iscon.dev.backgroundchanger.global.Globals;
import iscon.dev.backgroundchanger.modal.AppList;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class AppListJSONParser {

    // Builds the app list from the "data" array; returns null if any entry is malformed
    public ArrayList<AppList> SetAppListPropertiesFromJSONArray(JSONArray jsonArray) {
        ArrayList<AppList> lstAppMasters = new ArrayList<AppList>();
        try {
            // Each element must be an object with all three string keys, or getString throws and
            // the catch turns the whole result into null. For example, a three-entry array whose
            // second entry lacks "icon_link" yields null, not a one-entry list.
            for (int i = 0; i < jsonArray.length(); i++) {
                AppList objAppList = new AppList();
                objAppList.setAppName(jsonArray.getJSONObject(i).getString("application_name"));
                objAppList.setAppUrl(jsonArray.getJSONObject(i).getString("application_link"));
                objAppList.setAppImage(jsonArray.getJSONObject(i).getString("icon_link"));
                lstAppMasters.add(objAppList);
            }
        } catch (Exception ex) {
            // Entries already added are discarded, so callers see either a full list or null,
            // never a partial one.
            lstAppMasters = null;
        }
        return lstAppMasters;
    }

    public void SelectAllApps(final Context context, String APP_URL, final boolean isShowExitOption) {
        try {
            // A new request queue is created on every call rather than shared.
            RequestQueue queue = Volley.newRequestQueue(context);
            // Only APP_URL and APP_ID are joined by a slash; strURL and APP_URL are concatenated
            // directly, so any separator between them has to be part of one of those strings.
            String url = Globals.strURL + APP_URL + "/" + Globals.APP_ID;
            JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET, url, new JSONObject(),
                    new Response.Listener<JSONObject>() {

                        @Override
                        public void onResponse(JSONObject response) {
                            try {
                                Log.e("reponse v splash", response.toString());
                                if (!(response == null)) {

                                    // The flag picks the cache key and is also passed back to the
                                    // listener, so the receiver can tell which request answered.
                                    if (isShowExitOption) {
                                        Globals.setPrefString(context, "exit_json", response.toString());

                                    } else {
                                        Globals.setPrefString(context, "splash_json", response.toString());
                                    }

                                    // getString throws if "privacy_link" or "ac_link" is missing,
                                    // which sends control to the catch and reports null, even
                                    // though the raw response was already cached above.
                                    Globals.privacyPolicy = response.getString("privacy_link");

                                    Globals.accountLink = response.getString("ac_link");
                                    JSONArray JsonAppArray = response.getJSONArray("data");
                                    if (!(JsonAppArray == null)) {
                                        // The cast requires the Context to implement
                                        // AppListListener; the field is reassigned on each
                                        // callback.
                                        objAppListListener = (AppListListener) context;
                                        objAppListListener.OnAppListReceived(SetAppListPropertiesFromJSONArray(JsonAppArray), isShowExitOption);
                                    }
                                } else {
                                    objAppListListener = (AppListListener) context;
                                    objAppListListener.OnAppListReceived(null, isShowExitOption);
                                }
                            } catch (Exception exception) {
                                exception.printStackTrace();
                                objAppListListener = (AppListListener) context;
                                objAppListListener.OnAppListReceived(null, isShowExitOption);
                            }
                        }
                    }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {

                    // Reached on network failures and HTTP error responses; the listener is told
                    // with a null list.
                    Log.e("Error", "Error: " + error.getMessage());

                    objAppListListener = (AppListListener) context;
                    objAppListListener.OnAppListReceived(null, isShowExitOption);

                }
            });
            // The request runs asynchronously, so this method returns before any listener call.
            queue.add(jsonObjReq);
        } catch (Exception ex) {
            // Covers failures while setting up the request, such as building the URL or queue.
            ex.printStackTrace();
            objAppListListener = (AppListListener) context;
            objAppListListener.OnAppListReceived(null, isShowExitOption);
        }
    }

    // Implemented by the calling context to receive the app list

    public interface AppListListener {
        public void OnAppListReceived(ArrayList<AppList> lstAppList, boolean isShowExitOption);

    }

    /**
     * Set only just before each listener call, from the Context captured by SelectAllApps.
     */
    AppListListener objAppListListener;
}
