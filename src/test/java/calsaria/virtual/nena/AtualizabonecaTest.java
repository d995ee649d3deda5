/*
 * Tests the hourly update service inside a Robolectric Phone. Each test writes nena.dat, then
 * delivers the service's receiver broadcast or fires its scheduled alarm, and reads back the file
 * the service wrote. The expected values encode one hour's changes: hunger +60, health -60,
 * hygiene -60, energy -60 and happiness -120, with the caps and special cases each test names.
 */
package calsaria.virtual.nena;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

@RunWith(RobolectricTestRunner.class)
public class AtualizabonecaTest {
	private Phone phone;
	private Path save;

	@Before
	public void newProcess() {
		phone = new Phone();
		main.initializeProcessGlobals(); // so that a test may set the globals before the service starts
		// The same file the services reach through File.getDirDefaultExternal.
		save = phone.app.getExternalFilesDir(null).toPath().resolve("nena.dat");
	}

	/** A save file: hunger, health, hygiene, energy, happiness, asleep, curing, wet; the rest fixed. */
	private static List<String> doll(int fome, int saude, int higiene, int energia, int felicidade, int dormindo, int curando, int molhado) {
		// Index 0 to 5 are the needs and the asleep flag, 21 curing, 25 wet, 27 name and 28 voice
		// command; the other lines stay fixed, 29 in all.
		return new ArrayList<>(Arrays.asList(String.valueOf(fome), String.valueOf(saude), String.valueOf(higiene), String.valueOf(energia),
				String.valueOf(felicidade), String.valueOf(dormindo), "1", "7", "1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12",
				"13", String.valueOf(curando), "15", "16", "17", String.valueOf(molhado), "19", "Nena", "oi"));
	}

	/** Runs one update, as the alarm would, from the given save file; returns the file after it. */
	private List<String> oneHour(List<String> doll) throws Exception {
		Files.write(save, doll);
		// Sends the receiver's broadcast directly instead of waiting for an alarm; Phone then runs
		// the service that the receiver starts.
		phone.receive(atualizaboneca.atualizaboneca_BR.class);
		return Files.readAllLines(save);
	}

	@Test
	public void alarmWhileMainIsAwayAppliesOneHourAndSetsTheNext() throws Exception {
		Files.write(save, doll(100, 400, 300, 500, 600, 0, 0, 0));
		ActivityController<main> launch = Robolectric.buildActivity(main.class).create().start().resume();
		phone.runStartedServices();
		// While main is resumed, the started service leaves the save file as it was.
		assertEquals("main running: nothing changes", doll(100, 400, 300, 500, 600, 0, 0, 0), Files.readAllLines(save));
		launch.pause().stop();

		ScheduledAlarm alarm = phone.alarms.peekNextScheduledAlarm();
		long now = System.currentTimeMillis();
		// The next update is one hour (3600000 ms) ahead, within a one-minute tolerance.
		assertEquals(now + 3600000, alarm.getTriggerAtMs(), 60000);
		phone.fire(alarm);
		// 100+60, 400-60, 300-60, 500-60 and 600-120.
		assertEquals(doll(160, 340, 240, 440, 480, 0, 0, 0), Files.readAllLines(save));
		ScheduledAlarm next = phone.alarms.peekNextScheduledAlarm();
		assertEquals(now + 3600000, next.getTriggerAtMs(), 60000);
		// The rescheduled alarm goes back to the service's own receiver.
		assertEquals(atualizaboneca.atualizaboneca_BR.class.getName(), shadowOf(next.operation).getSavedIntent().getComponent().getClassName());
	}

	@Test
	public void healthRisesWhileCuringUntil360AndFallsFasterWhenWet() throws Exception {
		List<String> curing = oneHour(doll(100, 200, 300, 500, 600, 0, 1, 0));
		assertEquals("260", curing.get(1));
		// Curing raises health by 60 (200 to 260) and stays set while health is under 360.
		assertEquals("1", curing.get(21));
		List<String> cured = oneHour(doll(100, 300, 300, 500, 600, 0, 1, 0));
		assertEquals("360", cured.get(1));
		// Reaching 360 (300+60) clears the curing flag.
		assertEquals("0", cured.get(21));
		// When wet, health falls by 120 instead of 60: 400 becomes 280.
		assertEquals("280", oneHour(doll(100, 400, 300, 500, 600, 0, 0, 1)).get(1));
	}

	@Test
	public void energyRisesAsleepUpTo720() throws Exception {
		assertEquals("560", oneHour(doll(100, 400, 300, 500, 600, 1, 0, 0)).get(3));
		// Asleep, energy rises by 60, but 700+60 is capped at 720.
		assertEquals("720", oneHour(doll(100, 400, 300, 700, 600, 1, 0, 0)).get(3));
	}

	@Test
	public void needsStayWithinTheirBounds() throws Exception {
		List<String> after = oneHour(doll(700, 30, 30, 500, 100, 0, 0, 0));
		// Hunger 700+60 is capped at 720; health and hygiene at 30-60 are held at 0.
		assertEquals(Arrays.asList("720", "0", "0"), after.subList(0, 3));
		// Happiness at 100-120 is held at 0.
		assertEquals("0", after.get(4));
	}

	@Test
	public void missingSaveLinesLeaveTheFieldsAsTheyWere() throws Exception {
		main._fome = 100;
		main._nome = "Nena";
		main._comandovoz = "oi";
		phone.receive(atualizaboneca.atualizaboneca_BR.class);
		// With no save file, the update starts from the field values: 100+60.
		assertEquals("no save file", "160", Files.readAllLines(save).get(0));
		// A 27-line file has no name or voice command lines.
		List<String> after = oneHour(doll(200, 400, 300, 500, 600, 0, 0, 0).subList(0, 27));
		assertEquals("260", after.get(0));
		// So those two values come from the fields set above.
		assertEquals(Arrays.asList("Nena", "oi"), after.subList(27, 29));
	}

	@Test
	public void stopsWakingWhenHungerIsOverTheTopAndHealthBelowZero() throws Exception {
		// With hunger above the cap and health below zero, the service sets no alarm and writes no
		// file; raising health to 1 brings the alarm back.
		main._rodando = true;
		main._fome = 800;
		main._saude = -1;
		phone.receive(atualizaboneca.atualizaboneca_BR.class);
		assertNull(phone.alarms.peekNextScheduledAlarm());
		assertFalse(Files.exists(save));
		main._saude = 1;
		phone.receive(atualizaboneca.atualizaboneca_BR.class);
		assertNotNull(phone.alarms.peekNextScheduledAlarm());
	}
}
