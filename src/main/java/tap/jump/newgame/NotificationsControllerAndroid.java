/*
 * Schedules and cancels local notifications through AlarmManager. Each alarm is a broadcast to
 * AlarmReceiver carrying the title, body and id as extras. localPrepare sets one alarm per id, and
 * localClearAll cancels alarms by rebuilding the same action and category for request codes 0 to
 * numLocalNotifications-1. The available flag gates scheduling: OnOff turns it off while
 * cancelling pending alarms, and turning it back on affects only alarms prepared afterwards.
 */
package tap.jump.newgame;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.rendalor.taptaprunner.Debug;
import com.rendalor.taptaprunner.NotificationsController;

import java.util.Calendar;

public class NotificationsControllerAndroid extends NotificationsController
{
    public boolean available = true;

    public final Activity application;

    /**
     * Bounds the request codes that localClearAll walks, so ids given to localPrepare need to stay
     * within 0 to 9 for a clear to reach them.
     */
    public final int numLocalNotifications = 10;

    public NotificationsControllerAndroid(Activity application)
    {
        this.application = application;

        localRegister();
    }

    public boolean getAvailable()
    {
        return available;
    }

    public void setAvailable(boolean available)
    {
        this.available = available;
    }

    public void OnOff()
    {
        if (available)
        {
            available = false;

            localClearAll();
        } else
        {
            available = true;

            localRegister();
        }
    }

    public boolean registeredLocal = true;

    public boolean registeredLocal()
    {
        return registeredLocal;
    }

    public void localRegister()
    {
        registeredLocal = true;
    }

    public void localClearAll()
    {
        AlarmManager alarmMgr = (AlarmManager) application.getSystemService(Context.ALARM_SERVICE);

        // must match the intent used in localPrepare so the pending alarms are found
        Intent intent = new Intent(application, AlarmReceiver.class);
        intent.setAction("android.media.action.DISPLAY_NOTIFICATION");
        intent.addCategory("android.intent.category.DEFAULT");

        // A PendingIntent matches on request code plus the intent's action, component and
        // categories, but not its extras, so this bare intent finds the alarm set for each id.
        for (int i = 0; i < numLocalNotifications; i++)
        {
            try
            {
                PendingIntent pendingIntent = PendingIntent.getBroadcast(application, i, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                if (pendingIntent != null)
                {
                    alarmMgr.cancel(pendingIntent);
                }
            } catch (Exception e)
            {
                Debug.log(e);
            }
        }
    }

    public void localPrepare(int id, int secondsLater, String msg, String title)
    {
        // While notifications are switched off, nothing is scheduled.
        if (!available)
            return;

        AlarmManager alarmMgr = (AlarmManager) application.getSystemService(Context.ALARM_SERVICE);

        Intent intent = new Intent(application, AlarmReceiver.class);
        intent.setAction("android.media.action.DISPLAY_NOTIFICATION");
        intent.addCategory("android.intent.category.DEFAULT");

        intent.putExtra("body", msg);
        intent.putExtra("title", title);
        intent.putExtra("id", id);

        // The id doubles as the request code, so preparing the same id again yields the matching
        // PendingIntent. FLAG_UPDATE_CURRENT swaps in the new extras, and set replaces the earlier
        // alarm for that id.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(application, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        Calendar calendar = Calendar.getInstance();
        // The fire time is now plus secondsLater, so 3600 means one hour after this call;
        // RTC_WAKEUP wakes the device at that wall-clock time.
        calendar.add(Calendar.SECOND, secondsLater);

        try
        {
            alarmMgr.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
        } catch (Exception e)
        {
            Debug.error("Unable to set local notification", e);
        }
    }

    public void localClearBadge()
    {

    }
}
