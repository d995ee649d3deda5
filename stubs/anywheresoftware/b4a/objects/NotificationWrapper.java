// Stand-in for the B4A runtime's NotificationWrapper: a status bar notification that opens an
// activity when tapped. On SDK 26 and later it is posted through a channel of its own.
package anywheresoftware.b4a.objects;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import anywheresoftware.b4a.BA;

public class NotificationWrapper {
	private static final String CHANNEL = "nena";
	private Notification.Builder builder;
	private boolean vibrate = true, sound = true;

	public void Initialize() {
		builder = Build.VERSION.SDK_INT >= 26 ? new Notification.Builder(BA.applicationContext, CHANNEL) : new Notification.Builder(BA.applicationContext);
	}

	/** The small icon, by the name of a drawable of the app. */
	public void setIcon(String drawable) {
		Context context = BA.applicationContext;
		builder.setSmallIcon(context.getResources().getIdentifier(drawable, "drawable", context.getPackageName()));
	}

	public void SetInfo(BA ba, String title, String body, Object activity) {
		Context context = BA.applicationContext;
		Intent tap = new Intent(context, (Class<?>) activity);
		builder.setContentTitle(title).setContentText(body)
				.setContentIntent(PendingIntent.getActivity(context, 0, tap, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
	}

	public void setAutoCancel(boolean value) {
		builder.setAutoCancel(value);
	}

	public void setVibrate(boolean value) {
		vibrate = value;
	}

	public void setSound(boolean value) {
		sound = value;
	}

	public void Notify(int id) {
		NotificationManager manager = (NotificationManager) BA.applicationContext.getSystemService(Context.NOTIFICATION_SERVICE);
		if (Build.VERSION.SDK_INT >= 26) {
			NotificationChannel channel = new NotificationChannel(CHANNEL, "Nena", NotificationManager.IMPORTANCE_DEFAULT);
			channel.enableVibration(vibrate);
			if (!sound)
				channel.setSound(null, null);
			manager.createNotificationChannel(channel);
		}
		builder.setDefaults((vibrate ? Notification.DEFAULT_VIBRATE : 0) | (sound ? Notification.DEFAULT_SOUND : 0));
		manager.notify(id, builder.build());
	}
}
