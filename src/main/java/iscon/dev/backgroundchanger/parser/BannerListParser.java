/*
 * Fetches banner entries for apps from a server with Volley and passes them to the calling
 * Context. SelectBanner builds the URL from Globals.strURL, the given path and Globals.APP_ID,
 * sends a GET, caches the raw response under "banner_json", then converts the "data" array into
 * AppList objects whose image is the "banner" field. The Context must implement BannerListener;
 * the failure paths deliver null.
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

public class BannerListParser {

    // Builds the banner list from the "data" array; returns null if any entry is malformed
    public ArrayList<AppList> SetAppListPropertiesFromJSONArray(JSONArray jsonArray) {
        ArrayList<AppList> lstAppMasters = new ArrayList<AppList>();
        try {
            // Any entry missing "application_name", "application_link" or "banner" makes getString
            // throw, which discards the whole list. For example, two entries with the second
            // lacking "banner" yields null.
            for (int i = 0; i < jsonArray.length(); i++) {
                AppList objAppList = new AppList();
                objAppList.setAppName(jsonArray.getJSONObject(i).getString("application_name"));
                objAppList.setAppUrl(jsonArray.getJSONObject(i).getString("application_link"));
                // The banner address is stored in the image field of AppList, the same field
                // AppListJSONParser fills with the icon.
                objAppList.setAppImage(jsonArray.getJSONObject(i).getString("banner"));


                lstAppMasters.add(objAppList);
            }
        } catch (Exception ex) {
            lstAppMasters = null;
        }
        return lstAppMasters;
    }

    public void SelectBanner(final Context context, String APP_URL) {
        try {

            RequestQueue queue = Volley.newRequestQueue(context);
            // APP_URL and APP_ID are joined by a slash; strURL is prepended with no separator
            // added.
            String url = Globals.strURL + APP_URL + "/" + Globals.APP_ID;
            Log.d("url", " " + url);
            JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET, url, new JSONObject(),
                    new Response.Listener<JSONObject>() {

                        @Override
                        public void onResponse(JSONObject response) {
                            try {
                                Log.e("Reponse Banner", response.toString());
                                if (!(response == null)) {


                                    // The response is cached before "data" is read, so a reply
                                    // without that array is still stored while the listener
                                    // receives null from the catch.
                                    Globals.setPrefString(context, "banner_json", response.toString());
                                    JSONArray JsonAppArray = response.getJSONArray("data");
                                    if (!(JsonAppArray == null)) {
                                        // The cast requires the Context to implement
                                        // BannerListener.
                                        objbannerListener = (BannerListener) context;
                                        objbannerListener.OnAppListBannerReceived(SetAppListPropertiesFromJSONArray(JsonAppArray));
                                    }
                                } else {

                                    objbannerListener = (BannerListener) context;
                                    objbannerListener.OnAppListBannerReceived(null);
                                }
                            } catch (Exception exception) {
                                exception.printStackTrace();
                                objbannerListener = (BannerListener) context;
                                objbannerListener.OnAppListBannerReceived(null);
                            }
                        }
                    }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {

                    // Network failures and HTTP errors end here and report a null list.
                    Log.e("Error", "Error: " + error.getMessage());

                    objbannerListener = (BannerListener) context;
                    objbannerListener.OnAppListBannerReceived(null);

                }
            });
            // Asynchronous: the listener is called later from a Volley callback, not before
            // SelectBanner returns.
            queue.add(jsonObjReq);
        } catch (Exception ex) {
            // Handles exceptions thrown while building the URL, queue or request.
            ex.printStackTrace();
            objbannerListener = (BannerListener) context;
            objbannerListener.OnAppListBannerReceived(null);
        }
    }

    // Implemented by the calling context to receive the banner list

    public interface BannerListener {
        public void OnAppListBannerReceived(ArrayList<AppList> lstAppList);

    }

    /**
     * Assigned from the Context captured by SelectBanner just before each listener call.
     */
    BannerListener objbannerListener;
}
