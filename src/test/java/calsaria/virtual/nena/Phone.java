package calsaria.virtual.nena;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

/**
 * Does the phone's part that Robolectric only records: it runs the services that the app starts
 * (created on their first start) and fires alarms. Each Phone is a new process of the app.
 */
class Phone {
	final Application app = RuntimeEnvironment.getApplication();
	final ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
	private final Map<String, ServiceController<? extends Service>> running = new HashMap<>();
	private int startId;

	Phone() {
		atualizaboneca.processBA = null;
		verificaboneca.processBA = null;
		main._rodando = false;
	}

	@SuppressWarnings("unchecked")
	void runStartedServices() throws ClassNotFoundException {
		for (Intent start; (start = shadowOf(app).getNextStartedService()) != null;) {
			String name = start.getComponent().getClassName();
			if (!running.containsKey(name))
				running.put(name, Robolectric.buildService((Class<? extends Service>) Class.forName(name), start).create());
			running.get(name).withIntent(start).startCommand(0, ++startId);
		}
	}

	/** Sends a broadcast to the receiver, which starts its service. */
	void receive(Class<?> receiver) throws ClassNotFoundException {
		app.sendBroadcast(new Intent(app, receiver));
		shadowOf(Looper.getMainLooper()).idle();
		runStartedServices();
	}

	/** Fires the alarm: its broadcast goes to the receiver, which starts a service. */
	void fire(ScheduledAlarm alarm) throws ClassNotFoundException {
		alarms.fireAlarm(alarm);
		shadowOf(Looper.getMainLooper()).idle();
		runStartedServices();
	}
}
