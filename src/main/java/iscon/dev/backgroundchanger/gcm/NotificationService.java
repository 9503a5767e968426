/*
 * Handles taps on the push notifications and the alarm that advances the queue, one intent at a
 * time on the IntentService worker thread. An isSend intent from MyBroadcastReceiver reloads the
 * queue from the GCMList preference and shows its first entry. A tap carrying priority 0 opens the
 * first queued play link, removes that entry, saves the queue and sets an alarm after the next
 * entry's militime delay. Any other priority opens the link carried in the intent and cancels that
 * notification.
 */
package iscon.dev.backgroundchanger.gcm;

import android.app.AlarmManager;
import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.widget.RemoteViews;

import com.google.gson.Gson;

import iscon.dev.backgroundchanger.R;
import iscon.dev.backgroundchanger.global.Globals;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

public class NotificationService extends IntentService {

    private MyBroadcastReceiver myBroadcastReceiver;
    private AlarmManager manager;

    public NotificationService() {
        super("NotificationService");
    }

    /**
     * Sets a one-time RTC_WAKEUP alarm militime milliseconds from now that broadcasts the alarm
     * action. Request code 0 and the fixed action yield the same PendingIntent each time, so a new
     * call replaces any pending alarm. For example, militime 60000 fires about a minute after the
     * tap.
     */
    public void SetAlarm(long militime) {
        myBroadcastReceiver = new MyBroadcastReceiver(this);
        PendingIntent pintent = PendingIntent.getBroadcast(this, 0, new Intent("iscon.dev.backgroundchanger.alarm.ACTION"), 0);
        manager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        Log.e("size 6", "setAlarm");
        manager.set(AlarmManager.RTC_WAKEUP, Calendar.getInstance()
                .getTimeInMillis() + militime, pintent);
    }

    @Override
    protected void onHandleIntent(Intent data) {
        if (data != null) {
            // Alarm path: shows the head of the queue under id 0 without removing it; removal
            // happens only when that notification is tapped.
            if (data.getBooleanExtra("isSend", false)) {
                getGCMList();
                if (MyGcmListenerService.listGcmModels != null && MyGcmListenerService.listGcmModels.size() > 0) {
                    sendNotification(MyGcmListenerService.listGcmModels.get(0));
                }
                stopSelf();
            } else {
                // Taps on queued notifications carry 0, which is also the default when the extra
                // is missing. High priority taps carry their own id, 1 or more.
                int priority = data.getIntExtra("priority", 0);
                Log.e("priority", " " + priority);
                Log.e("priority1", " " + data.getStringExtra("playlink"));
                if (priority == 0) {
                    // Reloading makes the static list match what MyGcmListenerService last saved.
                    getGCMList();
                    Log.e("size 5", " " + MyGcmListenerService.listGcmModels.size());
                    if (MyGcmListenerService.listGcmModels.size() > 0) {
                        // The head of the queue is the entry whose notification was tapped, so its
                        // play link is opened.
                        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(MyGcmListenerService.listGcmModels.get(0).getPlaylink()));
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(i);
                        // The entry is removed and the queue persisted before scheduling, so the
                        // next alarm shows the new head.
                        MyGcmListenerService.listGcmModels.remove(0);
                        saveList();
                        // Priority is 0 on this branch, so this clears the queued notification.
                        cancelNotification(priority);
                        Log.e("size 1", " " + MyGcmListenerService.listGcmModels.size());
                        // Schedule the next queued notification
                        if (MyGcmListenerService.listGcmModels.size() > 0) {
                            // The new head's militime sets the delay; a missing or non-numeric
                            // value throws NumberFormatException.
                            SetAlarm(Long.parseLong(MyGcmListenerService.listGcmModels.get(0).getMilitime()));
                            stopSelf();
                        } else {
                            cancelNotification(0);
                            stopSelf();
                        }
                    } else {
                        cancelNotification(0);
                        stopSelf();
                    }
                } else {
                    // High priority tap: the link comes from the intent extras, and the queue is
                    // left untouched.
                    cancelNotification(priority);
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(data.getStringExtra("playlink")));
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(i);
                }
            }
        } else {
            stopSelf();
        }
    }

    /**
     * Replaces the static list only when the preference exists. The items are copied into a fresh
     * ArrayList because Arrays.asList returns a fixed-size list that would reject remove(0).
     */
    private void getGCMList() {
        Gson gson = new Gson();
        String gcmModels = Globals.getPrefString(this, "GCMList");
        if (gcmModels != null) {
            MyGcmListenerService.listGcmModels = new ArrayList<>();
            GCMModel[] objItemMaster = gson.fromJson(gcmModels, GCMModel[].class);
            List<GCMModel> lstItemMaster = Arrays.asList(objItemMaster);
            MyGcmListenerService.listGcmModels.addAll(new ArrayList<>(lstItemMaster));
        }
    }

    private void saveList() {
        Gson gson = new Gson();
        String jsonholder = gson.toJson(MyGcmListenerService.listGcmModels);
        Globals.setPrefString(this, "GCMList", jsonholder);

    }

    /**
     * The tap intent carries no extras, so it reaches onHandleIntent with priority 0 and takes the
     * queue branch. The notification always uses id 0, replacing the previous queued one.
     */
    private void sendNotification(GCMModel objGcmModel) {
        RemoteViews remoteViews = new RemoteViews(getPackageName(),
                R.layout.notification);
        remoteViews.setImageViewBitmap(R.id.ivAppImage,
                getBitmapFromURL(objGcmModel.getIcon()));
        remoteViews.setTextViewText(R.id.txtAppName, objGcmModel.getAppname());
        remoteViews.setTextViewText(R.id.txtAppDescription,
                objGcmModel.getMessage());
        Intent intent = new Intent(this, NotificationService.class);
        PendingIntent pIntent = PendingIntent.getService(this, objGcmModel.getPriority(), intent, PendingIntent.FLAG_ONE_SHOT);
        Uri defaultSoundUri = RingtoneManager
                .getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(
                this).setSmallIcon(R.drawable.ic_bell_1)
                .setTicker("demo")
                .setSound(defaultSoundUri).setContentIntent(pIntent)
                .setAutoCancel(false).setOngoing(true).setContent(remoteViews);
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(0, notificationBuilder.build());
    }

    public void cancelNotification(int id) {
        NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        mNotificationManager.cancel(id);
    }

    /**
     * Same download as in MyGcmListenerService: null on an IOException or on undecodable data.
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
