/*
 * Builds and posts one notification from the alarm intent's "title", "body" and "id" extras.
 * Tapping the notification opens the launcher activity, and the notification then removes itself.
 */
package tap.jump.newgame;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

/**
 * Shows a local notification when an alarm of NotificationsControllerAndroid fires. Tapping it
 * opens the game.
 */
public class AlarmReceiver extends BroadcastReceiver
{
    public static final String CHANNEL_ID = "reminders";

    @Override
    public void onReceive(Context context, Intent intent)
    {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {
            // From Android 8 every notification needs a channel. Creating a channel with an
            // existing id again leaves that channel as it is, so this is repeated on each alarm.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Reminders", NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else
        {
            builder = new Notification.Builder(context);
        }

        Intent open = new Intent(context, AndroidLauncher.class);
        // FLAG_UPDATE_CURRENT replaces the extras of a matching pending intent, and FLAG_IMMUTABLE
        // stops other apps from changing it.
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, open, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        builder.setSmallIcon(android.R.drawable.star_on)
                .setContentTitle(intent.getStringExtra("title"))
                .setContentText(intent.getStringExtra("body"))
                .setContentIntent(contentIntent)
                .setAutoCancel(true);

        // A missing id gives 0; a later notification with the same id replaces the shown one.
        manager.notify(intent.getIntExtra("id", 0), builder.build());
    }
}
