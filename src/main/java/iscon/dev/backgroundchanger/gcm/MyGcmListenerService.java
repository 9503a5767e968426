/*
 * Turns incoming push messages into custom notifications for the apps they list. A message whose
 * priority is "high" shows each app at once under a fresh, increasing notification id. Any other
 * priority appends the apps to a queue held in the static listGcmModels and mirrored as JSON in
 * the GCMList preference, and shows only the head of that queue under id 0. NotificationService
 * later reads the same preference, opens the tapped entry's play link, removes it and schedules
 * the next one. Each icon is downloaded on the calling thread before its notification is built.
 */
package iscon.dev.backgroundchanger.gcm;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.widget.RemoteViews;

import com.google.android.gms.gcm.GcmListenerService;
import com.google.gson.Gson;

import iscon.dev.backgroundchanger.R;
import iscon.dev.backgroundchanger.global.Globals;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;

public class MyGcmListenerService extends GcmListenerService {
    /**
     * Next id for a high priority notification. It starts at 1, so it stays clear of id 0, which
     * queued notifications use. It lives only in memory, so it starts again at 1 whenever the
     * process is recreated.
     */
    public static int notificationCount = 1;

    /**
     * In-memory copy of the queue. NotificationService also replaces and edits this list, and both
     * classes reload it from the GCMList preference before use.
     */
    public static ArrayList<GCMModel> listGcmModels = new ArrayList<>();

    /**
     * Called when message is received.
     *
     * @param from SenderID of the sender.
     * @param data Data bundle containing message data as key/value pairs.
     *             For Set of keys use data.keySet().
     */
    @Override
    public void onMessageReceived(String from, Bundle data) {
        // Messages without a priority key are ignored altogether.
        if (data.getString("priority") != null) {
            // High priority apps are shown at once, each under its own notification id
            if (data.getString("priority").equals("high")) {
                if (data.getString("apps") != null) {
                    if (!data.getString("apps").equals("")) {
                        try {
                            // The apps value is a JSON array of objects. A missing key in any
                            // object throws, and the catch below ends the loop, so objects before
                            // it are still handled and those after it are dropped.
                            JSONArray jsonarray = new JSONArray(data.getString("apps"));
                            if (jsonarray != null && jsonarray.length() > 0) {
                                for (int i = 0; i < jsonarray.length(); i++) {
                                    GCMModel objGcmModel = new GCMModel();
                                    objGcmModel.setMessage(jsonarray.getJSONObject(i).getString("message"));
                                    objGcmModel.setBanner("http://cdn.example/dj/images/" + jsonarray.getJSONObject(i).getString("banner_url"));
                                    objGcmModel.setIcon(jsonarray.getJSONObject(i).getString("icon_url"));
                                    objGcmModel.setPlaylink(jsonarray.getJSONObject(i).getString("play_link"));
                                    objGcmModel.setAppname(jsonarray.getJSONObject(i).getString("app_name"));
                                    // Post-increment gives the first app id 1, the second 2, and
                                    // so on. The same value becomes both the PendingIntent request
                                    // code and the notification id, so each app keeps its own
                                    // notification and its own tap intent.
                                    objGcmModel.setPriority(notificationCount++);
                                    sendNotificationLow(objGcmModel);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            } else {
                // Other apps are queued and shown one after another under id 0
                String gcmModels = Globals.getPrefString(this, "GCMList");
                if (gcmModels != null) {
                    listGcmModels = new ArrayList<>(Arrays.asList(new Gson().fromJson(gcmModels, GCMModel[].class)));
                }
                if (data.getString("apps") != null) {
                    if (!data.getString("apps").equals("")) {
                        try {
                            JSONArray jsonarray = new JSONArray(data.getString("apps"));
                            if (jsonarray != null && jsonarray.length() > 0) {
                                for (int i = 0; i < jsonarray.length(); i++) {
                                    GCMModel objGcmModel = new GCMModel();
                                    objGcmModel.setMessage(jsonarray.getJSONObject(i).getString("message"));
                                    objGcmModel.setBanner("http://cdn.example/dj/images/" + jsonarray.getJSONObject(i).getString("banner_url"));
                                    objGcmModel.setIcon(jsonarray.getJSONObject(i).getString("icon_url"));
                                    objGcmModel.setPlaylink(jsonarray.getJSONObject(i).getString("play_link"));
                                    objGcmModel.setAppname(jsonarray.getJSONObject(i).getString("app_name"));
                                    // Every app in one message shares that message's militime.
                                    // NotificationService parses it as a delay in milliseconds
                                    // before it shows the next entry.
                                    objGcmModel.setMilitime(data.getString("militime"));
                                    // Priority 0 sends the tap to the queue branch of
                                    // NotificationService and puts the notification under id 0.
                                    objGcmModel.setPriority(0);
                                    listGcmModels.add(objGcmModel);
                                    // Saving after each append keeps the preference in step with
                                    // the list.
                                    saveList();
                                    // An entry is shown only when it becomes the sole item. For
                                    // example, three apps arriving on an empty queue post only the
                                    // first; the other two wait for the tap-and-alarm chain.
                                    if (listGcmModels.size() == 1) {
                                        sendNotificationLow(objGcmModel);
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                Log.e("size 3", " " + listGcmModels.size());
            }
        }
    }

    /**
     * Serialises the whole queue to JSON and overwrites the GCMList preference.
     */
    private void saveList() {
        Gson gson = new Gson();
        String jsonholder = gson.toJson(listGcmModels);
        Globals.setPrefString(this, "GCMList", jsonholder);
    }

    /**
     * Builds an ongoing custom-layout notification whose tap starts NotificationService with the
     * entry's priority and play link. A queued entry (priority 0) replaces whatever is already
     * shown under id 0.
     */
    private void sendNotificationLow(GCMModel objGcmModel) {
        RemoteViews remoteViews = new RemoteViews(getPackageName(),
                R.layout.notification);
        remoteViews.setImageViewBitmap(R.id.ivAppImage,
                getBitmapFromURL(objGcmModel.getIcon()));
        remoteViews.setTextViewText(R.id.txtAppName, objGcmModel.getAppname());
        remoteViews.setTextViewText(R.id.txtAppDescription,
                objGcmModel.getMessage());
        Intent intent = new Intent(this, NotificationService.class);
        intent.putExtra("priority", objGcmModel.getPriority());
        intent.putExtra("playlink", objGcmModel.getPlaylink());
        // FLAG_ONE_SHOT lets the intent fire only once. Distinct request codes keep high priority
        // entries from sharing one PendingIntent and its extras.
        PendingIntent pIntent = PendingIntent.getService(this, objGcmModel.getPriority(), intent, PendingIntent.FLAG_ONE_SHOT);
        Uri defaultSoundUri = RingtoneManager
                .getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(
                this).setSmallIcon(R.drawable.ic_bell_1)
                .setTicker(getString(R.string.app_name))
                .setSound(defaultSoundUri).setContentIntent(pIntent)
                .setAutoCancel(false).setOngoing(true).setContent(remoteViews);
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(objGcmModel.getPriority(),
                notificationBuilder.build());
    }

    /**
     * Fetches and decodes an image over HTTP on the calling thread. It returns null on any
     * IOException, including a malformed URL, and also when BitmapFactory cannot decode the data.
     */
    public static Bitmap getBitmapFromURL(String src) {
        Bitmap myBitmap = null;
        try {
            URL url = new URL(src);
            HttpURLConnection connection = (HttpURLConnection) url
                    .openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            myBitmap = BitmapFactory.decodeStream(input);
        } catch (IOException e) {
        }
        return myBitmap;
    }
}
