/*
 * Turns a received broadcast into a status-bar notification. onReceive hands the intent to
 * showNotification, which reads the "name", "title" and "message" extras and posts a notification.
 * Tapping it relaunches this app's launch activity, with "name" passed on as "item_id".
 */
package com.sytera.activities;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.support.v4.app.NotificationCompat;

public class AlarmReceiver extends BroadcastReceiver {

    public AlarmReceiver() {

    }

    @Override
    public void onReceive(Context context, Intent intent) {
        showNotification(context, intent);
    }

    private void showNotification(Context context, Intent intent) {
        String pkg = context.getPackageName();

        final PackageManager pm = context.getPackageManager();
        // The launch activity is reused rather than stacked. CLEAR_TOP with SINGLE_TOP brings an
        // existing instance forward and delivers the new extras to it.
        final Intent theIntent = pm.getLaunchIntentForPackage(pkg);
        theIntent.addFlags(
                Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);

        String name = ((String) intent.getExtras().get("name"));


        theIntent.putExtra("item_id", name);

        // FLAG_CANCEL_CURRENT drops any earlier pending intent with request code 0, so a tap
        // always carries the latest item_id.
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
                theIntent, PendingIntent.FLAG_CANCEL_CURRENT);

        String title = (String) intent.getExtras().get("title");
        String text = (String) intent.getExtras().get("message");
        final NotificationCompat.Builder builder = new NotificationCompat.Builder(context).setAutoCancel(true)
                .setContentTitle(title).setContentText(text).setSmallIcon(context.getResources().getIdentifier("ic_launcher", "drawable", context.getPackageName()))
                        .setWhen(System.currentTimeMillis())
                        .setContentIntent(contentIntent);
        try
        {
            // prefer the application's own icon over the drawable lookup
            ApplicationInfo appInfo = pm.getApplicationInfo(pkg, PackageManager.GET_META_DATA);
            // If this lookup throws, the small icon set from the ic_launcher drawable above stays
            // in place.
            builder.setSmallIcon(appInfo.icon);
        } catch (Exception e) { e.printStackTrace();}

        NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // The fixed id 0 makes each new alarm replace the previous notification instead of adding
        // another.
        notificationManager.notify(0, builder.getNotification());
    }

}
