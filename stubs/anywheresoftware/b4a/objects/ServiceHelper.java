// Stand-in for the B4A runtime's ServiceHelper. This app has no Starter service, so StarterHelper
// never defers a service's create or start.
package anywheresoftware.b4a.objects;

import android.app.Service;

import anywheresoftware.b4a.BA;

public class ServiceHelper {
	private final Service service;

	public ServiceHelper(Service service) {
		this.service = service;
	}

	public static void init() {
	}

	public static class StarterHelper {
		/** Runs a deferred create and start; never set while nothing defers. */
		public static Runnable waitForLayout;

		public static boolean startFromServiceCreate(BA processBA, boolean wait) {
			return true;
		}

		public static boolean onStartCommand(BA processBA) {
			return true;
		}
	}
}
