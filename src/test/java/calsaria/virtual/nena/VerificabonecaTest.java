/*
 * Tests the check service. hourNow fixes the local hour by choosing the default time zone, save
 * writes nena.dat with the chosen needs, and check runs one broadcast and returns notification 1.
 * The tests expect an awake doll to be reported at hunger 360 or more, health 180 or less, or
 * hygiene 144 or less. They expect an asleep doll to be reported only at full energy, 720. They
 * expect nothing to be posted at 4 or 23 o'clock, and the next check to be set three hours ahead.
 */
package calsaria.virtual.nena;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import java.nio.file.Files;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.List;
import java.util.TimeZone;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class VerificabonecaTest {
	private Phone phone;
	private NotificationManager manager;
	private ShadowNotificationManager notifications;

	@Before
	public void newProcess() {
		phone = new Phone();
		manager = (NotificationManager) phone.app.getSystemService(Context.NOTIFICATION_SERVICE);
		notifications = shadowOf(manager);
	}

	/** Picks the default time zone in which it is now that hour of the day. */
	private static void hourNow(int hour) {
		// Wraps the hour difference into -12..11. For example, wanting 12 when UTC is 20 gives
		// floorMod(12-20+12, 24)-12 = -8.
		int offset = Math.floorMod(hour - ZonedDateTime.now(ZoneOffset.UTC).getHour() + 12, 24) - 12;
		// %+03d writes the sign and two digits, such as GMT-08:00, which makes the local hour the
		// chosen one.
		TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+03d:00", offset)));
	}

	private void save(int fome, int saude, int higiene, int energia, int dormindo) throws Exception {
		Files.write(phone.app.getExternalFilesDir(null).toPath().resolve("nena.dat"), List.of(String.valueOf(fome), String.valueOf(saude),
				String.valueOf(higiene), String.valueOf(energia), "500", String.valueOf(dormindo), "1", "7", "1", "2", "3", "4", "5", "6", "7",
				"8", "9", "10", "11", "12", "13", "0", "15", "16", "17", "0", "19", "Nena", "oi"));
	}

	/** Runs one check, as the alarm would, for a doll; returns notification 1, or null. */
	private Notification check(int fome, int saude, int higiene, int energia, int dormindo) throws Exception {
		save(fome, saude, higiene, energia, dormindo);
		// Clearing first keeps an earlier check's notification from hiding a null result.
		manager.cancelAll();
		phone.receive(verificaboneca.verificaboneca_BR.class);
		return notifications.getNotification(1);
	}

	@Test
	public void alarmAtNoonNotifiesAboutAHungryDollAndSetsTheNext() throws Exception {
		hourNow(12);
		save(400, 400, 300, 500, 0);
		ActivityController<main> launch = Robolectric.buildActivity(main.class).create().start().resume();
		phone.runStartedServices();
		assertEquals("main running: no notification", 0, notifications.size());
		launch.pause().stop();

		// Two alarms are pending, the hourly update and the check; the test expects the check at
		// index 1.
		ScheduledAlarm alarm = phone.alarms.getScheduledAlarms().get(1);
		long now = System.currentTimeMillis();
		// The check runs every three hours, within a one-minute tolerance.
		assertEquals(now + 3 * 3600000, alarm.getTriggerAtMs(), 60000);
		phone.fire(alarm);
		Notification n = notifications.getNotification(1);
		assertEquals("Nena", n.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("Nena precisa de cuidados.", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertEquals(R.drawable.icon, n.getSmallIcon().getResId());
		// Tapping the notification opens main.
		assertEquals(main.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
		ScheduledAlarm next = phone.alarms.getScheduledAlarms().get(1);
		assertEquals(now + 3 * 3600000, next.getTriggerAtMs(), 60000);
		assertEquals(verificaboneca.verificaboneca_BR.class.getName(), shadowOf(next.operation).getSavedIntent().getComponent().getClassName());
	}

	@Test
	public void awakeDollNeedsCareWhenHungrySickOrDirty() throws Exception {
		hourNow(12);
		assertNotNull(check(360, 400, 300, 500, 0));
		assertNotNull(check(100, 180, 300, 500, 0));
		assertNotNull(check(100, 400, 144, 500, 0));
		// Each need is one step short of its threshold, so nothing is posted.
		assertNull(check(359, 181, 145, 500, 0));
	}

	@Test
	public void asleepDollIsReportedOnlyOnceItsEnergyIsFull() throws Exception {
		hourNow(12);
		assertEquals("Nena já recuperou suas energias.", check(100, 400, 300, 720, 1).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		// At energy 660, a sleeping doll is not reported even though it is hungry, sick and dirty.
		assertNull(check(400, 100, 100, 660, 1));
	}

	@Test
	public void noNotificationBefore9OrAfter22ButTheCheckGoesOn() throws Exception {
		hourNow(4);
		assertNull(check(400, 400, 300, 500, 0));
		hourNow(23);
		// At 23 o'clock, a fully rested sleeping doll is not reported either.
		assertNull(check(400, 400, 300, 720, 1));
		// Both silent checks still set an alarm, and the second replaced the first instead of
		// adding one.
		assertEquals(1, phone.alarms.getScheduledAlarms().size());
	}
}
