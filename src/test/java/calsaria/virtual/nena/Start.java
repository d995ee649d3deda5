/*
 * Prints a walk-through instead of asserting anything. It opens main, runs the services it starts,
 * then pauses and stops it. It then fires each alarm scheduled at that moment, without moving the
 * clock. After each step, show dumps the B4A log lines, the save file, the posted notifications
 * and the pending alarms.
 */
package calsaria.virtual.nena;

import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowLog;

/**
 * The start example (README), left out of the plain test run: the player opens Nena and leaves it,
 * then each alarm that is set goes off once, at once, as the clock is not moved. -Dnena.save=FILE
 * is copied to the app's folder as nena.dat before the launch.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
	private final Phone phone = new Phone();
	private final Path save = phone.app.getExternalFilesDir(null).toPath().resolve("nena.dat");

	@Test
	public void run() throws Exception {
		// Without -Dnena.save, the services start from whatever nena.dat already holds, or from
		// none.
		if (System.getProperty("nena.save") != null)
			Files.copy(Paths.get(System.getProperty("nena.save")), save, StandardCopyOption.REPLACE_EXISTING);
		System.out.println("== The player opens Nena");
		ActivityController<main> launch = Robolectric.buildActivity(main.class).create().start().resume();
		phone.runStartedServices();
		show();
		System.out.println("== The player leaves Nena");
		launch.pause().stop();
		// Copies the list because firing an alarm schedules a new one; an alarm set while the loop
		// runs is not fired.
		for (ScheduledAlarm alarm : new ArrayList<>(phone.alarms.getScheduledAlarms())) {
			System.out.println("== Without waiting, the alarm set for " + new Date(alarm.getTriggerAtMs()) + " goes off now");
			phone.fire(alarm);
			show();
		}
	}

	private void show() throws Exception {
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("B4A"))
			System.out.println("log: " + item.msg);
		// Clearing the log makes each show print only what happened since the last one.
		ShadowLog.clear();
		System.out.println("nena.dat: " + (Files.exists(save) ? String.join(" ", Files.readAllLines(save)) : "none"));
		for (Notification n : shadowOf((NotificationManager) phone.app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications())
			System.out.println("notification: " + n.extras.getString(Notification.EXTRA_TITLE) + ": " + n.extras.getCharSequence(Notification.EXTRA_TEXT));
		// Adding 30000 before dividing by 60000 rounds to the nearest minute: 3599000 ms gives
		// (3599000+30000)/60000 = 60.
		for (ScheduledAlarm alarm : phone.alarms.getScheduledAlarms())
			System.out.println("alarm: " + new Date(alarm.getTriggerAtMs()) + ", in " + (alarm.getTriggerAtMs() - System.currentTimeMillis() + 30000) / 60000 + " min -> " + shadowOf(alarm.operation).getSavedIntent().getComponent().getShortClassName());
	}
}
