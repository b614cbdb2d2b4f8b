/*
 * Checks, through Robolectric shadows of the alarm and notification services, that leaving the
 * game with a daily reward pending schedules five alarms, that firing the first posts a
 * notification with the first localized reminder, and that coming back clears them all. It then
 * turns notifications off in the options, checks the saved preference, and checks that a restarted
 * activity keeps the switch and schedules nothing on pause, before turning it on again. Every step
 * runs on the inherited activity and controller, so each check depends on the state the steps
 * before it left.
 */
package tap.jump.newgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Looper;

import com.badlogic.gdx.Gdx;
import com.rendalor.taptaprunner.*;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager;

/** Notifications: the reminders set on leaving the app, and the switch in the options. */
public class NotificationJobsTest extends GameTest {

    @Test
    public void remindersAndSwitch() throws Exception {
        // The shadow belongs to the current activity's alarm service, so it is fetched again after
        // restart().
        ShadowAlarmManager alarms = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
        // Putting fireDate ahead of currS() gives the pause a reward to remind about, and the
        // count of five below rests on it.
        DailyRewardsController.fireDate = DailyRewardsController.currS() + 3600;   // a daily reward is set
        controller.pause();                                  // the player leaves: five reminders
        assertEquals(5, alarms.getScheduledAlarms().size());
        // Sending the next alarm's PendingIntent stands in for its time coming, and idling the
        // main looper lets the broadcast run and post the notification before it is read.
        PendingIntent first = alarms.getNextScheduledAlarm().operation;
        first.send();                                        // its time comes
        shadowOf(Looper.getMainLooper()).idle();
        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification shown = shadowOf(manager).getAllNotifications().get(0);
        assertEquals(Locals.getText("N_LOCAL_messageA1"), shadowOf(shown).getContentText());
        // The five frames give the resumed game time to cancel the alarms before they are counted.
        controller.resume();                                 // back in the app: cleared
        frames(5);
        assertEquals(0, alarms.getScheduledAlarms().size());

        press("MenuOptions");
        press("OptionsNotifications");                       // off: icon with a cross
        assertFalse(NotificationsController.instance.getAvailable());
        // The cross is the one child on the button's addon, and the count of zero further down
        // shows it is removed again.
        assertEquals(1, Vars.menu.buttonCNotifications.addon.getChildren().size);
        press("MenuBackToTitle");
        // The default passed here is true, so this only passes if false was actually written by
        // the time the player is back at the title.
        assertFalse(Gdx.app.getPreferences("TapTapRunner").getBoolean("notificationsAvailable", true));
        restart();                                           // the next activity keeps the switch
        alarms = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
        assertFalse(NotificationsController.instance.getAvailable());
        // With the switch off, pausing schedules no alarm even though fireDate is still set from
        // before.
        controller.pause();
        assertEquals(0, alarms.getScheduledAlarms().size());
        controller.resume();
        frames(5);

        press("MenuOptions");
        press("OptionsNotifications");                       // on again
        assertTrue(NotificationsController.instance.getAvailable());
        assertEquals(0, Vars.menu.buttonCNotifications.addon.getChildren().size);
        controller.pause();
        assertEquals(5, alarms.getScheduledAlarms().size());
    }
}
