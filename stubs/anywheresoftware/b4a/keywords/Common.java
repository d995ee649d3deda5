// Stand-in for the B4A runtime's Common keywords: the members that the modules call.
package anywheresoftware.b4a.keywords;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.streams.File;

public class Common {
	public static final boolean True = true;
	public static final boolean False = false;
	public static float Density = 1;
	public static final File File = new File();
	public static final DateTime DateTime = new DateTime();

	public static void Log(String message) {
		Log.i("B4A", message);
	}

	/**
	 * Sets an alarm that starts the service at the given time, through the service's own receiver.
	 * An empty service name is the calling module. A new alarm for a service replaces its last one.
	 */
	public static void StartServiceAt(BA ba, Object service, long time, boolean duringSleep) throws ClassNotFoundException {
		String module = "".equals(service) ? ba.className : BA.applicationContext.getPackageName() + "." + String.valueOf(service).toLowerCase();
		Context context = BA.applicationContext;
		Intent intent = new Intent(context, Class.forName(module + "$" + module.substring(module.lastIndexOf('.') + 1) + "_BR"));
		PendingIntent operation = PendingIntent.getBroadcast(context, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).set(duringSleep ? AlarmManager.RTC_WAKEUP : AlarmManager.RTC, time, operation);
	}
}
